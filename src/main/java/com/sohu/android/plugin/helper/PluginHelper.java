package com.sohu.android.plugin.helper;

import android.content.Context;

/**
 * Maps a plugin's resources to the app hosting it. A plugin compiled into the app shares the app's
 * resources and package, so every id maps to itself.
 */
public class PluginHelper {

    public static String getHostPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getHostId(Class<?> pluginClass, int id) {
        return id;
    }

    public static int getHostLayoutId(Class<?> pluginClass, int layoutId) {
        return layoutId;
    }

    public static int getHostDrawableId(Class<?> pluginClass, int drawableId) {
        return drawableId;
    }
}
