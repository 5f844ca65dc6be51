/*
 * Tests of the friend circle page, run under Robolectric against the local servers, with circles
 * and links put straight into the server's store. Each test links circles with the `link` helper,
 * where status 1 reads as a pending request and status 2 as a friend circle, judging by what the
 * page then shows. Then it opens the page by its link and checks the texts shown, the store after
 * a tap, and the limit of 20.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import hy.sohu.com.app.circle.view.friendcircle.FriendCircleDetailActivity;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;

import localserver.Envelope;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A circle's friend circle page lists its friend circles and the requests of others; its master
 * accepts one, which fills the circle's 20 places: the page then lets no more be added.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendCircleDetailTest {
    /**
     * The servers start once per class and outlive each test, so their store carries data from one
     * test to the next.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Before
    public void noCircles() {
        // Earlier tests' circles and links are cleared first, so that the place counts the page
        // shows start from this test's links alone.
        CircleFlow.noCircles();
        CircleFlow.store().removeIf("friend_circles", link -> true);
    }

    @Test
    public void masterAcceptsRequest() {
        String me = CircleFlow.userId("13500000241");
        String other = CircleFlow.userId("13500000242");
        String hiking = CircleFlow.addCircle("Hiking", me);
        String chess = CircleFlow.addCircle("Chess", other);
        String go = CircleFlow.addCircle("Go", other);
        String tennis = CircleFlow.addCircle("Tennis", other);
        // Go and Tennis plus the 17 clubs give 2 + 17 = 19 links from Hiking, which the page shows
        // as 19/20.
        link(hiking, go, 2);
        link(hiking, tennis, 1);
        for (int i = 1; i <= 17; i++) {
            link(hiking, CircleFlow.addCircle("Club " + i, other), 2);
        }
        // The only link into Hiking; it is the request whose text the page shows.
        link(chess, hiking, 1);
        MainActivity main = MiscFlow.signedIn("13500000241");
        FriendCircleDetailActivity page = (FriendCircleDetailActivity) MiscFlow.route(main,
                "sohuhy://w.sohu.com/friendCircle?circleId=" + hiking + "&circleName=Hiking");
        View root = page.getWindow().getDecorView();
        CircleFlow.awaitText(root, "\"Chess\"的圈主想与您的圈子结为友情圈");
        CircleFlow.awaitText(root, "Go");
        CircleFlow.awaitText(root, "Tennis");
        CircleFlow.awaitText(root, "19/20");

        MiscFlow.settleTaps();
        root.findViewById(R.id.btn_accept).performClick();
        // The page reloads: Chess joins the friend circles (its row is below the screen), the request is gone.
        CircleFlow.awaitText(root, "20/20");
        assertNull(AppAFlow.findText(root, "\"Chess\"的圈主想与您的圈子结为友情圈"));
        // The count is 2: the Chess link, now at status 2, and the Hiking to Go link. The Tennis
        // link, at status 1, matches neither test.
        assertEquals(2, CircleFlow.store().list("friend_circles").stream()
                .filter(l -> l.get("from").getAsString().equals(chess) && l.get("status").getAsInt() == 2
                        || l.get("to").getAsString().equals(go) && l.get("status").getAsInt() == 2).count());

        MiscFlow.settleTaps();
        // With all 20 places taken, the add row shows a toast and starts no page.
        CircleFlow.clickItem(root, "添加");
        assertTrue(AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("您的友情圈数量已达20个"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /** A request that comes after the last one was answered shows when the page is pulled down. */
    @Test
    public void laterRequestShowsOnRefresh() {
        String me = CircleFlow.userId("13500000243");
        String other = CircleFlow.userId("13500000244");
        String hiking = CircleFlow.addCircle("Hiking", me);
        link(hiking, CircleFlow.addCircle("Go", other), 2);
        link(CircleFlow.addCircle("Chess", other), hiking, 1);
        MainActivity main = MiscFlow.signedIn("13500000243");
        FriendCircleDetailActivity page = (FriendCircleDetailActivity) MiscFlow.route(main,
                "sohuhy://w.sohu.com/friendCircle?circleId=" + hiking + "&circleName=Hiking");
        View root = page.getWindow().getDecorView();
        CircleFlow.awaitText(root, "\"Chess\"的圈主想与您的圈子结为友情圈");
        MiscFlow.settleTaps();
        root.findViewById(R.id.btn_accept).performClick();
        // Go and the accepted Chess make 2 of 20.
        CircleFlow.awaitText(root, "2/20");

        // This request is stored after the page has loaded, so only the refresh below can show it.
        link(CircleFlow.addCircle("Checkers", other), hiking, 1);
        // As a pull on the list does.
        ((HyRecyclerView) page.findViewById(R.id.rv_friend_circle)).autoRefresh();
        CircleFlow.awaitText(root, "\"Checkers\"的圈主想与您的圈子结为友情圈");
    }

    private static void link(String from, String to, int status) {
        CircleFlow.store().add("friend_circles", Envelope.obj("from", from, "to", to, "status", status));
    }
}
