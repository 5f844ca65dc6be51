/*
 * A popup-window row backed by a TextView from a layout, with optional divider views above and
 * below it. The Builder gathers text, string resource, pixel size, text size and gravity; the
 * builder constructor copies these and applies them through updateViews. The Context/String
 * constructor only sets the text. applyTheme and the colour setters push light and night resources
 * through ThemeUtility.
 */
package com.sohu.kan.common.view.popupwindow;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

public class TextViewItem extends Item<TextView> {

    /**
     * Copied from the builder; updateViews turns them into VISIBLE or GONE.
     */
    private boolean mShowBottomDivider;
    private boolean mShowTopDivider;
    private View mDividerTop;
    private View mDividerBottom;
    private String mText;
    private int mStrResId;
    private int mWidth;
    private int mGravity;
    /**
     * Records whether textGravity was called, so an unset gravity of 0 is not applied.
     */
    private boolean mGravitySeted;
    private int mTextUnit;
    private float mTextSize;
    private int mHeight;

    /**
     * default light divider color
     */
    @ColorRes
    private int mDividerColorLight = R.color.Blk_7;

    /**
     * default dark divider color
     */
    @ColorRes
    private int mDividerColorNight = R.color.Blk_11_night;

    /**
     * default light textColor
     */
    @DrawableRes
    private int mTextColorLight = R.drawable.background_popup_window_textview_light;

    /**
     * default dark textColor
     */
    @DrawableRes
    private int mTextColorNight = R.drawable.background_popup_window_textview_night;

    /**
     * Sets the text directly; builder-only fields keep their defaults and updateViews is not
     * called.
     */
    public TextViewItem(Context context, String text) {
        super(context, R.layout.item_popup_window_textview, R.id.item_tv);
        mContentView.setText(text);
    }

    /**
     * All fields are copied before updateViews, which reads them.
     */
    public TextViewItem(Builder builder) {
        super(builder);
        mShowBottomDivider = builder.mShowBottomDivider;
        mShowTopDivider = builder.mShowTopDivider;
        mText = builder.mText;
        mStrResId = builder.mStrResId;
        mWidth = builder.mWidth;
        mHeight = builder.mHeight;
        mGravity = builder.mGravity;
        mGravitySeted = builder.mGravitySeted;
        mTextUnit = builder.mTextUnit;
        mTextSize = builder.mTextSize;
        updateViews();
    }

    /**
     * The null checks allow layouts without divider views, and GONE also frees the space they
     * would take.
     */
    public void showDivider(boolean showTopDivider, boolean showBottomDivider) {
        if (mDividerTop != null) {
            mDividerTop.setVisibility(showTopDivider ? View.VISIBLE : View.GONE);
        }
        if (mDividerBottom != null) {
            mDividerBottom.setVisibility(showBottomDivider ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void findViews() {
        super.findViews();
        // These stay null when the layout lacks these ids; showDivider and updateViews check for
        // that.
        mDividerTop = mRootView.findViewById(R.id.divider_top);
        mDividerBottom = mRootView.findViewById(R.id.divider_bottom);
    }

    @Override
    protected void applyTheme() {
        // Reapplies the text colour and both divider colours from the current light and night
        // resources.
        ThemeUtility.setTextViewColorFromeXml(mContentView, mTextColorLight, mTextColorNight);
        ThemeUtility.setDrawableBackground(mDividerTop, mDividerColorLight, mDividerColorNight);
        ThemeUtility.setDrawableBackground(mDividerBottom, mDividerColorLight, mDividerColorNight);
    }

    protected void setTextColor(@DrawableRes int light, @DrawableRes int night) {
        mTextColorLight = light;
        mTextColorNight = night;
        ThemeUtility.setTextViewColorFromeXml(mContentView, mTextColorLight, mTextColorNight);
    }

    protected void setDividerColor(@ColorRes int light, @ColorRes int night) {
        mDividerColorLight = light;
        mDividerColorNight = night;
        // Only the bottom divider is repainted here; the top one picks up the new colours on the
        // next applyTheme.
        ThemeUtility.setDrawableBackground(mDividerBottom, mDividerColorLight, mDividerColorNight);
    }

    protected void setTextSize(int unit, float size) {
        // Applied directly to the view and not stored in mTextSize.
        mContentView.setTextSize(unit, size);
    }

    protected void updateViews() {

        if (mContentView != null) {
            // Gravity is applied only if the builder set it, even when its value is 0.
            if (mGravitySeted) {
                mContentView.setGravity(mGravity);
            }
            // Size must be non-zero. Any unit is accepted, including 0 (COMPLEX_UNIT_PX).
            if (mTextSize != 0) {
                mContentView.setTextSize(mTextUnit, mTextSize);
            }
            if (!TextUtils.isEmpty(mText)) {
                mContentView.setText(mText);
            }
            // A string resource set together with text wins, because it is applied last.
            if (mStrResId != 0) {
                mContentView.setText(mContext.getResources().getString(mStrResId));
            }
            if (mDividerTop != null) {
                mDividerTop.setVisibility(mShowTopDivider ? View.VISIBLE : View.GONE);
            }
            if (mDividerBottom != null) {
                mDividerBottom.setVisibility(mShowBottomDivider ? View.VISIBLE : View.GONE);
            }
            // Size changes only when width and height are both non-zero pixels; existing layout
            // params are edited in place and laid out again, otherwise plain
            // ViewGroup.LayoutParams are set.
            if (mWidth != 0 && mHeight != 0 && mContentView != null) {
                if (mContentView.getLayoutParams() != null) {
                    mContentView.getLayoutParams().height = mHeight;
                    mContentView.getLayoutParams().width = mWidth;
                    mContentView.requestLayout();
                } else {
                    mContentView.setLayoutParams(new ViewGroup.LayoutParams(mWidth, mHeight));
                }
            }
        }
    }

    public static class Builder extends Item.Builder {

        private boolean mShowBottomDivider;
        private boolean mShowTopDivider;
        private String mText;
        private int mStrResId;
        private int mWidth;
        private int mHeight;
        private int mGravity;
        private boolean mGravitySeted;
        private int mTextUnit;
        private float mTextSize;

        public Builder(Context context) {
            // Uses the default row layout and its item_tv TextView.
            this(context, R.layout.item_popup_window_textview, R.id.item_tv);
        }

        public Builder(Context context, int rootLayout, int contentId) {
            super(context, rootLayout, contentId);
        }

        @Override
        public Item build() {
            // Returns the base Item type; callers needing TextViewItem methods must cast.
            return new TextViewItem(this);
        }

        public Builder strResId(int strResId) {
            mStrResId = strResId;
            return this;
        }

        public Builder text(String text) {
            mText = text;
            return this;
        }

        public Builder showTopDivider(boolean show) {
            mShowTopDivider = show;
            return this;
        }

        public Builder showBottomDivider(boolean show) {
            mShowBottomDivider = show;
            return this;
        }

        public Builder itemSize(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        /**
         * unit is a TypedValue unit; a size of 0 leaves the text size unchanged.
         */
        public Builder textSize(int unit, float size) {
            mTextUnit = unit;
            mTextSize = size;
            return this;
        }

        /**
         * Also marks gravity as set, so updateViews applies it even when it is 0.
         */
        public Builder textGravity(int gravity) {
            mGravity = gravity;
            mGravitySeted = true;
            return this;
        }

    }
}
