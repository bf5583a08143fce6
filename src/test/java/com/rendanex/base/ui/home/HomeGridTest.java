/*
 * Drives the home screen under Robolectric and checks its two style grids: the shader tab and the
 * custom tab of saved video styles. Each test saves CallStyle rows first, launches home, and finds
 * the tab fragments with tab. confirmDelete answers the delete dialog, and thumb shows whether
 * Glide has filled a cell's thumbnail. The shader grid also holds the styles the first launch
 * unpacks, three in SplashUnpackTest, so the counts asserted here include them.
 */
package com.rendanex.base.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.rendanex.base.AppPreferences;
import com.rendanex.base.AppRunner;
import com.rendanex.base.model.CallStyle;
import com.rendanex.base.ui.detail.StyleDetailActivity;
import com.rendanex.callcolor.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {

    @Test
    public void tabsListShaderAndVideoStylesWithThumbBadgeAndOwnerDelete() throws Exception {
        // Saved oldest first, so "New other" is expected at the top of the custom tab. Only the
        // row with isOwner 1 should show a delete icon.
        video("Old mine", 1);
        video("New other", 0);
        Activity home = AppRunner.launchToHome();
        RecyclerView colorful = tab(home, CallStyleFragment.class).mRecyclerView;
        BaseStyleFragment custom = tab(home, CustomStyleFragment.class);
        // Polls for up to 500 rounds until the first three cells all have drawables. Each round
        // sleeps 10 ms of real time, then advances the main looper 10 ms so finished loads reach
        // their views.
        for (int i = 0; i < 500 && (thumb(colorful, 0) == null || thumb(colorful, 1) == null || thumb(colorful, 2) == null); i++) {
            Thread.sleep(10); // Glide decodes on its own threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }

        assertEquals(2, ((GridLayoutManager) colorful.getLayoutManager()).getSpanCount());
        assertEquals(3, colorful.getChildCount());
        for (int i = 0; i < 3; i++) {
            View cell = colorful.getChildAt(i);
            assertNotNull(thumb(colorful, i));
            // Only the third cell shows the status badge. INVISIBLE, unlike GONE, keeps the icon's
            // space in the other cells.
            assertEquals(i == 2 ? View.VISIBLE : View.INVISIBLE, cell.findViewById(R.id.imgStatus).getVisibility());
            assertEquals(View.GONE, cell.findViewById(R.id.imgDelete).getVisibility());
        }
        // The newest saved video leads the custom list.
        assertEquals("New other", custom.styles.get(0).getTitle());
        assertEquals(View.GONE, custom.mRecyclerView.getChildAt(0).findViewById(R.id.imgDelete).getVisibility());
        assertEquals(View.VISIBLE, custom.mRecyclerView.getChildAt(1).findViewById(R.id.imgDelete).getVisibility());
    }

    @Test
    public void confirmedDeleteRemovesOnlyVideoStylesAndReloads() throws Exception {
        // A shader row marked as owned, so the final count can show that a confirmed delete leaves
        // shader rows in place.
        CallStyle.builder().exId(9).title("Owned shader").isOwner(1).build().save();
        video("Mine", 1);
        Activity home = AppRunner.launchToHome();
        BaseStyleFragment custom = tab(home, CustomStyleFragment.class);

        confirmDelete(custom.mRecyclerView.getChildAt(0));
        // loadStyle(1) holds the videos. The delete empties both storage and the adapter, which
        // shows the tab reloads after deleting.
        assertEquals(0, CallStyle.loadStyle(1).size());
        assertEquals(0, custom.mRecyclerView.getAdapter().getItemCount());

        confirmDelete(tab(home, CallStyleFragment.class).mRecyclerView.getChildAt(0));
        // Four shader rows remain: the three unpacked at first launch plus the owned one saved
        // above.
        assertEquals(4, CallStyle.loadStyle(0).size());
    }

    @Test
    public void aTapHeldForAnAdOpensTheDetailWhenItClosesAfterHomeIsRecreated() throws Exception {
        CallStyle.builder().title("Any").build().save();
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults); // as the splash does
        AppPreferences.getInstance().setAdsEnergy(100);
        // recreate builds the activity a second time and get returns the new one, so the ad
        // controller and the tap below belong to the recreated home.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().recreate().get();
        // Reads the ad controller's interstitial through reflection by field name, so renaming
        // either field breaks this lookup.
        InterstitialAd ad = ReflectionHelpers.getField(ReflectionHelpers.getField(home, "adController"), "fbInterstitial");
        ad.testLoad();
        tab(home, CallStyleFragment.class).mRecyclerView.getChildAt(0).performClick();
        assertNull(shadowOf(home).getNextStartedActivity()); // held for the ad
        // Closing the ad releases the held tap, so the detail screen starts only now, from the
        // recreated activity.
        ad.testDismiss();
        assertEquals(StyleDetailActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static void video(String title, int owner) {
        CallStyle.builder().title(title).type(CallStyle.TYPE_VIDEO).code("/sdcard/" + title).isOwner(owner).build().save();
    }

    /**
     * Returns the first fragment of the given class that the activity holds. If none exists, it
     * throws an AssertionError naming the class, which fails the test with a clear message.
     */
    private static BaseStyleFragment tab(Activity home, Class<? extends BaseStyleFragment> type) {
        for (Fragment fragment : home.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment))
                return (BaseStyleFragment) fragment;
        }
        throw new AssertionError(type.getSimpleName() + " not created");
    }

    /**
     * Taps a cell's delete icon, checks that the latest dialog asks the delete question, and
     * confirms it.
     */
    private static void confirmDelete(View cell) {
        cell.findViewById(R.id.imgDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(cell.getContext().getString(R.string.msg_confirm_delete_style),
                ((TextView) dialog.findViewById(R.id.mTvMessage)).getText().toString());
        dialog.findViewById(R.id.mBtnPositive).performClick();
        // Runs the delete and reload posted to the main thread before the caller checks any
        // counts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The thumbnail's drawable, which stays null until Glide has set it.
     */
    private static Object thumb(RecyclerView grid, int cell) {
        return ((ImageView) grid.getChildAt(cell).findViewById(R.id.img_thumb)).getDrawable();
    }
}
