package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.home.view.SettingActivity;
import hy.sohu.com.app.teenmode.view.SetPwdActivity;
import hy.sohu.com.app.teenmode.view.LimitationFragment;
import hy.sohu.com.app.teenmode.view.TeenModeActivity;
import hy.sohu.com.app.teenmode.view.VerifyPassportPwdActivity;
import hy.sohu.com.app.teenmode.view.VerifyPwdActivity;

import java.util.List;

import localserver.LocalServers;
import localserver.Passport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.UserManager2;

/**
 * Settings -> "青少年模式" -> the teen mode page refuses to go on until its agreement box is
 * ticked; then a four-digit code turns teen mode on at the server and in the app, and the open chat tab shows the
 * limitation page until the code, asked again, turns it off.
 */
@RunWith(RobolectricTestRunner.class)
// A tall screen, so that every settings row is laid out.
@Config(qualifiers = "h4000dp")
public class TeenModeTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void codeTurnsTeenModeOn() {
        MainActivity main = MiscFlow.signedIn("13500000054");
        main.findViewById(R.id.hometab_chat).performClick();
        ChatTabFragment chat = (ChatTabFragment) main.tabManager.mLastTab.fragment;
        AppAFlow.await(() -> chat.mCurrentFragment instanceof ChatFragment);
        SettingActivity settings = (SettingActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/settings");
        MiscFlow.tapRow(settings, "青少年模式");
        TeenModeActivity teen = (TeenModeActivity) AppAFlow.follow(settings);
        assertTrue(AppAFlow.visibleTexts(teen.getWindow().getDecorView()).contains(teen.getBtnText()));

        teen.btnOk.performClick();
        assertTrue(AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains(teen.getString(R.string.teenmode_protocal_check)));
        assertNull(shadowOf(teen).peekNextStartedActivity());

        teen.checkImg.performClick();
        teen.btnOk.performClick();
        SetPwdActivity setPwd = (SetPwdActivity) AppAFlow.follow(teen);
        setPwd.editText.setText("1234");
        setPwd.getBtnOk().performClick();
        AppAFlow.await(() -> UserManager2.getInstance().isTeenMode());
        String passport = Passport.passportOf(UserManager2.getInstance().getToken());
        assertEquals(1, LocalServers.hy().store.user(passport).get("teenModeStatus").getAsInt());
        // The settings page, still open below, shows the new state on its row.
        List<String> rows = AppAFlow.visibleTexts(settings.getWindow().getDecorView());
        assertEquals("已开启", rows.get(rows.indexOf("青少年模式") + 1));
        // The open chat tab gives way to the limitation page...
        AppAFlow.await(() -> chat.mCurrentFragment instanceof LimitationFragment);

        // ...until the code turns teen mode off again.
        MiscFlow.tapRow(settings, "青少年模式");
        TeenModeActivity again = (TeenModeActivity) AppAFlow.follow(settings);
        again.btnOk.performClick();
        VerifyPwdActivity verify = (VerifyPwdActivity) AppAFlow.follow(again);
        verify.editText.setText("1234");
        verify.getBtnOk().performClick();
        AppAFlow.await(() -> chat.mCurrentFragment instanceof ChatFragment);
        assertEquals(0, LocalServers.hy().store.user(passport).get("teenModeStatus").getAsInt());
    }

    /**
     * The code forgotten, the verify page's "忘记密码" link asks for the account's passport password instead,
     * which turns teen mode off.
     */
    @Test
    public void passportPasswordTurnsTeenModeOff() {
        JsonObject me = LocalServers.hy().store.user(Passport.addAccount("13500000055", null));
        me.addProperty("teenModeStatus", 1);
        MainActivity main = MiscFlow.signedIn("13500000055");
        Passport.addAccount("13500000055", "secret12");
        SettingActivity settings = (SettingActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/settings");
        MiscFlow.tapRow(settings, "青少年模式");
        TeenModeActivity teen = (TeenModeActivity) AppAFlow.follow(settings);
        teen.btnOk.performClick();
        VerifyPwdActivity verify = (VerifyPwdActivity) AppAFlow.follow(teen);
        Spanned forget = (Spanned) verify.tvForget.getText();
        forget.getSpans(0, forget.length(), ClickableSpan.class)[0].onClick(verify.tvForget);
        VerifyPassportPwdActivity passport = (VerifyPassportPwdActivity) AppAFlow.follow(verify);
        ((EditText) passport.findViewById(R.id.edit_text)).setText("secret12");
        passport.findViewById(R.id.btn_ok).performClick();
        AppAFlow.await(() -> me.get("teenModeStatus").getAsInt() == 0);
        // The app's own answer (its toast), so that it does not run into the next test's set-up.
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains(passport.getString(R.string.teenmode_already_close)));
    }
}
