package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import hy.sohu.com.app.login.view.LoginFeedbackActivity;
import hy.sohu.com.app.login.view.LoginMobileActivity;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login page's "can't log in" link opens the login appeal page; the native feedback page opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginFeedbackTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void loginErrorLinkOpensAppeal() {
        AppAFlow.agreedBefore();
        LoginMobileActivity page = (LoginMobileActivity) AppAFlow.follow(AppAFlow.launch());
        TextView link = page.findViewById(R.id.tv_login_error);
        assertTrue(link.isShown() && link.getWidth() > 0 && link.getText().length() > 0);
        link.performClick();
        Intent appeal = AppAFlow.nextStarted(page);
        assertTrue(appeal.toUri(0), appeal.toUri(0).contains("login-feedback"));
        assertTrue(AppAFlow.open(new Intent(page, LoginFeedbackActivity.class)) instanceof LoginFeedbackActivity);
    }

    /** The appeal lists the server's questions and can be sent only with one picked; the server keeps the one sent. */
    @Test
    public void appealIsSentWithThePickedQuestion() {
        Store store = LocalServers.hy().store;
        store.add("loginQuestions", Envelope.obj("id", "q7", "content", "收不到验证码"));
        AppAFlow.agreedBefore();
        LoginFeedbackActivity page = (LoginFeedbackActivity) AppAFlow.open(new Intent(AppAFlow.app(), LoginFeedbackActivity.class));
        View decor = page.getWindow().getDecorView();
        AppAFlow.await(() -> AppAFlow.findText(decor, "收不到验证码") != null);
        View submit = page.findViewById(R.id.btn_submit);
        assertFalse(submit.isEnabled());
        ((View) AppAFlow.findText(decor, "收不到验证码").getParent()).findViewById(R.id.img_select).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        AppAFlow.await(() -> !store.list("loginFeedbacks").isEmpty());
        assertEquals("q7", store.list("loginFeedbacks").get(0).get("id").getAsString());
        // The app takes the answer: it says the feedback was received.
        AppAFlow.dialog(page, unnamed.CommonDialog.class);
    }
}
