package hy.sohu.com.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import hy.sohu.com.app.login.view.LoginMobileActivity;
import hy.sohu.com.app.login.view.TokenActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.UserManager2;

/** A6: a session the server no longer knows shows the token dialog, which logs out to the login page. */
@RunWith(RobolectricTestRunner.class)
public class TokenExpiryTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void expiredTokenLeadsBackToLogin() {
        AppAFlow.loggedIn("13700000003", -1);
        UserManager2.getInstance().setSessionId("expired-token");
        UserManager2.getInstance().setToken("expired-token");
        UserManager2.getInstance().commit();
        Activity token = AppAFlow.followTo(AppAFlow.launch(), TokenActivity.class);
        AppAFlow.clickText(AppAFlow.root(AppAFlow.dialog((TokenActivity) token, unnamed.BaseDialogFragment.class).getDialog()), "确定");
        assertTrue(AppAFlow.follow(token) instanceof LoginMobileActivity);
    }
}
