/*
 * Shows the rules screen as a full-screen activity with three radio tabs over one list, each tab
 * holding its own array of strings. setupTopics builds the arrays and switches the list's
 * HelpTopicAdapter between them. The adapter's getView decides from tab and position whether a
 * string is a heading or a bulleted line, and it also swaps the header image. layoutViews sizes
 * every view with GameUtils scale helpers, and the close button is the only exit because back
 * presses are ignored.
 */
package com.dorlario.ginrummy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.RadioButtonOutline;
import utility.SoundManager;

public class Help extends Activity {

    /**
     * Set in onCreate only after the usability check passes and cleared in onDestroy. getInstance
     * therefore returns null before that setup and after destruction.
     */
    public static Help instance;
    /**
     * Read from the boolean extra "ifp", which defaults to false when absent.
     */
    private boolean openedFromGame;

    /**
     * Entries are ordered so that headings fall on the positions getView treats as titles. In the
     * second array, help2 through help8 sit at 0, 3, 6, 9, 11, 13 and 15, so adding or removing a
     * string shifts the style of every later row. The arrays are final so that the anonymous tab
     * listener can capture them.
     */
    private void setupTopics() {
        final String[][] topics = {
                new String[]{
                        getString(R.string.help1),
                        getString(R.string.PlayerCards1),
                        getString(R.string.PlayerCards2),
                        getString(R.string.PlayerCards3)
                },
                new String[]{
                        getString(R.string.help2),
                        getString(R.string.Bidding1),
                        getString(R.string.Bidding2),
                        getString(R.string.help3),
                        getString(R.string.Bidding3),
                        getString(R.string.Bidding4),
                        getString(R.string.help4),
                        getString(R.string.Bidding5),
                        getString(R.string.Bidding6),
                        getString(R.string.help5),
                        getString(R.string.Bidding7),
                        getString(R.string.help6),
                        getString(R.string.Bidding8),
                        getString(R.string.help7),
                        getString(R.string.Bidding9),
                        getString(R.string.help8),
                        getString(R.string.Bidding10)
                },
                new String[]{
                        getString(R.string.help7),
                        getString(R.string.Scoringsecond1),
                        getString(R.string.score1),
                        getString(R.string.Scoringsecond2),
                        getString(R.string.score2),
                        getString(R.string.Scoringsecond3),
                        getString(R.string.score3),
                        getString(R.string.Scoringsecond4),
                        getString(R.string.score4),
                        getString(R.string.Scoringsecond5)
                }
        };
        ListView listView = findViewById(R.id.listView);
        // The list starts on the first array, which matches the adapter's default selectedTab of
        // 0.
        listView.setAdapter(new HelpTopicAdapter(this, topics[0]));
        listView.smoothScrollToPosition(0);
        ((RadioGroup) findViewById(R.id.rg_help)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Outlines are updated before the data swap. Each case plays the click sound and loads
            // one array together with its matching tab index.
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                updateTabOutlines(checkedId);
                switch (checkedId) {
                    case R.id.rb_help1:
                        SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
                        ((HelpTopicAdapter) listView.getAdapter()).updateData(topics[0], 0);
                        // Resetting to row 0 makes each tab open at its top instead of at the
                        // previous tab's scroll position.
                        listView.setSelection(0);
                        break;
                    case R.id.rb_help2:
                        SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
                        ((HelpTopicAdapter) listView.getAdapter()).updateData(topics[1], 1);
                        listView.setSelection(0);
                        break;
                    case R.id.rb_help3:
                        SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
                        ((HelpTopicAdapter) listView.getAdapter()).updateData(topics[2], 2);
                        listView.setSelection(0);
                        break;
                }
            }
        });
    }

    /**
     * overridePendingTransition, called right after finish, plays no enter animation and runs
     * intoright on the closing screen.
     */
    private void closeHelp() {
        finish();
        overridePendingTransition(0, R.anim.intoright);
    }

    public static Help getInstance() {
        return instance;
    }

    /**
     * On KitKat and later, it sets the flag value 5894 and sets it again whenever a visibility
     * change clears SYSTEM_UI_FLAG_FULLSCREEN. onWindowFocusChanged restores the same value when
     * focus returns.
     */
    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
        }
    }

    /**
     * Walks all three tabs, so the previously chosen tab goes back to blue and only checkedId
     * turns orange. Each tab view must be a RadioButtonOutline, or the cast fails.
     */
    private void updateTabOutlines(int checkedId) {
        int[] tabIds = {R.id.rb_help1, R.id.rb_help2, R.id.rb_help3};
        for (int i = 0; i < tabIds.length; i++) {
            if (checkedId == tabIds[i]) {
                ((RadioButtonOutline) findViewById(tabIds[i])).setOutlineColor(getResources().getColor(R.color.StrokOrange));
            } else {
                ((RadioButtonOutline) findViewById(tabIds[i])).setOutlineColor(getResources().getColor(R.color.StrokBlue));
            }
        }
    }

    /**
     * Every size comes from GameUtils scale helpers, and widths are derived from heights by fixed
     * ratios so images keep their shape. For example, a titleHeight of 60 gives a width of 60 *
     * 158 / 30 = 316.
     */
    @SuppressLint({"WrongViewCast", "CutPasteId"})
    private void layoutViews() {
        ((LinearLayout.LayoutParams) findViewById(R.id.frmtitle).getLayoutParams()).height = GameUtils.scaleHeight(50);
        int titleHeight = GameUtils.scaleHeight(30);
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) findViewById(R.id.tvTitle).getLayoutParams();
        titleParams.width = (titleHeight * 158) / 30;
        titleParams.height = titleHeight;
        int closeHeight = GameUtils.scaleHeight(48);
        FrameLayout.LayoutParams closeParams = (FrameLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams();
        // With closeHeight = 96, the close button is 220 wide.
        closeParams.width = (closeHeight * 110) / 48;
        closeParams.height = closeHeight;
        FrameLayout.LayoutParams separatorParams = (FrameLayout.LayoutParams) findViewById(R.id.imgSep).getLayoutParams();
        separatorParams.width = GameUtils.scaleHorizontal(7);
        // The negative top margin shifts the separator upward.
        separatorParams.topMargin = GameUtils.scaleHeight(-15);
        ((FrameLayout.LayoutParams) findViewById(R.id.rg_help).getLayoutParams()).leftMargin = GameUtils.scaleHorizontal(10);
        RadioButton tab1 = findViewById(R.id.rb_help1);
        GameUiUtils.applyTextStyle(16, tab1, -0.02f);
        tab1.setPadding(0, 0, GameUtils.scaleHorizontal(9), GameUtils.scaleHeight(5));
        int tabHeight = GameUtils.scaleHeight(41);
        LinearLayout.LayoutParams tab1Params = (LinearLayout.LayoutParams) tab1.getLayoutParams();
        // With tabHeight = 82, each tab is 230 x 82 with a 30 bottom margin. The three tabs repeat
        // identical sizing.
        tab1Params.width = (tabHeight * 115) / 41;
        tab1Params.bottomMargin = (tabHeight * 15) / 41;
        tab1Params.height = tabHeight;
        RadioButton tab2 = findViewById(R.id.rb_help2);
        GameUiUtils.applyTextStyle(16, tab2, -0.02f);
        tab2.setPadding(0, 0, GameUtils.scaleHorizontal(9), GameUtils.scaleHeight(5));
        LinearLayout.LayoutParams tab2Params = (LinearLayout.LayoutParams) tab2.getLayoutParams();
        tab2Params.width = (tabHeight * 115) / 41;
        tab2Params.bottomMargin = (tabHeight * 15) / 41;
        tab2Params.height = tabHeight;
        RadioButton tab3 = findViewById(R.id.rb_help3);
        GameUiUtils.applyTextStyle(16, tab3, -0.02f);
        tab3.setPadding(0, 0, GameUtils.scaleHorizontal(9), GameUtils.scaleHeight(5));
        LinearLayout.LayoutParams tab3Params = (LinearLayout.LayoutParams) tab3.getLayoutParams();
        tab3Params.width = (tabHeight * 115) / 41;
        tab3Params.bottomMargin = (tabHeight * 15) / 41;
        tab3Params.height = tabHeight;
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) findViewById(R.id.frmheader).getLayoutParams();
        int headerHeight = GameUtils.scaleHeight(44);
        headerParams.height = headerHeight;
        // The margin is negative, and Java division truncates toward zero. With headerHeight = 50,
        // -300 / 44 gives -6.
        headerParams.leftMargin = (headerHeight * -6) / 44;
        // With a headerHeight of 88, the top margin is 880 / 44 = 20 and the right margin is 88 /
        // 44 = 2.
        headerParams.topMargin = (headerHeight * 10) / 44;
        headerParams.rightMargin = (headerHeight * 1) / 44;
        FrameLayout.LayoutParams imgTitleParams = (FrameLayout.LayoutParams) findViewById(R.id.imgTitle).getLayoutParams();
        int imgTitleHeight = GameUtils.scaleHeight(30);
        imgTitleParams.height = imgTitleHeight;
        // The width is four times the height, so a height of 60 gives a width of 240 and a left
        // margin of 2.
        imgTitleParams.width = (imgTitleHeight * 120) / 30;
        imgTitleParams.leftMargin = (imgTitleHeight * 1) / 30;
        ((LinearLayout.LayoutParams) findViewById(R.id.listView).getLayoutParams()).setMargins(GameUtils.scaleHorizontal(20), GameUtils.scaleHeight(10), GameUtils.scaleHorizontal(40), 0);
        // The close button plays the click sound and then closes through closeHelp, the screen's
        // only exit.
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
                closeHelp();
            }
        });
        ListView listView = findViewById(R.id.listView);
        // Together, these two calls remove the separator lines between rows.
        listView.setDivider(null);
        listView.setDividerHeight(0);
    }

    /**
     * On API level 26 only, the Transparen11 style is applied to the theme before super.onCreate
     * and setContentView.
     */
    protected void onCreate(Bundle bundle) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(bundle);
        setContentView(R.layout.layout_help);
        // If the activity is unusable, onCreate stops after setContentView, leaving instance unset
        // and no tabs, sizes or close handler set up.
        if (GameUtils.isActivityUnusable(this)) {
            return;
        }
        instance = this;
        hideSystemUi();
        this.openedFromGame = getIntent().getBooleanExtra("ifp", false);
        setupTopics();
        layoutViews();
    }

    protected void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * Registers this activity as GameUtils.currentActivity on each resume, and resumes background
     * music only when the screen was not opened with the "ifp" extra set to true.
     */
    protected void onResume() {
        super.onResume();
        if (!GameUtils.isActivityUnusable(this)) {
            GameUtils.currentActivity = this;
            if (!this.openedFromGame) {
                SoundManager.resumeBackgroundMusic();
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * Because super is not called, the system back key neither finishes the activity nor plays a
     * transition.
     */
    public void onBackPressed() {
        // Closed from UI navigation buttons only.
    }

    /**
     * As an inner class of Help, its findViewById and getResources calls resolve to the activity,
     * which lets getView change the header image. isEnabled returns false for every position, so
     * rows cannot be tapped or selected.
     */
    public class HelpTopicAdapter extends BaseAdapter {
        private Activity activity;
        private Context context;
        private ArrayList<String> items;
        private int selectedTab = 0;


        HelpTopicAdapter(Activity activity, String[] topics) {
            this.activity = activity;
            context = activity.getApplicationContext();
            // Copies into a new list, so later changes to topics are not seen through
            // Arrays.asList.
            items = new ArrayList<>(Arrays.asList(topics));
        }

        /**
         * Replaces the list instead of editing it, and notifyDataSetChanged makes the ListView
         * redraw the rows. The tab value must match the array's index in setupTopics, or rows get
         * the wrong heading positions.
         */
        void updateData(String[] topics, int tab) {
            selectedTab = tab;
            items = new ArrayList<>(Arrays.asList(topics));
            notifyDataSetChanged();
        }

        public boolean isEnabled(int position) {
            return false;
        }


        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused, so each row is
            // styled from scratch. All three parts start GONE, and one branch below shows either
            // the title or the bullet with its content.
            View row = LayoutInflater.from(context).inflate(R.layout.item_help, null, false);
            TextView titleText = row.findViewById(R.id.textViewTitle);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(22));
            titleText.setTypeface(GamePreferences.fontRegular);
            titleText.setTextColor(getResources().getColor(R.color.Yellow_dark));
            TextView contentText = row.findViewById(R.id.textViewContent);
            GameUiUtils.applyTextStyle(16, contentText, -0.01f);
            contentText.setTextColor(getResources().getColor(R.color.white));
            ImageView bullet = row.findViewById(R.id.bullet);
            ((LinearLayout.LayoutParams) bullet.getLayoutParams()).height = GameUtils.scaleHeight(15);
            ((LinearLayout.LayoutParams) bullet.getLayoutParams()).width = GameUtils.scaleHeight(15);
            ((LinearLayout.LayoutParams) bullet.getLayoutParams()).topMargin = GameUtils.scaleHeight(4);
            ((LinearLayout.LayoutParams) bullet.getLayoutParams()).rightMargin = GameUtils.scaleHorizontal(3);
            titleText.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
            bullet.setVisibility(View.GONE);
            // selectedTab chooses the heading positions: tab 0 has only row 0, tab 1 uses 0, 3, 6,
            // 9, 11, 13, 15 and 17, and tab 2 uses 0, 2, 4, 6 and 8. Other rows are bullet text,
            // and any other tab value leaves the row blank.
            if (selectedTab != 0) {
                if (selectedTab != 1) {
                    if (selectedTab == 2) {
                        if (!(position == 0 || position == 2 || position == 4 || position == 6 || position == 8)) {
                            contentText.setVisibility(View.VISIBLE);
                            bullet.setVisibility(View.VISIBLE);
                            contentText.setText(items.get(position));
                            ((ImageView) findViewById(R.id.imgTitle)).setImageResource(R.drawable.txt_scoring);
                        } else {
                            // Row 0's text is set, but its title stays GONE, both here and in tab
                            // 1.
                            if (position != 0) {
                                titleText.setVisibility(View.VISIBLE);
                            }
                            titleText.setText(items.get(position));
                            ((ImageView) findViewById(R.id.imgTitle)).setImageResource(R.drawable.txt_scoring);
                        }
                    }
                } else if (position == 0 || position == 3 || position == 6 || position == 9 || position == 11 || position == 13 || position == 15 || position == 17) {
                    if (position != 0) {
                        titleText.setVisibility(View.VISIBLE);
                    }
                    titleText.setText(items.get(position));
                    ((ImageView) findViewById(R.id.imgTitle)).setImageResource(R.drawable.txt_play);
                } else {
                    contentText.setVisibility(View.VISIBLE);
                    bullet.setVisibility(View.VISIBLE);
                    contentText.setText(items.get(position));
                    ((ImageView) findViewById(R.id.imgTitle)).setImageResource(R.drawable.txt_play);
                }
                return row;
            } else if (position == 0) {
                // This is always false because position is 0 here, so row 0 of tab 0 is never shown.
                if (position != 0) {
                    titleText.setVisibility(View.VISIBLE);
                }
                titleText.setText(items.get(position));
                ((ImageView) findViewById(R.id.imgTitle)).setImageResource(R.drawable.txt_about);
                return row;
            } else {
                contentText.setVisibility(View.VISIBLE);
                bullet.setVisibility(View.VISIBLE);
                contentText.setText(items.get(position));
                ((ImageView) findViewById(R.id.imgTitle)).setImageResource(R.drawable.txt_about);
            }
            return row;
        }

    }

}
