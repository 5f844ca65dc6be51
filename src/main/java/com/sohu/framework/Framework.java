package com.sohu.framework;

import android.app.Application;
import android.content.Context;

/**
 * Entry of the framework library: the host app hands in its Application once (ScAdManager does so
 * through init) and every framework part reads its context here.
 */
public final class Framework {
    public static Context context;
    private static String currentTheme = "";
    private static boolean isCarFlavor;

    private Framework() {
    }

    /**
     * @param theme the app's current theme name ("night_theme" dims images), or null to keep the
     *              one set before
     */
    public static void init(Application application, String theme) {
        context = application.getApplicationContext();
        if (theme != null) {
            currentTheme = theme;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static String getCurrentTheme() {
        return currentTheme;
    }

    public static void setCurrentTheme(String theme) {
        currentTheme = theme == null ? "" : theme;
    }

    /** True only in the in-car build of the host app, where video playback follows car rules. */
    public static boolean getIsCarFlavor() {
        return isCarFlavor;
    }
}
