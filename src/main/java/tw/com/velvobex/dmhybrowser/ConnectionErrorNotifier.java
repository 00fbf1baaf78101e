/*
 * Runnable that shows a short connection-error toast on the activity and then passes the failure
 * to MainActivity.onConnectionFailure.
 */
package tw.com.velvobex.dmhybrowser;

import android.widget.Toast;

final class ConnectionErrorNotifier implements Runnable {
    final MainActivity activity;

    ConnectionErrorNotifier(MainActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        Toast.makeText(activity, activity.getString(R.string.warning_connection_error), Toast.LENGTH_SHORT).show();
        MainActivity.onConnectionFailure(this.activity);
    }
}
