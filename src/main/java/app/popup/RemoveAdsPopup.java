/*
 * Shows a full-screen remove-ads purchase dialog and routes its buy button through a billing
 * listener. The constructor builds one shared static Dialog, sizes its views from scaled design
 * units and sets immersive flags. Then show wires the buy button, starts a product query and
 * displays the dialog. The query callback fills skuInfo with the price and product details, and
 * the button click needs these before it can launch the purchase flow. Purchase results come back
 * through the same listener and are reported with alert popups and achievement toasts.
 */
package app.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.ProductDetails;
import com.dorlario.ginrummy.HomeScreen;
import com.dorlario.ginrummy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.dialog.DialogCallback;
import billing.MarketItem;
import billing.PurchaseListener;
import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.SoundManager;

/**
 * Callers construct the popup and then call show. All the wiring that reaches the billing code
 * happens in show, not in the constructor.
 */
public class RemoveAdsPopup {
    /**
     * Stays null until a product details response arrives while the dialog is showing. Until then,
     * clicking the button only shows an error toast.
     */
    private MarketItem skuInfo;
    Activity activity;

    private PurchaseListener purchaseListener;
    protected String TAG = "__RemoveAdsPopup__";

    /**
     * Time of the last accepted click on the buy button, in elapsedRealtime milliseconds, used to
     * debounce taps.
     */
    private long lastClickTime = 0;

    private void showMessage(PopupTitle type, String message) {
        new AlertPopup(this.activity, type, message, this.activity.getString(R.string._TextOK), "", 1);
    }

    public static Dialog dialog;

    public RemoveAdsPopup(Activity activity) {
        // Each construction replaces the static dialog that all instances share, so listeners and
        // show always act on the latest popup.
        dialog = new Dialog(activity, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_removead);
        // The back key cannot cancel the dialog, so the close icon's dismiss call is the only exit
        // wired here.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.SlideAnimationPopup;
        this.activity = activity;
        // Must run after setContentView, because each findViewById in layoutViews looks up views
        // from that inflated layout.
        layoutViews();
        applyImmersiveMode();
    }

