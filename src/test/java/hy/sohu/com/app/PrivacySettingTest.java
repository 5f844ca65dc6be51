package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;

import hy.sohu.com.app.home.view.PrivacySelectActivity;
import hy.sohu.com.app.home.view.PrivacySettingActivity;

import java.util.List;

import localserver.LocalServers;
import localserver.Passport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.UserManager2;

/**
 * A50: the privacy link shows the settings the server keeps; choosing who may comment on the
 * select page is sent to the server and the settings row shows the new choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h4000dp")
public class PrivacySettingTest {
    private static final String COMMENT = "评论我的动态";

    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void commentScopeIsKeptAndShown() {
        MainActivity main = MiscFlow.signedIn("13500000050");
        JsonObject user = LocalServers.hy().store.user(Passport.passportOf(UserManager2.getInstance().getToken()));
        PrivacySettingActivity privacy = (PrivacySettingActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/privacySetting");
        assertEquals("所有人", valueOf(privacy, COMMENT));

        MiscFlow.tapRow(privacy, COMMENT);
        PrivacySelectActivity select = (PrivacySelectActivity) AppAFlow.follow(privacy);
        List<String> options = AppAFlow.visibleTexts(select.getWindow().getDecorView());
        assertTrue(options.toString(), options.containsAll(List.of("所有人", "我的粉丝", "我关注的人")));
        MiscFlow.tapRow(select, "我关注的人");
        AppAFlow.await(() -> user.has("privacy") && user.getAsJsonObject("privacy").has("canComm"));
        assertEquals(1, user.getAsJsonObject("privacy").get("canComm").getAsInt());
        AppAFlow.await(() -> "我关注的人".equals(valueOf(privacy, COMMENT)));

        // The privacy link opens nothing when it was followed less than 0.5 s before.
        MiscFlow.settleTaps();
        PrivacySettingActivity reopened = (PrivacySettingActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/privacySetting");
        assertEquals("我关注的人", valueOf(reopened, COMMENT));
    }

    /** The right-hand text of the settings row with this title, once the rows are shown. */
    private static String valueOf(Activity page, String title) {
        AppAFlow.await(() -> AppAFlow.findText(page.getWindow().getDecorView(), title) != null);
        List<String> texts = AppAFlow.visibleTexts(page.getWindow().getDecorView());
        return texts.get(texts.indexOf(title) + 1);
    }
}
