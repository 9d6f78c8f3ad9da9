/*
 * Shows a grid of achievements or daily quests, each row showing progress toward a goal and a coin
 * and diamond reward that can be claimed once. onCreate reads the "isAchievements" extra and sizes
 * the screen, then loadQuestData fills parallel arrays from GamePreferences and attaches
 * AchievementAdapter, which builds each row from them and turns row 1 into a native ad slot. A
 * plain claim opens a ChestRewardDialog whose collect step saves the claim and adds the reward.
 * The 2x claim stores the row's reward and views in fields, then shows a rewarded ad before
 * showRewardDialog pays double. Rows below 100 percent instead close the screen and message
 * HomeScreen.
 */
package com.dorlario.ginrummy;

import GoogleClasses.AdCallback;
import GoogleClasses.NativeAdCallback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ironsource.mediationsdk.IronSource;

import app.dialog.CollectCallback;

import app.popup.ChestRewardDialog;

import org.json.JSONObject;

import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.SoundManager;

/**
 * Row data lives in parallel arrays that must all have the same length as titles, since the
 * adapter reports titles.length rows and indexes every array by row position.
 */
public class AchivementClass extends Activity {
    String[] titles;
    String[] descriptions;
    long[] coinRewards;
    long[] diamondRewards;
    /**
     * Progress per row in percent; a value of 100 or more makes a row claimable, and the value is
     * truncated to int when shown in the progress bar.
     */
    float[] progressPercents;
    /**
     * True for rows already claimed, loaded from GamePreferences and set in memory by
     * saveClaimState so rows built later show the completed text.
     */
    boolean[] completedFlags;
    /**
     * Selects which data set loadQuestData builds and which claim flags saveClaimState writes;
     * true means achievements, false means daily quests.
     */
    boolean isAchievement;
    /**
     * Single, not yet doubled, coin reward of the row whose 2x button was pressed last, read by
     * showRewardDialog after the ad callback.
     */
    long pendingCoins = 0;
    /**
     * Row position captured by the 2x click and used by showRewardDialog to record the claim.
     */
    int selectedIndex = 0;
    /**
     * Single diamond reward for the pending doubled claim, narrowed from the long array value to
     * int.
     */
    int pendingDiamonds = 0;
    /**
     * Views of the row that started the doubled claim, kept so showRewardDialog can hide its
     * buttons and show the completed text once the ad has been watched.
     */
    Button claimButton;
    Button claim2xButton;
    TextView statusText;

