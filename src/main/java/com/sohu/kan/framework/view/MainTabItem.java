/*
 * Builds a tab entirely in code. A centered vertical column of a 24dp icon over a 10sp label fills
 * the frame. A rounded red badge sits above it, centered horizontally and then moved right by one
 * icon width, so its centre is 24dp right of the tab's centre, 12dp past the icon's right edge.
 * The badge starts hidden. showRedPoint switches it between a count bubble with a 16dp minimum
 * size, an empty 8dp dot, and gone, and records the shown count for getShowCount. Callers fill the
 * icon and label through the two getters.
 */
package com.sohu.kan.framework.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.common.utils.view.ScreenUtils;

/**
 * One tab of the main screen: an icon over a label, with a red point at the icon's top right
 * that shows either a dot or a count.
 */
public class MainTabItem extends FrameLayout {

    /** showRedPoint modes: a plain dot, the count, nothing. */
    public static final int MODE_DOT = 1;
    public static final int MODE_COUNT = 2;
    public static final int MODE_HIDE = 3;

    /**
     * Opaque ARGB colour for the badge background.
     */
    private static final int RED = 0xFFF25B4B;

    private final ImageView mIconView;
    private final TextView mTextView;
    private final TextView mRedPoint;
    private int mShowCount;

    public MainTabItem(Context context) {
        this(context, null);
    }

    public MainTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        mIconView = new ImageView(context);
        int icon = ScreenUtils.dp2Px(context, 24);
        content.addView(mIconView, new LinearLayout.LayoutParams(icon, icon));
        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mTextView.setGravity(Gravity.CENTER);
        content.addView(mTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mRedPoint = new TextView(context);
        mRedPoint.setTextColor(Color.WHITE);
        mRedPoint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        mRedPoint.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(RED);
        // An 8dp radius is half of the 16dp minimum, so a one-digit count is a circle, wider text
        // becomes a pill, and the 8dp dot is fully round.
        bg.setCornerRadius(ScreenUtils.dp2Px(context, 8));
        mRedPoint.setBackground(bg);
        LayoutParams pointParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        pointParams.leftMargin = icon;
        addView(mRedPoint, pointParams);
        mRedPoint.setVisibility(View.GONE);
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public TextView getTextView() {
        return mTextView;
    }

    /** The count the red point shows; 0 for a dot or no red point. */
    public int getShowCount() {
        return mShowCount;
    }

    /**
     * MODE_COUNT shows count (hidden when it is 0, "99+" above 99), MODE_DOT a dot, MODE_HIDE
     * nothing.
     */
    public void showRedPoint(int count, int mode) {
        // Side length of the dot. It is computed on every call but used only by the dot branch.
        int dot = ScreenUtils.dp2Px(getContext(), 8);
        // A count of 0 or less in count mode falls through to the hide branch, because MODE_DOT
        // does not match. For example, (0, MODE_COUNT) hides the badge and resets mShowCount to 0.
        if (mode == MODE_COUNT && count > 0) {
            mShowCount = count;
            // The text stays at three characters or fewer. A count of 100 shows as 99+ while
            // mShowCount keeps the real 100.
            mRedPoint.setText(count > 99 ? "99+" : String.valueOf(count));
            mRedPoint.setMinWidth(ScreenUtils.dp2Px(getContext(), 16));
            mRedPoint.setMinHeight(ScreenUtils.dp2Px(getContext(), 16));
            mRedPoint.setVisibility(View.VISIBLE);
        } else if (mode == MODE_DOT) {
            mShowCount = 0;
            // Clears any earlier count text so the badge can shrink to the dot. The minimum sizes
            // are set again because a previous count call left them at 16dp.
            mRedPoint.setText("");
            mRedPoint.setMinWidth(dot);
            mRedPoint.setMinHeight(dot);
            mRedPoint.setVisibility(View.VISIBLE);
        } else {
            mShowCount = 0;
            // Hiding leaves the text and sizes as they are; the next visible call overwrites both.
            mRedPoint.setVisibility(View.GONE);
        }
    }
}
