/*
 * Runs runtime permission requests for AdvancedProtectionActivity in four groups: phone, answering
 * calls, contacts and camera, each with its own request code (1, 0, 3 and 2). A request method
 * first checks the group and, if it is granted, calls the activity's matching refresh at once.
 * Otherwise it either shows the activity's rationale with a callback whose proceed asks the
 * system, or asks directly. The activity must pass the system's answer to onPermissionResult with
 * the same code, which refreshes on a grant or opens settings when the system will no longer
 * prompt.
 */
package com.rendanex.base.ui.advanced;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class PermissionHelper {
    /**
     * Both phone permissions are asked for together under code 1, and the result counts as granted
     * only when verifyPermissions accepts every entry.
     */
    private static final String[] phonePermissions = {Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_PHONE_STATE};
    private static final String[] cameraPermissions = {Manifest.permission.CAMERA};
    private static final String[] answerCallsPermissions = {Manifest.permission.ANSWER_PHONE_CALLS};
    private static final String[] contactsPermissions = {Manifest.permission.READ_CONTACTS};

    /**
     * The callback holds the activity weakly so a pending one does not keep a finished activity
     * alive. If the activity is gone, proceed() does nothing.
     */
    private static final class PhoneCallback implements PermissionRequest {
        private final WeakReference<AdvancedProtectionActivity> activityRef;

        private PhoneCallback(AdvancedProtectionActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            AdvancedProtectionActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity,
                        phonePermissions,
                        1);
            }
        }
    }

    /**
     * Camera version of the weak-holding callback; proceed asks under code 2, which case 2 of
     * onPermissionResult handles.
     */
    private static final class CameraCallback implements PermissionRequest {
        private final WeakReference<AdvancedProtectionActivity> activityRef;

        private CameraCallback(AdvancedProtectionActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            AdvancedProtectionActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity,
                        cameraPermissions,
                        2);
            }
        }
    }

    /**
     * Same callback for answering calls, asking under code 0.
     */
    private static final class AnswerCallsCallback implements PermissionRequest {
        private final WeakReference<AdvancedProtectionActivity> activityRef;

        private AnswerCallsCallback(AdvancedProtectionActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            AdvancedProtectionActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity,
                        answerCallsPermissions,
                        0);
            }
        }
    }

    /**
     * Same callback for contacts, asking under code 3.
     */
    private static final class ContactsCallback implements PermissionRequest {
        private final WeakReference<AdvancedProtectionActivity> activityRef;

        private ContactsCallback(AdvancedProtectionActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            AdvancedProtectionActivity activity = activityRef.get();
            if (activity != null) {
                ActivityCompat.requestPermissions(activity,
                        contactsPermissions,
                        3);
            }
        }
    }

    /**
     * Codes here must match the ones used by the request methods and callbacks, and an unmatched
     * code is ignored. On a denial the rationale check decides what happens next: false means the
     * system will not prompt again, so the user is sent to settings; true does nothing here and
     * leaves the rationale for the next request.
     */
    static void onPermissionResult(AdvancedProtectionActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.refreshPhoneItem();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, phonePermissions)) {
                        activity.openSettingsForPhone();
                    }
                }
                break;
            case 2:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.updateFlash();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions)) {
                        activity.openSettingsForFlash();
                    }
                }
                break;
            case 0:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.refreshCallItem();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, answerCallsPermissions)) {
                        activity.openSettingsForCall();
                    }
                }
                break;
            case 3:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.refreshContactsItem();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, contactsPermissions)) {
                        activity.openSettingsForContacts();
                    }
                }
                break;


            default:
                break;
        }
    }

    /**
     * Example: with the phone permissions missing and no rationale due, the system is asked
     * directly with code 1, and its answer reaches case 1 of onPermissionResult, which calls
     * refreshPhoneItem on a grant. If the permissions are already held, refreshPhoneItem runs at
     * once and no dialog appears.
     */
    static void requestPhonePermission(AdvancedProtectionActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, phonePermissions)) {
            activity.refreshPhoneItem();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, phonePermissions)) {
                // The rationale is shown instead of the system dialog, and the PhoneCallback
                // passed along makes the same code-1 request if the activity calls proceed.
                activity.showPhoneRationale(new PhoneCallback(activity));
            } else {
                ActivityCompat.requestPermissions(activity,
                        phonePermissions,
                        1);
            }
        }
    }

    /**
     * Same pattern as requestPhonePermission, with code 0 and the callback handed to
     * showAnswerCallsRationale.
     */
    static void requestAnswerCallsPermission(AdvancedProtectionActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, answerCallsPermissions)) {
            activity.refreshCallItem();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, answerCallsPermissions)) {
                activity.showAnswerCallsRationale(new AnswerCallsCallback(activity));
            } else {
                ActivityCompat.requestPermissions(activity,
                        answerCallsPermissions,
                        0);
            }
        }
    }

    /**
     * Same pattern with code 3 and the callback handed to showContactsRationale.
     */
    static void requestContactsPermission(AdvancedProtectionActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, contactsPermissions)) {
            activity.refreshContactsItem();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, contactsPermissions)) {
                activity.showContactsRationale(new ContactsCallback(activity));
            } else {
                ActivityCompat.requestPermissions(activity,
                        contactsPermissions,
                        3);
            }
        }
    }

    /**
     * Same pattern with code 2 and the callback handed to showCameraRationale.
     */
    static void requestCameraPermission(AdvancedProtectionActivity activity) {
        // updateFlash is both the already-granted path here and the grant outcome of case 2, so it
        // runs whichever way the camera permission arrives.
        if (PermissionUtils.hasSelfPermissions(activity, cameraPermissions)) {
            activity.updateFlash();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, cameraPermissions)) {
                activity.showCameraRationale(new CameraCallback(activity));
            } else {
                ActivityCompat.requestPermissions(activity,
                        cameraPermissions,
                        2);
            }
        }
    }

}
