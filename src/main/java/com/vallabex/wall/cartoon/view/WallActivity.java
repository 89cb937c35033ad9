/*
 * A pager of wallpaper images from the static wallUrls list, with ads mixed in as pages are filled
 * and a button that sets the shown image as the device wallpaper. Each filled page raises
 * itemsSinceAd; every fourth fill, if AdManager allows, an ad is shown under placements walllist_1
 * to walllist_10, then walllist_max. Leaving by button or back key shows an ad and returns to
 * MainActivity from its callback. Setting a wallpaper runs WallpaperSetTask, which copies the
 * current page's image on the UI thread, applies it, then goes home after another ad.
 */
package com.vallabex.wall.cartoon.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.vallabex.wall.cartoon.R;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;

import ads.AdCallback;
import ads.AdManager;

public class WallActivity extends AppCompatActivity {
    public BGABanner banner;
    /**
     * Counts list ads requested in this activity and numbers their placements; only grows when
     * canShowAd allows a check.
     */
    public int adShownCount = 0;
    /**
     * Pages filled since the last ad check; runs from 0 up to 4 and then resets.
     */
    public int itemsSinceAd = 0;
    /**
     * The latest wallpaper task, kept so a new tap can cancel the previous one.
     */
    public WallpaperSetTask wallTask = null;

