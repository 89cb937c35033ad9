/*
 * Covers the app coming back to the foreground. With no open ad, MainActivity arms its list ad and
 * logs "noopad". With an open ad, MyApplication.onStart starts OpResumeActivity, which shows the
 * ad and then moves on to MainActivity. Nothing opens while the launcher runs or a resume ad is
 * blocked. tearDown resets the static flags these tests change.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.vallabex.wall.cartoon.MyApplication;
import com.vallabex.wall.cartoon.view.LauncherActivity;
import com.vallabex.wall.cartoon.view.MainActivity;
import com.vallabex.wall.cartoon.view.OpResumeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ResumeAdTest {
    @After
    public void tearDown() {
        for (int type : new int[]{0, 1, 3}) AdManager.setAdUnitId(type, null);
        MyApplication.suppressStartAd = false;
        AdManager.setLaunching(false);
        AdManager.setResumeAdBlocked(false);
    }

    @Test
    public void comingBackWithoutOpenAdArmsTheListAd() {
        // Registers the process lifecycle provider so that app-wide foreground and background
        // events are sent for the activity below.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.vallabex.wall.cartoon.lifecycle-process");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.pause().stop();
        // Idles one second so the delayed background event is dispatched before the app comes
        // back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The flag and the log are cleared so the assertions below see only what the resume
        // caused.
        MainActivity.showInterstitialNext = false;
        ShadowLog.clear();

        main.start().resume();
        assertTrue(MainActivity.showInterstitialNext);
        assertTrue(AdManagerTest.logged("event noopad"));
    }

    @Test
    public void openAdShowsOverTheAppThenReturnsToMain() {
        MyApplication app = AdManagerTest.storeInstall();
        // Called directly, as if the app had come to the foreground.
        app.onStart();
        // Reads the activity that onStart started from the application context.
        Intent resume = shadowOf(app).getNextStartedActivity();
        assertEquals(OpResumeActivity.class.getName(), resume.getComponent().getClassName());

        // The screen is built from the intent onStart produced.
        OpResumeActivity screen = Robolectric.buildActivity(OpResumeActivity.class, resume).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Set after showOpenAd returns, cleared by the ad's later callback.
        assertFalse(AdManager.resumeAdShowing);
        // Once the ad is dismissed, the screen starts MainActivity and finishes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void nothingOpensOverTheLauncherOrABlockedAd() {
        MyApplication app = AdManagerTest.storeInstall();
        // Setting up the launcher is what blocks onStart here. The two lines after the first check
        // clear the flags involved so that the second block tests only resumeAdBlocked.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        app.onStart();
        assertNull(shadowOf(app).getNextStartedActivity());

        MyApplication.suppressStartAd = false;
        AdManager.setLaunching(false);
        AdManager.setResumeAdBlocked(true);
        // Everything else would allow an open ad, but resumeAdBlocked alone keeps onStart from
        // starting an activity.
        app.onStart();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
