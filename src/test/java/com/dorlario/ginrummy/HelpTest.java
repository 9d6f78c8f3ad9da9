/*
 * Opens Help from HomeScreen and checks that each radio tab fills the same ListView with rows
 * built from string resources. Some rows are headers and some are bulleted paragraphs. The helpers
 * render a row afresh with getView, passing no view to reuse. They return null when the wanted
 * text view is hidden, so reading a row of the other kind fails the string comparison.
 */
package com.dorlario.ginrummy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Help from HomeScreen: each of the three tabs lists its rules from the string resources. */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void helpTabsShowTheRules() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        home.findViewById(R.id.btnHelp).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Help.class.getName(), intent.getComponent().getClassName());
        Help help = Robolectric.buildActivity(Help.class, intent).setup().get();
        ListView list = help.findViewById(R.id.listView);

        // The first tab is showing when Help opens, so its row 1 is read without a click.
        assertEquals(help.getString(R.string.PlayerCards1), content(list, 1));
        help.findViewById(R.id.rb_help2).performClick();
        // After the second tab is chosen, the list holds 17 rows.
        assertEquals(17, list.getAdapter().getCount());
        assertEquals(help.getString(R.string.help3), title(list, 3));
        assertEquals(help.getString(R.string.Bidding3), content(list, 4));
        help.findViewById(R.id.rb_help3).performClick();
        assertEquals(help.getString(R.string.score1), title(list, 2));
        assertEquals(help.getString(R.string.Scoringsecond2), content(list, 3));
    }

    /** The text a row shows as a header, or null when its header is hidden. */
    private static String title(ListView list, int row) {
        TextView tv = list.getAdapter().getView(row, null, list).findViewById(R.id.textViewTitle);
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : null;
    }

    /** The text a row shows as a bulleted paragraph, or null when it has none. */
    private static String content(ListView list, int row) {
        TextView tv = list.getAdapter().getView(row, null, list).findViewById(R.id.textViewContent);
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : null;
    }
}
