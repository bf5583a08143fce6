/*
 * Covers two smaller paths. A package-replaced broadcast must post notification 1000, and tapping
 * that notification must open SplashActivity. The setting and login screens must build their own
 * presenters, and login's presenter must drop its view once the activity is destroyed.
 */
package com.rendanex.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;

import com.rendanex.base.ui.login.*;
import com.rendanex.base.ui.setting.*;
import com.rendanex.base.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    @Test
    public void packageReplacedPostsNoticeOpeningSplash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage aims the broadcast at this app only, the way the system sends
        // ACTION_MY_PACKAGE_REPLACED to the replaced package.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        // Receivers run on the main looper, so it is drained before the notification is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1000);
        assertEquals("New call styles are available", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        n.contentIntent.send();
        assertEquals(SplashActivity.class.getName(),
                shadowOf((Application) app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingAndLoginOpenWithTheirPresenters() {
        assertTrue(Robolectric.buildActivity(SettingActivity.class).setup().get().getPresenter() instanceof SettingPresenter);
        var login = Robolectric.buildActivity(LoginActivity.class).setup();
        Object presenter = login.get().getPresenter();
        assertTrue(presenter instanceof LoginPresenterImpl);
        login.destroy();
        // The presenter has no getter for its view, so the private field is read directly.
        assertNull(org.robolectric.util.ReflectionHelpers.getField(presenter, "view")); // detached
    }
}
