/*
 * Handles a broadcast by posting a random reminder notification, but only while no game screen is
 * open; if one is open, it clears all of the app's notifications instead. The message is picked
 * from a string-array resource, and tapping the notification opens Splash. It is posted on the
 * "Gin Channel" channel with a coin sound, and only when GamePreferences allows notifications.
 */
package utility;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.dorlario.ginrummy.R;
import com.dorlario.ginrummy.Splash;

import java.util.ArrayList;
import java.util.Random;

public class GameNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // While the game is open, clear notifications instead of posting one
        if (GameUtils.currentActivity != null) {
            notificationManager.cancelAll();
            return;
        }
        // This toast shows whenever the receiver gets past the open-game check, even when
        // notifications are turned off.
        Toast.makeText(context, "Notification", Toast.LENGTH_LONG).show();

        ArrayList<String> messages = new ArrayList<>();

        // Only the first seven entries are used, so R.array.notification must hold at least seven
        // or the index throws. The whole array is fetched again on each pass.
        for (int i = 0; i < 7; i++) {
            messages.add(context.getResources().getStringArray(R.array.notification)[i]);
        }

        // Gives an index from 0 to 6, so each of the seven messages is equally likely.
        int randomNumber = new Random().nextInt(messages.size());
        SoundManager soundManager = SoundManager.getInstance(context);

        Intent notificationIntent = new Intent(context, Splash.class);

        int notiFlag = 0;
        // From Android 12 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is added
        // there; older versions pass no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            notiFlag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, notiFlag);


        NotificationChannel notificationChannel = null;

        // Channels exist from Android 8 on, and the channel is registered again on every
        // broadcast. Its id must match the one given to the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            notificationChannel = new NotificationChannel("Gin Channel", "General Notification", importance);
            notificationChannel.setDescription("General Notifications send by system");
            notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Gin Channel")
                .setSmallIcon(R.mipmap.ic_noti)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(messages.get(randomNumber))
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);

        if (GamePreferences.isNotificationEnabled()) {
            soundManager.playSound(SoundManager.coinSound);
            // The fixed id 0 replaces any earlier notification from this receiver instead of
            // stacking a new one.
            notificationManager.notify(0, builder.build());
        }
    }
}
