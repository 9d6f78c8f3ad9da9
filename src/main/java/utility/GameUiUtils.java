package utility;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorlario.ginrummy.Playing_Multiplayer;
import com.dorlario.ginrummy.Playing_new;
import com.dorlario.ginrummy.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Static helpers for number formatting, text styling, achievement toasts and the watch-ad dialog.
 * Only showWatchAdDialog needs the instance from getInstance().
 */
public class GameUiUtils {
    @SuppressLint("StaticFieldLeak")
    private static GameUiUtils instance = new GameUiUtils();;
    public static boolean enabledFlag=false;
    public static boolean activeFlag=false;

    /**
     * Unit codes passed to formatScaled by formatCompact and formatAmount. Any other code makes
     * formatScaled return "0.0".
     */
    private static int UNIT_K = 0;
    private static int UNIT_M = 1;
    private static int UNIT_B = 2;
    private static int UNIT_T = 3;

    private static long THOUSAND = 1000;
    private static long MILLION = 1000000;
    private static long BILLION = 1000000000;
    private static long TRILLION = 1000000000000L;
    public static Boolean FALSE=false;
    // Formats a long value with US digit grouping
    private static String formatPlainLong(long value) {
        if (value == 0) {
            return "0";
        }

        // Locale.US keeps ',' as the separator on every device, e.g. 1234567 gives "1,234,567".
        // Negatives keep their sign.
        return NumberFormat.getNumberInstance(Locale.US).format(value);
    }

    // Formats the value in the given unit (K, M, B, T) with one decimal digit
    private static String formatScaled(double value, int unit) {
        int mainPart = 0;
        double fractionPart;

        if (unit == UNIT_K) {
            // Fraction in hundredths
            mainPart = (int) (value / THOUSAND);
            // The divisor is 10, so 9150 gives 9 and 150 / 10 = 15 hundredths.
            fractionPart = (value % THOUSAND) / (THOUSAND / 100);
        } else if (unit == UNIT_M) {
            // Using 100 for fractional part
            mainPart = (int) (value / MILLION);
            // 2,560,000 gives 2 and 560000 / 10000 = 56 hundredths.
            fractionPart = (value % MILLION) / (MILLION / 100);
        } else if (unit == UNIT_B) {
            // Using 100 for fractional part
            mainPart = (int) (value / BILLION);
            fractionPart = (value % BILLION) / (BILLION / 100);
        } else if (unit == UNIT_T) {
            // Using 100 for fractional part
            mainPart = (int) (value / TRILLION);
            fractionPart = (value % TRILLION) / (TRILLION / 100);
        } else {
            fractionPart =0; // Unknown unit
        }

        // Return formatted string, show only the first decimal place
        return mainPart + "." + (int) fractionPart / 10; // Keep only one digit after decimal
    }

    // Main method to convert long to shortened format or plain string with fraction handling
    public static String formatCompact(long value) {
        String suffix = "";
        int unitType = -1;
        double temp;

        try {
            if (value >= TRILLION) {
                suffix = "T";
                unitType = UNIT_T;
                temp = (double) value / (double) TRILLION;
            } else if (value >= BILLION) {
                suffix = "B";
                unitType = UNIT_B;
                temp = (double) value / (double) BILLION;
            } else if (value >= MILLION || value >= 100000) {
                suffix = "M";
                unitType = UNIT_M;
                temp = (double) value / (double) MILLION;
            } else if (value >= THOUSAND) {
                suffix = "K";
                unitType = UNIT_K;
                temp = (double) value / (double) THOUSAND;
            } else {
                // Return plain long if less than thousand
                return formatPlainLong(value);
            }

            // Check if the scaled value has a fractional part (e.g., 9.1K)
            double rounded = temp * 10;
            // This is non-zero only when the scaled value is not whole. 9.0 gives 90 % 10 = 0,
            // while 9.15 gives 91.5 % 10 = 1.5.
            boolean hasFraction = (rounded % 10 != 0);

            if (hasFraction) {
                // Show one digit after decimal for fractional values (e.g., 9.1K)
                return formatScaled(value, unitType) + suffix;
            }

            // No fraction, so return the scaled double value (e.g., 91.0K)
            return (rounded / 10) + suffix;

        } catch (Exception e) {
            // Any failure falls back to the full grouped number.
            e.printStackTrace();
            return formatPlainLong(value);
        }
    }
    // Full grouped format up to a billion when requested, otherwise compact suffix format
    public static String formatAmount(boolean fullFormat ,long value) {
        // With the flag set, values up to and including 1,000,000,000 are printed in full. Larger
        // values, and any value with the flag clear, use the compact format below.
        if (fullFormat && value <= BILLION) {
            // Every long up to 10^9 converts to double exactly.
            double longValue = Double.parseDouble(String.valueOf(value));
            // DecimalFormat uses only the last grouping interval, so this pattern groups by three:
            // 1234567 gives "1,234,567". Separators come from the default locale, unlike
            // formatPlainLong.
            String format = "#,##,##,##,###";

            DecimalFormat formatter = new DecimalFormat(format);

            return formatter.format(longValue);
        }

        String suffix = "";
        int unitType = -1;
        double temp;

        try {
            if (value >= TRILLION) {
                suffix = "T";
                unitType = UNIT_T;
                temp = (double) value / (double) TRILLION;
            } else if (value >= BILLION) {
                suffix = "B";
                unitType = UNIT_B;
                temp = (double) value / (double) BILLION;
            } else if (value >= MILLION || value >= 1000 * 1000) {
                suffix = "M";
                unitType = UNIT_M;
                temp = (double) value / (double) MILLION;
            } else if (value >= THOUSAND) {
                suffix = "K";
                unitType = UNIT_K;
                temp = (double) value / (double) THOUSAND;
            } else {
                // Return plain long if less than thousand
                return formatPlainLong(value);
            }

            // Check if the scaled value has a fractional part (e.g., 9.1K)
            double rounded = temp * 10;
            boolean hasFraction = (rounded % 10 != 0);

            if (hasFraction) {
                // Show one digit after decimal for fractional values (e.g., 9.1K)
                return formatScaled(value, unitType) + suffix;
            }

            // No fraction, so return the scaled double value (e.g., 91.0K)
            // Double.toString keeps a trailing ".0", e.g. 5000000 gives "5.0M". The largest long
            // scales to about 9223372 T, below the 10^7 where it would switch to exponent form.
            return (rounded / 10) + suffix;

        } catch (Exception e) {
            e.printStackTrace();
            return formatPlainLong(value);
        }
    }



