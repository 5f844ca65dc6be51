/*
 * Runs on the UI thread after a cookie response arrives. A failed response cancels and closes the
 * activity. Otherwise it writes the session token, the gid and the four passport cookies into the
 * WebView's CookieManager for the target URL's host, then loads that URL so the page opens with
 * those cookies already present.
 */
package com.sohu.passport.core;

import android.app.Activity;
import android.net.Uri;
import android.webkit.CookieManager;

import com.sohu.passport.core.beans.GetH5CookiesData;

public class CookieSyncRunnable implements Runnable {

    public final CookieCallback cookieCallback;
    public final GetH5CookiesData data;
    public final String gid;

    public CookieSyncRunnable(CookieCallback cookieCallback, GetH5CookiesData data, String gid) {
        this.cookieCallback = cookieCallback;
        this.data = data;
        this.gid = gid;
    }

    @Override
    public void run() {
        // An unsuccessful response ends the flow here with RESULT_CANCELED before any cookie is
        // written.
        if(!data.isSuccessful()) {
            cookieCallback.activity.setResult(Activity.RESULT_CANCELED);
            cookieCallback.activity.finish();
            return;
        }
        if(WebViewActivity.getWebView(cookieCallback.activity) == null) return;
        // Cookies are keyed by host plus a trailing slash: a URL whose host is h gives h/. The
        // next check widens a passport subdomain to the shared parent domain.
        String domain = Uri.parse(cookieCallback.url).getHost() + '/';
        // share the cookies with every subdomain of the passport domain
        if(domain.endsWith(".passport.example/")) domain = ".passport.example";
        CookieManager cookieManager = CookieManager.getInstance();
        // Accepting cookies, including third-party ones for this WebView, lets the page send the
        // values written below.
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(WebViewActivity.getWebView(cookieCallback.activity), true);
        cookieManager.setCookie(domain, "sstoken=" + cookieCallback.token + ";");
        cookieManager.setCookie(domain, GetH5CookiesData.PassportCookie.COOKIE_KEY_GID + "=" + gid + "; ");
        // data holds a PassportCookie because the GetH5CookiesData constructor always assigns one;
        // ppok may be an empty string since it is read with optString.
        cookieManager.setCookie(domain, GetH5CookiesData.PassportCookie.COOKIE_KEY_PPINF + "=" + ((GetH5CookiesData.PassportCookie) data.getData()).ppinf + "; ");
        cookieManager.setCookie(domain, GetH5CookiesData.PassportCookie.COOKIE_KEY_PPOK + "=" + ((GetH5CookiesData.PassportCookie) data.getData()).ppok + "; ");
        cookieManager.setCookie(domain, GetH5CookiesData.PassportCookie.COOKIE_KEY_PPRDIG + "=" + ((GetH5CookiesData.PassportCookie) data.getData()).pprdig + "; ");
        cookieManager.setCookie(domain, GetH5CookiesData.PassportCookie.COOKIE_KEY_PPSMU + "=" + ((GetH5CookiesData.PassportCookie) data.getData()).ppsmu + "; ");
        cookieManager.setCookie(domain, "jumpCenter=false; ");
        // Loading only after every setCookie call means the first request of the page already
        // carries the cookies.
        WebViewActivity.getWebView(cookieCallback.activity).loadUrl(cookieCallback.url);
    }
}
