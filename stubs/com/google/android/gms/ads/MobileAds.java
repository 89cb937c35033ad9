// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: only the calls that
// ads.AdManager makes. Every request is filled at once on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    /**
     * The stand-in has no service to start.
     */
    public static void initialize(Context context) {
    }
}
