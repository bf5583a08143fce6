/*
 * Static helpers that read the context's display metrics: screen width in pixels, and dp converted
 * to pixels.
 */
package com.rendanex.base.util;

import android.content.Context;
import android.util.TypedValue;

public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies dp by the density, and Math.round takes the nearest pixel: 3
        // dp at density 1.5 is 4.5, which becomes 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
