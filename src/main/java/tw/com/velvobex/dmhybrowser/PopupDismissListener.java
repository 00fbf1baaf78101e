/*
 * Advances the walkthrough when a subcategory popup closes at step 2. The showcase becomes a
 * free-standing hint with an OK button about changing pages by gesture, and step 3 begins. A hand
 * image is inflated into the showcase and slid across mid-height to mimic a swipe;
 * ShowcaseClickListener later removes it and clears gestureView. At any other step, dismissing
 * does nothing.
 */
package tw.com.velvobex.dmhybrowser;

import android.graphics.Point;
import android.view.Display;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupMenu;

import com.github.amlcurran.showcaseview.targets.Target;

final class PopupDismissListener implements PopupMenu.OnDismissListener {

    final MainActivity activity;

    PopupDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(PopupMenu menu) {
        if (activity.showcaseView != null && activity.showcaseStep == 2) {
            activity.showcaseView.setTarget(Target.NONE);
            activity.showcaseView.setButtonText("OK");
            activity.showcaseView.showButton();
            activity.showcaseView.show();
            activity.showcaseView.setContentTitle(activity.getString(R.string.showcase_gesture_change_page_title));
            activity.showcaseView.setContentText(activity.getString(R.string.showcase_gesture_change_page_detail));
            activity.showcaseStep = 3;
            // Load gesture image
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            activity.gestureView = activity.getLayoutInflater().inflate(R.layout.handy, null);
            activity.showcaseView.addView(activity.gestureView);
            // The image slides from 20 px inside the right edge to a fifth of the width, at half
            // the screen height. For example, on a 1080x1920 display, x goes from 1060 to 216 at y
            // 960.
            TranslateAnimation motionAnimation = new TranslateAnimation(
                    Animation.ABSOLUTE, point.x - 20, Animation.ABSOLUTE, point.x / 5,
                    Animation.ABSOLUTE, point.y / 2, Animation.ABSOLUTE, point.y / 2);
            motionAnimation.setDuration(1000);
            motionAnimation.setFillAfter(true);
            // A repeat count of 2 plays the 1000 ms slide three times in all, and fillAfter leaves
            // the image at its end point.
            motionAnimation.setRepeatCount(2);
            activity.gestureView.startAnimation(motionAnimation);
        }
    }
}
