/*
 * Image view that can paint a faint dark cover over itself and darken its image while pressed.
 * Both behaviours come from XML attributes read once in the constructor, and both default to off.
 */
package hy.sohu.com.ui_lib.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import hy.sohu.com.ui_lib.R;

/**
 * Image view with an optional light cover over the picture (ceil_showCeil) that darkens while a
 * clickable one (ceil_clickable) is pressed.
 */
public class CeilImageView extends AppCompatImageView {
    private boolean showCeil;
    private boolean ceilClickable;

    public CeilImageView(Context context) {
        this(context, null);
    }

    public CeilImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without attributes, as from the one-argument constructor, both flags stay false.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CeilImageView);
            showCeil = a.getBoolean(R.styleable.CeilImageView_ceil_showCeil, false);
            ceilClickable = a.getBoolean(R.styleable.CeilImageView_ceil_clickable, false);
            a.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showCeil) {
            // Drawn after the image, so black at alpha 0x0D out of 0xFF covers the whole view,
            // padding included.
            canvas.drawColor(0x0D000000);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (ceilClickable) {
            if (pressed) {
                // SRC_ATOP tints only the image's drawn pixels, with black at alpha 0x33; on
                // release the filter is cleared.
                setColorFilter(Color.argb(0x33, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
            } else {
                clearColorFilter();
            }
        }
    }
}
