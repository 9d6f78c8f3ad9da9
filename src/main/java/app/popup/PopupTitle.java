/*
 * Maps each popup title to the drawable resource for its title image. Callers pick a constant and
 * read getImageId to set the picture; each id is bound when the enum constant is constructed.
 */
package app.popup;

import com.dorlario.ginrummy.R;

public enum PopupTitle {

    CONGRATS(R.drawable.txt_congrats),
    ALERT(R.drawable.txt_alert),
    EXIT(R.drawable.txt_exit),
    OUT_OF_COINS(R.drawable.txt_out_of_coins),
    ENJOY(R.drawable.txt_enjoy),
    LEAVE(R.drawable.txt_leave),
    STOCKFINISH(R.drawable.txt_stock_empty),
    BUY(R.drawable.title_buy),
    SELL(R.drawable.title_sell),
    BUYORSELL(R.drawable.txt_buy_or_sell),
    PURCHASE(R.drawable.txt_purchase);

    int imageId;

    PopupTitle(int imageId) {
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }
}
