package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsBrowser;
import com.sohu.kan.controllers.answerpage.AnswerPageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A link of the app's scheme that reaches the browser entry (from another app or a
 * notification) is handed to the protocol router, which opens the page it names; a link of
 * another scheme is dropped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class UrlSchemeBridgeTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void appLinkOpensItsPageOtherSchemeIsDropped() {
        KanSession.signIn("13600002801");
        SnsApplication.setIsAppShow(true);

        Activity other = browse("https://www.example.org/answerPage/");
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());

        Activity browser = browse("sns://answerPage/");
        Intent next = AppBFlow.nextStarted(browser);
        assertEquals(AnswerPageActivity.class.getName(), next.getComponent().getClassName());
    }

    private static Activity browse(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(AppBFlow.app(), SnsBrowser.class);
        return Robolectric.buildActivity(SnsBrowser.class, intent).create().get();
    }
}
