/*
 * Drives InterstitialAds against the Facebook and AdMob interstitials it creates itself, marking
 * either one loaded through its test hook. Every dismissal flag the listener receives is recorded
 * in dismissals. Each case loads the remote config defaults before construction and sets
 * enable_limit_fb for that case. The checks cover three rules: the energy counter persists in
 * AppPreferences and reaches a show only at 100; Facebook is tried first unless limited; a
 * dismissal reloads only when no close was requested.
 */
package com.rendanex.base.ads;

import static org.junit.Assert.*;

import com.facebook.ads.InterstitialAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.rendanex.base.AppPreferences;
import com.rendanex.callcolor.R;

import java.lang.reflect.Field;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {
    private InterstitialAd fb;
    private com.google.android.gms.ads.InterstitialAd admob;
    private final List<Boolean> dismissals = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** Only the test tells a stand-in ad to load; enable_limit_fb stands in for a fetched value. */
    private InterstitialAds create(boolean fbLoaded, boolean admobLoaded, String limitFb) throws Exception {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.setDefaults(R.xml.remote_config_defaults);
        ((Map<String, String>) field(config, "defaults")).put("enable_limit_fb", limitFb);
        InterstitialAds ads = new InterstitialAds(RuntimeEnvironment.getApplication(), "admob", true);
        ads.setListener(dismissals::add);
        fb = field(ads, "fbInterstitial");
        admob = field(ads, "admobInterstitial");
        // Only the ads marked here count as loaded; the other stays unloaded.
        if (fbLoaded) fb.testLoad();
        if (admobLoaded) admob.testLoad();
        return ads;
    }

    @Test
    public void counterIsKeptInPreferencesAndShowsOnlyAtHundredWhenLoaded() throws Exception {
        AppPreferences.getInstance().setAdsEnergy(60);
        InterstitialAds ads = create(false, true, "false");
        // The stored 60 plus 30 gives 90, below 100, so no ad shows and 90 is kept after destroy.
        assertFalse(ads.requestShowAcceptAdMod(30, false));
        ads.destroy();
        assertEquals(90, AppPreferences.getInstance().getAdsEnergy());

        ads = create(false, true, "false");
        // A new instance starts from the stored 90, and adding 10 reaches 100, so the loaded AdMob
        // ad shows and the counter resets to 0.
        assertTrue(ads.requestShowAcceptAdMod(10, false));
        assertTrue(admob.testIsShowing());
        ads.destroy();
        assertEquals(0, AppPreferences.getInstance().getAdsEnergy());
    }

    @Test
    public void facebookFirstUnlessLimitedAndAdMobOnlyRequest() throws Exception {
        assertTrue(create(true, true, "false").requestShowAcceptAll(100, false));
        assertTrue(fb.testIsShowing());
        assertFalse(admob.testIsShowing());
        assertTrue(create(true, true, "true").requestShowAcceptAll(100, false));
        assertTrue(admob.testIsShowing());
        // requestShowAcceptAdMod does not use the loaded Facebook ad, so with AdMob unloaded
        // nothing shows.
        assertFalse(create(true, false, "false").requestShowAcceptAdMod(100, false));
    }

    @Test
    public void dismissalReloadsUnlessCloseRequestedAndTellsListener() throws Exception {
        InterstitialAds ads = create(true, true, "false");
        assertTrue(ads.requestShow(false, 100, false));
        admob.testDismiss();
        // A count of 2 means the dismissal, with no close requested, led to a second load.
        assertEquals(2, admob.testLoadAdCalls());
        assertTrue(ads.requestShow(true, 100, true));
        fb.testDismiss();
        // With close requested, dismissing the Facebook ad adds no load beyond its one earlier
        // call.
        assertEquals(1, fb.testLoadAdCalls());
        assertEquals(Arrays.asList(false, true), dismissals);
    }
}
