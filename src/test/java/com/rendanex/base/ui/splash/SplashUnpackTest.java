/*
 * Checks that the splash unpacks the bundled shader styles into filesDir/render on the first
 * launch and that later launches skip the unpack. Whole launches run through
 * AppRunner.launchToHome, and results are read with CallStyle.loadStyle(0) and the stored data
 * version.
 */
package com.rendanex.base.ui.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rendanex.base.AppPreferences;
import com.rendanex.base.AppRunner;
import com.rendanex.base.model.CallStyle;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashUnpackTest {

    @Test
    public void firstLaunchUnpacksIntoRenderAndSecondLaunchUnpacksNothing() throws Exception {
        AppRunner.launchToHome();
        File render = new File(RuntimeEnvironment.getApplication().getFilesDir(), "render");
        for (CallStyle style : CallStyle.loadStyle(0)) {
            assertEquals(render.getPath(), style.getPath());
            assertTrue(new File(style.getThumb()).isFile());
            assertEquals(style.getExId() == 3 ? CallStyle.STATUS_NEW : 0, style.getStatus());
        }

        // Deleting data.json and relaunching shows the second launch writes nothing back, while
        // the three rows stay.
        assertTrue(new File(render, "data.json").delete());
        AppRunner.launchToHome();
        assertFalse(new File(render, "data.json").exists());
        assertEquals(3, CallStyle.loadStyle(0).size());
    }

    @Test
    public void unpackStartsAtTheStoredVersionAndReusesTheRowOfTheExId() throws Exception {
        // With version 8 stored, only newer entries apply. The existing exId 3 row is updated in
        // place, keeping its id, and the stored version becomes 9.
        AppPreferences.getInstance().setDataVersion(8);
        CallStyle old = CallStyle.builder().exId(3).title("Old").build();
        old.save();

        AppRunner.launchToHome();

        List<CallStyle> styles = CallStyle.loadStyle(0);
        assertEquals(1, styles.size());
        assertEquals(old.getId(), styles.get(0).getId());
        assertEquals("Stripes", styles.get(0).getTitle());
        assertEquals(CallStyle.STATUS_NEW, styles.get(0).getStatus());
        assertEquals(9, AppPreferences.getInstance().getDataVersion());
    }
}
