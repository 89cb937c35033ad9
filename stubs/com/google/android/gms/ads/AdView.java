// Stand-in for the Google Mobile Ads SDK, which is not rebuilt here: a banner is a plain
// placeholder view that shows the word "Ad" once its request is filled.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class AdView extends TextView {
    public String adUnitId;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void setAdSize(AdSize size) {
        float density = getResources().getDisplayMetrics().density;
        setMinWidth(Math.round(size.width * density));
        setMinHeight(Math.round(size.height * density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Ignores the request; the SDK's loadAd fetches a banner over the network and reports to its
     * AdListener.
     */
    public void loadAd(AdRequest request) {
        FullScreenAd.post(() -> setText("Ad"));
    }
}
