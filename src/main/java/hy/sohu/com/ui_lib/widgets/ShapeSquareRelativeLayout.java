/*
 * A RelativeLayout kept square from its width, drawn on a GradientDrawable background whose corner
 * radius, stroke and fill come from XML attributes. applyAttributes reads the styleable values
 * once, at construction, and builds the drawable. Each setter updates its field, changes that same
 * drawable and sets it as the background again. The stroke width read from XML is already in
 * pixels, while setStrokeWidth takes dp and converts it.
 */
package hy.sohu.com.ui_lib.widgets;


import hy.sohu.com.ui_lib.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * desc   :边长一致的相对布局RelativeLayout
 */
public class ShapeSquareRelativeLayout extends RelativeLayout {
    public int cornerRadius;
    public int strokeWidth;
    public int strokeColor;
    public int shapeBackgroundColor;

    public GradientDrawable shapeDrawable = new GradientDrawable();

    public ShapeSquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0);
    }

    public final void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Without attrs the fields stay zero and the initial drawable is only set as the
        // background when a setter runs.
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapeSquareRelativeLayout, defStyleAttr, 0);
            cornerRadius = a.getDimensionPixelSize(R.styleable.ShapeSquareRelativeLayout_cornerRadius, 0);
            strokeWidth = a.getDimensionPixelSize(R.styleable.ShapeSquareRelativeLayout_strokeWidth, 0);
            // Both colours fall back to the same default resource colour.
            strokeColor = a.getColor(R.styleable.ShapeSquareRelativeLayout_strokeColor, context.getResources().getColor(R.color.defaultShapeColor));
            shapeBackgroundColor = a.getColor(R.styleable.ShapeSquareRelativeLayout_shapeBackground, context.getResources().getColor(R.color.defaultShapeColor));
            // The TypedArray is recycled right after the values are read, before the drawable uses
            // them.
            a.recycle();

            shapeDrawable = new GradientDrawable();
            // Gradient type and orientation are set, but setColor with a single colour gives a
            // solid fill.
            shapeDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            shapeDrawable.setShape(GradientDrawable.RECTANGLE);
            shapeDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            shapeDrawable.setCornerRadius(cornerRadius);
            shapeDrawable.setStroke(strokeWidth, strokeColor);
            shapeDrawable.setColor(shapeBackgroundColor);
            setBackground(shapeDrawable);
        }
    }

    /**
     * 复写此方法，设定宽高一致
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is measured with the width spec, so an EXACTLY 200px width yields a 200x200
        // layout.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
        shapeDrawable.setCornerRadius(cornerRadius);
        // Setting the background again makes the changed drawable take effect.
        setBackground(shapeDrawable);
    }

    public void setShapeBackground(int shapeBackgroundColor) {
        this.shapeBackgroundColor = shapeBackgroundColor;
        shapeDrawable.setColor(shapeBackgroundColor);
        setBackground(shapeDrawable);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        // The stored stroke width is already in pixels.
        shapeDrawable.setStroke(strokeWidth, this.strokeColor);
        setBackground(shapeDrawable);
    }

    public void setStrokeWidth(int strokeWidth) {
        // The argument is in dp and stored in pixels, so setStrokeColor can reuse the stored value
        // directly.
        this.strokeWidth = DensityUtils.dpToPx(getContext(), strokeWidth);
        shapeDrawable.setStroke(this.strokeWidth, strokeColor);
        setBackground(shapeDrawable);
    }

}
