// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: what its interstitial and
// app-open ads share. A load is filled at once and a shown ad closes at once, each on the main
// looper after the call returns.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    public FullScreenContentCallback fullScreenContentCallback = null;

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    protected static <AdT> void fill(AdLoadCallback<AdT> callback, AdT ad) {
        post(() -> callback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /**
     * Ignores the activity and displays nothing; the SDK shows the ad and reports it shown before
     * dismissal.
     */
    public void show(Activity activity) {
        post(() -> {
            if (fullScreenContentCallback != null) {
                fullScreenContentCallback.onAdDismissedFullScreenContent();
            }
        });
    }
}
