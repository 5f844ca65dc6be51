/*
 * Checks two ways into a circle's administration, against circles seeded straight into the local
 * server's store. The first test opens the master's management home from the circle page and then
 * its data page. It expects only the Hiking circle's members and posts to be counted. The second
 * test routes a push URL for a circle without value-added services and waits for the description
 * page.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertTrue;

import java.util.List;

import android.app.Activity;
import android.view.View;

import hy.sohu.com.app.circle.view.CircleBusinessDescriptionActivity;
import hy.sohu.com.app.circle.view.CircleManagerHomeActivity;
import hy.sohu.com.app.circle.view.circledata.CircleDataV3Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The circle's administration opens its data page ("view data"), whose daily overview shows
 * the server's numbers for that circle: its members and its posts, not another circle's.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleDataTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void dataPageShowsTheCirclesNumbers() {
        // Clearing the store keeps circles left by other tests out of the counts.
        CircleFlow.noCircles();
        String master = CircleFlow.userId("13500000961");
        String other = CircleFlow.userId("13500000962");
        // Three members in all, because addCircle lists the master among the members.
        String hiking = CircleFlow.addCircle("Hiking", master, other, CircleFlow.userId("13500000963"));
        // A second circle with its own post, so a count that ignored the circle id would show 3
        // posts instead of 2.
        String chess = CircleFlow.addCircle("Chess", other);
        CircleFlow.addFeed(hiking, master, "Trail map for Sunday");
        CircleFlow.addFeed(chess, other, "Opening of the week");
        CircleFlow.addFeed(hiking, other, "Boots to bring");
        Activity page = CircleJoinTest.openCirclePage("13500000961", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        // For the master, this button leads to the management home, which the next line follows.
        page.findViewById(R.id.btn_circle_together_join).performClick();
        CircleManagerHomeActivity manager = AppAFlow.followTo(page, CircleManagerHomeActivity.class);
        // The overview loads from the server; the test waits for the circle name before tapping
        // view data.
        CircleFlow.awaitText(manager.findViewById(R.id.view_overview), "Hiking");

        manager.findViewById(R.id.tv_home_view_data).performClick();
        CircleDataV3Activity data = AppAFlow.followTo(manager, CircleDataV3Activity.class);
        View members = data.findViewById(R.id.dv_member);
        View posts = data.findViewById(R.id.dv_dynamic);
        // Members 3 (master included); posts 2: Hiking's, not Chess's.
        AppAFlow.await(() -> AppAFlow.visibleTexts(members).contains("3"));
        // Posts are checked without waiting, but only after the member count is on screen.
        assertTrue(AppAFlow.visibleTexts(posts).contains("2"));
        List<String> tabs = AppAFlow.visibleTexts(data.getWindow().getDecorView());
        // The whole page's visible texts serve as both the tab check and the failure message.
        assertTrue(tabs.toString(), tabs.containsAll(List.of("Last 7 days", "Last 30 days")));
    }

    /**
     * A push to the circle's value-added services ("vasOrderList") opens, for a circle that has not
     * turned them on, the page that describes them.
     */
    @Test
    public void pushOpensTheServicesOfACircleWithoutThem() {
        CircleFlow.noCircles();
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000964"));
        MainActivity main = MiscFlow.signedIn("13500000964");
        // MiscFlow.route hands the push URL to the app's router and returns the activity it
        // opened; the circle id goes in the query.
        Activity description = MiscFlow.route(main, "sohuhy://w.sohu.com/vasOrderList?circleId=" + hiking);
        assertTrue(description instanceof CircleBusinessDescriptionActivity);
        // The page's description text comes from the server answer, so the test waits for it.
        CircleFlow.awaitText(description.getWindow().getDecorView(), "暂未开通增值服务");
    }
}
