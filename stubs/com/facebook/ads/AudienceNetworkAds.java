// Stand-in for Facebook Audience Network's AudienceNetworkAds: SDK start-up. There is no ad
// network here, so initializing only logs.
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class AudienceNetworkAds {
    private static final String TAG = "AudienceNetworkAds";

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        Log.d(TAG, "initialize (stand-in, no ads are served)");
    }

    /** The stand-in runs no separate ads process, so no process is one. */
    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
