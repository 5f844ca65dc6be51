/*
 * Looks up colors by resource name at runtime and turns them, or given drawables, into
 * ColorStateList and StateListDrawable objects. The faded state color comes from getStateColor,
 * which prefers the suffixed resource and otherwise keeps the base color's RGB at 30% alpha. Many
 * public methods are aliases under other names that only delegate to createColorStateList,
 * createRoundDrawable, createStateListDrawable or createPressedDrawable. Each state array puts the
 * empty, match-anything state last, because a state list uses the first entry that matches.
 */
package hy.sohu.com.ui_lib.common.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Builds state lists from the app's color and drawable resources. Colors are named as in the
 * resources ("Blk_1"); with withState set, the pressed, selected and disabled states use the color
 * of the same name with the suffix "_alpha_30" (or the drawable at 30% alpha).
 */
public class StateListModel {

    public static final int STATE_NORMAL = android.R.attr.state_enabled;
    /**
     * A negative attribute means "not enabled" in a state spec, so this entry matches a disabled
     * view.
     */
    public static final int STATE_DISABLED = -android.R.attr.state_enabled;
    public static final int STATE_PRESSED = android.R.attr.state_pressed;
    private static final int STATE_SELECTED = android.R.attr.state_selected;
    /**
     * 255 * 0.3 truncated to 76.
     */
    private static final int ALPHA_30 = (int) (255 * 0.3f);

    public static StateListDrawable createStateListDrawable(int[][] states, Drawable[] drawables) {
        StateListDrawable drawable = new StateListDrawable();
        // Pairs states and drawables by index; extra entries in the longer array are dropped.
        for (int i = 0; i < states.length && i < drawables.length; i++) {
            drawable.addState(states[i], drawables[i]);
        }
        return drawable;
    }

    /**
     * Resource id of the named color, or 0 when there is none.
     */
    private static int getColorId(Context context, String name) {
        // getIdentifier looks the name up among this app's color resources.
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }

    public static int getColor(Context context, String name) {
        int id = getColorId(context, name);
        // A missing name yields 0, which is fully transparent black, rather than an error.
        return id == 0 ? 0 : context.getResources().getColor(id);
    }

    private static int getStateColor(Context context, String name) {
        int id = getColorId(context, name + "_alpha_30");
        if (id != 0) {
            return context.getResources().getColor(id);
        }
        int color = getColor(context, name);
        // The fallback keeps the RGB and sets alpha to 76: 0xFF336699 becomes 0x4C336699.
        return (color & 0x00FFFFFF) | (ALPHA_30 << 24);
    }

    public static ColorStateList createColorStateList(Context context, String name, boolean withState) {
        int color = getColor(context, name);
        if (!withState) {
            return ColorStateList.valueOf(color);
        }
        int stateColor = getStateColor(context, name);
        // The empty set matches every state, so it comes last; pressed is checked before selected,
        // and selected before disabled.
        return new ColorStateList(new int[][]{{STATE_PRESSED}, {STATE_SELECTED}, {STATE_DISABLED}, {}},
                new int[]{stateColor, stateColor, stateColor, color});
    }

    public static ColorStateList getColorStateList(Context context, String name, boolean withState) {
        return createColorStateList(context, name, withState);
    }

    public static ColorStateList getStateList(Context context, String name, boolean withState) {
        return createColorStateList(context, name, withState);
    }

    public static ColorStateList createStateList(Context context, String name, boolean withState) {
        return createColorStateList(context, name, withState);
    }

    public static ColorStateList createSelector(Context context, String name, boolean withState) {
        return createColorStateList(context, name, withState);
    }

    public static ColorStateList getColor(Context context, String name, boolean withState) {
        return createColorStateList(context, name, withState);
    }

    private static GradientDrawable roundRect(Context context, int fillColor, int strokeColor, float strokeWidthDp, float radiusDp) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        drawable.setCornerRadius(radiusDp * density);
        // A width of 0 or less adds no stroke. The width is truncated to whole pixels: 1.5dp at
        // density 2 gives 3px, and 0.2dp at density 3 gives 0px.
        if (strokeWidthDp > 0) {
            drawable.setStroke((int) (strokeWidthDp * density), strokeColor);
        }
        return drawable;
    }

    /**
     * A rounded rectangle filled with the first color and outlined with the second.
     */
    public static Drawable createRoundDrawable(Context context, String fillName, String strokeName,
                                               float strokeWidthDp, float radiusDp, boolean withState) {
        Drawable normal = roundRect(context, getColor(context, fillName), getColor(context, strokeName), strokeWidthDp, radiusDp);
        if (!withState) {
            return normal;
        }
        // The faded drawable uses the 30% variants of both fill and stroke and is shown while
        // pressed or disabled.
        Drawable state = roundRect(context, getStateColor(context, fillName), getStateColor(context, strokeName), strokeWidthDp, radiusDp);
        return createStateListDrawable(new int[][]{{STATE_PRESSED}, {STATE_DISABLED}, {}}, new Drawable[]{state, state, normal});
    }

    public static Drawable createStateListDrawable(Context context, String fillName, String strokeName,
                                                   int strokeWidthDp, int radiusDp, boolean withState) {
        return createRoundDrawable(context, fillName, strokeName, strokeWidthDp, radiusDp, withState);
    }

    /**
     * The first drawable normally, the second while pressed (at 30% alpha with withState).
     */
    public static StateListDrawable createStateListDrawable(Context context, int normalRes, int pressedRes, boolean withState) {
        // mutate gives each drawable its own state, so setAlpha below does not change other
        // drawables loaded from the same resource.
        Drawable normal = context.getResources().getDrawable(normalRes).mutate();
        Drawable pressed = context.getResources().getDrawable(pressedRes).mutate();
        if (withState) {
            pressed.setAlpha(ALPHA_30);
        }
        return createStateListDrawable(new int[][]{{STATE_PRESSED}, {}}, new Drawable[]{pressed, normal});
    }

    public static StateListDrawable getStateListDrawable(Context context, int normalRes, int pressedRes, boolean withState) {
        return createStateListDrawable(context, normalRes, pressedRes, withState);
    }

    /**
     * The drawable as is, and at 30% alpha while pressed or disabled when withState is set.
     */
    public static StateListDrawable createPressedDrawable(Drawable drawable, boolean withState) {
        Drawable normal = drawable.mutate();
        if (!withState) {
            // Without withState the list has a single entry that matches every state.
            return createStateListDrawable(new int[][]{{}}, new Drawable[]{normal});
        }
        Drawable.ConstantState constantState = normal.getConstantState();
        // The faded copy is made from the constant state, so setting its alpha leaves the normal
        // drawable unchanged.
        Drawable pressed = constantState != null ? constantState.newDrawable().mutate() : normal;
        pressed.setAlpha(ALPHA_30);
        return createStateListDrawable(new int[][]{{STATE_PRESSED}, {STATE_DISABLED}, {}}, new Drawable[]{pressed, pressed, normal});
    }

    public static StateListDrawable buildStateListDrawable(Drawable drawable, boolean withState) {
        return createPressedDrawable(drawable, withState);
    }

    public static StateListDrawable createStateListDrawable(Drawable drawable, boolean withState) {
        return createPressedDrawable(drawable, withState);
    }

    public static StateListDrawable getStateListDrawable(Drawable drawable, boolean withState) {
        return createPressedDrawable(drawable, withState);
    }
}
