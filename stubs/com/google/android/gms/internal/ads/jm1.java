// Stand-in for an internal type of the Google Mobile Ads SDK, which is not rebuilt here: the
// native-ad delegate that the SDK hands ll1; the SDK implements it.
package com.google.android.gms.internal.ads;

import android.view.View;

import org.json.JSONObject;

import java.util.Map;

public interface jm1 extends View.OnClickListener, View.OnTouchListener {
    /**
     * The registered asset views by asset name.
     */
    Map<String, ?> zzm();

    JSONObject zzo();

    JSONObject zzp();
}
