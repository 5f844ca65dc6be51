package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sohu.kan.common.constants.Global;
import com.sohu.kan.login.LoginActivity;
import com.sohu.kan.userguide.NewUserProfileEditActivity;

import localserver.Passport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * B2, login by phone and SMS code against the passport stand-in: a wrong code is refused with
 * the app's own message and leaves the user on the login page; the right one signs in and opens
 * the new-user guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SnsApplication.class)
public class LoginTest {
    private static final String PHONE = "13900000002";

    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void phoneAndCode() {
        LoginActivity login = (LoginActivity) AppBFlow.follow(AppBFlow.launch());
        String code = AppBStartSteps.requestCode(login, PHONE);

        String wrong = code.equals("000000") ? "111111" : "000000";
        AppBStartSteps.submitCode(login, wrong);
        AppBFlow.await(() -> AppBFlow.toastTexts().contains("验证码有误"));
        assertFalse(Global.isLoginSns());
        assertTrue(login.findViewById(R.id.submit).isEnabled());

        AppBStartSteps.submitCode(login, code);
        Activity next = AppBFlow.follow(login);
        assertTrue(next instanceof NewUserProfileEditActivity);
        assertTrue(Global.isLoginSns());
        assertEquals(Passport.account(Global.getPassportId()).mobile, PHONE);
    }
}