    private void applyImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(dialog.getWindow()).getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            final View decorView = dialog.getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int i) {
                    // Re-enter immersive mode once the system bars come back
                    if ((i & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            dialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
                        }
                    }
                }
            });
        }

        // On Android P and later the dialog is kept out of display cutout areas, even when the
        // visibility listener never fires.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            dialog.getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        }
    }

    private void bindRemoveAdsButton() {
        dialog.findViewById(R.id.btn_RemoveAds).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap within one second of the last accepted tap is dropped. For example, with
                // an accepted tap at 5000 ms, a tap at 5600 ms is ignored and a tap at 6100 ms is
                // accepted.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
                    return;
                lastClickTime = SystemClock.elapsedRealtime();
                SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);
                GamePreferences.handleButtonClick();

                // The network check comes before any billing call, so an offline tap only shows a
                // toast.
                if (!GamePreferences.isNetworkConnected(activity)) {
                    Toast.makeText(activity, activity.getString(R.string._TextCrosscheckConnectivity), Toast.LENGTH_SHORT).show();
                    return;
                }
                // All three must be present. skuInfo and its details exist only after
                // onSkuDetailsResponse has run for the current listener.
                if (purchaseListener != null && skuInfo != null && skuInfo.getSkuDetails() != null) {
                    purchaseListener.launchPurchaseFlow(skuInfo);
                } else {
                    Toast.makeText(activity, activity.getString(R.string.SomethingWrong), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void startPurchaseFlow() {
        Log.d(TAG, "setPurchaseData: ------->   ");

        // Each show call builds a fresh listener and starts a new product query; the earlier
        // listener is dropped.
        purchaseListener = null;

        purchaseListener = new PurchaseListener() {
            @Override
            public void onPurchasesAlreadyOwned() {
                Log.d("__PurchaseHelper__", "onPurchasesAlreadyOwned(RemoveAds): ");
                // If the product is already owned, it is handled as a success: the flag is
                // cleared, setS(true) is recorded, and a success message is shown.
                HomeScreen.openedStoreFlag = false;
                GamePreferences.setS(true);

                ArrayList<String> arrAchievements = new ArrayList<>();
                // The value from getS0Lc plus one is written back, and an achievement entry is
                // queued only when updateS0Lc returns true.
                if (GamePreferences.updateS0Lc(GamePreferences.getS0Lc() + 1))
                    arrAchievements.add("a-Remove Ads");
                GameUiUtils.showAchievementToasts(activity, arrAchievements, null);

                showMessage(PopupTitle.ENJOY, activity.getResources().getString(R.string._TextAddRemovedsuccessfully));
            }

            @Override
            public void onPurchasesCanceled() {
                Log.d("__PurchaseHelper__", "onPurchasesCanceled(RemoveAds): ");
                showMessage(PopupTitle.ALERT, activity.getResources().getString(R.string._TextUnableToPurchase));
            }

            @Override
            public void onPurchasesUpdated(MarketItem pItem, int noOfCoins) {
                Log.d("__PurchaseHelper__", "onPurchasesUpdated(RemoveAds): ");
            }

            @Override
            public void onSkuDetailsResponse(List<ProductDetails> arrSkuDetails) {
                // Responses that arrive after the dialog has closed are ignored, so no views are
                // touched and skuInfo is not set.
                if (!dialog.isShowing())
                    return;
                Log.d("__PurchaseHelper__", "onSkuDetailsResponse(Popup_Purchase_share): -------->  ");
                // Takes the second-to-last product in the response list and stores its formatted
                // one-time price together with its details.
                ProductDetails removeads = arrSkuDetails.get(arrSkuDetails.size() - 2);
                skuInfo = new MarketItem( "ginrummyremoveads", 0, removeads.getOneTimePurchaseOfferDetails().getFormattedPrice(), 0, removeads);
                ((TextView) dialog.findViewById(R.id.btn_RemoveAds)).setText(String.valueOf(skuInfo.getPrice()));
            }
        };
        // Only the single remove-ads product ID is queried, and its results come back through
        // onSkuDetailsResponse above.
        purchaseListener.queryProducts(activity, new String[]{"ginrummyremoveads"});
    }

    /**
     * Every size is derived from one scaled height and a fixed design ratio, using integer
     * division. For example, if getScaledSize(233) returned 466, the width would be 466*400/233 =
     * 800 and the top margin 466*5/233 = 10.
     */
    void layoutViews() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.frmContent).getLayoutParams();
        params.height = GameUtils.getScaledSize((233));
        params.width = params.height * 400 / 233;
        params.topMargin = params.height * 5 / 233;

        params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.iv_close).getLayoutParams();
        // The close icon is square, so height and width share the same scaled value.
        params.width = params.height = GameUtils.getScaledSize((40));

        params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.btn_RemoveAds).getLayoutParams();
        params.height = GameUtils.getScaledSize((37));
        // The button keeps a 100:37 ratio. A scaled height of 74 gives width 200 and bottom margin
        // 10.
        params.width = params.height * 100 / 37;
        params.bottomMargin = params.height * 5 / 37;

        params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.tvTitle).getLayoutParams();
        params.height = GameUtils.getScaledSize((21));
        params.width = params.height * 114 / 21;
        params.topMargin = params.height * 7 / 21;

        params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.imgbg).getLayoutParams();
        params.height = GameUtils.getScaledSize((145));
        params.width = params.height * 345 / 145;
        params.bottomMargin = params.height * 2 / 145;

        params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.icnAds).getLayoutParams();
        params.height = GameUtils.getScaledSize((100));
        params.width = params.height * 325 / 100;
        params.bottomMargin = params.height * 12 / 100;

        params = (FrameLayout.LayoutParams) dialog.findViewById(R.id.txtbottom).getLayoutParams();
        // Only the top margin is set for this text, so its size comes from the layout file.
        params.topMargin = GameUtils.getScaledSize((55));

        ((TextView) dialog.findViewById(R.id.txtbottom)).setTypeface(GamePreferences.fontBold);
        ((TextView) dialog.findViewById(R.id.txtbottom)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((GameUtils.getScaledSize((12)))));

        ((Button) dialog.findViewById(R.id.btn_RemoveAds)).setTypeface(GamePreferences.fontBold);
        ((Button) dialog.findViewById(R.id.btn_RemoveAds)).setTextSize(TypedValue.COMPLEX_UNIT_PX, ((GameUtils.getScaledSize((17)))));
        ((Button) dialog.findViewById(R.id.btn_RemoveAds)).setPadding(0, 0, 0, GameUtils.getScaledSize((7)));

        dialog.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);

                // Dismissing here fires the dismiss listener that show attaches, so the caller's
                // callback runs on close.
                dialog.dismiss();
            }
        });
    }

    public void show(DialogCallback dialogCallback) {
        // Binding the button and starting the query happen on every call, even when the dialog is
        // already showing or the activity is finishing.
        bindRemoveAdsButton();
        startPurchaseFlow();

        if (!activity.isFinishing() && !dialog.isShowing()) {
            // Show without focus first so the activity's system UI flags carry over
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();

            // Copies the activity's current system UI flags onto the dialog, so the bars match
            // what the game screen hides.
            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());

            final View decorView = dialog.getWindow().getDecorView();
            // A View holds only one such listener, so this replaces the one from
            // applyImmersiveMode. From now on, the activity's flags are restored instead of a
            // fixed set.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        decorView.setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                    }
                }
            });

            // Focus is given back after showing, so the buttons can receive touches and key input
            // again.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }


        // Set on every show call, so the callback runs on any dismissal, including the close
        // button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialogCallback != null) {
                    dialogCallback.onDismissed();
                }
            }
        });
    }
}
