/*
 * Checks LauncherActivity's first run against later runs. On first run the background appears
 * after the 4-second delay and the welcome pref becomes 1; back then does nothing, and the go
 * button opens MainActivity. Once the pref is 1, the launcher opens MainActivity by itself while
 * the background stays hidden. Screens.reset clears the shared statics before each test.
 */
package com.vallabex.wall.cartoon.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.vallabex.wall.cartoon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @Before
    public void setUp() {
        Screens.reset();
    }

    @Test
    public void firstRunShowsBackgroundAndGoOpensMainScreen() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        View background = launcher.findViewById(R.id.wl_bg);
        // Hidden until the launcher's 4-second task runs.
        assertEquals(View.GONE, background.getVisibility());

        Screens.idleFor(4000);
        assertEquals(View.VISIBLE, background.getVisibility());
        assertEquals(1, MainActivity.getPrefInt(Screens.prefs(), MainActivity.PREF_WELCOME_TYPE, 0));
        // Back is swallowed on this screen: the launcher neither finishes nor starts another
        // activity.
        launcher.onBackPressed();
        assertFalse(launcher.isFinishing());
        assertNull(Screens.nextStarted(launcher));

        launcher.findViewById(R.id.wall_gobtn).performClick();
        // Runs any main-looper tasks the click left due before the started activity is checked.
        Screens.idleFor(0);
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(launcher));
        assertTrue(launcher.isFinishing());
        // No ad was shown (result 2), so the next list tap shows one.
        assertTrue(MainActivity.showInterstitialNext);
    }

    @Test
    public void laterRunOpensMainScreenWithoutTap() {
        // A pref of 1 marks the welcome as already seen, which sends the launcher down its
        // later-run path.
        MainActivity.setPrefInt(Screens.prefs(), MainActivity.PREF_WELCOME_TYPE, 1);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();

        Screens.idleFor(4000);
        assertEquals(View.GONE, launcher.findViewById(R.id.wl_bg).getVisibility());
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(launcher));
        assertTrue(launcher.isFinishing());
    }
}
