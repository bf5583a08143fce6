// Stand-in for Facebook Audience Network's AdOptionsView: the native ad's AdChoices control;
// empty, as no ad loads here.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
