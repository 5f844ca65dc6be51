/*
 * Resolves colors from the current theme by attribute id, either as a plain color, a
 * ColorStateList or a color dimmed for the disabled state. The theme lookups write the requested
 * attribute into the shared one-slot tempStateArray, read index 0 back and recycle the attribute
 * wrapper in a finally block. getDisabledThemeAttrColor prefers the disabled entry of a stateful
 * list and otherwise applies the theme's disabledAlpha to the plain color. The static int arrays
 * are state sets for ColorStateList lookups.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public abstract class ColorStateUtils {
    /**
     * Holds one TypedValue per thread so repeated attribute resolutions reuse it instead of
     * allocating.
     */
    public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();

    public static final int[] disabledState;
    public static final int[] focusedState;
    public static final int[] activatedState;
    public static final int[] pressedState;
    public static final int[] checkedState;
    public static final int[] selectedState;
    public static final int[] notPressedNotFocusedState;
    public static final int[] emptyState;
    public static final int[] tempStateArray;

    static {
        // A negative attribute id matches a view that is not in that state, so this set means not
        // enabled.
        disabledState = new int[] { -android.R.attr.state_enabled };
        focusedState = new int[] { android.R.attr.state_focused };
        activatedState = new int[] { android.R.attr.state_activated };
        pressedState = new int[] { android.R.attr.state_pressed };
        checkedState = new int[] { android.R.attr.state_checked };
        selectedState = new int[] { android.R.attr.state_selected };
        notPressedNotFocusedState = new int[] { -android.R.attr.state_pressed, -android.R.attr.state_focused };
        // An empty state set matches any state.
        emptyState = new int[0];
        tempStateArray = new int[1];
    }

    public static void checkAppCompatTheme(View view, Context context) {
        TypedArray array = context.obtainStyledAttributes(ResourceIds5.THEME_ATTRS);
        try {
            // Only logs an error when the theme lacks the checked attribute; nothing is thrown and
            // the view carries on.
            if (!array.hasValue(ResourceIds5.THEME_CHECK_INDEX)) {
                Log.e("ThemeUtils", "View " + view.getClass() + " is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
            }
        } finally {
            array.recycle();
        }
    }

    public static int getDisabledThemeAttrColor(Context context, int attr) {
        ColorStateList stateList = getThemeAttrColorStateList(context, attr);
        if (stateList != null && stateList.isStateful()) {
            // Falls back to the list's default color when it has no entry for the disabled state.
            return stateList.getColorForState(disabledState, stateList.getDefaultColor());
        } else {
            TypedValue value = getTypedValue();
            context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, value, true);
            // For example, a color with alpha 255 and a disabledAlpha of 0.5 yields alpha
            // round(127.5) = 128.
            return getThemeAttrColorWithAlpha(context, attr, value.getFloat());
        }
    }

    public static int getThemeAttrColor(Context context, int attr) {
        int[] attrs = tempStateArray;
        attrs[0] = attr;
        ThemedAttributes attributes = ThemedAttributes.obtain(context, null, attrs);

        try {
            return attributes.getColor(0, 0);
        } finally {
            attributes.recycle();
        }
    }

    public static int getThemeAttrColorWithAlpha(Context context, int attr, float alpha) {
        int color = getThemeAttrColor(context, attr);
        return ColorUtils3.setAlphaComponent(color, Math.round((float) Color.alpha(color) * alpha));
    }

    public static ColorStateList getThemeAttrColorStateList(Context context, int attr) {
        int[] attrs = tempStateArray;
        attrs[0] = attr;
        ThemedAttributes attributes = ThemedAttributes.obtain(context, null, attrs);

        try {
            return attributes.getColorStateList(0);
        } finally {
            attributes.recycle();
        }
    }

    /**
     * The returned value is shared by later calls on the same thread, so callers should read it
     * before resolving another attribute.
     */
    public static TypedValue getTypedValue() {
        ThreadLocal<TypedValue> cache = typedValueCache;
        TypedValue value = cache.get();
        if (value == null) {
            value = new TypedValue();
            cache.set(value);
        }

        return value;
    }
}
