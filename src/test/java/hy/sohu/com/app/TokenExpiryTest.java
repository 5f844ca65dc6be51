package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sohu.generate.SwitchUserActivityLauncher;

import hy.sohu.com.app.circle.view.CircleTabFragment;
import hy.sohu.com.app.login.bean.SwitchUserBean;
import hy.sohu.com.app.login.view.LoginMobileActivity;
import hy.sohu.com.app.login.view.SwitchUserActivity;
import hy.sohu.com.app.login.view.TokenActivity;

import java.util.ArrayList;

import localserver.Envelope;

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

    /**
     * A long press on the circle page's title lists the user's second account (kept on the server); a tap on it signs
     * that account in with the SMS code the list gave and opens the main screen as that user.
     */
    @Test
    public void circleTitleSwitchesToTheSecondAccount() {
        String second = CircleFlow.userId("13700000323");
        CircleFlow.store().userById(second).addProperty("userName", "第二账号");
        CircleFlow.store().userById(second).addProperty("guideStep", 90);
        String me = CircleFlow.userId("13700000023");
        CircleFlow.store().add("switchAccounts", Envelope.obj("userId", me, "accountId", second));
        CircleFlow.store().userById(me).addProperty("lastCircleId", CircleFlow.addCircle("Switchers", me));
        CircleTabFragment tab = CircleHomeTest.openCircleTab("13700000023");
        CircleFlow.awaitText(CircleHomeTest.child(tab, "together").getView(), "Switchers");
        tab.getView().findViewById(R.id.tv_circle_together_title).performLongClick();
        SwitchUserActivity page = (SwitchUserActivity) AppAFlow.follow(tab.requireActivity());
        MiscFlow.tapRow(page, "第二账号");
        assertTrue(AppAFlow.follow(page) instanceof MainActivity);
        assertEquals("第二账号", UserManager2.getInstance().getUserName());
    }
}
