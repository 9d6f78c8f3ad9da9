package com.dorlario.ginrummy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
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

    public static Help instance;
    private boolean openedFromGame;

    /**
     * The position of each string within its row decides its look in HelpTopicAdapter.getView,
     * which hard-codes the header positions per tab. Reordering, adding or removing entries here
     * means updating those index checks too.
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
        // Starts on the first tab. The adapter's selectedTab defaults to 0, which matches
        // topics[0].
        listView.setAdapter(new HelpTopicAdapter(this, topics[0]));
        listView.smoothScrollToPosition(0);
        ((RadioGroup) findViewById(R.id.rg_help)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Outlines are recoloured only on a change, so the look before the first tap comes
                // from the layout.
                updateTabOutlines(i);
                switch (i) {
                    case R.id.rb_help1:
                        SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
                        ((HelpTopicAdapter) listView.getAdapter()).updateData(topics[0], 0);
                        // Jumps back to the top so a new tab does not open at the old scroll
                        // position.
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
     * The exit transition must be set right after finish() to apply to this close. The 0 means no
     * enter animation for the screen underneath.
     */
    private void closeHelp() {
        finish();
        overridePendingTransition(0, R.anim.intoright);
    }

    /**
     * Null before onCreate finishes setup, when onCreate returned early, and after onDestroy.
     */
    public static Help getInstance() {
        return instance;
    }

    private void hideSystemUi() {
        if (Build.VERSION.SDK_INT >= 19) {
            // The same flag set is written here, in the listener below and in
            // onWindowFocusChanged. Keep all three in step.
            getWindow().getDecorView().setSystemUiVisibility(5894);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                public void onSystemUiVisibilityChange(int i) {
                    // Whenever the system clears the tested bit, the full flag set is re-applied.
                    if ((i & 4) == 0) {
                        decorView.setSystemUiVisibility(5894);
                    }
                }
            });
        }
    }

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
     * Each size is derived from one scaled base, keeping the design aspect ratio through integer
     * division. For example, with scaleWidth(30) = 60, the title is 316 x 60.
     */
    @SuppressLint({"WrongViewCast", "CutPasteId"})
    private void layoutViews() {
        ((LinearLayout.LayoutParams) findViewById(R.id.frmtitle).getLayoutParams()).height = GameUtils.scaleHeight(50);
        int d = GameUtils.scaleHeight(30);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.tvTitle).getLayoutParams();
        layoutParams.width = (d * 158) / 30;
        layoutParams.height = d;
        int d2 = GameUtils.scaleHeight(48);
        FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams();
        // With d2 = 96, the close button is 220 wide.
        layoutParams2.width = (d2 * 110) / 48;
        layoutParams2.height = d2;
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) findViewById(R.id.imgSep).getLayoutParams();
        layoutParams3.width = GameUtils.scaleHorizontal(7);
        layoutParams3.topMargin = GameUtils.scaleHeight(-15);
        ((FrameLayout.LayoutParams) findViewById(R.id.rg_help).getLayoutParams()).leftMargin = GameUtils.scaleHorizontal(10);
        RadioButton radioButton = (RadioButton) findViewById(R.id.rb_help1);
        GameUiUtils.applyTextStyle(16, radioButton, -0.02f);
        radioButton.setPadding(0, 0, GameUtils.scaleHorizontal(9), GameUtils.scaleHeight(5));
        int d3 = GameUtils.scaleHeight(41);
        LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) radioButton.getLayoutParams();
        // With d3 = 82, each tab is 230 x 82 with a 30 bottom margin. The three tabs repeat
        // identical sizing.
        layoutParams4.width = (d3 * 115) / 41;
        layoutParams4.bottomMargin = (d3 * 15) / 41;
        layoutParams4.height = d3;
        RadioButton radioButton2 = (RadioButton) findViewById(R.id.rb_help2);
        GameUiUtils.applyTextStyle(16, radioButton2, -0.02f);
        radioButton2.setPadding(0, 0, GameUtils.scaleHorizontal(9), GameUtils.scaleHeight(5));
        LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) radioButton2.getLayoutParams();
        layoutParams5.width = (d3 * 115) / 41;
        layoutParams5.bottomMargin = (d3 * 15) / 41;
        layoutParams5.height = d3;
        RadioButton radioButton3 = (RadioButton) findViewById(R.id.rb_help3);
        GameUiUtils.applyTextStyle(16, radioButton3, -0.02f);
        radioButton3.setPadding(0, 0, GameUtils.scaleHorizontal(9), GameUtils.scaleHeight(5));
        LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) radioButton3.getLayoutParams();
        layoutParams6.width = (d3 * 115) / 41;
        layoutParams6.bottomMargin = (d3 * 15) / 41;
        layoutParams6.height = d3;
        LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) findViewById(R.id.frmheader).getLayoutParams();
        int d4 = GameUtils.scaleHeight(44);
        layoutParams7.height = d4;
        // The margin is negative, and Java division truncates toward zero. With d4 = 50, -300 / 44
        // gives -6.
        layoutParams7.leftMargin = (d4 * -6) / 44;
        layoutParams7.topMargin = (d4 * 10) / 44;
        layoutParams7.rightMargin = (d4 * 1) / 44;
        FrameLayout.LayoutParams layoutParams8 = (FrameLayout.LayoutParams) findViewById(R.id.imgTitle).getLayoutParams();
        int d5 = GameUtils.scaleHeight(30);
        layoutParams8.height = d5;
        layoutParams8.width = (d5 * 120) / 30;
        layoutParams8.leftMargin = (d5 * 1) / 30;
        ((LinearLayout.LayoutParams) findViewById(R.id.listView).getLayoutParams()).setMargins(GameUtils.scaleHorizontal(20), GameUtils.scaleHeight(10), GameUtils.scaleHorizontal(40), 0);
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
                closeHelp();
            }
        });
        ListView listView = findViewById(R.id.listView);
        // Both calls together remove the row separators; the spacing comes from the row layout.
        listView.setDivider(null);
        listView.setDividerHeight(0);
    }

    protected void onCreate(Bundle bundle) {
        // Applied only on API 26, and before setContentView so the inflated layout sees the style.
        if (Build.VERSION.SDK_INT == 26) {
            getTheme().applyStyle(R.style.Transparen11, true);
        }
        super.onCreate(bundle);
        setContentView(R.layout.layout_help);
        // If the activity is unusable, setup is skipped and instance stays unset.
        if (GameUtils.isActivityUnusable(this)) {
            return;
        }
        instance = this;
        hideSystemUi();
        // A missing extra counts as not opened from a game, which lets onResume restart background
        // music.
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

    protected void onResume() {
        super.onResume();
        if (!GameUtils.isActivityUnusable(this)) {
            GameUtils.currentActivity = this;
            if (!this.openedFromGame) {
                SoundManager.resumeBackgroundMusic();
            }
        }
    }

    public void onWindowFocusChanged(boolean z) {
        super.onWindowFocusChanged(z);
        // Focus regained, for example after a dialog, so the flags are re-applied.
        if (Build.VERSION.SDK_INT >= 19 && z) {
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }

    /**
     * Back is swallowed on purpose. The screen closes only through btnClose.
     */
    public void onBackPressed() {
        // Closed from UI navigation buttons only.
    }

    /**
     * Read-only list for the help tabs. Each row is either a yellow header or a bulleted white
     * paragraph, chosen by selectedTab and position.
     */
    public class HelpTopicAdapter extends BaseAdapter {
        private Activity activity;
        private Context context;
        private ArrayList<String> items;
        private int selectedTab = 0;


        HelpTopicAdapter(Activity activity2, String[] strArr) {
            activity = activity2;
            context = activity2.getApplicationContext();
            // Copies into a new list, so later changes to strArr are not seen through
            // Arrays.asList.
            items = new ArrayList<>(Arrays.asList(strArr));
        }

        /**
         * The list and tab index are replaced together before notifyDataSetChanged, so getView
         * never pairs one tab's strings with another tab's header positions.
         */
        void updateData(String[] strArr, int i) {
            selectedTab = i;
            items = new ArrayList<>(Arrays.asList(strArr));
            notifyDataSetChanged();
        }

        /**
         * Rows cannot be clicked or highlighted.
         */
        public boolean isEnabled(int i) {
            return false;
        }


        public int getCount() {
            return items.size();
        }

        public Object getItem(int i) {
            return items.get(i);
        }

        /**
         * Every row reports id 0.
         */
        public long getItemId(int i) {
            return 0;
        }


        /**
         * A new row is inflated on every call; convertView is ignored. Each call also sets the
         * activity's imgTitle image for the current tab.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            View view2 = LayoutInflater.from(context).inflate(R.layout.item_help, null, false);
            TextView textView = (TextView) view2.findViewById(R.id.textViewTitle);
            textView.setTextSize(0, GameUtils.scaleHeight(22));
            textView.setTypeface(GamePreferences.fontRegular);
            textView.setTextColor(getResources().getColor(R.color.Yellow_dark));
            TextView textView2 = (TextView) view2.findViewById(R.id.textViewContent);
            GameUiUtils.applyTextStyle(16, textView2, -0.01f);
            textView2.setTextColor(getResources().getColor(R.color.white));
            ImageView imageView = (ImageView) view2.findViewById(R.id.bullet);
            ((LinearLayout.LayoutParams) imageView.getLayoutParams()).height = GameUtils.scaleHeight(15);
            ((LinearLayout.LayoutParams) imageView.getLayoutParams()).width = GameUtils.scaleHeight(15);
            ((LinearLayout.LayoutParams) imageView.getLayoutParams()).topMargin = GameUtils.scaleHeight(4);
            ((LinearLayout.LayoutParams) imageView.getLayoutParams()).rightMargin = GameUtils.scaleHorizontal(3);
            // Everything starts hidden, and each branch shows only what its row needs.
            textView.setVisibility(View.GONE);
            textView2.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);
            int i2 = selectedTab;
            if (i2 != 0) {
                if (i2 != 1) {
                    if (i2 == 2) {
                        // In tab 2, even positions 0 to 8 are headers and odd positions are
                        // bullets.
                        if (!(i == 0 || i == 2 || i == 4 || i == 6 || i == 8)) {
                            textView2.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.VISIBLE);
                            textView2.setText(items.get(i));
                            ((ImageView) findViewById(R.id.imgTitle)).setImageResource(R.drawable.txt_scoring);
                        } else {
                            // Position 0 gets its text but stays hidden; the tab's title image
                            // stands in for it. The same rule holds in tabs 0 and 1.
                            if (i != 0) {
                                textView.setVisibility(View.VISIBLE);
                            }
                            textView.setText(items.get(i));
                            ((ImageView) findViewById(R.id.imgTitle)).setImageResource(R.drawable.txt_scoring);
                        }
                    }
                } else if (i == 0 || i == 3 || i == 6 || i == 9 || i == 11 || i == 13 || i == 15 || i == 17) {
                    if (i != 0) {
                        textView.setVisibility(View.VISIBLE);
                    }
                    textView.setText(items.get(i));
                    ((ImageView) findViewById(R.id.imgTitle)).setImageResource(R.drawable.txt_play);
                } else {
                    textView2.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.VISIBLE);
                    textView2.setText(items.get(i));
                    ((ImageView) findViewById(R.id.imgTitle)).setImageResource(R.drawable.txt_play);
                }
                return view2;
            } else if (i == 0) {
                // This is always false because i is 0 here, so row 0 of tab 0 is never shown.
                if (i != 0) {
                    textView.setVisibility(View.VISIBLE);
                }
                textView.setText(items.get(i));
                ((ImageView) findViewById(R.id.imgTitle)).setImageResource(R.drawable.txt_about);
                return view2;
            } else {
                textView2.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);
                textView2.setText(items.get(i));
                ((ImageView) findViewById(R.id.imgTitle)).setImageResource(R.drawable.txt_about);
            }
            return view2;
        }

    }

}
