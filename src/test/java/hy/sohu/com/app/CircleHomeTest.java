/*
 * Tests the circle tab of the main screen under Robolectric, with circles, feeds and users seeded
 * straight into the local server's store. openCircleTab signs in by phone number, opens the main
 * screen and switches to the circle tab. child waits for the tab's child fragment under the tag
 * "default" (a user with no circle) or "together" (a member). The member tests set lastCircleId to
 * choose the circle the tab opens. They then use the drawer, board picks, reposts, level titles
 * and pull-to-refresh to check which posts and labels appear.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import hy.sohu.com.app.circle.bean.CircleDefaultResponse;
import hy.sohu.com.app.circle.view.CircleTabFragment;
import hy.sohu.com.app.circle.view.CircleTogetherActivity;
import hy.sohu.com.app.circle.view.circletogether.CircleFeedFragment;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.Envelope;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CircleBoardView;
import unnamed.CircleDefaultAdapter;
import unnamed.CircleDefaultFragment;

/** The circle tab shows circles to join to a user without one, and the user's circle to a member. */
@RunWith(RobolectricTestRunner.class)
public class CircleHomeTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }


    /**
     * Every test starts from an empty circle list, so the circle counts, order and drawer contents
     * come only from that test.
     */
    @Before
    public void noCircles() {
        CircleFlow.noCircles();
    }

    /**
     * Used by other test classes too. It waits until the tab manager's last tab holds a
     * CircleTabFragment, since the tab switch completes asynchronously.
     */
    static CircleTabFragment openCircleTab(String mobile) {
        AppAFlow.loggedIn(mobile, 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        main.findViewById(R.id.hometab_circle).performClick();
        AppAFlow.await(() -> main.tabManager.mLastTab.fragment instanceof CircleTabFragment);
        return (CircleTabFragment) main.tabManager.mLastTab.fragment;
    }

    /**
     * The lambda cannot assign a local, so the one-slot array carries the fragment out. The wait
     * also requires the fragment to be visible, not just added.
     */
    static Fragment child(CircleTabFragment tab, String tag) {
        Fragment[] found = new Fragment[1];
        AppAFlow.await(() -> (found[0] = tab.getChildFragmentManager().findFragmentByTag(tag)) != null
                && found[0].isVisible());
        return found[0];
    }

    @Test
    public void userWithoutCircleIsOfferedCirclesBiggestFirst() {
        // Chess gets one member and Hiking two; Hiking is added second, so expecting it first
        // shows the list is ordered by member count, not by insertion.
        String other = CircleFlow.userId("13500000901");
        String third = CircleFlow.userId("13500000902");
        CircleFlow.addCircle("Chess", other);
        String hiking = CircleFlow.addCircle("Hiking", other, third);
        CircleTabFragment tab = openCircleTab("13500000903");
        CircleDefaultFragment page = (CircleDefaultFragment) child(tab, "default");
        RecyclerView list = page.getView().findViewById(R.id.circle_recommend_list);
        // Waits for both the adapter and a bound row, because the list is filled from the server.
        AppAFlow.await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (Object item : ((CircleDefaultAdapter) list.getAdapter()).getDatas()) {
            names.add(((CircleDefaultResponse.CirlceDefaultBean) item).getCircleName());
        }
        assertEquals(Arrays.asList("Hiking", "Chess"), names);

        // Row 0 is Hiking, so the started intent must carry Hiking's id as circle_id.
        list.getChildAt(0).performClick();
        Intent started = AppAFlow.nextStarted(tab.requireActivity());
        assertEquals(CircleTogetherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(hiking, started.getStringExtra("circle_id"));
    }

    /** Tapping the circle tab again reloads the page of circles to join; it stays on screen. */
    @Test
    public void circleTabTappedAgainKeepsCirclesToJoin() {
        // The store is empty, so this user has no circle and the "default" page is shown.
        CircleTabFragment tab = openCircleTab("13500000904");
        Fragment first = child(tab, "default");
        tab.requireActivity().findViewById(R.id.hometab_circle).performClick();
        // The page counts as reloaded only when a different fragment instance sits under the same
        // tag and is visible.
        AppAFlow.await(() -> {
            Fragment now = tab.getChildFragmentManager().findFragmentByTag("default");
            return now != null && now != first && now.isVisible();
        });
    }

    @Test
    public void memberSeesLastCircleAndSwitchesInDrawer() {
        String master = CircleFlow.userId("13500000905");
        String member = CircleFlow.userId("13500000906");
        String alpha = CircleFlow.addCircle("Alpha", master, member);
        String beta = CircleFlow.addCircle("Beta", master, member);
        // The member is not in Gamma, so the drawer must leave it out.
        CircleFlow.addCircle("Gamma", master);
        // lastCircleId on the server's user record picks the circle the tab opens with: Alpha
        // here.
        CircleFlow.store().userById(member).addProperty("lastCircleId", alpha);
        CircleTabFragment tab = openCircleTab("13500000906");
        child(tab, "together");
        CircleFlow.awaitText(tab.getView(), "Alpha");

        MainActivity main = (MainActivity) tab.requireActivity();
        tab.getView().findViewById(R.id.img_circle_select).performClick();
        View drawer = main.findViewById(R.id.rv_circle_list);
        CircleFlow.awaitDrawer(main, true);
        CircleFlow.awaitText(drawer, "Beta");
        // Gamma is checked only after Beta shows, so an unloaded drawer does not pass this check.
        assertEquals(null, AppAFlow.findText(drawer, "Gamma"));
        CircleFlow.clickItem(drawer, "Beta");
        // Waiting for closed also waits until the drawer is no longer visible, since it slides out
        // over several steps.
        CircleFlow.awaitDrawer(main, false);
        CircleFlow.awaitText(tab.getView(), "Beta");
        assertEquals(null, AppAFlow.findText(tab.getView(), "Alpha"));
        // The switch is saved on the server: lastCircleId now names Beta.
        assertEquals(beta, CircleFlow.store().userById(member).get("lastCircleId").getAsString());
    }

    /** After a switch in the drawer the tab lists the picked circle's posts, and the first's again after a switch back. */
    @Test
    public void switchedCircleListsItsOwnFeed() {
        String member = CircleFlow.userId("13500000907");
        // The member is master of both circles, so both appear in the drawer.
        String kites = CircleFlow.addCircle("Kite Flyers", member);
        String pottery = CircleFlow.addCircle("Pottery Guild", member);
        CircleFlow.addFeed(kites, member, "a red kite");
        CircleFlow.addFeed(pottery, member, "a blue bowl");
        CircleFlow.store().userById(member).addProperty("lastCircleId", kites);
        CircleTabFragment tab = openCircleTab("13500000907");
        child(tab, "together");
        CircleFlow.awaitText(tab.getView(), "a red kite");
        MainActivity main = (MainActivity) tab.requireActivity();
        // Each row holds the circle to pick, the post that must appear and the post that must not;
        // the second row switches back to the first circle.
        for (String[] pick : new String[][] {{"Pottery Guild", "a blue bowl", "a red kite"}, {"Kite Flyers", "a red kite", "a blue bowl"}}) {
            tab.getView().findViewById(R.id.img_circle_select).performClick();
            CircleFlow.awaitDrawer(main, true);
            CircleFlow.clickItem(main.findViewById(R.id.rv_circle_list), pick[0]);
            CircleFlow.awaitDrawer(main, false);
            CircleFlow.awaitText(tab.getView(), pick[1]);
            assertEquals(null, AppAFlow.findText(tab.getView(), pick[2]));
        }
    }

    /** An anonymous board picked on the circle tab heads its posts with the board's header, counting down to its switch. */
    @Test
    public void anonymousBoardHeadsItsPosts() {
        String member = CircleFlow.userId("13500007611");
        String hiking = CircleFlow.addCircle("Hiking", member);
        JsonArray boards = new JsonArray();
        // The board fields are shaped the way the app reads a circle's board list; the values are
        // used as given.
        boards.add(Envelope.obj("boardId", "bd1", "boardName", "Tree hole", "anonymous", true, "anonymousType", 2,
                "anonymousStatus", 1, "anonymousSwitchTime", 3_600_000, "feature", 0));
        JsonArray sections = new JsonArray();
        sections.add(Envelope.obj("sectionType", 1, "switchStatus", 1, "name", "动态", "boardList", boards));
        // The sections are added to the circle record that circle() finds in the store's circle
        // list.
        CircleFlow.circle(hiking).add("sections", sections);
        // The boardId goes on the stored feed's source feed, which places the post on this board.
        CircleFlow.addFeed(hiking, member, "said in the dark").getAsJsonObject("sourceFeed").addProperty("boardId", "bd1");
        CircleFlow.store().userById(member).addProperty("lastCircleId", hiking);
        CircleTabFragment tab = openCircleTab("13500007611");
        child(tab, "together");
        CircleFlow.awaitText(tab.getView(), "Tree hole");
        CircleFlow.clickItem(tab.getView(), "Tree hole");
        // FeedsFlow.find searches the tab's views for the header; it shows up only after the board
        // tap is handled.
        AppAFlow.await(() -> FeedsFlow.find(tab.getView(), CircleBoardView.class) != null);
        CircleBoardView header = FeedsFlow.find(tab.getView(), CircleBoardView.class);
        assertTrue(header.isShown());
        // The status text may change after the header first appears, so the test waits for it.
        AppAFlow.await(() -> "Anonymous board close later".equals(header.tvStatus.getText().toString()));
    }

    /** A repost synced to the circle shows the reposted feed; its author, whom the member follows, is offered no follow. */
    @Test
    public void syncedRepostOfAFollowedAuthor() throws Exception {
        String member = CircleFlow.userId("13500000961");
        String reposter = CircleFlow.userId("13500000963");
        // The reposter is master and the member joined, so the synced repost reaches the member's
        // circle feed.
        String circle = CircleFlow.addCircle("Relay", reposter, member);
        CircleFlow.store().userById(member).addProperty("lastCircleId", circle);
        // The member follows the original author; this follow is why that author's follow button
        // must be hidden.
        FeedsFlow.follow("13500000961", "13500000962");
        String feedId = FeedsFlow.post("13500000962", "said first");
        // The repost is posted as the second user. Its targets JSON names this circle and is
        // URL-encoded because it travels in a form field.
        CircleFlow.postAs("13500000963", "/feed/repost/sync/publish/v20", "repost_feed_id=" + feedId + "&content=said%20again&targets="
                + java.net.URLEncoder.encode("[{\"type\":\"CIRCLE\",\"targetId\":\"" + circle + "\"}]", "UTF-8"));
        CircleTabFragment tab = openCircleTab("13500000961");
        child(tab, "together");
        CircleFlow.awaitText(tab.getView(), "said first");
        // listItem climbs to the RecyclerView row that holds the reposted text; the follow button
        // in that row must be GONE.
        assertEquals(android.view.View.GONE, CircleFlow.listItem(tab.getView(), "said first").findViewById(R.id.source_care_btn).getVisibility());
    }

    /** A poster whose circle level has a title but no colour (iconColour "") is shown with that title over the post. */
    @Test
    public void levelTitleWithoutColourShownOverThePost() {
        String member = CircleFlow.userId("13500008221");
        String kites = CircleFlow.addCircle("Kite Flyers", member);
        // iconColour is an empty string: the case where a title has no colour.
        CircleFlow.addFeed(kites, member, "a red kite").getAsJsonObject("sourceFeed")
                .add("circleUser", Envelope.obj("level", 2, "title", "Kite novice", "iconColour", ""));
        CircleFlow.store().userById(member).addProperty("lastCircleId", kites);
        CircleTabFragment tab = openCircleTab("13500008221");
        child(tab, "together");
        CircleFlow.awaitText(tab.getView(), "a red kite");
        // The title is checked after the post text appears, since both come with the same feed.
        CircleFlow.awaitText(tab.getView(), "Kite novice");
    }

    /** A finger pull at the top of the circle's feed asks the server again and shows a post made meanwhile. */
    @Test
    public void pullAtTheTopRefreshesTheFeed() {
        String member = CircleFlow.userId("13500008201");
        String kites = CircleFlow.addCircle("Kite Flyers", member);
        CircleFlow.addFeed(kites, member, "a red kite");
        CircleFlow.store().userById(member).addProperty("lastCircleId", kites);
        CircleTabFragment tab = openCircleTab("13500008201");
        child(tab, "together");
        CircleFlow.awaitText(tab.getView(), "a red kite");
        // This post is added after the first load, so only a fresh request can bring it onto the
        // screen.
        CircleFlow.addFeed(kites, member, "a green kite");
        // fragment() waits for the feed fragment at any depth of the activity's fragments before
        // its list is taken.
        HyRecyclerView list = CircleFlow.fragment(tab.requireActivity(), CircleFeedFragment.class).getRecyclerView();
        // MiscFlow.pullDown performs the pull gesture on the list.
        MiscFlow.pullDown(list);
        CircleFlow.awaitText(tab.getView(), "a green kite");
    }
}
