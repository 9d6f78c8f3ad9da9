/*
 * Shows one in-app notification banner for an achievement or quest message, and runs on the UI
 * thread once for each list entry. run inflates the toast layout into the activity's content view,
 * then fills in and sizes its title and content text. It then animates the banner body down from
 * above the top edge and back up. Each toast's animation starts index times 5000 ms late, so
 * toasts at index 0, 1 and 2 appear one after another instead of on top of each other.
 * ToastAnimatorListener shows the layout when its animation starts, removes it when it ends, and
 * calls callback onComplete after the last entry's toast.
 */
package utility;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlario.ginrummy.R;

import java.util.ArrayList;

final class AchievementToast implements Runnable {
    final Activity activity;
    final String title;
    final String content;
    /**
     * Position in list; it sets the start delay and lets the listener find the last toast.
     */
    final int index;
    /**
     * The whole queue; the listener reads only its size, to decide which toast is last.
     */
    final ArrayList list;
    final app.dialog.DialogCallback callback;
    AchievementToast(Activity activity, String title, String content, int index, ArrayList list, app.dialog.DialogCallback callback) {
        this.activity = activity;
        this.title = title;
        this.content = content;
        this.index = index;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public void run() {
        final ViewGroup contentView = this.activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Inflated with no parent, so the root's XML layout params are dropped and addView on the
        // next line supplies default ones.
        final FrameLayout notificationLayout = (FrameLayout) LayoutInflater.from(this.activity).inflate(R.layout.toast_layout, null, false);
        contentView.addView(notificationLayout);
        LinearLayout notificationBody = notificationLayout.findViewById(R.id.llNotification);
        notificationBody.setPadding(GameUtils.scaleByWidth(70), 0, GameUtils.scaleByWidth(20), 0);
        ((TextView) notificationLayout.findViewById(R.id.tvNotificationTitle)).setText(this.title);
        ((TextView) notificationLayout.findViewById(R.id.tvNotificationTitle)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleByHeight(14));
        ((TextView) notificationLayout.findViewById(R.id.tvNotificationTitle)).setTypeface(GamePreferences.fontBold);
        ((TextView) notificationLayout.findViewById(R.id.tvNotificationContent)).setText(this.content);
        ((TextView) notificationLayout.findViewById(R.id.tvNotificationContent)).setTextSize(TypedValue.COMPLEX_UNIT_PX, GameUtils.scaleByHeight(13));
        ((TextView) notificationLayout.findViewById(R.id.tvNotificationContent)).setTypeface(GamePreferences.fontBold);
        int toastHeight = GameUtils.scaleByHeight(74);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) notificationBody.getLayoutParams();
        // Width keeps a 345:74 ratio to the height, so a height of 148 px gives 148 * 345 / 74 =
        // 690 px.
        params.width = toastHeight * 345 / 74;
        params.height = toastHeight;
        int ratio = GameUtils.scaleByHeight(20);
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) notificationLayout.findViewById(R.id.tvNotificationContent).getLayoutParams();
        // Sizes scale with ratio in 20-unit steps, multiplying before dividing to keep integer
        // precision. A ratio of 40 gives width 440, left margin 26, and top and bottom margins 8.
        contentParams.width = (220 * ratio) / 20;
        contentParams.height = ratio;
        contentParams.leftMargin = (13 * ratio) / 20;
        contentParams.bottomMargin = (4 * ratio) / 20;
        contentParams.topMargin = (4 * ratio) / 20;
        int notifyContentHeight = params.height;
        // Slide in from above, hold, then slide back out
        ObjectAnimator animator = ObjectAnimator.ofFloat(notificationBody, View.TRANSLATION_Y, -notifyContentHeight, 0, 0, 0, 0, 0, -notifyContentHeight);
        animator.setDuration(5000);
        // Delays stack per toast: index 2 waits 10000 ms, so it starts just as the 5000 ms run of
        // the toast at index 1 ends.
        animator.setStartDelay(this.index * 5000);
        animator.addListener(new ToastAnimatorListener(this, notificationLayout, contentView));
        animator.start();
    }
}
