package com.rendanex.base.ui.advanced;

import android.Manifest;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import c.a.a_2;
import c.a.b_2;

import java.lang.ref.WeakReference;

/**
 * Request codes are 0 for answer calls, 1 for phone, 2 for camera and 3 for contacts. Each request
 * method, its callback and onPermissionResult must use the same code for a group, or results reach
 * the wrong branch.
 */
final class PermissionHelper {
    private static final String[] phonePermissions = {Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE};
    private static final String[] cameraPermissions = {Manifest.permission.CAMERA};
    private static final String[] answerCallsPermissions = {Manifest.permission.ANSWER_PHONE_CALLS};
    private static final String[] contactsPermissions = {Manifest.permission.READ_CONTACTS};

    /**
     * The callback holds the activity weakly so a pending one does not keep a finished activity
     * alive. If the activity is gone, a() does nothing.
     */
    private static final class PhoneCallback implements a_2 {
        private final WeakReference<AdvancedProtectionActivity> activityRef;

        private PhoneCallback(AdvancedProtectionActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void a() {
            AdvancedProtectionActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity,
                        phonePermissions,
                        1);
            }
        }
    }

    private static final class CameraCallback implements a_2 {
        private final WeakReference<AdvancedProtectionActivity> activityRef;

        private CameraCallback(AdvancedProtectionActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void a() {
            AdvancedProtectionActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity,
                        cameraPermissions,
                        2);
            }
        }
    }

    private static final class AnswerCallsCallback implements a_2 {
        private final WeakReference<AdvancedProtectionActivity> activityRef;

        private AnswerCallsCallback(AdvancedProtectionActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void a() {
            AdvancedProtectionActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity,
                        answerCallsPermissions,
                        0);
            }
        }
    }

    private static final class ContactsCallback implements a_2 {
        private final WeakReference<AdvancedProtectionActivity> activityRef;

        private ContactsCallback(AdvancedProtectionActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void a() {
            AdvancedProtectionActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity,
                        contactsPermissions,
                        3);
            }
        }
    }

    /**
     * Codes other than 0 to 3 are ignored. For each code, the refresh runs when grantResults pass
     * the check. Otherwise the settings or never-ask handler runs only if the activity-level check
     * on the same permissions also fails.
     */
    static void onPermissionResult(AdvancedProtectionActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (b_2.a(grantResults)) {
                    activity.refreshContactsItem();
                } else {
                    if (!b_2.a(activity, phonePermissions)) {
                        activity.openSettingsForContacts();
                    }
                }
                break;
            case 2:
                if (b_2.a(grantResults)) {
                    activity.updateFlash();
                } else {
                    if (!b_2.a(activity, cameraPermissions)) {
                        activity.openSettingsForFlash();
                    }
                }
                break;
            case 0:
                if (b_2.a(grantResults)) {
                    activity.refreshCallItem();
                } else {
                    if (!b_2.a(activity, answerCallsPermissions)) {
                        activity.openSettingsForCall();
                    }
                }
                break;
            case 3:
                if (b_2.a(grantResults)) {
                    activity.refreshContactItem();
                } else {
                    if (!b_2.a(activity, contactsPermissions)) {
                        activity.handleNeverAskContact();
                    }
                }
                break;


            default:
                break;
        }
    }

    /**
     * There are three outcomes. If the first check passes, the refresh runs without any request.
     * If the second passes, the activity gets a callback that makes the request later. Otherwise
     * the request goes out at once with code 1.
     */
    static void requestPhonePermission(AdvancedProtectionActivity activity) {
        // The Context cast selects a different overload from the call below, so the two checks are
        // separate tests.
        if (b_2.a((Context) activity, phonePermissions)) {
            activity.refreshContactsItem();
        } else {
            if (b_2.a(activity, phonePermissions)) {
                activity.runAllowedAction(new PhoneCallback(activity));
            } else {
                ActivityCompat.requestPermissions(activity,
                        phonePermissions,
                        1);
            }
        }
    }

    /**
     * Same pattern as requestPhonePermission, with code 0 and the callback handed to
     * runDeniedAction.
     */
    static void requestAnswerCallsPermission(AdvancedProtectionActivity activity) {
        if (b_2.a((Context) activity, answerCallsPermissions)) {
            activity.refreshCallItem();
        } else {
            if (b_2.a(activity, answerCallsPermissions)) {
                activity.runDeniedAction(new AnswerCallsCallback(activity));
            } else {
                ActivityCompat.requestPermissions(activity,
                        answerCallsPermissions,
                        0);
            }
        }
    }

    /**
     * Same pattern with code 3 and the callback handed to runOverlayAction.
     */
    static void requestContactsPermission(AdvancedProtectionActivity activity) {
        if (b_2.a((Context) activity, contactsPermissions)) {
            activity.refreshContactItem();
        } else {
            if (b_2.a(activity, contactsPermissions)) {
                activity.runOverlayAction(new ContactsCallback(activity));
            } else {
                ActivityCompat.requestPermissions(activity,
                        contactsPermissions,
                        3);
            }
        }
    }

    /**
     * Same pattern with code 2 and the callback handed to runNeverAskAction.
     */
    static void requestCameraPermission(AdvancedProtectionActivity activity) {
        if (b_2.a((Context) activity, cameraPermissions)) {
            activity.updateFlash();
        } else {
            if (b_2.a(activity, cameraPermissions)) {
                activity.runNeverAskAction(new CameraCallback(activity));
            } else {
                ActivityCompat.requestPermissions(activity,
                        cameraPermissions,
                        2);
            }
        }
    }

}
