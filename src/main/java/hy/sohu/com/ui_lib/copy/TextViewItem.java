/*
 * Describes one text row for a popup, built from a layout resource. Builder setters only record
 * values; build() passes the Builder to the TextViewItem constructor. That constructor runs the
 * ViewItem constructor, copies each recorded value into a matching field, then calls applyConfig
 * to push them onto the text view, the dividers and the row. applyBackground reads the stored
 * divider colour and background drawable, and the protected setters update those fields as well as
 * the views.
 */
package hy.sohu.com.ui_lib.copy;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

import hy.sohu.com.ui_lib.R;

/**
 * 功能描述：文本视图的item类
 */
public class TextViewItem extends ViewItem<TextView> {

    public enum Theme{
        NORMAL,
        MASK_PARTY
    }

    public static float defaultTextSize = 14;
    public static float defaultPadding = 7;
    public static float defaultWidth = 123;
    public static float defaultHeight = 48;

    private View topDivider, bottomDivider;

    private LinearLayout itemBackground;

    private boolean bottomDividerVisible;
    private boolean topDividerVisible;

    private String text;
    private int textResId;
    /**
     * Width and height are applied only when both are nonzero, so 0 means keep the layout's own
     * size.
     */
    private int width;
    private int height;
    private int gravity;
    /**
     * Gravity 0 is a real gravity value, so this flag, set by setGravity2, decides whether gravity
     * is applied.
     */
    private boolean gravityEnabled;
    /**
     * Text size is applied only when both unit and size are nonzero.
     */
    private int textSizeUnit;
    private float textSize;
    /**
     * -1 means keep the layout's padding; 0 or more replaces it, so 0 is a valid way to clear
     * padding.
     */
    private int paddingLeft = -1;
    private int paddingRight = -1;

    @ColorRes
    private int dividerColorRes = R.color.Blk_7;
    @DrawableRes
    private int backgroundRes = R.drawable.sel_blk_2;


    @Override
    protected void applyBackground() {
        // Reads the stored resources, so values changed through setDividerBackground or
        // setDividerColor are reused here.
        ViewUtils.DrawableUtils.setBackgroundResource(contentView, backgroundRes);
        ViewUtils.ColorUtils.setBackgroundColor(topDivider, dividerColorRes);
        ViewUtils.ColorUtils.setBackgroundColor(bottomDivider, dividerColorRes);
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        // findViewById returns null when a custom layout has no such id, which is why the divider
        // code checks for null.
        topDivider = itemView.findViewById(R.id.divider_top);
        bottomDivider = itemView.findViewById(R.id.divider_bottom);
    }

    protected void setDividerColor(@ColorRes int colorRes) {
        dividerColorRes = colorRes;
        ViewUtils.ColorUtils.setBackgroundColor(bottomDivider, colorRes);
    }

    protected void setDividerBackground(@DrawableRes int backgroundRes) {
        this.backgroundRes = backgroundRes;
        // The drawable goes on the text view, not on the dividers, and is kept for later
        // applyBackground calls.
        ViewUtils.DrawableUtils.setBackgroundResource(contentView, backgroundRes);
    }

    /**
     * Changes only the view; textSize and textSizeUnit keep their builder values.
     */
    protected void setTextSizeAt(int unit, float textSize) {
        contentView.setTextSize(unit, textSize);
    }

