// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: the stand-in never fails a
// request, so only the loaded case is called.
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }
}
