/*
 * A TextView whose background is one GradientDrawable holding a stroke, corner radius and optional
 * solid fill. The drawable is configured from styled attributes at construction and can be changed
 * later through the setters. Each stroke or radius setter stores the value in its field,
 * re-applies it to the drawable, then invalidates the view. Setting the text color also sets the
 * stroke color, so the border follows the text color.
 */
package com.sohu.kan.relation.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sohu.kan.R;

public class GradientTextView extends TextView {

    private float mCornerRadius = 0.0f;
    private int mStrokeWidth = 0;
    private int mStrokeColor = 0;
    private static final int INVALID_COLOR = -1;

    private GradientDrawable mShapeBg;

    public GradientTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GradientTextView(Context context, @Nullable AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public GradientTextView(Context context) {
        this(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // The drawable is created even when it is not used as the background, so the setters
        // always have a non-null target.
        mShapeBg = (GradientDrawable) new GradientDrawable().mutate();
        boolean drawBg = true;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
            // With no attrs this stays true, so a view built in code gets an empty shape as its
            // background.
            drawBg = typedArray.getBoolean(4, true);
            boolean shareColor = typedArray.getBoolean(5, false);
            // The shared color is read once from the text colors at construction; later
            // setTextColor calls overwrite the stroke color anyway.
            if (shareColor) {
                ColorStateList colorStateList = getTextColors();
                mStrokeColor = colorStateList.getDefaultColor();
            } else {
                mStrokeColor = typedArray.getColor(0, 0);
            }
            mStrokeWidth = typedArray.getDimensionPixelSize(1, 0);
            // Stroke width and color are stored in fields because GradientDrawable.setStroke needs
            // both, and each setter re-sends the pair.
            mShapeBg.setStroke(mStrokeWidth, mStrokeColor);

            mCornerRadius = typedArray.getDimensionPixelSize(2, 0);
            mShapeBg.setCornerRadius(mCornerRadius);

            // The fill is applied only when the attribute yields something other than the
            // INVALID_COLOR sentinel; otherwise the drawable keeps no fill color.
            int solidColor = typedArray.getColor(3, INVALID_COLOR);
            if (solidColor != INVALID_COLOR) {
                mShapeBg.setColor(solidColor);
            }
            typedArray.recycle();
        }
        // When the background is disabled, later setter calls still change mShapeBg, but nothing
        // on screen shows it.
        if (drawBg) {
            setBackgroundDrawable(mShapeBg);
        }
        drawBg();
    }

    private void drawBg() {
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        this.mStrokeColor = strokeColor;
        mShapeBg.setStroke(mStrokeWidth, mStrokeColor);
        drawBg();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.mStrokeWidth = strokeWidth;
        mShapeBg.setStroke(mStrokeWidth, mStrokeColor);
        drawBg();
    }

    public void setCornerRadius(float radius) {
        this.mCornerRadius = radius;
        mShapeBg.setCornerRadius(mCornerRadius);
        drawBg();
    }

    /**
     * Mirrors the values: left and right take horizontal, top and bottom take vertical, so
     * setPadding(8, 4) becomes (8, 4, 8, 4).
     */
    public void setPadding(int horizontal, int vertical) {
        setPadding(horizontal, vertical, horizontal, vertical);
    }

    /**
     * Both ids are resolved to whole pixels through getDimensionPixelSize before the two-value
     * setPadding is used.
     */
    public void setResourcesPadding(int horizontalResId, int verticalResId) {
        int ph = getContext().getResources().getDimensionPixelSize(horizontalResId);
        int pv = getContext().getResources().getDimensionPixelSize(verticalResId);
        setPadding(ph, pv);
    }

    public void setSolidBgColorResource(@ColorRes int solidColor) {
        int color = getContext().getResources().getColor(solidColor);
        setSolidBgColor(color);
    }

    public void setSolidBgColor(int solidColor) {
        mShapeBg.setColor(solidColor);
    }

    public void setTextResourceColor(@ColorRes int textcolor) {
        int color = getContext().getResources().getColor(textcolor);
        setTextColor(color);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    @Override
    public void setTextColor(int color) {
        // The stroke is updated after the text color, so a text color of 0xFF00FF00 also gives a
        // green border.
        super.setTextColor(color);
        setStrokeColor(color);
    }
}
