/*
 * Entry screen that waits for the ad layer, then either reveals a background layer on first launch
 * or plays a welcome ad, and moves to MainActivity when an ad completes. onCreate blocks the
 * process-start resume ad, prepares and attaches AdManager with launching on, and schedules
 * readiness checks. Every completion callback clears launching, sets MainActivity.firstResume and
 * finishes this activity. The WL_TP preference in MainActivity's store records whether the
 * first-launch layer has been shown.
 */
package com.vallabex.wall.cartoon.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.vallabex.wall.cartoon.MyApplication;
import com.vallabex.wall.cartoon.R;

import ads.AdCallback;
import ads.AdManager;
import ads.EventLogger;

public class LauncherActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_launcher);

        // Set here, before the process reaches ON_START, so MyApplication.onStart does not open
        // the resume ad on top of the launcher.
        MyApplication.suppressStartAd = true;
        AdManager.prepare();
        AdManager.setLaunching(true);
        AdManager.attach(this);

        // An empty listener makes the layer clickable, so taps on it do not reach the views
        // beneath.
        findViewById(R.id.wl_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        findViewById(R.id.wall_gobtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The go button plays the welcome placement directly, with the same callback as
                // openWelcomeAd's non-alternate branch.
                AdManager.showAd(LauncherActivity.this, "welcome", new AdCallback() {
                    @Override
                    public void onComplete(int event) {
                        // Any exception is swallowed, so if starting MainActivity fails the
                        // remaining steps are skipped and the launcher stays open.
                        try {
                            MainActivity.firstResume = true;
                            Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
                            startActivity(intent);
                            AdManager.setLaunching(false);
                            LauncherActivity.this.finish();
                            // Event 2 arms a full-screen ad for the next list tap on the main
                            // screen, and any other event skips it.
                            if (event == 2) {
                                MainActivity.showInterstitialNext = true;
                            }
                        } catch (Throwable ignored) {
                        }
                    }
                });
            }
        });

        scheduleWelcomeCheck();
        EventLogger.logScreen("ac_laun");
    }

    /**
     * An empty override ignores back presses on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle changes are forwarded so AdManager can track this activity.
        AdManager.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AdManager.onPause(this);
    }

    // Checks readiness every 4 seconds; after the fourth wait it continues regardless.
    public final void scheduleWelcomeCheck() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Checks run at 4, 8 and 12 seconds. An ad that becomes ready at 9 seconds, for
            // example, is acted on at the 12-second check, and the 16-second step acts without
            // checking.
            if (AdManager.isReady()) {
                // A missing key reads as 0, so a fresh install takes the first-launch branch once.
                // Writing 1 with a synchronous commit makes every later launch open the welcome ad
                // instead.
                int wlType = MainActivity.getPrefInt(MainActivity.getPrefs(this, MainActivity.PREF_NAME), MainActivity.PREF_WELCOME_TYPE, 0);
                if (wlType == 0) {
                    MainActivity.setPrefInt(MainActivity.getPrefs(this, MainActivity.PREF_NAME), MainActivity.PREF_WELCOME_TYPE, 1);
                    showBackground();
                } else {
                    openWelcomeAd();
                }
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    if (AdManager.isReady()) {
                        int wlType = MainActivity.getPrefInt(MainActivity.getPrefs(this, MainActivity.PREF_NAME), MainActivity.PREF_WELCOME_TYPE, 0);
                        if (wlType == 0) {
                            MainActivity.setPrefInt(MainActivity.getPrefs(this, MainActivity.PREF_NAME), MainActivity.PREF_WELCOME_TYPE, 1);
                            showBackground();
                        } else {
                            openWelcomeAd();
                        }
                    } else {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            if (AdManager.isReady()) {
                                int wlType = MainActivity.getPrefInt(MainActivity.getPrefs(this, MainActivity.PREF_NAME), MainActivity.PREF_WELCOME_TYPE, 0);
                                if (wlType == 0) {
                                    MainActivity.setPrefInt(MainActivity.getPrefs(this, MainActivity.PREF_NAME), MainActivity.PREF_WELCOME_TYPE, 1);
                                    showBackground();
                                } else {
                                    openWelcomeAd();
                                }
                            } else {
                                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                    // No readiness check at this step: at 16 seconds the same
                                    // branch runs whether or not AdManager reports ready.
                                    int wlType = MainActivity.getPrefInt(MainActivity.getPrefs(this, MainActivity.PREF_NAME), MainActivity.PREF_WELCOME_TYPE, 0);
                                    if (wlType == 0) {
                                        MainActivity.setPrefInt(MainActivity.getPrefs(this, MainActivity.PREF_NAME), MainActivity.PREF_WELCOME_TYPE, 1);
                                        showBackground();
                                    } else {
                                        openWelcomeAd();
                                    }
                                }, 4000);
                            }
                        }, 4000);
                    }
                }, 4000);
            }
        }, 4000);
    }

    /**
     * Uses the "orgbk" placement when AdManager.useAlternatePlacement is set and "welcome"
     * otherwise. Both callbacks behave the same way: they open MainActivity, clear launching and
     * finish, and event 2 also arms MainActivity.showInterstitialNext.
     */
    public final void openWelcomeAd() {
        AdCallback cb;
        String adType;
        if (AdManager.useAlternatePlacement) {
            adType = "orgbk";
            cb = new AdCallback() {
                @Override
                public void onComplete(int event) {
                    try {
                        MainActivity.firstResume = true;
                        Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
                        startActivity(intent);
                        AdManager.setLaunching(false);
                        LauncherActivity.this.finish();
                        if (event == 2) {
                            MainActivity.showInterstitialNext = true;
                        }
                    } catch (Throwable ignored) {
                    }
                }
            };
        } else {
            adType = "welcome";
            cb = new AdCallback() {
                @Override
                public void onComplete(int event) {
                    try {
                        MainActivity.firstResume = true;
                        Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
                        startActivity(intent);
                        AdManager.setLaunching(false);
                        LauncherActivity.this.finish();
                        if (event == 2) {
                            MainActivity.showInterstitialNext = true;
                        }
                    } catch (Throwable ignored) {
                    }
                }
            };
        }
        AdManager.showAd(this, adType, cb);
    }

    public final void showBackground() {
        // Only reveals the layer and opens no ad. With back ignored, leaving this screen waits for
        // the go button's ad callback.
        findViewById(R.id.wl_bg).setVisibility(View.VISIBLE);
    }
}
