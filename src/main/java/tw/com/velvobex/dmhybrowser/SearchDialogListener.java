/*
 * Starts a search from the dialog text. refreshPages(true) adds and selects the last tab without
 * triggering a category load, and then page 1 of the results is fetched.
 */
package tw.com.velvobex.dmhybrowser;

import android.content.DialogInterface;
import android.widget.EditText;

final class SearchDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final EditText searchText;

    SearchDialogListener(MainActivity activity, EditText searchText) {
        this.activity = activity;
        this.searchText = searchText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.refreshPages(true);
        activity.loadSearch(searchText.getText().toString(), 1);
    }

}
