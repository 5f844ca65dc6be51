// Stand-in for the China Unicom one-click login SDK's CucWebView (not served by any registry): the web view its agreement page is shown in.
package com.sdk.mobile.manager.login.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CucWebView extends WebView {

    public CucWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
