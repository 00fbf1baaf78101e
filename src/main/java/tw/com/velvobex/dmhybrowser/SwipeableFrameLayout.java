/*
 * Stacks, in one frame, the topic list, a page number badge centred at the bottom, and two edge
 * gradients that start fully transparent. The list is a SwipeTouchListView given this layout, and
 * clicks on the badge go to a SwipeClickListener. The activity writes the badge text before each
 * fetch and registers itself as swipeListener.
 */
package tw.com.velvobex.dmhybrowser;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class SwipeableFrameLayout extends FrameLayout {

    private SwipeTouchListView listView;
    private Context context;
    private TextView pageNumberText;
    SwipeCallback swipeListener;
    float startX = 0, startY = 0;
    boolean swiping = false;
    /**
     * Display width in pixels, read once in init. It stays 0 in the layout editor.
     */
    int screenWidth;
    float lastX = 0, lastY = 0;
    View leftShadow, rightShadow;

    public SwipeableFrameLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SwipeableFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Views are added in drawing order: the list at the bottom, then the badge row, then the two
     * shadows on top.
     */
    private void init() {
        // Add list view
        listView = new SwipeTouchListView(this, context);
        ColorDrawable divider = new ColorDrawable(context.getResources().getColor(R.color.topic_light));
        listView.setDivider(divider);
        listView.setDividerHeight(30);
        listView.setPadding(30, 30, 30, 30);
        this.addView(listView);
        // Add page number
        pageNumberText = new TextView(context);
        pageNumberText.setText("1");
        pageNumberText.setTextSize(20);
        pageNumberText.setPadding(30, 0, 30, 0);
        pageNumberText.setBackgroundResource(R.drawable.page_circle);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pageNumberText.setLayoutParams(layoutParams);
        pageNumberText.setOnClickListener(new SwipeClickListener(this));
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
        // The row fills the frame because it has default frame params, so this gravity places the
        // badge at the bottom centre, over the list.
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        linearLayout.addView(pageNumberText);
        this.addView(linearLayout);
        leftShadow = new View(context);
        leftShadow.setBackground(this.getResources().getDrawable(R.drawable.gradient_swipe_left));
        leftShadow.setAlpha(0);
        // Added without layout params, each shadow fills the whole frame. Alpha 0 keeps it
        // invisible until it is changed.
        this.addView(leftShadow);
        rightShadow = new View(context);
        rightShadow.setBackground(this.getResources().getDrawable(R.drawable.gradient_swipe_right));
        rightShadow.setAlpha(0);
        this.addView(rightShadow);
        // Skipped in the layout editor. Elsewhere the context must be an Activity, or this cast
        // throws ClassCastException.
        if (!this.isInEditMode()) {
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            screenWidth = point.x;
        }
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * Parses the badge text, so it returns what setPageNumber last wrote, or 1 at first.
     */
    public int getPageNumber() {
        return Integer.parseInt(pageNumberText.getText().toString());
    }

    public View getPageNumberView() {
        return pageNumberText;
    }

    /**
     * Never intercepts, so touches reach the list and the badge first.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * Consumes any touch that reaches the frame itself, so the frame keeps receiving the rest of
     * that gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public void setOnSwipeListener(SwipeCallback callback) {
        swipeListener = callback;
    }

    public void setPageNumber(int pageNumber) {
        pageNumberText.setText(String.valueOf(pageNumber));
    }

}
