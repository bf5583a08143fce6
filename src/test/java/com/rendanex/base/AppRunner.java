package com.rendanex.base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.rendanex.base.ui.splash.SplashActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The host's part: starts activities as Android would and runs the main looper for them. */
public final class AppRunner {
    private AppRunner() {
    }

    /** Runs the main looper, with time passing, until an activity is started; null when none is. */
    public static Intent awaitStartedActivity(long maxMillis) throws InterruptedException {
        for (long t = 0; t < maxMillis; t += 50) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return null;
    }

    /** Starts the intent's activity as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the app from its launcher entry and follows it to the screen after the splash. */
    public static Activity launchToHome() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        start(launcher);
        Intent next = awaitStartedActivity(20000);
        if (next == null) {
            throw new AssertionError("the splash opened nothing");
        }
        Activity home = start(next);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }
}
