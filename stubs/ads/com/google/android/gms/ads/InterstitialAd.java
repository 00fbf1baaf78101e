// Stand-in for the ad network's full-screen ad. No ad network is reachable here, so loadAd fills
// nothing and isLoaded stays false unless a test marks an ad loaded; show uses that ad up and, with
// nothing to display, reports it closed to the listener.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
    }

    /** For tests only: as if the ad network had filled the request. */
    public void markLoaded() {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            if (listener != null) {
                // Goes straight to closed; the real ad calls onAdOpened first when shown.
                listener.onAdClosed();
            }
        }
    }
}
