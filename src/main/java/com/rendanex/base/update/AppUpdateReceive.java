/*
 * Posts a notification whenever this receiver gets a broadcast, whatever the intent holds. Tapping
 * the notification opens SplashActivity in a fresh task. On Android O and later it first makes
 * sure the default channel exists, because a notification posted to a missing channel is not
 * shown.
 */
package com.rendanex.base.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.rendanex.base.ui.splash.SplashActivity;
import com.rendanex.callcolor.R;

public class AppUpdateReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent splashIntent = new Intent(context, SplashActivity.class);
        // A receiver has no activity task, so NEW_TASK is needed to start an activity. CLEAR_TASK
        // makes the splash screen the only activity in that task.
        splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent mPendingIntent;
        // FLAG_ONE_SHOT lets this pending intent fire only once.
        mPendingIntent = PendingIntent.getActivity(context, 0, splashIntent, PendingIntent.FLAG_ONE_SHOT);

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String channelId = "default_channel_id";

        // Since android Oreo notification channel is needed.
        if (mNotifyMgr != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = mNotifyMgr.getNotificationChannel(channelId);
                // The channel is created only when the manager does not already have one with this
                // id, so repeated broadcasts reuse it.
                if (channel == null) {
                    channel = new NotificationChannel(channelId,
                            "Default Channel",
                            NotificationManager.IMPORTANCE_DEFAULT);
                    channel.setLightColor(ContextCompat.getColor(context, R.color.colorAccent));
                    channel.enableVibration(true);
                    mNotifyMgr.createNotificationChannel(channel);
                }
            }
            // setPriority affects only versions before O. From O on, the channel's default
            // importance applies. VISIBILITY_PRIVATE hides the text on a secure lock screen.
            Notification notification = new NotificationCompat.Builder(context, channelId)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setSmallIcon(R.drawable.ic_push)
                    .setContentText(context.getText(R.string.msg_new_style_available))
                    .setContentIntent(mPendingIntent)
                    .setAutoCancel(true)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PRIVATE).build();

            // Every broadcast uses the same id, so a new notification replaces the previous one
            // instead of adding another.
            mNotifyMgr.notify(1000, notification);
        }
    }
}
