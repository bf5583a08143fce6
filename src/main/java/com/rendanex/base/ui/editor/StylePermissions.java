/*
 * Runs the external storage permission flow for StyleEditorActivity under one request code.
 * request either goes straight to resumePendingAction, lets the activity handle a rationale
 * through a PermissionRetry, or asks the system. The system's answer comes back through the
 * activity's onRequestPermissionsResult into handleResult, which resumes the action or sends the
 * user to settings.
 */
package com.rendanex.base.ui.editor;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class StylePermissions {

    /**
     * Request code sent to the system and matched in handleResult; results with any other code are
     * ignored.
     */
    private static final int RC_STYLE_PERM = 4;

    private static final String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    static void request(StyleEditorActivity target) {
        // Both read and write permissions must be held to skip the request.
        if (PermissionUtils.hasSelfPermissions(target, permissions))
            target.resumePendingAction();
        else if (PermissionUtils.shouldShowRequestPermissionRationale(target, permissions))
            target.proceedWithRationale(new PermissionRetry(target));
        else
            ActivityCompat.requestPermissions(target, permissions, RC_STYLE_PERM);
    }

    static void handleResult(StyleEditorActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case RC_STYLE_PERM:
                // Resumes only when every entry in grantResults is granted.
                if (PermissionUtils.verifyPermissions(grantResults))
                    target.resumePendingAction();
                else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, permissions))
                    target.onPermissionDenied();
                break;
        }
    }

    private static final class PermissionRetry implements permissions.dispatcher.PermissionRequest {

        /**
         * A weak reference keeps a waiting retry from holding a destroyed activity; proceed does
         * nothing once the activity has been collected.
         */
        private final WeakReference<StyleEditorActivity> ref;

        private PermissionRetry(StyleEditorActivity target) {
            ref = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            StyleEditorActivity target = ref.get();
            if (target != null)
                ActivityCompat.requestPermissions(target, permissions, RC_STYLE_PERM);
        }
    }
}
