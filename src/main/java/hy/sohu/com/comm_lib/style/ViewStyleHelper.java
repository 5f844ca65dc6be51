package hy.sohu.com.comm_lib.style;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * Sets images and background colours from resources, resolved against the view's own context.
 */
public final class ViewStyleHelper {
    private ViewStyleHelper() {
    }

    public static void setImageResource(ImageView view, @DrawableRes int drawableRes) {
        view.setImageResource(drawableRes);
    }

    public static void setBackgroundColor(View view, @ColorRes int colorRes) {
        view.setBackgroundColor(ContextCompat.getColor(view.getContext(), colorRes));
    }
}
