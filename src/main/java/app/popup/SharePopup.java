/*
 * Shows a non-cancelable, scaled popup that offers a WhatsApp share. Tapping the large background
 * image checks storage permission and whether WhatsApp is installed. It then saves a bundled image
 * to the MediaStore and sends an ACTION_SEND intent aimed at the WhatsApp package, carrying two
 * string resources as text. The intent is started for a result with HomeScreen.shareRequestCode,
 * and the popup is dismissed after a send is started.
 */
package app.popup;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.dorlario.ginrummy.HomeScreen;
import com.dorlario.ginrummy.R;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;

import utility.GamePreferences;
import utility.GameUtils;
import utility.SoundManager;

public class SharePopup {
    private Dialog dialog;
    private Activity activity;

    /**
     * The dialog is built and shown from the constructor, so nothing else needs to be called.
     */
    public SharePopup(Activity activity) {
        this.activity = activity;
        buildDialog();
    }

    /**
     * Nothing is sent when the permission check fails; that check may have just raised the system
     * request, so the user taps again once it is granted. The share and the dismissal happen only
     * when WhatsApp is installed.
     */
    private void shareViaWhatsApp(int shareTextId, int sharedViaTextId) {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);

        if (hasStoragePermission()) {
            try {
                if (isAppInstalled("com.whatsapp", activity)) {
                    share.setPackage("com.whatsapp");
                    share.setType("*/*");
                    // The two string resources are joined by a newline, for example the share text
                    // then the "shared via" line.
                    share.putExtra(Intent.EXTRA_TEXT, activity.getString(shareTextId) + "\n" + activity.getString(sharedViaTextId));
                    Uri pictureUri = null;
                    // If the bitmap cannot be decoded or saved, the NullPointerException is caught
                    // here and pictureUri stays null, so the share still goes out with text.
                    try {
                        pictureUri = saveBitmapToUri(activity, BitmapFactory.decodeResource(activity.getResources(),
                                R.drawable.img_wpshare));
                        if (pictureUri != null)
                            share.putExtra(Intent.EXTRA_STREAM, pictureUri);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    share.putExtra(Intent.EXTRA_STREAM, pictureUri);
                    // ActivityNotFoundException from this start is caught below and shown as a
                    // toast.
                    activity.startActivityForResult(share, HomeScreen.shareRequestCode);
                    dialog.dismiss();
                } else {
                    Toast.makeText(activity, "Please install WhatsApp first and Try again", Toast.LENGTH_LONG).show();
                }
            } catch (ActivityNotFoundException e) {
                Toast.makeText(activity, "no app found", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Stores the bitmap in the shared image collection with a title of "IMG_" plus the current
     * Date's string form and returns its content URI. A null bitmap makes compress throw
     * NullPointerException before anything is inserted.
     */
    public static Uri saveBitmapToUri(Context context, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String imageUrl = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "IMG_" + Calendar.getInstance().getTime(), null);
        return Uri.parse(imageUrl);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which maps to false.
     */
    private boolean isAppInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    /**
     * Only API 23 to 32 need a runtime check; earlier and newer versions return true at once. When
     * the permission is missing it is requested with code 1112 and false is returned for this tap.
     */
    private boolean hasStoragePermission() {
        // Request permission for Android 6.0 (API 23) to Android 12 (API 32)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1112);
                return false;
            }
        }
        return true;
    }

    /**
     * The sizes follow the design units: the frame is 250 high with width in a 415:250 ratio, for
     * example 500 high gives 830 wide. The background image is 220 high at 400:220.
     */
    private void buildDialog() {
        final SoundManager sm = SoundManager.getInstance(activity);
        dialog = new Dialog(activity, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_whatsapppshare);
        dialog.setCancelable(false);
        WindowManager.LayoutParams param = dialog.getWindow().getAttributes();
        param.windowAnimations = R.style.SlideAnimationPopup;

        int heightWhatsAppShare = GameUtils.scaleHeight(250);
        int widthWhatsAppShare = (heightWhatsAppShare * 415) / 250;
        android.widget.FrameLayout.LayoutParams frmMainParam = (android.widget.FrameLayout.LayoutParams) dialog.findViewById(R.id.frmouter).getLayoutParams();
        frmMainParam.width = widthWhatsAppShare;
        frmMainParam.height = heightWhatsAppShare;

        android.widget.FrameLayout.LayoutParams linamtsharetext = (android.widget.FrameLayout.LayoutParams) dialog.findViewById(R.id.linamt).getLayoutParams();
        linamtsharetext.bottomMargin = GameUtils.scaleHeight(75);

        int imgCoinheightwhatsapp = GameUtils.scaleHeight(15);
        android.widget.LinearLayout.LayoutParams imgCoinwhatsapp = (android.widget.LinearLayout.LayoutParams) dialog.findViewById(R.id.imgCoin).getLayoutParams();
        imgCoinwhatsapp.height = imgCoinheightwhatsapp;
        imgCoinwhatsapp.width = imgCoinheightwhatsapp;
        // The coin icon is square, and its top margin is 1/15 of its height, which is 1 unit at
        // the 15-unit base.
        imgCoinwhatsapp.topMargin= (1 * imgCoinheightwhatsapp) / 15;
        ((TextView) dialog.findViewById(R.id.txt1)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(15));
        ((TextView) dialog.findViewById(R.id.txt1)).setTypeface(GamePreferences.gameFont);
        ((TextView) dialog.findViewById(R.id.txt2)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(15));
        ((TextView) dialog.findViewById(R.id.txt2)).setTypeface(GamePreferences.gameFont);

        int heightWhatsAppimgbg = GameUtils.scaleHeight(220);
        int widthWhatsAppimgkg = (heightWhatsAppimgbg * 400) / 220;
        android.widget.FrameLayout.LayoutParams frmMainParamwhatsapp = (android.widget.FrameLayout.LayoutParams) dialog.findViewById(R.id.imhbkg).getLayoutParams();
        frmMainParamwhatsapp.width = widthWhatsAppimgkg;
        frmMainParamwhatsapp.height = heightWhatsAppimgbg;

        int heightSharebtn = GameUtils.scaleHeight(47);
        int widthSharebtn = (heightSharebtn * 121) / 47;
        android.widget.FrameLayout.LayoutParams inviteParams = (android.widget.FrameLayout.LayoutParams) dialog.findViewById(R.id.tv_invite).getLayoutParams();
        inviteParams.width = widthSharebtn;
        inviteParams.height = heightSharebtn;
        // The invite button's offsets are 85 and 125 units at its 47-unit design height, so it
        // stays in place as the popup scales.
        inviteParams.topMargin = (85*heightSharebtn)/47;
        inviteParams.leftMargin = (125 * heightSharebtn) / 47;
        ((TextView) dialog.findViewById(R.id.tv_invite)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleHeight(19));
        ((TextView) dialog.findViewById(R.id.tv_invite)).setTypeface(GamePreferences.gameFont);
        ((TextView) dialog.findViewById(R.id.tv_invite)).setPadding(0,0, 0, GameUtils.scaleHeight(6));

        int closeBtnHeightWhatsapp = GameUtils.scaleHeight(45);
        android.widget.FrameLayout.LayoutParams closebtneheight = (android.widget.FrameLayout.LayoutParams) dialog.findViewById(R.id.btnClose).getLayoutParams();
        closebtneheight.height = closeBtnHeightWhatsapp;
        closebtneheight.width = closeBtnHeightWhatsapp;

        dialog.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sm.playSound(SoundManager.buttonClickSound);
                dialog.dismiss();
            }
        });

        // The share is triggered by tapping the background image; no listener is set on tv_invite
        // here.
        dialog.findViewById(R.id.imhbkg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sm.playSound(SoundManager.buttonClickSound);
                shareViaWhatsApp(R.string.Share_text, R.string.shared_via);
            }
        });

        // When the activity is finishing, the popup is built but never shown.
        if (!activity.isFinishing() && !dialog.isShowing()) {
            // The dialog is shown without focus so it takes on the
            // activity's system UI visibility before becoming focusable.
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dialog.show();
            dialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }
}
