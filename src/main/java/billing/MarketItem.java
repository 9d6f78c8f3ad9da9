/*
 * Immutable record of one store product, built once and read by the store screens; each value is
 * stored as passed, and several are exposed under two getter names.
 */
package billing;

import com.android.billingclient.api.ProductDetails;

/**
 * One store tile: product id, amount it grants, price label, icon and the store's details (null
 * when the store did not list the product). The getters in pairs are the names the screens use for
 * the same value.
 */
public class MarketItem {
    private final String productId;
    private final long amount;
    private final String priceText;
    private final int iconRes;
    /**
     * Handed unchanged to the billing flow by PurchaseListener.launchPurchase.
     */
    private final ProductDetails details;

    public MarketItem(String productId, long amount, String priceText, int iconRes, ProductDetails details) {
        this.productId = productId;
        this.amount = amount;
        this.priceText = priceText;
        this.iconRes = iconRes;
        this.details = details;
    }

    public String getProductId() {
        return productId;
    }

    public long getAmount() {
        return amount;
    }

    /**
     * Returns amount for diamond items as well; the name does not change what is returned.
     */
    public long getCoins() {
        return amount;
    }

    /**
     * Returns the price label, not the amount.
     */
    public String getChipsText() {
        return priceText;
    }

    public String getPrice() {
        return priceText;
    }

    public int getIconRes() {
        return iconRes;
    }

    public ProductDetails getDetails() {
        return details;
    }

    public ProductDetails getSkuDetails() {
        return details;
    }
}
