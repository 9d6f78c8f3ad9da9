/*
 * Shows a one-item special-offer dialog and runs its in-app purchase through a PurchaseListener.
 * The constructor builds and shows the dialog first, because the button wiring and billing setup
 * both read the dialog field. Billing then starts for the single product id. When product details
 * arrive the offer button shows the price; a finished purchase grants ad-free status, coins and
 * diamonds, and shows a result popup. Dismissing the dialog refreshes the home header and releases
 * billing.
 */
package app.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import billing.MarketItem;
import billing.PurchaseListener;
import app.dialog.DialogCallback;

import com.android.billingclient.api.ProductDetails;
import com.dorlario.ginrummy.HomeScreen;
import com.dorlario.ginrummy.R;

import java.util.ArrayList;
import java.util.List;

import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.SoundManager;

public class SpecialOfferPopup {
    protected String tag = "__Popup_Special__";
    Activity activity;
    Dialog dialog;
    private MarketItem purchaseInfo;
    private PurchaseListener purchaseListener;
    /**
     * Time of the last accepted offer click, from elapsedRealtime, used to ignore repeat taps.
     */
    private long lastClickTime = 0;

    public SpecialOfferPopup(Activity activity) {
        this.activity = activity;
        showSpecialOffer();
        setupOfferButton();
        setupPurchase();
        // The ad is loaded only while HomeScreen.openedStoreFlag is set; a launched purchase
        // clears that flag.
        if (HomeScreen.openedStoreFlag) {
            GamePreferences.getInstance().adManager.loadAd();
        }
    }

    /**
     * Opens an AlertPopup in mode 1, where only the OK button shows and a click closes the popup.
     */
    private void showPopup(PopupTitle popupType, String message) {
        new AlertPopup(activity, popupType, message, activity.getString(R.string._TextOK), "", 1);
    }

