/*
 * Resolves colour names to resource ids at run time with getIdentifier, choosing the _night
 * resource unless the default theme is on. From these it builds plain colours, ColorStateLists,
 * colour drawables and rounded rectangles. With pressed false, each builder returns only the
 * normal value; with pressed true, it pairs a pressed variant from pressedColor, or a 30% alpha
 * copy of a given drawable, with the normal one. Each call reads the current theme, so values
 * built before a theme switch keep the old colours.
 */
package com.sohu.kan.bussinessmodels.models;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ScreenUtils;

/**
 * Colours and backgrounds picked by colour name for the current theme. A name such as "Blk_5"
 * stands for the colour resource Blk_5 by day and Blk_5_night by night; with pressed set, the
 * pressed state uses the _alpha_30 variant of the same colour (the resource name with that
 * suffix, or the colour at 30% alpha when there is no such resource).
 */
public class StateListModel {

    private static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    private static final int[] STATE_NORMAL = {};
    /**
     * 77 of 255 is about 30% opacity, written into the top byte of a colour.
     */
    private static final int ALPHA_30 = 77;

    private static int colorId(Context context, String name) {
        // By night, "Blk_5" is looked up as "Blk_5_night" first.
        String themed = SnsUtil.isThemeDefaultSimple() ? name : name + "_night";
        int id = context.getResources().getIdentifier(themed, "color", context.getPackageName());
        // A name with no night resource falls back to the day one; 0 means neither exists.
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "color", context.getPackageName());
        }
        return id;
    }

    private static int color(Context context, String name) {
        int id = colorId(context, name);
        // An unknown name gives colour 0, which is fully transparent.
        return id == 0 ? 0 : context.getResources().getColor(id);
    }

    private static int pressedColor(Context context, String name) {
        String themed = SnsUtil.isThemeDefaultSimple() ? name : name + "_night";
        // By night this looks for name_night_alpha_30, not name_alpha_30_night.
        int id = context.getResources().getIdentifier(themed + "_alpha_30", "color", context.getPackageName());
        if (id != 0) {
            return context.getResources().getColor(id);
        }
        int color = color(context, name);
        // Keeps the RGB bits and replaces the alpha: 0xFF336699 becomes 0x4D336699, since 77 is
        // 0x4D.
        return (color & 0x00FFFFFF) | (ALPHA_30 << 24);
    }

    public static ColorStateList getColorStatelist(Context context, String name, boolean pressed) {
        int normal = color(context, name);
        if (!pressed) {
            return ColorStateList.valueOf(normal);
        }
        // The first state set that matches wins, and the empty set matches every state, so pressed
        // must come first; swapped, the pressed colour would never show.
        return new ColorStateList(new int[][]{STATE_PRESSED, STATE_NORMAL},
                new int[]{pressedColor(context, name), normal});
    }

    public static ColorStateList getColorStatelist(Context context, String name) {
        return getColorStatelist(context, name, true);
    }

    /**
     * A background of the plain colour; pressed shows its _alpha_30 variant.
     */
    public static Drawable getStateListDrawable(Context context, String name, boolean pressed) {
        Drawable normal = new ColorDrawable(color(context, name));
        if (!pressed) {
            return normal;
        }
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(STATE_PRESSED, new ColorDrawable(pressedColor(context, name)));
        drawable.addState(STATE_NORMAL, normal);
        return drawable;
    }

    /**
     * The drawable as it is, and at 30% alpha while pressed.
     */
    public static Drawable getUserDefinedDrawable(Drawable drawable, boolean pressed) {
        // Without a constant state no copy can be made, so the drawable comes back unchanged, as
        // it does for null or pressed false.
        if (drawable == null || !pressed || drawable.getConstantState() == null) {
            return drawable;
        }
        // mutate gives the copy its own state, so setting its alpha leaves the normal drawable,
        // and others from the same resource, opaque.
        Drawable pressedDrawable = drawable.getConstantState().newDrawable().mutate();
        pressedDrawable.setAlpha(ALPHA_30);
        StateListDrawable stateList = new StateListDrawable();
        stateList.addState(STATE_PRESSED, pressedDrawable);
        stateList.addState(STATE_NORMAL, drawable);
        return stateList;
    }

    public static Drawable getUserDefinedDrawable(Context context, int resId, boolean pressed) {
        return getUserDefinedDrawable(context.getResources().getDrawable(resId), pressed);
    }

    /**
     * The day or the night drawable, by the current theme.
     */
    public static Drawable getUserDefinedDrawable(Context context, int lightResId, int nightResId, boolean pressed) {
        return getUserDefinedDrawable(context, SnsUtil.isThemeDefaultSimple() ? lightResId : nightResId, pressed);
    }

    private static GradientDrawable rectangle(Context context, int fillColor, int strokeColor, float strokeWidthDp,
                                              float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setCornerRadius(ScreenUtils.dp2Px(context, radiusDp));
        if (strokeWidthDp > 0) {
            // The stroke is at least 1 px wide, so a small dp width on a low-density screen still
            // shows.
            drawable.setStroke(Math.max(1, ScreenUtils.dp2Px(context, strokeWidthDp)), strokeColor);
        }
        return drawable;
    }

    /**
     * A rounded rectangle filled with fillName and outlined with strokeName (strokeWidthDp 0 means
     * no outline).
     */
    public static Drawable setRectangleBackground(Context context, String fillName, String strokeName,
                                                  float strokeWidthDp, float radiusDp, boolean pressed) {
        Drawable normal = rectangle(context, color(context, fillName), color(context, strokeName), strokeWidthDp, radiusDp);
        if (!pressed) {
            return normal;
        }
        StateListDrawable drawable = new StateListDrawable();
        // Both fill and outline switch to their pressed variants.
        drawable.addState(STATE_PRESSED, rectangle(context, pressedColor(context, fillName),
                pressedColor(context, strokeName), strokeWidthDp, radiusDp));
        drawable.addState(STATE_NORMAL, normal);
        return drawable;
    }

    public static Drawable setRectangleBackground(Context context, String fillName, float radiusDp, boolean pressed) {
        // Width 0 means no outline, so passing the fill name as the stroke name has no visible
        // effect.
        return setRectangleBackground(context, fillName, fillName, 0, radiusDp, pressed);
    }
}
