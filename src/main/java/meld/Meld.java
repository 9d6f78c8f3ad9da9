/*
 * Holds one laid-down group of cards with its type. The card list is shared rather than copied in
 * both directions, so a caller's edits and the meld's contents stay the same list.
 */
package meld;

import app.game.player.Card;

import java.util.ArrayList;

/** A group of cards laid down together: type 1 is a set, type 2 a run. */
public class Meld {
    private int type;
    private ArrayList<Card> cards = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The live list: changes made by callers change the meld. */
    public ArrayList<Card> getCards() {
        return cards;
    }

    public void setCards(ArrayList<Card> cards) {
        // The meld keeps the given list itself, so later changes to that list change the meld.
        this.cards = cards;
    }

    /**
     * Appends to the end and returns this meld, so calls can be chained.
     */
    public Meld withCard(Card card) {
        cards.add(card);
        return this;
    }

    public void addCard(Card card) {
        withCard(card);
    }

    public void removeCard(Card card) {
        // Removes the first card equal to the argument; a card that is missing leaves the list
        // unchanged.
        cards.remove(card);
    }
}
