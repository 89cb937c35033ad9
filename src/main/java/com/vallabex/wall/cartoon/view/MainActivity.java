/*
 * Home screen that lists bundled wallpaper images in a two-column grid and hands a window of up to
 * 8 of them to WallActivity through its static wallUrls list. Static flags shared with the
 * launcher, the about screen and the application decide when a banner loads (firstResume, checked
 * in onResume) and when a list tap is preceded by a full-screen ad (showInterstitialNext, used up
 * by the next tap). A rating panel appears on a resume that finds RT_TP equal to 1, and it opens
 * the Play Store page only for four or five stars. LauncherActivity also uses the static
 * preference helpers.
 */
package com.vallabex.wall.cartoon.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallabex.wall.cartoon.MyApplication;
import com.vallabex.wall.cartoon.R;

import adapter.PicAdapter;
import adapter.PicItem;
import adapter.PicItemDecoration;
import ads.AdCallback;
import ads.AdManager;
import ads.EventLogger;
import base.BaseListAdapter;
import listener.ItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * SharedPreferences file that holds both RT_TP and WL_TP.
     */
    public static final String PREF_NAME = "My_Data";

    public static final String PREF_RATING_TYPE = "RT_TP";
    public static final String PREF_WELCOME_TYPE = "WL_TP";

    /**
     * The next list tap reads and clears this flag, so one arming yields at most one interstitial.
     */
    public static boolean showInterstitialNext = false;

    /**
     * Set in onCreate. listAssetImages reads assets through it, so it must only be called after
     * that assignment.
     */
    public static MainActivity instance = null;
    /**
     * When true, the next onResume loads the banner and clears the flag; other screens set it
     * before returning here.
     */
    public static boolean firstResume = true;
    public FrameLayout ratingBackground = null;
    public RecyclerView picList;
    public PicAdapter picAdapter = null;
    public List<PicItem> picItems = new ArrayList<>();
    /**
     * Stays 0 until a star is tapped, so submitting with no star only hides the panel.
     */
    public float rating = 0;
    /**
     * Starts at 0, so the first back press always just shows the toast.
     */
    public long lastBackPressTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;

        findViewById(R.id.main_sysbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, SetActivity.class);
                startActivity(intent);
            }
        });

        initCustomRating();

        picList = findViewById(R.id.piclist);
        // The list is hidden while items are built and shown again before the adapter is attached.
        picList.setVisibility(View.GONE);
        List<String> imgList = new ArrayList<>();
        // A single asset folder is listed, and each file in it becomes one grid item whose url
        // points into the app's assets.
        imgList.add("imagelist");
        List<String> listPics = listAssetImages(imgList);
        for (int index = 0; index < listPics.size(); index++) {
            PicItem item = new PicItem();
            item.url = listPics.get(index);
            picItems.add(item);
        }
        picList.setVisibility(View.VISIBLE);
        picAdapter = new PicAdapter(picItems);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        picList.setLayoutManager(layoutManager);

        picAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(BaseListAdapter adapter, View view, int position) {
                // Cleared first so urls from an earlier tap do not remain.
                WallActivity.wallUrls.clear();

                // Pass the tapped picture plus its neighbours (up to 8 in total) to the wallpaper screen.
                if (position >= picItems.size() - 8) {
                    // With 20 items and a tap at 15 (15 >= 12), the list gets item 15 first and
                    // then items 12 to 19 without 15, eight in all. With 5 items and a tap at 0,
                    // the start index is max(0, -3) = 0, which gives all 5 items.
                    WallActivity.wallUrls.add(picItems.get(position).url);
                    for (int i = Math.max(0, picItems.size() - 8); i < picItems.size(); i++) {
                        if (i != position) {
                            WallActivity.wallUrls.add(picItems.get(i).url);
                        }
                    }
                } else {
                    // Here position + 8 is below the size, so items position through position + 7
                    // all exist; a tap at 3 sends items 3 to 10.
                    for (int i = position; i < position + 8; i++) {
                        WallActivity.wallUrls.add(picItems.get(i).url);
                    }
                }
                if (showInterstitialNext) {
                    // Cleared before the ad is requested, so a second tap cannot trigger another
                    // ad.
                    showInterstitialNext = false;
                    AdManager.showAd(MainActivity.this, "mainlistclick", new AdCallback() {
                        @Override
                        public void onComplete(int event) {
                            try {
                                // The wallpaper screen opens in the callback whatever event it
                                // reports, and any failure to start it is swallowed.
                                Intent intent = new Intent(MainActivity.this, WallActivity.class);
                                startActivity(intent);
                            } catch (Throwable ignored) {
                            }
                        }
                    });
                } else {
                    Intent intent = new Intent(MainActivity.this, WallActivity.class);
                    startActivity(intent);
                }
            }
        });
        picList.setAdapter(picAdapter);
        picList.addItemDecoration(new PicItemDecoration(this, 1));

        // Attached once the list is set up; onResume and onPause also forward to AdManager.
        AdManager.attach(this);
        EventLogger.logScreen("ac_main");
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager.onResume(this);
        // A missing key reads as 0. Writing 2 before showing the panel means it appears once each
        // time RT_TP becomes 1.
        int prefState = getPrefInt(getPrefs(this, PREF_NAME), PREF_RATING_TYPE, 0);
        if (prefState == 1) {
            setPrefInt(getPrefs(this, PREF_NAME), PREF_RATING_TYPE, 2);
            showRatingPanel();
        }
        if (firstResume) {
            firstResume = false;
            loadMainAd();
        }
        // Cleared here so later returns to the foreground may open the resume ad again.
        MyApplication.suppressStartAd = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        AdManager.onPause(this);
    }

    public final void loadMainAd() {
        // Shows the "main" banner placement inside the main_adbg view.
        AdManager.showBanner("main", this, findViewById(R.id.main_adbg));

    }

    private void initCustomRating() {
        ratingBackground = findViewById(R.id.rtbg);
        // An empty listener makes the overlay absorb taps, so the grid below cannot be used while
        // it is open.
        ratingBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        findViewById(R.id.star_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Star N sets rating to N, shows st2 on stars 1 to N and st1 on the rest; the
                // other four star handlers follow the same pattern.
                rating = 1;
                ((ImageView) findViewById(R.id.star_1)).setImageDrawable(getDrawable(R.drawable.st2));
                ((ImageView) findViewById(R.id.star_2)).setImageDrawable(getDrawable(R.drawable.st1));
                ((ImageView) findViewById(R.id.star_3)).setImageDrawable(getDrawable(R.drawable.st1));
                ((ImageView) findViewById(R.id.star_4)).setImageDrawable(getDrawable(R.drawable.st1));
                ((ImageView) findViewById(R.id.star_5)).setImageDrawable(getDrawable(R.drawable.st1));
            }
        });
        findViewById(R.id.star_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = 2;
                ((ImageView) findViewById(R.id.star_1)).setImageDrawable(getDrawable(R.drawable.st2));
                ((ImageView) findViewById(R.id.star_2)).setImageDrawable(getDrawable(R.drawable.st2));
                ((ImageView) findViewById(R.id.star_3)).setImageDrawable(getDrawable(R.drawable.st1));
                ((ImageView) findViewById(R.id.star_4)).setImageDrawable(getDrawable(R.drawable.st1));
                ((ImageView) findViewById(R.id.star_5)).setImageDrawable(getDrawable(R.drawable.st1));
            }
        });
        findViewById(R.id.star_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = 3;
                ((ImageView) findViewById(R.id.star_1)).setImageDrawable(getDrawable(R.drawable.st2));
                ((ImageView) findViewById(R.id.star_2)).setImageDrawable(getDrawable(R.drawable.st2));
                ((ImageView) findViewById(R.id.star_3)).setImageDrawable(getDrawable(R.drawable.st2));
                ((ImageView) findViewById(R.id.star_4)).setImageDrawable(getDrawable(R.drawable.st1));
                ((ImageView) findViewById(R.id.star_5)).setImageDrawable(getDrawable(R.drawable.st1));
            }
        });
        findViewById(R.id.star_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = 4;
                ((ImageView) findViewById(R.id.star_1)).setImageDrawable(getDrawable(R.drawable.st2));
                ((ImageView) findViewById(R.id.star_2)).setImageDrawable(getDrawable(R.drawable.st2));
                ((ImageView) findViewById(R.id.star_3)).setImageDrawable(getDrawable(R.drawable.st2));
                ((ImageView) findViewById(R.id.star_4)).setImageDrawable(getDrawable(R.drawable.st2));
                ((ImageView) findViewById(R.id.star_5)).setImageDrawable(getDrawable(R.drawable.st1));
            }
        });
        findViewById(R.id.star_5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rating = 5;
                ((ImageView) findViewById(R.id.star_1)).setImageDrawable(getDrawable(R.drawable.st2));
                ((ImageView) findViewById(R.id.star_2)).setImageDrawable(getDrawable(R.drawable.st2));
                ((ImageView) findViewById(R.id.star_3)).setImageDrawable(getDrawable(R.drawable.st2));
                ((ImageView) findViewById(R.id.star_4)).setImageDrawable(getDrawable(R.drawable.st2));
                ((ImageView) findViewById(R.id.star_5)).setImageDrawable(getDrawable(R.drawable.st2));
            }
        });
        findViewById(R.id.rtsubbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRating();
            }
        });
        findViewById(R.id.rtxbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideRatingPanel();
            }
        });
    }

    public void showRatingPanel() {
        if (ratingBackground != null)
            ratingBackground.setVisibility(View.VISIBLE);
    }

    public void hideRatingPanel() {
        if (ratingBackground != null)
            ratingBackground.setVisibility(View.GONE);
    }

    public static SharedPreferences getPrefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static int getPrefInt(SharedPreferences prefs, String key, int defaultValue) {
        try {
            return prefs.getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static boolean setPrefInt(SharedPreferences prefs, String key, int value) {
        // commit writes synchronously and returns whether the write succeeded.
        return prefs.edit().putInt(key, value).commit();
    }

    @Override
    public void onBackPressed() {
        exitOnDoubleBack();
    }

    public void submitRating() {
        // Opens the store page only for 4 or 5 stars; the panel closes in every case.
        if (rating >= 4) {
            openStoreRating();
        }
        hideRatingPanel();
    }

    public final void exitOnDoubleBack() {
        // If a press at 10000 ms shows the toast, a press at 11500 ms (1500 apart) finishes the
        // screen. A press at 12500 ms (2500 apart) instead shows the toast again and restarts the
        // window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(getApplicationContext(), "Press again to exit", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    public final void openStoreRating() {
        try {
            String pkg = getPackageName();
            String storeHint = "com.android.vending";

            String uri = "market://details?id=" + pkg;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // storeHint is a non-empty literal, so the intent is always limited to the Play Store
            // app. If that app is absent, startActivity throws and the catch leaves the screen as
            // it is.
            if (!TextUtils.isEmpty(storeHint)) intent.setPackage(storeHint);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Throwable ignored) {
        }
    }

    public static ArrayList<String> listAssetImages(List<String> folders) {
        ArrayList<String> imageList = new ArrayList<>();
        try {
            for (int i = 0; i < folders.size(); i++) {
                String folderPath = folders.get(i);
                // If instance is null or listing fails, the catch ends the loop and returns the
                // urls collected so far, possibly none.
                String[] assetFiles = instance.getAssets().list(folderPath);
                for (String file : assetFiles) {
                    imageList.add("file:///android_asset/" + folders.get(i) + File.separator + file);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return imageList;
    }
}
