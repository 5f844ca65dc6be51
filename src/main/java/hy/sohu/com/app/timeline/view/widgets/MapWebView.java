/*
 * A WebView subclass that configures itself in all five constructors: each one calls the matching
 * superclass constructor and then setupWebView. That method turns on JavaScript, DOM storage and
 * databases, and allows mixed content in compatibility mode. It permits file and content access
 * but keeps file-URL pages from reaching other origins, and it enables remote content debugging
 * only for debuggable builds.
 */
package hy.sohu.com.app.timeline.view.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MapWebView extends WebView {
    public MapWebView(@NotNull Context context) {
        super(context);
        setupWebView(context);
    }

    public MapWebView(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupWebView(context);
    }

    public MapWebView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupWebView(context);
    }

    public MapWebView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        setupWebView(context);
    }

    public MapWebView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView(Context context) {
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setDefaultTextEncodingName("utf-8");
        // The flag is read from the application's own flags, so a release build with
        // FLAG_DEBUGGABLE clear leaves debugging off. The setter is static and applies to every
        // WebView in the process, not just this one.
        WebView.setWebContentsDebuggingEnabled(
                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Plain file access stays on, but scripts in pages loaded from file URLs may read neither
        // other file URLs nor content from any other origin.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);
        settings.setDatabaseEnabled(true);
        // Installing the base WebChromeClient gives the page default handling for chrome callbacks
        // such as dialogs and progress.
        this.setWebChromeClient(new WebChromeClient());
    }
}
