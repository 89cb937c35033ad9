/*
 * Checks WallActivity's pager, wallpaper button and back paths, with eight asset URLs placed in
 * WallActivity.wallUrls before the activity is built. setUp waits until Glide has put the current
 * page's image in its view, so later steps act on a loaded picture. One test follows the set
 * button through the background task to Robolectric's WallpaperManager shadow and back to
 * MainActivity. Another runs the task's background step on its own thread to show that the view is
 * read on the main thread.
 */
package com.vallabex.wall.cartoon.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import com.vallabex.wall.cartoon.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class WallActivityTest {
    WallActivity wall;

    @Before
    public void setUp() throws Exception {
        Screens.reset();
        // Filled before build so the pager has eight pages from the start; indexes 1..8 give
        // wall02 to wall09.
        for (int i = 1; i <= 8; i++) WallActivity.wallUrls.add(MainActivityTest.url(i));
        wall = Robolectric.buildActivity(WallActivity.class).setup().get();
        // Glide decodes off the main thread, so this polls instead of idling once.
        Screens.idleUntil(() -> wall.banner.getItemImageView(wall.banner.getCurrentItem()).getDrawable() != null);
    }

    @Test
    public void pagerShowsTheEightPictures() {
        assertEquals(8, wall.banner.getItemCount());
        assertEquals(0, wall.banner.getCurrentItem());
    }

    @Test
    public void setWallpaperSetsTheShownImageAndReturnsToMain() throws Exception {
        wall.findViewById(R.id.wall_setbtn).performClick();
        // The click sets the rating pref to 1, which is the value that makes MainActivity show its
        // rating panel on its next start.
        assertEquals(1, MainActivity.getPrefInt(Screens.prefs(), MainActivity.PREF_RATING_TYPE, 0));
        // The toast arrives only after the background work, so the test polls for it.
        Screens.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wallpaper set success", ShadowToast.getTextOfLatestToast());
        // Robolectric's WallpaperManager shadow keeps the set bitmap per flag; FLAG_SYSTEM is the
        // home-screen wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(wall)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        Screens.idleFor(0);
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(wall));
        assertTrue(wall.isFinishing());
    }

    @Test
    public void wallpaperTaskReadsTheViewOnTheMainThread() throws Exception {
        AtomicBoolean onMain = new AtomicBoolean();
        // This subclass records whether its drawing cache is requested from the main looper's
        // thread.
        ImageView view = new ImageView(wall) {
            @Override
            public Bitmap getDrawingCache(boolean autoScale) {
                onMain.set(Looper.myLooper() == Looper.getMainLooper());
                return super.getDrawingCache(autoScale);
            }
        };
        // WallpaperSetTask is an inner class, hence wall.new; doInBackground is called directly on
        // a plain thread, not through AsyncTask.
        FutureTask<Bitmap> work = new FutureTask<>(() -> wall.new WallpaperSetTask().doInBackground(view));
        new Thread(work).start();
        // The main looper is idled while polling, so any main-thread work that the task hands off
        // can run and let it complete.
        Screens.idleUntil(work::isDone);
        assertTrue(onMain.get());
    }

    @Test
    public void backButtonReturnsToMainAndArmsTheListAd() {
        wall.findViewById(R.id.wall_backbtn).performClick();
        Screens.idleFor(0);
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(wall));
        assertTrue(wall.isFinishing());
        // Leaving by the back button arms the interstitial for the next list tap; the back-key
        // test does not check this.
        assertTrue(MainActivity.showInterstitialNext);
    }

    @Test
    public void backKeyReturnsToMain() {
        wall.onBackPressed();
        Screens.idleFor(0);
        assertEquals(MainActivity.class.getName(), Screens.nextStarted(wall));
        assertTrue(wall.isFinishing());
    }
}
