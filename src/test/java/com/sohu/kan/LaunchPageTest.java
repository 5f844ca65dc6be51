package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.common.utils.CIDController;
import com.sohu.kan.framework.MainTabActivity;
import com.sohu.kan.login.LoginActivity;
import com.sohu.news.ads.sdk.SdkFactory;

import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launch page: on a fresh install it gets the device's CID and gid from the servers and
 * opens the login page after its two seconds; for a signed-in user whose guide is done it opens
 * the main screen, and the page of a command copied to the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class LaunchPageTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void routesByLoginState() {
        MainActivity launch = AppBFlow.launch();
        Activity next = AppBFlow.follow(launch);
        assertTrue(next instanceof LoginActivity);
        assertTrue(launch.isFinishing());
        String cid = CIDController.getCachedCID();
        assertFalse(TextUtils.isEmpty(cid));
        assertEquals(1, LocalServers.kan().store.list("cids").size());
        AppBFlow.await(() -> !DeviceInfoDataManager.getInstance().isGidEmpty(launch));

        String passport = KanSession.signIn("13900000001").get("passportId").getAsString();
        LocalServers.kan().store.user(passport).addProperty("guideStep", 3);
        Activity main = AppBFlow.follow(AppBFlow.launch());
        assertTrue(main instanceof MainTabActivity);
        assertEquals("the known device keeps its CID", cid, CIDController.getCachedCID());
    }

    /** A command (口令) copied to the clipboard is looked up at the start; the page it names opens. */
    @Test
    public void clipboardCommandOpensItsPage() {
        KanSession.signIn("13900000009").addProperty("guideStep", 3);
        String page = LocalServers.kan().url() + "/h5/invite";
        LocalServers.kan().store.add("commands", localserver.Envelope.obj("command", "#join-us#", "forwardPageUrl", page));
        ((android.content.ClipboardManager) AppBFlow.app().getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText("", "#join-us#"));
        Activity main = AppBFlow.follow(AppBFlow.launch());
        com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsWebViewActivity web = AppBFlow.followTo(main,
                com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsWebViewActivity.class);
        assertEquals(page, web.rootUrl);
    }

    /** The app's start prepares the older ad SDK, whose loaders then come without a wait. */
    @Test
    public void startPreparesTheAdSdk() {
        AppBFlow.launch();
        AppBFlow.await(() -> ReflectionHelpers.<Boolean>getStaticField(SdkFactory.class, "isPrepared"));
    }
}
