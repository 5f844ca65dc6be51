/*
 * Builds ColorStateList objects from color resources looked up by name and caches them in static
 * SparseArrays keyed by resource id, with separate day and night caches. buildColorStateList first
 * calls resolveColorIds, which writes the shared static colorId and alphaColorId fields, and then
 * reads those fields back, so the two steps must run in that order. A cached list is returned when
 * one exists for the resolved id. Otherwise a new list is made from getStateSpecs and stored
 * through cacheStateList.
 */
package hy.sohu.com.photoedit.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseArray;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public abstract class StateListModel {
    public static int dayMode;
    public static int pressedState;
    public static int selectedState;
    public static int disabledState;

    public static int colorId;

    public static int alphaColorId;

    /**
     * Keyed by resource id and holding raw Objects, which cacheStateList sorts into ColorStateList
     * or StateListDrawable caches.
     */
    public static final SparseArray drawableCache;
    public static final SparseArray nightDrawableCache;
    public static final SparseArray colorCache;
    public static final SparseArray nightColorCache;
    public static final HashMap drawableMap;
    public static final HashMap colorMap;

    static {
        StateListModel.dayMode = 1;
        StateListModel.pressedState = 16842919;
        StateListModel.selectedState = 16842913;
        StateListModel.disabledState = -16842910;
        drawableCache = new SparseArray();
        nightDrawableCache = new SparseArray();
        colorCache = new SparseArray();
        nightColorCache = new SparseArray();
        drawableMap = new HashMap();
        colorMap = new HashMap();
    }

    /**
     * An id of 0, which getResourceId returns when a name is not found, is never cached, so
     * unresolved names are rebuilt on every call. Objects that are neither a ColorStateList nor a
     * StateListDrawable are dropped.
     */
    public static void cacheStateList(Context context, int id, Object stateList, boolean isNight) {
        if (id == 0) {
            return;
        }
        if (stateList instanceof ColorStateList) {
            if (isNight) {
                StateListModel.nightColorCache.put(id, stateList);
            } else {
                StateListModel.colorCache.put(id, stateList);
            }
        } else if (stateList instanceof StateListDrawable) {
            if (isNight) {
                StateListModel.nightDrawableCache.put(id, stateList);
                return;
            }
            StateListModel.drawableCache.put(id, stateList);
        }
    }

    /**
     * Each case confirms the match with equals, so only exactly "drawable" or "color" selects a
     * cache and any other type returns null. The key is unboxed, so a null key throws.
     */
    public static Object getCachedStateList(Integer key, String type, boolean isNight) {
        String s = type;
        int n = -1;
        matchType:
        {
            switch (s.hashCode()) {
                case -826507106: {
                    if (s.equals("drawable")) {
                        n = 1;
                        break matchType;
                    }
                    break;
                }
                case 94842723: {
                    if (s.equals("color")) {
                        n = 0;
                        break matchType;
                    }
                    break;
                }
            }
        }
        switch (n) {
            case 1: {
                if (isNight) {
                    return StateListModel.nightDrawableCache.get((int)key);
                }
                return StateListModel.drawableCache.get((int)key);
            }
            case 0: {
                if (isNight) {
                    return StateListModel.nightColorCache.get((int)key);
                }
                return StateListModel.colorCache.get((int)key);
            }
            default: {
                return null;
            }
        }
    }

    @SuppressLint({"ResourceType"})
    public static int[][] getStateSpecs(boolean isNight) {
        // Night mode yields pressed, selected and disabled specs followed by an empty spec.
        // ColorStateList takes the first spec that matches, so the empty one serves as the
        // fallback for every other state.
        int[][] stateSpecs;
        if (isNight) {
            stateSpecs = new int[][] { { StateListModel.pressedState }, { StateListModel.selectedState }, { StateListModel.disabledState }, new int[0] };
        }
        else {
            stateSpecs = new int[][] { new int[0] };
        }
        return stateSpecs;
    }

    public static ColorStateList getColorStateList(final Context context, @colors final String name) {
        return buildColorStateList(context, name, false);
    }

    public static ColorStateList buildColorStateList(final Context context, @colors final String name, final boolean isNightMode) {
        resolveColorIds(context, name);
        int colorId = 0;
        int alphaColorId = 0;
        try {
            // If the first getColor throws, both values stay 0; if only the second throws, colorId
            // keeps its resolved value.
            colorId = context.getResources().getColor(StateListModel.colorId);
            alphaColorId = context.getResources().getColor(StateListModel.alphaColorId);
        }
        catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        ColorStateList colorStateList = (ColorStateList)getCachedStateList(StateListModel.colorId, "color", isNightMode);
        if (colorStateList != null) {
            return colorStateList;
        }
        final int[] stateColors = new int[4];
        final int[][] stateSpecs = getStateSpecs(isNightMode);
        // These colors line up with the night specs: alphaColorId for pressed, selected and
        // disabled, and colorId for the empty fallback spec.
        if (isNightMode) {
            stateColors[0] = alphaColorId;
            stateColors[1] = alphaColorId;
            stateColors[2] = alphaColorId;
            stateColors[3] = colorId;
        }
        else {
            stateColors[0] = colorId;
        }
        colorStateList = new ColorStateList(stateSpecs, stateColors);
        cacheStateList(context, StateListModel.colorId, colorStateList, isNightMode);
        return colorStateList;
    }

    /**
     * For the name "accent" this resolves colorId from "accent" and alphaColorId from
     * "accent_alpha_30". The other branch would give "accent_night" and "accent_night_alpha_30",
     * but getMode returns dayMode itself, so the comparison holds and the day form is used.
     */
    public static void resolveColorIds(final Context context, @colors final String name) {
        final StringBuilder sb = new StringBuilder();
        if (getMode() == StateListModel.dayMode) {
            sb.append(name);
        }
        else {
            sb.append(name);
            sb.append("_night");
        }
        StateListModel.colorId = getResourceId(context, sb.toString(), "color");
        sb.append("_alpha_30");
        StateListModel.alphaColorId = getResourceId(context, sb.toString(), "color");
    }

    @SuppressLint("ResourceType")
    public static int getResourceId(Context context, String str, String str2) {
        int resId = 0;
        try {
            // getIdentifier returns 0 when no resource of that name and type exists in the app's
            // package.
            resId = context.getResources().getIdentifier(str, str2, context.getPackageName());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

    public static int getMode() {
        return StateListModel.dayMode;
    }

    @StringDef({ "color"})
    @Retention(RetentionPolicy.SOURCE)
    public @interface colors {
    }
}
