/*
 * Sets up ads when the process starts and reacts each time the app as a whole comes to the
 * foreground. onCreate registers ad unit ids for Play Store installs only, initialises AdManager
 * and subscribes to process lifecycle events. onStart then either opens OpResumeActivity or, when
 * no open ad is available, arms MainActivity's static flags for an interstitial and a banner
 * reload.
 */
package com.vallabex.wall.cartoon;

import android.app.Application;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.vallabex.wall.cartoon.view.MainActivity;
import com.vallabex.wall.cartoon.view.OpResumeActivity;

import ads.AdManager;
import ads.EventLogger;

public class MyApplication extends Application implements LifecycleObserver {
    /**
     * LauncherActivity sets this and MainActivity.onResume clears it, so no resume ad interrupts
     * the launch flow.
     */
    public static boolean suppressStartAd = false;

    public boolean isInstalledFromPlayStore() {
        try {
            String installer = getPackageManager().getInstallerPackageName(getPackageName());
            // A null installer, as for sideloaded installs, counts as not from the store, and any
            // exception from the lookup also gives false.
            return installer != null && installer.equals("com.android.vending");
        } catch (Throwable ignored) {
            return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        if (isInstalledFromPlayStore()) {
            AdManager.setAdUnitId(3, "ca-app-pub-0000000000000000/0000000003");
            AdManager.setAdUnitId(1, "ca-app-pub-0000000000000000/0000000001");
            AdManager.setAdUnitId(0, "ca-app-pub-0000000000000000/0000000000");
        }

        AdManager.init(this);

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (suppressStartAd) return;

        if (AdManager.hasOpenAd()) {

            if (!AdManager.resumeAdBlocked) {

                Intent i = new Intent(this, OpResumeActivity.class);
                // NEW_TASK is required because this starts an activity from the application
                // context rather than from an activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        } else {
            EventLogger.logEvent("noopad");

            // 无开屏广告 → 首页点击列表时允许弹一次全屏广告
            MainActivity.showInterstitialNext = true;
            MainActivity.firstResume = true;
        }

    }
}
