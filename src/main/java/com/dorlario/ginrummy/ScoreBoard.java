/*
 * Shows the score sheet for a two- or three-player game as a full-screen Activity, built from
 * intent extras plus the shared GameUtils.roundScores list. onCreate reads totals, avatars, names,
 * player count, winner seat and the multiplayer flag, and picks the two- or three-player layout.
 * It then runs setupLayout (sizing, name styling, profiles, crown), setupScoreList (per-round
 * ListView padded with blank rows) and populateScores (total row), in that order, since each needs
 * the content view and roundsPlayed. In multiplayer, absolute seats are turned into screen columns
 * through ServerSeatHelper.toRelativeSeat; in local games the seat number is the column. A static
 * instance points at the live screen and is cleared in onDestroy.
 */
package com.dorlario.ginrummy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import storage.SlotStore;

import me.grantland.widget.AutofitTextView;

import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.SoundManager;
import utility.UserImageView;

import quareRo.MultiplayerActivity;
import quareRo.support.ServerSeatHelper;

/**
 * Holds per-launch data copied from the intent in onCreate; every setup method reads these fields,
 * so they must be filled before setupLayout runs.
 */
public class ScoreBoard extends Activity {
    /**
     * Set in onCreate and set back to null in onDestroy, so it is non-null only while this screen
     * exists.
     */
    @SuppressLint("StaticFieldLeak")
    public static ScoreBoard instance;
    /**
     * Total per player, indexed by absolute seat (SEAT_BOTTOM, SEAT_LEFT, SEAT_RIGHT), shown in
     * the fixed total row under the list.
     */
    int[] finalScores;
    /**
     * Per seat, an index into GameUtils.avatarDrawables; read only for local games in
     * bindLocalProfiles.
     */
    int[] avatarIndices;
    /**
     * Opponent names per seat for local games; the bottom name comes from GamePreferences instead.
     */
    String[] playerNames;
    int playerCount;
    /**
     * -1 means no winner, so the header keeps its layout image and no crown shows; any other value
     * is the winner's absolute seat.
     */
    int winnerSeat = -1;
    /**
     * Number of real rounds copied from GameUtils.roundScores; list positions below it are rounds,
     * positions at or past it are padding.
     */
    private int roundsPlayed;
    private boolean isMultiplayer = false;
    /**
     * Backing list for the ListView: round entries first, then SlotStore padding rows. The adapter
     * keeps this same list object.
     */
    ArrayList<Object> rows = new ArrayList();

