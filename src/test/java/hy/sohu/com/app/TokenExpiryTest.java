package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sohu.generate.SwitchUserActivityLauncher;

import hy.sohu.com.app.circle.view.CircleTabFragment;
import hy.sohu.com.app.circle.view.circletogether.CircleFeedFragment;
import hy.sohu.com.app.login.bean.SwitchUserBean;
import hy.sohu.com.app.login.view.LoginMobileActivity;
import hy.sohu.com.app.login.view.SwitchUserActivity;
import hy.sohu.com.app.login.view.TokenActivity;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Map;

import localserver.Envelope;
import localserver.LocalServer;
import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.MqttDataManager;
import unnamed.UserManager2;

/** A session the server no longer knows shows the token dialog, which logs out to the login page. */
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

    /**
     * A pull on the circle's feed cannot reach the server (the network-error toast); the next pull, within two
     * seconds, is answered that the account is banned: the user is still logged out and sent to the login page.
     */
    @Test
    public void banRightAfterANetworkErrorStillLogsOut() throws Exception {
        String me = CircleFlow.userId("13700000033");
        String kites = CircleFlow.addCircle("Kite Flyers", me);
        CircleFlow.addFeed(kites, me, "a red kite");
        CircleFlow.store().userById(me).addProperty("lastCircleId", kites);
        CircleTabFragment tab = CircleHomeTest.openCircleTab("13700000033");
        CircleFlow.awaitText(CircleHomeTest.child(tab, "together").getView(), "a red kite");
        HyRecyclerView feed = CircleFlow.fragment(tab.requireActivity(), CircleFeedFragment.class).getRecyclerView();
        // The long connection, as a sign-in opens it.
        MqttDataManager.startHeartbeat();
        // The pull's loading circle turns until the answer: frames come only as the looper's clock moves.
        ShadowChoreographer.setPaused(true);
        String server = System.getProperty(LocalServers.HY_SERVER);
        String path = "/330000/v8/circle/feed/list";
        LocalServer.Handler feeds = ReflectionHelpers.<Map<String, LocalServer.Handler>>getField(LocalServers.hy(), "routes").get(path);
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty(LocalServers.HY_SERVER, "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            MiscFlow.pullDown(feed);
            String networkError = tab.getString(R.string.tip_network_error);
            AppAFlow.await(() -> ShadowToast.getLatestToast() != null && feed.refreshState == 0
                    && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains(networkError));
            System.setProperty(LocalServers.HY_SERVER, server);
            LocalServers.hy().route(path, c -> Envelope.hyError(320002, "account banned"));
            MiscFlow.pullDown(feed);
            assertTrue(AppAFlow.nextStarted(tab.requireActivity()).getComponent().getClassName().endsWith("LoginMobileActivity"));
            assertFalse(UserManager2.getInstance().isLoggedIn());
        } finally {
            System.setProperty(LocalServers.HY_SERVER, server);
            LocalServers.hy().route(path, feeds);
        }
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
