/*
 * Full-screen loading dialog with a layout inflated in the constructor and set in onCreate, plus a
 * transparent light status bar on API 23 and later. Each show starts a delayed AsyncTasker task
 * that dismisses the dialog only if no later show has happened, so a loading dialog shown again
 * keeps its own timeout.
 */
package com.sohu.kan.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.utils.AsyncTasker;
import com.sohu.kan.common.utils.SnsUtil;

public class DialogLoading extends Dialog{
    private View layout;
    /**
     * A reference to this dialog, used inside the delayed callback.
     */
    private DialogLoading self;
    /**
     * Incremented on every show, so that only the newest timer may dismiss.
     */
    private int showCount;

    public DialogLoading(Context context) {
        super(context, R.style.dialog_full_screen_loading);
        // Inflated with the light app theme whatever theme the given context has.
        Context lightContext = new ContextThemeWrapper(context, R.style.AppTheme_Light);
        layout= LayoutInflater.from(lightContext).inflate(R.layout.dialog_loading, null);
        self = this;
    }

    public DialogLoading(Context context, int theme) {
        super(context, theme);
        // Inflated with the application context and its current app theme, not the caller's
        // context.
        Context appThemeContext = new ContextThemeWrapper(SnsApplication.getInstance(),SnsUtil.getAppTheme(SnsApplication.getInstance()));
        layout= LayoutInflater.from(appThemeContext).inflate(R.layout.dialog_loading, null);
        self = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        setImmersiveStatusBar();
    }

    @Override
    public void show() {
        super.show();
        // Example: show twice, so showCount becomes 2; the first timer carries token 1, fails the
        // check and does nothing, and only the second timer dismisses.
        final int token = ++showCount;
        AsyncTasker.delayedTask(8).setOnPostExecute(new AsyncTasker.OnPostExecute() {
            @Override
            public void onPostExecute(Object aBoolean) {
                if (self != null && token == showCount) {
                    self.dismiss();
                }
            }
        });

    }

    public static DialogLoading newInstance(Context context) {
        return new DialogLoading(context);
    }

    public static DialogLoading newInstance(Context context, int themeState) {
        return new DialogLoading(context, themeState);
    }
    private void setImmersiveStatusBar() {
        // The light status bar flag exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // A color value of 0 is fully transparent in ARGB, so content drawn under the bar
            // shows through.
            window.setStatusBarColor(0);
        }
    }
}
