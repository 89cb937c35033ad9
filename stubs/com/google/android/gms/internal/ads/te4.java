// Stand-in for an internal type of the Google Mobile Ads SDK, which is not rebuilt here: a
// provider of one value, as l11 implements it.
package com.google.android.gms.internal.ads;

public interface te4 {
    Object zzb();
}
