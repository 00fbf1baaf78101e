/*
 * Dialog button handler that cancels whichever dialog was clicked, whatever the button.
 */
package tw.com.velvobex.dmhybrowser;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