    /**
     * Sizes the two-player layout from design dp values through GameUtils.scaleDp, so proportions
     * hold across screens, and wires the close button. It must run after setContentView, and each
     * view's existing LayoutParams are cast to its parent's type (LinearLayout or FrameLayout), so
     * moving a view to another parent type throws ClassCastException here.
     */
    private void layoutTwoPlayer() {
        LinearLayout.LayoutParams llScoreContainerLp = (LinearLayout.LayoutParams) findViewById(R.id.llScoreContainer).getLayoutParams();
        llScoreContainerLp.width = GameUtils.scaleDp(450);

        LinearLayout.LayoutParams ScoreRoundGameOverLp = (LinearLayout.LayoutParams) findViewById(R.id.iv_scoreRoundGameOver).getLayoutParams();
        ScoreRoundGameOverLp.height = GameUtils.scaleDp(40);
        ScoreRoundGameOverLp.bottomMargin = GameUtils.scaleDp(5);

        int llUserContainerHeight = GameUtils.scaleDp(80);
        LinearLayout.LayoutParams linUserContainerlp = (LinearLayout.LayoutParams) findViewById(R.id.llUserContainer).getLayoutParams();
        // The chained assignment sets the height first, then derives the width as height * 450 /
        // 80 to keep a 450:80 ratio; for example, if scaleDp(80) gives 160 px, the width becomes
        // 900.
        linUserContainerlp.width = (linUserContainerlp.height = llUserContainerHeight) * 450 / 80;


        int vsWh = GameUtils.scaleDp(33);
        LinearLayout.LayoutParams ivVsLp = (LinearLayout.LayoutParams) findViewById(R.id.ivVs).getLayoutParams();
        // Keeps the vs image at 50:33 width to height; a height of 66 px gives a width of 100.
        ivVsLp.width = vsWh * 50 / 33;
        ivVsLp.height = vsWh;
        ivVsLp.setMargins(GameUtils.scaleDp(7), GameUtils.scaleDp(7), GameUtils.scaleDp(7), GameUtils.scaleDp(7));


        TextView RoundNoText = findViewById(R.id.tvRoundNoText);
        GameUiUtils.applyTextStyle(15, RoundNoText, -1);

        int ivBottomProfileWh = GameUtils.scaleDp(50);
        FrameLayout.LayoutParams ivBottomProfilelp = (FrameLayout.LayoutParams) findViewById(R.id.ivBottomProfile).getLayoutParams();
        ivBottomProfilelp.height = ivBottomProfileWh;
        ivBottomProfilelp.width = ivBottomProfileWh;

        int ivBottomProfilefrmWh = GameUtils.scaleDp(50);
        FrameLayout.LayoutParams ivBottomProfilefrmlp = (FrameLayout.LayoutParams) findViewById(R.id.ivBottomProfilefrm).getLayoutParams();
        ivBottomProfilefrmlp.height = ivBottomProfilefrmWh;
        ivBottomProfilefrmlp.width = ivBottomProfilefrmWh;


        int crownBottomWh = GameUtils.scaleDp(35);
        FrameLayout.LayoutParams ivCrownBottomlp = (FrameLayout.LayoutParams) findViewById(R.id.iv_crownBottom).getLayoutParams();
        ivCrownBottomlp.height = ivCrownBottomlp.width = crownBottomWh;
        // Negative margins of 15/35 of the crown size pull it up and left, so it overhangs the
        // profile's top-left corner; a 70 px crown gets -30 on both sides.
        ivCrownBottomlp.leftMargin = ivCrownBottomlp.topMargin = crownBottomWh * -15 / 35;

        int ivLeftProfileWh = GameUtils.scaleDp(50);
        FrameLayout.LayoutParams ivLeftProfilelp = (FrameLayout.LayoutParams) findViewById(R.id.ivLeftProfile).getLayoutParams();
        ivLeftProfilelp.height = ivLeftProfilelp.width = ivLeftProfileWh;

        int ivLeftProfilefrmWh = GameUtils.scaleDp(50);
        FrameLayout.LayoutParams ivLeftfrmlp = (FrameLayout.LayoutParams) findViewById(R.id.ivLeftProfilefrm).getLayoutParams();
        ivLeftfrmlp.height = ivLeftfrmlp.width = ivLeftProfilefrmWh;

        int crownLeftWh = GameUtils.scaleDp(35);
        FrameLayout.LayoutParams ivCrownLeftlp = (FrameLayout.LayoutParams) findViewById(R.id.iv_crownLeft).getLayoutParams();
        ivCrownLeftlp.height = ivCrownLeftlp.width = crownLeftWh;
        ivCrownLeftlp.leftMargin = ivCrownLeftlp.topMargin = crownLeftWh * -15 / 35;


        int tvBottomHeight = GameUtils.scaleDp(20);
        LinearLayout.LayoutParams tvBottomNamelp = (LinearLayout.LayoutParams) findViewById(R.id.tvBottomName).getLayoutParams();
        // The name box is 95:20 and its bottom margin is a quarter of its height, so 20 px gives
        // 95 wide with a margin of 5.
        tvBottomNamelp.width = tvBottomHeight * 95 / 20;
        tvBottomNamelp.height = tvBottomHeight;
        tvBottomNamelp.bottomMargin = tvBottomHeight * 5 / 20;


        // The left name copies the bottom name's computed box so both labels line up.
        LinearLayout.LayoutParams tvLeftNamelp = (LinearLayout.LayoutParams) findViewById(R.id.tvLeftName).getLayoutParams();
        tvLeftNamelp.width = tvBottomNamelp.width;
        tvLeftNamelp.height = tvBottomNamelp.height;
        tvLeftNamelp.bottomMargin = tvBottomNamelp.bottomMargin;

        int frmListContainerHeight = GameUtils.scaleDp(179);
        LinearLayout.LayoutParams frmListContainerlp = (LinearLayout.LayoutParams) findViewById(R.id.frmListContainer).getLayoutParams();
        frmListContainerlp.height = frmListContainerHeight;
        // The top margin is 3/179 of the list height; 358 px gives 6.
        frmListContainerlp.topMargin = frmListContainerHeight * 3 / 179;
        // On screens shorter than 720 (GameUtils.screenHeight) the list area drops to 145 dp,
        // replacing the height set above while keeping the margin derived from 179.
        if (GameUtils.screenHeight < 720)
            frmListContainerlp.height = GameUtils.scaleDp(145);


        int linTotalHeight = GameUtils.scaleDp(44);
        LinearLayout.LayoutParams linTotallp = (LinearLayout.LayoutParams) findViewById(R.id.linTotal).getLayoutParams();
        linTotallp.height = linTotalHeight;
        // Horizontal padding uses scaleWidth and bottom padding uses scaleDp, matching the padding
        // each adapter row gets on its frmPoint frame.
        findViewById(R.id.linTotal).setPadding(GameUtils.scaleWidth(5), 0, GameUtils.scaleWidth(5), GameUtils.scaleDp(6));

        Button CloseButton = findViewById(R.id.btnClose);

        int btnCloseHeight = GameUtils.scaleDp(50);
        FrameLayout.LayoutParams btnClooselp = (FrameLayout.LayoutParams) CloseButton.getLayoutParams();
        btnClooselp.height = btnCloseHeight;
        btnClooselp.width = btnCloseHeight;
        // Margins are 15/50 and 10/50 of the button size, so a 50 px button sits 15 from the right
        // and 10 from the top.
        btnClooselp.rightMargin = btnCloseHeight * 15 / 50;
        btnClooselp.topMargin = btnCloseHeight * 10 / 50;

        // Closing plays the click sound, finishes and runs the intoright exit animation with no
        // enter animation; since onBackPressed is empty, this button is the way out of the screen.
        CloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
                finish();
                overridePendingTransition(0, R.anim.intoright);
            }
        });

    }

    /**
     * Three-player counterpart of layoutTwoPlayer with the same steps. It uses a slightly smaller
     * header and close button, wider name boxes (105:20), and a right profile, crown and name. The
     * round label gets style size 20 with -0.01f instead of 15 with -1.
     */
    private void layoutThreePlayer() {
        LinearLayout.LayoutParams llScoreContainerLp = (LinearLayout.LayoutParams) findViewById(R.id.llScoreContainer).getLayoutParams();
        llScoreContainerLp.width = GameUtils.scaleDp(450);

        LinearLayout.LayoutParams ScoreRoundGameOverLp = (LinearLayout.LayoutParams) findViewById(R.id.iv_scoreRoundGameOver).getLayoutParams();
        ScoreRoundGameOverLp.height = GameUtils.scaleDp(37);
        ScoreRoundGameOverLp.bottomMargin = GameUtils.scaleDp(4);

        int llUserContainerHeight = GameUtils.scaleDp(80);

        LinearLayout.LayoutParams linUserContainerlp = (LinearLayout.LayoutParams) findViewById(R.id.llUserContainer).getLayoutParams();
        linUserContainerlp.height = llUserContainerHeight;
        // Width follows the height at 450:80, like the two-player container.
        linUserContainerlp.width = linUserContainerlp.height * 450 / 80;

        TextView RoundNoText = findViewById(R.id.tvRoundNoText);
        GameUiUtils.applyTextStyle(20, RoundNoText, -0.01f);


        int ivBottomProfileWh = GameUtils.scaleDp(50);
        FrameLayout.LayoutParams ivBottomProfilelp = (FrameLayout.LayoutParams) findViewById(R.id.ivBottomProfile).getLayoutParams();
        ivBottomProfilelp.height = ivBottomProfileWh;
        ivBottomProfilelp.width = ivBottomProfileWh;

        int ivBottomProfilefrmWh = GameUtils.scaleDp(50);
        FrameLayout.LayoutParams ivBottomProfilefrmlp = (FrameLayout.LayoutParams) findViewById(R.id.ivBottomProfilefrm).getLayoutParams();
        ivBottomProfilefrmlp.height = ivBottomProfilefrmWh;
        ivBottomProfilefrmlp.width = ivBottomProfilefrmWh;


        int crownBottomWh = GameUtils.scaleDp(35);
        FrameLayout.LayoutParams ivCrownBottomlp = (FrameLayout.LayoutParams) findViewById(R.id.iv_crownBottom).getLayoutParams();
        ivCrownBottomlp.height = ivCrownBottomlp.width = crownBottomWh;
        ivCrownBottomlp.leftMargin = ivCrownBottomlp.topMargin = crownBottomWh * -15 / 35;

        int ivLeftProfileWh = GameUtils.scaleDp(50);
        FrameLayout.LayoutParams ivLeftProfilelp = (FrameLayout.LayoutParams) findViewById(R.id.ivLeftProfile).getLayoutParams();
        ivLeftProfilelp.height = ivLeftProfilelp.width = ivLeftProfileWh;

        int ivLeftProfilefrmWh = GameUtils.scaleDp(50);
        FrameLayout.LayoutParams ivLeftfrmlp = (FrameLayout.LayoutParams) findViewById(R.id.ivLeftProfilefrm).getLayoutParams();
        ivLeftfrmlp.height = ivLeftfrmlp.width = ivLeftProfilefrmWh;

        int crownLeftWh = GameUtils.scaleDp(35);
        FrameLayout.LayoutParams ivCrownLeftlp = (FrameLayout.LayoutParams) findViewById(R.id.iv_crownLeft).getLayoutParams();
        ivCrownLeftlp.height = ivCrownLeftlp.width = crownLeftWh;
        ivCrownLeftlp.leftMargin = ivCrownLeftlp.topMargin = crownLeftWh * -15 / 35;

        int ivRightProfileWh = GameUtils.scaleDp(50);
        FrameLayout.LayoutParams ivRightProfilelp = (FrameLayout.LayoutParams) findViewById(R.id.ivRightProfile).getLayoutParams();
        ivRightProfilelp.height = ivRightProfilelp.width = ivRightProfileWh;

        int ivRightProfilefrmWh = GameUtils.scaleDp(50);
        FrameLayout.LayoutParams ivRightfrmlp = (FrameLayout.LayoutParams) findViewById(R.id.ivRightProfilefrm).getLayoutParams();
        ivRightfrmlp.height = ivRightfrmlp.width = ivRightProfilefrmWh;

        int ivCrownRightWh = GameUtils.scaleDp(35);
        FrameLayout.LayoutParams ivCrownRightlp = (FrameLayout.LayoutParams) findViewById(R.id.iv_crownRight).getLayoutParams();
        ivCrownRightlp.height = ivCrownRightlp.width = ivCrownRightWh;
        // The right crown overhangs its profile by the same -15/35 ratio as the others.
        ivCrownRightlp.leftMargin = ivCrownRightlp.topMargin = ivCrownRightWh * -15 / 35;


        int tvBottomHeight = GameUtils.scaleDp(20);
        LinearLayout.LayoutParams tvBottomNamelp = (LinearLayout.LayoutParams) findViewById(R.id.tvBottomName).getLayoutParams();
        tvBottomNamelp.width = tvBottomHeight * 105 / 20;
        tvBottomNamelp.height = tvBottomHeight;
        tvBottomNamelp.bottomMargin = tvBottomHeight * 5 / 20;


        // Right and left names both copy the bottom name's box so all three labels match.
        LinearLayout.LayoutParams tvRightNamelp = (LinearLayout.LayoutParams) findViewById(R.id.tvRightName).getLayoutParams();
        tvRightNamelp.width = tvBottomNamelp.width;
        tvRightNamelp.height = tvBottomNamelp.height;
        tvRightNamelp.bottomMargin = tvBottomNamelp.bottomMargin;

        LinearLayout.LayoutParams tvLeftNamelp = (LinearLayout.LayoutParams) findViewById(R.id.tvLeftName).getLayoutParams();
        tvLeftNamelp.width = tvBottomNamelp.width;
        tvLeftNamelp.height = tvBottomNamelp.height;
        tvLeftNamelp.bottomMargin = tvBottomNamelp.bottomMargin;

        int frmListContainerHeight = GameUtils.scaleDp(179);
        LinearLayout.LayoutParams frmListContainerlp = (LinearLayout.LayoutParams) findViewById(R.id.frmListContainer).getLayoutParams();
        frmListContainerlp.height = frmListContainerHeight;
        frmListContainerlp.topMargin = frmListContainerHeight * 3 / 179;
        // Short screens get a 125 dp list area here, smaller than the two-player 145 dp.
        if (GameUtils.screenHeight < 720)
            frmListContainerlp.height = GameUtils.scaleDp(125);

        int linTotalHeight = GameUtils.scaleDp(44);
        LinearLayout.LayoutParams linTotallp = (LinearLayout.LayoutParams) findViewById(R.id.linTotal).getLayoutParams();
        linTotallp.height = linTotalHeight;
        findViewById(R.id.linTotal).setPadding(GameUtils.scaleWidth(5), 0, GameUtils.scaleWidth(5), GameUtils.scaleDp(6));

        Button CloseButton = findViewById(R.id.btnClose);

        int btnCloseHeight = GameUtils.scaleDp(45);
        FrameLayout.LayoutParams btnClooselp = (FrameLayout.LayoutParams) CloseButton.getLayoutParams();
        btnClooselp.height = btnClooselp.width = btnCloseHeight;
        // Both margins are 15/45 of the button size, so a 45 px button sits 15 px in from the top
        // and right.
        btnClooselp.topMargin = btnCloseHeight * 15 / 45;
        btnClooselp.rightMargin = btnCloseHeight * 15 / 45;

        CloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
                finish();
                overridePendingTransition(0, R.anim.intoright);
            }
        });

    }

    /**
     * Fills the fixed total row below the list with the label "TOTAL" and one total per player
     * from finalScores, then sets its text size. It is called last in onCreate, after the content
     * view exists.
     */
    private void populateScores() {


        ((TextView) findViewById(R.id.tvRoundNo)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvScore_1)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvScore_2)).setTypeface(GamePreferences.fontBold);

        ((TextView) findViewById(R.id.tvRoundNo)).setText("TOTAL");

        // With null or empty totals, a Toast is shown and the score texts stay as the layout set
        // them; the text sizing below still runs.
        if (finalScores == null || finalScores.length <= 0) {
            Toast.makeText(this, "Final Arry is Null", Toast.LENGTH_LONG).show();
        } else if (isMultiplayer) {
            // In multiplayer, each absolute seat's total goes to the column that toRelativeSeat
            // returns. That value indexes totals, so it must fall in 0..2 here (0..1 in the
            // two-player branch), or an ArrayIndexOutOfBoundsException is thrown.
            if (playerCount == GameUtils.THREE_PLAYERS) {
                ((TextView) findViewById(R.id.tvScore_3)).setTypeface(GamePreferences.fontRegular);
                // Total score views indexed by screen position
                TextView[] totals = {
                        findViewById(R.id.tvScore_1),
                        findViewById(R.id.tvScore_2),
                        findViewById(R.id.tvScore_3)
                };

                int screenBottom = ServerSeatHelper.toRelativeSeat(GameUtils.SEAT_BOTTOM);
                totals[screenBottom].setText(String.valueOf(finalScores[GameUtils.SEAT_BOTTOM]));

                // Left (opponent) -> relative seat
                int screenLeft = ServerSeatHelper.toRelativeSeat(GameUtils.SEAT_LEFT);
                totals[screenLeft].setText(String.valueOf(finalScores[GameUtils.SEAT_LEFT]));

                int screenRight = ServerSeatHelper.toRelativeSeat(GameUtils.SEAT_RIGHT);
                totals[screenRight].setText(String.valueOf(finalScores[GameUtils.SEAT_RIGHT]));

            } else {
                // Two-player multiplayer maps only the bottom and left seats.
                TextView[] totals = {
                        findViewById(R.id.tvScore_1),
                        findViewById(R.id.tvScore_2)
                };
                int screenBottom = ServerSeatHelper.toRelativeSeat(GameUtils.SEAT_BOTTOM);
                totals[screenBottom].setText(String.valueOf(finalScores[GameUtils.SEAT_BOTTOM]));

                int screenLeft = ServerSeatHelper.toRelativeSeat(GameUtils.SEAT_LEFT);
                totals[screenLeft].setText(String.valueOf(finalScores[GameUtils.SEAT_LEFT]));
            }

        } else {
            // Single Player / BOT Game
            ((TextView) findViewById(R.id.tvScore_1)).setText(String.valueOf(finalScores[GameUtils.SEAT_BOTTOM])); // Bottom/Self
            ((TextView) findViewById(R.id.tvScore_2)).setText(String.valueOf(finalScores[GameUtils.SEAT_LEFT]));   // Left/Bot1
            // In local games the seat number is the column: bottom, then left, then right, and the
            // right only for three players.
            if (playerCount == GameUtils.THREE_PLAYERS) {
                ((TextView) findViewById(R.id.tvScore_3)).setTypeface(GamePreferences.fontRegular);
                ((TextView) findViewById(R.id.tvScore_3)).setText(String.valueOf(finalScores[GameUtils.SEAT_RIGHT])); // Right/Bot2
            }
        }


        // Text size in pixels from 20 dp for three players or 25 dp for two, applied to the label
        // and every score column.
        int height = GameUtils.scaleDp(playerCount == GameUtils.THREE_PLAYERS ? 20 : 25);
        ((TextView) findViewById(R.id.tvRoundNo)).setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
        ((TextView) findViewById(R.id.tvScore_1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
        ((TextView) findViewById(R.id.tvScore_2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
        if (playerCount == GameUtils.THREE_PLAYERS)
            ((TextView) findViewById(R.id.tvScore_3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
    }

    /**
     * Local-game profiles: the bottom seat shows the device user's own photo and name from
     * GamePreferences, and opponents use avatarIndices and playerNames at their seat. Both arrays
     * need entries at SEAT_LEFT, and at SEAT_RIGHT for three players.
     */
    private void bindLocalProfiles() {

        ((UserImageView) findViewById(R.id.ivBottomProfile)).setProfileImage(
                this,
                GamePreferences.getProfilePhoto()
        );

        ((ImageView) findViewById(R.id.ivLeftProfile))
                .setImageResource(
                        GameUtils.avatarDrawables[avatarIndices[GameUtils.SEAT_LEFT]]
                );

        // The right seat is bound only when there are three players.
        if (playerCount == GameUtils.THREE_PLAYERS) {
            ((ImageView) findViewById(R.id.ivRightProfile))
                    .setImageResource(
                            GameUtils.avatarDrawables[
                                    avatarIndices[GameUtils.SEAT_RIGHT]
                                    ]
                    );
        }

        /* ---------------- NAMES ---------------- */

        ((TextView) findViewById(R.id.tvBottomName))
                .setText(GamePreferences.getUserName());

        ((TextView) findViewById(R.id.tvLeftName))
                .setText(playerNames[GameUtils.SEAT_LEFT]);

        if (playerCount == GameUtils.THREE_PLAYERS) {
            ((TextView) findViewById(R.id.tvRightName))
                    .setText(playerNames[GameUtils.SEAT_RIGHT]);
        }
    }

    /**
     * Fills profiles from MultiplayerActivity.players, starting at selfIndex so the local player
     * lands at the bottom, then walking forward with wrap-around. With three players and selfIndex
     * 1: player 1 goes bottom, 2 left, 0 right. With two players and selfIndex 1: player 1 goes
     * bottom, 0 left.
     */
    private void bindMultiplayerProfiles() {
        int pos = MultiplayerActivity.selfIndex;

        if (playerCount == GameUtils.THREE_PLAYERS) {
            // UI Mapping: Index 0 (Bottom), 1 (Left), 2 (Right)
            UserImageView[] profiles = {
                    findViewById(R.id.ivBottomProfile),
                    findViewById(R.id.ivLeftProfile),
                    findViewById(R.id.ivRightProfile)
            };
            TextView[] names = {
                    findViewById(R.id.tvBottomName),
                    findViewById(R.id.tvLeftName),
                    findViewById(R.id.tvRightName)
            };

            // Walk the players starting from the local player's index, wrapping around
            for (int count = 0; count < MultiplayerActivity.players.size(); count++) {
                // The loop runs players.size() times over a fixed array of playerCount views, and
                // pos wraps at playerCount - 1. The players list must therefore hold no more
                // entries than playerCount, and selfIndex must lie in 0..playerCount-1.
                profiles[count].setProfileImage(this, MultiplayerActivity.players.get(pos).getAvatar());
                names[count].setText(MultiplayerActivity.players.get(pos).getName());

                if (pos == playerCount - 1)
                    pos = 0;
                else
                    pos++;
            }
        } else {
            // 2-Player Logic
            UserImageView[] profiles = {
                    findViewById(R.id.ivBottomProfile),
                    findViewById(R.id.ivLeftProfile)
            };
            TextView[] names = {
                    findViewById(R.id.tvBottomName),
                    findViewById(R.id.tvLeftName)
            };

            // Same walk for two players; pos wraps back to 0 after index 1.
            for (int count = 0; count < MultiplayerActivity.players.size(); count++) {
                profiles[count].setProfileImage(this, MultiplayerActivity.players.get(pos).getAvatar());
                names[count].setText(MultiplayerActivity.players.get(pos).getName());

                if (pos == playerCount - 1)
                    pos = 0;
                else
                    pos++;
            }
        }
    }

    /**
     * Returns the live screen, or null before onCreate and after onDestroy.
     */
    public static ScoreBoard getInstance() {

        return instance;
    }

    /**
     * Pads the rows list so the ListView shows at least four rows, attaches a ScoreAdapter and
     * then scrolls to the last row. Either screen-height branch adds 4 - roundsPlayed SlotStore
     * entries: 1 round adds 3 blanks for 4 rows, while 4 or more rounds add none. Padding rows
     * carry no data, since the adapter blanks every position at or past roundsPlayed.
     */
    private void setupScoreList(ArrayList<Object> rows) {
        ListView listView = findViewById(R.id.lvScore);

        // Pad the list with empty rows up to four entries
        if (GameUtils.screenHeight < 720) {
            for (int index = 0; index < 4 - roundsPlayed; index++) {
                rows.add(new SlotStore());
            }
        } else {
            for (int index = 0; index < 4 - roundsPlayed; index++) {
                rows.add(new SlotStore());
            }
        }
        // Logs the full list after padding.
        Log.d("ScoreBoard", "init() called with: listScore = [" + rows.toString() + "]");
        listView.setAdapter(new ScoreAdapter(rows));


        // The Handler is bound to the thread that creates it, here the main thread in onCreate, so
        // the selection runs 100 ms later, after onCreate has returned. setSelection(rows.size() -
        // 1) moves to the last row, which is a padding row when fewer than four rounds were
        // played.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(rows.size() - 1);
            }
        }, 100);
    }

    /**
     * From API 19, hides the status and navigation bars with sticky immersive flags. It also
     * installs a listener that reapplies the same flags whenever the system clears FULLSCREEN.
     * Together with onWindowFocusChanged, this keeps the screen full-screen.
     */
    private void enableImmersiveMode() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            int flag = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            getWindow().getDecorView().setSystemUiVisibility(flag);

            // Both decorView and flag are captured by the listener below, which is why they are
            // final or never reassigned.
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // When the fullscreen flag has been cleared, re-apply the full flag set.
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                decorView.setSystemUiVisibility(flag);
                            }
                        }
                    });
        }
    }

    /**
     * Styles the name labels with 14 dp bold text and small padding, plus autofit between 11 and
     * 14 dp so long names shrink rather than overflow. The casts need the layout's name views to
     * be AutofitTextView, or a ClassCastException is thrown.
     */
    private void setupNameViews() {
        TextView name0 = findViewById(R.id.tvBottomName);
        name0.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleDp(14));
        name0.setPadding(GameUtils.scaleWidth(2), 0, GameUtils.scaleWidth(2), GameUtils.scaleDp(3));
        name0.setTypeface(GamePreferences.fontBold);

        // Apply Autofit
        AutofitTextView af1 = (AutofitTextView) name0;
        af1.getAutofitHelper().setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleDp(14));
        af1.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleDp(11));

        // LEFT PLAYER
        TextView name1 = findViewById(R.id.tvLeftName);
        name1.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleDp(14));
        name1.setTypeface(GamePreferences.fontBold);
        name1.setPadding(GameUtils.scaleWidth(2), 0, GameUtils.scaleWidth(2), GameUtils.scaleDp(3));

        // Apply Autofit
        AutofitTextView af2 = (AutofitTextView) name1;
        af2.getAutofitHelper().setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleDp(14));
        af2.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleDp(11));


        // RIGHT PLAYER (Only if 3-player)
        if (playerCount == GameUtils.THREE_PLAYERS) {
            TextView name2 = findViewById(R.id.tvRightName);
            name2.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleDp(14));
            name2.setTypeface(GamePreferences.fontBold);
            // Marks the right name selected, a state TextView needs before a marquee ellipsize can
            // scroll; the right label also gets 2 px less bottom padding than the others.
            name2.setSelected(true);
            name2.setPadding(GameUtils.scaleWidth(2), 0, GameUtils.scaleWidth(2), GameUtils.scaleDp(2));

            // Apply Autofit
            AutofitTextView af3 = (AutofitTextView) name2;
            af3.getAutofitHelper().setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleDp(14));
            af3.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleDp(11));
        }
    }

    /**
     * Sizes by player count, styles names, binds profiles for the game mode, then applies the
     * game-over look.
     */
    private void setupLayout() {
        if (playerCount == GameUtils.THREE_PLAYERS) layoutThreePlayer();
        else layoutTwoPlayer();

        setupNameViews();

        if (isMultiplayer) bindMultiplayerProfiles();
        else bindLocalProfiles();

        // A winner seat swaps the header to the game-over image and shows that seat's crown. In
        // multiplayer the absolute seat becomes a screen position first. In local games the seat
        // value indexes crowns directly, so it must match the bottom, left, right order of that
        // array.
        if (winnerSeat != -1) {
            ((ImageView) findViewById(R.id.iv_scoreRoundGameOver)).setImageResource(R.drawable.text_gameover);

            View[] crowns = {
                    findViewById(R.id.iv_crownBottom),
                    findViewById(R.id.iv_crownLeft),
                    findViewById(R.id.iv_crownRight)
            };

            if (isMultiplayer) {
                crowns[ServerSeatHelper.toRelativeSeat(winnerSeat)].setVisibility(View.VISIBLE);
            } else {
                crowns[winnerSeat].setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Extras are read and the layout is chosen before setupLayout runs. roundsPlayed is set before
     * setupScoreList pads the list, and the adapter compares positions against it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 26 only, the Transparen11 style is applied before super.onCreate and
        // setContentView, so the window and the inflated layout pick it up.
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O)
            getTheme().applyStyle(R.style.Transparen11, true);
        super.onCreate(savedInstanceState);
        // Registers this screen as GameUtils' current and top activity; onDestroy clears instance
        // and topActivity but leaves currentActivity.
        instance = this;
        GameUtils.currentActivity = this;
        GameUtils.topActivity = this;
        enableImmersiveMode();
        // The caller must send extras: getExtras returns null for an intent without any, and the
        // array reads would then throw.
        Bundle bundle = getIntent().getExtras();
        finalScores = bundle.getIntArray("fnlary");
        avatarIndices = bundle.getIntArray("ui");
        playerNames = bundle.getStringArray("un");
        // A missing "tplr" falls back to GameUtils.DEFAULT_PLAYER_COUNT; any value other than
        // THREE_PLAYERS uses the two-player layout.
        playerCount = getIntent().getIntExtra("tplr", GameUtils.DEFAULT_PLAYER_COUNT);
        winnerSeat = getIntent().getIntExtra("ws", -1);
        isMultiplayer = getIntent().getBooleanExtra("IsMult", false);

        if (playerCount == GameUtils.THREE_PLAYERS) {
            setContentView(R.layout.layout_scorecards3p);
        } else {
            setContentView(R.layout.layout_scorecards2p);
        }

        // Copies round entries from the shared GameUtils.roundScores; the adapter still reads
        // round text from roundScores by position, not from rows.
        roundsPlayed = GameUtils.roundScores.size();
        for (int i = 0; i < roundsPlayed; i++) {
            rows.add(GameUtils.roundScores.get(i));
        }

        setupLayout();
        setupScoreList(rows);
        populateScores();
    }

    /**
     * An empty body swallows Back, so only the close button leaves this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        instance = null;
        GameUtils.topActivity = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Background music is paused each time the screen comes to the foreground.
        SoundManager.pauseBackgroundMusic();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the same immersive flags each time the window gains focus.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Caches a row's views in the row's tag so recycled rows skip findViewById; score3View stays
     * null in two-player rows.
     */
    class ScoreRowHolder {
        TextView roundNoView;
        TextView score1View;
        TextView score2View;
        TextView score3View;
    }

    /**
     * One list row per item in rows. For positions below roundsPlayed, the text comes from
     * GameUtils.roundScores; other positions are blanked.
     */
    class ScoreAdapter extends BaseAdapter {
        ArrayList<Object> items;
        LayoutInflater inflater;

        ScoreAdapter(ArrayList<Object> items) {
            this.items = items;
            inflater = LayoutInflater.from(ScoreBoard.this);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the ID, since rows has no stable keys.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ScoreRowHolder holder;

            // New rows are inflated for the player count, and the row frame is set to 44 dp, the
            // same height as the total row's linTotal, so the round rows and the total row line
            // up.
            if (convertView == null) {
                if (playerCount == GameUtils.THREE_PLAYERS) {
                    convertView = inflater.inflate(R.layout.item_scoreboard3, null);
                } else {
                    convertView = inflater.inflate(R.layout.item_scoreboard2, null);
                }

                holder = new ScoreRowHolder();
                ((LinearLayout.LayoutParams) convertView.findViewById(R.id.frmPoint).getLayoutParams()).height = GameUtils.scaleDp(44);
                convertView.findViewById(R.id.frmPoint).setPadding(GameUtils.scaleWidth(5), 0, GameUtils.scaleWidth(5), GameUtils.scaleDp(5));
                holder.roundNoView = convertView.findViewById(R.id.tvRoundNo);
                holder.score1View = convertView.findViewById(R.id.tvScore_1);
                holder.score2View = convertView.findViewById(R.id.tvScore_2);
                if (playerCount == GameUtils.THREE_PLAYERS)
                    holder.score3View = convertView.findViewById(R.id.tvScore_3);

                // Three-player rows use 18 dp bold text; two-player rows use 20 dp regular text.
                if (playerCount == GameUtils.THREE_PLAYERS) {
                    int height = GameUtils.scaleDp(18);
                    holder.roundNoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
                    holder.score1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
                    holder.score2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
                    holder.score3View.setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
                    holder.roundNoView.setTypeface(GamePreferences.fontBold);
                    holder.score1View.setTypeface(GamePreferences.fontBold);
                    holder.score2View.setTypeface(GamePreferences.fontBold);
                    holder.score3View.setTypeface(GamePreferences.fontBold);

                } else {
                    int height = GameUtils.scaleDp(20);
                    holder.roundNoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
                    holder.score1View.setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
                    holder.score2View.setTextSize(TypedValue.COMPLEX_UNIT_PX, height);
                    holder.roundNoView.setTypeface(GamePreferences.fontRegular);
                    holder.score1View.setTypeface(GamePreferences.fontRegular);
                    holder.score2View.setTypeface(GamePreferences.fontRegular);
                }
                convertView.setTag(holder);

            } else {
                holder = (ScoreRowHolder) convertView.getTag();
            }


            convertView.setEnabled(false);

            // Only the first roundsPlayed positions are real rounds and get text; the padding rows
            // added in setupScoreList are cleared, as a recycled row may carry a round. Round text
            // comes from GameUtils.roundScores, not from items.
            if (position < roundsPlayed) {
                // Round labels are 1-based: position 0 shows "#1".
                holder.roundNoView.setText(String.format("#%s", position + 1));


                // Each roundScores entry is indexed by absolute seat, and its elements are set
                // directly as text. A playerCount matching neither case sets only the round label.
                switch (playerCount) {
                    case GameUtils.twoPlayers:
                        if (isMultiplayer) {
                            TextView[] scores = {
                                    holder.score1View,
                                    holder.score2View
                            };
                            // Same seat-to-column mapping as populateScores, so each round value
                            // lines up under its total.
                            int screenBottom = ServerSeatHelper.toRelativeSeat(GameUtils.SEAT_BOTTOM);
                            scores[screenBottom].setText(GameUtils.roundScores.get(position)[GameUtils.SEAT_BOTTOM]);

                            int screenLeft = ServerSeatHelper.toRelativeSeat(GameUtils.SEAT_LEFT);
                            scores[screenLeft].setText(GameUtils.roundScores.get(position)[GameUtils.SEAT_LEFT]);
                        } else {
                            // In local games the seat number is the column.
                            holder.score1View.setText(GameUtils.roundScores.get(position)[GameUtils.SEAT_BOTTOM]);
                            holder.score2View.setText(GameUtils.roundScores.get(position)[GameUtils.SEAT_LEFT]);
                        }

                        break;

                    case GameUtils.THREE_PLAYERS:
                        if (isMultiplayer) {
                            TextView[] scores = {
                                    holder.score1View,
                                    holder.score2View,
                                    holder.score3View
                            };
                            int screenBottom = ServerSeatHelper.toRelativeSeat(GameUtils.SEAT_BOTTOM);
                            scores[screenBottom].setText(GameUtils.roundScores.get(position)[GameUtils.SEAT_BOTTOM]);

                            int screenLeft = ServerSeatHelper.toRelativeSeat(GameUtils.SEAT_LEFT);
                            scores[screenLeft].setText(GameUtils.roundScores.get(position)[GameUtils.SEAT_LEFT]);

                            int screenRight = ServerSeatHelper.toRelativeSeat(GameUtils.SEAT_RIGHT);
                            scores[screenRight].setText(GameUtils.roundScores.get(position)[GameUtils.SEAT_RIGHT]);
                        } else {
                            holder.score1View.setText(GameUtils.roundScores.get(position)[GameUtils.SEAT_BOTTOM]);
                            holder.score2View.setText(GameUtils.roundScores.get(position)[GameUtils.SEAT_LEFT]);
                            holder.score3View.setText(GameUtils.roundScores.get(position)[GameUtils.SEAT_RIGHT]);
                        }

                        break;

                }
            } else {
                holder.roundNoView.setText("");
                holder.score1View.setText("");
                holder.score2View.setText("");
                if (holder.score3View != null) holder.score3View.setText("");
            }
            return convertView;
        }

        /**
         * Only forwards to BaseAdapter.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }
}
