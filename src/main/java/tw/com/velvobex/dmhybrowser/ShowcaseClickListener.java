/*
 * Advances the walkthrough when its button is clicked. At step 3, the gesture hint's animation is
 * stopped, its view is removed, and the showcase moves to the page number badge as step 4. At step
 * 4, it moves to the magnet link as step 5. Any other step just hides the showcase, and at step 5
 * also drops it, so later code finds none.
 */
package tw.com.velvobex.dmhybrowser;

import android.view.View;
import android.view.ViewGroup;

import com.github.amlcurran.showcaseview.targets.ViewTarget;

final class ShowcaseClickListener implements View.OnClickListener {

    final MainActivity activity;

    ShowcaseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.gestureView != null && activity.showcaseStep == 3) {
            activity.gestureView.getAnimation().cancel();
            activity.gestureView.clearAnimation();
            ViewGroup viewGroup = (ViewGroup) activity.gestureView.getParent();
            viewGroup.removeView(activity.gestureView);
            activity.showcaseStep = 4;
            activity.showcaseView.setTarget(new ViewTarget(activity.pagerContainer.getPageNumberView()));
            activity.showcaseView.setContentTitle(activity.getString(R.string.showcase_jump_to_page_title));
            activity.showcaseView.setContentText(activity.getString(R.string.showcase_jump_to_page_detail));
            activity.gestureView = null;
        } else if (activity.showcaseStep == 4) {
            activity.showMagnetShowcase();
        } else {
            activity.showcaseView.hide();
            if (activity.showcaseStep == 5) {
                activity.showcaseView = null;
            }
        }
    }

}