    private void setupOfferButton() {
        dialog.findViewById(R.id.btnOffer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks within 1000 ms of the last accepted one are dropped, and lastClickTime
                // moves only on accepted clicks. With clicks at 5000, 5600 and 6100 ms, the 5600
                // click is ignored and the 6100 click passes, since 6100 - 5000 = 1100.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);

                if (!GamePreferences.getInstance().isNetworkConnected(activity)) {
                    Toast.makeText(activity, activity.getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_SHORT).show();
                    return;
                }

                // purchaseInfo stays null until product details have arrived, and purchaseListener
                // is null after a dismiss, so an early or late tap only shows a toast.
                if (purchaseListener == null || purchaseInfo == null || purchaseInfo.getDetails() == null) {
                    Toast.makeText(activity, activity.getString(R.string.SomethingWrong), Toast.LENGTH_SHORT).show();
                    return;
                }

                HomeScreen.openedStoreFlag = false;
                purchaseListener.launchPurchase(purchaseInfo);
            }
        });
    }

    private void setupPurchase() {
        Log.d(tag, "setPurchaseData: ------->   ");
        purchaseListener = null;
        purchaseListener = new PurchaseListener() {
            @Override
            public void onSkuDetailsResponse(List<ProductDetails> skuDetailsList) {
                // Details that arrive after the dialog has closed are ignored.
                if (!dialog.isShowing()) {
                    return;
                }
                Log.d("__PurchaseHelper__", "onSkuDetailsResponse(Popup_Purchase_share): -------->  ");
                // Expects a non-empty list and uses its last entry; getOneTimePurchaseOfferDetails
                // is read as a one-time product.
                ProductDetails skuDetail = skuDetailsList.get(skuDetailsList.size() - 1);
                String price = skuDetail.getOneTimePurchaseOfferDetails().getFormattedPrice();
                purchaseInfo = new MarketItem(
                        "ginrummyspecialoffer", 2500000L, price, 0, skuDetail);
                ((TextView) dialog.findViewById(R.id.btnOffer)).setText(String.valueOf(purchaseInfo.getPrice()));
            }

            @Override
            public void onPurchasesUpdated(MarketItem item, int count) {
                Log.d("__PurchaseHelper__", "onPurchasesUpdated(RemoveAds): ");
                GamePreferences.setAdFree(true);
                GamePreferences.setCoins(
                        GamePreferences.getCoins() + (item.getCoins() * count)
                );

                int diamondsToAdd = count * 25;
                GamePreferences.setDiamonds(GamePreferences.getDiamonds() + diamondsToAdd);

                ArrayList<String> purchaseIds = new ArrayList<>();

                showPopup(PopupTitle.CONGRATS, GameUiUtils.formatAmount(false, item.getCoins() * count) + " Coins and " + GameUiUtils.formatAmount(false, diamondsToAdd) + " Diamonds added in your account. Enjoy Ad Free Gameplay.");

                // Check for "Remove Ads" achievement
                if (GamePreferences.setRemoveAdsCount(GamePreferences.getRemoveAdsCount() + 1)) {
                    purchaseIds.add("a-Remove Ads");
                }

                // this.context is the listener's own context field, not the activity field of the
                // popup.
                GameUiUtils.showAchievementToasts(this.context, purchaseIds, null);
            }

            @Override
            public void onPurchasesAlreadyOwned() {
                Log.d("__PurchaseHelper__", "onPurchasesAlreadyOwned(RemoveAds): ");
            }

            @Override
            public void onPurchasesCanceled() {
                Log.d("__PurchaseHelper__", "onPurchasesCanceled(RemoveAds): ");
                showPopup(PopupTitle.ALERT, context.getResources().getString(R.string._TextUnableToPurchase));
            }
        };
        // Billing queries only the special-offer product; its details come back through
        // onSkuDetailsResponse.
        purchaseListener.initBilling(activity, new String[]{"ginrummyspecialoffer"});
    }

    /**
     * Replaces any earlier dismiss listener, so the last call wins. Every version refreshes the
     * header and releases billing, and only the callback differs. The listener is nulled after
     * release so the offer button's null check rejects later taps.
     */
    public void setOnDismissCallback(final DialogCallback onDismissCallback) {
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                HomeScreen.getInstance().refreshHeader();
                try {
                    if (purchaseListener != null) {
                        purchaseListener.release();
                        purchaseListener = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (onDismissCallback != null) {
                    onDismissCallback.onDismissed();
                }
            }
        });
    }

    public void showSpecialOffer() {
        dialog = new Dialog(activity, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_specialoffer);
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.windowAnimations = R.style.SlideAnimationPopup;

        int baseHeightFrame = 280;
        int scaledHeightFrame = GameUtils.scaleHeight(baseHeightFrame);
        // The frame keeps a 480:280 ratio and the offer button a 100:39 ratio, each width derived
        // from its scaled height.
        int scaledWidthFrame = (scaledHeightFrame * 480) / baseHeightFrame; // Preserve aspect ratio
        android.widget.FrameLayout.LayoutParams frmMainParams = (android.widget.FrameLayout.LayoutParams) dialog.findViewById(R.id.frmMain).getLayoutParams();
        frmMainParams.width = scaledWidthFrame;
        frmMainParams.height = scaledHeightFrame;

        int baseHeightBtn = 39;
        int scaledHeigthBtn = GameUtils.scaleHeight(baseHeightBtn);
        int scaledWidthBtn = (scaledHeigthBtn * 100) / baseHeightBtn; // Preserve aspect ratio
        android.widget.FrameLayout.LayoutParams btnOfferParams = (android.widget.FrameLayout.LayoutParams) dialog.findViewById(R.id.btnOffer).getLayoutParams();
        btnOfferParams.width = scaledWidthBtn;
        // The bottom margin is 7 units at the 39-unit button height.
        btnOfferParams.bottomMargin = (scaledHeigthBtn * 7) / baseHeightBtn;
        btnOfferParams.height = scaledHeigthBtn;
        ((Button)dialog.findViewById(R.id.btnOffer)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(18));
        ((Button)dialog.findViewById(R.id.btnOffer)).setTypeface(GamePreferences.gameFont);
        ((Button)dialog.findViewById(R.id.btnOffer)).setPadding(0,0, 0, GameUtils.scaleHeight(6));

        int baseHeightBtnClose = 45;
        int scaledHeigthBtnClose = GameUtils.scaleHeight(baseHeightBtnClose);
        android.widget.FrameLayout.LayoutParams btnOfferCloseParams = (android.widget.FrameLayout.LayoutParams) dialog.findViewById(R.id.btnOfferClose).getLayoutParams();
        btnOfferCloseParams.height = scaledHeigthBtnClose;
        btnOfferCloseParams.width = scaledHeigthBtnClose;

        dialog.findViewById(R.id.btnOfferClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManager.getInstance(activity.getApplicationContext()).playSound(SoundManager.buttonClickSound);
                dialog.dismiss();

            }
        });

        // When the activity is finishing, the dialog is built but not shown, and the later null
        // checks and isShowing checks still operate on it.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            // Showing unfocusable and copying the activity's system UI
            // visibility keeps hidden system bars hidden.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        // Sets a dismiss listener with no callback so billing is released even when no caller sets
        // one.
        setOnDismissCallback(null);
    }
}
