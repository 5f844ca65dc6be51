package hy.sohu.com.app;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import hy.sohu.com.app.login.view.LoginFeedbackActivity;
import hy.sohu.com.app.login.view.LoginMobileActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A5: the login page's "can't log in" link opens the login appeal page; the native feedback page opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginFeedbackTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void loginErrorLinkOpensAppeal() {
        AppAFlow.agreedBefore();
        LoginMobileActivity page = (LoginMobileActivity) AppAFlow.follow(AppAFlow.launch());
        page.findViewById(R.id.tv_login_error).performClick();
        Intent appeal = AppAFlow.nextStarted(page);
        assertTrue(appeal.toUri(0), appeal.toUri(0).contains("login-feedback"));
        assertTrue(AppAFlow.open(new Intent(page, LoginFeedbackActivity.class)) instanceof LoginFeedbackActivity);
    }
}
