// Stand-in for an internal type of the Google Mobile Ads SDK, which is not rebuilt here: the
// native-ad view delegate that ll1 implements.
package com.google.android.gms.internal.ads;

import android.view.MotionEvent;

import org.json.JSONObject;

public interface wy {
    void a(MotionEvent motionEvent);

    JSONObject zza();

    JSONObject zzb();

    void zzc();
}
