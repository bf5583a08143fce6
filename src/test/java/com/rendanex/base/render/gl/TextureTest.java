/*
 * Checks that Texture and BitmapTexture read a config string made of key:code; pairs after a "///"
 * marker and print it back with the min, mag, s and t keys always filled in. An unconfigured
 * texture prints an empty string.
 */
package com.rendanex.base.render.gl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextureTest {

    @Test
    public void configStringsParseAndPrint() {
        assertEquals("", new Texture().toString());
        assertEquals("///min:l;mag:l;s:c;t:r;", new Texture("///min:l;s:c;").toString());
        // unknown keys set the min filter, unknown codes fall back, malformed pieces are skipped
        assertEquals("///min:ll;mag:n;s:m;t:r;", new Texture(" ///x:ll;mag:n;s:m;a:b:c;min;").toString());
        // An unknown min code falls back to nl, and an absent s defaults to r. Below, a piece
        // placed before the marker leaves the whole result empty.
        assertEquals("///min:nl;mag:l;s:r;t:c;", new Texture("///min:zz;t:c;").toString());
        assertEquals("", new Texture("min:l;///s:c;").toString());
        String all = "///min:ln;mag:n;s:c;t:m;";
        assertEquals(all, new Texture(all).toString());

        BitmapTexture bitmap = new BitmapTexture();
        bitmap.parseConfig("///p:icon;");
        assertEquals("///p:icon;", bitmap.toString());
        bitmap.parseConfig("///mag:l;");
        // BitmapTexture's defaults differ (min n, s c, t c), and its p setting survives a later
        // parseConfig call until reset.
        assertEquals("///min:n;mag:l;s:c;t:c;p:icon;", bitmap.toString());
        bitmap.reset();
        assertEquals("", bitmap.toString());
    }
}
