/*
 * Carries an ad result code to a screen. The default onComplete forwards to onAdResult, which does
 * nothing unless overridden.
 */
package ads;

/**
 * The result of an ad request: 1 = a full-screen ad was shown and closed, 2 = no ad was shown.
 * AdManager calls onComplete, which hands on to onAdResult, so a screen may override either.
 */
public abstract class AdCallback {
    public void onComplete(int event) {
        onAdResult(event);
    }

    public void onAdResult(int event) {
    }
}
