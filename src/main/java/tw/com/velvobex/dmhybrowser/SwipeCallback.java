/*
 * Receives left and right swipes and plain content clicks.
 */
package tw.com.velvobex.dmhybrowser;

public interface SwipeCallback {

    public void onSwipeLeft();

    public void onSwipeRight();

    public void onContentClick();
}
