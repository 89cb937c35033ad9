/*
 * Writes screen names and event names to logcat at info level under one tag. The "screen " and
 * "event " prefixes are the exact strings that tests match.
 */
package ads;

import android.util.Log;

/**
 * Screens and events go to the Android log; no analytics service is behind it.
 */
public final class EventLogger {
    public static final String TAG = "EventLogger";

    public static void logScreen(String name) {
        Log.i(TAG, "screen " + name);
    }

    public static void logEvent(String name) {
        Log.i(TAG, "event " + name);
    }
}
