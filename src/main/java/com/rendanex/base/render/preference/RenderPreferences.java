package com.rendanex.base.render.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * holder of the renderer's preference file; init opens it and nothing reads it yet
 */
public class RenderPreferences {
    private SharedPreferences preferences;

    public void init(Context context) {
        preferences = context.getSharedPreferences("com.rendanex.base.RENDER_PREFERENCES", Context.MODE_PRIVATE);
    }
}
