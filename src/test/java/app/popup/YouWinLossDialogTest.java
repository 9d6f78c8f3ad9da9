/*
 * Opens YouWinLossDialog on HomeScreen in a landscape 640x360 configuration and checks its gift
 * trading, its fast-scroll indicator and the tiles that start other screens. In these calls, true
 * as the second argument gives a buying summary and false a selling one. The helpers give the
 * dialog a second before each tap and read the next started activity from the HomeScreen shadow.
 * When the player lacks coins, a converter popup turns a diamond into coins, and closing it opens
 * the store.
 */
package app.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlario.ginrummy.GiftStore;
import com.dorlario.ginrummy.HomeScreen;
import com.dorlario.ginrummy.HomeSteps;
import com.dorlario.ginrummy.Minigames;
import com.dorlario.ginrummy.R;
import com.dorlario.ginrummy.SuperMarket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import utility.GamePreferences;
import utility.GameUtils;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
public class YouWinLossDialogTest {
    /** Taps the first gift of the summary and confirms with the popup's right button. */
    private static void tradeFirstGift(Dialog summary) {
        // The wait lets the dialog accept taps. The first gift's back image opens a confirmation
        // whose right button completes the trade.
        HomeSteps.pass(1000);
        RecyclerView gifts = summary.findViewById(R.id.mRecyclerView);
        gifts.getChildAt(0).findViewById(R.id.imgGiftBack).performClick();
        HomeSteps.latestDialog().findViewById(R.id.btnRight).performClick();
    }

    private static Intent started(HomeScreen home, Dialog summary, int tileId) {
        // Returns null when the tile opened a popup instead of an activity, as the converter case
        // shows.
        HomeSteps.pass(1000);
        HomeSteps.tap(summary.findViewById(tileId));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void buyAndSellGiftsAndTheTilesOpenWhatTheyName() {
        GamePreferences.setCoins(150000L);
        HomeScreen home = HomeSteps.start();
        new YouWinLossDialog(home, true, false);
        Dialog buy = HomeSteps.latestDialog();
        tradeFirstGift(buy);
        // Buying the first gift from 150000 coins leaves 50000, so it costs 100000, and one is now
        // owned.
        assertEquals(50000L, GamePreferences.getCoins());
        assertEquals(1, GamePreferences.getIntByKey(GiftStore.itemKeys[0]));
        // the scroller's indicator follows the gift list, and dragging it back scrolls the list back
        RecyclerView gifts = buy.findViewById(R.id.mRecyclerView);
        View indicator = ((ViewGroup) buy.findViewById(R.id.fastscroll)).getChildAt(0);
        // Scrolling by one list width moves the indicator to the right of its start.
        gifts.scrollBy(gifts.getWidth(), 0);
        assertTrue(indicator.getX() > 0);
        int[] at = new int[2];
        indicator.getLocationInWindow(at);
        // The drag presses one pixel inside the indicator's left edge at its vertical middle, then
        // moves and releases at x = 0, so the list must scroll back to item 0.
        long t = SystemClock.uptimeMillis();
        float y = at[1] + indicator.getHeight() / 2f;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            indicator.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, action == MotionEvent.ACTION_DOWN ? at[0] + 1 : 0, y, 0));
        HomeSteps.pass(0);
        assertEquals(0, ((LinearLayoutManager) gifts.getLayoutManager()).findFirstVisibleItemPosition());
        // The third tile starts Minigames with game mode 2.
        Intent minigame = started(home, buy, R.id.GifView_3);
        assertEquals(Minigames.class.getName(), minigame.getComponent().getClassName());
        assertEquals(2, minigame.getIntExtra(GameUtils.EXTRA_GAME_MODE, -1));

        new YouWinLossDialog(home, false, false);
        Dialog sell = HomeSteps.latestDialog();
        tradeFirstGift(sell);
        // Selling the same gift pays 90000, taking 50000 to 140000 and the owned count back to 0.
        assertEquals(50000L + 90000L, GamePreferences.getCoins());
        assertEquals(0, GamePreferences.getIntByKey(GiftStore.itemKeys[0]));
        // the emptied collection fits on screen: the indicator rests at the start
        assertEquals(0f, ((ViewGroup) sell.findViewById(R.id.fastscroll)).getChildAt(0).getX(), 0f);
        // The first tile opens SuperMarket with EXTRA_SHOW_COINS set.
        Intent store = started(home, sell, R.id.GifView_1);
        assertEquals(SuperMarket.class.getName(), store.getComponent().getClassName());
        assertTrue(store.getBooleanExtra(GameUtils.EXTRA_SHOW_COINS, false));
    }

    @Test
    public void shortOfCoinsTheConverterConvertsAndItsCloseOpensTheStore() {
        GamePreferences.setCoins(0L);
        GamePreferences.setDiamonds(5);
        HomeScreen home = HomeSteps.start();
        new YouWinLossDialog(home, true, false);
        Dialog summary = HomeSteps.latestDialog();
        // With 0 coins the third tile starts no activity and shows the converter instead.
        assertEquals(null, started(home, summary, R.id.GifView_3));
        Dialog converter = HomeSteps.latestDialog();
        HomeSteps.pass(1000);
        // One conversion turns 1 of the 5 diamonds into 3000 coins.
        converter.findViewById(R.id.btn_Convert).performClick();
        assertEquals(3000L, GamePreferences.getCoins());
        assertEquals(4, GamePreferences.getDiamonds());

        // With coins back at 0 the converter appears again, and its close button starts
        // SuperMarket.
        GamePreferences.setCoins(0L);
        new YouWinLossDialog(home, true, false);
        started(home, HomeSteps.latestDialog(), R.id.GifView_3);
        HomeSteps.pass(1000);
        HomeSteps.latestDialog().findViewById(R.id.iv_close).performClick();
        assertEquals(SuperMarket.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
