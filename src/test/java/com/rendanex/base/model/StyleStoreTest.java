/*
 * Checks how CallStyle, Note and StyleSetting save and query rows. A save that matches an id or an
 * exId updates that row in place. loadStyle filters by type, newest first. Notes keep one row per
 * number. StyleSetting keeps one default row and one row per number.
 */
package com.rendanex.base.model;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StyleStoreTest {

    @Test
    public void callStyleSaveUpdatesByIdOrExIdAndLoadStyleFiltersByType() {
        CallStyle shader = CallStyle.builder().exId(5).title("A").build();
        // save returns the row id, and saving again after a change keeps that id.
        long id = shader.save();
        shader.setTitle("B");
        assertEquals(id, shader.save());
        assertEquals("B", CallStyle.getStyle(id).getTitle());
        // A fresh object with exId 5 resolves to the existing row, so its title C replaces B.
        assertEquals(id, CallStyle.builder().exId(5).title("C").build().save());

        long first = CallStyle.builder().type(CallStyle.TYPE_VIDEO).code("/v").build().save();
        long second = CallStyle.builder().type(CallStyle.TYPE_VIDEO).code("/v").build().save();
        // Type 1 returns the two video rows with the newest id first, while the exId row, built
        // with no type, is listed under 0.
        List<CallStyle> videos = CallStyle.loadStyle(1);
        assertEquals(2, videos.size());
        assertEquals(second, (long) videos.get(0).getId());
        assertEquals(first, (long) videos.get(1).getId());
        List<CallStyle> shaders = CallStyle.loadStyle(0);
        assertEquals(1, shaders.size());
        assertEquals("C", shaders.get(0).getTitle());
    }

    @Test
    public void noteSaveKeepsOneRowPerNumber() {
        Note.builder().number("123").content("a").build().save();
        Note.builder().number("123").content("b").build().save();
        Note.builder().number("456").content("c").build().save();

        assertEquals(1, Note.find(Note.class, "number = ?", "123").size());
        assertEquals("b", Note.getNote("123").getContent());
        assertEquals("c", Note.getNote("456").getContent());
    }

    @Test
    public void findStyleIdReadsTheDefaultOrTheNumber() {
        // With no settings stored, the default lookup gives 0.
        assertEquals(0, StyleSetting.findStyleId(null));
        StyleSetting.builder().styleId(5).build().saveAsDefault();
        StyleSetting.builder().styleId(6).build().saveAsDefault();
        StyleSetting.builder().number("123").styleId(7).build().saveOrUpdate();
        StyleSetting.builder().number("123").styleId(7).build().saveOrUpdate();

        // The second default replaces the first (6, not 5), duplicate number rows collapse into
        // one, and an unknown number gives 0 rather than the default.
        assertEquals(6, StyleSetting.findStyleId(null));
        assertEquals(7, StyleSetting.findStyleId("123"));
        assertEquals(0, StyleSetting.findStyleId("999"));
        assertEquals(1, StyleSetting.find(StyleSetting.class, "is_all=1").size());
        assertEquals(1, StyleSetting.find(StyleSetting.class, "number = ?", "123").size());
    }
}
