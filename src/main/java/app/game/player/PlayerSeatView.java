/*
 * Keeps one seat's player state, balance, cards and melds, together with the views that show the
 * name and balance. updatePlayer, updateFromJson and the coin methods write both the field and its
 * view, and addCoins and deductCoins end in updateCoins, which also stores the balance in the
 * preferences for one game type. startProgress creates the turn timer that dispatchEvent and
 * stopTimer then use.
 */
package app.game.player;

import android.widget.TextView;

import java.util.ArrayList;

import meld.Meld;

import me.grantland.widget.AutofitTextView;

import org.json.JSONException;
import org.json.JSONObject;

import utility.GamePreferences;
import utility.GameUiUtils;
import utility.GameUtils;
import utility.UserImageView;

import quareRo.MultiPlayerData.Models.MultiPlayerEvents;
import quareRo.MultiPlayerData.Models.ProgressPieView;

public class PlayerSeatView {
    private long coins;
    private TextView nameView;
    private String subtitle;
    private MultiPlayerEvents progressIndicator;
    private int avatarIndex;
    private String userName;
    private UserImageView avatar;
    AutofitTextView coinsView;
    private ArrayList<Card> cards;
    private ArrayList<Meld> melds;

    public PlayerSeatView(
            UserImageView im,
            TextView tvName,
            AutofitTextView tvBalance,
            long balance,
            String name,
            String subtitle) {
        this.avatar = im;
        this.nameView = tvName;
        this.coinsView = tvBalance;
        this.coins = balance;
        this.userName = name;
        this.subtitle = subtitle;
        cards = new ArrayList<>();
        // The initial capacity of 5 does not cap the list; it still grows.
        melds = new ArrayList<Meld>(5);
    }

    /**
     * Removes only the first equal card. An absent card leaves the list unchanged.
     */
    public void removeCard(Card card) {
        cards.remove(card);
    }

    /**
     * The subtitle is only stored; this class sets no view from it.
     */
    public void updatePlayer(String name, long balance, String subTitle) {
        userName = name;
        this.coins = balance;
        subtitle = subTitle;
        getNameView().setText(name);
        getCoinsView().setText(GameUiUtils.formatAmount(false, balance));
    }

    /**
     * Each getter throws JSONException when its key is missing, and fields read before that keep
     * their new values; for example, with no "uimg" the name and coins change but neither view is
     * updated.
     */
    public void updateFromJson(JSONObject data) throws JSONException {
        userName = data.getString("uname");
        coins = data.getLong("ucoin");
        avatarIndex = data.getInt("uimg");
        getNameView().setText(userName);
        getCoinsView().setText(GameUiUtils.formatAmount(false, coins));
    }

    public void dispatchEvent(MultiPlayerEvents.ModelListener modelEvent) {
        // Needs startProgress to have run first, since progressIndicator is only assigned there.
        progressIndicator.setListener(modelEvent);
    }

    public void stopTimer() {
        // Does nothing before startProgress.
        if (progressIndicator != null) progressIndicator.stop();
    }

    public void addCard(Card card) {
        cards.add(card);
    }

    public void addCoins(long val, int gameType) {
        this.coins += val;
        updateCoins(this.coins,gameType);
    }

    public void deductCoins(long val, int gameType) {
        // Only a non-negative balance is reduced, and the result may go below zero: 100 minus 150
        // gives -50, and the next deduction then sets it to 0 whatever the amount.
        this.coins = this.coins >= 0 ? this.coins - val : 0;
        updateCoins(this.coins,gameType);
    }

    public int getAvatarIndex() {
        return avatarIndex;
    }

    /**
     * The live list is returned, so the caller's changes affect this seat.
     */
    public ArrayList<Card> getCards() {
        return cards;
    }

    public long getCoins() {
        return coins;
    }

    public String getUserName() {
        return userName;
    }

    public AutofitTextView getCoinsView() {
        return coinsView;
    }

    public TextView getNameView() {
        return nameView;
    }

    public UserImageView getAvatarView() {
        return avatar;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public ArrayList<Meld> getMelds() {
        return melds;
    }

    public void setAvatarIndex(int index) {
        avatarIndex = index;
    }

    /**
     * The given list itself is kept, so later addCard and removeCard calls also change the
     * caller's list.
     */
    public void setCards(ArrayList<Card> list) {
        this.cards = list;
    }

    public void updateCoins(long coins, int gameType) {
        // The given value replaces the stored balance rather than adding to it.
        this.coins = coins;
        coinsView.setText(GameUiUtils.formatAmount(false, coins));
        // only this game type keeps the balance in the preferences
        if (gameType == GameUtils.PERSISTED_COINS_GAME_TYPE) {
            GamePreferences.setCoins(this.coins);
        }
    }

    public void startProgress(ProgressPieView archView, int time) {
        progressIndicator = new MultiPlayerEvents(archView, time);
    }

    public void setMelds(ArrayList<Meld> melds) {
        this.melds = melds;
    }
}
