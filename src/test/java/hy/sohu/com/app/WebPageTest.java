/*
 * Each test signs in, routes a URL to the app's web page and watches the page's WebView through
 * Robolectric's ShadowWebView, whose last loaded URL shows both the page load and every bridge
 * answer. The tests call the registered bridge object directly with a JSON request, in place of
 * page script, and read the answer back from the "javascript:callback(json)" URL the bridge loads.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hy.sohu.com.app.webview.jsbridge.WebViewBridgeJS;
import hy.sohu.com.app.webview.view.CommonWebViewActivity;

import localserver.Envelope;
import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import unnamed.UserManager2;

/**
 * A web link opens the app's web page; the page's script asks the JS bridge for the user
 * (getInfo) and is answered through its callback; a handler the bridge lacks is answered 501;
 * a page the server denies is not loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void bridgeAnswersThePage() {
        MainActivity main = MiscFlow.signedIn("13500000055");
        String page = "https://h5.portal.example/in/protocol/yprivacy";
        CommonWebViewActivity web = (CommonWebViewActivity) MiscFlow.route(main, page);
        // The view is cast to WebView so that its shadow can report loaded URLs and registered
        // JavaScript interfaces.
        ShadowWebView shadow = shadowOf((WebView) web.webView.getView());
        AppAFlow.await(() -> page.equals(shadow.getLastLoadedUrl()));
        // getJavascriptInterface returns the object the page registered under this name.
        WebViewBridgeJS bridge = (WebViewBridgeJS) shadow.getJavascriptInterface("jsBridgeInAndroid");

        // A request names the handler, its params and the callback to answer through; the answer
        // comes later as a load of "javascript:onInfo(...)", hence the wait.
        bridge.callHandler("{\"handler\":\"getInfo\",\"params\":{},\"callbackHandler\":\"onInfo\"}");
        AppAFlow.await(() -> shadow.getLastLoadedUrl().startsWith("javascript:onInfo("));
        JsonObject answer = answer(shadow.getLastLoadedUrl(), "onInfo");
        assertEquals(UserManager2.getInstance().getUserIdOrAlternative(),
                answer.getAsJsonObject("data").getAsJsonObject("userInfo").get("userId").getAsString());

        // A different callback name keeps the earlier onInfo load from satisfying this wait.
        bridge.callHandler("{\"handler\":\"noSuchHandler\",\"params\":{},\"callbackHandler\":\"onMissing\"}");
        AppAFlow.await(() -> shadow.getLastLoadedUrl().startsWith("javascript:onMissing("));
        assertEquals(501, answer(shadow.getLastLoadedUrl(), "onMissing").get("status").getAsInt());
    }

    /** A page the server's check denies is replaced by the app's "denied" page. */
    @Test
    public void deniedPageIsNotShown() {
        MainActivity main = MiscFlow.signedIn("13500000155");
        // The route below starts with this stored prefix, so the server's check denies it.
        LocalServers.hy().store.add("denied_urls", Envelope.obj("prefix", "https://bad.portal.example/", "title", "", "desc", ""));
        CommonWebViewActivity web = (CommonWebViewActivity) MiscFlow.route(main, "https://bad.portal.example/page");
        ShadowWebView shadow = shadowOf((WebView) web.webView.getView());
        // The test waits for any load and then checks that it was the asset page, not the
        // requested URL.
        AppAFlow.await(() -> shadow.getLastLoadedUrl() != null);
        assertEquals("file:///android_asset/html/denied.html", shadow.getLastLoadedUrl());
    }

    /** The JSON argument of a "javascript:callback(...)" call. */
    private static JsonObject answer(String js, String callback) {
        // The callback prefix and the final ")" are cut off, so "javascript:onInfo({...})" gives
        // "{...}".
        String json = js.substring(("javascript:" + callback + "(").length(), js.length() - 1);
        assertTrue(json, json.startsWith("{"));
        return JsonParser.parseString(json).getAsJsonObject();
    }
}
