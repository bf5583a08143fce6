package com.rendanex.base.render.effects;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * bitmaps registered by name for the shaders' sampler2D uniforms; the main thread puts them and
 * the GL thread reads them through BitmapTexture
 */
public class RenderEffects {
    private final Map<String, Bitmap> bitmaps = new ConcurrentHashMap<>();

    /**
     * starts with an empty registry; the context is not kept
     */
    public void init(Context context) {
        bitmaps.clear();
    }

    /**
     * a null bitmap removes the name; a null name is ignored
     */
    public void putBitmap(String name, Bitmap bitmap) {
        if (name == null) {
            return;
        }
        if (bitmap == null) {
            bitmaps.remove(name);
        } else {
            bitmaps.put(name, bitmap);
        }
    }

    /**
     * returns null when nothing is registered under the name
     */
    public Bitmap getBitmap(String name) {
        return name == null ? null : bitmaps.get(name);
    }
}
