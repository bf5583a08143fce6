/*
 * Shows full-screen ads from Facebook or AdMob, gated by an "ads energy" counter that callers
 * raise with increments. Once the counter reaches 100 and an ad is loaded, one ad is shown and the
 * counter drops to 0. Both ads are created and start loading in the constructor. The counter is
 * restored from AppPreferences there and written back in destroy, so it carries over between
 * instances. The closeRequested flag from the latest request is read by both dismissal callbacks
 * to decide on reloading and is passed to the DismissListener.
 */
package com.rendanex.base.ads;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rendanex.base.AppPreferences;

/**
 * Handle interstitial ads requests.
 * Facebook ads are shown once the ads energy reaches 100.
 * Admob ads will be used if Facebook ads are not loaded or are limited.
 */
public class InterstitialAds {
    private static final String TAG = InterstitialAds.class.getSimpleName();

    private com.facebook.ads.InterstitialAd fbInterstitial;
    private InterstitialAd admobInterstitial;
    private DismissListener dismissListener;

    /**
     * Current ads energy. It is reset to 0 only when an ad is actually shown, so it keeps growing
     * past 100 while no ad is loaded.
     */
    private int showCounter;
    /**
     * When true, a dismissed ad starts a new load on the same network unless the last request set
     * closeRequested.
     */
    private boolean reloadOnClose;
    /**
     * Overwritten by every request call, whether or not it showed an ad, so dismissal callbacks
     * see the most recent request's value.
     */
    private boolean closeRequested;
    /**
     * Read once from Firebase Remote Config; when true, requestShowAcceptAll skips the Facebook ad
     * even if it is loaded.
     */
    private boolean limitFb;

    public InterstitialAds(Context context, String adMobId, String fbId, boolean reloadOnClose) {
        initAds(context, adMobId, fbId);
        this.reloadOnClose = reloadOnClose;
        limitFb = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getBoolean("enable_limit_fb");
    }

    public InterstitialAds(Context context, String adMobId, boolean reloadOnClose) {
        // The Facebook placement id comes from the remote config key "call_full_screen".
        this(context, adMobId, com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance().getString("call_full_screen"), reloadOnClose);
    }

    private void initAds(Context context, String adMobId, String fanId) {
        Log.d(TAG, "initAds: AdMod id " + adMobId);
        Log.d(TAG, "initAds: FAN id " + fanId);
        fbInterstitial = new com.facebook.ads.InterstitialAd(context, fanId);
        // Restored before any load starts, so the first request continues from the saved energy.
        showCounter = AppPreferences.getInstance().getAdsEnergy();

        admobInterstitial = new InterstitialAd(context);
        admobInterstitial.setAdUnitId(adMobId);
        admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.d(TAG, "onAdLoaded: admod ");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d(TAG, "onAdClosed:  admod");
                // A shown AdMob interstitial must be loaded again before it can be shown a second
                // time.
                if (reloadOnClose && !closeRequested) {
                    admobInterstitial.loadAd(buildAdRequest());
                }
                if (dismissListener != null) {
                    dismissListener.onAdDismissed(closeRequested);
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }
        });


        fbInterstitial.setAdListener(new InterstitialAdListener() {

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                Log.d(TAG, "onError: " + adError.getErrorMessage() + "/" + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                Log.d(TAG, "onAdLoaded: fb");
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                Log.d(TAG, "onAdClicked: ");
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                Log.d(TAG, "onLoggingImpression: ");
            }

            @Override
            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {
                Log.d(TAG, "onInterstitialDisplayed: ");
            }

            @Override
            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                Log.d(TAG, "onInterstitialDismissed: fb");
                if (reloadOnClose && !closeRequested) {
                    fbInterstitial.loadAd();
                }
                if (dismissListener != null) {
                    dismissListener.onAdDismissed(closeRequested);
                }
            }
        });


        // Loads run in parallel; a request made before either finishes only adds energy and
        // returns false.
        fbInterstitial.loadAd();
        admobInterstitial.loadAd(buildAdRequest());
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    public void destroy(){
        Log.d(TAG, "destroy: ");
        if (fbInterstitial != null) {
            fbInterstitial.destroy();
        }
        // Persisting here lets the next instance resume, e.g. a saved 70 needs only 30 more to
        // show.
        AppPreferences.getInstance().setAdsEnergy(showCounter);
    }

    public void setListener(DismissListener listener){
        dismissListener = listener;
    }

    /**
     * Increase ads energy and use ads if energy reach maximum
     *
     * @param increment value to increase for ads energy
     * @return          return true if show ads or else return false
     */
    public boolean requestShowAccept(int increment){
        // Always passes closeRequest true, so the dismissed ad is not reloaded and the listener
        // receives true.
        return requestShowAcceptAll(increment, true);
    }

    public boolean requestShowAcceptAdMod(int increment, boolean closeRequest){
        boolean showed = false;
        this.closeRequested = closeRequest;
        showCounter += increment;
        Log.d(TAG, "requestShowAcceptAdMod: " + showCounter);
        // E.g. counter 80 plus increment 30 gives 110; if AdMob is loaded it shows and the counter
        // becomes 0, otherwise 110 stays and any later request shows once loading completes.
        if (showCounter >= 100){
            if(admobInterstitial.isLoaded()){
                Log.d(TAG, "requestShowAccept: admod");
                showCounter = 0;
                admobInterstitial.show();
                showed = true;
            }
        }
        return showed;
    }

    public boolean requestShow(boolean showAll, int increment, boolean closeRequest) {
        if (showAll) {
            return requestShowAcceptAll(increment, closeRequest);
        } else {
            return requestShowAcceptAdMod(increment, closeRequest);
        }
    }

    public boolean requestShowAcceptAll(int increment, boolean closeRequest){
        boolean showed = false;

        this.closeRequested = closeRequest;
        showCounter += increment;
        Log.d(TAG, "requestShowAccept: " + showCounter);
        if (showCounter >= 100){
            // Facebook is preferred; AdMob is the fallback when Facebook isn't loaded or limitFb
            // is set.
            if(fbInterstitial.isAdLoaded() && !limitFb){
                Log.d(TAG, "requestShowAccept: fb");
                showed = true;
                showCounter = 0;
                fbInterstitial.show();
            }else if(admobInterstitial.isLoaded()){
                Log.d(TAG, "requestShowAccept: admod");
                showed = true;
                showCounter = 0;
                admobInterstitial.show();
            }
        }
        return showed;
    }

    public interface DismissListener {
        void onAdDismissed(boolean closeRequested);
    }
}
