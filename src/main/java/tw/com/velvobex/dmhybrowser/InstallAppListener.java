/*
 * Holds the activity so that the dialog's positive-button handler can start a view intent on a
 * store search URI. Neither the dialog nor the pressed button is read.
 */
package tw.com.velvobex.dmhybrowser;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The Yes button of the dialog shown when no app opens magnet links: opens the app store at a
 * search for a torrent client.
 */
final class InstallAppListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    InstallAppListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=torrent")));
    }
}
