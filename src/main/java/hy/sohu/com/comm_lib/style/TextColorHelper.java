package hy.sohu.com.comm_lib.style;

import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Sets a text colour from a colour resource, resolved against the view's own context (and so its
 * current day or night theme).
 */
public final class TextColorHelper {
    private TextColorHelper() {
    }

    public static void setTextColor(TextView view, @ColorRes int colorRes) {
        view.setTextColor(ContextCompat.getColor(view.getContext(), colorRes));
    }
}
