package app.game.player;

import android.content.Context;
import android.widget.ImageView;

/**
 * A playing card view. Its state is saved and restored as one string (setCardsParam/getCardsParam).
 */
public class Card extends ImageView {
    private String cardsParam = "";

    public Card(Context context) {
        super(context);
    }

    public void setCardsParam(String cardsParam) {
        this.cardsParam = cardsParam;
    }

    public String getCardsParam() {
        return cardsParam;
    }

    public void update() {
    }
}
