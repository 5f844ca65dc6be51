/*
 * Sets a TextView's text color from a color resource id. A null view is ignored, and any
 * exception, such as a missing resource, is printed instead of thrown.
 */
package unnamed;

import android.widget.TextView;

public abstract class TextViewUtils {

    /**
     * textView 颜色设置
     */
    public static void setTextColorSafely(TextView textView, int colorId) {
        if (textView == null) return;
        try {
            textView.setTextColor(textView.getContext().getResources().getColor(colorId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
