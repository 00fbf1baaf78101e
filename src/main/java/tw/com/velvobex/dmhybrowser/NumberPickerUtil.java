/*
 * Turns a NumberPicker's number text black, both the selector-wheel paint and the EditText child,
 * reporting whether this worked.
 */
package tw.com.velvobex.dmhybrowser;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public final class NumberPickerUtil {

    public static boolean applyTextColor(NumberPicker picker) {
        int childCount = picker.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            View child = picker.getChildAt(i);
            // Only the first EditText whose recolouring succeeds is used; the method returns right
            // after it.
            if (child instanceof EditText) {
                try {
                    // The selector wheel paint is private, so it is reached by reflection
                    Field paintField = picker.getClass().getDeclaredField("mSelectorWheelPaint");
                    paintField.setAccessible(true);
                    ((Paint) paintField.get(picker)).setColor(Color.BLACK);
                    ((EditText) child).setTextColor(Color.BLACK);
                    picker.invalidate();
                    return true;
                } catch (Exception e) {
                    // A failure is logged and the loop goes on to later children; with no EditText
                    // child, or every attempt failing, the result is false.
                    Log.w("setNumberPickerTextColor", e);
                }
            }
        }

        return false;
    }
}
