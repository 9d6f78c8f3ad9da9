/*
 * Runs the in-game store screen where the player buys coins or diamonds through the billing
 * library, or claims a free reward after watching an ad. onCreate sizes the views and creates two
 * PurchaseListener objects, one for coins and one for diamonds. When each listener reports product
 * details, loadProducts merges them with a bundled JSON asset into MarketItem lists and rebuilds
 * the grid of cards. A tapped card either starts a purchase on the matching listener or, at
 * selectedIndex, opens the free-reward flow, whose cooldown is shown by a shared CountDownTimer.
 * Purchase callbacks credit GamePreferences and show a popup, and closeMarket releases both
 * listeners before finishing.
 */
package com.dorlario.ginrummy;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import billing.MarketItem;
import billing.PurchaseListener;

import com.android.billingclient.api.ProductDetails;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import app.dialog.DialogCallback;
import app.popup.AlertPopup;
import app.popup.FreeCoinDialog;
import app.popup.FreeDiamondPopup;
import app.popup.PopupTitle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.SoundManager;

/**
 * Back navigation is disabled, so closeMarket, reached from the close button, is the only exit
 * this class provides.
 */
public class SuperMarket extends Activity{
    /**
     * Set in onCreate and cleared in closeMarket, so other code reading getInstance sees null once
     * the store has been closed through its button.
     */
    private static SuperMarket instance;
    /**
     * Each listener feeds loadProducts with its own flag and receives the purchase launches for
     * its own tab; closeMarket releases and nulls both.
     */
    private PurchaseListener diamondPurchaseHelper, coinPurchaseHelper;
    LinearLayout coinRowTop, coinRowBottom, diamondRowTop, diamondRowBottom;
    private boolean fromPlaying, started;
    /**
     * Taken from the intent extra; updateTabSelection uses it to pick the tab each time the grid
     * is rebuilt after products load.
     */
    private boolean showCoins;
    private ArrayList<MarketItem> coinItems;
    private ArrayList<MarketItem> diamondItems;
    /**
     * Holds TYPE_COINS or TYPE_DIAMONDS; getItem, the card click handlers and the free timer all
     * branch on it, so it has to match the tab whose cards are on screen.
     */
    private int marketType;
    private boolean fromIntro;
    private final int TYPE_COINS = 1;
    private final int TYPE_DIAMONDS = 2;
    /**
     * One timestamp shared by the close button, the special offer button and every card, so a tap
     * on any of them blocks taps on the others for the next 700 to 800 ms.
     */
    private long lastClickTime = 0;
    /**
     * Only one cooldown countdown runs at a time; startFreeTimer cancels the previous one before
     * starting another, and onDestroy cancels the last.
     */
    CountDownTimer freeTimer;
    /**
     * Card position that the coin grid draws as the remove-ads card.
     */
    private final int removeAdsIndex = 4;
    /**
     * Card position drawn as the watch-ad card in both grids, with a countdown instead of the
     * amount label.
     */
    private final int watchAdIndex = 5;
    public int defaultIndex = 4;
    /**
     * A tap on the card at this position goes to onItemUnlock instead of the billing flow, and it
     * also skips the missing-product-details check that other cards must pass.
     */
    public int selectedIndex = 5;

    /**
     * Turns the "chips" field of a market JSON entry into an amount, for example "1,250,000"
     * becomes 1250000. The two label values, compared ignoring case, give 0 instead.
     */
    private long parseChips(String text) {
        if (text.equalsIgnoreCase("RemoveAds") || text.equalsIgnoreCase("Watch & Earn")) {
            return 0;
        }
        // Any other text that is not digits after commas are removed makes Long.parseLong throw
        // NumberFormatException.
        return Long.parseLong(text.replace(",",""));
    }
    /**
     * Looks up the item for the tab that marketType names, so the index must be within that tab's
     * list.
     */
    private MarketItem getItem(int index) {
        return marketType==TYPE_COINS ? coinItems.get(index) : diamondItems.get(index);
    }

    /**
     * Returns null before onCreate has run and after closeMarket has run.
     */
    public static SuperMarket getInstance() {
        return instance;
    }

