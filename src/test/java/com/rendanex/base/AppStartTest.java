/*
 * Launches the app from its launcher entry through AppRunner and expects the splash to lead to
 * HomeActivity, leaving data version 9 in AppPreferences and three stored styles of type 0.
 */
package com.rendanex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.rendanex.base.model.CallStyle;
import com.rendanex.base.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashUnpacksTheBundledStylesAndReachesHome() throws Exception {
        Activity screen = AppRunner.launchToHome();

        assertTrue(screen instanceof HomeActivity);
        assertEquals(9, AppPreferences.getInstance().getDataVersion());
        assertEquals(3, CallStyle.loadStyle(0).size());
    }
}
