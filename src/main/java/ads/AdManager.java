/*
 * Holds at most one loaded interstitial and one loaded app-open ad in static fields and hands them
 * to screens on request. setAdUnitId must run before init, because init and the loaders skip any
 * type that has no id. showAd and showOpenAd take the loaded ad and clear its slot so it is used
 * once. Through showing, they also mark a full-screen ad as on screen. Its dismissal clears those
 * flags, starts loading a replacement and answers 1; every path that shows nothing answers 2 by a
 * post to the main looper. All state is static and shared by every screen.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The screens' one way to the ad SDK. Unit ids are kept by type: 0 banner, 1 interstitial,
 * 3 app open; a type without an id is never requested. Every AdCallback is delivered later on the
 * main thread, never inside the show call: 1 when a full-screen ad was shown and closed, 2 when
 * none was shown.
 */
public final class AdManager {
    /**
     * While true, MyApplication.onStart opens no resume ad. Set while a full-screen ad shows.
     */
    public static boolean resumeAdBlocked = false;
    /**
     * Set by OpResumeActivity while its open ad is on screen.
     */
    public static boolean resumeAdShowing = false;
    /**
     * Makes the launcher use the "orgbk" placement instead of "welcome".
     */
    public static boolean useAlternatePlacement = false;

    /**
     * Keyed by ad type. A key stored with a null value reads back as null from get, so it counts
     * as having no id.
     */
    private static final Map<Integer, String> adUnitIds = new HashMap<>();
    /**
     * The application context is used so that loads keep no reference to an activity.
     */
    private static Context appContext;
    private static InterstitialAd interstitialAd;
    /**
     * Set before a load starts, so a prepare call made while that load is still running returns
     * early.
     */
    private static boolean interstitialLoading;
    private static AppOpenAd openAd;
    /**
     * True from the moment a full-screen ad is shown until it is dismissed; while it is true, both
     * show methods answer 2.
     */
    private static boolean fullScreenShowing;
    /**
     * While true, hasOpenAd reports false even when an open ad is loaded.
     */
    private static boolean launching;

    public static void setAdUnitId(int type, String adUnitId) {
        adUnitIds.put(type, adUnitId);
    }

    /**
     * Starts the SDK from nothing loaded, then loads the full-screen ads that have unit ids.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        // Clears both loaded ads and the flags, so a repeated init starts loading from nothing.
        // The launching and resume flags are left unchanged.
        interstitialAd = null;
        interstitialLoading = false;
        openAd = null;
        fullScreenShowing = false;
        MobileAds.initialize(appContext);
        prepare();
        loadOpenAd();
    }

    /**
     * Loads an interstitial unless one is loaded or loading.
     */
    public static void prepare() {
        String adUnitId = adUnitIds.get(1);
        // Returns early when there is no interstitial id, an ad is already waiting, or a load is
        // in flight. At most one interstitial is ever loaded or loading.
        if (adUnitId == null || interstitialAd != null || interstitialLoading) return;
        interstitialLoading = true;
        InterstitialAd.load(appContext, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                interstitialLoading = false;
            }
        });
    }

    private static void loadOpenAd() {
        String adUnitId = adUnitIds.get(3);
        if (adUnitId == null) return;
        AppOpenAd.load(appContext, adUnitId, new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                // This loader has no loading flag, so each call starts a fresh request and the
                // last ad to arrive replaces the one before it.
                openAd = ad;
            }
        });
    }

    /**
     * The interstitial has loaded, or there is none to wait for.
     */
    public static boolean isReady() {
        // With no interstitial id this returns true, even though canShowAd stays false, so nothing
        // waits for an ad that will never load.
        return interstitialAd != null || adUnitIds.get(1) == null;
    }

    public static boolean canShowAd() {
        return interstitialAd != null && !fullScreenShowing;
    }

    public static boolean hasOpenAd() {
        // Example: with an ad loaded, setLaunching(true) makes this false, and so does
        // resumeAdShowing being true.
        return openAd != null && !launching && !resumeAdShowing;
    }

    public static void setLaunching(boolean isLaunching) {
        launching = isLaunching;
    }

    public static void setResumeAdBlocked(boolean blocked) {
        resumeAdBlocked = blocked;
    }

    public static void showAd(Activity activity, String placement, AdCallback callback) {
        // The field is read once into a local, so the check and the show both use the same ad.
        InterstitialAd ad = interstitialAd;
        if (ad == null || fullScreenShowing) {
            answerNoAd(placement, callback);
            return;
        }
        // The slot is cleared before show, so the same ad can never be shown twice. The dismissal
        // callback then refills the slot through prepare.
        interstitialAd = null;
        // showing runs here, before ad.show. It logs the placement and sets the flags before the
        // ad can appear.
        ad.setFullScreenContentCallback(showing(placement, callback, AdManager::prepare));
        ad.show(activity);
    }

    public static void showOpenAd(Activity activity, String placement, AdCallback callback) {
        AppOpenAd ad = openAd;
        if (ad == null || fullScreenShowing) {
            answerNoAd(placement, callback);
            return;
        }
        // Cleared like the interstitial slot. On dismissal, loadOpenAd fetches a replacement.
        openAd = null;
        ad.setFullScreenContentCallback(showing(placement, callback, AdManager::loadOpenAd));
        ad.show(activity);
    }

    /**
     * Marks a full-screen ad as showing; when it closes, loads the next and answers 1.
     */
    private static FullScreenContentCallback showing(String placement, AdCallback callback, Runnable loadNext) {
        // Produces messages such as "event ad_show_welcome" in the log.
        EventLogger.logEvent("ad_show_" + placement);
        fullScreenShowing = true;
        // Keeps the application's resume path from opening a second full-screen ad over this one.
        resumeAdBlocked = true;
        return new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The flags are cleared and the next load is started before the callback runs. So
                // a screen reacting to result 1 already sees resumeAdBlocked as false.
                fullScreenShowing = false;
                resumeAdBlocked = false;
                loadNext.run();
                callback.onComplete(1);
            }
        };
    }

    private static void answerNoAd(String placement, AdCallback callback) {
        EventLogger.logEvent("ad_none_" + placement);
        // The result is posted to the main looper instead of being called directly, so the
        // callback never runs inside showAd or showOpenAd. Tests see an empty result until they
        // idle the looper.
        new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(2));
    }

    /**
     * Puts a banner into the container; without a banner unit id the container stays empty.
     */
    public static void showBanner(String placement, Activity activity, FrameLayout container) {
        // With no banner id, only the none-event is logged and the container is left untouched.
        String adUnitId = adUnitIds.get(0);
        if (adUnitId == null) {
            EventLogger.logEvent("ad_none_" + placement);
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adUnitId);
        // Old views are removed first, so repeated calls leave exactly one banner in the
        // container.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
        EventLogger.logEvent("ad_show_" + placement);
    }

    /**
     * Behaves the same as showBanner, including the log message and the clearing of the container.
     */
    public static void loadBanner(String placement, Activity activity, FrameLayout container) {
        showBanner(placement, activity, container);
    }

    /**
     * The SDK takes the activity with each show call, so the screens' lifecycle needs no work here.
     */
    public static void attach(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
