package com.rendanex.base.call;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.*;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.rendanex.base.AppPreferences;
import com.rendanex.base.model.*;
import com.rendanex.base.render.ShaderView;
import com.rendanex.base.util.FileUtils;
import com.rendanex.callcolor.R;

import java.time.Duration;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    /** The contacts provider, with two contacts. */
    public static class Contacts extends ContentProvider {
        private final SQLiteDatabase db = SQLiteDatabase.create(null);
        @Override public boolean onCreate() {
            db.execSQL("create table t(data1, contact_id, display_name)");
            db.execSQL("insert into t values('+1 650-253-0000', 7, 'Ann'), ('555 0100', 8, 'Bob')");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
            return uri.getPathSegments().contains("filter")
                    ? db.query("t", p, "data1=?", new String[]{uri.getLastPathSegment()}, null, null, null)
                    : db.query("t", p, sel, args, null, null, null);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void idleLine() {
        ReflectionHelpers.setStaticField(PhoneCallReceiver.class, "lastState", TelephonyManager.CALL_STATE_IDLE);
    }

    private void grant(String... more) {
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE);
        shadowOf(app).grantPermissions(more);
        ShadowSettings.setCanDrawOverlays(true);
    }

    private void phone(Intent intent, long idleMs) {
        new CallReceive2().onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(idleMs));
    }

    private void phone(String state, String number) {
        phone(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number), 300);
    }

    private static ServiceController<CallService> service(Intent intent) {
        return Robolectric.buildService(CallService.class, intent).create().startCommand(0, 1);
    }

    private ServiceController<CallService> ringing(String number) {
        return service(new Intent().putExtra("arg_type", 1).putExtra("arg_number", number));
    }

    private View overlay() {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    private static String text(View overlay, int id) {
        return ((TextView) overlay.findViewById(id)).getText().toString();
    }

    private static String shader(View overlay) {
        return ReflectionHelpers.getField(((ShaderView) overlay.findViewById(R.id.shader_view)).getRenderer(), "fragmentShader");
    }

    private static long saveDefault(int type, String code) {
        CallStyle style = CallStyle.builder().type(type).code(code).exId(900).build();
        style.save();
        StyleSetting.builder().styleId(style.getId()).build().saveAsDefault();
        return style.getId();
    }

    @Test
    public void ringingPostsANoticeOrStartsTheServiceAfter300ms() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        phone(TelephonyManager.EXTRA_STATE_RINGING, "123");
        assertNotNull(shadowOf(nm).getNotification(123));
        assertNull(shadowOf(app).getNextStartedService());
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);

        grant();
        AppPreferences.getInstance().setColorEnabled(false);
        phone(TelephonyManager.EXTRA_STATE_RINGING, "123");
        assertNotNull(shadowOf(nm).getNotification(121));
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        shadowOf(app).clearStartedServices();

        AppPreferences.getInstance().setColorEnabled(true);
        phone(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE,
                TelephonyManager.EXTRA_STATE_RINGING).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "123"), 299);
        assertNull(shadowOf(app).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(1, start.getIntExtra("arg_type", 0));
        assertEquals("123", start.getStringExtra("arg_number"));
        assertEquals("default_channel_id", shadowOf(service(start).get()).getLastForegroundNotification().getChannelId());
    }

    @Test
    public void overlayShowsStyleCallerNoteAndTorchUntilAnswered() {
        grant(Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA);
        saveDefault(0, "void main() {}");
        Note.builder().number("555 0100").content("owes me lunch").build().save();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        AppPreferences.getInstance().setFlashEnabled(true);
        CameraManager cm = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cm).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());

        phone(TelephonyManager.EXTRA_STATE_RINGING, "555 0100");
        ServiceController<CallService> sc = service(shadowOf(app).getNextStartedService());
        View overlay = overlay();
        assertEquals("void main() {}", shader(overlay));
        assertEquals("Bob", text(overlay, R.id.tv_name));
        assertEquals("555 0100", text(overlay, R.id.tv_number));
        assertEquals("owes me lunch", text(overlay, R.id.tvNote));
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.container_btn).getVisibility());
        boolean torch = shadowOf(cm).getTorchMode("0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotEquals(torch, shadowOf(cm).getTorchMode("0"));

        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        sc.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
        sc.destroy();
        assertFalse(shadowOf(cm).getTorchMode("0"));
        assertNull(overlay());
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
    }

    @Test
    public void callStatesLeadToTheirHooks() {
        grant();
        phone(TelephonyManager.EXTRA_STATE_RINGING, "123");
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        shadowOf(app).getNextStartedService();
        assertEquals(3, shadowOf(app).getNextStartedService().getIntExtra("arg_type", 0));
        Intent assist = shadowOf(app).getNextStartedActivity();
        assertEquals(4, assist.getIntExtra("arg_type", 0));
        assertEquals("123", assist.getStringExtra("arg_number"));

        AppPreferences.getInstance().setAssistEnabled(false);
        phone(TelephonyManager.EXTRA_STATE_RINGING, "123");
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull(shadowOf(app).getNextStartedActivity());

        phone(TelephonyManager.EXTRA_STATE_RINGING, "456");
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        assertNull(shadowOf(app).getNextStartedActivity());
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        assist = shadowOf(app).getNextStartedActivity();
        assertEquals(3, assist.getIntExtra("arg_type", 0));
        assertEquals("456", assist.getStringExtra("arg_number"));

        shadowOf(app).clearStartedServices();
        phone(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "789"), 0);
        phone(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void styleChoosesTheLayout() {
        ringing("1");
        assertEquals(FileUtils.readRawResource(app, R.raw.test), shader(overlay()));
        saveDefault(CallStyle.TYPE_VIDEO, "/gone.mp4");
        ringing("1");
        assertNull(overlay().findViewById(R.id.shader_view));
        VideoView video = overlay().findViewById(R.id.videoView);
        assertEquals("android.resource://com.rendanex.callcolor/" + R.raw.video_default,
                shadowOf(video).getVideoURIString());
    }

    @Test
    public void callerNameFromExactThenLikeLookupElseNumber() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("us");
        ringing("555 0100");
        assertEquals("555 0100", text(overlay(), R.id.tv_name));
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ringing("6502530000");
        assertEquals("Ann", text(overlay(), R.id.tv_name));
        assertEquals("6502530000", text(overlay(), R.id.tv_number));
        ringing("6502530001");
        assertEquals("6502530001", text(overlay(), R.id.tv_name));
        assertEquals(View.INVISIBLE, overlay().findViewById(R.id.tv_number).getVisibility());
        ringing("555 0100");
        assertEquals("Bob", text(overlay(), R.id.tv_name));
    }

    @Test
    public void lockControlsEndTheCallOnASecondTapWithin300ms() throws InterruptedException {
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        grant();
        phone(TelephonyManager.EXTRA_STATE_RINGING, "123");
        ServiceController<CallService> sc = service(shadowOf(app).getNextStartedService());
        View overlay = overlay();
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.slide).getVisibility());
        Thread.sleep(301);
        overlay.findViewById(R.id.img_cancel_lock).performClick();
        assertEquals(app.getString(R.string.msg_press_again), text(overlay, R.id.tv_msg));
        assertFalse(shadowOf(sc.get()).isStoppedBySelf());
        overlay.findViewById(R.id.img_cancel_lock).performClick();
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
        phone(TelephonyManager.EXTRA_STATE_IDLE, null);
    }
}