    /**
     * Hides the status and navigation bars in sticky immersive mode on API 19 and above. The
     * listener re-applies the same flags whenever the system clears the fullscreen bit, such as
     * after a swipe shows the bars.
     */
    private void setupFullscreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(
                new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // The fullscreen flag being clear in the new visibility means the bars
                        // have come back, so the full flag set is put back.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        }
                    }
                });
            // On API 28 and above, the window is kept out of the display cutout area.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            }
        }
    }

    
    /**
     * Built in loadProducts only when the last coin product returned is the special offer; the
     * offer button refuses to buy while it is null or has no details.
     */
    private MarketItem specialOffer = null;


    /**
     * Wires the tab switch, the special offer buy button and the close button. Switching tabs sets
     * marketType before rebuilding the grid, so the new cards and their click handlers see the
     * right type.
     */
    private void setupListeners() {
        ((RadioGroup) findViewById(R.id.rg_selection)).setOnCheckedChangeListener((group, checkedId) -> {
            SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
            if (checkedId == R.id.rb_1) {
                marketType = TYPE_COINS;
                populateCoinItems();
            } else if (checkedId == R.id.rb_2) {
                marketType = TYPE_DIAMONDS;
                populateDiamondItems();
            }
        });
        
        // Special offer purchases always go through the coin listener, and its onPurchasesUpdated
        // recognises the offer by product id.
        findViewById(R.id.tv_special_offer_value).setOnClickListener(v -> {
            // Taps closer than 800 ms to the last accepted tap anywhere on the screen are dropped,
            // which stops one quick double tap from starting two purchases.
            if (SystemClock.elapsedRealtime() - lastClickTime < 800) return;
            lastClickTime = SystemClock.elapsedRealtime();
            SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
            if (!GamePreferences.isNetworkConnected(SuperMarket.this)) {
                Toast.makeText(SuperMarket.this, getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_SHORT).show();
                return;
            }

            // The details exist only when the billing library returned products, so tapping before
            // loadProducts has run, or after an empty product list, shows the error toast.
            if (specialOffer!=null && specialOffer.getDetails() != null ) {
                coinPurchaseHelper.launchPurchase(specialOffer);
            } else {
                Toast.makeText(SuperMarket.this,getString(R.string.SomethingWrong),Toast.LENGTH_SHORT).show();
            }
        });
        
        // Same 800 ms debounce as the offer button, then the listeners are released and the
        // activity finishes.
        findViewById(R.id.btnClose).setOnClickListener(v -> {
            if (SystemClock.elapsedRealtime() - lastClickTime < 800) return;
            lastClickTime = SystemClock.elapsedRealtime();
            SoundManager.getInstance(getApplicationContext()).playSound(SoundManager.buttonClickSound);
            closeMarket();
        });
    }
    
    /**
     * Both tabs draw their cards into the coin rows, so the diamond-only rows are hidden every
     * time. The tab is chosen from showCoins, the intent extra, not from the tab currently on
     * screen.
     */
    private void updateTabSelection() {
        findViewById(R.id.linD1).setVisibility(View.GONE);
        findViewById(R.id.linD2).setVisibility(View.GONE);
        if (!showCoins) {
            ((RadioGroup) findViewById(R.id.rg_selection)).check(R.id.rb_2);
            populateDiamondItems();
        } else {
            ((RadioGroup) findViewById(R.id.rg_selection)).check(R.id.rb_1);
            populateCoinItems();
        }
        // marketType is assigned here, after the grid has been rebuilt for the chosen tab.
        marketType = showCoins ? TYPE_COINS : TYPE_DIAMONDS;
    }

    /**
     * Sizes views for the screen: each view gets a height from GameUtils.scale, and width and
     * margins are derived from that height using fixed ratios, so the artwork keeps its
     * proportions on any display. It also stores the four row containers, which the populate
     * methods need, so it must run before them.
     */
    private void layoutViews() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) findViewById(R.id.img_header).getLayoutParams();
        params.height = GameUtils.scale(93);
        LinearLayout.LayoutParams headerParams = (LinearLayout.LayoutParams) findViewById(R.id.frmHeader).getLayoutParams();
        headerParams.height = GameUtils.scale(50);
        LinearLayout.LayoutParams header1Params = (LinearLayout.LayoutParams) findViewById(R.id.frmHeader1).getLayoutParams();
        header1Params.height = GameUtils.scale(50);
        FrameLayout.LayoutParams headerOfferParams = (FrameLayout.LayoutParams) findViewById(R.id.imgOffer).getLayoutParams();
        headerOfferParams.height = GameUtils.scale(205);
        // Width and margin are proportional to the height: if scale(205) gives 410 px, the width
        // is 410*145/205 = 290 and the left margin is 410*8/205 = 16.
        headerOfferParams.width = (headerOfferParams.height * 145) / 205;
        headerOfferParams.leftMargin = (headerOfferParams.height * 8) / 205;
        FrameLayout.LayoutParams offerHeaderParams = (FrameLayout.LayoutParams) findViewById(R.id.imgOfferHeader).getLayoutParams();
        offerHeaderParams.height = GameUtils.scale(88);
        offerHeaderParams.width = (offerHeaderParams.height * 150) / 88;
        offerHeaderParams.leftMargin = (offerHeaderParams.height * 8) / 88;
        offerHeaderParams.topMargin = (offerHeaderParams.height * 5) / 88;
        FrameLayout.LayoutParams titleParams = (FrameLayout.LayoutParams) findViewById(R.id.tvTitle).getLayoutParams();
        titleParams.height = GameUtils.scale(30);
        titleParams.width = (titleParams.height * 82) / 30;
        titleParams.bottomMargin = (titleParams.height * 4) / 30;
        FrameLayout.LayoutParams closeBtnParams = (FrameLayout.LayoutParams) findViewById(R.id.btnClose).getLayoutParams();
        // Height and width are first both set to scale(44), and the next line then widens the
        // width to the 104:44 shape.
        closeBtnParams.height=closeBtnParams.width= GameUtils.scale(44);
        closeBtnParams.width=(closeBtnParams.height*104)/44;
        FrameLayout.LayoutParams rbParams = (FrameLayout.LayoutParams) findViewById(R.id.rg_selection).getLayoutParams();
        rbParams.height = GameUtils.scale(45);
        rbParams.topMargin = (rbParams.height * 25) / 45;
        rbParams.rightMargin = (rbParams.height * 15) / 45;
        rbParams.leftMargin = (rbParams.height * 15) / 45;
        // Horizontal padding uses scaleWidth while vertical padding uses scale, so the two follow
        // different screen measures.
        findViewById(R.id.rg_selection).setPadding(GameUtils.scaleWidth(25), GameUtils.scale(5), GameUtils.scaleWidth(25), GameUtils.scale(5));
        TextView rb1 = findViewById(R.id.rb_1);
        rb1.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(20));
        rb1.setTypeface(GamePreferences.fontBold);
        rb1.setPadding(0, 0, 0, GameUtils.scale(6));
        TextView rb2 = findViewById(R.id.rb_2);
        rb2.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(20));
        rb2.setTypeface(GamePreferences.fontBold);
        rb2.setPadding(0, 0, 0, GameUtils.scale(6));

        FrameLayout.LayoutParams rewardParams = (FrameLayout.LayoutParams) findViewById(R.id.tv_special_offer_value).getLayoutParams();
        rewardParams.height = GameUtils.scale(40);
        rewardParams.width = (rewardParams.height * 136) / 40;
        rewardParams.leftMargin = (rewardParams.height * 8) / 40;
        rewardParams.bottomMargin = (rewardParams.height * 3) / 40;
        FrameLayout.LayoutParams txtOnlyParams = (FrameLayout.LayoutParams) findViewById(R.id.txtOnlyFore).getLayoutParams();
        txtOnlyParams.leftMargin = GameUtils.scaleWidth(8);
        txtOnlyParams.bottomMargin = GameUtils.scale(48);
        TextView txtOnlyFore = findViewById(R.id.txtOnlyFore);
        txtOnlyFore.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(13));
        txtOnlyFore.setTypeface(GamePreferences.fontBold);
        TextView specialPrice = findViewById(R.id.tv_special_offer_value);
        specialPrice.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scale(18));
        specialPrice.setTypeface(GamePreferences.fontBold);
        specialPrice.setPadding(0,0,0,GameUtils.scale(6));

        // Coin rows are 4.5 times as wide as they are tall, with a taller gap under the top row
        // (30/100 of the height) than under the bottom one (15/100).
        FrameLayout.LayoutParams rowTopParams = (FrameLayout.LayoutParams) findViewById(R.id.linC1).getLayoutParams();
        rowTopParams.height = GameUtils.scale(100);
        rowTopParams.width = (450 * rowTopParams.height) / 100;
        rowTopParams.bottomMargin = (rowTopParams.height * 30) / 100;

        FrameLayout.LayoutParams rowBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.linC2).getLayoutParams();
        rowBottomParams.height = GameUtils.scale(100);
        rowBottomParams.width = (450 * rowBottomParams.height) / 100;
        rowBottomParams.bottomMargin = (rowBottomParams.height * 15) / 100;

        FrameLayout.LayoutParams rowDTopParams = (FrameLayout.LayoutParams) findViewById(R.id.linD1).getLayoutParams();
        rowDTopParams.height = GameUtils.scale(95);
        rowDTopParams.width = (450 * rowDTopParams.height) / 95;
        rowDTopParams.bottomMargin = (rowDTopParams.height * 35) / 95;

        FrameLayout.LayoutParams rowDBottomParams = (FrameLayout.LayoutParams) findViewById(R.id.linD2).getLayoutParams();
        rowDBottomParams.height = GameUtils.scale(95);
        rowDBottomParams.width = (450 * rowDBottomParams.height) / 95;
        rowDBottomParams.bottomMargin = (rowDBottomParams.height * 15) / 95;

        // Cached here because populateCoinItems and populateDiamondItems clear and fill these
        // containers on each rebuild.
        coinRowTop = findViewById(R.id.linC1);
        coinRowBottom = findViewById(R.id.linC2);
        diamondRowTop = findViewById(R.id.linD1);
        diamondRowBottom = findViewById(R.id.linD2);
    }

    /**
     * Builds the item list for one tab from the JSON asset and the product details, then rebuilds
     * the grid. The coin and diamond listeners both call this, each with its own flag.
     */
    private void loadProducts(List<ProductDetails> skuDetailsList , Boolean coinsMarket) {
        // The work runs one second later on the main thread, so the list updates and view changes
        // happen on the UI thread even when the callback does not.
        new Handler(getMainLooper()).postDelayed(()->{
            // Skips the rebuild if the activity began finishing during the one-second delay.
            if(isFinishing()) return;
            if (coinsMarket) {
                try {
                    JSONArray jsonArray = new JSONArray(loadJson(true));
                    // With no product details, each item uses the price text from the JSON and has
                    // null details, so tapping it shows the error toast instead of buying.
                    boolean containsSpecialOffer = (skuDetailsList != null && skuDetailsList.size() > 0);
                    coinItems = new ArrayList<>();
                    // JSON entries, product ids and product details are matched by position, so
                    // entry i of each must describe the same product and each must hold at least
                    // as many entries as coinProductIds.
                    for (int i = 0; i < coinPurchaseHelper.coinProductIds.length; i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // getIdentifier looks up the drawable by the name in "coinstackimage" and
                        // returns 0 when no drawable has that name.
                        coinItems.add(
                            new MarketItem(
                                coinPurchaseHelper.coinProductIds[i],
                                parseChips(object.getString("chips")),
                                containsSpecialOffer ? skuDetailsList.get(i).getOneTimePurchaseOfferDetails().getFormattedPrice() : object.getString("price"),
                                getResources().getIdentifier(object.getString("coinstackimage"), "drawable", getPackageName()),
                                containsSpecialOffer ? skuDetailsList.get(i) : null   //Product Details
                            )
                        );
                    }
                    // The special offer is read only from the last product returned, and only when
                    // its id equals "ginrummyspecialoffer".
                    if(containsSpecialOffer && skuDetailsList.get(skuDetailsList.size()-1).getProductId().equals("ginrummyspecialoffer")) {
                        // The offer uses the last coin product id and a fixed amount of 2500000,
                        // which onPurchasesUpdated multiplies by the quantity bought.
                        specialOffer = new MarketItem(coinPurchaseHelper.coinProductIds[coinPurchaseHelper.coinProductIds.length-1], 2500000, skuDetailsList.get(skuDetailsList.size()-1).getOneTimePurchaseOfferDetails().getFormattedPrice(),0, skuDetailsList.get(skuDetailsList.size()-1));
                        ((TextView)findViewById(R.id.tv_special_offer_value)).setText(specialOffer.getChipsText());;
                    }
                    
                    // Rebuilds the grid now that coinItems holds the new list.
                    updateTabSelection();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Same position-based merge as the coin branch, against the diamond asset and
                    // diamondProductIds.
                    JSONArray jsonArray = new JSONArray(loadJson(false));
                    boolean containsSpecialOffer = (skuDetailsList != null && skuDetailsList.size() > 0);
                    diamondItems = new ArrayList<>();
                    for (int i = 0; i < diamondPurchaseHelper.diamondProductIds.length; i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        diamondItems.add(
                            new MarketItem(
                                diamondPurchaseHelper.diamondProductIds[i],
                                parseChips(object.getString("chips")),
                                containsSpecialOffer ? skuDetailsList.get(i).getOneTimePurchaseOfferDetails().getFormattedPrice() : object.getString("price"),
                                getResources().getIdentifier(object.getString("coinstackimage"), "drawable", getPackageName()),
                                containsSpecialOffer ? skuDetailsList.get(i) : null    //Product Details
                            )
                        );
                    }
                    // Appends the watch-ad entry after the purchasable ones. The grid draws the ad
                    // card only at index watchAdIndex (5), so it lines up when there are exactly
                    // five diamond products.
                    diamondItems.add(new MarketItem("",0,"claim",R.drawable.icn_watchdiamd,null));
                    updateTabSelection();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },1000);
    }



    /**
     * Creates the coin and diamond listeners and connects each with its flag; product details come
     * back through onSkuDetailsResponse and completed purchases through onPurchasesUpdated.
     */
    private void initPurchaseHelpers() {
        coinPurchaseHelper = new PurchaseListener() {
            @Override
            public void onSkuDetailsResponse(List<ProductDetails> skuDetailsList) {
                Log.d("__PurchaseHelper__", "onSkuDetailsResponse(SuperMarket): "+skuDetailsList);
                loadProducts(skuDetailsList, true);
            }
            @Override
            public void onPurchasesUpdated(MarketItem item, int qty) {
                Log.d("__PurchaseHelper__", "onPurchasesUpdated(SuperMarket): ");
                // Only the special offer product grants more than coins; every other coin product
                // just adds its amount.
                boolean isSpecialOffer = item.getProductId().equals("ginrummyspecialoffer");
                // Coins added are the item amount times the quantity, for example 2500000 × 1 for
                // one special offer.
                GamePreferences.setCoins(GamePreferences.getCoins() + (item.getAmount() * qty));
                // The special offer also removes ads and adds 25 diamonds per unit, so qty 2 gives
                // 5,000,000 coins and 50 diamonds.
                if(isSpecialOffer) {
                    GamePreferences.setAdFree(true);
                    GamePreferences.setDiamonds(GamePreferences.getDiamonds() + (25 * qty));
                } 
                
                if(isSpecialOffer)
                {
                    ArrayList<String> noads = new ArrayList<>();
                    // The achievement toast gets an entry only when updateRemoveAdsCount returns
                    // true; otherwise an empty list is passed.
                    if(GamePreferences.updateRemoveAdsCount(GamePreferences.getRemoveAdsCount() + 1)) {
                        noads.add("a-Remove Ads");
                    }
                    GameUiUtils.showAchievementToasts(SuperMarket.this,noads,null);
                    showPopup(PopupTitle.CONGRATS,GameUiUtils.formatAmount(false,item.getAmount() * qty)+" Coins and "+ GameUiUtils.formatAmount(false,25 * qty)+" Diamonds added in your account. Enjoy Ad Free Gameplay.");
                }
                else
                {
                    showPopup(PopupTitle.CONGRATS,GameUiUtils.formatAmount(false,item.getAmount() * qty)+" Coins added in your account");
                }
            }
            @Override
            public void onPurchasesCanceled() {
                Log.d("__PurchaseHelper__", "onPurchasesCanceled(SuperMarket): ");
                showPopup(PopupTitle.ALERT,getResources().getString(R.string._TextUnableToPurchase));
            }
            @Override
            public void onPurchasesAlreadyOwned() {
                Log.d("__PurchaseHelper__", "onPurchasesAlreadyOwned(SuperMarket): ");
                GamePreferences.setAdFree(true);
                ArrayList<String> noads = new ArrayList<>();
                if(GamePreferences.updateRemoveAdsCount(GamePreferences.getRemoveAdsCount() + 1)) {
                    noads.add("a-Remove Ads");
                }
                GameUiUtils.showAchievementToasts(SuperMarket.this,noads,null);
                showPopup(PopupTitle.ENJOY,getResources().getString(R.string._TextAddRemovedsuccessfully));
            }
        };
        // The true flag is passed for coin products and false for diamond products.
        coinPurchaseHelper.connect(this,true);

        diamondPurchaseHelper = new PurchaseListener() {
            @Override
            public void onSkuDetailsResponse(List<ProductDetails> skuDetailsList) {
                Log.d("__PurchaseHelper__", "onSkuDetailsResponse(SuperMarket): ");
                loadProducts(skuDetailsList, false);
            }
            @Override
            public void onPurchasesUpdated(MarketItem item, int qty) {
                Log.d("__PurchaseHelper__", "onPurchasesUpdated(SuperMarket): ");
                // The sum is narrowed to int before being stored as the diamond balance.
                GamePreferences.setDiamonds((int) (GamePreferences.getDiamonds() + (item.getAmount() * qty)));
                showPopup(PopupTitle.CONGRATS,GameUiUtils.formatAmount(false,item.getAmount() * qty)+" Diamonds added in your account");
            }
            @Override
            public void onPurchasesCanceled() {
                Log.d("__PurchaseHelper__", "onPurchasesCanceled(SuperMarket): ");
                showPopup(PopupTitle.ALERT,getResources().getString(R.string._TextUnableToPurchase));
            }
        };
        // Each listener's product callback routes to loadProducts with the same flag it was
        // connected with.
        diamondPurchaseHelper.connect(this,false);
    }


    /**
     * Rebuilds the diamond grid in the shared coin rows: it clears them, inflates one card per
     * diamond item, sizes it, fills its texts and image, and attaches a click handler. Running
     * through runOnUiThread makes it runnable from dialog callbacks, and any exception is printed
     * and leaves the grid as far as it got.
     */
    private void populateDiamondItems() {
        runOnUiThread(() -> {
            try {
                // Both rows are emptied first, so a rebuild replaces the cards and never adds a
                // second set.
                coinRowTop.removeAllViews();
                coinRowBottom.removeAllViews();
                LayoutInflater layoutInflater = LayoutInflater.from(getApplicationContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = params.rightMargin = GameUtils.scale(15);

                // Card sizes in the loop below depend on the card's position, so the diamond order
                // in the JSON must match the artwork sizes chosen for each index.
                for (int i = 0; i < diamondItems.size(); i++) {
                    FrameLayout item = (FrameLayout) layoutInflater.inflate(R.layout.item_coinmarket, null, false);
                    FrameLayout.LayoutParams mainOuterParams = (FrameLayout.LayoutParams) item.findViewById(R.id.frmmainouter).getLayoutParams();
                    mainOuterParams.height = GameUtils.scale(100);
                    mainOuterParams.width = (mainOuterParams.height * 110) / 100;

                    FrameLayout.LayoutParams priceTextParams = (FrameLayout.LayoutParams) item.findViewById(R.id.tvPriceText).getLayoutParams();
                    priceTextParams.topMargin = GameUtils.scale(5);
                    GameUiUtils.applyTextStyle(14, item.findViewById(R.id.tvPriceText), -1);

                    FrameLayout.LayoutParams chipsTextParams = (FrameLayout.LayoutParams) item.findViewById(R.id.tvChipsText).getLayoutParams();
                    chipsTextParams.height = GameUtils.scale(28);
                    chipsTextParams.width = (chipsTextParams.height * 94) / 28;
                    chipsTextParams.bottomMargin = (chipsTextParams.height * 6) / 28;
                    GameUiUtils.applyTextStyle(14, item.findViewById(R.id.tvChipsText), -1);
                    item.findViewById(R.id.tvChipsText).setPadding(0, 0, 0, GameUtils.scale(5));

                    FrameLayout.LayoutParams timerParams = (FrameLayout.LayoutParams) item.findViewById(R.id.tv_Timmer).getLayoutParams();
                    timerParams.height = GameUtils.scale(28);
                    timerParams.width = (timerParams.height * 94) / 28;
                    timerParams.bottomMargin = (timerParams.height * 6) / 28;
                    GameUiUtils.applyTextStyle(14, item.findViewById(R.id.tv_Timmer), -1);
                    item.findViewById(R.id.tv_Timmer).setPadding(0, 0, 0, GameUtils.scale(5));

                    FrameLayout.LayoutParams centerImageParams = (FrameLayout.LayoutParams) item.findViewById(R.id.ivCenterImage).getLayoutParams();
                    // Each position has its own icon aspect ratio; positions above 5 keep the size
                    // from the layout file.
                    if (i == 0) {
                        centerImageParams.height = GameUtils.scale(41);
                        centerImageParams.width = (centerImageParams.height * 55) / 41;
                    } else if (i == 1) {
                        centerImageParams.height = GameUtils.scale(38);
                        centerImageParams.width = (centerImageParams.height * 53) / 38;
                    } else if (i == 2) {
                        centerImageParams.height = GameUtils.scale(37);
                        centerImageParams.width = (centerImageParams.height * 57) / 37;
                    } else if (i == 3 || i == 4) {
                        centerImageParams.height = GameUtils.scale(38);
                        centerImageParams.width = (centerImageParams.height * 55) / 38;
                        centerImageParams.bottomMargin = (centerImageParams.height * 1) / 38;
                    } else if (i == 5) {
                        centerImageParams.height = GameUtils.scale(45);
                        centerImageParams.width = (centerImageParams.height * 53) / 45;
                        centerImageParams.bottomMargin = (centerImageParams.height * 1) / 45;
                    }

                    TextView priceText = item.findViewById(R.id.tvPriceText);
                    TextView chipsText = item.findViewById(R.id.tvChipsText);
                    ImageView centerImage = item.findViewById(R.id.ivCenterImage);
                    ImageView mainOuter = item.findViewById(R.id.imgmainouter);
                    TextView timerText = item.findViewById(R.id.tv_Timmer);
                    // The price label shows the formatted amount first; for the watch-ad card it
                    // is then replaced with "WATCH AD".
                    priceText.setText(GameUiUtils.formatAmount(true,diamondItems.get(i).getAmount()));
                    chipsText.setText(diamondItems.get(i).getChipsText());
                    mainOuter.setImageResource(R.drawable.img_coinitemback);

                    // The watch-ad card shows a countdown in place of the amount and starts the
                    // shared free timer, which cancels any countdown started by an earlier
                    // rebuild.
                    if (i == watchAdIndex) {
                        centerImage.setImageResource(R.drawable.icn_watchdiamd);
                        mainOuter.setImageResource(R.drawable.img_free_coins_bg);
                        priceText.setVisibility(View.VISIBLE);
                        priceText.setText("WATCH AD");
                        timerText.setVisibility(View.VISIBLE);
                        chipsText.setVisibility(View.INVISIBLE);
                        GameUiUtils.applyTextStyle(14, item.findViewById(R.id.tvPriceText), -1);
                        item.findViewById(R.id.tvChipsText).setPadding(0, 0, 0, GameUtils.scale(6));
                        GameUiUtils.applyTextStyle(14, timerText, -1);
                        timerText.setPadding(0, 0, 0, GameUtils.scale(6));
                        startFreeTimer(timerText, marketType);
                    } else {
                        centerImage.setImageResource(R.drawable.img_coinitemback);
                        centerImage.setImageResource(diamondItems.get(i).getIconRes());
                        chipsText.setVisibility(View.VISIBLE);
                        priceText.setVisibility(View.VISIBLE);
                        timerText.setVisibility(View.GONE);
                    }
                    // The loop index is copied to an effectively final local so the click lambda
                    // can capture it.
                    int iCopy = i;
                    item.setOnClickListener(v -> {
                        // Card taps use a 700 ms window against the same lastClickTime as the
                        // buttons.
                        if (SystemClock.elapsedRealtime() - lastClickTime < 700) return;
                        lastClickTime = SystemClock.elapsedRealtime();
                        SoundManager.getInstance(SuperMarket.this).playSound(SoundManager.buttonClickSound);
                        if (!GamePreferences.isNetworkConnected(SuperMarket.this)) {
                            Toast.makeText(SuperMarket.this, getResources().getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!GamePreferences.isNetworkConnected(SuperMarket.this)) {
                            Toast.makeText(SuperMarket.this, getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // A card without product details can only be used if it is the free-reward
                        // card; any other such card shows an error instead of starting billing.
                        if (getItem(iCopy).getDetails() == null && (selectedIndex != iCopy)) {
                            Toast.makeText(SuperMarket.this,getString(R.string.SomethingWrong),Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Tapping the card at selectedIndex goes to the free-reward flow, and
                        // every other card starts a purchase.
                        if(selectedIndex==iCopy) {
                            onItemUnlock(marketType==TYPE_COINS);
                        }
                        else {
                            diamondPurchaseHelper.launchPurchase(getItem(iCopy));
                        }
                    });
                    // Positions 0 to 2 fill the top row and the rest go to the bottom row; the
                    // progress bar is hidden once the first bottom-row card is added.
                    if (i <= 2) {
                        coinRowTop.addView(item, params);
                    } else {
                        coinRowBottom.addView(item, params);
                        findViewById(R.id.mProgressbar).setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Shows the time left before the next free reward of the given type. Remaining time is
     * GameUtils.rewardCooldown minus the time since the stored reward timestamp, and onFinish
     * resets that timestamp to 0, which onItemUnlock treats as ready.
     */
    private void startFreeTimer(final TextView tvTimmer, int marketType) {
        tvTimmer.setText("");
        long elapsedTime = GameUtils.elapsedSince(marketType == TYPE_COINS ? GamePreferences.getRewardTime() : GamePreferences.getRewardDiam());
        // Negative or zero remaining time makes CountDownTimer call onFinish right after start, so
        // an expired cooldown shows the free label and clears the timestamp at once.
        long timerLen = (GameUtils.rewardCooldown - elapsedTime);
        // Only one countdown may update the screen; the old timer is stopped before a new one is
        // made and started.
        if (freeTimer != null) {
            freeTimer.cancel();
        }
        freeTimer = new CountDownTimer(timerLen, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole hours are dropped by the modulo: 125000 ms left gives 2 minutes and 5
                // seconds, shown as "02 : 05".
                int minutes = (int) ((millisUntilFinished / 60000) % 60);
                int seconds = (int) ((millisUntilFinished / 1000) % 60);
                tvTimmer.setText(String.format("%02d : %02d", minutes, seconds));
            }
            @Override
            public void onFinish() {
                // Uses the parameter, which shadows the field, so the branch follows the type
                // passed in when the timer started.
                if (marketType == TYPE_COINS) {
                    tvTimmer.setText("FREE COINS");
                    GamePreferences.setRewardTime(0L);
                } else {
                    tvTimmer.setText("FREE DIAMS.");
                    GamePreferences.setRewardDiam(0L);
                }
            }
        }.start();
    }


    /**
     * Shows an AlertPopup on the UI thread, so purchase callbacks can call it whatever thread they
     * run on.
     */
    private void showPopup(PopupTitle title , String message) {
        runOnUiThread(() -> {
            new AlertPopup(this,title,message,"OK","",1);
        });
    }


    /**
     * Reads the whole coin or diamond market JSON from the app assets as UTF-8 text, or returns
     * null if the asset cannot be opened or read.
     */
    public String loadJson( boolean coins) {
        String jsonType = coins ? "coinmarket" : "diamondmarket";
        String json = null;
        try {
            InputStream inputStream = getAssets().open("json/"+jsonType+".json");
            // The buffer size comes from available(), which is taken as the full asset length, and
            // a single read fills it.
            int sizeOfFile = inputStream.available();//find the size of the file
            byte[] bufferBytes = new byte[sizeOfFile];//create a byte array with size
            inputStream.read(bufferBytes);//Read file and store into buffer
            inputStream.close();//Close Stream
            json = new String(bufferBytes, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // Callers pass the result straight to new JSONArray.
            return null;
        }
        return json;
    }


    /**
     * Releases both billing listeners and nulls them so they are released once, then clears the
     * static instance and finishes. Errors from release are printed and do not stop the activity
     * from closing.
     */
    public void closeMarket() {
        try {
            if(coinPurchaseHelper!=null) {
                coinPurchaseHelper.release();
                coinPurchaseHelper = null;
            }
            if (diamondPurchaseHelper != null) {
                diamondPurchaseHelper.release();
                diamondPurchaseHelper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared before finish so getInstance no longer hands out a closing activity.
        instance = null;
        this.finish();
        // No enter animation, and the intoright animation plays as the store leaves.
        this.overridePendingTransition(0,R.anim.intoright);
    }

    /**
     * Rebuilds the coin grid the same way populateDiamondItems does, adding the remove-ads card
     * and routing purchases to the coin listener. It is public and is also called from the tab
     * switch and from the free coin dialog callback.
     */
    public void populateCoinItems() {
        runOnUiThread(() -> {
            try {
                coinRowTop.removeAllViews();
                coinRowBottom.removeAllViews();
                LayoutInflater layoutInflater = LayoutInflater.from(SuperMarket.this);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = params.rightMargin = GameUtils.scale(15);

                for (int i = 0; i < coinItems.size(); i++) {
                    FrameLayout item = (FrameLayout) layoutInflater.inflate(R.layout.item_coinmarket, null, false);
                    FrameLayout.LayoutParams mainOuterParams = (FrameLayout.LayoutParams) item.findViewById(R.id.frmmainouter).getLayoutParams();
                    mainOuterParams.height = GameUtils.scale(100);
                    mainOuterParams.width = (mainOuterParams.height * 110) / 100;

                    FrameLayout.LayoutParams priceTextParams = (FrameLayout.LayoutParams) item.findViewById(R.id.tvPriceText).getLayoutParams();
                    priceTextParams.topMargin = GameUtils.scale(6);
                    GameUiUtils.applyTextStyle(14, item.findViewById(R.id.tvPriceText), -1);

                    FrameLayout.LayoutParams chipsTextParams = (FrameLayout.LayoutParams) item.findViewById(R.id.tvChipsText).getLayoutParams();
                    chipsTextParams.height = GameUtils.scale(28);
                    chipsTextParams.width = (chipsTextParams.height * 94) / 28;
                    chipsTextParams.bottomMargin = (chipsTextParams.height * 6) / 28;
                    GameUiUtils.applyTextStyle(14, item.findViewById(R.id.tvChipsText), -1);
                    item.findViewById(R.id.tvChipsText).setPadding(0, 0, 0, GameUtils.scale(5));

                    FrameLayout.LayoutParams timerParams = (FrameLayout.LayoutParams) item.findViewById(R.id.tv_Timmer).getLayoutParams();
                    timerParams.height = GameUtils.scale(28);
                    timerParams.width = (timerParams.height * 94) / 28;
                    timerParams.bottomMargin = (timerParams.height * 6) / 28;
                    GameUiUtils.applyTextStyle(14, item.findViewById(R.id.tv_Timmer), -1);
                    item.findViewById(R.id.tv_Timmer).setPadding(0, 0, 0, GameUtils.scale(5));

                    FrameLayout.LayoutParams coinImageParams = (FrameLayout.LayoutParams) item.findViewById(R.id.ivCenterImage).getLayoutParams();
                    if (i == 0) {
                        coinImageParams.height = GameUtils.scale(40);
                        coinImageParams.width = (coinImageParams.height * 43) / 40;
                    } else if (i == 1) {
                        coinImageParams.height = GameUtils.scale(46);
                        coinImageParams.width = (coinImageParams.height * 54) / 46;
                        coinImageParams.topMargin = (coinImageParams.height * 3) / 46;
                    } else if (i == 2) {
                        coinImageParams.height = GameUtils.scale(42);
                        coinImageParams.width = (coinImageParams.height * 67) / 42;
                    } else if (i == 3) {
                        coinImageParams.height = GameUtils.scale(42);
                        coinImageParams.width = (coinImageParams.height * 65) / 42;
                    } else if (i == 4) {
                        coinImageParams.height = coinImageParams.width = GameUtils.scale(38);
                    } else if (i == 5) {
                        coinImageParams.height = GameUtils.scale(47);
                        coinImageParams.width = (coinImageParams.height * 55) / 47;
                    }

                    TextView priceText = item.findViewById(R.id.tvPriceText);
                    TextView chipsText = item.findViewById(R.id.tvChipsText);
                    ImageView centerImage = item.findViewById(R.id.ivCenterImage);
                    ImageView mainOuter = item.findViewById(R.id.imgmainouter);
                    TextView timerText = item.findViewById(R.id.tv_Timmer);
                    priceText.setText(GameUiUtils.formatAmount(true,coinItems.get(i).getAmount()));
                    chipsText.setText(coinItems.get(i).getChipsText());
                    mainOuter.setImageResource(R.drawable.img_coinitemback);

                    if (i == watchAdIndex) {
                        centerImage.setImageResource(R.drawable.img_free_coins);
                        mainOuter.setImageResource(R.drawable.img_free_coins_bg);
                        priceText.setVisibility(View.VISIBLE);
                        priceText.setText("WATCH AD");
                        timerText.setVisibility(View.VISIBLE);
                        chipsText.setVisibility(View.INVISIBLE);
                        chipsText.setPadding(0, 0, 0, GameUtils.scale(5));
                        GameUiUtils.applyTextStyle(14, timerText, -1);
                        timerText.setPadding(0, 0, 0, GameUtils.scale(5));
                        startFreeTimer(timerText, marketType);
                    } else if (i == removeAdsIndex && marketType == TYPE_COINS) {
                        centerImage.setImageResource(R.drawable.img_removeads);
                        mainOuter.setImageResource(R.drawable.img_coinitemback);
                        chipsText.setVisibility(View.VISIBLE);
                        priceText.setVisibility(View.VISIBLE);
                        priceText.setText("REMOVE ADS");
                        item.findViewById(R.id.tvChipsText).setPadding(0, 0, 0, GameUtils.scale(6));
                        timerText.setVisibility(View.GONE);
                    } else {
                        centerImage.setImageResource(R.drawable.img_coinitemback);
                        centerImage.setImageResource(coinItems.get(i).getIconRes());
                        chipsText.setVisibility(View.VISIBLE);
                        priceText.setVisibility(View.VISIBLE);
                        timerText.setVisibility(View.GONE);
                    }
                    int iCopy = i;
                    item.setOnClickListener(v -> {
                        if (SystemClock.elapsedRealtime() - lastClickTime < 700) return;
                        lastClickTime = SystemClock.elapsedRealtime();
                        SoundManager.getInstance(SuperMarket.this).playSound(SoundManager.buttonClickSound);
                        if (!GamePreferences.isNetworkConnected(SuperMarket.this)) {
                            Toast.makeText(SuperMarket.this, getResources().getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (!GamePreferences.isNetworkConnected(SuperMarket.this)) {
                            Toast.makeText(SuperMarket.this, getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (getItem(iCopy).getDetails() == null && (selectedIndex != iCopy)) {
                            Toast.makeText(SuperMarket.this,getString(R.string.SomethingWrong),Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if(selectedIndex==iCopy) {
                            onItemUnlock(marketType==TYPE_COINS);
                        }
                        else
                        {
                            coinPurchaseHelper.launchPurchase(getItem(iCopy));
                        }
                    });
                    // Same split as the diamond grid: three cards on top, the rest below, with the
                    // progress bar hidden once a bottom card appears.
                    if (i <= 2) {
                        coinRowTop.addView(item, params);
                    } else {
                        coinRowBottom.addView(item, params);
                        findViewById(R.id.mProgressbar).setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * The order matters: the theme is applied before the content view, layoutViews caches the rows
     * before updateTabSelection fills them, and the listeners are created last, so their product
     * callbacks rebuild the grid once real data is ready.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applies the transparent theme overlay on API 26 only, before super.onCreate and
        // setContentView, so the inflated layout uses it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            getTheme().applyStyle(R.style.Theme_Transparent11, true);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_super_market);
        // The FromPlaying flag also decides in onResume whether background music is resumed.
        fromPlaying = getIntent().getBooleanExtra("FromPlaying", false);
        showCoins = getIntent().getBooleanExtra(GameUtils.EXTRA_SHOW_COINS, false);
        fromIntro = getIntent().getBooleanExtra(GameUtils.EXTRA_FROM_INTRO, false);
        started = true;
        instance = this;
        setupFullscreen();
        layoutViews();
        // Runs before any product list has loaded, so this first rebuild has no loaded items; its
        // exceptions are caught inside the populate method.
        updateTabSelection();
        setupListeners();
        // Connecting here leads to onSkuDetailsResponse and loadProducts, which rebuild the grid
        // with real products.
        initPurchaseHelpers();
        // The ad manager is told the store opened only when HomeScreen has set its flag.
        if (HomeScreen.openedStoreFlag) {
            GamePreferences.getInstance().adManager.onStoreOpened();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates a view of a destroyed activity.
        if (freeTimer != null) {
            freeTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Background music is resumed only when the store was not opened from a game.
        if (!fromPlaying) {
            SoundManager.resumeBackgroundMusic();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Re-applies the immersive flags each time the window regains focus, for example after a
        // dialog or the billing sheet closes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Starts the free reward for coins or diamonds. A nonzero stored reward time means the
     * cooldown is still running and only a toast is shown; when the dialog for the reward closes,
     * the grid is rebuilt so the card shows a fresh countdown.
     */
    void onItemUnlock(boolean isCoin) {
        if (!GamePreferences.isNetworkConnected(getApplicationContext())) {
            Toast.makeText(getApplicationContext(), "Cross check your internet connectivity", Toast.LENGTH_LONG).show();
        } else if (isCoin) {
            // startFreeTimer's onFinish sets the reward time to 0, so any other value means the
            // coin cooldown is still running.
            if (GamePreferences.getRewardTime() != 0) {
                Toast.makeText(SuperMarket.this, getResources().getString(R.string.txt_Coinsunlockedshortly), Toast.LENGTH_SHORT).show();
                return;
            }
            // The coin grid is rebuilt from the dialog callback, which restarts the countdown from
            // the new reward time.
            new FreeCoinDialog(SuperMarket.this, new DialogCallback() {
                @Override
                public void onCallback() {
                    populateCoinItems();
                }
            });
        } else {
            if (GamePreferences.getRewardDiam() != 0) {
                Toast.makeText(SuperMarket.this, getResources().getString(R.string.txt_Diamunlockedshortly), Toast.LENGTH_SHORT).show();
                return;
            }
            // The diamond grid is rebuilt only from the dismiss listener; the animation callback
            // does nothing.
            new FreeDiamondPopup(this).setAnimationListener(new DialogCallback() {
                @Override
                public void onCallback() {
                }
            }).setDismissListener(new DialogCallback() {
                @Override
                public void onCallback() {
                    populateDiamondItems();
                }
            });
        }
    }

    /**
     * Left empty so the system back action neither closes the store nor skips the listener release
     * done in closeMarket.
     */
    @Override
    public void onBackPressed() {
    }
}
