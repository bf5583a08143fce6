// Stand-in for Google Mobile Ads' (AdMob) InterstitialAd: there is no ad network here, so loadAd
// never loads an ad, isLoaded() stays false and show() does nothing. Only a test can make it
// load, through the test hooks at the bottom.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;
    private boolean showing;
    private int loadAdCalls;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loadAdCalls++;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        // An interstitial is shown once; it must be loaded again afterwards.
        if (loaded) {
            loaded = false;
            showing = true;
        }
    }

    // Test hooks: a test's only switches on this stand-in. The app's code never calls them.

    /** Marks the ad loaded, as the network would, and tells the listener. */
    public void testLoad() {
        loaded = true;
        if (adListener != null) adListener.onAdLoaded();
    }

    /** True while a shown ad has not been dismissed. */
    public boolean testIsShowing() {
        return showing;
    }

    /** How many times loadAd was called. */
    public int testLoadAdCalls() {
        return loadAdCalls;
    }

    /** Closes a shown ad, as the user would, and tells the listener. */
    public void testDismiss() {
        if (!showing) return;
        showing = false;
        if (adListener != null) adListener.onAdClosed();
    }
}