    /**
     * Shows or hides the dividers at once without changing the stored visibility flags.
     */
    public void setDividersVisible(boolean isTopDividerVisible, boolean isBottomDividerVisible) {
        if (topDivider != null) {
            topDivider.setVisibility(isTopDividerVisible ? View.VISIBLE : View.GONE);
        }
        if (bottomDivider != null) {
            bottomDivider.setVisibility(isBottomDividerVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns early when there is no text view to configure.
     */
    protected void applyConfig() {
        if (contentView == null) {
            return;
        }
        if (gravityEnabled) {
            ((TextView) contentView).setGravity(gravity);
        }
        if (textSize != 0 && textSizeUnit != 0) {
            contentView.setTextSize(textSizeUnit, textSize);
        }
        if (!TextUtils.isEmpty(text)) {
            contentView.setText(text);
        }
        // This runs after the plain text, so when both are set the resource string wins. For
        // example, text "A" plus a resource id leaves the resource text shown.
        if (textResId != 0) {
            contentView.setText(context.getResources().getString(textResId));
        }

        if (topDivider != null) {
            topDivider.setVisibility(topDividerVisible ? View.VISIBLE : View.GONE);
        }
        if (bottomDivider != null) {
            bottomDivider.setVisibility(bottomDividerVisible ? View.VISIBLE : View.GONE);
        }

        // Each padding call rereads the other three sides from the view, so setting left and then
        // right keeps both values.
        if (paddingLeft >= 0) {
            itemView.setPadding(paddingLeft, itemView.getPaddingTop(), itemView.getPaddingRight(), itemView.getPaddingBottom());
        }

        if (paddingRight >= 0) {
            itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), paddingRight, itemView.getPaddingBottom());
        }

        if (width != 0 && height != 0 && contentView != null) {
            // Existing params are changed in place and a layout pass is requested; a view without
            // params gets new ones holding these pixel sizes.
            if (contentView.getLayoutParams() != null) {
                contentView.getLayoutParams().height = height;
                contentView.getLayoutParams().width = width;
                contentView.requestLayout();
            } else {
                contentView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
            }
        }
    }


    /**
     * The fields mirror the item's fields and use the same defaults, including -1 padding.
     */
    public static class Builder extends ViewItem.ViewItemBuilder {

        private boolean bottomDividerVisible;
        private boolean topDividerVisible;
        private String text;
        private int textResId;
        private int width;
        private int height;
        private int gravity;
        private boolean gravityEnabled;
        private int textSizeUnit;
        private float textSize;
        private int paddingLeft = -1;
        private int paddingRight = -1;

        public Builder(Context context) {
            // Uses the default row layout and its text view id.
            this(context, R.layout.item_popup_window_textview, R.id.item_tv);
        }

        public Builder(Context context, int layoutResId, int contentViewResId) {
            super(context, layoutResId, contentViewResId);
        }

        @Override
        public ViewItem build() {
            return new TextViewItem(this);
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public Builder setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public Builder setTopDividerVisible(boolean topDividerVisible) {
            this.topDividerVisible = topDividerVisible;
            return this;
        }

        public Builder setTopDividerShown(boolean enabled) {
            topDividerVisible = enabled;
            return this;
        }

        public Builder setTextResId(int textResId) {
            this.textResId = textResId;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setGravity2(int gravity) {
            this.gravity = gravity;
            this.gravityEnabled = true;
            return this;
        }

        public Builder setTextSize(int unit, float textSize) {
            this.textSizeUnit = unit;
            this.textSize = textSize;
            return this;
        }

    }

    public TextViewItem(Builder builder) {
        super(builder);
        // The item_bg view is cast to LinearLayout, so a custom layout whose item_bg is another
        // view type fails here.
        itemBackground = (LinearLayout) getItemView().findViewById(R.id.item_bg);
        bottomDividerVisible = builder.bottomDividerVisible;
        topDividerVisible = builder.topDividerVisible;
        text = builder.text;
        textResId = builder.textResId;
        width = builder.width;
        height = builder.height;
        gravity = builder.gravity;
        gravityEnabled = builder.gravityEnabled;
        textSizeUnit = builder.textSizeUnit;
        textSize = builder.textSize;
        paddingLeft = builder.paddingLeft;
        paddingRight = builder.paddingRight;
        // Runs last, after the ViewItem constructor and after every field is copied, so the view
        // references exist and all values are known.
        applyConfig();
    }

    public TextViewItem(Context context, String text) {
        super(context, R.layout.item_popup_window_textview, R.id.item_tv);
        // Sets the text directly and skips applyConfig, so the dividers and padding keep the
        // layout's values.
        contentView.setText(text);
    }



}
