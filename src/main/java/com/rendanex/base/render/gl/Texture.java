/*
 * Holds the four GL sampling settings of a texture (min and mag filter, S and T wrap) and converts
 * them to and from a compact text config of the form "///key:value;". Short codes map to GL
 * constants through paired parse and name functions, and unknown codes fall back to a fixed value
 * in both directions. parseConfig fills the fields through applyParam, applyParams pushes them to
 * whichever texture is bound, and toString writes them back only when they differ from the
 * defaults given at construction. uploadBitmap is a static helper that sends bitmap pixels to the
 * bound 2D texture.
 */
package com.rendanex.base.render.gl;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLUtils;

public class Texture {
    /**
     * The defaults are fixed at construction; toString compares the current settings against them
     * to decide whether anything needs writing.
     */
    private final int defaultMinFilter, defaultMagFilter, defaultWrapS, defaultWrapT;
    private int minFilter, magFilter, wrapS, wrapT;
    private static final Matrix flipMatrix = new Matrix();

    // bitmaps are flipped vertically before they are uploaded
    static {
        flipMatrix.postScale(1f, -1f);
    }

    /**
     * Plain textures default to nearest minification, linear magnification and repeating in both
     * directions.
     */
    public Texture() {
        defaultMinFilter = GLES20.GL_NEAREST;
        defaultMagFilter = GLES20.GL_LINEAR;
        defaultWrapS = GLES20.GL_REPEAT;
        defaultWrapT = GLES20.GL_REPEAT;
        setParams(defaultMinFilter, defaultMagFilter, defaultWrapS, defaultWrapT);
    }

    Texture(int minFilter, int magFilter, int wrapS, int wrapT) {
        this.defaultMinFilter = minFilter;
        this.defaultMagFilter = magFilter;
        this.defaultWrapS = wrapS;
        this.defaultWrapT = wrapT;
        setParams(minFilter, magFilter, wrapS, wrapT);
    }

    /**
     * The defaults are set first, so keys that are absent from the config keep them.
     */
    Texture(String configString) {
        this();
        parseConfig(configString);
    }

