package com.sohu.kan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.TokenActivity;
import com.sohu.kan.login.LoginActivity;

import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A session the server no longer knows: the start's first signed-in request is answered
 * "token failed", the token screen holds the user on its one-button dialog, and the button signs
 * out to the login page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class TokenExpiryTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void expiredTokenSignsOut() {
        KanSession.signIn("13900000008");
        LocalServers.kan().store.user(Global.getPassportId()).addProperty("guideStep", 3);
        Global.getNewsUserInfo().token = "expired";
        MainActivity launch = AppBFlow.launch();
        Activity token = AppBFlow.followTo(launch, TokenActivity.class);
        AppBFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppBFlow.visibleTexts(dialog.getWindow().getDecorView()).contains(token.getString(R.string.sns_token_failed)));
        dialog.findViewById(R.id.dialog_right_btn).performClick();
        AppBFlow.followTo(token, LoginActivity.class);
        assertFalse(Global.isLoginSns());
    }
}
