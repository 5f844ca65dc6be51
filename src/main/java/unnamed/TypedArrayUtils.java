/*
 * Reads colors, drawables, dimensions and text appearances from styled attributes, preferring a
 * resource loaded by id through ResourceLoader and falling back to the attribute array's own
 * getter. Two further helpers test the configured font scale.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public abstract class TypedArrayUtils {
    public static ColorStateList getColorStateList(Context context, StyledAttributes attributes, int i) {
        int resourceId;
        // A set attribute with a nonzero resource id is loaded by id; when the attribute is unset,
        // the id is 0 or the loader returns null, the attribute's own getColorStateList is used
        // instead.
        if (attributes.hasValue(i) && (resourceId = attributes.getResourceId(i, 0)) != 0) {
            ColorStateList colorStateList = ResourceLoader.getColorStateList(context, resourceId);
            if (colorStateList != null) {
                return colorStateList;
            }
        }
        return attributes.getColorStateList(i);
    }

    public static ColorStateList getColorStateListAttr(Context context, TypedArray typedArray, int i) {
        int resourceId;
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0) {
            ColorStateList colorStateList = ResourceLoader.getColorStateList(context, resourceId);
            if (colorStateList != null) {
                return colorStateList;
            }
        }
        return typedArray.getColorStateList(i);
    }

    public static int getDimensionPixelSizeAttr(Context context, TypedArray typedArray, int i, int i2) {
        TypedValue typedValue = new TypedValue();
        // Type 2 is TypedValue.TYPE_ATTRIBUTE, a reference to a theme attribute, so it is resolved
        // through the theme with i2 as the default and the temporary array is recycled; any other
        // value is read directly as a dimension.
        if (typedArray.getValue(i, typedValue) && typedValue.type == 2) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
            int dimensionPixelSize = obtainStyledAttributes.getDimensionPixelSize(0, i2);
            obtainStyledAttributes.recycle();
            return dimensionPixelSize;
        }
        return typedArray.getDimensionPixelSize(i, i2);
    }

    public static Drawable getDrawableAttr(Context context, TypedArray typedArray, int i) {
        int resourceId;
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0) {
            Drawable drawable = ResourceLoader.getDrawable(context, resourceId);
            if (drawable != null) {
                return drawable;
            }
        }
        return typedArray.getDrawable(i);
    }

    /**
     * Returns an index, not a value: i when that attribute is set, otherwise the fallback index
     * i2.
     */
    public static int getAttrIndexOrDefault(TypedArray typedArray, int i, int i2) {
        if (typedArray.hasValue(i)) {
            return i;
        }
        return i2;
    }

    public static TextAppearanceStyle getTextAppearanceAttr(Context context, TypedArray typedArray, int i) {
        int resourceId;
        // Returns null when the attribute is unset or its resource id is 0.
        if (typedArray.hasValue(i) && (resourceId = typedArray.getResourceId(i, 0)) != 0) {
            return new TextAppearanceStyle(context, resourceId);
        }
        return null;
    }

    public static boolean isLargeFontScale(Context context) {
        // A fontScale of 1.3 counts as large but not extra large; 2.0 and above counts as both.
        return context.getResources().getConfiguration().fontScale >= 1.3f;
    }

    public static boolean isExtraLargeFontScale(Context context) {
        return context.getResources().getConfiguration().fontScale >= 2.0f;
    }
}
