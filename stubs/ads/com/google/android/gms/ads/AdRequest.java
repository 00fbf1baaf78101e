// Stand-in for the ad network's AdRequest: no ad service is reachable here, so a request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    /**
     * Only build() here; the library's Builder also takes keywords and other settings.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