    static void uploadBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            // The copy goes to level 0 of the texture bound to GL_TEXTURE_2D as RGBA bytes and is
            // then recycled at once. The caller's bitmap is left untouched, and a null bitmap
            // uploads nothing.
            Bitmap temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), flipMatrix, true);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, temp, GLES20.GL_UNSIGNED_BYTE, 0);
            temp.recycle();
        }
    }

    private static int parseMinFilter(String s) {
        switch (s) {
            case "n":
                return GLES20.GL_NEAREST;
            case "l":
                return GLES20.GL_LINEAR;
            case "nn":
                return GLES20.GL_NEAREST_MIPMAP_NEAREST;
            case "ln":
                return GLES20.GL_LINEAR_MIPMAP_NEAREST;
            case "nl":
                return GLES20.GL_NEAREST_MIPMAP_LINEAR;
            case "ll":
                return GLES20.GL_LINEAR_MIPMAP_LINEAR;
        }
        // Unrecognised codes give nearest-mipmap-linear, the same value minFilterName writes for
        // unknown constants, so a round trip stays consistent.
        return GLES20.GL_NEAREST_MIPMAP_LINEAR;
    }

    private static String minFilterName(int filter) {
        switch (filter) {
            case GLES20.GL_NEAREST:
                return "n";
            case GLES20.GL_LINEAR:
                return "l";
            case GLES20.GL_NEAREST_MIPMAP_NEAREST:
                return "nn";
            case GLES20.GL_LINEAR_MIPMAP_NEAREST:
                return "ln";
            case GLES20.GL_NEAREST_MIPMAP_LINEAR:
                return "nl";
            case GLES20.GL_LINEAR_MIPMAP_LINEAR:
                return "ll";
        }
        return "nl";
    }

    private static int parseMagFilter(String s) {
        // Only "n" selects nearest; every other value, including an empty one, gives linear.
        if (s.equals("n")) {
            return GLES20.GL_NEAREST;
        }
        return GLES20.GL_LINEAR;
    }

    private static String magFilterName(int filter) {
        switch (filter) {
            case GLES20.GL_NEAREST:
                return "n";
            case GLES20.GL_LINEAR:
                return "l";
        }
        return "l";
    }

    private static int parseWrap(String s) {
        switch (s) {
            case "m":
                return GLES20.GL_MIRRORED_REPEAT;
            case "r":
                return GLES20.GL_REPEAT;
            case "c":
                return GLES20.GL_CLAMP_TO_EDGE;
        }
        // Unknown wrap codes fall back to repeat, matching the fallback in wrapName.
        return GLES20.GL_REPEAT;
    }

    private static String wrapName(int s) {
        switch (s) {
            case GLES20.GL_REPEAT:
                return "r";
            case GLES20.GL_CLAMP_TO_EDGE:
                return "c";
            case GLES20.GL_MIRRORED_REPEAT:
                return "m";
        }
        return "r";
    }

    /**
     * target is the texture target, e.g. GL_TEXTURE_2D; the values apply to whichever texture is
     * bound at that moment
     */
    void applyParams(int target) {
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, minFilter);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, magFilter);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, wrapS);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, wrapT);
    }

    void setParams(int minFilter, int magFilter, int wrapS, int wrapT) {
        this.minFilter = minFilter;
        this.magFilter = magFilter;
        this.wrapS = wrapS;
        this.wrapT = wrapT;
    }

    // reads settings written as "///key:value;key:value;"
    void parseConfig(String configuration) {
        if (configuration != null) {
            configuration = configuration.trim();
            // The marker must start the trimmed string; a "///" found later, or none at all,
            // leaves every setting unchanged.
            int sign = configuration.indexOf("///");
            if (sign == 0) {
                sign += 3;
                String params = configuration.substring(sign);
                // Example: "///min:ll;s:c;" yields the parts "min:ll" and "s:c", because split
                // drops the trailing empty part. This sets the min filter to linear-mipmap-linear
                // and wrap S to clamp-to-edge.
                String[] parts = params.split(";");
                String[] items;
                for (String p : parts) {
                    items = p.split(":");
                    // Parts without exactly one colon, such as "min" or "a:b:c", are skipped.
                    if (items.length == 2) {
                        applyParam(items[0], items[1]);
                    }
                }
            }
        }
    }

    /**
     * Subclasses override this to accept their own keys and pass the rest up.
     */
    protected void applyParam(String name, String value) {
        switch (name) {
            case "min":
                minFilter = parseMinFilter(value);
                break;
            case "mag":
                magFilter = parseMagFilter(value);
                break;
            case "s":
                wrapS = parseWrap(value);
                break;
            case "t":
                wrapT = parseWrap(value);
                break;
            // any other key is taken as the min filter
            default:
                minFilter = parseMinFilter(value);
                break;
        }
    }

    public String getMinFilterName() {
        return minFilterName(minFilter);
    }

    public String getMagFilterName() {
        return magFilterName(magFilter);
    }

    public String getWrapSName() {
        return wrapName(wrapS);
    }

    public String getWrapTName() {
        return wrapName(wrapT);
    }

    @Override
    public String toString() {
        // If any setting differs from its default, all four are written, so the output states
        // every value rather than relying on defaults.
        boolean hasInfo = minFilter != defaultMinFilter || magFilter != defaultMagFilter || wrapS != defaultWrapS || wrapT != defaultWrapT;

        String config = "";
        if (hasInfo) {
            config += "///";
            config += "min:" + getMinFilterName() + ";";
            config += "mag:" + getMagFilterName() + ";";
            config += "s:" + getWrapSName() + ";";
            config += "t:" + getWrapTName() + ";";
        }
        return config;
    }
}
