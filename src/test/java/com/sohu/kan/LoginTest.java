/*
 * Drives the login page against the local server. Code requests and submits go through
 * AppBStartSteps. Results are read from Global, from the server's store collections and from the
 * activities each step opens. One test swaps the /sapi/jf/code route for a 500 reply and restores
 * the saved handler in finally. Other tests cover the image code that a number's third request
 * needs, the login feedback page online and offline, the square reached by an sns link, and a
 * banned device's appeal.
 */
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
 * Login by phone and SMS code against the passport stand-in: a wrong code is refused with
 * the app's own message and leaves the user on the login page; the right one signs in and opens
 * the new-user guide; a number's third code in ten minutes needs the image code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class LoginTest {
    /**
     * Used only by phoneAndCode. Each other test uses its own numbers, so code counts and accounts
     * kept per number do not mix between tests.
     */
    private static final String PHONE = "13900000002";

    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void phoneAndCode() {
        LoginActivity login = (LoginActivity) AppBFlow.follow(AppBFlow.launch());
        // requestCode returns the code the server sent, so the test knows the right code and can
        // choose one that differs from it.
        String code = AppBStartSteps.requestCode(login, PHONE);

        // The wrong code is whichever of two fixed values differs from the real one, so it never
        // matches: a sent 000000 gives 111111, and anything else gives 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        AppBStartSteps.submitCode(login, wrong);
        AppBFlow.await(() -> AppBFlow.toastTexts().contains("验证码有误"));
        // A refused code leaves no session and keeps submit enabled, so the user can retry on the
        // same page.
        assertFalse(Global.isLoginSns());
        assertTrue(login.findViewById(R.id.submit).isEnabled());

        AppBStartSteps.submitCode(login, code);
        Activity next = AppBFlow.follow(login);
        assertTrue(next instanceof NewUserProfileEditActivity);
        assertTrue(Global.isLoginSns());
        // The passport id signed in must belong to the account of the number that was typed.
        assertEquals(Passport.account(Global.getPassportId()).mobile, PHONE);
    }

    /**
     * The passport answers the script challenge with a status other than 200: the login button can be tapped again,
     * and then signs in.
     */
    @Test
    public void refusedScriptChallengeLetsLoginAgain() {
        String path = "/sapi/jf/code";
        // The current handler is read by reflection from the server's private routes map, so it
        // can be put back after the override.
        java.util.Map<String, localserver.LocalServer.Handler> routes =
                org.robolectric.util.ReflectionHelpers.getField(localserver.LocalServers.kan(), "routes");
        localserver.LocalServer.Handler challenge = routes.get(path);
        LoginActivity login = (LoginActivity) AppBFlow.follow(AppBFlow.launch());
        String code = AppBStartSteps.requestCode(login, "13900000010");
        java.util.concurrent.atomic.AtomicBoolean refused = new java.util.concurrent.atomic.AtomicBoolean();
        // From here on, the challenge answers with a 500 passport error, and refused records that
        // the app reached it.
        localserver.LocalServers.kan().route(path, c -> {
            refused.set(true);
            return localserver.Envelope.passportError(500, "busy");
        });
        try {
            ((android.widget.EditText) login.findViewById(R.id.et_bind_code)).setText(code);
            login.findViewById(R.id.submit).performClick();
            // Waits for two things: that the failing call was made, and that the button came back
            // enabled after it.
            AppBFlow.await(() -> refused.get() && login.findViewById(R.id.submit).isEnabled());
        } finally {
            // Restoring the handler in finally means a failed wait cannot leave the 500 route in
            // place for later steps or tests.
            localserver.LocalServers.kan().route(path, challenge);
        }
        assertFalse(Global.isLoginSns());

        // With the normal route back, submitting the same code again now signs in.
        AppBStartSteps.submitCode(login, code);
        assertTrue(AppBFlow.follow(login) instanceof NewUserProfileEditActivity);
        assertTrue(Global.isLoginSns());
    }

    /**
     * A number's third code within ten minutes asks for the image code: its picture shows, a wrong image code is refused
     * with the app's message and a new picture, and the right one sends the code.
     */
    @Test
    public void thirdCodeAsksForTheImageCode() {
        localserver.Store store = localserver.LocalServers.kan().store;
        LoginActivity login = (LoginActivity) AppBFlow.follow(AppBFlow.launch());
        AppBStartSteps.requestCode(login, "13900000008");
        // requestCode already sent the first code, so this loop asks for the second and the third.
        // On each pass the wait checks that the server's count for this number has reached sent.
        for (int sent = 2; sent <= 3; sent++) {
            // The user waits for the minute before another code may be asked for.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
            login.findViewById(R.id.tv_bind_get_code).performClick();
            // The lambda needs an effectively final copy of the loop variable.
            int asked = sent;
            AppBFlow.await(() -> store.list("codeSends").stream().filter(r -> r.get("mobile").getAsString().equals("13900000008")).count() == asked);
        }
        android.widget.ImageView picture = login.findViewById(R.id.iv_bind_image_code);
        // After the third request, the image-code row shows, its picture has loaded, and the
        // server has made exactly one captcha.
        AppBFlow.await(() -> login.findViewById(R.id.rl_bind_image_code).getVisibility() == android.view.View.VISIBLE
                && picture.getDrawable() != null && store.list("captchas").size() == 1);
        android.widget.EditText imageCode = login.findViewById(R.id.et_bind_image_code);
        // 0000 is refused in this run. The refusal makes the server issue a second captcha, which
        // the wait below counts.
        imageCode.setText("0000");
        login.findViewById(R.id.tv_bind_get_code).performClick();
        AppBFlow.await(() -> AppBFlow.toastTexts().contains(login.getString(R.string.sns_wallet_bind_phone_img_code_error))
                && store.list("captchas").size() == 2);
        // The right answer is the code of the newest captcha, at index 1, read from the server's
        // store.
        imageCode.setText(store.list("captchas").get(1).get("code").getAsString());
        login.findViewById(R.id.tv_bind_get_code).performClick();
        // The code is sent: the wait for the next one starts.
        android.widget.TextView getCode = login.findViewById(R.id.tv_bind_get_code);
        AppBFlow.await(() -> getCode.getText().toString().endsWith("s后重新获取"));
    }

    /**
     * Login feedback ("登录遇到问题？" on the login page) lists the server's questions; the one chosen
     * goes back with the number typed. The answer's dialog opens the dialer with the service number,
     * or goes back to the login page.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void loginFeedbackSendsTheChosenQuestion() {
        localserver.Store store = localserver.LocalServers.kan().store;
        store.add("loginQuestions", localserver.Envelope.obj("id", "q1", "content", "No code arrives"));
        store.add("loginQuestions", localserver.Envelope.obj("id", "q2", "content", "The code is refused"));
        LoginActivity login = (LoginActivity) AppBFlow.follow(AppBFlow.launch());
        ((android.widget.EditText) login.findViewById(R.id.et_bind_phone)).setText("13900000007");
        AppBFlow.clickText(login.getWindow().getDecorView(), "登录遇到问题？");
        Activity page = AppBFlow.follow(login);
        android.support.v7.widget.RecyclerView list = page.findViewById(R.id.recyclerView);
        // The question must be in the list before rows are bound and clicked.
        AppBFlow.await(() -> AppBFlow.rowTexts(list).contains("The code is refused"));
        android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> adapter =
                (android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder>) list.getAdapter();
        // Each row is bound into a fresh view holder, and the row whose text matches is clicked,
        // so the choice depends on the text rather than the position.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            if (AppBFlow.visibleTexts(row.itemView.findViewById(R.id.rl_item_root)).contains("The code is refused")) {
                row.itemView.findViewById(R.id.rl_item_root).performClick();
            }
        }
        page.findViewById(R.id.btn_submit).performClick();
        AppBFlow.await(() -> !store.list("loginFeedbacks").isEmpty());
        // The feedback carries the chosen question's id, q2, and the number typed on the login
        // page as userInfo.
        assertEquals("q2", store.list("loginFeedbacks").get(0).get("id").getAsString());
        assertEquals("13900000007", store.list("loginFeedbacks").get(0).get("userInfo").getAsString());

        // The answer's dialog follows the submit; its contact button starts a dial intent with the
        // service number.
        AppBFlow.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        AppBFlow.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "联系客服");
        android.content.Intent dial = AppBFlow.nextStarted(page);
        assertEquals(android.content.Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-55501234", String.valueOf(dial.getData()));

        // A second submit sends a second feedback and shows the dialog again; this time its back
        // button closes the feedback page.
        page.findViewById(R.id.btn_submit).performClick();
        AppBFlow.await(() -> store.list("loginFeedbacks").size() == 2);
        AppBFlow.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        AppBFlow.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "返回登录页");
        assertTrue(page.isFinishing());
    }

    /** Login feedback opened without network shows its error; its retry button, once online, lists the questions. */
    @Test
    public void loginFeedbackRetriesAfterNoNetwork() {
        localserver.LocalServers.kan().store.add("loginQuestions", localserver.Envelope.obj("id", "q3", "content", "The page hangs"));
        LoginActivity login = (LoginActivity) AppBFlow.follow(AppBFlow.launch());
        // Going offline before the page opens makes its first load fail, so the error layout
        // shows.
        AppBFlow.offline();
        AppBFlow.clickText(login.getWindow().getDecorView(), "登录遇到问题？");
        Activity page = AppBFlow.follow(login);
        AppBFlow.await(() -> page.findViewById(R.id.layout_net_error).getVisibility() == android.view.View.VISIBLE);
        AppBFlow.onWifi();
        // Retrying with the network back loads the list, hides the error and shows the submit
        // button.
        page.findViewById(R.id.layout_net_error_button).performClick();
        android.support.v7.widget.RecyclerView list = page.findViewById(R.id.recyclerView);
        AppBFlow.await(() -> AppBFlow.rowTexts(list).contains("The page hangs"));
        assertEquals(android.view.View.GONE, page.findViewById(R.id.layout_net_error).getVisibility());
        assertTrue(page.findViewById(R.id.btn_submit).isShown());
    }

    /** The square (sns://playgroundAfterLogin/open/) shows what everyone posted. */
    @Test
    public void squareShowsEveryonesPosts() {
        FeedsServer.device();
        KanSession.signIn("13900000004");
        // The post comes from another user, so the square is showing someone else's post and not
        // only the signed-in user's own.
        FeedsServer.post(KanSession.other("13900000005"), "sunrise over the square");
        SnsApplication.setIsAppShow(true);
        android.content.Intent link = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("sns://playgroundAfterLogin/open/"))
                .setClass(AppBFlow.app(), com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsBrowser.class);
        // The browser activity is only created; followTo then waits for the square page that the
        // link leads to.
        Activity browser = org.robolectric.Robolectric.buildActivity(
                com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsBrowser.class, link).create().get();
        Activity square = AppBFlow.followTo(browser, com.sohu.kan.controllers.squarelogin.SquareLoginActivity.class);
        // The rows are in the ListView inside the pull-to-refresh wrapper.
        android.widget.ListView list = ((com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView)
                square.findViewById(R.id.square_login_pulltorefreshView)).getRefreshableView();
        AppBFlow.await(() -> AppBFlow.rowTexts(list).contains("sunrise over the square"));
    }

    /** A banned device appeals with its reason; the banned page then shows the appeal waiting. */
    @Test
    public void bannedDeviceAppeals() {
        KanSession.signIn("13900000003");
        // A plain host activity starts the banned page through ActivityModel.
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        com.sohu.kan.bussinessmodels.models.ActivityModel.toCidBannedActivity(host);
        Activity banned = AppBFlow.follow(host);
        android.widget.TextView submit = banned.findViewById(R.id.submit);
        AppBFlow.await(() -> "申请解封".contentEquals(submit.getText()) && submit.isEnabled());
        assertEquals(banned.getString(R.string.user_agreement), ((android.widget.TextView) banned.findViewById(R.id.showProtocol)).getText().toString());
        submit.performClick();
        Activity form = AppBFlow.follow(banned);
        ((android.widget.EditText) form.findViewById(R.id.feedbackInput)).setText("I did nothing wrong");
        ((android.widget.EditText) form.findViewById(R.id.feedbackTip)).setText("me@example.org");
        AppBFlow.clickText(form.getWindow().getDecorView(), "提交");
        // After submitting, the flow comes back to a CidBannedActivity, whose button now shows the
        // waiting state.
        Activity again = AppBFlow.followTo(form, com.sohu.kan.cid_banned.CidBannedActivity.class);
        AppBFlow.await(() -> "审核中".contentEquals(((android.widget.TextView) again.findViewById(R.id.submit)).getText()));
        // The stored appeal keeps the reason exactly as it was typed.
        assertEquals("I did nothing wrong", localserver.LocalServers.kan().store.list("appeals").get(0).get("message").getAsString());
    }
}
