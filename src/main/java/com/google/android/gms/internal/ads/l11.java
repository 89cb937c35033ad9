/*
 * Supplies the banner ad format constant through the te4 interface, passing it to bf4.b before
 * returning it.
 */
package com.google.android.gms.internal.ads;

public final class l11 implements te4 {
    public static l11 a() {
        return k11.a();
    }

    @Override // com.google.android.gms.internal.ads.te4
    public final Object zzb() {
        zzbdv.zza.zza format = zzbdv.zza.zza.BANNER;
        bf4.b(format);
        return format;
    }
}
