/*
 * Checks whether the app holds what its call features need: phone permissions, overlay permission
 * and a call-handling capability, plus camera, contacts and flash checks. isPermissionMissing is
 * true when any of the first three is absent. Version checks treat a requirement as met on
 * releases that lack the corresponding runtime gate.
 */
package com.rendanex.base.util;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.rendanex.base.call.NotificationReceiverService;

import static android.content.Context.ACTIVITY_SERVICE;
import static android.content.pm.PackageManager.FEATURE_CAMERA_FLASH;

public class PermissionUtils {

    public static boolean hasFlash(Context context) {
        return context.getPackageManager().hasSystemFeature(FEATURE_CAMERA_FLASH);
    }

    public static boolean isPermissionMissing(Context context) {
        return !(isCallServiceEnabled(context) &&
                 hasPhonePermission(context)   &&
                 hasOverlayPermission(context));
    }

    /**
     * Below API 22 this always returns true; from API 26 it checks ANSWER_PHONE_CALLS; from API 22
     * to 25 it looks for NotificationReceiverService among running services.
     */
    public static boolean isCallServiceEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) ==
                        PackageManager.PERMISSION_GRANTED;
            } else {
                ActivityManager manager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
                for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(
                        Integer.MAX_VALUE)) {
                    if (NotificationReceiverService.class.getName().equals(
                            service.service.getClassName())) return true;
                }
                return false;
            }
        }
        return true;
    }

    public static boolean hasContactsPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both CALL_PHONE and READ_PHONE_STATE must be granted.
     */
    public static boolean hasPhonePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED &&
               ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Below API 23 the overlay permission is granted at install, so this returns true.
     */
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
