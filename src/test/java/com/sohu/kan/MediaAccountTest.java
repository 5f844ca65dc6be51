package com.sohu.kan;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.Store;

import officialaccounts.activity.AccountStatusActivity;
import officialaccounts.activity.ApplyActivity;
import officialaccounts.activity.DispatchActivity;
import officialaccounts.activity.SohuAccountManagerActivity;
import officialaccounts.util.InfoBuilder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * B23: the media-account entry asks the server for the user's application: none leads to the
 * apply form, one in review to its status page, an open account to its manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SnsApplication.class)
public class MediaAccountTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void entryFollowsTheApplication() {
        JsonObject me = KanSession.signIn("13600002301");
        Store store = LocalServers.kan().store;

        Intent apply = AppBFlow.nextStarted(dispatch());
        assertEquals(ApplyActivity.class.getName(), apply.getComponent().getClassName());

        store.add("mpApplications", Envelope.obj("userId", me.get("userId"), "status", 0, "reason", "", "name", "Daily Notes"));
        Intent status = AppBFlow.nextStarted(dispatch());
        assertEquals(AccountStatusActivity.class.getName(), status.getComponent().getClassName());
        assertEquals(0, status.getIntExtra("account_status", -1));

        store.removeIf("mpApplications", a -> true);
        store.add("mpApplications", Envelope.obj("userId", me.get("userId"), "status", 1, "reason", "", "name", "Daily Notes"));
        Intent manager = AppBFlow.nextStarted(dispatch());
        assertEquals(SohuAccountManagerActivity.class.getName(), manager.getComponent().getClassName());
    }

    @Test
    public void userInfoFormNamesItsMistake() {
        KanSession.signIn("13600002302");
        ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class,
                new Intent(AppBFlow.app(), ApplyActivity.class).putExtra("redirectIndex", 1)).setup().get();
        AppBFlow.await(() -> apply.findViewById(R.id.edit_user_name) != null);
        type(apply, R.id.edit_user_name, "Li Lei");
        type(apply, R.id.edit_user_identity, "1101");
        type(apply, R.id.edit_user_mobile, "13600002302");
        type(apply, R.id.edit_user_mail, "li@example.org");
        apply.findViewById(R.id.btn_submit).performClick();
        assertEquals("身份证号格式不正确", ((TextView) apply.findViewById(R.id.tv_err_userinfo)).getText().toString());
        assertEquals(1, apply.getPage());

        type(apply, R.id.edit_user_identity, "11010119900307123X");
        apply.findViewById(R.id.btn_submit).performClick();
        assertEquals(2, apply.getPage());
        assertEquals("11010119900307123X", InfoBuilder.getInstance().getUserIdentity());
        InfoBuilder.clear();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Activity dispatch() {
        return Robolectric.buildActivity(DispatchActivity.class, new Intent(AppBFlow.app(), DispatchActivity.class)).setup().get();
    }
}
