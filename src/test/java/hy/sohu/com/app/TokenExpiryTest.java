package hy.sohu.com.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sohu.generate.SwitchUserActivityLauncher;

import hy.sohu.com.app.login.bean.SwitchUserBean;
import hy.sohu.com.app.login.view.LoginMobileActivity;
import hy.sohu.com.app.login.view.SwitchUserActivity;
import hy.sohu.com.app.login.view.TokenActivity;

import java.util.ArrayList;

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

    /** The switch-account page lists the accounts it is opened with. */
    @Test
    public void switchPageListsTheAccounts() {
        MainActivity main = MiscFlow.signedIn("13700000013");
        ArrayList<SwitchUserBean.UserBean> users = new ArrayList<>();
        for (String[] account : new String[][] {{"13700000113", "账号一"}, {"13700000213", "账号二"}}) {
            SwitchUserBean.UserBean user = new SwitchUserBean.UserBean();
            user.setMobile(account[0]);
            user.setUsername(account[1]);
            users.add(user);
        }
        new SwitchUserActivityLauncher.Builder().setUserListBeans(users).lunch(main);
        SwitchUserActivity page = (SwitchUserActivity) AppAFlow.follow(main);
        AppAFlow.await(() -> AppAFlow.findText(page.recyclerView, "账号一") != null
                && AppAFlow.findText(page.recyclerView, "账号二") != null);
    }
}
