// Stand-in for an internal type of the Google Mobile Ads SDK, which is not rebuilt here: a null
// check that returns its value.
package com.google.android.gms.internal.ads;

import java.util.Objects;

final class bf4 {
    static <T> T b(T value) {
        return Objects.requireNonNull(value);
    }
}
