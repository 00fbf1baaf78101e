/*
 * ListView that tracks each touch gesture to detect horizontal swipes, keeping its gesture state
 * in fields of the SwipeableFrameLayout it is given. While dragging, the left or right shadow
 * fades in with the distance moved. On release, a mostly horizontal drag of at least 30% of the
 * screen width fires onSwipeLeft or onSwipeRight. Events still go on to the ListView, so scrolling
 * keeps working.
 */
package tw.com.velvobex.dmhybrowser;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

final class SwipeTouchListView extends ListView {

    final SwipeableFrameLayout layout;

    public SwipeTouchListView(SwipeableFrameLayout layout, Context context) {
        super(context);
        this.layout = layout;
    }

    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (this.layout.swipeListener == null) {
            // With no swipe listener the event is not dispatched to the list at all.
            return false;
        } else {
            // Start a new gesture and hide both shadows.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                this.layout.startX = ev.getX();
                this.layout.startY = ev.getY();
                this.layout.lastX = this.layout.startX;
                this.layout.lastY = this.layout.startY;
                this.layout.swiping = true;
                this.layout.leftShadow.setAlpha(0.0F);
                this.layout.rightShadow.setAlpha(0.0F);
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                // The release uses lastX and lastY from the last move, not the up event's own
                // position.
                this.layout.swiping = false;
                this.layout.leftShadow.setAlpha(0.0F);
                this.layout.rightShadow.setAlpha(0.0F);
                // Mostly vertical movement is treated as scrolling, not as a swipe
                if ((this.layout.lastX - this.layout.startX) * (this.layout.lastX - this.layout.startX) < (this.layout.lastY - this.layout.startY) * (this.layout.lastY - this.layout.startY) * 1.7F) {
                    return super.dispatchTouchEvent(ev);
                }

                // Progress is the drag as a share of 30% of the screen width: 300 px on a 1000 px
                // screen gives 300 / 1000 / 0.3 = 1.0, a right swipe.
                float progress = (this.layout.lastX - this.layout.startX) / this.layout.screenWidth / 0.3F;
                if (progress >= 1.0F) {
                    this.layout.swipeListener.onSwipeRight();
                } else if (progress <= -1.0F) {
                    this.layout.swipeListener.onSwipeLeft();
                }
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                float x = ev.getX();
                this.layout.lastY = ev.getY();
                // Shadows are updated only when x changes, while lastY follows every move.
                if (x != this.layout.lastX) {
                    this.layout.lastX = x;
                    float progress = (this.layout.lastX - this.layout.startX) / this.layout.screenWidth / 0.3F;
                    // Clamped to [-1, 1] so it can serve directly as an alpha value.
                    if (progress > 1.0F) {
                        progress = 1.0F;
                    }

                    if (progress < -1.0F) {
                        progress = -1.0F;
                    }

                    if (progress < 0.0F) {
                        this.layout.leftShadow.setAlpha(-progress);
                        this.layout.rightShadow.setAlpha(0.0F);
                    } else {
                        this.layout.rightShadow.setAlpha(progress);
                        this.layout.leftShadow.setAlpha(0.0F);
                    }
                }
            }

            return super.dispatchTouchEvent(ev);
        }
    }
}
