/*
 * Shows a score card that lists, for each round, three separate game scores ("Game 1–3") for two
 * or three players, with per-game totals, avatars, names and, at game end, a banner and a winner
 * crown. onCreate reads intent extras, copies the round count from GameUtils.scoreHistory, and
 * posts setupList about 20 ms later. setupList pads the rows, attaches ScoreAdapter, and calls
 * applyLayout, which sizes views, fills in names and totals, then calls applyFonts. In
 * GameUtils.scoreHistory each round is a list of three int arrays indexed by seat, and a negative
 * value means no score. In multiplayer, seats are rotated from MultiplayerActivity.selfIndex so
 * the local player fills the bottom slot.
 */
package com.dorlario.ginrummy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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

import java.util.ArrayList;

import me.grantland.widget.AutofitTextView;

import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;
import utility.UserImageView;

import quareRo.MultiplayerActivity;
import quareRo.support.ServerSeatHelper;

public class ScoreCardHollywood extends Activity implements View.OnClickListener {

    /**
     * Backing list for the adapter: one entry per recorded round, then int[] padding rows. The
     * adapter only uses its size; getView reads the actual scores from GameUtils.scoreHistory by
     * position.
     */
    ArrayList<Object> rows = new ArrayList();
    /**
     * Text sizes in design units. Each is passed through GameUtils.scale and then applied with
     * COMPLEX_UNIT_PX, so the final pixel size follows GameUtils' scaling.
     */
    int nameTextSize = 13;
    int pointTextSize = 15;
    /**
     * True when the card is opened at game end (intent extra "Iswd"). setupList then swaps the
     * header image and shows a winner crown.
     */
    private boolean isGameOver;
    private boolean isMultiplayer;
    /**
     * Compared against GameUtils.twoPlayers and GameUtils.threePlayers throughout to hide or show
     * the right-hand player's views. It bounds the seat rotation loops.
     */
    private int playerCount;
    /**
     * Set once in onCreate to the size of GameUtils.scoreHistory. Adapter positions below it are
     * real rounds; positions at or above it are padding rows.
     */
    private int roundCount;
    /**
     * Offline-only data from intent extras "ui" and "un", indexed by GameUtils.leftIndex and
     * GameUtils.rightIndex. userImageIds holds indexes into GameUtils.avatarResIds.
     */
    int[] userImageIds;
    String[] userNames;
    /**
     * Static handle to the open card, set in onCreate and nulled in onDestroy, so getInstance
     * returns null when no card is open.
     */
    public static ScoreCardHollywood activeInstance;
    int totalTextSize = 17;
    int rowPointTextSize = 16;
    /**
     * Winner's seat from intent extra "ws", default -1. Used to pick a crown only when isGameOver
     * is true.
     */
    int winnerSeat = -1;

    /**
     * Cached views for one list row: a round label, plus a bottom, left and right score cell for
     * each of the three games.
     */
    class ScoreRowHolder {
        TextView roundNoView;
        TextView bottomPoint1;
        TextView leftPoint1;
        TextView rightPoint1;
        TextView bottomPoint2;
        TextView leftPoint2;
        TextView rightPoint2;
        TextView bottomPoint3;
        TextView leftPoint3;
        TextView rightPoint3;

        ScoreRowHolder() {
        }
    }

    /**
     * Adapts the rows list to the ListView. It draws every row from GameUtils.scoreHistory and the
     * activity's playerCount, roundCount and isMultiplayer fields.
     */
    class ScoreAdapter extends BaseAdapter {
        LayoutInflater inflater;
        ArrayList<Object> items;

        /**
         * The inflater is taken from the enclosing activity so rows use its theme.
         */
        ScoreAdapter(ArrayList<Object> items) {
            this.items = items;
            this.inflater = LayoutInflater.from(ScoreCardHollywood.this);
        }

        public int getCount() {
            return this.items.size();
        }

        public Object getItem(int position) {
            return this.items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates and styles a row only when there is no view to recycle. A recycled view already
         * carries its holder, so only the text is refreshed.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ScoreRowHolder holder;
            if (convertView == null) {
                // Inflated with a null parent, so layout parameters are then taken from the row
                // layout's root and adjusted below.
                convertView = this.inflater.inflate(R.layout.item_scorecardhollywood, null);
                if (ScoreCardHollywood.this.playerCount == GameUtils.twoPlayers) {
                    // Two-player rows get their own background drawable; three-player rows keep
                    // the one from the layout.
                    convertView.findViewById(R.id.llTotals).setBackgroundResource(R.drawable.bg_2pl_hw_sc);
                }
                // Row height in pixels; the round label width below is derived from it.
                int height = GameUtils.scale(38);
                ((LinearLayout.LayoutParams) convertView.findViewById(R.id.llTotals).getLayoutParams()).height = height;
                // Right and bottom padding use scaleWidth and scale respectively, so horizontal
                // and vertical insets scale separately.
                convertView.findViewById(R.id.llTotals).setPadding(0, 0, GameUtils.scaleWidth(5), GameUtils.scale(4));
                holder = new ScoreRowHolder();
                LinearLayout.LayoutParams tvRoundNo1Params = (LinearLayout.LayoutParams) (holder.roundNoView = convertView.findViewById(R.id.tvRoundNo)).getLayoutParams();
                // Keeps the label at a 54:38 width-to-height ratio using integer division. If
                // scale(38) gives 57, the width is 57*54/38 = 81 px.
                tvRoundNo1Params.width = (height * 54) / 38;
                holder.roundNoView.setPadding(GameUtils.scaleWidth(2), 0, 0, 0);

                holder.bottomPoint1 = convertView.findViewById(R.id.tvBottomUserPointGame1);
                holder.leftPoint1 = convertView.findViewById(R.id.tvLeftUserPointGame1);
                holder.rightPoint1 = convertView.findViewById(R.id.tvRightUserPointGame1);

                holder.bottomPoint2 = convertView.findViewById(R.id.tvBottomUserPointGame2);
                holder.leftPoint2 = convertView.findViewById(R.id.tvLeftUserPointGame2);
                holder.rightPoint2 = convertView.findViewById(R.id.tvRightUserPointGame2);

                holder.bottomPoint3 = convertView.findViewById(R.id.tvBottomUserPointGame3);
                holder.leftPoint3 = convertView.findViewById(R.id.tvLeftUserPointGame3);
                holder.rightPoint3 = convertView.findViewById(R.id.tvRightUserPointGame3);

                holder.bottomPoint1.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(rowPointTextSize));
                holder.bottomPoint2.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(rowPointTextSize));
                holder.bottomPoint3.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(rowPointTextSize));

