package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.home.view.AccountCancelActivity;
import hy.sohu.com.app.home.view.AccountCancelConditionActivity;
import hy.sohu.com.app.home.view.SettingActivity;
import hy.sohu.com.app.login.view.LoginMobileActivity;
import hy.sohu.com.app.login.view.TokenActivity;

import java.time.Duration;

import localserver.LocalServers;
import localserver.Passport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.BaseDialogFragment;
import unnamed.CommonDialog;
import unnamed.UserManager2;

/**
 * Settings -> 注销账号 shows the server's cancel conditions; with a balance left the next step
 * stays off; once it is cleared the cancel page confirms and the server cancels the account and
 * ends its sessions. The safety row passes unless the account is in its protection period.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class AccountCancelTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void cancelsOnceTheBalanceIsCleared() {
        MainActivity main = MiscFlow.signedIn("13500000051");
        JsonObject user = LocalServers.hy().store.user(Passport.passportOf(UserManager2.getInstance().getToken()));
        user.addProperty("balance", 12.5);
        SettingActivity settings = (SettingActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/settings");

        AccountCancelConditionActivity blocked = conditions(settings);
        assertFalse(blocked.nextButton.isEnabled());

        user.addProperty("balance", 0);
        // The list lets a row be tapped again 1.5 s after its last tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        AccountCancelConditionActivity conditions = conditions(settings);
        assertTrue(conditions.nextButton.isEnabled());
        MiscFlow.settleTaps();
        conditions.nextButton.performClick();
        AccountCancelActivity cancel = (AccountCancelActivity) AppAFlow.follow(conditions);
        assertEquals("将注销手机号 13500000051 绑定的账号", cancel.tipText.getText().toString());

        MiscFlow.settleTaps();
        cancel.cancelButton.performClick();
        CommonDialog confirm = AppAFlow.dialog(cancel, CommonDialog.class);
        assertFalse(user.has("cancelled"));
        confirm.getDialog().findViewById(R.id.secondButton).performClick();
        Intent next = AppAFlow.nextStarted(cancel);
        assertTrue(next.getComponent().getClassName().endsWith("LoginMobileActivity"));
        assertTrue(user.get("cancelled").getAsBoolean());

        // Started again from the launcher, the cancelled account's session is over: the app's
        // expired-token dialog leads to the login page, not the main screen.
        TokenActivity token = AppAFlow.followTo(AppAFlow.launch(), TokenActivity.class);
        AppAFlow.clickText(AppAFlow.root(AppAFlow.dialog(token, BaseDialogFragment.class).getDialog()), "确定");
        assertTrue(AppAFlow.follow(token) instanceof LoginMobileActivity);
    }

    /** The safety row passes for an ordinary account, and not while the account is in its protection period. */
    @Test
    public void safetyRowFailsOnlyInTheProtectionPeriod() {
        MainActivity main = MiscFlow.signedIn("13500000151");
        JsonObject user = LocalServers.hy().store.user(Passport.passportOf(UserManager2.getInstance().getToken()));
        SettingActivity settings = (SettingActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/settings");
        String pass = settings.getString(R.string.home_account_cancel_condition_pass);
        assertEquals(pass, conditions(settings).condition2Text.getText().toString());

        user.addProperty("safeUntil", System.currentTimeMillis() + Duration.ofDays(1).toMillis());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        String unpass = settings.getString(R.string.home_account_cancel_condition_unpass);
        assertEquals(unpass, conditions(settings).condition2Text.getText().toString());
    }

    /** Taps 注销账号 and waits for the conditions the server sent. */
    private static AccountCancelConditionActivity conditions(Activity settings) {
        MiscFlow.tapRow(settings, "注销账号");
        AccountCancelConditionActivity page = (AccountCancelConditionActivity) AppAFlow.follow(settings);
        String unpass = page.getString(R.string.home_account_cancel_condition_unpass);
        String pass = page.getString(R.string.home_account_cancel_condition_pass);
        AppAFlow.await(() -> pass.contentEquals(page.condition1Text.getText()) || unpass.contentEquals(page.condition1Text.getText()));
        return page;
    }
}