    /**
     * Fills an inflated NativeAdView from a loaded ad, or shows its progress indicator when the ad
     * is null. Sizes derive from GameUtils.scaleSize with fixed aspect ratios.
     */
    private void populateNativeAd(
            NativeAd nativeAd,
            NativeAdView adView) {
        if (nativeAd != null) {
            adView.findViewById(R.id.frm_main).setVisibility(View.VISIBLE);
            adView.findViewById(R.id.prsAd).setVisibility(View.GONE);

            FrameLayout.LayoutParams frameLParam1 = (FrameLayout.LayoutParams) adView.findViewById(R.id.prsAd).getLayoutParams();
            frameLParam1.height = frameLParam1.width = GameUtils.scaleSize(30);

            FrameLayout.LayoutParams frameLParam = (FrameLayout.LayoutParams) adView.findViewById(R.id.frm_main).getLayoutParams();
            // Height and width are first set equal, then width is recomputed from height, giving a
            // 580:65 strip; if scaleSize(65) returns 130, the width is 130 * 580 / 65 = 1160.
            frameLParam.height = frameLParam.width = GameUtils.scaleSize(65);
            frameLParam.width = frameLParam.height * 580 / 65;


            LinearLayout.LayoutParams lineatParam = (LinearLayout.LayoutParams) adView.findViewById(R.id.lintext).getLayoutParams();
            lineatParam.setMargins(GameUtils.scaleSize(5), GameUtils.scaleSize(2), GameUtils.scaleSize(5), GameUtils.scaleSize(3));

            lineatParam = (LinearLayout.LayoutParams) adView.findViewById(R.id.tv_ad).getLayoutParams();
            lineatParam.height = lineatParam.width = GameUtils.scaleSize(17);
            // Integer arithmetic truncates; a height scaled to 34 gives a width of 34 * 22 / 17 =
            // 44.
            lineatParam.width = lineatParam.height * 22 / 17;

            lineatParam = (LinearLayout.LayoutParams) adView.findViewById(R.id.ad_app_icon).getLayoutParams();
            lineatParam.height = lineatParam.width = GameUtils.scaleSize(50);
            // Side margins scale with the icon: at a height of 50 the left margin is 3 and the
            // right margin 5.
            lineatParam.leftMargin = lineatParam.height * 3 / 50;
            lineatParam.rightMargin = lineatParam.height * 5 / 50;


            lineatParam = (LinearLayout.LayoutParams) adView.findViewById(R.id.ad_call_to_action).getLayoutParams();
            lineatParam.height = lineatParam.width = GameUtils.scaleSize(40);
            lineatParam.width = lineatParam.height * 120 / 40;

            ((android.widget.TextView) adView.findViewById(R.id.tv_ad)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(10));
            ((android.widget.TextView) adView.findViewById(R.id.ad_headline)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(13));
            ((Button) adView.findViewById(R.id.ad_call_to_action)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(15));
            ((android.widget.TextView) adView.findViewById(R.id.ad_store)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(12));


            // Registering each asset view with NativeAdView lets the Google Mobile Ads SDK
            // attribute clicks and impressions to it; the getters below read back these same
            // views.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            // The icon, call to action and star rating may be null, so each view is hidden when
            // its asset is missing and made visible otherwise.
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);

            }
            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.GONE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

            }
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.GONE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);

            }
            // The ad is bound last, after every asset view has been registered and filled.
            adView.setNativeAd(nativeAd);

        } else {
            // Without an ad the progress indicator shows and the content frame is INVISIBLE, so it
            // still keeps its space in the layout.
            adView.findViewById(R.id.prsAd).setVisibility(View.VISIBLE);
            adView.findViewById(R.id.frm_main).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds one grid row per entry of the parallel arrays; both item and id are the row position.
     */
    private class AchievementAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and fully rebuilt from the arrays, so button
            // text, visibility and completion come only from titles, progressPercents and
            // completedFlags at that moment.
            View item = getLayoutInflater().inflate(R.layout.item_achivements, parent, false);
            int mainOuterFrame_H = 0, mainOuterFrame_W = 0;
            mainOuterFrame_H = GameUtils.scaleSize(65);
            // The row frame keeps a 580:65 ratio with a top margin of 10/65 of its height; the
            // native ad frame below gets the same size so row 1 lines up with the others.
            mainOuterFrame_W = mainOuterFrame_H * 580 / 65;
            LinearLayout.LayoutParams frameLParamsMain_outerFrame = (LinearLayout.LayoutParams) item.findViewById(R.id.mainOuterFrame).getLayoutParams();
            frameLParamsMain_outerFrame.width = mainOuterFrame_W;
            frameLParamsMain_outerFrame.height = mainOuterFrame_H;
            frameLParamsMain_outerFrame.topMargin = mainOuterFrame_H * 10 / 65;
            item.findViewById(R.id.mainOuterFrame).setPadding(0, 0, 0, GameUtils.scaleSize(3));

            int frmNative_H = 0, frmNative_W = 0;
            frmNative_H = GameUtils.scaleSize(65);
            frmNative_W = frmNative_H * 580 / 65;
            LinearLayout.LayoutParams frameLParams_frmNative = (LinearLayout.LayoutParams) item.findViewById(R.id.frmNative).getLayoutParams();
            frameLParams_frmNative.width = frmNative_W;
            frameLParams_frmNative.height = frmNative_H;
            frameLParams_frmNative.topMargin = frmNative_H * 10 / 65;


            int cup_H = 0, cup_W = 0;
            cup_H = GameUtils.scaleSize(38);
            // The cup icon is 42:38 wide to high, with a left margin of 8/38 of its height.
            cup_W = cup_H * 42 / 38;
            LinearLayout.LayoutParams frameLParamsCup = (LinearLayout.LayoutParams) item.findViewById(R.id.iv_Cup).getLayoutParams();
            frameLParamsCup.width = cup_W;
            frameLParamsCup.height = cup_H;
            frameLParamsCup.leftMargin = cup_H * 8 / 38;

            TextView tvTitle = item.findViewById(R.id.tv_Title);
            tvTitle.setTypeface(GamePreferences.fontBold);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(13));
            tvTitle.setText(titles[position].toUpperCase());

            TextView tvDescription = item.findViewById(R.id.tv_Description);
            tvDescription.setTypeface(GamePreferences.fontBold);
            tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(11));
            tvDescription.setText(descriptions[position]);

            ProgressBar progressBar = item.findViewById(R.id.progressBar);
            LinearLayout.LayoutParams frameLParamsPB = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
            frameLParamsPB.height = GameUtils.scaleSize(10);
            // The progress bar is 18 times as wide as it is high, with top and bottom margins of a
            // fifth of its height.
            frameLParamsPB.width = frameLParamsPB.height * 180 / 10;
            frameLParamsPB.topMargin = frameLParamsPB.bottomMargin = frameLParamsPB.height * 2 / 10;
            progressBar.setPadding(GameUtils.scaleHorizontal(10), 0, GameUtils.scaleHorizontal(10), 0);
            // The float percent is truncated, so 66.67 shows as 66.
            progressBar.setProgress((int) progressPercents[position]);

            int linCoin_H = 0, linCoin_W = 0;
            linCoin_H = GameUtils.scaleSize(47);
            linCoin_W = linCoin_H * 46 / 47;
            LinearLayout.LayoutParams frameLParamsLinCoin = (LinearLayout.LayoutParams) item.findViewById(R.id.lin_coin).getLayoutParams();
            frameLParamsLinCoin.width = linCoin_W;
            frameLParamsLinCoin.height = linCoin_H;

            int Icon_H = GameUtils.scaleSize(19);
            LinearLayout.LayoutParams frameLParamsIcon = (LinearLayout.LayoutParams) item.findViewById(R.id.iv_coin).getLayoutParams();
            frameLParamsIcon.height = Icon_H;
            frameLParamsIcon.width = Icon_H;
            frameLParamsIcon.bottomMargin = Icon_H * 3 / 19;
            frameLParamsIcon.topMargin = Icon_H * 1 / 19;

            // Coins Reward
            TextView tvCoin = item.findViewById(R.id.tv_coin);
            tvCoin.setTypeface(GamePreferences.fontBold);
            tvCoin.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(12));
            // Reward amounts are shown in the compact text produced by GameUiUtils.formatCompact.
            tvCoin.setText(GameUiUtils.formatCompact(coinRewards[position]));

            // Diamonds Reward
            int linDiam_H = 0, linDiam_W = 0;
            linDiam_H = GameUtils.scaleSize(47);
            linDiam_W = linDiam_H * 46 / 47;

            LinearLayout.LayoutParams frameLParamsLinDiam = (LinearLayout.LayoutParams) item.findViewById(R.id.lin_diam).getLayoutParams();
            frameLParamsLinDiam.width = linDiam_W;
            // The diamond box sits 5/47 of its height to the right of the coin box.
            frameLParamsLinDiam.leftMargin = linDiam_H * 5 / 47;
            frameLParamsLinDiam.height = linDiam_H;

            int IconDiam_H = GameUtils.scaleSize(19);
            LinearLayout.LayoutParams frameLParamsIconDiam = (LinearLayout.LayoutParams) item.findViewById(R.id.iv_diam).getLayoutParams();
            frameLParamsIconDiam.width = IconDiam_H * 22 / 19;
            frameLParamsIconDiam.height = IconDiam_H;
            frameLParamsIconDiam.bottomMargin = IconDiam_H * 1 / 19;
            frameLParamsIconDiam.bottomMargin = IconDiam_H * 3 / 19;

            TextView tvDiam = item.findViewById(R.id.tv_diam);
            tvDiam.setTypeface(GamePreferences.fontBold);
            tvDiam.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(12));
            tvDiam.setText(GameUiUtils.formatCompact(diamondRewards[position]));

            int btnClaim_H = 0, btnClaim_W = 0;
            btnClaim_H = GameUtils.scaleSize(32);
            // Both claim buttons keep a 90:32 ratio.
            btnClaim_W = btnClaim_H * 90 / 32;
            Button btnClaim = item.findViewById(R.id.btn_claim);
            LinearLayout.LayoutParams frameLparamandClaim = (LinearLayout.LayoutParams) btnClaim.getLayoutParams();
            frameLparamandClaim.width = btnClaim_W;
            frameLparamandClaim.height = btnClaim_H;
            frameLparamandClaim.leftMargin = btnClaim_H * 8 / 32;


            btnClaim.setTypeface(GamePreferences.fontBold);
            btnClaim.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(15));
            btnClaim.setPadding(0, 0, 0, GameUtils.scaleSize(5));

            int btnClaim2x_H = 0, btnClaim2x_W = 0;
            btnClaim2x_H = GameUtils.scaleSize(32);
            btnClaim2x_W = btnClaim2x_H * 90 / 32;
            Button btnClaim2X = item.findViewById(R.id.btn_claim_2x);
            LinearLayout.LayoutParams frameLparamandClaim2X = (LinearLayout.LayoutParams) btnClaim2X.getLayoutParams();
            frameLparamandClaim2X.width = btnClaim2x_W;
            frameLparamandClaim2X.height = btnClaim2x_H;
            frameLparamandClaim2X.leftMargin = btnClaim2x_H * 5 / 32;
            frameLparamandClaim2X.rightMargin = btnClaim2x_H * 8 / 32;

            btnClaim2X.setPadding(0, GameUtils.scaleSize(12), 0, 0);
            btnClaim2X.setTypeface(GamePreferences.fontBold);
            btnClaim2X.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(12));
            btnClaim2X.setPadding(GameUtils.scaleHorizontal(25), 0, 0, GameUtils.scaleSize(5));

            TextView completedText = item.findViewById(R.id.txtStatus);
            completedText.setTypeface(GamePreferences.fontBold);
            completedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleSize(18));

            // Each button carries its row position as a tag, which the click listeners read back.
            btnClaim.setTag(position);
            btnClaim2X.setTag(position);

            // Three states: an already claimed row shows the completed text; a row at 100 percent
            // or more offers CLAIM and the 2x claim; any other row shows only a GO button, whose
            // click leaves this screen.
            if (completedFlags[position]) {
                completedText.setVisibility(View.VISIBLE);
                completedText.setText(getResources().getString(R.string._TextComplete));
            } else if (progressPercents[position] >= 100) {
                // A quest with 5 of 5 wins has 5 / 5.0f * 100 = 100.0f and reaches this branch.
                btnClaim.setEnabled(true);
                btnClaim.setClickable(true);
                btnClaim2X.setEnabled(true);
                btnClaim2X.setClickable(true);
                btnClaim.setText("CLAIM");
                btnClaim.setBackgroundResource(R.drawable.click_ac_claim_ac);
                btnClaim2X.setBackgroundResource(R.drawable.click_ac_2x_ac);
                btnClaim.setVisibility(View.VISIBLE);
                btnClaim2X.setVisibility(View.VISIBLE);
                completedText.setVisibility(View.GONE);
            } else {
                btnClaim.setEnabled(true);
                btnClaim.setClickable(true);
                btnClaim2X.setEnabled(true);
                btnClaim2X.setClickable(true);
                btnClaim.setText("GO");
                btnClaim.setVisibility(View.VISIBLE);
                btnClaim2X.setVisibility(View.GONE);
                completedText.setVisibility(View.GONE);
            }

            // Row 1 shows a native ad instead of an entry
            if (position == 1) {
                item.findViewById(R.id.frmNative).setVisibility(View.VISIBLE);
                // The ad frame stays hidden when native ads are disabled in the ad manager, ads
                // have been removed, or the device has no network connection.
                if (!GamePreferences.getInstance().adManager.isNativeAdEnabled() || GamePreferences.isAdsRemoved() || !GamePreferences.isNetworkConnected(AchivementClass.this)) {
                    item.findViewById(R.id.frmNative).setVisibility(View.GONE);
                }
                item.findViewById(R.id.mainOuterFrame).setVisibility(View.GONE);
                FrameLayout frmNative = item.findViewById(R.id.frmNative);

                // Inflated with a null parent so it can be added to frmNative once the ad callback
                // runs.
                @SuppressLint("InflateParams") NativeAdView adView = (NativeAdView)
                        getLayoutInflater().inflate(R.layout.nativead_quest, null);

                // With an ad, the callback fills the view and puts it in the frame; with a null ad
                // it adds the view with its progress indicator showing and its content frame gone.
                GamePreferences.getInstance().adManager.loadNativeAd(new NativeAdCallback() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        if (ad != null) {
                            populateNativeAd(ad, adView);
                            // Clearing the frame first leaves one ad view in it.
                            frmNative.removeAllViews();
                            frmNative.addView(adView);
                        } else {
                            adView.findViewById(R.id.frm_main).setVisibility(View.GONE);
                            adView.findViewById(R.id.prsAd).setVisibility(View.VISIBLE);
                            frmNative.addView(adView);
                        }
                    }
                });

            } else {
                item.findViewById(R.id.frmNative).setVisibility(View.GONE);
                item.findViewById(R.id.mainOuterFrame).setVisibility(View.VISIBLE);

            }
            // The doubled claim stores this row's single reward, position and views in the
            // activity fields, then asks for a rewarded ad; the reward is granted only in
            // showRewardDialog after the ad callback.
            btnClaim2X.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks within 1000 ms of the last accepted one are ignored on any claim
                    // button of any row, because lastClickTime is a single activity field.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
                    lastClickTime = SystemClock.elapsedRealtime();
                    SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
                    selectedIndex = (int) v.getTag();
                    pendingCoins = coinRewards[selectedIndex];
                    // The diamond reward is narrowed from long to int.
                    pendingDiamonds = (int) diamondRewards[selectedIndex];
                    claimButton = btnClaim;
                    claim2xButton = btnClaim2X;
                    statusText = completedText;
                    showRewardedAd();
                }
            });
            // The plain claim acts as GO for unfinished rows and navigates away; for finished rows
            // it marks the row complete and opens the chest dialog with the single reward.
            btnClaim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) return;
                    lastClickTime = SystemClock.elapsedRealtime();
                    SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
                    // Progress below 100 means this is the GO button: the activity closes and
                    // HomeScreen.messageHandler receives what 30 with "iqg" (true when quests are
                    // shown) and "qno" (the row position).
                    if (progressPercents[position] < 100) {
                        finish();
                        overridePendingTransition(0, R.anim.intoright);
                        Message msg = new Message();
                        JSONObject obj = new JSONObject();
                        // JSONObject.put declares the checked JSONException, hence the try block.
                        try {
                            obj.put("iqg", !isAchievement);
                            obj.put("qno", position);
                            msg.obj = obj;
                            msg.what = 30;
                            HomeScreen.messageHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning here keeps the claim steps below from running for an
                        // unfinished row.
                        return;
                    }
                    // The row switches to its completed look before the dialog opens, so its
                    // buttons are gone and cannot be pressed again.
                    btnClaim.setVisibility(View.GONE);
                    btnClaim2X.setVisibility(View.GONE);
                    completedText.setVisibility(View.VISIBLE);
                    completedText.setText(getResources().getString(R.string._TextComplete));

                    int tag = (int) v.getTag();
                    ChestRewardDialog dialog = new ChestRewardDialog(AchivementClass.this);
                    dialog.setCoinReward(coinRewards[tag]);
                    dialog.setDiamondReward(diamondRewards[tag]);
                    dialog.setChestImage(R.drawable.pc_chest_coin_diam);
                    // The claim is saved and the reward added only when the player collects in the
                    // dialog, using the row index from the tag and adding to the current
                    // GamePreferences totals.
                    dialog.setOnCollectListener(new CollectCallback() {
                        @Override
                        public void onCollect(final Dialog dialog) {
                            SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.coinSound);
                            saveClaimState(isAchievement, tag);
                            GamePreferences.setCoins(GamePreferences.getCoins() + coinRewards[tag]);
                            // The diamond sum is cast to int before it is stored.
                            GamePreferences.setDiamonds((int) (GamePreferences.getDiamonds() + diamondRewards[tag]));
                            dialog.dismiss();
                        }
                    });
                    dialog.showAnimated();
                }
            });
            return item;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API level 26 only, an extra theme style is applied before super.onCreate so it takes
        // effect before the window content is created.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) getTheme().applyStyle(R.style.Transparen11, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_achivements);
        // When GameUtils.restartIfStaleProcess returns true, the rest of setup is skipped; the
        // content view has already been set by then.
        if (GameUtils.restartIfStaleProcess(this)) return;
        ImageView ivTitle = findViewById(R.id.iv_title);

        enableImmersiveMode();

        // Defaults to achievements when the extra is missing.
        isAchievement = getIntent().getBooleanExtra("isAchievements", true);
        ivTitle.setImageResource(isAchievement ? R.drawable.title_achievement : R.drawable.title_daily_quest);

        // Layout sizing runs before loadQuestData, which attaches the adapter to the grid sized
        // here.
        setupLayout();
        loadQuestData(isAchievement);
    }

    /**
     * Sizes the header, title image, grid margin and close button from scaled units and wires the
     * close button.
     */
    @SuppressLint("WrongViewCast")
    private void setupLayout() {
        int header_H = GameUtils.scaleSize(50);
        ((LinearLayout.LayoutParams) findViewById(R.id.frmHeader).getLayoutParams()).height = header_H;

        int title_H = GameUtils.scaleSize(30);
        // The title image keeps 206:30 with a top margin of 8/30 of its height; at a height of 60
        // it is 412 wide with a margin of 16.
        int title_W = 206 * title_H / 30;
        FrameLayout.LayoutParams frameLParamsTitle = (FrameLayout.LayoutParams) findViewById(R.id.iv_title).getLayoutParams();
        frameLParamsTitle.width = title_W;
        frameLParamsTitle.height = title_H;
        frameLParamsTitle.topMargin = 8 * title_H / 30;

        LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) findViewById(R.id.llScrollView).getLayoutParams();
        lparam.topMargin = GameUtils.scaleSize(10);


        int btnClose_H = GameUtils.scaleSize(48);
        int btnClose_W = 112 * btnClose_H / 48;
        FrameLayout.LayoutParams frameLParamsBtnClose = (FrameLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams();
        frameLParamsBtnClose.width = btnClose_W;
        frameLParamsBtnClose.height = btnClose_H;

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);

                // Sets HomeScreen.pendingRefresh and requests an interstitial ad before the
                // activity finishes with the slide-out transition.
                HomeScreen.pendingRefresh = true;
                GamePreferences.getInstance().adManager.showInterstitialAd();

                finish();
                overridePendingTransition(0, R.anim.intoright);
            }
        });
    }

    /**
     * Hides the status and navigation bars with sticky immersive flags on API 19 and later.
     */
    private void enableImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            final View decorView = getWindow().getDecorView();
            // When the system bars reappear, which clears the FULLSCREEN bit, the same flags are
            // applied again so the screen returns to full screen.
            decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            });
            // From API 28 the window is kept out of display cutouts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
        }
    }

    /**
     * Builds the parallel arrays for the chosen mode from GamePreferences, then attaches a new
     * adapter and the row layout animation.
     */
    private void loadQuestData(boolean isAchievements) {
        if (!isAchievements) {
            // Quest mode has 11 entries; index 1 is a placeholder with zero progress, zero rewards
            // and a false claim flag, and is shown as the ad row.
            titles = new String[]
                    {"Win Game in Classic Gin", "null", "Win Game in Straight Gin", "Win Game in Oklahoma Gin", "Win Game in Hollywood Gin", "Knock", "GIN", "Big Gin", "Spin the wheel", "Watch Video", "Complete all the daily quest"};
            // Each quest counts up to 5, so progress is count / 5.0f * 100; 3 wins give 60.
            progressPercents = new float[]{

                    (GamePreferences.getQuestClassicWins() / 5.0f) * 100,
                    0,
                    (GamePreferences.getQuestStraightWins() / 5.0f) * 100,
                    (GamePreferences.getQuestOklahomaWins() / 5.0f) * 100,
                    (GamePreferences.getQuestHollywoodWins() / 5.0f) * 100,
                    (GamePreferences.getQuestKnockWins() / 5.0f) * 100,
                    (GamePreferences.getQuestGinCount() / 5.0f) * 100,
                    (GamePreferences.getQuestBigGinCount() / 5.0f) * 100,
                    (GamePreferences.getQuestSpinCount() / 5.0f) * 100,
                    (GamePreferences.getQuestVideoCount() / 5.0f) * 100,
                    0

            };

            // The last quest tracks how many of the others are done
            int questsDone = 0;
            // Only the first 10 entries are checked, leaving out the final quest, and only values
            // of exactly 100 count; index 1 is always 0, so at most 9 quests can be done.
            for (int i = 0; i < progressPercents.length - 1; i++) {
                if (progressPercents[i] == 100) {
                    questsDone++;
                }
            }
            // With 3 quests done, 3 / 9.0f * 100 = 33.33, shown as 33; all 9 give 100 and make the
            // final quest claimable.
            progressPercents[progressPercents.length - 1] = (questsDone / 9.0f) * 100;

            descriptions = new String[]{
                    "(Completed " + GamePreferences.getQuestClassicWins() + " of 5)",
                    "null",
                    "(Completed " + GamePreferences.getQuestStraightWins() + " of 5)",
                    "(Completed " + GamePreferences.getQuestOklahomaWins() + " of 5)",
                    "(Completed " + GamePreferences.getQuestHollywoodWins() + " of 5)",
                    "Knock and win" + "(Completed " + GamePreferences.getQuestKnockWins() + " of 5)",
                    "Go with a gin" + "(Completed " + GamePreferences.getQuestGinCount() + " of 5)",
                    "Go with a Big Gin" + "(Completed " + GamePreferences.getQuestBigGinCount() + " of 5)",
                    "(Completed " + GamePreferences.getQuestSpinCount() + " of 5)",
                    "(Completed " + GamePreferences.getQuestVideoCount() + " of 5)",
                    "(Completed " + questsDone + " of 9)"};

            // Rewards by quest index; the 2x claim pays twice these amounts.
            coinRewards = new long[]{1000, 0, 1000, 1000, 1500, 1000, 1000, 1500, 500, 500, 2500};

            diamondRewards = new long[]{1, 0, 1, 1, 2, 1, 1, 1, 1, 1, 1};

            // The order must match titles; saveClaimState writes the same flags by the same
            // indices.
            completedFlags = new boolean[]{GamePreferences.isQuestClassicClaimed(), false, GamePreferences.isQuestStraightClaimed(), GamePreferences.isQuestOklahomaClaimed(), GamePreferences.isQuestHollywoodClaimed(), GamePreferences.isQuestKnockClaimed(), GamePreferences.isQuestGinClaimed(), GamePreferences.isQuestBigGinClaimed(), GamePreferences.isQuestSpinClaimed(),
                    GamePreferences.isQuestVideoClaimed(), GamePreferences.isQuestAllClaimed()};


        } else {
            // The level is truncated to int for both the descriptions and the level goals.
            int level = (int) GamePreferences.getLevel();
            // Achievement mode has 19 entries, again with a placeholder at index 1.
            titles = new String[]{"Welcome to Gin Rummy", "NUll",
                    "Win Three Game Row", "Win Five Game Row", "Win Ten Game Row",
                    "Win Games in Classic Gin", "Win Games in Straight Gin", "Win Games in Oklahoma Gin", "Win Games in Hollywood Gin",
                    "KNOCK", "GIN", "BIG GIN", "Get Jackpot", "Reach level 7",
                    "Reach level 25", "Reach level 50", "Watch Video", "Spin the wheel", "Remove Ads"};

            descriptions = new String[]{
                    "Win a game.(" + " Completed " + GamePreferences.getWelcomeWins() + " of 1 )",
                    "NUll",
                    "(" + " Won " + GamePreferences.getThreeRowWins() + " of 3 )",
                    "(" + " Won " + GamePreferences.getFiveRowWins() + " of 5 )",
                    "(" + " Won " + GamePreferences.getTenRowWins() + " of 10 )",
                    "(" + " Won " + GamePreferences.getClassicWins() + " of 100 )",
                    "(" + " Won " + GamePreferences.getStraightWins() + " of 100 )",
                    "(" + " Won " + GamePreferences.getOklahomaWins() + " of 100 )",
                    "(" + " Won " + GamePreferences.getHollywoodWins() + " of 100 )",
                    "Knock and Win " + "(" + " Completed " + GamePreferences.getKnockWins() + " of 100 )",
                    "Go with a gin " + "(" + " Completed " + GamePreferences.getGinCount() + " of 100 )",
                    "Go with a Big Gin " + "(" + " Completed " + GamePreferences.getBigGinCount() + " of 100 )",
                    "(Collect Jackpot " + GamePreferences.getJackpotCount() + " of 100 )",
                    "(" + " Reached " + (level) + " of 7 )",
                    "(" + " Reached " + (level) + " of 25 )",
                    "(" + " Reached " + (level) + " of 50 )",
                    "(" + " Watched " + GamePreferences.getVideoCount() + " of 100 )",
                    "(" + " Completed " + GamePreferences.getSpinCount() + " of 100 )",
                    "Get rid out of ads!" + "(" + " Removed " + GamePreferences.getAdsRemovedCount() + " of 1 )"};

            coinRewards = new long[]{100, 0, 3000, 5000, 10000, 50000, 50000, 50000, 50000, 25000, 35000, 50000, 50000, 2000, 5000, 10000, 25000, 25000, 5000};
            diamondRewards = new long[]{1, 0, 3, 5, 5, 5, 5, 5, 5, 5, 7, 10, 20, 1, 3, 5, 5, 5, 1};

            // Goals of 100 use the raw count as the percent, since count / 100 * 100 equals the
            // count; goals of 1 multiply by 100. Level goals are capped at 100: at level 30 the 7
            // and 25 goals show 100 and the 50 goal shows 60.
            progressPercents = new float[]{
                    GamePreferences.getWelcomeWins() * 100, 0,
                    ((float) GamePreferences.getThreeRowWins() / 3) * 100,
                    ((float) GamePreferences.getFiveRowWins() / 5) * 100,
                    ((float) GamePreferences.getTenRowWins() / 10) * 100,
                    GamePreferences.getClassicWins(),
                    GamePreferences.getStraightWins(),
                    GamePreferences.getOklahomaWins(),
                    GamePreferences.getHollywoodWins(),
                    GamePreferences.getKnockWins(),
                    GamePreferences.getGinCount(),
                    GamePreferences.getBigGinCount(),
                    GamePreferences.getJackpotCount(),
                    level < 7 ? (level / 7.0f) * 100 : 100,
                    level < 25 ? (level / 25.0f) * 100 : 100,
                    level < 50 ? (level / 50.0f) * 100 : 100,
                    GamePreferences.getVideoCount(),
                    GamePreferences.getSpinCount(),
                    GamePreferences.getAdsRemovedCount() * 100};

            completedFlags = new boolean[]{GamePreferences.isWelcomeClaimed(), false, GamePreferences.isThreeRowClaimed(), GamePreferences.isFiveRowClaimed(), GamePreferences.isTenRowClaimed(), GamePreferences.isClassicClaimed(), GamePreferences.isStraightClaimed(), GamePreferences.isOklahomaClaimed(),
                    GamePreferences.isHollywoodClaimed(), GamePreferences.isKnockClaimed(), GamePreferences.isGinClaimed(), GamePreferences.isBigGinClaimed(), GamePreferences.isJackpotClaimed(), GamePreferences.isLevel7Claimed(), GamePreferences.isLevel25Claimed(), GamePreferences.isLevel50Claimed(), GamePreferences.isVideoClaimed(), GamePreferences.isSpinClaimed(), GamePreferences.isRemoveAdsClaimed()};
        }

        // A new adapter is created on each call, and the layout animation runs as rows are first
        // laid out.
        AchievementAdapter achievementAdapter = new AchievementAdapter();
        ((GridView) findViewById(R.id.llScrollView)).setAdapter(achievementAdapter);
        LayoutAnimationController lac = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_intobottom);
        ((GridView) findViewById(R.id.llScrollView)).setLayoutAnimation(lac);
    }

    /**
     * Persists the claim flag for a row and sets it in completedFlags so rows built later show it
     * as completed. Indices follow the order in loadQuestData; index 1 has no stored flag in
     * either mode and only changes the in-memory array.
     */
    private void saveClaimState(boolean isAchievement, int index) {
        if (!isAchievement) {
            // Quests
            if (index == 0) GamePreferences.setQuestClassicClaimed(true);
            else if (index == 2) GamePreferences.setQuestStraightClaimed(true);
            else if (index == 3) GamePreferences.setQuestOklahomaClaimed(true);
            else if (index == 4) GamePreferences.setQuestHollywoodClaimed(true);
            else if (index == 5) GamePreferences.setQuestKnockClaimed(true);
            else if (index == 6) GamePreferences.setQuestGinClaimed(true);
            else if (index == 7) GamePreferences.setQuestBigGinClaimed(true);
            else if (index == 8) GamePreferences.setQuestSpinClaimed(true);
            else if (index == 9) GamePreferences.setQuestVideoClaimed(true);
            else if (index == 10) GamePreferences.setQuestAllClaimed(true);
            completedFlags[index] = true;
        } else {
            // Achievements
            if (index == 0) GamePreferences.setWelcomeClaimed(true);
            else if (index == 2) GamePreferences.setThreeRowClaimed(true);
            else if (index == 3) GamePreferences.setFiveRowClaimed(true);
            else if (index == 4) GamePreferences.setTenRowClaimed(true);
            else if (index == 5) GamePreferences.setClassicClaimed(true);
            else if (index == 6) GamePreferences.setStraightClaimed(true);
            else if (index == 7) GamePreferences.setOklahomaClaimed(true);
            else if (index == 8) GamePreferences.setHollywoodClaimed(true);
            else if (index == 9) GamePreferences.setKnockClaimed(true);
            else if (index == 10) GamePreferences.setGinClaimed(true);
            else if (index == 11) GamePreferences.setBigGinClaimed(true);
            else if (index == 12) GamePreferences.setJackpotClaimed(true);
            else if (index == 13) GamePreferences.setLevel7Claimed(true);
            else if (index == 14) GamePreferences.setLevel25Claimed(true);
            else if (index == 15) GamePreferences.setLevel50Claimed(true);
            else if (index == 16) GamePreferences.setVideoClaimed(true);
            else if (index == 17) GamePreferences.setSpinClaimed(true);
            else if (index == 18) GamePreferences.setRemoveAdsClaimed(true);
            completedFlags[index] = true;
        }
    }

    /**
     * Offers the doubled reward through GameUiUtils' watch-ad dialog, only while
     * GameUiUtils.enabledFlag is false; the message and the title come from string resources
     * chosen by mode.
     */
    private void showRewardedAd() {
        if (!GameUiUtils.enabledFlag) {
            GameUiUtils.getInstance().showWatchAdDialog(this, getResources().getString(R.string.hsWatchAdDoubleReward), (isAchievement ? getResources().getString(R.string.hsTitleAchievment) : getResources().getString(R.string.hsTitleQUEST)), new AdCallback() {
                @Override
                public void onAdWatched() {
                    // The doubled reward is granted only after the ad is reported as watched.
                    showRewardDialog();
                }
            });
        }
    }

    /**
     * Grants the doubled reward for the row saved by the last 2x click, reading pendingCoins,
     * pendingDiamonds, selectedIndex and the stored row views.
     */
    void showRewardDialog() {
        // runOnUiThread keeps the view changes and the dialog on the main thread, whichever thread
        // the ad callback uses.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                claim2xButton.setVisibility(View.GONE);
                claimButton.setVisibility(View.GONE);
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(getResources().getString(R.string._TextComplete));
                ChestRewardDialog dialog = new ChestRewardDialog(AchivementClass.this);

                // Quest row 4 stores 1500 coins and 2 diamonds, so the dialog offers 3000 and 4.
                dialog.setCoinReward(pendingCoins * 2);
                dialog.setDiamondReward(pendingDiamonds * 2);
                dialog.setChestImage(R.drawable.pc_chest_coin_diam);
                dialog.setOnCollectListener(new CollectCallback() {
                    @Override
                    public void onCollect(final Dialog dialog) {
                        SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.coinSound);
                        // selectedIndex is read at collect time, so it must still hold the row
                        // from the 2x click when the player collects.
                        saveClaimState(isAchievement, selectedIndex);
                        GamePreferences.setCoins(GamePreferences.getCoins() + pendingCoins * 2);
                        GamePreferences.setDiamonds(GamePreferences.getDiamonds() + pendingDiamonds * 2);
                        dialog.dismiss();
                    }
                });
                dialog.showAnimated();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * IronSource expects the activity's onPause and onResume to be forwarded to it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a stale process restart, the IronSource resume and the music resume are skipped.
        if (GameUtils.restartIfStaleProcess(this)) return;
        IronSource.onResume(this);
        SoundManager.resumeBackgroundMusic();
    }

    /**
     * Time of the last accepted claim click, taken from SystemClock.elapsedRealtime and shared by
     * every row's claim buttons for the 1000 ms guard.
     */
    private long lastClickTime = 0;

}