    public static GameUiUtils getInstance() {
        return instance;
    }

    /**
     * Sets a pixel text size from GameUtils.scaleByHeight and the bold game font. Pass -1f to keep
     * the current letter spacing. Spacing is applied only on API 21 and up.
     */
    public static void applyTextStyle(int size,TextView textView, float letterSpacing) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleByHeight(size));
        textView.setTypeface(GamePreferences.fontBold);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if(letterSpacing!=-1f){
                textView.setLetterSpacing(letterSpacing);
            }
        }

    }

    /**
     * Each entry is split on '-'. The "a" and "q" prefixes get fixed titles, and any other prefix
     * becomes the title itself. The text after the first '-', up to any second '-', is the
     * content. An entry without '-' throws ArrayIndexOutOfBoundsException. The index staggers each
     * toast by 5 s, and the callback fires after the last one. An empty list shows nothing and
     * never calls the callback.
     */
    public static void showAchievementToasts(Activity activity, ArrayList<String> list, app.dialog.DialogCallback callback) {
        for (int i = 0; i < list.size(); i++) {
            String[] split = list.get(i).split("-");
            String title;
            if (split[0].contentEquals("a")) {
                title = "ACHIEVEMENT UNLOCKED";
            } else if (split[0].contentEquals("q")) {
                title = "QUEST UNLOCKED";
            } else {
                title = "" + split[0];
            }
            activity.runOnUiThread(new AchievementToast(activity, title, "" + split[1], i, list, callback));
        }
    }

    /**
     * The dialog is non-cancelable, so only its two buttons close it. After the watch button, it
     * stays open until the rewarded ad reports completion; callback runs before the dismissal.
     */
    public void showWatchAdDialog(final Activity activity, String dialogMessage, String buttonText,final GoogleClasses.AdCallback callback) {

        AlertDialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_AppCompat_Light_Dialog))
                .setTitle(buttonText)
                .setCancelable(false)
                .setMessage(dialogMessage)
                .setIcon(R.mipmap.ic_launcher)
                .setPositiveButton(activity.getResources().getString(R.string.hsWatchAd), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);
                        GamePreferences.getInstance().adManager.showRewardedAd(new GoogleClasses.AdRewardCallback() {
                            @Override
                            public void onAdComplete() {
                                super.onAdComplete();
                                if (callback!=null){
                                    callback.onSuccess();
                                }
                                dialog.dismiss();
                            }
                        });

                    }
                })
                .setNegativeButton(activity.getResources().getString(R.string.hsWatchAdCancle), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SoundManager.getInstance(activity).playSound(SoundManager.buttonClickSound);
                        dialog.dismiss();
                        // On these two game screens, cancelling re-enables btnLucyCard.
                        if (activity instanceof Playing_new || activity instanceof Playing_Multiplayer ) {
                            activity.findViewById(R.id.btnLucyCard).setEnabled(true);
                        }
                    }
                }).create();
        // Showing a dialog for a finishing activity fails with a bad window token.
        if (!activity.isFinishing()) {
            if (!alertDialog.isShowing()) {
                // FLAG_NOT_FOCUSABLE is set before show() and cleared only after the activity's
                // system UI visibility is copied to the dialog's decor view. Keep this order.
                alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                alertDialog.show();
                alertDialog.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
                alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            }
        }

    }




}
