/*
 * Click handler for the EULA accept button: stores true under the given preference key, then
 * dismisses the dialog.
 */
package tw.com.velvobex.dmhybrowser;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class EulaAcceptListener implements DialogInterface.OnClickListener {

	final EulaDialog dialog;
    final SharedPreferences preferences;
    final String key;

    EulaAcceptListener(EulaDialog dialog, SharedPreferences preferences, String key) {
        this.dialog = dialog;
        this.preferences = preferences;
        this.key = key;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putBoolean(this.key, true);
        // commit writes synchronously, so the flag is saved before the dialog goes away.
        editor.commit();
        dialogInterface.dismiss();
    }
}