    /**
     * Static and shared by every instance; the pager is given this list in onCreate.
     */
    public static ArrayList<String> wallUrls = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall);
        // reset counters when entering wall
        itemsSinceAd = 0;
        adShownCount = 0;
        this.banner = findViewById(R.id.banner_guide_content);
        findViewById(R.id.wall_backbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WallActivity.this.backToMain("btn");
            }
        });
        findViewById(R.id.wall_setbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WallActivity.this.setWallpaper();
            }
        });
        this.banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner bannerView, ImageView imageView, String url, int position) {
                // Counts each time the banner fills a page, so with the counter starting at 0 the
                // 4th, 8th and 12th fills reach the ad check.
                itemsSinceAd++;
                if (itemsSinceAd >= 4) {
                    // Resets even when canShowAd is false, so a refused check waits another four
                    // fills.
                    itemsSinceAd = 0;
                    if (AdManager.canShowAd()) {
                        // If every check is allowed, the 40th fill uses walllist_10 and the 44th,
                        // with the count at 11, uses walllist_max from then on.
                        adShownCount++;
                        if (adShownCount <= 10) {
                            AdManager.showAd(WallActivity.this, "walllist_" + adShownCount, new AdCallback() {
                                @Override
                                public void onAdResult(int event) {
                                    try {
                                        // Only result code 1 reloads the banner in info_adbg;
                                        // other codes leave it as it is.
                                        if (event == 1) {
                                            AdManager.loadBanner("walllist", WallActivity.this, WallActivity.this.findViewById(R.id.info_adbg));
                                        }
                                    } catch (Throwable ignored) {
                                    }
                                }
                            });
                        } else {
                            AdManager.showAd(WallActivity.this, "walllist_max", new AdCallback() {
                                @Override
                                public void onAdResult(int event) {
                                    try {
                                        if (event == 1) {
                                            AdManager.loadBanner("walllilstmax", WallActivity.this, WallActivity.this.findViewById(R.id.info_adbg));
                                        }
                                    } catch (Throwable ignored) {
                                    }
                                }
                            });
                        }
                    }
                }
                // The image is loaded on every fill, whether or not an ad was shown.
                loadImage(imageView, url);
            }
        });
        this.banner.setData(wallUrls, null);
        AdManager.loadBanner("wall", this, findViewById(R.id.info_adbg));
    }

    @Override
    public void onBackPressed() {
        backToMain("back");
    }

    public final void backToMain(String source) {
        // The source is appended to the placement, giving "wallbackbtn" or "wallbackback".
        AdManager.showAd(this, "wallback" + source, new AdCallback() {
            @Override
            public void onAdResult(int event) {
                try {
                    // Clears the AdManager resume-ad block before navigating, for any result code.
                    AdManager.setResumeAdBlocked(false);
                    MainActivity.firstResume = true;
                    Intent intent = new Intent(WallActivity.this, MainActivity.class);
                    WallActivity.this.startActivity(intent);
                    WallActivity.this.finish();
                    // Only result code 2 sets showInterstitialNext; other codes leave it
                    // unchanged.
                    if (event == 2) {
                        MainActivity.showInterstitialNext = true;
                    }
                } catch (Throwable ignored) {
                }
            }
        });
    }

    public final void setWallpaper() {
        // Moves the rating-type preference from 0, which is also the default when unset, to 1; any
        // other value is left alone.
        if (MainActivity.getPrefInt(MainActivity.getPrefs(this, MainActivity.PREF_NAME), MainActivity.PREF_RATING_TYPE, 0) == 0) {
            MainActivity.setPrefInt(MainActivity.getPrefs(this, MainActivity.PREF_NAME), MainActivity.PREF_RATING_TYPE, 1);
        }
        try {
            // cancel(true) routes the old task to onCancelled instead of onPostExecute, so only
            // the newest task applies a wallpaper.
            if (this.wallTask != null) {
                this.wallTask.cancel(true);
            }
            this.wallTask = new WallpaperSetTask();
            // Passes the current page's ImageView; if getting it or starting the task throws, the
            // toast below reports the error.
            this.wallTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this.banner.getItemImageView(this.banner.getCurrentItem()));
        } catch (Throwable ignored) {
            Toast.makeText(this, "Error setting wallpaper", Toast.LENGTH_SHORT).show();
        }
    }

    public final void loadImage(ImageView imageView, String url) {
        // Glide.with(this) ties the load to this activity's lifecycle, so requests stop when it is
        // destroyed.
        Glide.with(this).load(url).into(imageView);
    }

    /**
     * Captures the current page's image and sets it as the wallpaper, showing a non-cancelable
     * "Setting" dialog until it finishes or is cancelled.
     */
    public final class WallpaperSetTask extends AsyncTask<ImageView, Void, Bitmap> {
        public Dialog progressDialog;

        public WallpaperSetTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = WallActivity.createProgressDialog(WallActivity.this, "Setting", false);
            if (this.progressDialog != null) {
                try {
                    this.progressDialog.show();
                } catch (Throwable ignored) {
                }
            }
        }

        @Override
        public Bitmap doInBackground(ImageView... imageViews) {
            try {
                // The view is only touched on the main thread; this worker waits for the copy.
                FutureTask<Bitmap> capture = new FutureTask<>(() -> {
                    imageViews[0].setDrawingCacheEnabled(true);
                    // createBitmap copies the cached image, because turning the cache off on the
                    // next line discards the cache bitmap.
                    Bitmap copy = Bitmap.createBitmap(imageViews[0].getDrawingCache());
                    imageViews[0].setDrawingCacheEnabled(false);
                    return copy;
                });
                WallActivity.this.runOnUiThread(capture);
                // get() blocks this worker until the UI thread has run the capture; any exception
                // there, such as a null drawing cache, falls into the catch below.
                return capture.get();
            } catch (Throwable ignored) {
                // Null sends onPostExecute to the "Error" toast path.
                return null;
            }
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try {
                if (bitmap != null) {
                    // If setBitmap throws, the catch below skips the toast and the ad, and the
                    // dialog is still dismissed afterwards.
                    WallpaperManager.getInstance(WallActivity.this.getApplicationContext()).setBitmap(bitmap);
                    Toast.makeText(WallActivity.this, "Wallpaper set success", Toast.LENGTH_SHORT).show();
                    AdManager.showAd(WallActivity.this, "wallsetback", new AdCallback() {
                        @Override
                        public void onAdResult(int event) {
                            try {
                                MainActivity.firstResume = true;
                                Intent intent = new Intent(WallActivity.this, MainActivity.class);
                                WallActivity.this.startActivity(intent);
                                WallActivity.this.finish();
                                // As in backToMain, only result code 2 sets showInterstitialNext.
                                if (event == 2) {
                                    MainActivity.showInterstitialNext = true;
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                    });
                } else {
                    Toast.makeText(WallActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
            } catch (Throwable ignored) {
            }
            // A separate try, so the dialog closes even when applying the wallpaper failed.
            try {
                if (this.progressDialog != null) {
                    this.progressDialog.dismiss();
                }
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void onCancelled(Bitmap bitmap) {
            // The base onCancelled(Bitmap) also calls onCancelled(), so dismiss can run from both
            // overloads.
            super.onCancelled(bitmap);
            try {
                if (this.progressDialog != null) {
                    this.progressDialog.dismiss();
                }
            } catch (Throwable ignored) {
            }
        }

        @Override
        public void onCancelled() {
            // Used when the task is cancelled, for example by a later tap; it only closes the
            // dialog.
            super.onCancelled();
            try {
                if (this.progressDialog != null) {
                    this.progressDialog.dismiss();
                }
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Always builds a new dialog without showing it; the caller decides when to show it.
     */
    public static Dialog createProgressDialog(Context context, String message, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage(message);
        return progressDialog;
    }
}
