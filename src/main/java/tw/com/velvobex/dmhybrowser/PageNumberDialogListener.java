/*
 * Applies the page chosen in the picker dialog. A different page reloads the current search when a
 * keyword is set, and otherwise reloads the current category. Choosing the page already current
 * does nothing.
 */
package tw.com.velvobex.dmhybrowser;

import android.content.DialogInterface;
import android.widget.NumberPicker;

final class PageNumberDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    final NumberPicker picker;

    PageNumberDialogListener(MainActivity activity, NumberPicker picker) {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (picker.getValue() != activity.currentPage) {
            if (activity.searchKeyword != null) {
                activity.loadSearch(activity.searchKeyword, picker.getValue());
            } else {
                activity.loadCategory(activity.currentCategory, picker.getValue());
            }
        }
    }

}
