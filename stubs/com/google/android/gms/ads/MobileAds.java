// Stand-in for Google Mobile Ads' (AdMob) MobileAds: there is no ad network here, so
// initializing only records the app id.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    private static final String TAG = "MobileAds";

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        Log.d(TAG, "initialize: " + applicationCode + " (stand-in, no ads are served)");
    }
}
