/*
 * Launches the app for the first time under Robolectric against local servers started once for the
 * class, finds the pre-processing page showing the privacy agreement's Agree, Privacy settings and
 * Exit texts, taps Agree, and checks what agreeing leaves behind.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import hy.sohu.com.app.login.view.LoginMobileActivity;
import hy.sohu.com.app.login.view.PreProcessingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PrivacyAgreementDialog;
import unnamed.PrivacyManager;

/** The first run shows the privacy agreement at once; agreeing records it and opens login. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreementTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void agreeingOpensLogin() {
        PreProcessingActivity page = (PreProcessingActivity) AppAFlow.follow(AppAFlow.launch());
        assertTrue(AppAFlow.visibleTexts(page.getWindow().getDecorView()).containsAll(java.util.List.of("Agree", "Privacy settings", "Exit")));
        PrivacyAgreementDialog dialog = AppAFlow.dialog(page, PrivacyAgreementDialog.class);
        dialog.getTvAgree().performClick();
        // Agreeing must both mark the privacy terms confirmed and clear the new-device flag before
        // the login page is checked as the next page followed.
        assertTrue(PrivacyManager.INSTANCE.isConfirmed());
        assertFalse(HyApp.isNewDevice);
        assertTrue(AppAFlow.follow(page) instanceof LoginMobileActivity);
    }
}
