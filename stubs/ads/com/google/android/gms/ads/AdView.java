// Stand-in for the ad network's banner: a plain empty view. No ad network is reachable here, so a
// request it is given stays pending and nothing is ever shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private boolean loading;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // Only the flag is set; the real AdView fetches an ad and stops loading once it arrives or
        // fails.
        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }
}
