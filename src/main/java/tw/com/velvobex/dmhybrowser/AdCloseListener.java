/*
 * Ad listener that runs the normal close handling and then finishes the MainActivity it was given,
 * so closing the ad ends that activity.
 */
package tw.com.velvobex.dmhybrowser;

import com.google.android.gms.ads.AdListener;

final class AdCloseListener extends AdListener {

    final MainActivity activity;

    AdCloseListener(MainActivity activity) {
        this.activity = activity;
    }

    // Ad callback; finishes the activity afterwards.
    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        activity.finish();
    }
}
