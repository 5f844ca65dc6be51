/*
 * The constructor sets up a rounded badge. Optional normal and long backgrounds replace it once
 * they are set, chosen by the last count: above 9 uses the long one. setShowCount stores the
 * count, reapplies the background, and then either shows the text or hides the view.
 */
package com.sohu.kan.controllers.newchat.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 红色未读数角标：有数目时显示数目（超过99显示99+），为0时隐藏。最后一次设置的数目可由getLastShowCount取回。
 */
public class ChatRedPointView extends TextView {

    private int lastShowCount;
    private Drawable normalBackground;
    private Drawable longBackground;

    public ChatRedPointView(Context context) {
        this(context, null);
    }

    public ChatRedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FF4D4F"));
        // A radius of 8dp is half the 16dp minimum height, so a one-digit badge stays round.
        background.setCornerRadius(8 * density);
        setBackground(background);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (16 * density));
        setMinHeight((int) (16 * density));
        setPadding((int) (4 * density), 0, (int) (4 * density), 0);
        setIncludeFontPadding(false);
    }

    /** Background for a one-digit count. */
    public void setNormalBackground(Drawable drawable) {
        normalBackground = drawable;
        applyBackground();
    }

    /** Background for a count of two digits or more. */
    public void setLongBackground(Drawable drawable) {
        longBackground = drawable;
        applyBackground();
    }

    private void applyBackground() {
        // If the chosen kind was never set, the current background stays. For example, count 12
        // with only a normal background set keeps whatever background was there before.
        Drawable background = lastShowCount > 9 ? longBackground : normalBackground;
        if (background != null) {
            setBackground(background);
        }
    }

    public int getLastShowCount() {
        return lastShowCount;
    }

    public void setShowCount(int count) {
        // Stored even when zero or negative, so getLastShowCount returns exactly what was passed
        // in.
        lastShowCount = count;
        applyBackground();
        if (count > 0) {
            // For example, 150 shows "99+", while any count from 1 to 99 shows as itself.
            setText(count > 99 ? "99+" : String.valueOf(count));
            setVisibility(VISIBLE);
        } else {
            // GONE also gives up the badge's layout space.
            setVisibility(GONE);
        }
    }
}
