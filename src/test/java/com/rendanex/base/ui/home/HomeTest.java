/*
 * Checks home's drawer items, the rating dialog, the offer of the other app on exit and the
 * other-apps list under Robolectric. JUnit makes a new instance for each test, so each test gets a
 * fresh HomeActivity from the field initialiser. The activity shares the AppPreferences singleton,
 * so tests set the preferences they depend on before pressing back. Started activities are read
 * from the application shadow. Dialogs are found by dialog through their fragment tag, which must
 * be the class's simple name.
 */
package com.rendanex.base.ui.home;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.*;

import com.hsalf.smilerating.SmileRating;
import com.rendanex.base.*;
import com.rendanex.base.ui.rate.RatingDialog;
import com.rendanex.callcolor.R;

import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private final AppPreferences prefs = AppPreferences.getInstance();
    private HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

    private boolean drawerOpen() {
        DrawerLayout drawer = home.findViewById(R.id.draw_layout);
        // 40 frames of 16 ms move the clock 640 ms in total. computeScroll runs after each frame
        // so the drawer's scroller steps toward its end position.
        for (int i = 0; i < 40; i++) { // frames for the slide: Robolectric does not draw
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        return drawer.isDrawerOpen(Gravity.START);
    }

    /**
     * Opens the drawer, taps an item and returns the activity the tap started, or null if it
     * started none. The asserts require the drawer to close after the item tap.
     */
    private Intent menu(int item) {
        home.findViewById(R.id.img_btn_left).performClick();
        assertTrue(drawerOpen());
        home.findViewById(item).performClick();
        assertFalse(drawerOpen());
        return app.getNextStartedActivity();
    }

    private Dialog dialog(Class<?> type) {
        // Idling first commits a pending show, so a dialog requested just before this call is
        // found.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment f = (DialogFragment) home.getFragmentManager().findFragmentByTag(type.getSimpleName());
        // Gives null both when no fragment has the tag and when its dialog has already been
        // dismissed.
        return f == null || !f.getDialog().isShowing() ? null : f.getDialog();
    }

    private void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent rateWithSmile(int smile) {
        prefs.setNeverShowRate(false);
        home.onBackPressed();
        Dialog d = dialog(RatingDialog.class);
        View smiles = d.findViewById(R.id.smile_rating);
        // The centre of the smile-th of five equal segments, counting from 0. For example, smile 3
        // on a 500 px bar gives 500 × 3.5 / 5 = 350, the middle of the 300 to 400 segment.
        float x = smiles.getWidth() * (smile + 0.5f) / 5;
        smiles.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        smiles.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 5, 0));
        click(d, R.id.btn_rate);
        // Any rating sent this way must stop later prompts.
        assertTrue(prefs.isNeverShowRate());
        return app.getNextStartedActivity();
    }

    @Test
    public void drawerItemsCloseItThenShareOpenPolicyAndRate() {
        // Share goes through a chooser, and the send intent rides inside EXTRA_INTENT.
        Intent sent = menu(R.id.tv_item_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.rendanex.callcolor",
                sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(home.getString(R.string.url_policy), menu(R.id.tv_item_private_policy).getDataString());
        // From here, an intent with no registered resolver cannot start. The policy link then
        // fails, and home is expected to show a toast instead.
        app.checkActivities(true);
        menu(R.id.tv_item_private_policy);
        assertEquals(Intent.ACTION_VIEW, ShadowToast.getTextOfLatestToast());
        menu(R.id.tv_item_rate);
        assertNotNull(dialog(RatingDialog.class));
    }

    @Test
    public void ratingIsDueAfterFourMinutesAndItsButtonsRule() {
        // Three minutes after install no rating dialog appears, but five minutes after, it does.
        // The due point therefore lies between the two.
        prefs.setInstallTime(System.currentTimeMillis() - 3 * 60000);
        home.onBackPressed();
        assertNull(dialog(RatingDialog.class));
        long installAt = System.currentTimeMillis() - 5 * 60000;
        prefs.setInstallTime(installAt);
        home.onBackPressed();
        Dialog d = dialog(RatingDialog.class);
        // The bar starts at five.
        assertEquals(5, ((SmileRating) d.findViewById(R.id.smile_rating)).getRating());
        click(d, R.id.btn_share);
        // Share moves the install time forward by 86,400,000 ms, one day, so the prompt is no
        // longer due.
        assertEquals(installAt + 86400000L, prefs.getInstallTime());
        assertFalse(prefs.shouldShowRate());
        // Makes the prompt due again, to show that cancel also stops it.
        prefs.setInstallTime(installAt);
        home.onBackPressed();
        click(dialog(RatingDialog.class), R.id.btn_cancel_rate);
        assertFalse(prefs.shouldShowRate());

        assertEquals("market://details?id=com.example.callcolor", rateWithSmile(3).getDataString());
        Intent mail = rateWithSmile(2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("My rating: Okay\n", mail.getStringExtra(Intent.EXTRA_TEXT));
        // With activity checks on, only the web store link below has a resolver. Smile 4 is
        // therefore expected to open that web link.
        app.checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.callcolor"));
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        assertEquals(web.getData(), rateWithSmile(4).getData());
    }

    @Test
    public void exitOffersOtherAppUntilAnswered() {
        // An install time of now keeps the rating from being due, so back offers the other app
        // instead.
        prefs.setInstallTime(System.currentTimeMillis());
        home.onBackPressed();
        click(dialog(OtherAppDialog.class), R.id.btnCancel);
        assertTrue(home.isFinishing());

        // Cleared before building a fresh activity so its first back shows the offer again.
        prefs.setHasOtherApp(false);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.onBackPressed();
        click(dialog(OtherAppDialog.class), R.id.btnTryDialer);
        assertEquals("market://details?id=com.rendanex.dialcolor", app.getNextStartedActivity().getDataString());
        // Choosing the dialer opens its store page and keeps home open. The next back exits
        // without offering again.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertNull(dialog(OtherAppDialog.class));
        assertTrue(home.isFinishing());
    }

    @Test
    public void otherAppsShowsFourBannersThatOpenTheStore() throws Exception {
        home.findViewById(R.id.img_btn_right2).performClick();
        // Starts the activity home asked for, giving the other-apps list to inspect.
        Activity other = AppRunner.start(app.getNextStartedActivity());
        RecyclerView list = other.findViewById(R.id.mRecyclerView);
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            list.getChildAt(i).findViewById(R.id.img_banner).performClick();
            // Collects the id query of each link that a banner tap starts. Comparing sets ignores
            // order but requires four distinct apps among the laid-out rows.
            opened.add(app.getNextStartedActivity().getData().getQueryParameter("id"));
        }
        assertEquals(new HashSet<>(Arrays.asList("com.example.lovedays", "com.samplestudio.rollingapp",
                "com.macbookpro.macintosh.coolsymbols", "vn.image.blur.background")), opened);
    }
}
