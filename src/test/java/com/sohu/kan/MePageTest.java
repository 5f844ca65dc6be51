package com.sohu.kan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.redpoint.RedPointDataManager;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsBrowser;
import com.sohu.kan.framework.MainTabActivity;
import com.sohu.kan.mycard.MyCardActivity;
import com.sohu.kan.sns_pay.ui.WalletActivity;
import com.sohu.kan.sns_pay.ui.bindphone.BindPhoneActivity;
import com.sohu.kan.sns_pay.ui.password.CheckPhoneActivity;

import localserver.LocalServers;
import localserver.Passport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The me page and my card: the me tab shows the user's name and how many he follows, how
 * many follow him and how many are friends; his card (the app's link sns://myCard/) shows his name
 * and leaves out the line about himself that he has not written; its account security row opens the security page
 * signed in; a phone bound from its wallet row is kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class MePageTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void mePageCountsAndMyCard() {
        JsonObject me = KanSession.signIn("13500001201");
        me.addProperty("guideStep", 3);
        me.addProperty("userName", "Dan Ma");
        JsonObject ann = KanSession.other("13500001202");
        JsonObject bob = KanSession.other("13500001203");
        JsonObject cat = KanSession.other("13500001204");
        FeedsServer.follow(me, ann);
        FeedsServer.follow(ann, me);
        FeedsServer.follow(me, bob);
        FeedsServer.follow(bob, me);
        FeedsServer.follow(cat, me);

        // The me page menu holds the profile-card row (feature 105).
        LocalServers.kan().store.add("home_menu", JsonParser.parseString("{\"group_info\":{\"id\":1,\"title\":\"\"},"
                + "\"listview_list\":[{\"feature_id\":105,\"title\":\"card\",\"intent\":\"\",\"type\":\"\"}]}").getAsJsonObject());
        MainTabActivity main = (MainTabActivity) AppBFlow.follow(AppBFlow.launch());
        main.findViewById(R.id.tabMyhome).performClick();
        AppBFlow.await(() -> main.findViewById(R.id.tv_fans) != null
                && "3".contentEquals(((TextView) main.findViewById(R.id.tv_fans)).getText()));
        assertEquals("Dan Ma", ((TextView) main.findViewById(R.id.header_title).findViewById(R.id.user_name)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_care)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_mutal_care)).getText().toString());
        // A profile-card point the server pushes (type 105) shows on the card's row.
        ListView menu = main.findViewById(R.id.list_home);
        RedPointDataManager.getInstance().savePushData(SnsApplication.getInstance(), "[{\"type\":105,\"msg_unread_count\":1}]");
        AppBFlow.await(() -> unread(menu, 105) == 1);

        SnsApplication.setIsAppShow(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sns://myCard/")).setClass(AppBFlow.app(), SnsBrowser.class);
        Activity browser = Robolectric.buildActivity(SnsBrowser.class, link).create().get();
        MyCardActivity card = AppBFlow.followTo(browser, MyCardActivity.class);
        AppBFlow.await(() -> "Dan Ma".contentEquals(((TextView) card.findViewById(R.id.userName)).getText()));
        assertEquals(View.GONE, card.findViewById(R.id.userDesc).getVisibility());
    }

    /**
     * The account security row (feature 106) of an account with a phone opens the security page with the web cookies
     * the passport gives the session: a live session of the same account.
     */
    @Test
    public void accountSecurityOpensWithTheSessionsCookies() {
        KanSession.signIn("13500001211").addProperty("guideStep", 3);
        String page = LocalServers.kan().url() + "/app/center";
        menuRow(106, "security", "sns://browser/goto/{\"url\":\"" + page + "\"}");
        MainTabActivity main = (MainTabActivity) AppBFlow.follow(AppBFlow.launch());
        tapMenuRow(main, 106);
        com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsWebViewActivity security = AppBFlow.followTo(main,
                com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsWebViewActivity.class);
        assertEquals(page, security.rootUrl);
        assertEquals(com.sohu.kan.common.constants.Global.getPassportId(), localserver.Passport.passportOf(security.pprdig));
        assertEquals("13500001211", security.ppsmu);
    }

    /**
     * From the me page's wallet row (a class of its own from WalletTest, as the wallet sends the device's data once
     * per process): a user whose account has no phone, asked to set a password before withdrawing, is
     * sent to bind one; the number he binds with its SMS code is kept on his account, and the next withdrawal goes on to
     * checking that phone.
     */
    @Test
    public void boundPhoneIsKeptAndTheWalletGoesOn() {
        KanSession.signIn("wallet-owner").addProperty("guideStep", 3);
        menuRow(102, "wallet", "sns://wallet/");
        MainTabActivity main = (MainTabActivity) AppBFlow.follow(AppBFlow.launch());
        tapMenuRow(main, 102);
        WalletActivity wallet = AppBFlow.followTo(main, WalletActivity.class);
        tapInDialog(wallet.getString(R.string.sns_wallet_protocol_agree));
        wallet.findViewById(R.id.walletWithdrawLayout).performClick();
        long firstTap = System.currentTimeMillis();
        tapInDialog(wallet.getString(R.string.sns_wallet_set_password));
        BindPhoneActivity bind = AppBFlow.followTo(wallet, BindPhoneActivity.class);
        ((EditText) bind.findViewById(R.id.et_bind_phone)).setText("13800000602");
        bind.findViewById(R.id.tv_bind_get_code).performClick();
        AppBFlow.await(() -> Passport.lastCode("13800000602") != null);
        ((EditText) bind.findViewById(R.id.et_bind_code)).setText(Passport.lastCode("13800000602"));
        bind.findViewById(R.id.submit).performClick();
        AppBFlow.await(bind::isFinishing);
        assertEquals("13800000602", Passport.account("wallet-owner").mobile);

        ShadowDialog.getLatestDialog().dismiss();
        // The row drops a tap within 700 ms (wall clock) of the one before (DoubleOnClickListener).
        AppBFlow.await(() -> System.currentTimeMillis() - firstTap >= 700);
        wallet.findViewById(R.id.walletWithdrawLayout).performClick();
        tapInDialog(wallet.getString(R.string.sns_wallet_set_password));
        AppBFlow.followTo(wallet, CheckPhoneActivity.class);
    }

    /** Taps the text in the dialog once one showing it is up. */
    private static void tapInDialog(String text) {
        AppBFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppBFlow.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        AppBFlow.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** The server's me page menu holds one row of a feature, opening intent. */
    static void menuRow(int feature, String title, String intent) {
        JsonObject row = new JsonObject();
        row.addProperty("feature_id", feature);
        row.addProperty("title", title);
        row.addProperty("intent", intent);
        row.addProperty("type", "");
        JsonObject group = JsonParser.parseString("{\"group_info\":{\"id\":1,\"title\":\"\"},\"listview_list\":[]}").getAsJsonObject();
        group.getAsJsonArray("listview_list").add(row);
        LocalServers.kan().store.add("home_menu", group);
    }

    /** Opens the me tab and taps the menu row of a feature once it shows. */
    static void tapMenuRow(MainTabActivity main, int feature) {
        main.findViewById(R.id.tabMyhome).performClick();
        AppBFlow.await(() -> main.findViewById(R.id.list_home) != null && ((ListView) main.findViewById(R.id.list_home)).getAdapter() != null
                && unread(main.findViewById(R.id.list_home), feature) >= 0);
        ListView menu = main.findViewById(R.id.list_home);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Object row = menu.getAdapter().getItem(i);
            if (row instanceof ApiBeans.MyHomeData.DataBean.UserExtendBean.ListviewListBean
                    && ((ApiBeans.MyHomeData.DataBean.UserExtendBean.ListviewListBean) row).feature_id == feature) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            }
        }
    }

    /** The unread count of the menu row of a feature, -1 when it is not listed. */
    private static int unread(ListView menu, int feature) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Object row = menu.getAdapter().getItem(i);
            if (row instanceof ApiBeans.MyHomeData.DataBean.UserExtendBean.ListviewListBean
                    && ((ApiBeans.MyHomeData.DataBean.UserExtendBean.ListviewListBean) row).feature_id == feature) {
                return ((ApiBeans.MyHomeData.DataBean.UserExtendBean.ListviewListBean) row).msg_unread_count;
            }
        }
        return -1;
    }
}
