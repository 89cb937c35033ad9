// Stand-in for an internal type of the Google Mobile Ads SDK, which is not rebuilt here: the ad
// format that l11 provides. Java cannot nest a class in one of its own name, so l11's
// zzbdv.zza.zza is this enum in package zzbdv.zza.
package zzbdv.zza;

public enum zza {
    BANNER
}
