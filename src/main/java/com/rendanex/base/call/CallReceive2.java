/*
 * Reacts to call state callbacks inherited from PhoneCallReceiver. It either starts CallService
 * with an intent carrying the number, a type code and a screen-off flag, or opens
 * CallAssistActivity after a call. A ringing incoming call starts the overlay with type 1 after a
 * 300 ms delay. Answered, ended and missed calls send type 3, which CallService treats as a
 * request to stop. Before any service start, showCallPopup checks permissions and the colour
 * preference; when either blocks it, it posts a notification leading to AdvancedProtectionActivity
 * instead. Outgoing calls are only logged.
 */
package com.rendanex.base.call;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.rendanex.base.AppPreferences;
import com.rendanex.base.ui.advanced.AdvancedProtectionActivity;
import com.rendanex.base.ui.assist.CallAssistActivity;
import com.rendanex.base.util.PermissionUtils;
import com.rendanex.callcolor.R;

import java.util.Date;

public class CallReceive2 extends PhoneCallReceiver {
    private static final String logTag = CallReceive2.class.getSimpleName();
    /**
     * A missed call first sends type 3 so a running overlay stops. It then opens the assist screen
     * with type 4, but only when a number is known and the assist preference is on.
     */
    @Override
    protected void onMissedCall(Context ctx, String number, Date start) {
        Log.d(logTag, "onMissedCall: " + number);
        showCallPopupScreenOff(ctx, number, 3);
        if (number!=null && AppPreferences.getInstance().isAssistEnabled()){
            showCallAssist(ctx, number, 4);
        }
    }

    /**
     * NEW_TASK is needed because a receiver's context has no activity task to start into.
     * CLEAR_TASK makes the assist screen the only activity in that task, replacing any screen left
     * from an earlier call.
     */
    private void showCallAssist(Context context, String number, int type){
        Intent intent = new Intent(context, CallAssistActivity.class);
        intent.putExtra("arg_number", number);
        intent.putExtra("arg_type", type);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * Always passes true for screen-off. The callers here pass type 3, for which CallService stops
     * without using the flag.
     */
    private void showCallPopupScreenOff(Context context, String number, int type){
        showCallPopup(context, number, type, true);
    }

    /**
     * Decision order: a missing permission wins and posts notice 123. Otherwise the colour
     * preference chooses between starting CallService and posting notice 121. If permission is
     * missing and colour is disabled, only the permission notice appears. The same checks apply to
     * type 3 stop requests, so a stop can be replaced by a notice.
     */
    private void showCallPopup(Context context, String number, int type, boolean screenOff){
        if (PermissionUtils.isPermissionMissing(context)) showPermissionNotice(context);
        else if (AppPreferences.getInstance().isColorEnabled()) {
            Intent intentService = new Intent(context, CallService.class);
            intentService.putExtra("arg_number", number);
            intentService.putExtra("arg_screen_off", screenOff);
            intentService.putExtra("arg_type", type);
            // From Android O a background start must go through startForegroundService, which
            // obliges CallService to call startForeground soon after; its onCreate does so.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intentService);
            } else {
                context.startService(intentService);
            }
        } else showEnableNotice(context);
    }

    /**
     * Tapping opens AdvancedProtectionActivity, and FLAG_ONE_SHOT lets the PendingIntent fire
     * once. Id 121 keeps this notice apart from the permission notice (123), so each replaces only
     * an earlier copy of itself.
     */
    private void showEnableNotice(Context context){
        Intent intent = new Intent(context, AdvancedProtectionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pb = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_ONE_SHOT);
        postNotice(context, context.getString(R.string.msg_suggest_enable_call, context.getString(R.string.app_name)), pb, 121);
    }

    /**
     * Same target activity as the enable notice, but with id 123 and the permission message,
     * formatted with the app name.
     */
    private void showPermissionNotice(Context context){
        Intent intent = new Intent(context, AdvancedProtectionActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pb = PendingIntent.getActivity(context,
                0, intent, PendingIntent.FLAG_ONE_SHOT);
        postNotice(context, context.getString(R.string.msg_suggest_permission, context.getString(R.string.app_name)), pb, 123);
    }

    /**
     * On Android O and later the channel "default_channel_id" is created on first use;
     * CallService's foreground notification uses the same channel id. Posting again with an
     * existing id replaces the earlier notice. If the NotificationManager is unavailable, nothing
     * is posted.
     */
    private void postNotice(Context context, String message, PendingIntent contentIntent, int id){
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager !=null){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // getNotificationChannel returns null only while the channel is missing, so
                // creation happens once and later calls keep the user's channel settings.
                NotificationChannel notificationChannel = manager.getNotificationChannel("default_channel_id");
                if (notificationChannel == null) {
                    notificationChannel = new NotificationChannel("default_channel_id", "Default Channel", NotificationManager.IMPORTANCE_DEFAULT);
                    notificationChannel.setLightColor(ContextCompat.getColor(context, R.color.colorAccent));
                    notificationChannel.enableVibration(true);
                    manager.createNotificationChannel(notificationChannel);
                }
            }

            // PRIORITY_HIGH only affects devices below O; from O the channel importance set above
            // governs. VISIBILITY_PRIVATE hides the text on a secure lock screen, and auto-cancel
            // removes the notice once tapped.
            manager.notify(id, new NotificationCompat.Builder(context, "default_channel_id")
                    .setContentTitle(context.getString(R.string.app_name))
                    .setSmallIcon(R.drawable.ic_push)
                    .setContentText(message)
                    .setContentIntent(contentIntent)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                    .build());
        }
    }

    /**
     * The screen state is sampled 300 ms after the callback, on the thread that created the
     * Handler. A screen that is off gives screenOff true, which makes CallService show the slider
     * instead of buttons. If PowerManager is null, isScreenOn stays false and the slider layout is
     * chosen.
     */
    @Override
    protected void onIncomingCallStarted(final Context ctx, String number, Date start) {
        Log.d(logTag, "onIncomingCallReceived: " + number);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
                boolean isScreenOn = false;
                if (pm != null) {
                    // isInteractive replaces the deprecated isScreenOn from API 20.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                        isScreenOn = pm.isInteractive();
                    } else {
                        isScreenOn = pm.isScreenOn();
                    }
                }
                // Type 1 is the only code this receiver sends that makes CallService build the
                // answer controls.
                showCallPopup(ctx, number, 1, !isScreenOn);
            }
        }, 300);
    }

    /**
     * Outgoing starts and ends are only logged; no overlay or assist screen follows them.
     */
    @Override
    protected void onOutgoingCallStarted(Context ctx, String number, Date start) {
        Log.d(logTag, "onOutgoingCallStarted: " + number);
    }

    /**
     * Unlike onMissedCall, the assist screen opens here regardless of the assist preference, and
     * with type 3 instead of 4.
     */
    @Override
    protected void onIncomingCallEnded(Context ctx, String number, Date start, Date end) {
        Log.d(logTag, "onIncomingCallEnded: " + number);
        showCallPopupScreenOff(ctx, number, 3);
        if (number!=null){
            showCallAssist(ctx, number, 3);
        }
    }

    @Override
    protected void onOutgoingCallEnded(Context ctx, String number, Date start, Date end) {
        Log.d(logTag, "onOutgoingCallEnded: " + number);
    }

    /**
     * Answering stops the overlay through type 3 but opens no assist screen.
     */
    @Override
    protected void onIncomingCallAnswered(Context ctx, String number, Date start) {
        Log.d(logTag, "onIncomingCallAnswered: " + number);
        showCallPopupScreenOff(ctx, number, 3);
    }
}
