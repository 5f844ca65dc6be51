package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import hy.sohu.com.app.actions.SnsBrowser;
import hy.sohu.com.app.home.view.SettingActivity;
import hy.sohu.com.app.login.view.LoginMobileActivity;
import hy.sohu.com.app.timeline.view.QrCodeLoginActivity;

import localserver.LocalServers;
import localserver.Passport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A link from outside the app (sohuhy://w.sohu.com/settings) goes to SnsBrowser, which opens
 * the page it names; a shared text with nothing in it is refused with a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void linkOpensItsPage() {
        MiscFlow.signedIn("13500000058");
        SnsBrowser browser = external(new Intent(Intent.ACTION_VIEW, Uri.parse("sohuhy://w.sohu.com/settings")));
        assertTrue(AppAFlow.follow(browser) instanceof SettingActivity);

        SnsBrowser empty = external(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        assertTrue(AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("暂不支持该类型分享"));
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    /** A link that starts the app while signed out goes through the sign-in, then opens its page. */
    @Test
    public void linkWhileSignedOutGoesThroughSignIn() {
        String phone = "13500000158";
        LocalServers.hy().store.user(Passport.addAccount(phone, null)).addProperty("guideStep", 90);
        AppAFlow.agreedBefore();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sohuhy://w.sohu.com/qrcodeLogin?serialno=QR-7783&scanSource=pcWeb"));
        link.setClassName(AppAFlow.app(), SnsBrowser.class.getName());
        LoginMobileActivity login = AppAFlow.followTo(AppAFlow.launchFrom(SnsBrowser.class, link), LoginMobileActivity.class);
        AppAFlow.signInOnPage(login, phone);
        assertEquals("QR-7783", AppAFlow.followTo(login, QrCodeLoginActivity.class).serialno);
    }

    /** Starts the activity that the system picks for an intent from another app. */
    private static SnsBrowser external(Intent intent) {
        ResolveInfo target = AppAFlow.app().getPackageManager().resolveActivity(intent, 0);
        assertEquals(SnsBrowser.class.getName(), target.activityInfo.name);
        intent.setClassName(AppAFlow.app(), target.activityInfo.name);
        return Robolectric.buildActivity(SnsBrowser.class, intent).setup().get();
    }
}