                holder.leftPoint1.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(rowPointTextSize));
                holder.leftPoint2.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(rowPointTextSize));
                holder.leftPoint3.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(rowPointTextSize));

                holder.rightPoint1.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(rowPointTextSize));
                holder.rightPoint2.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(rowPointTextSize));
                holder.rightPoint3.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(rowPointTextSize));

                holder.roundNoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(rowPointTextSize));

                holder.roundNoView.setTypeface(GamePreferences.fontBold);

                holder.bottomPoint1.setTypeface(GamePreferences.fontBold);
                holder.leftPoint1.setTypeface(GamePreferences.fontBold);
                holder.rightPoint1.setTypeface(GamePreferences.fontBold);

                holder.bottomPoint2.setTypeface(GamePreferences.fontBold);
                holder.leftPoint2.setTypeface(GamePreferences.fontBold);
                holder.rightPoint2.setTypeface(GamePreferences.fontBold);

                holder.bottomPoint3.setTypeface(GamePreferences.fontBold);
                holder.leftPoint3.setTypeface(GamePreferences.fontBold);
                holder.rightPoint3.setTypeface(GamePreferences.fontBold);

                // With two players, the right-hand cell of every game is removed from the layout
                // (GONE), so the remaining cells share its space.
                if (ScoreCardHollywood.this.playerCount == GameUtils.twoPlayers) {
                    holder.rightPoint1.setVisibility(View.GONE);
                    holder.rightPoint2.setVisibility(View.GONE);
                    holder.rightPoint3.setVisibility(View.GONE);
                } else {
                    holder.rightPoint1.setVisibility(View.VISIBLE);
                    holder.rightPoint2.setVisibility(View.VISIBLE);
                    holder.rightPoint3.setVisibility(View.VISIBLE);
                }
                // The holder is stored on the view so that recycled rows skip all the lookups and
                // styling above.
                convertView.setTag(holder);
            } else {
                holder = (ScoreRowHolder) convertView.getTag();
            }
            // Rows are disabled, so list taps do not act on them.
            convertView.setEnabled(false);
            // Padding rows at or beyond roundCount get no text. They only fill out the table's
            // height.
            if (position < ScoreCardHollywood.this.roundCount) {
                // Round labels are one-based: position 0 shows "#1".
                holder.roundNoView.setText(String.format("#%s", position + 1));
                if (ScoreCardHollywood.this.isMultiplayer) {
                    // Each round holds three arrays, one per game, each indexed by server seat.
                    ArrayList<int[]> scoreList = GameUtils.scoreHistory.get(position);
                    int[] Game1Points = scoreList.get(0);
                    int[] Game2Points = scoreList.get(1);
                    int[] Game3Points = scoreList.get(2);

                    TextView[] Game1PointTvs = new TextView[]{holder.bottomPoint1, holder.leftPoint1, holder.rightPoint1};
                    TextView[] Game2PointTvs = new TextView[]{holder.bottomPoint2, holder.leftPoint2, holder.rightPoint2};
                    TextView[] Game3PointTvs = new TextView[]{holder.bottomPoint3, holder.leftPoint3, holder.rightPoint3};

                    // Rotate seats so that the local player is shown at the bottom
                    int seat = MultiplayerActivity.selfIndex;
                    // k is the display slot (0 bottom, 1 left, 2 right) and seat wraps to 0 after
                    // playerCount-1. With three players and selfIndex 1, the slots show seats 1,
                    // 2, 0.
                    for (int k = 0; k < ScoreCardHollywood.this.playerCount; k++) {
                        // The ternary yields either an Integer or the String "-", so
                        // String.valueOf(Object) prints the score, or a dash when the seat has a
                        // negative value for that game.
                        Game1PointTvs[k].setText(String.valueOf(Game1Points[seat] >= 0 ? Game1Points[seat] : "-"));
                        Game2PointTvs[k].setText(String.valueOf(Game2Points[seat] >= 0 ? Game2Points[seat] : "-"));
                        Game3PointTvs[k].setText(String.valueOf(Game3Points[seat] >= 0 ? Game3Points[seat] : "-"));

                        if (seat == ScoreCardHollywood.this.playerCount - 1) {
                            seat = 0;
                        } else {
                            seat++;
                        }
                    }
                } else {
                    // Offline, array index 0 is the bottom player, 1 is left and 2 is right. No
                    // rotation is needed.
                    ArrayList<int[]> scoreListlocal = GameUtils.scoreHistory.get(position);
                    int[] Game1PointslocalAi = scoreListlocal.get(0);
                    int[] Game2PointslocalAi = scoreListlocal.get(1);
                    int[] Game3PointslocalAi = scoreListlocal.get(2);

                    // Game 1 values are printed as stored, while games 2 and 3 turn negative
                    // values into "-".
                    holder.bottomPoint1.setText(String.valueOf(Game1PointslocalAi[0]));
                    holder.bottomPoint2.setText(String.valueOf(Game2PointslocalAi[0] >= 0 ? Game2PointslocalAi[0] : "-"));
                    holder.bottomPoint3.setText(String.valueOf(Game3PointslocalAi[0] >= 0 ? Game3PointslocalAi[0] : "-"));

                    holder.leftPoint1.setText(String.valueOf(Game1PointslocalAi[1]));
                    holder.leftPoint2.setText(String.valueOf(Game2PointslocalAi[1] >= 0 ? Game2PointslocalAi[1] : "-"));
                    holder.leftPoint3.setText(String.valueOf(Game3PointslocalAi[1] >= 0 ? Game3PointslocalAi[1] : "-"));

                    // The right cells are only filled for three players; with two they stay hidden
                    // and the arrays are not read at index 2.
                    if (ScoreCardHollywood.this.playerCount == GameUtils.threePlayers) {
                        holder.rightPoint1.setText(String.valueOf(Game1PointslocalAi[2]));
                        holder.rightPoint2.setText(String.valueOf(Game2PointslocalAi[2] >= 0 ? Game2PointslocalAi[2] : "-"));
                        holder.rightPoint3.setText(String.valueOf(Game3PointslocalAi[2] >= 0 ? Game3PointslocalAi[2] : "-"));
                    }
                }
            }
            return convertView;
        }

        /**
         * Delegates to BaseAdapter; it is not called anywhere in this class.
         */
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

    /**
     * Required by View.OnClickListener but does nothing; the close button has its own listener.
     */
    public void onClick(View v) {
    }

    /**
     * Sizes the fixed header, profile, list and totals views in proportion to GameUtils.scale,
     * then fills in player names, avatars and per-game totals, and finally calls applyFonts. It
     * runs from setupList after the adapter is set.
     */
    @SuppressLint("CutPasteId")
    private void applyLayout() {
        // Two players: the third "vs" image is shown and the detail area, second "vs" image and
        // right container are removed. Three players: the third image stays INVISIBLE, which keeps
        // its space.
        if (this.playerCount == GameUtils.twoPlayers) {
            findViewById(R.id.ivVs3).setVisibility(View.VISIBLE);
            findViewById(R.id.linDetail).setVisibility(View.GONE);
            findViewById(R.id.ivVs2).setVisibility(View.GONE);
            findViewById(R.id.llRightContainer).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ivVs3).setVisibility(View.INVISIBLE);
            findViewById(R.id.linDetail).setVisibility(View.VISIBLE);
            findViewById(R.id.ivVs2).setVisibility(View.VISIBLE);
            findViewById(R.id.llRightContainer).setVisibility(View.VISIBLE);
        }
        // The margins keep fixed ratios to the scaled width. If scale(580) gives 870, bottomMargin
        // is 870*8/580 = 12 and topMargin is 870*5/580 = 7.
        int width_ll_ScoreContainer = GameUtils.scale(580);
        FrameLayout.LayoutParams llScoreContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.llScoreContainer).getLayoutParams();
        llScoreContainerParams.width = width_ll_ScoreContainer;
        llScoreContainerParams.bottomMargin = (width_ll_ScoreContainer * 8) / 580;
        llScoreContainerParams.topMargin = (width_ll_ScoreContainer * 5) / 580;

        // Header image height with margins at 7/33 and 3/33 of it. If scale(33) gives 33, the
        // margins are 7 and 3.
        int width_iv_score = GameUtils.scale(33);
        LinearLayout.LayoutParams iv_scoreRoundGameOverParams = (LinearLayout.LayoutParams) findViewById(R.id.iv_scoreRoundGameOver).getLayoutParams();
        iv_scoreRoundGameOverParams.height = width_iv_score;
        iv_scoreRoundGameOverParams.bottomMargin = (width_iv_score * 7) / 33;
        iv_scoreRoundGameOverParams.topMargin = (width_iv_score * 3) / 33;

        // The user container and detail strip share the same scaled height, so the two overlays
        // line up.
        FrameLayout.LayoutParams llUserContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.llUserContainer).getLayoutParams();
        llUserContainerParams.height = GameUtils.scale(80);
        FrameLayout.LayoutParams linDetailContainerParams = (FrameLayout.LayoutParams) findViewById(R.id.linDetail).getLayoutParams();
        linDetailContainerParams.height = GameUtils.scale(80);

        int ivBottomProfileWidth = GameUtils.scale(50);
        FrameLayout.LayoutParams ivBottomProfileParams = (FrameLayout.LayoutParams) findViewById(R.id.ivBottomProfile).getLayoutParams();
        ivBottomProfileParams.width = ivBottomProfileWidth;
        ivBottomProfileParams.height = ivBottomProfileWidth;
        findViewById(R.id.ivBottomProfile).setPadding(GameUtils.scale(5), GameUtils.scale(5), GameUtils.scale(5), GameUtils.scale(5));
        // The same LayoutParams object is given to the profile image and its frame, so both get
        // the 50-unit square and any later change to one changes the other.
        findViewById(R.id.ivBottomProfilefrm).setLayoutParams(ivBottomProfileParams);

        int ivCrownWidth = GameUtils.scale(35);
        FrameLayout.LayoutParams ivcrownParams = (FrameLayout.LayoutParams) findViewById(R.id.ivcrownBottom).getLayoutParams();
        ivcrownParams.height = ivCrownWidth;
        ivcrownParams.width = ivCrownWidth;
        // Negative margins of 15/35 of the crown size pull it up and left past its frame's edge.
        // At size 35 both margins are -15.
        ivcrownParams.leftMargin = (ivCrownWidth * -15) / 35;
        ivcrownParams.topMargin = (ivCrownWidth * -15) / 35;
        // All three crowns share one LayoutParams object, so they get the same size and offsets.
        findViewById(R.id.ivcrownLeft).setLayoutParams(ivcrownParams);
        findViewById(R.id.ivcrownRight).setLayoutParams(ivcrownParams);

        int ivLeftProfileWidth = GameUtils.scale(50);
        FrameLayout.LayoutParams ivLeftProfileParams = (FrameLayout.LayoutParams) findViewById(R.id.ivLeftProfile).getLayoutParams();
        ivLeftProfileParams.width = ivLeftProfileWidth;
        ivLeftProfileParams.height = ivLeftProfileWidth;
        findViewById(R.id.ivLeftProfile).setPadding(GameUtils.scale(5), GameUtils.scale(5), GameUtils.scale(5), GameUtils.scale(5));
        findViewById(R.id.ivLeftProfilefrm).setLayoutParams(ivLeftProfileParams);

        int ivRightProfileWidth = GameUtils.scale(50);
        FrameLayout.LayoutParams ivRightProfileParams = (FrameLayout.LayoutParams) findViewById(R.id.ivRightProfile).getLayoutParams();
        ivRightProfileParams.width = ivRightProfileWidth;
        ivRightProfileParams.height = ivRightProfileWidth;
        findViewById(R.id.ivRightProfile).setPadding(GameUtils.scale(5), GameUtils.scale(5), GameUtils.scale(5), GameUtils.scale(5));
        findViewById(R.id.ivRightProfilefrm).setLayoutParams(ivRightProfileParams);

        // The "vs" images keep a 50:34 width-to-height ratio. If scale(34) gives 34, the width is
        // 50.
        int ivMatch1Width = GameUtils.scale(34);
        LinearLayout.LayoutParams ivMatchRoundParam1 = (LinearLayout.LayoutParams) findViewById(R.id.ivVs1).getLayoutParams();
        ivMatchRoundParam1.height = ivMatch1Width;
        ivMatchRoundParam1.width = (ivMatch1Width * 50) / 34;
        ivMatchRoundParam1.setMargins(GameUtils.scale(7), GameUtils.scale(7), GameUtils.scale(7), GameUtils.scale(7));

        int ivMatch2Width = GameUtils.scale(34);
        LinearLayout.LayoutParams ivMatchRoundParam2 = (LinearLayout.LayoutParams) findViewById(R.id.ivVs2).getLayoutParams();
        ivMatchRoundParam2.height = ivMatch2Width;
        ivMatchRoundParam2.width = (ivMatch2Width * 50) / 34;
        ivMatchRoundParam2.setMargins(GameUtils.scale(7), GameUtils.scale(7), GameUtils.scale(7), GameUtils.scale(7));

        int ivVs3Width = GameUtils.scale(34);
        FrameLayout.LayoutParams ivMatchRoundParam3 = (FrameLayout.LayoutParams) findViewById(R.id.ivVs3).getLayoutParams();
        ivMatchRoundParam3.height = ivVs3Width;
        ivMatchRoundParam3.width = (ivVs3Width * 50) / 34;
        // Offset from the left by 30/34 of the image height, since this image sits in a
        // FrameLayout rather than in the row of the other two.
        ivMatchRoundParam3.leftMargin = (ivVs3Width * 30) / 34;

        int frmGameDataHeight = GameUtils.scale(43);
        LinearLayout.LayoutParams lrGameDataParams = (LinearLayout.LayoutParams) findViewById(R.id.frmGameData).getLayoutParams();
        lrGameDataParams.height = frmGameDataHeight;
        findViewById(R.id.frmGameData).setPadding(GameUtils.scaleWidth(3), GameUtils.scale(2), GameUtils.scaleWidth(8), GameUtils.scale(5));

        // Header round-label width uses a 54:43 ratio to the header height, matching the 54:38
        // ratio of the row labels in getView.
        LinearLayout.LayoutParams tvRoundNoParams = (LinearLayout.LayoutParams) findViewById(R.id.tvRoundNo1).getLayoutParams();
        tvRoundNoParams.width = (frmGameDataHeight * 54) / 43;

        // Fixed list height. With rows the same scaled height, more rounds scroll instead of
        // growing the card.
        int frmListviewHeight = GameUtils.scale(150);
        LinearLayout.LayoutParams frmListviewParams = (LinearLayout.LayoutParams) findViewById(R.id.frmListview).getLayoutParams();
        frmListviewParams.height = frmListviewHeight;
        frmListviewParams.bottomMargin=GameUtils.scale(3);

        int totalHeight = GameUtils.scale(40);
        LinearLayout.LayoutParams llTotalsParams = (LinearLayout.LayoutParams) findViewById(R.id.llTotals).getLayoutParams();
        // The totals strip is 40 units tall, slightly taller than the 38-unit list rows.
        llTotalsParams.height = totalHeight;
        findViewById(R.id.llTotals).setPadding(0, 0, GameUtils.scaleWidth(5), GameUtils.scale(2));

        if (playerCount == GameUtils.twoPlayers) {
            findViewById(R.id.llTotals).setBackgroundResource(R.drawable.bg_total_2pl_hw_sc);
        }

        LinearLayout.LayoutParams tvTotalParams = (LinearLayout.LayoutParams) findViewById(R.id.tvTotal).getLayoutParams();
        // The "Total" label width follows the same 54-unit design width as the round labels,
        // against a 40-unit height.
        tvTotalParams.width = (totalHeight * 54) / 40;
        findViewById(R.id.tvTotal).setPadding(GameUtils.scaleWidth(6), 0, 0, 0);

        Button btnClose = findViewById(R.id.btnClose);
        int closeDimen = GameUtils.scale(45);
        FrameLayout.LayoutParams btnCloseContainerParams = (FrameLayout.LayoutParams) btnClose.getLayoutParams();
        btnCloseContainerParams.width = closeDimen;
        btnCloseContainerParams.height = closeDimen;
        btnCloseContainerParams.rightMargin = btnCloseContainerParams.topMargin = (closeDimen * 10) / 45;

        btnClose.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(20));
        btnClose.setTypeface(GamePreferences.fontBold);
        // Closing plays the click sound before finishing. overridePendingTransition(0, ...) uses
        // no enter animation for the screen below and R.anim.intoright as this card's exit.
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);

                ScoreCardHollywood.this.finish();
                ScoreCardHollywood.this.overridePendingTransition(0, R.anim.intoright);
            }
        });

        // Multiplayer: each display slot is filled starting from the local seat and wrapping at
        // playerCount-1, the same rotation used for the score cells.
        if (isMultiplayer) {
            int seat = MultiplayerActivity.selfIndex;
            UserImageView[] livProfileRounds = new UserImageView[]{(UserImageView) findViewById(R.id.ivBottomProfile), (UserImageView) findViewById(R.id.ivLeftProfile), (UserImageView) findViewById(R.id.ivRightProfile)};
            TextView[] usernameRounds = new TextView[]{(TextView) findViewById(R.id.tvBottomName), (TextView) findViewById(R.id.tvLeftName), (TextView) findViewById(R.id.tvRightName)};
            // Holds the same three name views as usernameRounds, so in the loop below the value
            // from names[seat] overwrites the one just set from players.
            TextView[] tvCompleteScoreBoards = new TextView[]{(TextView) findViewById(R.id.tvBottomName), (TextView) findViewById(R.id.tvLeftName), (TextView) findViewById(R.id.tvRightName)};
            TextView[] tvUserNameGame1 = new TextView[]{(TextView) findViewById(R.id.tvBottomUserNameGame1), (TextView) findViewById(R.id.tvLeftUserNameGame1), (TextView) findViewById(R.id.tvRightUserNameGame1)};
            TextView[] tvUserNameGame2 = new TextView[]{(TextView) findViewById(R.id.tvBottomUserNameGame2), (TextView) findViewById(R.id.tvLeftUserNameGame2), (TextView) findViewById(R.id.tvRightUserNameGame2)};
            TextView[] tvUserNameGame3 = new TextView[]{(TextView) findViewById(R.id.tvBottomUserNameGame3), (TextView) findViewById(R.id.tvLeftUserNameGame3), (TextView) findViewById(R.id.tvRightUserNameGame3)};

            // Names in bottom, left, right order, taken through GameUtils.bottomIndex, leftIndex
            // and rightIndex. The right entry is empty with two players.
            String[] names = new String[]{MultiplayerActivity.players.get(GameUtils.bottomIndex).getName(), MultiplayerActivity.players.get(GameUtils.leftIndex).getName(), ScoreCardHollywood.this.playerCount == GameUtils.threePlayers ? MultiplayerActivity.players.get(GameUtils.rightIndex).getName() : ""};

            // Bounded by the number of players in MultiplayerActivity.players, not by playerCount.
            // Each array here has three entries.
            for (int slot = 0; slot < MultiplayerActivity.players.size(); slot++) {
                livProfileRounds[slot].loadAvatar(this, MultiplayerActivity.players.get(seat).getAvatar());
                usernameRounds[slot].setText(MultiplayerActivity.players.get(seat).getName());
                tvCompleteScoreBoards[slot].setText(names[seat]);
                tvUserNameGame1[slot].setText(names[seat]);
                tvUserNameGame2[slot].setText(names[seat]);
                tvUserNameGame3[slot].setText(names[seat]);
                if (seat == this.playerCount - 1) {
                    seat = 0;
                } else {
                    seat++;
                }
            }
        } else {
            ((UserImageView) findViewById(R.id.ivBottomProfile)).loadAvatar(this, GamePreferences.getUserAvatar());
            ((ImageView) findViewById(R.id.ivLeftProfile)).setImageResource(GameUtils.avatarResIds[this.userImageIds[GameUtils.leftIndex]]);
            // Offline the bottom slot is always the local user, with the stored avatar and name.
            // The opponents' avatars come from GameUtils.avatarResIds through userImageIds.
            String localName = GamePreferences.getUserName();
            String aiName = this.userNames[GameUtils.leftIndex];
            ((TextView) findViewById(R.id.tvLeftName)).setText(aiName);
            ((TextView) findViewById(R.id.tvBottomName)).setText(localName);
            ((TextView) findViewById(R.id.tvBottomUserNameGame1)).setText(localName);
            ((TextView) findViewById(R.id.tvLeftUserNameGame1)).setText(aiName);
            ((TextView) findViewById(R.id.tvBottomUserNameGame2)).setText(localName);
            ((TextView) findViewById(R.id.tvLeftUserNameGame2)).setText(aiName);
            ((TextView) findViewById(R.id.tvBottomUserNameGame3)).setText(localName);
            ((TextView) findViewById(R.id.tvLeftUserNameGame3)).setText(aiName);
            // With two players the right views are not filled here and are hidden by applyLayout
            // and applyFonts.
            if (this.playerCount == GameUtils.threePlayers) {
                ((ImageView) findViewById(R.id.ivRightProfile)).setImageResource(GameUtils.avatarResIds[this.userImageIds[GameUtils.rightIndex]]);
                aiName = this.userNames[GameUtils.rightIndex];
                ((TextView) findViewById(R.id.tvRightName)).setText(aiName);
                ((TextView) findViewById(R.id.tvRightUserNameGame1)).setText(aiName);
                ((TextView) findViewById(R.id.tvRightUserNameGame2)).setText(aiName);
                ((TextView) findViewById(R.id.tvRightUserNameGame3)).setText(aiName);
            }
        }
        if (this.isMultiplayer) {
            // One running total per display slot for each game; three entries cover the largest
            // table.
            int[] totalPtsGame1 = new int[]{0, 0, 0};
            int[] totalPtsGame2 = new int[]{0, 0, 0};
            int[] totalPtsGame3 = new int[]{0, 0, 0};
            int seat = MultiplayerActivity.selfIndex;

            for (int i = 0; i < GameUtils.scoreHistory.size(); i++) {
                ArrayList<int[]> scoreList = GameUtils.scoreHistory.get(i);
                int[] Game1Points = scoreList.get(0);
                int[] Game2Points = scoreList.get(1);
                int[] Game3Points = scoreList.get(2);

                // k is the display slot. After playerCount steps, seat is back at
                // selfIndex, so every round starts from the same seat.
                for (int k = 0; k < this.playerCount; k++) {
                    // Negative entries, shown as "-", count as zero. A seat with 10 in one round
                    // and -1 in the next totals 10.
                    totalPtsGame1[k] = totalPtsGame1[k] + Math.max(Game1Points[seat], 0);
                    totalPtsGame2[k] = totalPtsGame2[k] + Math.max(Game2Points[seat], 0);
                    totalPtsGame3[k] = totalPtsGame3[k] + Math.max(Game3Points[seat], 0);

                    if (seat == this.playerCount - 1) {
                        seat = 0;
                    } else {
                        seat++;
                    }
                }
            }

            TextView[] tvTotalGame1 = new TextView[]{(TextView) findViewById(R.id.tvTotalBottomUserGame1), (TextView) findViewById(R.id.tvTotalLeftUserGame1), (TextView) findViewById(R.id.tvTotalRightUserGame1)};
            TextView[] tvTotalGame2 = new TextView[]{(TextView) findViewById(R.id.tvTotalBottomUserGame2), (TextView) findViewById(R.id.tvTotalLeftUserGame2), (TextView) findViewById(R.id.tvTotalRightUserGame2)};
            TextView[] tvTotalGame3 = new TextView[]{(TextView) findViewById(R.id.tvTotalBottomUserGame3), (TextView) findViewById(R.id.tvTotalLeftUserGame3), (TextView) findViewById(R.id.tvTotalRightUserGame3)};

            // Starting from selfIndex and wrapping, this visits each index 0..playerCount-1 once
            // and writes the total at that index into the view at the same index (0 bottom, 1
            // left, 2 right).
            seat = MultiplayerActivity.selfIndex;
            if (this.playerCount == GameUtils.threePlayers) {
                for (int j = 0; j < this.playerCount; j++) {
                    tvTotalGame1[seat].setText(String.valueOf(totalPtsGame1[seat]));
                    tvTotalGame2[seat].setText(String.valueOf(totalPtsGame2[seat]));
                    tvTotalGame3[seat].setText(String.valueOf(totalPtsGame3[seat]));

                    if (seat == this.playerCount - 1) {
                        seat = 0;
                    } else {
                        seat++;
                    }
                }
            } else {
                seat = MultiplayerActivity.selfIndex;
                for (int i = 0; i < this.playerCount; i++) {
                    tvTotalGame1[seat].setText(String.valueOf(totalPtsGame1[seat]));
                    tvTotalGame2[seat].setText(String.valueOf(totalPtsGame2[seat]));
                    tvTotalGame3[seat].setText(String.valueOf(totalPtsGame3[seat]));
                    if (seat == this.playerCount - 1) {
                        seat = 0;
                    } else {
                        seat++;
                    }
                }
            }
        } else {
            // Offline totals: AI1, AI2 and AI3 are array indexes 0, 1 and 2, that is bottom, left
            // and right.
            int totalGame1AI1 = 0;
            int totalGame1AI2 = 0;
            int totalGame1AI3 = 0;
            int totalGame2AI1 = 0;
            int totalGame2AI2 = 0;
            int totalGame2AI3 = 0;
            int totalGame3AI1 = 0;
            int totalGame3AI2 = 0;
            int totalGame3AI3 = 0;

            for (int i = 0; i < GameUtils.scoreHistory.size(); i++) {
                ArrayList<int[]> scoreListGlobal = GameUtils.scoreHistory.get(i);
                int[] Game1PointsAI = scoreListGlobal.get(0);
                int[] Game2PointsAI = scoreListGlobal.get(1);
                int[] Game3PointsAI = scoreListGlobal.get(2);

                totalGame1AI1 += Math.max(Game1PointsAI[0], 0);
                totalGame1AI2 += Math.max(Game1PointsAI[1], 0);

                totalGame2AI1 += Math.max(Game2PointsAI[0], 0);
                totalGame2AI2 += Math.max(Game2PointsAI[1], 0);

                totalGame3AI1 += Math.max(Game3PointsAI[0], 0);
                totalGame3AI2 += Math.max(Game3PointsAI[1], 0);

                // The third index is only read with three players. Otherwise the right totals stay
                // 0, and those views are hidden in applyFonts.
                if (this.playerCount == GameUtils.threePlayers) {
                    totalGame1AI3 += Math.max(Game1PointsAI[2], 0);
                    totalGame2AI3 += Math.max(Game2PointsAI[2], 0);
                    totalGame3AI3 += Math.max(Game3PointsAI[2], 0);
                }
            }
            ((TextView) findViewById(R.id.tvTotalBottomUserGame1)).setText(String.valueOf(totalGame1AI1));
            ((TextView) findViewById(R.id.tvTotalLeftUserGame1)).setText(String.valueOf(totalGame1AI2));
            ((TextView) findViewById(R.id.tvTotalRightUserGame1)).setText(String.valueOf(totalGame1AI3));

            ((TextView) findViewById(R.id.tvTotalBottomUserGame2)).setText(String.valueOf(totalGame2AI1));
            ((TextView) findViewById(R.id.tvTotalLeftUserGame2)).setText(String.valueOf(totalGame2AI2));
            ((TextView) findViewById(R.id.tvTotalRightUserGame2)).setText(String.valueOf(totalGame2AI3));

            ((TextView) findViewById(R.id.tvTotalBottomUserGame3)).setText(String.valueOf(totalGame3AI1));
            ((TextView) findViewById(R.id.tvTotalLeftUserGame3)).setText(String.valueOf(totalGame3AI2));
            ((TextView) findViewById(R.id.tvTotalRightUserGame3)).setText(String.valueOf(totalGame3AI3));
        }
        // Called last, so the right-hand name and total views are hidden or shown after their text
        // is set.
        applyFonts();
    }

    /**
     * Besides fonts, this sets the visibility of the right-hand name and total views for each
     * game, then applies the bold typeface and scaled pixel sizes to the header, names and totals.
     */
    private void applyFonts() {
        // These views sit outside the containers toggled at the top of applyLayout, so they need
        // their own visibility switch.
        if (playerCount == GameUtils.twoPlayers) {
            findViewById(R.id.tvRightUserNameGame1).setVisibility(View.GONE);
            findViewById(R.id.tvRightUserNameGame2).setVisibility(View.GONE);
            findViewById(R.id.tvRightUserNameGame3).setVisibility(View.GONE);

            findViewById(R.id.tvTotalRightUserGame1).setVisibility(View.GONE);
            findViewById(R.id.tvTotalRightUserGame2).setVisibility(View.GONE);
            findViewById(R.id.tvTotalRightUserGame3).setVisibility(View.GONE);

        } else {
            findViewById(R.id.tvRightUserNameGame1).setVisibility(View.VISIBLE);
            findViewById(R.id.tvRightUserNameGame2).setVisibility(View.VISIBLE);
            findViewById(R.id.tvRightUserNameGame3).setVisibility(View.VISIBLE);

            findViewById(R.id.tvTotalRightUserGame1).setVisibility(View.VISIBLE);
            findViewById(R.id.tvTotalRightUserGame2).setVisibility(View.VISIBLE);
            findViewById(R.id.tvTotalRightUserGame3).setVisibility(View.VISIBLE);
        }

        ((TextView) findViewById(R.id.tvRoundNo1)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvGame1)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvGame2)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvGame3)).setTypeface(GamePreferences.fontBold);

        ((TextView) findViewById(R.id.tvBottomUserNameGame1)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvLeftUserNameGame1)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvRightUserNameGame1)).setTypeface(GamePreferences.fontBold);

        ((TextView) findViewById(R.id.tvBottomUserNameGame2)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvLeftUserNameGame2)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvRightUserNameGame2)).setTypeface(GamePreferences.fontBold);

        ((TextView) findViewById(R.id.tvBottomUserNameGame3)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvLeftUserNameGame3)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvRightUserNameGame3)).setTypeface(GamePreferences.fontBold);

        ((TextView) findViewById(R.id.tvBottomUserNameGame1)).setSelected(true);
        ((TextView) findViewById(R.id.tvLeftUserNameGame1)).setSelected(true);
        ((TextView) findViewById(R.id.tvRightUserNameGame1)).setSelected(true);

        ((TextView) findViewById(R.id.tvBottomUserNameGame2)).setSelected(true);
        ((TextView) findViewById(R.id.tvLeftUserNameGame2)).setSelected(true);
        ((TextView) findViewById(R.id.tvRightUserNameGame2)).setSelected(true);

        ((TextView) findViewById(R.id.tvBottomUserNameGame3)).setSelected(true);
        ((TextView) findViewById(R.id.tvLeftUserNameGame3)).setSelected(true);
        ((TextView) findViewById(R.id.tvRightUserNameGame3)).setSelected(true);

        ((TextView) findViewById(R.id.tvTotal)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvTotalBottomUserGame1)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvTotalLeftUserGame1)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvTotalRightUserGame1)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvTotalBottomUserGame2)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvTotalLeftUserGame2)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvTotalRightUserGame2)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvTotalBottomUserGame3)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvTotalLeftUserGame3)).setTypeface(GamePreferences.fontBold);
        ((TextView) findViewById(R.id.tvTotalRightUserGame3)).setTypeface(GamePreferences.fontBold);


        ((TextView) findViewById(R.id.tvRoundNo1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(12));
        ((TextView) findViewById(R.id.tvGame1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(pointTextSize));
        ((TextView) findViewById(R.id.tvGame2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(pointTextSize));
        ((TextView) findViewById(R.id.tvGame3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(pointTextSize));

        ((TextView) findViewById(R.id.tvBottomUserNameGame1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(nameTextSize));
        ((TextView) findViewById(R.id.tvLeftUserNameGame1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(nameTextSize));
        ((TextView) findViewById(R.id.tvRightUserNameGame1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(nameTextSize));

        ((TextView) findViewById(R.id.tvBottomUserNameGame2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(nameTextSize));
        ((TextView) findViewById(R.id.tvLeftUserNameGame2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(nameTextSize));
        ((TextView) findViewById(R.id.tvRightUserNameGame2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(nameTextSize));

        ((TextView) findViewById(R.id.tvBottomUserNameGame3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(nameTextSize));
        ((TextView) findViewById(R.id.tvLeftUserNameGame3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(nameTextSize));
        ((TextView) findViewById(R.id.tvRightUserNameGame3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(nameTextSize));

        ((TextView) findViewById(R.id.tvTotal)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(15));
        ((TextView) findViewById(R.id.tvTotalBottomUserGame1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(totalTextSize));
        ((TextView) findViewById(R.id.tvTotalLeftUserGame1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(totalTextSize));
        ((TextView) findViewById(R.id.tvTotalRightUserGame1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(totalTextSize));

        ((TextView) findViewById(R.id.tvTotalBottomUserGame2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(totalTextSize));
        ((TextView) findViewById(R.id.tvTotalLeftUserGame2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(totalTextSize));
        ((TextView) findViewById(R.id.tvTotalRightUserGame2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(totalTextSize));

        ((TextView) findViewById(R.id.tvTotalBottomUserGame3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(totalTextSize));
        ((TextView) findViewById(R.id.tvTotalLeftUserGame3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(totalTextSize));
        ((TextView) findViewById(R.id.tvTotalRightUserGame3)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(totalTextSize));
    }

    /**
     * Returns the open card, or null before onCreate or after onDestroy.
     */
    public static ScoreCardHollywood getInstance() {
        return activeInstance;
    }

    /**
     * Runs once, from the delayed post in onCreate. The adapter must be attached before
     * applyLayout, and the crowns and name views are set after it.
     */
    private void setupList() {
        ListView lvScore = findViewById(R.id.lvScore);
        lvScore.setItemsCanFocus(false);
        // Pad the list with empty rows so that at least four rows are shown
        int i = 0;
        // Adds 4 - roundCount padding rows. With one round this adds three, giving four rows; with
        // four or more rounds the loop body never runs.
        while (i < 4 - this.roundCount) {
            this.rows.add(new int[]{0, 0, 0});
            i++;
        }
        lvScore.setAdapter(new ScoreAdapter(this.rows));
        // With four or more rounds the list is scrolled so the last round is in view.
        if (this.roundCount >= 4) {
            lvScore.setSelection(this.rows.size() - 1);
        }
        applyLayout();
        if (this.isGameOver) {
            ((ImageView) findViewById(R.id.iv_scoreRoundGameOver)).setImageResource(R.drawable.text_gameover);
            // Crowns are in slot order: bottom, left, right.
            View[] crownImages = new View[]{findViewById(R.id.ivcrownBottom), findViewById(R.id.ivcrownLeft), findViewById(R.id.ivcrownRight)};
            if (this.isMultiplayer) {
                // Multiplayer winner seats are converted to a display slot by
                // ServerSeatHelper.toRelativeSeat. Offline, winnerSeat is already the slot index.
                crownImages[ServerSeatHelper.toRelativeSeat(winnerSeat)].setVisibility(View.VISIBLE);
            } else {
                crownImages[winnerSeat].setVisibility(View.VISIBLE);
            }
        }
        // The three header name views get a fixed size, then autofit between 11 and 14 scaled
        // pixels, with end ellipsizing.
        setupNameViews();
    }

    /**
     * Only on KitKat and later. The flag value 5894 is applied to the decor view, and the listener
     * re-applies it whenever SYSTEM_UI_FLAG_FULLSCREEN is found cleared.
     */
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(5894);
            decorView.setOnSystemUiVisibilityChangeListener(
                    new View.OnSystemUiVisibilityChangeListener() {
                        @Override
                        public void onSystemUiVisibilityChange(int visibility) {
                            // Re-applying only when the fullscreen bit is missing avoids
                            // re-setting the flags on every visibility callback.
                            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                decorView.setSystemUiVisibility(5894);
                            }
                        }
                    });
        }
    }

    /**
     * Each header name view must be declared as an AutofitTextView in the layout; otherwise the
     * casts below throw ClassCastException.
     */
    private void setupNameViews() {
        //BOTTOM
        TextView bottomNameView = findViewById(R.id.tvBottomName);
        bottomNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(15));
        bottomNameView.setTypeface(GamePreferences.fontBold);
        AutofitTextView bottomAutofit = (AutofitTextView) bottomNameView;
        // Max size goes through the autofit helper and min size through the view. Both are
        // converted to pixels with GameUtils.scale.
        bottomAutofit.getAutofitHelper().setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(14));
        bottomAutofit.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(11));
        bottomNameView.setEllipsize(TextUtils.TruncateAt.END);

        //RIGHT
        TextView rightNameView = findViewById(R.id.tvRightName);
        rightNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(15));
        AutofitTextView rightAutofit = (AutofitTextView) rightNameView;
        rightAutofit.getAutofitHelper().setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(14));
        rightAutofit.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(11));
        rightNameView.setTypeface(GamePreferences.fontBold);
        rightNameView.setEllipsize(TextUtils.TruncateAt.END);

        //LEFT
        TextView leftNameView = findViewById(R.id.tvLeftName);
        leftNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(15));
        leftNameView.setTypeface(GamePreferences.fontBold);
        AutofitTextView leftAutofit = (AutofitTextView) leftNameView;
        leftAutofit.getAutofitHelper().setMaxTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(14));
        leftAutofit.setMinTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(11));
        leftNameView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Reads the intent, records static references, copies the rounds into rows, and defers all
     * view setup to setupList.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The style is applied only on API level 26, and before super.onCreate and setContentView,
        // so the theme change takes effect.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_scorecardhollywood);
        // Applied right after the content view exists so the card opens without system bars.
        hideSystemUi();
        // These static references let other code reach the open card. onDestroy clears
        // activeInstance and scoreCardScreen.
        activeInstance = this;
        GameUtils.currentActivity = this;
        GameUtils.scoreCardScreen = this;

        // Extras: "IsMult" multiplayer flag, "Iswd" game-over flag, "ws" winner seat (default -1),
        // "tplr" player count (default GameUtils.DEFAULT_PLAYER_COUNT), and the "ui"/"un" arrays
        // used offline.
        isMultiplayer = getIntent().getBooleanExtra("IsMult", false);
        this.isGameOver = getIntent().getBooleanExtra("Iswd", false);
        winnerSeat = getIntent().getIntExtra("ws", -1);

        this.playerCount = getIntent().getIntExtra("tplr", GameUtils.DEFAULT_PLAYER_COUNT);
        // getExtras is dereferenced without a check, so the intent is expected to carry extras.
        Bundle b = getIntent().getExtras();
        this.userImageIds = b.getIntArray("ui");
        this.userNames = b.getStringArray("un");

        // roundCount is fixed here, so rounds added to scoreHistory after the card opens are not
        // listed unless the card is reopened.
        this.roundCount = GameUtils.scoreHistory.size();
        for (int i = 0; i < this.roundCount; i++) {
            this.rows.add(GameUtils.scoreHistory.get(i));
        }

        // Handler() binds to this thread's looper, so setupList runs on the UI thread after the
        // layout is inflated.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the activity is already finishing when the post fires, no views are set up.
                if (!ScoreCardHollywood.this.isFinishing()) {
                    setupList();
                }
            }
        }, 20);
    }

    /**
     * Clears the static references to this instance before the framework destroys it.
     * GameUtils.currentActivity is left as set.
     */
    @Override
    protected void onDestroy() {
        activeInstance = null;
        GameUtils.scoreCardScreen = null;
        super.onDestroy();
    }

    /**
     * Re-applies the system UI flag value whenever the window regains focus, since showing a
     * dialog or switching apps can bring the bars back.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * Empty on purpose: the back key does nothing, so the close button is the only way to leave
     * the card.
     */
    @Override
    public void onBackPressed() {
    }
}
