package hy.sohu.com.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import hy.sohu.com.app.login.view.LoginMobileActivity;
import hy.sohu.com.app.userguide.view.NewUserProfileEditActivity;

import java.time.Duration;
import java.util.List;

import localserver.Passport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.UserManager2;

/** Phone number and SMS code through the passport service sign a new user in and open the guide; an empty number is refused. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    private static LoginMobileActivity loginPage() {
        AppAFlow.agreedBefore();
        return (LoginMobileActivity) AppAFlow.follow(AppAFlow.launch());
    }

    @Test
    public void emptyNumberIsRefused() {
        LoginMobileActivity page = loginPage();
        ((CheckBox) page.findViewById(R.id.cb_login)).setChecked(true);
        page.findViewById(R.id.bt_login).performClick();
        // The app's toasts show a TipView, so the text is read from the toast's view.
        List<String> shown = AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView());
        assertTrue(shown.toString(), shown.contains(page.getString(R.string.login_phnum_empty)));
    }

    /** A tap on the page beside the form, while the other ways to log in show, brings the form back: the page stays. */
    @Test
    public void tapBesideTheFormKeepsThePage() {
        LoginMobileActivity page = loginPage();
        page.findViewById(R.id.flRoot).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(!page.isFinishing() && page.findViewById(R.id.bt_login).isShown());
    }

    @Test
    public void smsCodeSignsInAndOpensGuide() {
        String phone = "13900000002";
        LoginMobileActivity page = loginPage();
        ((EditText) page.findViewById(R.id.et_bind_phone)).setText(phone);
        ((CheckBox) page.findViewById(R.id.cb_login)).setChecked(true);
        page.findViewById(R.id.bt_login).performClick();
        AppAFlow.await(() -> Passport.lastCode(phone) != null);
        ((EditText) page.findViewById(R.id.et_login_vercode)).setText(Passport.lastCode(phone));
        assertTrue(AppAFlow.follow(page) instanceof NewUserProfileEditActivity);
        assertTrue(UserManager2.getInstance().isLoggedIn());
        assertNotNull(UserManager2.getInstance().getUserId());
    }
}
