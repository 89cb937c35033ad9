// Stand-in for an internal type of the Google Mobile Ads SDK, which is not rebuilt here: the
// names of the native-ad assets whose views make the container clickable.
package com.google.android.gms.internal.ads;

import java.util.Arrays;
import java.util.List;

final class il1 {
    static final List<String> C = Arrays.asList("headline", "body", "call_to_action", "icon", "image");
}
