/*
 * Empty notification listener. CallService passes its component name to list active media sessions
 * when answering calls.
 */
package com.rendanex.base.call;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.service.notification.NotificationListenerService;

@SuppressLint("OverrideAbstract")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationReceiverService extends NotificationListenerService {

}
