/*
 * Helpers that the screen tests call in a set order: reset in @Before, then prefs, idle and
 * nextStarted while the test runs. idleFor advances Robolectric's paused main looper by simulated
 * time. idleUntil polls in real time, for work that runs on other threads.
 */
package com.vallabex.wall.cartoon.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.vallabex.wall.cartoon.MyApplication;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the screens' tests share. Robolectric keeps static fields from one test to the next in a
 * class, so each test starts from the app's own defaults.
 */
final class Screens {
    static void reset() {
        // These are the statics the screen tests set or read; a value left over from one test
        // would change which path the next screen takes.
        MainActivity.firstResume = true;
        MainActivity.showInterstitialNext = false;
        WallActivity.wallUrls.clear();
        MyApplication.suppressStartAd = false;
    }

    static SharedPreferences prefs() {
        // The same preferences file the app uses, opened through MainActivity's own helper, so
        // tests read and set the app's real values.
        return MainActivity.getPrefs(RuntimeEnvironment.getApplication(), MainActivity.PREF_NAME);
    }

    static void idleFor(long millis) {
        // Runs every main-looper task due within millis of simulated time; 0 runs only tasks
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds; Glide and AsyncTask work on other threads. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds of real time, before the assert below
        // fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The class name of the next activity that the screen started, or null. */
    static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Robolectric's getNextStartedActivity takes the intent off its queue, so a second call
        // sees the following start or null. An implicit intent, such as a chooser, also gives null
        // here.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }
}
