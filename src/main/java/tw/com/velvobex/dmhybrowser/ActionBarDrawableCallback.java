/*
 * Relays a drawable's redraw and timing requests to the activity's action bar. On each
 * invalidation the drawable is set as the bar's background again, so a running fade shows its next
 * frame. Scheduled runnables go through the activity's shared handler.
 */
package tw.com.velvobex.dmhybrowser;

import android.graphics.drawable.Drawable;

// Callback for drawable changes
final class ActionBarDrawableCallback implements Drawable.Callback {

    final MainActivity activity;

    ActionBarDrawableCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void invalidateDrawable(Drawable who) {
        activity.getActionBar().setBackgroundDrawable(who);
    }

    @Override
    public final void scheduleDrawable(Drawable who, Runnable what, long when) {
        activity.handler.postAtTime(what, when);
    }

    @Override
    public final void unscheduleDrawable(Drawable who, Runnable what) {
        activity.handler.removeCallbacks(what);
    }
}
