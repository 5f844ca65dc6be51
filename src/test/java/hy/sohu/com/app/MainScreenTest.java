package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.chat.view.message.SingleChatMsgActivity;
import hy.sohu.com.app.circle.view.CircleTabFragment;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.home.view.HomeFragment;
import hy.sohu.com.app.login.view.LoginMobileActivity;
import hy.sohu.com.app.login.view.PreProcessingActivity;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.Passport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import unnamed.NetworkMonitor;
import unnamed.PrivacyAgreementDialog;
import unnamed.UserIdHolder;
import unnamed.UserManager2;

/** After the guide's last step (90) the main screen opens on the timeline tab, switches through its four tabs and holds the left drawer. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    /** The servers outlive the test: the menu rows it adds are removed. */
    @After
    public void clearMenu() {
        LocalServers.hy().store.removeIf("home_menu", r -> true);
    }

    /** The me tab lists the menu rows the server keeps. */
    @Test
    public void meTabShowsMenuRows() {
        LocalServers.hy().store.add("home_menu", Envelope.obj("group_id", 1, "group_title", "", "title", "设置",
                "intent", "sohuhy://w.sohu.com/settings", "feature_id", 108));
        MainActivity main = MiscFlow.signedIn("13500000025");
        main.findViewById(R.id.hometab_me).performClick();
        AppAFlow.await(() -> main.tabManager.mLastTab.fragment instanceof HomeFragment
                && AppAFlow.findText(((HomeFragment) main.tabManager.mLastTab.fragment).recyclerView, "设置") != null);
    }

    @Test
    public void fourTabsAndDrawer() {
        AppAFlow.loggedIn("13500000005", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        assertTrue(main.tabManager.mLastTab.fragment instanceof TimeLineTabFragment);
        int[] tabs = {R.id.hometab_dynamic, R.id.hometab_chat, R.id.hometab_me, R.id.hometab_circle};
        Class<?>[] fragments = {TimeLineTabFragment.class, ChatTabFragment.class, HomeFragment.class, CircleTabFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            AppAFlow.await(() -> true);
            assertEquals(fragments[i], main.tabManager.mLastTab.fragment.getClass());
        }
        assertNotNull(main.drawerLayout);
        assertTrue(main.drawerLayout instanceof DrawerLayout);
    }

    /** A main screen that follows one gone with a logout (which clears the task) still hears network changes. */
    @Test
    public void nextMainScreenFollowsTheNetwork() {
        AppAFlow.loggedIn("13500000015", 90);
        Activity a = AppAFlow.launch();
        Intent toMain;
        while (!(toMain = AppAFlow.nextStarted(a)).getComponent().getClassName().equals(MainActivity.class.getName())) {
            a = AppAFlow.open(toMain);
        }
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class, toMain).setup();
        first.pause().stop().destroy();
        Robolectric.buildActivity(MainActivity.class, toMain).setup();
        ConnectivityManager cm = (ConnectivityManager) AppAFlow.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(shadowOf(cm).getNetworkCallbacks().stream().anyMatch(c -> c instanceof NetworkMonitor.NetworkMonitorCallback));
    }

    /** A second start (a new process) of a user who signed in on the login page lists the chats kept in that user's database. */
    @Test
    public void secondStartKeepsTheUsersChats() {
        ShadowChoreographer.setPaused(true);
        String phone = "13500000035";
        LocalServers.hy().store.user(Passport.addAccount(phone, null)).addProperty("guideStep", 90);
        String other = LocalServers.hy().store.user(Passport.addAccount("13500000036", null)).get("userId").getAsString();
        PreProcessingActivity first = (PreProcessingActivity) AppAFlow.follow(AppAFlow.launch());
        AppAFlow.dialog(first, PrivacyAgreementDialog.class).getTvAgree().performClick();
        LoginMobileActivity login = (LoginMobileActivity) AppAFlow.follow(first);
        AppAFlow.signInOnPage(login, phone);
        MainActivity main = AppAFlow.followTo(AppAFlow.follow(login), MainActivity.class);
        ActivityModel.toSingleChatActivity(main, other, 0);
        SingleChatMsgActivity chat = (SingleChatMsgActivity) AppAFlow.follow(main);
        ((EditText) chat.findViewById(R.id.et_input)).setText("kept across starts");
        chat.findViewById(R.id.tv_send).performClick();
        AppAFlow.await(() -> chat.mChatListAdapter.getDatas().stream().anyMatch(m -> m.sendStatus == 0));
        // The send marks the row sent before its conversation reaches the database: the process ends after that.
        AppAFlow.await(() -> AppAFlow.offMain(() -> HyDatabase.getInstance(AppAFlow.app()).getChatConversationDao().selectAll())
                .stream().anyMatch(c -> "kept across starts".equals(c.lastMsgContent)));

        // A new process: no database open, the user read back from the store, the Application created again.
        UserIdHolder.userId = null;
        HyDatabase.instances.clear();
        UserManager2.getInstance().reset();
        UserManager2.getInstance().refreshUserInfo();
        AppAFlow.app().onCreate();
        MainActivity again = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        again.findViewById(R.id.hometab_chat).performClick();
        AppAFlow.await(() -> AppAFlow.findText(again.getWindow().getDecorView(), "kept across starts") != null);
    }
}
