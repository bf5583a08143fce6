/*
 * Tests the style detail screen end to end under Robolectric. A shader style's code is downloaded
 * from a local HTTP server, stored on its CallStyle record, applied through StyleSetting and
 * handed back to the home grid. Other tests cover a failed download, a video style whose file is
 * gone, the quality dialog, and the trip through advanced protection when permissions are missing.
 * serve() binds the server on the loopback address with a single raw path and points the
 * firebase.storage.url system property at it. stop() shuts the server down after each test.
 */
package com.rendanex.base.ui.detail;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rendanex.base.AppPreferences;
import com.rendanex.base.AppRunner;
import com.rendanex.base.model.CallStyle;
import com.rendanex.base.model.StyleSetting;
import com.rendanex.base.ui.home.HomeActivity;
import com.rendanex.callcolor.R;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class StyleDetailTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null until serve() binds it, which is why stop() checks for null: not every test
     * starts a server.
     */
    private HttpServer server;

    @After
    public void stop() {
        if (server != null) server.stop(0);
    }

    // 404 but for rawPath; port 8765 is retried while taken
    private void serve(int port, String rawPath, String body) throws Exception {
        // Port 0 lets the system pick a free port. A fixed port that is busy is retried every 200
        // ms, and the 102nd failed bind rethrows after about 20 s of waiting.
        for (int i = 0; server == null; i++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (IOException busy) {
                if (i > 100) throw busy;
                Thread.sleep(200);
            }
        }
        // Every path reaches this handler. Only an exact match on the raw, still percent-encoded
        // path gets 200 with the body; anything else gets 404 and, through length -1, no body.
        server.createContext("/", ex -> {
            byte[] b = body.getBytes();
            boolean ok = ex.getRequestURI().getRawPath().equals(rawPath);
            ex.sendResponseHeaders(ok ? 200 : 404, ok ? b.length : -1);
            if (ok) ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        // The URL uses the port actually bound, which differs from the argument when 0 was asked
        // for.
        System.setProperty("firebase.storage.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    private CallStyle style(String url, int type, String code) {
        // The record points at the app's files dir with shader file s.glsl, and save() stores it
        // so getStyle and loadStyle can find it later.
        CallStyle s = CallStyle.builder().exId(7).url(url).path(app.getFilesDir().getPath())
                .shaderFileName("s.glsl").type(type).code(code).isOwner(type).build();
        s.save();
        return s;
    }

    private StyleDetailActivity open(CallStyle s) throws Exception {
        return AppRunner.start(new Intent(app, StyleDetailActivity.class).putExtra("arg_style", s));
    }

    /**
     * Alternates 5 ms real sleeps, so work on other threads can progress, with 50 ms of
     * main-looper time. After at most 400 rounds (about 2 s of sleep) it asserts the condition.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static void click(View v) {
        v.performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Joins the text of every TextView under v, depth first, each followed by '|'; the tests
     * search this string for a message.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        String all = "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            all += texts(((ViewGroup) v).getChildAt(i));
        return all;
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).isShown();
    }

    /**
     * Grants the three phone permissions and allows overlay access. With false, only overlay
     * access is turned off, since nothing is granted or revoked.
     */
    private void grant(boolean granted) {
        String[] all = {Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE};
        if (granted) shadowOf(app).grantPermissions(all);
        ShadowSettings.setCanDrawOverlays(granted);
    }

    @Test
    public void gridTapDownloadsFromStorageAndApplyRefillsTheGrid() throws Exception {
        serve(0, "/v0/b/bucket/o/shader%2Fs.glsl", "void main(){}");
        CallStyle s = style("gs://bucket/shader/s.glsl", CallStyle.TYPE_SHADER, null);
        grant(true);
        Activity home = AppRunner.start(new Intent(app, HomeActivity.class));
        RecyclerView grid = home.findViewById(R.id.recycler_view);
        // The style saved above is the first cell of home's grid.
        click(grid.getChildAt(0));
        Intent opened = AppRunner.awaitStartedActivity(1000);
        StyleDetailActivity detail = AppRunner.start(opened);

        // The button bar appears only after the download, by which point the code is already
        // stored on the saved record.
        waitFor(() -> shown(detail, R.id.container_btn));
        assertEquals("void main(){}", CallStyle.getStyle(s.getId()).getCode());
        click(detail.findViewById(R.id.btn_apply));
        // Apply records the style id in StyleSetting before the confirming dialog is answered.
        assertEquals((long) s.getId(), StyleSetting.findStyleId(null));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mBtnPositive));
        assertTrue(detail.isFinishing());

        // Home is handed the detail's result by hand, which refills the grid, so the reopened
        // style carries the downloaded code.
        shadowOf(home).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        click(grid.getChildAt(0));
        CallStyle reopened = AppRunner.awaitStartedActivity(1000).getParcelableExtra("arg_style");
        assertEquals("void main(){}", reopened.getCode());
    }

    @Test
    public void aStyleWithoutGsUrlDownloadsFromTheHost() throws Exception {
        // With an empty url the download goes to the host on fixed port 8765 at /shader/s.glsl.
        serve(8765, "/shader/s.glsl", "// host");
        CallStyle s = style("", CallStyle.TYPE_SHADER, null);
        StyleDetailActivity detail = open(s);
        waitFor(() -> shown(detail, R.id.container_btn));
        assertEquals("// host", CallStyle.getStyle(s.getId()).getCode());
    }

    @Test
    public void aFailedDownloadShowsTheErrorAndKeepsTheStyleEmpty() throws Exception {
        // The storage path now answers 404, so the detail view shows text containing 404 and the
        // code stays null.
        serve(0, "/none", "");
        CallStyle s = style("gs://bucket/shader/s.glsl", CallStyle.TYPE_SHADER, null);
        StyleDetailActivity detail = open(s);
        waitFor(() -> texts(detail.findViewById(android.R.id.content)).contains("404"));
        assertNull(CallStyle.getStyle(s.getId()).getCode());
    }

    @Test
    public void aVideoWhoseFileIsGoneIsDeletedAndTheGridReloads() throws Exception {
        // A video style's code is a file path, and this file does not exist.
        style("", CallStyle.TYPE_VIDEO, "/gone.mp4");
        Activity home = AppRunner.start(new Intent(app, HomeActivity.class));
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        idle();
        RecyclerView custom = null;
        // The custom tab's list is found as the parent of a touchable cell in the decor view.
        for (View v : home.getWindow().getDecorView().getTouchables())
            if (v.getParent() instanceof RecyclerView) custom = (RecyclerView) v.getParent();
        click(custom.getChildAt(0));
        Intent opened = AppRunner.awaitStartedActivity(1000);
        StyleDetailActivity detail = AppRunner.start(opened);

        // A video style shows neither the shader view nor the quality button.
        assertFalse(shown(detail, R.id.shader_view) || shown(detail, R.id.btn_quality));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mBtnPositive));
        // Confirming returns action delete_style and removes the record. Home, given that result,
        // reloads an empty list.
        assertEquals("delete_style", shadowOf(detail).getResultIntent().getAction());
        assertTrue(CallStyle.loadStyle(CallStyle.TYPE_VIDEO).isEmpty());
        shadowOf(home).receiveResult(opened, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(0, custom.getAdapter().getItemCount());
    }

    @Test
    public void qualityMapsSeekZeroToNineOntoATenthToOne() throws Exception {
        StyleDetailActivity detail = open(style("", CallStyle.TYPE_SHADER, "void main(){}"));
        // Each round opens the quality dialog, records the progress it opens with, picks a value
        // and closes the dialog. Rounds 0 and 1 press the positive button, and round 2 presses the
        // negative one.
        int[] shownProgress = new int[3], picked = {0, 9, 5};
        float[] stored = new float[3];
        for (int i = 0; i < 3; i++) {
            click(detail.findViewById(R.id.btn_quality));
            DialogFragment dialog = (DialogFragment) detail.getFragmentManager().findFragmentByTag("QualitySettingDialog");
            SeekBar seek = dialog.getDialog().findViewById(R.id.seekQuality);
            shownProgress[i] = seek.getProgress();
            seek.setProgress(picked[i]);
            click(dialog.getDialog().findViewById(i < 2 ? R.id.mBtnPositive : R.id.mBtnNegative));
            stored[i] = AppPreferences.getInstance().getShaderQuality();
        }
        // Progress p maps to (p + 1) / 10: 0 gives 0.1 and 9 gives 1.0, and round 1 reopens at 9.
        // In round 2 the negative button leaves 0.3, the value for the opening progress 2, rather
        // than 0.6 for the pick of 5.
        assertArrayEquals(new int[]{2, 0, 9}, shownProgress);
        assertArrayEquals(new float[]{0.1f, 1f, 0.3f}, stored, 1e-6f);
    }

    @Test
    public void applyWithPermissionsMissingOpensAdvancedProtectionAndItsReturnPromptsSave() throws Exception {
        CallStyle s = style("", CallStyle.TYPE_SHADER, "void main(){}");
        grant(false);
        StyleDetailActivity detail = open(s);
        // The progress view shows first even for a style that already has code. One second of
        // looper time swaps it for the button bar.
        assertTrue(shown(detail, R.id.progress));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shown(detail, R.id.container_btn) && !shown(detail, R.id.progress));

        click(detail.findViewById(R.id.btn_apply));
        assertEquals((long) s.getId(), StyleSetting.findStyleId(null));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mBtnPositive));
        // With permissions missing, confirming apply starts the advanced protection screen for a
        // result.
        Intent advanced = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertTrue(advanced.getComponent().getClassName().endsWith("AdvancedProtectionActivity"));
        // Returning with permissions still missing shows a dialog offering the permission settings
        // button.
        shadowOf(detail).receiveResult(advanced, Activity.RESULT_CANCELED, null);
        assertTrue(texts(ShadowDialog.getLatestDialog().findViewById(R.id.mBtnPositive).getRootView())
                .contains(detail.getString(R.string.title_btn_setting_permission)));

        grant(true);
        // Returning after the grant shows the save prompt, and confirming it finishes the detail
        // with RESULT_OK.
        shadowOf(detail).receiveResult(advanced, Activity.RESULT_CANCELED, null);
        View prompt = ShadowDialog.getLatestDialog().findViewById(R.id.mBtnPositive).getRootView();
        assertTrue(texts(prompt).contains(detail.getString(R.string.msg_save_style)));
        click(prompt.findViewById(R.id.mBtnPositive));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(detail.isFinishing());
    }
}
