/*
 * Drives AdvancedProtectionActivity under Robolectric. It shows four permission rows whose status
 * image turns selected once the grant is in place, and the tests check how denied or
 * rationale-flagged answers lead to the app settings page. Further tests cover the presenter's
 * choice of action for each row and SDK level, and the color and flash switches backed by
 * AppPreferences. The helpers click a row, capture the permission request it started, answer that
 * intent with crafted results as the system would, and read back whatever activity the app starts
 * next. Tests that change Build.VERSION.SDK_INT restore the real value in finally, so later tests
 * see it.
 */
package com.rendanex.base.ui.advanced;

import static android.Manifest.permission.ANSWER_PHONE_CALLS;
import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.READ_PHONE_STATE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rendanex.base.AppPreferences;
import com.rendanex.base.AppRunner;
import com.rendanex.base.model.Advanced;
import com.rendanex.base.util.PermissionUtils;
import com.rendanex.callcolor.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdvancedProtectionTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs pending main-looper work, then forces a 1080x1920 measure and layout so view holders
     * exist for the positions the tests query.
     */
    private static RecyclerView rows(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = a.findViewById(R.id.recycler_view);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows;
    }

    /**
     * A row counts as done when its status image is selected.
     */
    private static boolean done(Activity a, int row) {
        return rows(a).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.img_status).isSelected();
    }

    /** Clicks a row; returns the system's permission request it started, or another started intent. */
    private Intent click(Activity a, int row) {
        rows(a).findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** Answers a permission request as the system does; returns the next started intent. */
    private Intent answer(Activity a, Intent request, boolean granted, String... grant) {
        // The permissions are granted before the result arrives, so checks made in the callback
        // see the new state. Every requested name gets 0 (PERMISSION_GRANTED) or -1
        // (PERMISSION_DENIED).
        shadowOf(app).grantPermissions(grant);
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] results = new int[names.length];
        Arrays.fill(results, granted ? 0 : -1);
        // Delivers the result as if the system's permission activity had returned it for the
        // captured request intent.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return shadowOf(app).getNextStartedActivity();
    }

    private void rationale(String permission) {
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
    }

    private static AdvancedProtectionActivity open() {
        return Robolectric.buildActivity(AdvancedProtectionActivity.class).setup().get();
    }

    @Test
    public void homeHeaderOpensTheScreenWhereGrantsMarkRowsDone() throws Exception {
        // The right header button on home must start the next screen within 1000 ms.
        Activity home = AppRunner.launchToHome();
        home.findViewById(R.id.img_btn_right1).performClick();
        Activity a = AppRunner.start(AppRunner.awaitStartedActivity(1000));
        assertTrue(a instanceof AdvancedProtectionActivity);
        String[] titles = new String[4];
        for (int i = 0; i < 4; i++) {
            titles[i] = ((TextView) rows(a).findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_title)).getText().toString();
            assertFalse(done(a, i));
        }
        assertArrayEquals(new String[]{a.getString(R.string.title_advanced_answer), a.getString(R.string.title_advanced_phone),
                a.getString(R.string.title_advanced_overlay), a.getString(R.string.title_advanced_contacts)}, titles);

        // Granting the answer row's permission, and then the phone row's two permissions, starts
        // nothing further.
        assertNull(answer(a, click(a, 0), true, ANSWER_PHONE_CALLS));
        assertNull(answer(a, click(a, 1), true, CALL_PHONE, READ_PHONE_STATE));
        // Overlay access is still off, so PermissionUtils still reports something missing.
        assertTrue(PermissionUtils.isPermissionMissing(a));
        ShadowSettings.setCanDrawOverlays(true);
        click(a, 2);
        // The contacts row stays undone, yet isPermissionMissing turns false, so READ_CONTACTS is
        // not among the permissions it checks here.
        assertTrue(done(a, 0) && done(a, 1) && done(a, 2) && !done(a, 3));
        assertFalse(PermissionUtils.isPermissionMissing(a));

        CompoundButton color = a.findViewById(R.id.switch_color);
        // A click on the color switch leaves color disabled in AppPreferences.
        color.performClick();
        assertFalse(AppPreferences.getInstance().isColorEnabled());
    }

    @Test
    public void presenterPicksTheActionByPositionAndVersion() {
        List<String> calls = new ArrayList<>();
        AdvancedPresenterImpl presenter = new AdvancedPresenterImpl();
        // The view is a dynamic proxy that records the name of every method called on it and
        // returns null for each call.
        presenter.attachView((AdvancedContract.ActionView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AdvancedContract.ActionView.class}, (proxy, m, args) -> calls.add(m.getName()) ? null : null));
        // Only row 3 starts done. Clicking it records no call, and its flag is then cleared before
        // the version loop.
        for (int i = 0; i < 4; i++) presenter.getAdvancedList().add(new Advanced("t", "d", i == 3));
        presenter.onItemClick(3);
        presenter.getAdvancedList().get(3).setDone(false);
        int sdk = Build.VERSION.SDK_INT;
        try {
            // At each level (the current SDK level, then 25, then 22) all four rows are clicked.
            // The expected list holds every call in order, and openDefaultDialerSettings appears
            // only once, first, under the current level.
            for (int level : new int[]{sdk, 25, 22}) {
                // SDK_INT is a static final field; ReflectionHelpers overwrites it so the version
                // checks in the code under test see the chosen level.
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level);
                for (int i = 0; i < 4; i++) presenter.onItemClick(i);
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(Arrays.asList("openDefaultDialerSettings", "showCallPermissionRequest", "refreshItem", "refreshItem",
                "requestContactsAccess", "openAccessibilitySettings", "showAdvancedDetail", "showCallPermissionRequest",
                "refreshItem", "refreshItem", "requestContactsAccess", "openAccessibilitySettings", "showAdvancedDetail",
                "showCallPermissionRequest", "refreshItem", "refreshItem"), calls);
    }

    @Test
    public void belowOTheAnswerRowOpensListenerSettingsAndItsDetail() {
        AdvancedProtectionActivity a = open();
        int sdk = Build.VERSION.SDK_INT;
        // At level 25, below O, row 0 starts the notification listener settings rather than a
        // permission request, and the detail dialog shows the answer row's description.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, click(a, 0).getAction());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.mTvMessage);
        assertEquals(a.getString(R.string.des_advanced_answer), message.getText().toString());
    }

    @Test
    public void permissionResultsRefreshRowsOrOpenTheAppSettings() {
        AdvancedProtectionActivity a = open();
        // With no rationale flag, denying rows 0, 1 and 3 sends the user to this app's details
        // page in system settings.
        for (int row : new int[]{0, 1, 3}) {
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, answer(a, click(a, row), false).getAction());
        }
        // Once rationale is flagged, a denial starts nothing. Granting contacts and then the phone
        // row's two permissions marks rows 3 and 1 done, while row 0 stays undone.
        rationale(ANSWER_PHONE_CALLS);
        rationale(CALL_PHONE);
        rationale(READ_CONTACTS);
        assertNull(answer(a, click(a, 0), false));
        assertNull(answer(a, click(a, 1), false));
        assertNull(answer(a, click(a, 3), true, READ_CONTACTS));
        assertNull(answer(a, click(a, 1), true, CALL_PHONE, READ_PHONE_STATE));
        assertTrue(!done(a, 0) && done(a, 1) && done(a, 3));
    }

    @Test
    public void flashSwitchGoesThroughTheCameraPermission() {
        AdvancedProtectionActivity a = open();
        CompoundButton flash = a.findViewById(R.id.switch_flash);
        AppPreferences prefs = AppPreferences.getInstance();
        // Switching flash on first asks for CAMERA. A denial without rationale opens the app
        // settings and leaves both the switch and the preference off.
        flash.performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, answer(a, shadowOf(app).getNextStartedActivity(), false).getAction());
        assertFalse(flash.isChecked() || prefs.isFlashEnabled());

        rationale(CAMERA);
        flash.performClick();
        assertNull(answer(a, shadowOf(app).getNextStartedActivity(), false));
        assertFalse(flash.isChecked() || prefs.isFlashEnabled());
        // After CAMERA is granted the switch and the preference turn on, and later clicks toggle
        // the preference.
        flash.performClick();
        assertNull(answer(a, shadowOf(app).getNextStartedActivity(), true, CAMERA));
        assertTrue(flash.isChecked() && prefs.isFlashEnabled());
        flash.performClick();
        assertFalse(prefs.isFlashEnabled());
        flash.performClick();
        assertTrue(prefs.isFlashEnabled());
    }
}
