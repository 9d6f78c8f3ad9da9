/*
 * Exercises the profile editor from end to end. It covers renaming, picking built-in avatars that
 * are free, priced, or bought through the diamond converter, and taking a gallery picture through
 * a square crop. The @Before step walks from HomeScreen to UserProfile to EditProfile___ and keeps
 * the home screen in a field. Each test can then check that changes show up there.
 * UserProfileTest's helpers open screens, idle the looper and tap views, while click scrolls the
 * avatar grid before tapping a cell.
 */
package com.dorlario.ginrummy;

import static com.dorlario.ginrummy.UserProfileTest.idle;
import static com.dorlario.ginrummy.UserProfileTest.open;
import static com.dorlario.ginrummy.UserProfileTest.tap;
import static com.dorlario.ginrummy.UserProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import utility.GamePreferences;

/** Editing the profile, reached from HomeScreen through the profile's edit button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h400dp-land")
public class EditProfileTest {
    /**
     * Kept so the tests can read its name label and avatar image after the editor closes.
     */
    private HomeScreen home;
    private EditProfile___ edit;

    @Before
    public void openEditProfile() {
        // A known starting name and avatar, so the checks below start from fixed values.
        GamePreferences.setUserName("Ann");
        GamePreferences.setUserAvatar("a_man_1", true);
        home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        UserProfile profile = Robolectric.buildActivity(UserProfile.class, open(home, R.id.btnProfile, UserProfile.class)).setup().get();
        // Lets the profile's posted work finish before its edit button is tapped.
        idle(2);
        tap(profile.findViewById(R.id.btnEditProfile));
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(EditProfile___.class.getName(), intent.getComponent().getClassName());
        edit = Robolectric.buildActivity(EditProfile___.class, intent).setup().get();
        idle(2);
    }

    @Test
    public void newNameIsStoredAndShownOnHomeButAnEmptyOneIsRefused() {
        // btn_edit opens the name field for editing. With an empty name, Close only shows a toast
        // and the editor stays open.
        edit.findViewById(R.id.btn_edit).performClick();
        EditText name = edit.findViewById(R.id.tv_UserName);
        name.setText("");
        edit.findViewById(R.id.btnClose).performClick();
        assertEquals("Enter name", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        // With a valid name, Close saves it and the home screen's label already shows it, before
        // any onResume.
        name.setText("Bob");
        idle(2);
        edit.findViewById(R.id.btnClose).performClick();
        idle(1);
        assertTrue(edit.isFinishing());
        assertEquals("Bob", GamePreferences.getUserName());
        assertEquals("Bob", text(home, R.id.tvUserName));
    }

    @Test
    public void freeAvatarIsSetPricedOneIsBoughtShortCoinsGoThroughTheConverter() {
        // 150 coins and one diamond. Cell 2 is free, cell 5 costs 100 and leaves 50, and cell 6
        // cannot be paid in coins, so it opens the converter instead of buying.
        GamePreferences.setCoins(150L);
        GamePreferences.setDiamonds(1L);
        click(2);
        assertEquals("a_man_2", GamePreferences.getUserAvatar());
        assertEquals(150L, GamePreferences.getCoins());

        click(5);
        assertEquals("a_man_5", GamePreferences.getUserAvatar());
        assertEquals(50L, GamePreferences.getCoins());
        // The purchase is recorded under the avatar's own key.
        assertTrue(GamePreferences.isBoolByKey("a_man_5"));

        click(6);
        assertEquals("a_man_5", GamePreferences.getUserAvatar());
        // The single diamond turns into 3000 coins, 100 of which pay for a_man_6. That leaves 50 +
        // 3000 - 100 coins and no diamond.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_Convert).performClick();
        idle(1);
        assertEquals("a_man_6", GamePreferences.getUserAvatar());
        assertEquals(50L + 3000L - 100L, GamePreferences.getCoins());
        assertEquals(0L, GamePreferences.getDiamonds());

        // 99 coins is below the 100 charged above, and no diamond is left to convert, so the tap
        // opens the SuperMarket store and the avatar stays a_man_6.
        GamePreferences.setCoins(99L);
        click(7);
        Intent store = shadowOf(edit).getNextStartedActivity();
        assertEquals(SuperMarket.class.getName(), store.getComponent().getClassName());

        // The home avatar image is refreshed by onResume and still shows a_man_6.
        home.onResume();
        assertEquals(R.drawable.a_man_6, shadowOf(((ImageView) home.findViewById(R.id.ivUserAvatar)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void galleryImageIsCroppedSquareAndBecomesTheAvatar() throws Exception {
        // Cell 0 starts a content picker rather than setting an avatar.
        click(0);
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answering the picker with an image address makes the editor start CropImageActivity with
        // a 1:1 aspect.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));

        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(1, crop.intent.getIntExtra("aspect_x", 0));
        assertEquals(1, crop.intent.getIntExtra("aspect_y", 0));
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // the crop screen saves the square picture there and answers with its address
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // Writes a 40 by 40 JPEG to the crop's output path, so the editor has a real file to
            // load.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));

        // The avatar is now stored as the cropped file's path rather than a resource name, and the
        // editor finishes.
        assertEquals(output.getPath(), GamePreferences.getUserAvatar());
        assertTrue(edit.isFinishing());
        home.onResume();
        assertTrue(((ImageView) home.findViewById(R.id.ivUserAvatar)).getDrawable() != null);
    }

    /** Taps the avatar grid cell at this position, as the player would. */
    private void click(int position) {
        RecyclerView grid = edit.findViewById(R.id.mRecyclerView);
        grid.scrollToPosition(position);
        idle(1);
        // findViewHolderForAdapterPosition returns null for cells that are not laid out, which is
        // why the grid is scrolled and idled first.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(1);
    }
}
