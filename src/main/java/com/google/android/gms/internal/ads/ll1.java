/*
 * Adapts a jm1 delegate and a container ViewGroup to the wy interface. Touch events and both JSON
 * getters go straight to the delegate. zzc sends one click on the container when the delegate's
 * view map holds a non-null entry for any key listed in il1.C.
 */
package com.google.android.gms.internal.ads;

import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class ll1 implements wy {
    public final jm1 a;
    public final ViewGroup b;

    public ll1(jm1 delegate, ViewGroup container) {
        this.a = delegate;
        this.b = container;
    }

    @Override
    public final void a(MotionEvent motionEvent) {
        this.a.onTouch(null, motionEvent);
    }

    @Override
    public final JSONObject zza() {
        return this.a.zzo();
    }

    @Override
    public final JSONObject zzb() {
        return this.a.zzp();
    }

    @Override
    public final void zzc() {
        List<String> list = il1.C;
        Map<String, ?> viewMap = this.a.zzm();
        // A null view map means there is nothing to match, so no click is sent.
        if (viewMap != null) {
            int size = list.size();
            int i = 0;
            while (i < size) {
                String str = list.get(i);
                i++;
                if (viewMap.get(str) != null) {
                    // Returns after the first match, so each zzc call clicks at most once.
                    this.a.onClick(this.b);
                    return;
                }
            }
        }
    }
}
