package hy.sohu.com.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.google.gson.JsonObject;

import hy.sohu.com.app.login.view.LoginMobileActivity;
import hy.sohu.com.app.webview.jsbridge.WebViewBridgeJS;
import hy.sohu.com.app.webview.view.TencentCaptchaWebViewActivity;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.Passport;
import localserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A sign-in the server answers with the slider-captcha status (a user's third within ten minutes) opens the
 * captcha page; the page's answer signs the user in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCaptchaTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void thirdSignInPassesTheCaptcha() {
        String phone = "13500000404";
        Store store = LocalServers.hy().store;
        JsonObject user = store.user(Passport.addAccount(phone, null));
        user.addProperty("guideStep", 90);
        String userId = user.get("userId").getAsString();
        // Two sign-ins of this user a moment ago (on another device).
        for (int i = 0; i < 2; i++) {
            store.add("signIns", Envelope.obj("userId", userId, "time", System.currentTimeMillis()));
        }
        AppAFlow.agreedBefore();
        LoginMobileActivity login = (LoginMobileActivity) AppAFlow.follow(AppAFlow.launch());
        AppAFlow.signInOnPage(login, phone);
        TencentCaptchaWebViewActivity captcha = (TencentCaptchaWebViewActivity) AppAFlow.follow(login);
        // The captcha page's script hands its result to the app through the JS bridge.
        WebViewBridgeJS bridge = (WebViewBridgeJS) shadowOf((WebView) captcha.webView.getView())
                .getJavascriptInterface("jsBridgeInAndroid");
        bridge.callHandler("{\"handler\":\"verfifyCodeResult\",\"params\":{\"res\":"
                + "\"{\\\"ret\\\":0,\\\"ticket\\\":\\\"t-404\\\",\\\"randstr\\\":\\\"r-404\\\"}\"},\"callbackHandler\":\"onResult\"}");
        AppAFlow.await(captcha::isFinishing);
        // The read sent again with the ticket signs the user in: the login page opens the main screen.
        AppAFlow.followTo(login, MainActivity.class);
    }
}
