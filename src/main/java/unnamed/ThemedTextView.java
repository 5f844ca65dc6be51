/*
 * TextView that applies a line height taken from a textAppearance style while theming is on. At
 * construction it first checks the view's own attributes and style for a line height, and only if
 * none is set does it read the textAppearance resource and apply the line height found there.
 * Later setTextAppearance calls apply the line height of the new appearance. A theme boolean that
 * defaults to true switches the behaviour, and each TypedArray is recycled right after use.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 从样式或 textAppearance 中读取行高并应用的 TextView
 */
public class ThemedTextView extends AppCompatTextView {
    public ThemedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ThemedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        // 包装一层 Context,注入主题逻辑
        super(ThemeUtils.wrapWithOverlayTheme(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
        // 自身apply业务逻辑
        applyStyleAttributes(attrs, defStyleAttr, 0);
    }

    public static boolean isThemeEnabled(final Context context) {
        return ThemeAttrUtils.resolveBoolean(context, ThemeAttrs.themeEnabled, true);
    }

    /**
     * Returns the textAppearance resource ID from the view's attributes and style, or -1 when none
     * is set.
     */
    public static int readStyleResourceId(final Resources.Theme theme, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        final TypedArray a = theme.obtainStyledAttributes(attrs, ResourceIds.textViewAttrs, defStyleAttr, defStyleRes);
        final int result = a.getResourceId(ResourceIds.textViewTextAppearance, -1);
        a.recycle();
        return result;
    }

    /**
     * Tries each attribute in turn and stops at the first one that yields a non-negative size, so
     * earlier IDs take precedence. Example: if the first yields -1 and the second 24, the result
     * is 24; if every attribute is missing, or no IDs are given, the result is -1.
     */
    public static int readFirstAttribute(final Context context, final TypedArray typedArray, final int... resIds) {
        int sizePx = -1;
        for (int i = 0; i < resIds.length && sizePx < 0; ++i) {
            sizePx = TypedArrayUtils.getDimensionPixelSizeAttr(context, typedArray, resIds[i], -1);
        }
        return sizePx;
    }

    /**
     * A line height set on the view or its style takes precedence over textAppearance, and this
     * check lets applyStyleAttributes skip the appearance in that case.
     */
    public static boolean hasLineHeightAttribute(final Context context, final Resources.Theme theme, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        final TypedArray a = theme.obtainStyledAttributes(attrs, ResourceIds.textViewAttrs, defStyleAttr, defStyleRes);
        final int lineHeight = readFirstAttribute(context, a, ResourceIds.textViewLineHeight, ResourceIds.textViewLineHeightFallback);
        a.recycle();
        return lineHeight != -1;
    }

    public final void applyLineHeight(final Resources.Theme theme, final int resId) {
        final TypedArray a = theme.obtainStyledAttributes(resId, ResourceIds.textAppearanceAttrs);
        final int lineHeight = readFirstAttribute(this.getContext(), a, ResourceIds.textAppearanceLineHeight, ResourceIds.textAppearanceLineHeightFallback);
        a.recycle();
        // -1 means neither attribute was found, and the current line height is left as it is; a
        // value of 0 is still applied.
        if (lineHeight >= 0) {
            this.setLineHeight(lineHeight);
        }
    }

    @Override
    public void setTextAppearance(final Context context, final int resId) {
        super.setTextAppearance(context, resId);
        // Both the switch and resId are resolved against the passed context's theme, not the
        // view's own context.
        if (isThemeEnabled(context)) {
            this.applyLineHeight(context.getTheme(), resId);
        }
    }

    /**
     * Returns early when theming is off, when a line height is already set, or when there is no
     * textAppearance. Only when all three checks pass is the appearance's line height applied.
     */
    public final void applyStyleAttributes(final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        final Context context = this.getContext();
        if (!isThemeEnabled(context)) {
            return;
        }
        final Resources.Theme theme = context.getTheme();
        if (hasLineHeightAttribute(context, theme, attrs, defStyleAttr, defStyleRes)) {
            return;
        }
        final int resId = readStyleResourceId(theme, attrs, defStyleAttr, defStyleRes);
        if (resId == -1) {
            return;
        }
        this.applyLineHeight(theme, resId);
    }

}
