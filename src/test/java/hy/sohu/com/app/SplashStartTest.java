package hy.sohu.com.app;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import hy.sohu.com.app.login.view.LoginMobileActivity;
import hy.sohu.com.app.login.view.PreProcessingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher's splash sends a fresh install to the privacy page, a signed-out user past the ad to login, a signed-in user to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashStartTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void freshInstallGoesToPrivacyAgreement() {
        assertTrue(AppAFlow.follow(AppAFlow.launch()) instanceof PreProcessingActivity);
    }

    @Test
    public void noAdAndSignedOutGoesToLogin() {
        AppAFlow.agreedBefore();
        assertTrue(AppAFlow.follow(AppAFlow.launch()) instanceof LoginMobileActivity);
    }

    @Test
    public void signedInGoesToMainScreen() {
        AppAFlow.loggedIn("13800000001", 90);
        Activity next = AppAFlow.follow(AppAFlow.launch());
        assertTrue(next.toString(), next instanceof MainActivity);
    }
}
