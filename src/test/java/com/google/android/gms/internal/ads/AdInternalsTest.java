/*
 * Checks three Ads SDK internals against hand-made inputs under Robolectric. The provider from
 * l11.a() must give the banner format. ll1 must pass a touch to its jm1 delegate and return the
 * delegate's zzo JSON; it must click through only when the delegate's view map holds one of
 * il1.C's asset names. oo0 must cancel the JsPromptResult it wraps when its dialog is cancelled.
 * The Delegate fake keeps every touch and click in order, so one list shows what ll1 passed on and
 * in what sequence.
 */
package com.google.android.gms.internal.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.widget.FrameLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zzbdv.zza.zza;

@RunWith(RobolectricTestRunner.class)
public class AdInternalsTest {

    /** Records what ll1 hands on. */
    static final class Delegate implements jm1 {
        /**
         * Touch events and clicked views in arrival order; the assertions read its size and
         * positions, so a stray extra call shifts them.
         */
        final List<Object> calls = new ArrayList<>();
        /**
         * Given back as the asset view map; null until the test sets it, which the first zzc call
         * exercises.
         */
        Map<String, ?> views;
        final JSONObject json = new JSONObject();

        @Override
        public Map<String, ?> zzm() {
            return views;
        }

        @Override
        public JSONObject zzo() {
            return json;
        }

        @Override
        public JSONObject zzp() {
            return null;
        }

        @Override
        public void onClick(View view) {
            calls.add(view);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            calls.add(event);
            return true;
        }
    }

    @Test
    public void formatProviderGivesBanner() {
        assertEquals(zza.BANNER, l11.a().zzb());
    }

    @Test
    public void viewDelegateForwardsTouchJsonAndClicksOnlyForListedViews() {
        Delegate delegate = new Delegate();
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        ll1 viewDelegate = new ll1(delegate, container);
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);

        // The touch reaches the delegate's onTouch and becomes the first entry in calls.
        viewDelegate.a(touch);
        assertSame(delegate.json, viewDelegate.zza());
        assertNull(viewDelegate.zzb());
        // zzc runs first with no map, then with a map whose only key is not in il1.C; neither may
        // click, so calls still holds just the touch.
        viewDelegate.zzc();
        delegate.views = Collections.singletonMap("not_an_asset", container);
        viewDelegate.zzc();
        assertEquals(Collections.singletonList(touch), delegate.calls);

        Map<String, Object> views = new HashMap<>();
        // The map now holds two listed asset names, one with a null view; zzc must make exactly
        // one click, and that click must carry the container.
        views.put(il1.C.get(0), null);
        views.put(il1.C.get(1), container);
        delegate.views = views;
        viewDelegate.zzc();
        assertEquals(2, delegate.calls.size());
        assertSame(container, delegate.calls.get(1));
    }

    @Test
    public void cancellingTheDialogCancelsThePrompt() {
        // No receiver is given; Robolectric's shadow records cancel() on the result itself.
        JsPromptResult prompt = new JsPromptResult(null);
        // A null dialog is enough here, because only the wrapped prompt is checked.
        new oo0(prompt).onCancel((DialogInterface) null);
        assertTrue(shadowOf(prompt).wasCancelled());
    }
}
