/*
 * Reads theme references from a view's XML attributes and builds a context that carries an overlay
 * theme. wrapWithOverlayTheme first resolves the overlay from themeOverlayAttrs and wraps the
 * context in a ThemedContext with it. It then applies the theme found by getThemeResId on top.
 * Both getters return 0 when the attribute is absent, and callers treat 0 as no theme.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

public abstract class ThemeUtils {

    /**
     * Index order matters, because getThemeResId reads position 0 for android:theme and position 1
     * for ThemeAttrs.appTheme.
     */
    public static final int[] themeAttrs = {
            android.R.attr.theme,
            ThemeAttrs.appTheme
    };

    public static final int[] themeOverlayAttrs = {
            ThemeAttrs.themeOverlay
    };

    public static int getThemeResId(@NonNull Context context, @Nullable AttributeSet attrs) {
        int themeId = 0;
        TypedArray ta = context.obtainStyledAttributes(attrs, themeAttrs);
        int unsupportedThemeId = ta.getResourceId(0, 0);
        int supportedThemeId = ta.getResourceId(1, 0);
        ta.recycle();

        // android:theme wins when both are set, and 0 results when neither is.
        if (unsupportedThemeId != 0) {
            themeId = unsupportedThemeId;
        } else if (supportedThemeId != 0) {
            themeId = supportedThemeId;
        }
        return themeId;
    }

    @StyleRes
    public static int getOverlayThemeId(@NonNull Context context, @Nullable AttributeSet attrs,
                                        @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        int themeId = 0;
        TypedArray ta = context.obtainStyledAttributes(attrs, themeOverlayAttrs, defStyleAttr,
                defStyleRes);
        themeId = ta.getResourceId(0, 0);
        ta.recycle();
        return themeId;
    }

    @NonNull
    public static Context wrapWithOverlayTheme(@NonNull Context context, @Nullable AttributeSet attrs,
                                               @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        final int overlayThemeId = getOverlayThemeId(context, attrs, defStyleAttr, defStyleRes);
        // Wrapping is skipped when the context is already a ThemedContext with the same overlay
        // id, so repeated calls do not stack identical wrappers.
        final boolean alreadyHasOverlayTheme = (context instanceof ThemedContext) &&
                (((ThemedContext) context).getThemeResId() == overlayThemeId);
        if (overlayThemeId == 0 || alreadyHasOverlayTheme) {
            return context;
        } else {
            Context wrappedContext = new ThemedContext(context, overlayThemeId);
            final int theme = getThemeResId(context, attrs);
            if (theme != 0) {
                // force=true lets the view's own theme override values that came from the overlay.
                wrappedContext.getTheme().applyStyle(theme, true);
            }
            return wrappedContext;
        }
    }
}
