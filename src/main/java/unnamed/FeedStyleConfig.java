/*
 * Holds mutable display settings: resource ids, pixel paddings and insets, a gravity value and a
 * page size. The constructor fills them from the Context's screen density. Every field is public,
 * so callers can change values through the plain setters or directly.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;

import com.sohu.sohuhy.R;

public final class FeedStyleConfig {
    /**
     * Defaults to a style resource id, not a color value.
     */
    public int backgroundColor;
    public int pageSize;
    public int titleColor;
    public int gravity;
    /**
     * The constructor never sets this, so it stays 0 until setItemSpacing is called.
     */
    public int itemSpacing;
    /**
     * Has no getter or setter, so it can only be read or changed as the public field.
     */
    public int paddingStart;
    public int paddingEnd;
    public int paddingTop;
    public int paddingBottom;
    public int dividerInset;

    public FeedStyleConfig(Context context) {
        // The text appearance and the background drawable default to the centered toast's.
        this.backgroundColor = R.style.center_toast_text;
        // Each padding and the divider inset start at 14 dp, converted to pixels for this
        // context's display density. The pixel values therefore differ between devices.
        this.paddingStart = DensityUtils.dp2Px(context, 14.0F);
        // Defaults to a drawable resource id, not a color value.
        this.titleColor = R.drawable.tooltip_frame_dark;
        this.paddingTop = DensityUtils.dp2Px(context, 14.0F);
        this.paddingEnd = DensityUtils.dp2Px(context, 14.0F);
        this.paddingBottom = DensityUtils.dp2Px(context, 14.0F);
        this.dividerInset = DensityUtils.dp2Px(context, 14.0F);
        this.gravity = 17;
        // The gravity and page size are plain defaults and can be changed through their setters.
        this.pageSize = 10;
    }

    public final int getTitleColor() {
        return this.titleColor;
    }

    public final int getGravity() {
        return this.gravity;
    }

    public final int getItemSpacing() {
        return this.itemSpacing;
    }

    public final int getPaddingEnd() {
        return this.paddingEnd;
    }

    public final int getPaddingBottom() {
        return this.paddingBottom;
    }

    public final int getDividerInset() {
        return this.dividerInset;
    }

    public final int getPaddingTop() {
        return this.paddingTop;
    }

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    public final int getPageSize() {
        return this.pageSize;
    }

    /**
     * No setter checks its argument; zero, negative or out-of-range values are stored as given.
     */
    public final void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public final void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public final void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public final void setPaddingEnd(int paddingEnd) {
        this.paddingEnd = paddingEnd;
    }

    public final void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public final void setDividerInset(int dividerInset) {
        this.dividerInset = dividerInset;
    }

    public final void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public final void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
