/*
 * EULA exit button handler that finishes the dialog's activity.
 */
package tw.com.velvobex.dmhybrowser;

import android.content.DialogInterface;

final class EulaExitListener implements DialogInterface.OnClickListener {

    final EulaDialog dialog;

    EulaExitListener(EulaDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.context.finish();
    }
}
