/*
 * Drives the recommended feed list and a friend's recently-followed page under Robolectric,
 * against local servers started once for the whole class. Each test seeds users, posts or follows
 * through the flow helpers, reaches the main screen, then opens the list through the
 * "discoveryTag" link handed to WebPageLauncher or through ActivityModel. Results are read from
 * the list adapter's data, the window's visible texts, the repost popup, records the server keeps,
 * or the feed database's saved copy. Each test uses its own phone numbers, since server state
 * lasts across the class's tests.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.recommendflow.view.RecommendFeedListActivity;
import hy.sohu.com.app.timeline.view.FriendsRecentFollowListActivity;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.WebPageLauncher;

/**
 * A discover tag's link ("discoveryTag") opens its recommended feed list, titled as the
 * recommendations (the link names no tag), which lists the recommended feeds, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendFeedListTest {
    @BeforeClass
    public static void servers() throws Exception {
        // Started once before any test; what a test posts stays on the servers for the tests after
        // it.
        AppAFlow.startServers();
    }

    @Test
    public void tagFeedList() throws Exception {
        AppAFlow.loggedIn("13500003401", 90);
        FeedsFlow.post("13500003403", "a quiet street");
        // Posted after "a quiet street", so this feed is the newer one and is expected first at
        // the top of the list.
        FeedsFlow.post("13500003402", "bridge at dusk");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/discoveryTag?discTagId=t-city", null, null);
        Activity next = AppAFlow.follow(main);
        assertTrue(next instanceof RecommendFeedListActivity);
        RecommendFeedListActivity list = (RecommendFeedListActivity) next;
        // The fragment and its adapter can still be null right after the activity starts, so both
        // are checked before the count.
        AppAFlow.await(() -> list.getListFragment() != null && list.getListFragment().getAdapter() != null
                && list.getListFragment().getAdapter().getItemCount() >= 2);
        List<String> contents = new ArrayList<>();
        for (Object f : list.getListFragment().getAdapter().getDatas()) {
            contents.add(((NewFeedBean) f).sourceFeed.content);
        }
        // Only the first two rows are compared, because the list may hold more feeds than the two
        // posted here.
        assertEquals(List.of("bridge at dusk", "a quiet street"), contents.subList(0, 2));
        List<String> shown = AppAFlow.visibleTexts(list.getWindow().getDecorView());
        // The title is the generic recommendations label, since the link carries only a tag id.
        assertTrue(shown.toString(), shown.containsAll(List.of("推荐", "user3402", "bridge at dusk")));
    }

    /**
     * A pure repost from a row of the recommended list shows the reader among that row's reposters,
     * with another row below it (the answer is matched against every row).
     */
    @Test
    public void pureRepostFromTheList() throws Exception {
        AppAFlow.loggedIn("13500003421", 90);
        FeedsFlow.post("13500003423", "an older row");
        String feedId = FeedsFlow.post("13500003422", "a list worth passing on");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/discoveryTag?discTagId=t-city", null, null);
        RecommendFeedListActivity list = AppAFlow.followTo(main, RecommendFeedListActivity.class);
        AppAFlow.await(() -> list.getListFragment() != null && list.getListFragment().getAdapter() != null
                && list.getListFragment().getAdapter().getItemCount() >= 2);
        FeedsFlow.later();
        // findViewById returns the first repost button found in the window, which belongs to one
        // of the list's rows.
        list.getWindow().getDecorView().findViewById(R.id.ll_repost).performClick();
        // A one-element array lets the await lambda keep the popup it found for the click that
        // follows.
        PopupWindow[] popup = new PopupWindow[1];
        AppAFlow.await(() -> (popup[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        AppAFlow.clickText(popup[0].getContentView(), "Pure repost");
        // The server's repost record for this feed is awaited before the row's text, so the text
        // check follows a repost the server has already taken.
        AppAFlow.await(() -> !FeedsFlow.records("reposts", "sourceFeedId", feedId).isEmpty());
        // The list takes the answer: the row shows the reader among the feed's reposters.
        CircleFlow.awaitText(list.getWindow().getDecorView(), "user3421 转发了此动态");
    }

    /** A pure repost from a row of the recommended list is kept in the list's saved copy of that feed. */
    @Test
    public void pureRepostKeptInTheSavedRow() throws Exception {
        AppAFlow.loggedIn("13500003441", 90);
        String feedId = FeedsFlow.post("13500003442", "a row worth keeping");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/discoveryTag?discTagId=t-city", null, null);
        RecommendFeedListActivity list = AppAFlow.followTo(main, RecommendFeedListActivity.class);
        CircleFlow.awaitText(list.getWindow().getDecorView(), "a row worth keeping");
        // The saved copy must exist before the repost; otherwise the later check could find no row
        // to update.
        AppAFlow.await(() -> AppAFlow.offMain(() -> HyDatabase.getInstance(AppAFlow.app()).getFeedDao().loadFeed(feedId, 0L)) != null);
        FeedsFlow.later();
        list.getWindow().getDecorView().findViewById(R.id.ll_repost).performClick();
        PopupWindow[] popup = new PopupWindow[1];
        AppAFlow.await(() -> (popup[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        AppAFlow.clickText(popup[0].getContentView(), "Pure repost");
        CircleFlow.awaitText(list.getWindow().getDecorView(), "user3441 转发了此动态");
        // loadFeed is run off the main thread through offMain, and the check passes only once the
        // saved feed lists at least one reposter.
        AppAFlow.await(() -> {
            NewFeedBean saved = AppAFlow.offMain(() -> HyDatabase.getInstance(AppAFlow.app()).getFeedDao().loadFeed(feedId, 0L));
            return saved.fRepostUserList != null && !saved.fRepostUserList.isEmpty();
        });
    }

    /** A row of the recommended list offers its author's other feeds, which the together page lists. */
    @Test
    public void authorsOtherFeedsTogether() throws Exception {
        FeedsFlow.post("13500003432", "first walk");
        FeedsFlow.post("13500003432", "second walk");
        MainActivity main = MiscFlow.signedIn("13500003431");
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/discoveryTag?discTagId=t-city", null, null);
        RecommendFeedListActivity list = AppAFlow.followTo(main, RecommendFeedListActivity.class);
        View row = list.getWindow().getDecorView();
        CircleFlow.awaitText(row, "second walk");
        MiscFlow.settleTaps();
        // The author has exactly one other feed, "first walk", so the row's link reads with a
        // count of 1.
        CircleFlow.clickItem(CircleFlow.listItem(row, "second walk"), "Ta的其它1条动态");
        Activity together = AppAFlow.follow(list);
        CircleFlow.awaitText(together.getWindow().getDecorView(), "first walk");
        // The together page lists the author's other feeds, leaving out the row it was opened
        // from.
        assertTrue(AppAFlow.findText(together.getWindow().getDecorView(), "second walk") == null);
    }

    /** A friend's "recently followed" page lists the users that friend follows, newest first. */
    @Test
    public void friendsRecentFollows() {
        String friend = CircleFlow.userId("13500003412");
        CircleFlow.store().follow(friend, CircleFlow.userId("13500003413"), true);
        // Followed after 3413, so user3414 is the newest follow and is expected above user3413.
        CircleFlow.store().follow(friend, CircleFlow.userId("13500003414"), true);
        MainActivity main = MiscFlow.signedIn("13500003411");
        ActivityModel.toFriendsRecentFollowListActivity(main, friend, "");
        FriendsRecentFollowListActivity page = AppAFlow.followTo(main, FriendsRecentFollowListActivity.class);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "user3414");
        List<String> shown = AppAFlow.visibleTexts(page.getWindow().getDecorView());
        // Both names are present here: user3414 was awaited, and user3413 is compared by position,
        // where a missing name would give index -1 and fail the check.
        assertTrue(shown.toString(), shown.indexOf("user3414") < shown.indexOf("user3413"));
    }
}
