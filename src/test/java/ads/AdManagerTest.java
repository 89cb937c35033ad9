/*
 * Runs the ad flow through real screens under Robolectric. By default there are no unit ids, so
 * every request answers 2 and banners stay empty. storeInstall sets the installer name and reruns
 * MyApplication.onCreate so the ids are set and the ads load, idling the main looper so the load
 * results arrive. AdManager and MainActivity keep static state, so tearDown clears the unit ids
 * and firstResume after each test. Results are posted to the main looper, so each check follows an
 * idle.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallabex.wall.cartoon.MyApplication;
import com.vallabex.wall.cartoon.R;
import com.vallabex.wall.cartoon.view.LauncherActivity;
import com.vallabex.wall.cartoon.view.MainActivity;
import com.vallabex.wall.cartoon.view.SetActivity;
import com.vallabex.wall.cartoon.view.WallActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

    /** Makes this a store install, then lets MyApplication set the unit ids and load the ads. */
    static MyApplication storeInstall() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // The installer has to be changed before onCreate runs, because that is when the unit ids
        // are chosen.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        // The application was already created before the test started, so onCreate is called again
        // by hand to act on the new installer.
        app.onCreate();
        // Runs the posted work, including the ad load callbacks, before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
        return app;
    }

    /** Unit ids are static: the next test starts as a non-store install again. */
    @After
    public void tearDown() {
        // Storing null makes each type read back as having no id.
        for (int type : new int[]{0, 1, 3}) AdManager.setAdUnitId(type, null);
        MainActivity.firstResume = true;
    }

    static boolean logged(String message) {
        // Compares whole messages, prefix included, for example "event ad_show_welcome".
        return ShadowLog.getLogsForTag(EventLogger.TAG).stream().anyMatch(log -> log.msg.equals(message));
    }

    static List<Integer> showAd(Activity activity) {
        // The list is filled only by the callback. It is returned right away and stays empty until
        // the main looper runs.
        List<Integer> results = new ArrayList<>();
        AdManager.showAd(activity, "test", new AdCallback() {
            @Override
            public void onAdResult(int event) {
                results.add(event);
            }
        });
        return results;
    }

    @Test
    public void nonStoreInstallRunsWithoutAds() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no interstitial id, isReady is true while canShowAd stays false.
        assertTrue(AdManager.isReady());
        assertFalse(AdManager.canShowAd());
        assertFalse(AdManager.hasOpenAd());
        List<Integer> results = showAd(main);
        // Still empty here, because the answer of 2 was posted rather than delivered inside
        // showAd.
        assertTrue(results.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(2), results);
        // Without a banner id, showBanner adds nothing to the main screen's container.
        assertEquals(0, ((FrameLayout) main.findViewById(R.id.main_adbg)).getChildCount());
    }

    @Test
    public void storeInstallShowsFullScreenAdsAndBanners() {
        storeInstall();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles so the banner load posted during setup runs before the container is checked.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout banner = main.findViewById(R.id.main_adbg);
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());

        assertTrue(AdManager.isReady());
        assertTrue(AdManager.canShowAd());
        // Traced: the slot is cleared and resumeAdBlocked is set during the call. Idling delivers
        // the dismissal, which answers 1, clears the flag and reloads, so canShowAd is true again.
        List<Integer> results = showAd(main);
        assertFalse(AdManager.canShowAd());
        assertTrue(AdManager.resumeAdBlocked);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1), results);
        assertFalse(AdManager.resumeAdBlocked);
        assertTrue(AdManager.canShowAd());
    }

    @Test
    public void storeInstallLauncherShowsTheWelcomeAdThenMain() {
        storeInstall();
        // Stores 1 under PREF_WELCOME_TYPE before the launcher starts and reads it.
        MainActivity.setPrefInt(MainActivity.getPrefs(RuntimeEnvironment.getApplication(), MainActivity.PREF_NAME), MainActivity.PREF_WELCOME_TYPE, 1);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Moves the main looper clock ahead four seconds, so posts delayed by up to that much run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(MainActivity.class.getName(), nextStarted(launcher));
        // The ad was shown (result 1), so the next list tap shows none.
        assertFalse(MainActivity.showInterstitialNext);
        assertTrue(logged("event ad_show_welcome"));
    }

    @Test
    public void storeInstallPagerTriesAnAdEveryFourthItem() {
        storeInstall();
        // Adds eight wallpaper urls, numbered 01 to 08, so the pager has pages 0 to 7.
        for (int i = 1; i <= 8; i++) WallActivity.wallUrls.add("file:///android_asset/imagelist/wall0" + i + ".png");
        WallActivity wall = Robolectric.buildActivity(WallActivity.class).setup().get();
        // Goes through seven page changes, pages 1 to 7, idling after each so every ad result
        // arrives before the next change.
        for (int page = 1; page < 8; page++) {
            wall.banner.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Those seven changes led to exactly two shown ads.
        assertEquals(2, wall.adShownCount);
        assertTrue(logged("event ad_show_walllist_1") && logged("event ad_show_walllist_2") && logged("event ad_show_walllist"));
    }

    static String nextStarted(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call reports the next
        // activity started after the previous one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void storeInstallListPagerAndSettingsGoOnAfterTheAd() {
        storeInstall();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Arms the list ad before the first cell is tapped.
        MainActivity.showInterstitialNext = true;
        ((RecyclerView) main.findViewById(R.id.piclist)).getChildAt(0).performClick();
        assertEquals(WallActivity.class.getName(), nextStarted(main));

        WallActivity wall = Robolectric.buildActivity(WallActivity.class).setup().get();
        wall.findViewById(R.id.wall_backbtn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(wall));
        // An ad was shown (result 1), so the list ad stays unarmed.
        assertFalse(MainActivity.showInterstitialNext);

        SetActivity settings = Robolectric.buildActivity(SetActivity.class).setup().get();
        settings.findViewById(R.id.homebtn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(settings));
        assertTrue(logged("event ad_show_setback"));
    }

    @Test
    public void openAdWaitsForTheLauncherAndTheShowingResumeAd() {
        storeInstall();
        // The open ad loaded by storeInstall; the lines below toggle each blocking flag in turn
        // and then reset it, because the flags are static.
        assertTrue(AdManager.hasOpenAd());
        AdManager.setLaunching(true);
        assertFalse(AdManager.hasOpenAd());
        AdManager.setLaunching(false);
        AdManager.resumeAdShowing = true;
        assertFalse(AdManager.hasOpenAd());
        AdManager.resumeAdShowing = false;
    }

    @Test
    public void screenStartIsLogged() {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Only starting MainActivity is needed for the screen name to reach the log.
        assertTrue(logged("screen ac_main"));
    }
}
