package tw.com.velvobex.dmhybrowser;

import android.widget.Toast;

/**
 * Runnable that shows a short connection-timeout toast on the activity, then passes the failure to
 * MainActivity.onConnectionFailure.
 */
final class TimeoutNotifier implements Runnable {
    final MainActivity activity;

    TimeoutNotifier(MainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        Toast.makeText(activity, activity.getString(R.string.warning_connection_timeout), Toast.LENGTH_SHORT).show();
        MainActivity.onConnectionFailure(this.activity);
    }
}
