// Stand-in for the Play Billing library's BillingClient (the library and the store are not
// available here). It lists every product it is asked for, with a price from its own price list,
// and answers every purchase unpaid (cancelled by the user). Only a test's own call to
// answerPaidForTest(true) makes it answer paid. Answers come later on the main thread, as the
// store's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final int OK = 0;
    public static final int USER_CANCELED = 1;
    public static final int SERVICE_DISCONNECTED = -1;

    public interface ProductDetailsResponseListener {
        void onProductDetailsResponse(List<ProductDetails> productDetailsList);
    }

    public interface PurchasesUpdatedListener {
        /** quantity is 0 unless responseCode is OK. */
        void onPurchasesUpdated(int responseCode, int quantity);
    }

    private static final Map<String, String> PRICES = new HashMap<>();
    static {
        String[][] list = {
                {"ginrummycoins1", "$0.99"}, {"ginrummycoins2", "$2.99"}, {"ginrummycoins3", "$4.99"},
                {"ginrummycoins4", "$9.99"}, {"ginrummyremoveads", "$2.99"}, {"ginrummyspecialoffer", "$4.99"},
                {"ginrummydiamonds1", "$0.99"}, {"ginrummydiamonds2", "$2.99"}, {"ginrummydiamonds3", "$4.99"},
                {"ginrummydiamonds4", "$9.99"}, {"ginrummydiamonds5", "$19.99"}};
        for (String[] p : list) PRICES.put(p[0], p[1]);
    }

    private static boolean answerPaid = false;

    /** For tests only: true makes every later purchase answer paid, false unpaid again. */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connected;

    public void startConnection(Runnable onReady) {
        connected = true;
        handler.post(onReady);
    }

    public boolean isReady() {
        return connected;
    }

    public void endConnection() {
        connected = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void queryProductDetails(List<String> productIds, ProductDetailsResponseListener listener) {
        final List<ProductDetails> list = new ArrayList<>();
        for (String id : productIds) {
            // Prices come from PRICES, unlike Play Billing, which asks the store.
            if (PRICES.containsKey(id)) list.add(new ProductDetails(id, PRICES.get(id)));
        }
        handler.post(() -> {
            if (connected) listener.onProductDetailsResponse(list);
        });
    }

    public void launchBillingFlow(Activity activity, ProductDetails details, PurchasesUpdatedListener listener) {
        // No purchase screen opens: the answer is cancelled unless answerPaidForTest(true) was
        // called, while Play Billing shows its purchase flow and waits for the user.
        final int code = !connected || details == null ? SERVICE_DISCONNECTED : answerPaid ? OK : USER_CANCELED;
        handler.post(() -> listener.onPurchasesUpdated(code, code == OK ? 1 : 0));
    }
}
