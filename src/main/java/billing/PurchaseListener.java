/*
 * Holds one billing client per store screen: queryProducts stores the Activity, opens the client
 * and, once connected, passes the details for an ordered id list to onSkuDetailsResponse.
 * launchPurchase needs that client and Activity, so it must follow a query; its result callback
 * ends in one of the three outcome methods. release ends the connection.
 */
package billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * One billing connection. The store screens subclass it and get the product list and each
 * purchase's outcome through the callbacks. The coin list is ordered as the coin JSON (tile 4
 * remove-ads, then the special offer as the last product); the diamond list as the diamond JSON.
 */
public abstract class PurchaseListener {
    public String[] coinProductIds = {"ginrummycoins1", "ginrummycoins2", "ginrummycoins3", "ginrummycoins4",
            "ginrummyremoveads", "ginrummyspecialoffer"};
    public String[] diamondProductIds = {"ginrummydiamonds1", "ginrummydiamonds2", "ginrummydiamonds3",
            "ginrummydiamonds4", "ginrummydiamonds5"};
    /** Bought once and kept, never consumed: a paid purchase makes it owned. */
    private static final String REMOVE_ADS_ID = "ginrummyremoveads";

    protected Activity context;
    private BillingClient client;

    public abstract void onSkuDetailsResponse(List<ProductDetails> productDetails);

    public abstract void onPurchasesUpdated(MarketItem item, int quantity);

    public abstract void onPurchasesCanceled();

    public void onPurchasesAlreadyOwned() {
    }

    public void connect(Activity activity, boolean isCoins) {
        queryProducts(activity, isCoins ? coinProductIds : diamondProductIds);
    }

    public void initBilling(Activity activity, String[] productIds) {
        queryProducts(activity, productIds);
    }

    /** Products of the coin list are answered within the whole coin list, in its order. */
    public void queryProducts(Activity activity, String[] productIds) {
        context = activity;
        final LinkedHashSet<String> ids = new LinkedHashSet<>();
        // An empty request passes this test too. E.g. asking for {"ginrummycoins3"} queries all
        // six coin ids in coin order, while any id outside the coin list queries just the ids
        // asked for.
        if (Arrays.asList(coinProductIds).containsAll(Arrays.asList(productIds))) {
            ids.addAll(Arrays.asList(coinProductIds));
        }
        // LinkedHashSet keeps first-seen order and drops repeats, so coin ids stay where the coin
        // list put them.
        ids.addAll(Arrays.asList(productIds));
        final BillingClient billingClient = new BillingClient();
        // Each query replaces client; launchPurchase and release act on the newest one.
        client = billingClient;
        billingClient.startConnection(() -> billingClient.queryProductDetails(new ArrayList<>(ids), this::onSkuDetailsResponse));
    }

    public void launchPurchase(final MarketItem item) {
        if (client == null) {
            // Before any query, or after release, a purchase is reported as canceled at once.
            onPurchasesCanceled();
            return;
        }
        client.launchBillingFlow(context, item.getDetails(), (responseCode, quantity) -> {
            if (responseCode != BillingClient.OK) {
                onPurchasesCanceled();
            } else if (REMOVE_ADS_ID.equals(item.getProductId())) {
                // A successful remove-ads purchase reports only onPurchasesAlreadyOwned, never
                // onPurchasesUpdated, so no item or quantity is passed.
                onPurchasesAlreadyOwned();
            } else {
                onPurchasesUpdated(item, quantity);
            }
        });
    }

    public void launchPurchaseFlow(MarketItem item) {
        launchPurchase(item);
    }

    public void release() {
        if (client != null) {
            client.endConnection();
            client = null;
        }
    }
}
