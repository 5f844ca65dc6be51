package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;

import hy.sohu.com.app.profilesettings.view.ProfileIntroduceActivity;

import localserver.LocalServers;
import localserver.Passport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/**
 * A47: the profile-edit link (sohuhy://w.sohu.com/personalInfoEdit?type=intro) opens the
 * introduction editor; the text saved there becomes the user's description on the server, and
 * the page says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void savesTheIntroduction() {
        ShadowChoreographer.setPaused(true);
        JsonObject me = LocalServers.hy().store.user(Passport.addAccount("13500000471", null));
        MainActivity main = MiscFlow.signedIn("13500000471");

        ProfileIntroduceActivity edit = (ProfileIntroduceActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/personalInfoEdit?type=intro");
        // Over the introduction's 100 characters: the counter shows -1, and saving sends nothing.
        ((EditText) edit.findViewById(R.id.et_input)).setText("x".repeat(101));
        assertTrue(AppAFlow.visibleTexts(edit.getWindow().getDecorView()).contains("-1"));
        edit.findViewById(R.id.navRightNormalButton).performClick();
        FeedsFlow.later();
        assertFalse(me.has("description"));
        ((EditText) edit.findViewById(R.id.et_input)).setText("likes long walks");
        edit.findViewById(R.id.navRightNormalButton).performClick();

        AppAFlow.await(() -> me.has("description"));
        assertEquals("likes long walks", me.get("description").getAsString());
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null
                && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("修改成功"));
    }
}
