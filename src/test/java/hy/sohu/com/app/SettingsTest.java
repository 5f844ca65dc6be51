package hy.sohu.com.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.home.view.SettingActivity;

import localserver.Passport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.CommonDialog;
import unnamed.UserManager2;

/** A49: the settings link opens the settings rows; "退出登录" asks first, then ends the passport session and opens login. */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that every settings row is laid out.
@Config(qualifiers = "h4000dp")
public class SettingsTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void logoutEndsTheSession() {
        MainActivity main = MiscFlow.signedIn("13500000049");
        SettingActivity settings = (SettingActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/settings");
        String token = UserManager2.getInstance().getToken();
        assertNotNull(Passport.passportOf(token));
        MiscFlow.tapRow(settings, "退出登录");
        CommonDialog confirm = AppAFlow.dialog(settings, CommonDialog.class);
        assertNotNull(Passport.passportOf(token));
        confirm.getDialog().findViewById(R.id.secondButton).performClick();
        assertTrue(AppAFlow.nextStarted(settings).getComponent().getClassName().endsWith("LoginMobileActivity"));
        assertNull(Passport.passportOf(token));
        assertFalse(UserManager2.getInstance().isLoggedIn());
    }
}
