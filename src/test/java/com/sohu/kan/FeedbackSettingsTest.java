package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sohu.kan.controllers.user.FeedbackActivity;

import java.util.List;

import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * B22: feedback from the settings goes to the feedback service with the contact given and closes
 * the page; feedback of blanks only is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SnsApplication.class)
public class FeedbackSettingsTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void feedbackIsSentBlankIsNot() {
        JsonObject me = KanSession.signIn("13600002201");
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(AppBFlow.app(), FeedbackActivity.class)).setup().get();

        ((EditText) page.findViewById(R.id.et_feedback)).setText("   ");
        page.findViewById(R.id.tvRight).performClick();
        AppBFlow.await(() -> true);
        assertEquals(0, feedbacks().size());
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.et_feedback)).setText("The map page is slow");
        ((EditText) page.findViewById(R.id.tv_feedback_tip)).setText("me@example.org");
        page.findViewById(R.id.tvRight).performClick();
        AppBFlow.await(page::isFinishing);
        assertEquals(1, feedbacks().size());
        assertEquals("The map page is slow", feedbacks().get(0).get("content").getAsString());
        assertEquals("me@example.org", feedbacks().get(0).get("contact").getAsString());
        assertEquals(me.get("userId").getAsString(), feedbacks().get(0).get("userId").getAsString());
    }

    private static List<JsonObject> feedbacks() {
        return LocalServers.kan().store.list("feedbacks");
    }
}
