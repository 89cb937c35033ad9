/*
 * Drives a launch under Robolectric and dumps the view tree twice: once right after the launcher
 * activity is set up, and once after sixteen simulated seconds on the main looper. start builds
 * everything from the application context. print starts at the window's decor view. controls then
 * walks depth first and adds one line per matching view.
 */
package com.vallabex.wall.cartoon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as Android would: the manifest's provider, then the MAIN/LAUNCHER activity,
 * with the main looper run through the launcher's 4-second checks. Prints each screen that shows:
 * its activity, then each visible view of its own with its id and any text.
 * Not a test: plain `mvn test` skips it; the README runs it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The lifecycle-process provider is registered under its manifest authority (package name
        // plus .lifecycle-process) before any activity runs, as on a device, so
        // ProcessLifecycleOwner is set up first.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, app.getPackageName() + ".lifecycle-process");
        // Null when the manifest declares no launcher activity; the next line would then throw a
        // NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() runs create, start, resume and visible, so the window is attached and isShown
        // can be true for its views.
        Activity launcher = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        print(launcher);
        // Four idles of 4 s give 16 s of simulated time; each idleFor runs every task due in its
        // span, including tasks posted along the way.
        for (int check = 1; check <= 4; check++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        // A second dump of the same launcher's tree, taken after the idles.
        print(launcher);
    }

    private static void print(Activity activity) {
        StringBuilder screen = new StringBuilder("Screen: " + activity.getClass().getSimpleName());
        controls(activity.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    private static void controls(View view, StringBuilder screen) {
        // isShown is false if this view or any ancestor is not visible, so returning here skips
        // the whole subtree.
        if (!view.isShown()) return;
        // App resource ids carry package id 0x7f in their top byte, so an id such as 0x7f0a0012
        // shifted right by 24 gives 0x7f; framework ids such as android.R.id.content fail the
        // test.
        boolean ownId = view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f;
        if (ownId || view instanceof TextView) {
            // A TextView with no app id still gets a line, with an empty name, so its text is not
            // lost.
            screen.append("\n  ").append(ownId ? view.getResources().getResourceEntryName(view.getId()) : "");
            if (view instanceof TextView) screen.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                controls(((ViewGroup) view).getChildAt(i), screen);
            }
        }
    }
}
