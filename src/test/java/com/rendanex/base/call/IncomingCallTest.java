/*
 * Tests the incoming-call path. Phone state broadcasts go to CallReceive2, which either posts a
 * notice or, once permissions and the overlay are granted, starts CallService after 300 ms. The
 * service draws a window overlay with the default style, the caller name, the note and a blinking
 * torch, and a call's end opens CallAssistActivity. Helpers send each broadcast to a fresh
 * receiver, start the service from the intent the shadow recorded, and read the newest overlay
 * view from the shadow window manager. Later cases cover the assist screen and the CallActivity
 * preview.
 */
package com.rendanex.base.call;

import static android.Manifest.permission.*;
import static android.telephony.TelephonyManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.*;
import android.hardware.camera2.CameraManager;
import android.net.Uri;
import android.os.*;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.*;

import butterknife.internal.DebouncingOnClickListener;

import com.rendanex.base.*;
import com.rendanex.base.model.*;
import com.rendanex.base.render.ShaderView;
import com.rendanex.base.ui.assist.CallAssistActivity;
import com.rendanex.base.ui.color.CallActivity;
import com.rendanex.base.util.FileUtils;
import com.rendanex.callcolor.R;

import java.time.Duration;
import java.util.List;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    /** Contacts: Ann's number is stored in the international form. */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns one row (number, 7, Ann) only for the LIKE selection on Ann's international
         * number; any other selection gets an empty cursor.
         */
        @Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
            // The row's three values follow projection order, so they fit only a three-column
            // projection asked for in that order.
            MatrixCursor c = new MatrixCursor(p);
            if (sel != null && sel.equals("data1 LIKE '%+1 650-253-0000%'")) c.addRow(new Object[]{"+1 650-253-0000", 7, "Ann"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The assist screen opened by assist, read by click and shown.
     */
    private Activity a;

    @Before
    public void reset() { // static: the receiver's last state, Butterknife's debounce
        // The last call state lives in a static field, so each test starts it from idle.
        ReflectionHelpers.setStaticField(PhoneCallReceiver.class, "lastState", CALL_STATE_IDLE);
        // Butterknife turns clicks off briefly after one fires; turning them back on keeps the
        // first performClick from being dropped.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    private void grant() {
        // Without these grants, ringing only posts a notice instead of starting the service.
        shadowOf(app).grantPermissions(ANSWER_PHONE_CALLS, CALL_PHONE, READ_PHONE_STATE, READ_CONTACTS);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Moves the paused main looper's clock ahead by ms and runs everything posted within it.
     */
    private static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    /** As Android delivers it: to a new receiver. */
    private void phone(String state, String number, long idleMs) {
        // A new receiver for each broadcast means only static state carries between calls.
        new CallReceive2().onReceive(app, new Intent(ACTION_PHONE_STATE_CHANGED).putExtra(EXTRA_STATE, state)
                .putExtra(EXTRA_INCOMING_NUMBER, number));
        idle(idleMs);
    }

    /**
     * 300 ms covers the delay before the service starts.
     */
    private void phone(String state, String number) { phone(state, number, 300); }

    private static ServiceController<CallService> service(Intent intent) {
        // create, then startCommand with flags 0 and start id 1, as for a first start.
        return Robolectric.buildService(CallService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Starts CallService directly with type 1, skipping the receiver and its delay.
     */
    private static void ringing(String number) { service(new Intent().putExtra("arg_type", 1).putExtra("arg_number", number)); }

    /**
     * Takes the next recorded service intent, removing it from the shadow's list.
     */
    private ServiceController<CallService> started() { return service(shadowOf(app).getNextStartedService()); }

    private View overlay() {
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        // The most recently added view is the overlay; null means no overlay is attached.
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    private String text(int id) { return ((TextView) overlay().findViewById(id)).getText().toString(); }

    private static String shader(View root) {
        // Reads the renderer's private fragmentShader to see which code the overlay loaded.
        return ReflectionHelpers.getField(((ShaderView) root.findViewById(R.id.shader_view)).getRenderer(), "fragmentShader");
    }

    private static void saveDefault(int type, String code) {
        // save followed by saveAsDefault makes this style the one the service and the preview pick
        // up.
        CallStyle style = CallStyle.builder().type(type).code(code).exId(900).build();
        style.save();
        StyleSetting.builder().styleId(style.getId()).build().saveAsDefault();
    }

    @Test
    public void ringingPostsANoticeOrStartsTheServiceAfter300ms() {
        ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // No permissions are granted yet, so ringing only posts notification 123.
        phone(EXTRA_STATE_RINGING, "123");
        assertNotNull(nm.getNotification(123));
        // Returns the receiver's stored state to idle before the next ring.
        phone(EXTRA_STATE_IDLE, null);
        grant();
        AppPreferences.getInstance().setColorEnabled(false);
        // With permissions but colour turned off, notification 121 is posted instead.
        phone(EXTRA_STATE_RINGING, "123");
        assertNotNull(nm.getNotification(121));
        phone(EXTRA_STATE_IDLE, null);
        AppPreferences.getInstance().setColorEnabled(true);
        // After 299 ms the service has not started; one more millisecond crosses the 300 ms delay.
        phone(EXTRA_STATE_RINGING, "123", 299);
        assertNull(shadowOf(app).getNextStartedService());
        idle(1);
        assertEquals(1, shadowOf(app).peekNextStartedService().getIntExtra("arg_type", 0));
        // The service runs in the foreground with a notice on the default channel.
        assertEquals("default_channel_id", shadowOf(started().get()).getLastForegroundNotification().getChannelId());
    }

    @Test
    public void overlayShowsStyleCallerNoteAndTorchUntilAnswered() {
        grant();
        shadowOf(app).grantPermissions(CAMERA);
        saveDefault(CallStyle.TYPE_SHADER, "void main() {}");
        // The note is stored under the bare digits, while the contact row holds the +1 form.
        Note.builder().number("6502530000").content("owes me lunch").build().save();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // With the us country code, the bare number can be formatted as +1 650-253-0000, the only
        // form Contacts answers.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("us");
        AppPreferences.getInstance().setFlashEnabled(true);
        CameraManager cm = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Camera 0 gives the torch something to switch.
        shadowOf(cm).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());

        phone(EXTRA_STATE_RINGING, "6502530000");
        ServiceController<CallService> sc = started();
        assertEquals("void main() {}", shader(overlay()));
        assertEquals("Ann", text(R.id.tv_name)); // the exact lookup's null, then LIKE
        assertEquals("owes me lunch", text(R.id.tvNote));
        // Reads the torch, moves time on 100 ms and expects it to have flipped, so it blinks while
        // ringing.
        boolean torch = shadowOf(cm).getTorchMode("0");
        idle(100);
        assertNotEquals(torch, shadowOf(cm).getTorchMode("0"));

        // Going off-hook makes the receiver start the service again; handing it that intent as
        // start 2 must make it stop itself.
        phone(EXTRA_STATE_OFFHOOK, null);
        sc.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
        // Destroying the service turns the torch off and removes the overlay.
        sc.destroy();
        assertFalse(shadowOf(cm).getTorchMode("0"));
        assertNull(overlay());
        new com.rendanex.base.flash.Lantern().cleanup(); // its owner's destroy, with nothing to stop
    }

    @Test
    public void callStatesLeadToTheirHooks() {
        grant();
        phone(EXTRA_STATE_RINGING, "123");
        phone(EXTRA_STATE_IDLE, null);
        // Discards the start made on ringing, so the next entry is the one made on idle.
        shadowOf(app).getNextStartedService();
        // Ringing then idle without an answer gives a service of type 3 and an assist screen of
        // type 4.
        assertEquals(3, shadowOf(app).getNextStartedService().getIntExtra("arg_type", 0));
        assertEquals(4, shadowOf(app).getNextStartedActivity().getIntExtra("arg_type", 0));
        AppPreferences.getInstance().setAssistEnabled(false);
        phone(EXTRA_STATE_RINGING, "123");
        phone(EXTRA_STATE_IDLE, null);
        // With assist turned off, an unanswered call opens no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
        phone(EXTRA_STATE_RINGING, "456");
        phone(EXTRA_STATE_OFFHOOK, null);
        phone(EXTRA_STATE_IDLE, null);
        // The number comes from the ringing broadcast, since the off-hook and idle broadcasts
        // carry none.
        assertEquals("456", shadowOf(app).getNextStartedActivity().getStringExtra("arg_number"));

        shadowOf(app).clearStartedServices();
        // Off-hook straight from idle ends with neither a service nor a screen.
        phone(EXTRA_STATE_OFFHOOK, null); // outgoing
        phone(EXTRA_STATE_IDLE, null);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void styleChoosesTheLayoutAndNoContactShowsTheNumber() {
        grant();
        ringing("6502530000");
        // With no default style saved, the shader layout loads the raw test resource.
        assertEquals(FileUtils.readRawResource(app, R.raw.test), shader(overlay()));
        // A video default switches to the video layout, and its missing file falls back to the
        // bundled video_default.
        saveDefault(CallStyle.TYPE_VIDEO, "/gone.mp4");
        ringing("6502530001");
        assertNull(overlay().findViewById(R.id.shader_view));
        assertEquals("android.resource://com.rendanex.callcolor/" + R.raw.video_default,
                shadowOf((VideoView) overlay().findViewById(R.id.videoView)).getVideoURIString());
        // No contact matches, so the name field shows the number and the number field is hidden.
        assertEquals("6502530001", text(R.id.tv_name)); // "-1"
        assertEquals(View.INVISIBLE, overlay().findViewById(R.id.tv_number).getVisibility());
    }

    @Test
    public void lockControlsEndTheCallOnASecondTapWithin300ms() throws InterruptedException {
        // A screen that is not interactive adds arg_screen_off to the service start, which brings
        // up the slide lock controls.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        grant();
        phone(EXTRA_STATE_RINGING, "123");
        assertTrue(shadowOf(app).peekNextStartedService().getBooleanExtra("arg_screen_off", false));
        ServiceController<CallService> sc = started();
        assertEquals(View.VISIBLE, overlay().findViewById(R.id.slide).getVisibility());
        // Waiting past 300 ms keeps the first tap from counting as a quick second tap.
        Thread.sleep(301); // timed with System.currentTimeMillis
        overlay().findViewById(R.id.img_cancel_lock).performClick();
        // The first tap only asks for another press; the second, straight after, stops the
        // service.
        assertEquals(app.getString(R.string.msg_press_again), text(R.id.tv_msg));
        overlay().findViewById(R.id.img_cancel_lock).performClick();
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
    }

    private void assist(String number, int type) throws Exception {
        // Starts the assist screen with the number and type it reads.
        a = AppRunner.start(new Intent(app, CallAssistActivity.class).putExtra("arg_number", number).putExtra("arg_type", type));
    }

    /**
     * Idling for 0 ms runs what the click posted, including the debounce reset, before the next
     * step.
     */
    private void click(int id) { a.findViewById(id).performClick(); idle(0); }

    private String shown(int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    @Test
    public void assistShowsTheCallKeepsItsNoteAndCallsBack() throws Exception {
        Note.builder().number("555").content("owes me lunch").build().save();
        assist("555", 4);
        // Type 4 is titled as a missed call and shows the note saved for 555.
        assertEquals(app.getString(R.string.title_miss_call), shown(R.id.tvCallType));
        assertEquals("555", shown(R.id.tvCallNumber));
        assertEquals("owes me lunch", shown(R.id.edtNote));
        click(R.id.btnClear);
        assertEquals("", shown(R.id.edtNote));
        ((TextView) a.findViewById(R.id.edtNote)).setText("call back");
        // Call opens a tel: URI and finishes the screen; the edited note is expected back when the
        // screen opens again.
        click(R.id.btnCall);
        assertEquals("tel:555", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(a.isFinishing());
        a.finish(); // what its back comes to on Android; Robolectric's back skips finish()

        // Registers an SMS app for smsto:555 so the send-message intent resolves.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:555")),
                ShadowResolveInfo.newResolveInfo("SMS", "org.sms", "org.sms.Compose"));
        assist("555", 3);
        // Type 3 is titled as a call end.
        assertEquals(app.getString(R.string.title_call_end), shown(R.id.tvCallType));
        assertEquals("call back", shown(R.id.edtNote));
        click(R.id.btnSendMessage);
        assertEquals("smsto:555", shadowOf(app).getNextStartedActivity().getDataString());
        assist("555", 3);
        // Tapping the container finishes the screen.
        click(R.id.container);
        assertTrue(a.isFinishing());
    }

    @Test
    public void previewShowsTheDefaultStyleUntilToldToEnd() throws Exception {
        // With no default style saved, CallActivity finishes at once.
        assertTrue(AppRunner.start(new Intent(app, CallActivity.class)).isFinishing());
        saveDefault(CallStyle.TYPE_SHADER, "void main() {}");
        ActivityController<CallActivity> preview = Robolectric.buildActivity(CallActivity.class).setup();
        assertEquals("void main() {}", shader(preview.get().getWindow().getDecorView()));
        // A new intent with arg_type 1 keeps the preview open; one without it finishes the
        // preview.
        preview.newIntent(new Intent().putExtra("arg_type", 1));
        assertFalse(preview.get().isFinishing());
        preview.newIntent(new Intent());
        assertTrue(preview.get().isFinishing());
    }
}
