package hy.sohu.com.app;

import static org.junit.Assert.assertTrue;

import hy.sohu.com.app.login.view.LoginBaseActivity;
import hy.sohu.com.app.login.view.LoginMobileActivity;
import hy.sohu.com.app.webview.view.TencentCaptchaWebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A4: a login answered with a slider-captcha status (411013) opens the captcha page. */
@RunWith(RobolectricTestRunner.class)
public class LoginCaptchaTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void captchaStatusOpensCaptchaPage() {
        AppAFlow.agreedBefore();
        LoginMobileActivity page = (LoginMobileActivity) AppAFlow.follow(AppAFlow.launch());
        LoginBaseActivity.showCaptchaFor(page, 411013, 1);
        assertTrue(AppAFlow.follow(page) instanceof TencentCaptchaWebViewActivity);
    }
}
