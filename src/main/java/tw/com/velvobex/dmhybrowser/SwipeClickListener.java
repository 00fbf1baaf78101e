/*
 * Forwards a content click to the layout's swipe listener, doing nothing when none is set.
 */
package tw.com.velvobex.dmhybrowser;

import android.view.View;

final class SwipeClickListener implements View.OnClickListener {

    final SwipeableFrameLayout layout;

    SwipeClickListener(SwipeableFrameLayout layout) {
        this.layout = layout;
    }

    public final void onClick(View view) {
        if (this.layout.swipeListener != null) {
            this.layout.swipeListener.onContentClick();
        }
    }
}
