/*
 * Card view that holds a parsed name, suit index and rank, and draws the face for that name.
 * setCardsParam parses a name like "d10" into suit 1 and rank 10 without touching the image;
 * update, setCardName and reveal then pick the drawable from the parallel name and image tables.
 * Sorting and run checks use only the parsed suit and rank.
 */
package app.game.player;

import android.content.Context;
import android.widget.ImageView;

import com.dorlario.ginrummy.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A playing card drawn as an ImageView. Its name (for example "h12", the queen of hearts) is
 * its string form: toString, getCardsParam and the saved games all use it. Natural order is by
 * suit, then ascending rank, so cards of a run sit next to each other.
 */
public class Card extends ImageView implements Comparable<Card> {
    /**
     * cardNames and cardImages are parallel: index suit × 13 + rank − 1 names and draws the same
     * card, e.g. "h12" is 2 × 13 + 11 = 37.
     */
    public static final String[] cardNames = {
            "c1", "c2", "c3", "c4", "c5", "c6", "c7", "c8", "c9", "c10", "c11", "c12", "c13",
            "d1", "d2", "d3", "d4", "d5", "d6", "d7", "d8", "d9", "d10", "d11", "d12", "d13",
            "h1", "h2", "h3", "h4", "h5", "h6", "h7", "h8", "h9", "h10", "h11", "h12", "h13",
            "s1", "s2", "s3", "s4", "s5", "s6", "s7", "s8", "s9", "s10", "s11", "s12", "s13"};
    public static final int[] cardImages = {
            R.drawable.card_c1, R.drawable.card_c2, R.drawable.card_c3, R.drawable.card_c4, R.drawable.card_c5, R.drawable.card_c6, R.drawable.card_c7, R.drawable.card_c8, R.drawable.card_c9, R.drawable.card_c10, R.drawable.card_c11, R.drawable.card_c12, R.drawable.card_c13,
            R.drawable.card_d1, R.drawable.card_d2, R.drawable.card_d3, R.drawable.card_d4, R.drawable.card_d5, R.drawable.card_d6, R.drawable.card_d7, R.drawable.card_d8, R.drawable.card_d9, R.drawable.card_d10, R.drawable.card_d11, R.drawable.card_d12, R.drawable.card_d13,
            R.drawable.card_h1, R.drawable.card_h2, R.drawable.card_h3, R.drawable.card_h4, R.drawable.card_h5, R.drawable.card_h6, R.drawable.card_h7, R.drawable.card_h8, R.drawable.card_h9, R.drawable.card_h10, R.drawable.card_h11, R.drawable.card_h12, R.drawable.card_h13,
            R.drawable.card_s1, R.drawable.card_s2, R.drawable.card_s3, R.drawable.card_s4, R.drawable.card_s5, R.drawable.card_s6, R.drawable.card_s7, R.drawable.card_s8, R.drawable.card_s9, R.drawable.card_s10, R.drawable.card_s11, R.drawable.card_s12, R.drawable.card_s13};
    public static final int[] CARD_RESOURCES = cardImages;
    private static final String SUITS = "cdhs";

    private String name = "";
    private int rank;
    private int suit;

    public Card(Context context) {
        super(context);
    }

    /**
     * Matches on rank and suit rather than identity, so a different Card view with the same name
     * counts; an empty list gives false.
     */
    public static boolean containsCard(ArrayList<Card> cards, Card card) {
        for (Card c : cards) {
            if (c.getRank() == card.getRank() && c.getSuit().equals(card.getSuit())) return true;
        }
        return false;
    }

    public void setCardsParam(String cardName) {
        // An empty name leaves the previous name, suit and rank unchanged.
        if (cardName.isEmpty()) return;
        name = cardName;
        // The first character's position in SUITS is the suit index, and the rest of the string is
        // the rank.
        suit = SUITS.indexOf(cardName.charAt(0));
        rank = Integer.parseInt(cardName.substring(1));
    }

    /** Shows the face of the card named by setCardsParam. */
    public void update() {
        setImageResource(cardImages[Arrays.asList(cardNames).indexOf(name)]);
    }

    public void setCardName(String cardName) {
        setCardsParam(cardName);
        update();
    }

    public void setFromString(String cardName) {
        setCardName(cardName);
    }

    /** Takes the card whose face is res; the face stays hidden until reveal. */
    public void setCardResource(int res) {
        // A res missing from cardImages matches nothing and leaves the card unchanged.
        for (int i = 0; i < cardImages.length; i++) if (cardImages[i] == res) setCardsParam(cardNames[i]);
    }

    public void reveal() {
        update();
    }

    public String getCardsParam() {
        return name;
    }

    public int getRank() {
        return rank;
    }

    public String getSuit() {
        return String.valueOf(SUITS.charAt(suit));
    }

    public int getSuitInt() {
        return suit;
    }

    public boolean continuesFrom(Card prev) {
        // Only the next rank in the same suit continues a run, e.g. c4 after c3; there is no wrap,
        // so c1 does not follow c13.
        return prev.suit == suit && prev.rank + 1 == rank;
    }

    @Override
    public int compareTo(Card other) {
        // Suit indexes 0 to 3 and ranks 1 to 13 keep the differences small, e.g. d2 sorts before
        // h1 because 1 − 2 is negative.
        return suit != other.suit ? suit - other.suit : rank - other.rank;
    }

    @Override
    public String toString() {
        return name;
    }
}
