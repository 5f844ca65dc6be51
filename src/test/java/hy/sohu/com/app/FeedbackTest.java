package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import hy.sohu.com.app.webview.view.CommonWebViewActivity;

import localserver.Envelope;
import localserver.LocalServers;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CircleRouter;

/**
 * The feedback link (sohuhy://w.sohu.com/feedback) asks the server for the Me-tab menu and
 * opens the page of its feedback row (feature 117) in the app's web page; while the menu has no
 * such row, nothing opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    /** The servers outlive the test: the menu rows it adds are removed. */
    @After
    public void clearMenu() {
        LocalServers.hy().store.removeIf("home_menu", r -> true);
    }

    @Test
    public void feedbackRowOpensItsPage() {
        MainActivity main = MiscFlow.signedIn("13500000053");
        LocalServers.hy().store.add("home_menu", Envelope.obj("group_id", 1, "group_title", "", "title", "设置",
                "intent", "sohuhy://w.sohu.com/settings", "feature_id", 108));
        CircleRouter.route(main, "sohuhy://w.sohu.com/feedback", null);
        long end = System.currentTimeMillis() + 2000;
        AppAFlow.await(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(main).getNextStartedActivity());

        String page = "https://h5.portal.example/in/feedback";
        LocalServers.hy().store.add("home_menu", Envelope.obj("group_id", 2, "group_title", "", "title", "意见反馈",
                "intent", page, "feature_id", 117));
        CircleRouter.route(main, "sohuhy://w.sohu.com/feedback", null);
        Intent started = AppAFlow.nextStarted(main);
        assertEquals(CommonWebViewActivity.class.getName(), started.getComponent().getClassName());
        CommonWebViewActivity web = (CommonWebViewActivity) AppAFlow.open(started);
        assertEquals(page, web.originalUrl);
    }
}
