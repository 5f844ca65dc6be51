/*
 * Tests the login appeal path against the local servers, which start once per class and keep their
 * store across tests. The login page's link starts an intent naming the appeal. The native
 * feedback page lists questions seeded in the store, enables submit only once one is picked, and
 * the sent feedback lands in the store. The third test makes the device-id route fail so the page
 * shows its error view, then puts the route back before tapping retry.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import hy.sohu.com.app.login.view.LoginFeedbackActivity;
import hy.sohu.com.app.login.view.LoginMobileActivity;

import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.Map;

import localserver.Envelope;
import localserver.LocalServer;
import localserver.LocalServers;
import localserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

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
        // The intent's URI is the assertion message, so a failure shows where the link pointed.
        assertTrue(appeal.toUri(0), appeal.toUri(0).contains("login-feedback"));
        // The native page is opened from an intent of its own, not from the link's intent.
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
        // Submit stays off while no question is picked; tapping the row's select image beside the
        // text turns it on.
        assertFalse(submit.isEnabled());
        ((View) AppAFlow.findText(decor, "收不到验证码").getParent()).findViewById(R.id.img_select).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        // The send is asynchronous, so the test waits for the stored feedback before reading its
        // id.
        AppAFlow.await(() -> !store.list("loginFeedbacks").isEmpty());
        assertEquals("q7", store.list("loginFeedbacks").get(0).get("id").getAsString());
        // The app takes the answer: it says the feedback was received.
        AppAFlow.dialog(page, unnamed.CommonDialog.class);
    }

    /** When the device's id can't be had, the appeal shows the error page; its retry button lists the questions. */
    @Test
    public void failedIdShowsRetry() {
        LocalServers.hy().store.add("loginQuestions", Envelope.obj("id", "q8", "content", "账号被冻结"));
        String path = "/330000/v7/userapi/cid/create";
        // The current handler is read from the server's private routes map so it can be put back
        // afterwards; otherwise later tests in this JVM would keep getting the error.
        LocalServer.Handler create = ReflectionHelpers.<Map<String, LocalServer.Handler>>getField(LocalServers.hy(), "routes").get(path);
        LocalServers.hy().route(path, c -> Envelope.hyError(500000, "busy"));
        LoginFeedbackActivity page;
        try {
            AppAFlow.agreedBefore();
            page = (LoginFeedbackActivity) AppAFlow.open(new Intent(AppAFlow.app(), LoginFeedbackActivity.class));
            HyBlankPage blank = page.findViewById(R.id.v_loading_view);
            AppAFlow.await(() -> blank.isShown() && page.findViewById(R.id.net_button).isShown());
        } finally {
            // Restored in finally, and before the retry tap, so the retry reaches the working
            // handler and the questions can load.
            LocalServers.hy().route(path, create);
        }
        page.findViewById(R.id.net_button).performClick();
        AppAFlow.await(() -> AppAFlow.findText(page.getWindow().getDecorView(), "账号被冻结") != null);
    }
}
