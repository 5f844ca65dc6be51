package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sohu.passport.core.WebViewActivity;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.home.view.SettingActivity;
import hy.sohu.com.ui_lib.widgets.HySettingItem;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import localserver.Passport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.CommonDialog;
import unnamed.SpUtilMigrations;
import unnamed.UserManager2;

/**
 * The settings link opens the settings rows; "退出登录" asks first, then ends the passport session and opens login;
 * the "DNS加速" switch turns the flag the app's resolver reads on and off.
 * "清理缓存" empties the cache after a confirmation; the row then shows there is nothing to clear and asks no more.
 */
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
        assertEquals(settings.getString(R.string.tip_logout_message),
                ((TextView) confirm.getDialog().findViewById(R.id.dialogContent)).getText().toString());
        assertNotNull(Passport.passportOf(token));
        confirm.getDialog().findViewById(R.id.secondButton).performClick();
        assertTrue(AppAFlow.nextStarted(settings).getComponent().getClassName().endsWith("LoginMobileActivity"));
        assertNull(Passport.passportOf(token));
        assertFalse(UserManager2.getInstance().isLoggedIn());
    }

    @Test
    public void dnsSwitchSetsTheFlag() {
        MainActivity main = MiscFlow.signedIn("13500000149");
        SettingActivity settings = (SettingActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/settings");
        AppAFlow.await(() -> AppAFlow.findText(settings.getWindow().getDecorView(), "DNS加速") != null);
        View row = AppAFlow.findText(settings.getWindow().getDecorView(), "DNS加速");
        while (!(row instanceof HySettingItem)) {
            row = (View) row.getParent();
        }
        boolean before = SpUtilMigrations.getInstance().getBooleanOrDefault("sp_dns_enable", false);
        ((HySettingItem) row).switchButton.performClick();
        FeedsFlow.later();
        assertEquals(!before, SpUtilMigrations.getInstance().getBooleanOrDefault("sp_dns_enable", false));
    }

    @Test
    public void clearedCacheIsNotOfferedAgain() throws Exception {
        MainActivity main = MiscFlow.signedIn("13500000249");
        File cached = new File(main.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[8192]);
        }
        SettingActivity settings = (SettingActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/settings");
        MiscFlow.tapRow(settings, "清理缓存");
        AppAFlow.dialog(settings, CommonDialog.class).getDialog().findViewById(R.id.secondButton).performClick();
        FeedsFlow.later();
        assertFalse(cached.exists());
        List<String> rows = AppAFlow.visibleTexts(settings.getWindow().getDecorView());
        assertEquals("无需清理", rows.get(rows.indexOf("推送通知设置") - 1));

        // The row now says there is nothing to clear: a second tap asks nothing.
        MiscFlow.tapRow(settings, rows.get(rows.indexOf("推送通知设置") - 2));
        FeedsFlow.later();
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            assertFalse(f instanceof CommonDialog && ((CommonDialog) f).getDialog() != null && ((CommonDialog) f).getDialog().isShowing());
        }
    }

    /** "系统权限" opens the page that lists the app's permissions, each with its state. */
    @Test
    public void permissionPageListsThePermissions() {
        MainActivity main = MiscFlow.signedIn("13500000349");
        SettingActivity settings = (SettingActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/settings");
        MiscFlow.tapRow(settings, "系统权限");
        Activity page = AppAFlow.follow(settings);
        AppAFlow.await(() -> AppAFlow.visibleTexts(page.getWindow().getDecorView()).contains("允许狐友获取定位服务权限"));
    }

    /** "安全中心" opens the passport library's page of the account centre. */
    @Test
    public void securityCenterOpensThePassportPage() {
        MainActivity main = MiscFlow.signedIn("13500000449");
        SettingActivity settings = (SettingActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/settings");
        // A device starts only the pages the manifest declares.
        shadowOf(AppAFlow.app()).checkActivities(true);
        MiscFlow.tapRow(settings, "安全中心");
        Intent page = AppAFlow.nextStarted(settings);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("PP_WEB_URL").endsWith("/h5/app/center"));
    }
}
