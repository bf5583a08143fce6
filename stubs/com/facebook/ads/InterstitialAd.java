// Stand-in for Facebook Audience Network's InterstitialAd: there is no ad network here, so
// loadAd never loads an ad, isAdLoaded() stays false and show() does nothing. Only a test can
// make it load, through the test hooks at the bottom.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener adListener;
    private boolean loaded;
    private boolean showing;
    private int loadAdCalls;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        loadAdCalls++;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Returns whether an ad was shown; an interstitial is shown once and must be loaded again. */
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        showing = true;
        return true;
    }

    @Override
    public void destroy() {
        loaded = false;
        showing = false;
        adListener = null;
    }

    // Test hooks: a test's only switches on this stand-in. The app's code never calls them.

    /** Marks the ad loaded, as the network would, and tells the listener. */
    public void testLoad() {
        loaded = true;
        if (adListener != null) adListener.onAdLoaded(this);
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
        if (adListener != null) adListener.onInterstitialDismissed(this);
    }
}
