// Stand-in for the ad network's AdListener: the callbacks the app overrides, doing nothing by default.
package com.google.android.gms.ads;

/**
 * Only onAdClosed here; the library's class also has onAdLoaded and others.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }
}
