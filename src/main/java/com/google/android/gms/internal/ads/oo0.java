/*
 * Passes a dialog cancel on to the wrapped JsPromptResult, so cancelling the dialog cancels the
 * WebView JavaScript prompt.
 */
package com.google.android.gms.internal.ads;

import android.content.DialogInterface;
import android.webkit.JsPromptResult;

public final class oo0 implements DialogInterface.OnCancelListener {
    public final JsPromptResult o;

    public oo0(JsPromptResult jsPromptResult) {
        this.o = jsPromptResult;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        this.o.cancel();
    }
}
