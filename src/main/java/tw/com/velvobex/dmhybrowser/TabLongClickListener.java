/*
 * Long-pressing a tab opens its subcategory popup and, at walkthrough step 1, hides the showcase
 * and moves to step 2. Returning true consumes the press, so no plain click follows.
 */
package tw.com.velvobex.dmhybrowser;

import android.view.View;

final class TabLongClickListener implements View.OnLongClickListener {

    final MainActivity activity;

    TabLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Show popup menu of the tab's subclasses
        activity.showPopup(view);
        if (activity.showcaseView != null && activity.showcaseStep == 1) {
            activity.showcaseView.hide();
            activity.showcaseStep = 2;
        }
        return true;
    }
}
