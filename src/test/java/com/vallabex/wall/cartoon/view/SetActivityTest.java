/*
 * Checks where SetActivity and AboutActivity send the user. About replaces settings, and Share
 * opens a chooser wrapped around a send intent that carries the store link. The home button, back
 * button and back key all return to MainActivity and finish. Each test gets a fresh SetActivity
 * after Screens.reset; a test that needs a second screen builds its own, since nextStarted has
 * already used up the first start.
 */
package com.vallabex.wall.cartoon.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.vallabex.wall.cartoon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
    SetActivity settings;

    @Before
    public void setUp() {
        Screens.reset();
        settings = Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    @Test
    public void aboutReplacesSettings() {
        settings.findViewById(R.id.settopbtn1).performClick();
        assertEquals(AboutActivity.class.getName(), Screens.nextStarted(settings));
        // isFinishing shows that settings closed rather than staying under About.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void shareOffersTheStoreLink() {
        settings.findViewById(R.id.settopbtn2).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.vallabex.wall.cartoon", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void homeAndBackReturnToMain() {
        settings.findViewById(R.id.homebtn).performClick();
        // Runs main-looper tasks already due before checking what started.
        Screens.idleFor(0);
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(settings));
        assertTrue(settings.isFinishing());

        // A new activity is needed because the first one has finished and its recorded start is
        // already used up.
        SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
        again.onBackPressed();
        Screens.idleFor(0);
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(again));
    }

    @Test
    public void aboutBackButtonAndKeyReturnToMain() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // Cleared first, so the assert below proves that the back button sets it to true again.
        MainActivity.firstResume = false;
        about.findViewById(R.id.backbtn).performClick();
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(about));
        assertTrue(about.isFinishing());
        assertTrue(MainActivity.firstResume);

        AboutActivity again = Robolectric.buildActivity(AboutActivity.class).setup().get();
        again.onBackPressed();
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(again));
    }
}
