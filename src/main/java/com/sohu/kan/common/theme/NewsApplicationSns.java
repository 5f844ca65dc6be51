/*
 * Gives theme code the application context from SnsApplication and a theme package name chosen
 * from Global.skin: value 1 gives default_theme, any other value gives night_theme.
 */
package com.sohu.kan.common.theme;

import android.content.Context;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.constants.Global;

public class NewsApplicationSns {

    private static NewsApplicationSns instance;

    private NewsApplicationSns()  {
    }

    public static NewsApplicationSns getInstance() {
        return new NewsApplicationSns();
    }

    public String getmThemePackageName() {
        return Global.skin == 1 ? "default_theme" : "night_theme";
    }

    public Context getApplicationContext() {
        return SnsApplication.getInstance();
    }
}
