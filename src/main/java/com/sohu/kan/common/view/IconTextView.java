package com.sohu.kan.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

/**
 * A text with one icon beside it (left, top, right or bottom) in the day or night version of the
 * current skin. The icon can be hidden and shown again, and reports where it sits in the parent.
 */
public class IconTextView extends TextView {

    private Drawable mIcon;
    private int mPosition;
    private boolean mShowDrawable = true;

    public IconTextView(Context context) {
        super(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param position 0 left, 1 top, 2 right, 3 bottom
     */
    public void setDrawable(int position, int idLight, int idNight) {
        setDrawable(position, idLight, idNight, 1.0f);
    }

    /**
     * @param scale the icon's size as a part of its own size
     */
    public void setDrawable(int position, int idLight, int idNight, float scale) {
        Drawable icon = getResources().getDrawable(ThemeUtility.getDrawableInteger(idLight, idNight)).mutate();
        icon.setBounds(0, 0, Math.round(icon.getIntrinsicWidth() * scale), Math.round(icon.getIntrinsicHeight() * scale));
        mIcon = icon;
        mPosition = position;
        applyDrawable();
    }

    public void setEnableShowDrawable() {
        mShowDrawable = true;
        applyDrawable();
    }

    public void disableShowDrawable() {
        mShowDrawable = false;
        applyDrawable();
    }

    private void applyDrawable() {
        Drawable icon = mShowDrawable ? mIcon : null;
        setCompoundDrawables(mPosition == 0 ? icon : null, mPosition == 1 ? icon : null,
                mPosition == 2 ? icon : null, mPosition == 3 ? icon : null);
    }

    private int iconWidth() {
        return mShowDrawable && mIcon != null ? mIcon.getBounds().width() : 0;
    }

    private int iconHeight() {
        return mShowDrawable && mIcon != null ? mIcon.getBounds().height() : 0;
    }

    /** Top of the icon in the parent's coordinates. */
    public int getIconTopValue() {
        if (mPosition == 1) {
            return getTop() + getPaddingTop();
        }
        if (mPosition == 3) {
            return getBottom() - getPaddingBottom() - iconHeight();
        }
        return getTop() + (getHeight() - iconHeight()) / 2;
    }

    /** Bottom of the icon in the parent's coordinates. */
    public int getIconBottomValue() {
        return getIconTopValue() + iconHeight();
    }

    /** Right edge of the icon in the parent's coordinates. */
    public int getIconRightValue() {
        if (mPosition == 0) {
            return getLeft() + getPaddingLeft() + iconWidth();
        }
        if (mPosition == 2) {
            return getRight() - getPaddingRight();
        }
        return getLeft() + (getWidth() + iconWidth()) / 2;
    }
}
