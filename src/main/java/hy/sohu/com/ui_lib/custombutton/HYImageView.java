/*
 * Adapts ImageView to the ImageLayer interface, so HyCustomButton can set an icon by resource id
 * without depending on this concrete view class.
 */
package hy.sohu.com.ui_lib.custombutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ImageLayer;

public class HYImageView extends ImageView implements ImageLayer {
    public HYImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }
    public HYImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }
    @Override
    public void setImageResId(int resId) {
        // Forwards the id unchanged to ImageView's own resource loading.
        setImageResource(resId);
    }
}
