/*
 * Robolectric tests drive a timeline feed's reaction button against local servers started once for
 * the class. Each test signs one user in, has them follow a poster, and creates that poster's
 * feed. It then launches into MainActivity and finds the operate view in the feed's row. Taps
 * repeat until the reaction popup shows. Synthetic touches then either pick the first reaction or
 * lift away from it, and the server's fastComments records for the feed are counted.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.MotionEvent;
import android.view.View;

import hy.sohu.com.app.common.widget.QuickCommentPopupWindow;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedOperateView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

import unnamed.TimelineFragment;

/**
 * A tap on a followed user's feed's reaction button in the timeline offers the reactions of the operation config
 * (which the cold-start work fetches); the one picked (app A's like) is kept by the server and counted on the row.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedLikeTest {
    @BeforeClass
    public static void servers() throws Exception {
        // Both tests share these servers, so each uses its own phone numbers and feed text.
        AppAFlow.startServers();
    }

    @Test
    public void likeFromTheTimeline() throws Exception {
        AppAFlow.loggedIn("13500003101", 90);
        FeedsFlow.follow("13500003101", "13500003102");
        String feedId = FeedsFlow.post("13500003102", "like this one");
        // A device names the app's process after its package; WorkManager runs no work (the operation config) without it.
        AppAFlow.app().getApplicationInfo().processName = AppAFlow.app().getPackageName();
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        CircleFlow.awaitText(page.recyclerView, "like this one");
        View row = AppAFlow.findText(page.recyclerView, "like this one");
        // Climbs from the matched text to the RecyclerView's direct child, so the later search
        // covers the whole row rather than the text's own subtree.
        while (row.getParent() != page.recyclerView) {
            row = (View) row.getParent();
        }
        HyFeedOperateView operate = FeedsFlow.find(row, HyFeedOperateView.class);
        // Tapped again until the reaction panel shows (the config arrives after the start).
        AppAFlow.await(() -> {
            operate.quickCommentIcon.performClick();
            // The loop ends only once the latest popup window is the reaction panel.
            return Shadows.shadowOf(main.getApplication()).getLatestPopupWindow() instanceof QuickCommentPopupWindow;
        });
        QuickCommentPopupWindow panel = (QuickCommentPopupWindow) Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        // The panel's list fills after it shows, so its first child's bounds are read only once
        // one exists.
        AppAFlow.await(() -> panel.getRecyclerView().getChildCount() > 0);
        View first = panel.getRecyclerView().getChildAt(0);
        // x is the first reaction's horizontal centre in the list's coordinates: left 0 and width
        // 48 give 24. A y of 1 keeps the touch just inside the list's top.
        float x = first.getLeft() + first.getWidth() / 2f;
        panel.getRecyclerView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        panel.getRecyclerView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
        // The row's count text reads "1" once the pick is counted; exactly one fastComments record
        // then proves the server kept it.
        AppAFlow.await(() -> operate.commentText.getText().toString().equals("1"));
        assertEquals(1, FeedsFlow.records("fastComments", "feedId", feedId).size());
    }

    /** A finger that lifts below the reaction panel picks no reaction: nothing is sent and the panel stays. */
    @Test
    public void liftOutsideThePanelPicksNothing() throws Exception {
        AppAFlow.loggedIn("13500003105", 90);
        FeedsFlow.follow("13500003105", "13500003106");
        String feedId = FeedsFlow.post("13500003106", "lift away");
        AppAFlow.app().getApplicationInfo().processName = AppAFlow.app().getPackageName();
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        CircleFlow.awaitText(page.recyclerView, "lift away");
        View row = AppAFlow.findText(page.recyclerView, "lift away");
        while (row.getParent() != page.recyclerView) {
            row = (View) row.getParent();
        }
        HyFeedOperateView operate = FeedsFlow.find(row, HyFeedOperateView.class);
        AppAFlow.await(() -> {
            operate.quickCommentIcon.performClick();
            return Shadows.shadowOf(main.getApplication()).getLatestPopupWindow() instanceof QuickCommentPopupWindow;
        });
        QuickCommentPopupWindow panel = (QuickCommentPopupWindow) Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        AppAFlow.await(() -> panel.getRecyclerView().getChildCount() > 0);
        View first = panel.getRecyclerView().getChildAt(0);
        float x = first.getLeft() + first.getWidth() / 2f;
        // This is 200 pixels past the list's height, so the lift lands below the panel.
        float below = panel.getRecyclerView().getHeight() + 200;
        panel.getRecyclerView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        panel.getRecyclerView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, below, 0));
        // With no change to wait for, the main looper is idled and the thread slept 50 times at 20
        // ms each. That gives about one second for any pick to be sent before checking that none
        // was.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(0, FeedsFlow.records("fastComments", "feedId", feedId).size());
        assertTrue(panel.isShowing());
    }
}
