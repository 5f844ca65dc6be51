/*
 * Runs the new-user guide end to end under Robolectric and checks the server store after each
 * step. profileThenTags signs up through the login screens, fills the profile page, skips page 2,
 * then relaunches into the tag cloud and skips it. It watches guideStep on the stored user go 1,
 * then 3. pickedTagsOpenTheQuestionPage starts at step 1 and checks the tag cloud's next button,
 * its alpha and the question URL built from the picked tags. Both tests share the two interest
 * tags seeded in servers.
 */
package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.framework.MainTabActivity;
import com.sohu.kan.login.LoginActivity;
import com.sohu.kan.userguide.CloudTagActivity;
import com.sohu.kan.userguide.NewUserProfileEditActivity;

import localserver.Envelope;
import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The new-user guide: after the first login the user sets a nickname, a gender and an avatar,
 * skips page 2 and reaches the main screen; the next launch goes on with the tag cloud, whose skip
 * ends the guide.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class NewUserGuideTest {
    /**
     * The phone signs up as a new account, which is why the login leads into the guide.
     */
    private static final String PHONE = "13900000003";

    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
        // Seeded once for the class. Their ids t1 and t2 are the ones the question URL of the
        // second test carries.
        LocalServers.kan().store.add("interestTags", Envelope.obj("id", "t1", "name", "旅行"));
        LocalServers.kan().store.add("interestTags", Envelope.obj("id", "t2", "name", "摄影"));
    }

    @Test
    public void profileThenTags() throws Exception {
        LoginActivity login = (LoginActivity) AppBFlow.follow(AppBFlow.launch());
        AppBStartSteps.submitCode(login, AppBStartSteps.requestCode(login, PHONE));
        // The first login of a new account opens the profile page of the guide rather than the
        // main tabs.
        NewUserProfileEditActivity guide = (NewUserProfileEditActivity) AppBFlow.follow(login);

        ((EditText) guide.findViewById(R.id.et_nickname)).setText("小明");
        guide.findViewById(R.id.btn_male).performClick();
        AppBStartSteps.pickAvatar(guide);
        // Next turns enabled only after the nickname, gender and avatar are set, and the avatar
        // upload answers later, so the test waits for it.
        AppBFlow.await(() -> guide.findViewById(R.id.img_next).isEnabled());
        guide.findViewById(R.id.img_next).performClick();
        AppBFlow.await(() -> guide.findViewById(R.id.jump).getVisibility() == View.VISIBLE);
        JsonObject me = LocalServers.kan().store.user(Global.getPassportId());
        assertEquals("小明", me.get("userName").getAsString());
        assertTrue(me.get("avatar").getAsString().startsWith(LocalServers.kan().url()));
        // Finishing the profile page moves the stored guide step to 1.
        AppBFlow.await(() -> me.has("guideStep") && me.get("guideStep").getAsInt() == 1);

        guide.findViewById(R.id.jump).performClick();
        AppBFlow.followTo(guide, MainTabActivity.class);

        // A relaunch at step 1 goes on with the tag cloud rather than the main tabs.
        CloudTagActivity tags = AppBFlow.followTo(AppBFlow.launch(), CloudTagActivity.class);
        AppBFlow.await(() -> AppBFlow.visibleTexts(tags.getWindow().getDecorView()).contains("旅行"));
        tags.findViewById(R.id.jump).performClick();
        AppBFlow.followTo(tags, MainTabActivity.class);
        // Skipping the tag cloud sets the step to 3, the end of the guide.
        AppBFlow.await(() -> me.get("guideStep").getAsInt() == 3);
    }

    /** The tag cloud's next asks for a tag first; the tags picked (in the order picked) go to the question page, and the guide moves to step 2. */
    @Test
    public void pickedTagsOpenTheQuestionPage() {
        JsonObject me = KanSession.signIn("13900000013");
        // Starting at step 1 makes the launch open the tag cloud directly.
        me.addProperty("guideStep", 1);
        LocalServers.kan().store.add("interestGuide", Envelope.obj("questionUrl", LocalServers.kan().url() + "/h5/question"));
        CloudTagActivity tags = AppBFlow.followTo(AppBFlow.launch(), CloudTagActivity.class);
        View root = tags.getWindow().getDecorView();
        AppBFlow.await(() -> AppBFlow.visibleTexts(root).contains("摄影"));
        View next = tags.findViewById(R.id.img_next);
        // With no tag picked, next shows a toast and opens nothing.
        next.performClick();
        AppBFlow.await(() -> AppBFlow.toastTexts().contains("请先选择标签"));
        AppBFlow.clickText(root, "旅行");
        // Picking one tag lifts next to full alpha; 0.3 below is its look with no tag picked.
        assertEquals(1.0f, next.getAlpha(), 0f);
        AppBFlow.clickText(root, "旅行");
        assertEquals(0.3f, next.getAlpha(), 0f);
        AppBFlow.clickText(root, "摄影");
        // The picks end as t2 then t1, so the URL lists the tags in that order, not the order of
        // their ids.
        AppBFlow.clickText(root, "旅行");
        next.performClick();
        android.content.Intent page = AppBFlow.nextStarted(tags);
        assertEquals(LocalServers.kan().url() + "/h5/question?tag=t2,t1", page.getStringExtra("url"));
        // Opening the question page moves the guide step to 2.
        AppBFlow.await(() -> me.get("guideStep").getAsInt() == 2);
    }
}
