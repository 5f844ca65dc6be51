/*
 * Drives the circle administration pages in Robolectric against the local server. Each test first
 * puts the circle's data into the store: a circle from CircleFlow.addCircle plus JSON arrays added
 * to that circle's object, and "circleFuncs" entries whose "content" is the label of a quick
 * function on the administration home. It then signs the master in, walks from page to page by
 * clicking and following the started activity, and checks both the screen and the store. Several
 * tests keep a reference to the array they added and poll its size, because the server routes
 * change that same array object in place. The private helpers share one path to the notice page,
 * and scrollToEnd finds a page's first RecyclerView by a recursive search of the view tree.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sohu.generate.CircleAdminRequestListActivityLauncher;
import com.sohu.generate.CircleManagerLogActivityLauncher;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.view.CircleAdminRequestListActivity;
import hy.sohu.com.app.circle.view.CircleBanActivity;
import hy.sohu.com.app.circle.view.CircleBanWordActivity;
import hy.sohu.com.app.circle.view.CircleAddBanWordFragment;
import hy.sohu.com.app.circle.view.CircleBanWordListActivity;
import hy.sohu.com.app.circle.view.CircleBannMemberListActivity;
import hy.sohu.com.app.circle.view.CircleBlackSearchActivity;
import hy.sohu.com.app.circle.view.CircleBlackRoomActivity;
import hy.sohu.com.app.circle.view.CircleManagerHomeActivity;
import hy.sohu.com.app.circle.view.CircleManagerLogActivity;
import hy.sohu.com.app.circle.view.CircleNewMemberApplyActivity;
import hy.sohu.com.app.circle.view.CircleSecretApplyActivity;
import hy.sohu.com.app.circle.view.PayTopManagerActivity;
import hy.sohu.com.app.circle.view.RankListActivity;
import hy.sohu.com.app.circle.view.circletogether.CircleMemberActivity;
import hy.sohu.com.app.circle.view.circletogether.CircleNoticeManageActivity;
import hy.sohu.com.app.search.circle.CircleBanWordSearchActivity;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.ui_lib.search.HySearchBar;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.Envelope;

import unnamed.CircleRankListFragment;
import unnamed.FeedShareDialogUtil;
import unnamed.TimeUtils;
import unnamed.WebPageLauncher;

/**
 * The master bans a member from the circle's member page: the member's menu opens the ban
 * page with the server's durations and reasons; submitting without a reason is refused, with a
 * duration and a reason picked the server keeps the ban.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleBanTest {
    @BeforeClass
    public static void servers() throws Exception {
        // Runs once for the class. Every test then works on the same store, each with its own
        // mobile numbers and circle ids.
        AppAFlow.startServers();
    }

    @Test
    public void masterBansAMember() {
        CircleFlow.noCircles();
        String master = CircleFlow.userId("13500000951");
        String member = CircleFlow.userId("13500000952");
        // The id returned here is the key for CircleFlow.circle(hiking), which the test reads
        // after each action to check what the server kept.
        String hiking = CircleFlow.addCircle("Hiking", master, member);
        Activity page = CircleJoinTest.openCirclePage("13500000951", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        page.findViewById(R.id.ctl_menmber).performClick();
        CircleMemberActivity members = AppAFlow.followTo(page, CircleMemberActivity.class);
        View memberPage = members.getWindow().getDecorView();
        CircleFlow.awaitText(memberPage, "user0951");
        // Both rows, the master's and the member's, must be in the adapter before scrolling,
        // otherwise scrollToEnd could aim at a shorter list and leave the member's row unlaid out.
        AppAFlow.await(() -> members.adapter.getDatas().size() == 2);
        scrollToEnd(memberPage);
        CircleFlow.awaitText(memberPage, "user0952");
        // Taps the "more" button inside the row that shows the member's name, which opens a popup
        // menu for that member.
        CircleFlow.clickInItem(memberPage, "user0952", R.id.btn_more);
        // The one-element array lets the polling lambda keep the popup it found, since a lambda
        // cannot assign a local variable.
        PopupWindow[] menu = new PopupWindow[1];
        AppAFlow.await(() -> (menu[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        AppAFlow.clickText(menu[0].getContentView(), members.getString(R.string.circle_ban));
        CircleBanActivity ban = AppAFlow.followTo(members, CircleBanActivity.class);
        View banPage = ban.getWindow().getDecorView();
        // "7 days" appearing means the durations from the server have loaded, so the page is ready
        // for the empty submit.
        CircleFlow.awaitText(banPage, "7 days");

        // Submitted with nothing picked, the page must answer with the "choose reason" toast and
        // send nothing.
        ban.findViewById(R.id.btn_submit).performClick();
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains(ban.getString(R.string.circle_ban_choose_reason)));
        // There is still no "bans" member on the circle, which shows the refused submit never
        // reached the ban route.
        assertFalse(CircleFlow.circle(hiking).has("bans"));

        CircleFlow.clickItem(banPage, "7 days");
        // The reason row lies below the durations, so the list is scrolled to its end before the
        // test waits for that row.
        scrollToEnd(banPage);
        CircleFlow.awaitText(banPage, ban.getString(R.string.circle_ban_reason));
        CircleFlow.clickItem(banPage, ban.getString(R.string.circle_ban_reason));
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The reason is picked from the dialog that the reason row opened; "abuse" is the value
        // checked in the kept ban below.
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), "abuse");
        ban.findViewById(R.id.btn_submit).performClick();
        // The page finishing is the sign that the server accepted the ban, so the store checks
        // only start after it.
        AppAFlow.await(ban::isFinishing);
        assertEquals(1, CircleFlow.circle(hiking).getAsJsonArray("bans").size());
        JsonObject kept = CircleFlow.circle(hiking).getAsJsonArray("bans").get(0).getAsJsonObject();
        assertEquals(member, kept.get("userId").getAsString());
        // The "7 days" row is kept as the number 7 in "days", next to the member's id and the
        // picked reason.
        assertEquals(7, kept.get("days").getAsInt());
        assertEquals("abuse", kept.get("reason").getAsString());
    }

    /** The master ignores one of two admin applications: it is closed and only its row leaves the page. */
    @Test
    public void masterIgnoresAnAdminApplication() {
        CircleFlow.noCircles();
        String master = CircleFlow.userId("13500000953");
        String first = CircleFlow.userId("13500000954");
        String second = CircleFlow.userId("13500000955");
        String hiking = CircleFlow.addCircle("Hiking", master, first, second);
        // Both requests go into one array held by the test, so the wait below sees the server
        // remove the ignored request from this same object.
        JsonArray requests = new JsonArray();
        requests.add(Envelope.obj("requestId", "r1", "userId", first, "reason", "I post daily"));
        requests.add(Envelope.obj("requestId", "r2", "userId", second, "reason", "I know the trails"));
        CircleFlow.circle(hiking).add("adminRequests", requests);
        AppAFlow.loggedIn("13500000953", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        new CircleAdminRequestListActivityLauncher.Builder().setCircleId(hiking).lunch(main);
        CircleAdminRequestListActivity page = AppAFlow.followTo(main, CircleAdminRequestListActivity.class);
        View root = page.getWindow().getDecorView();
        // Waiting for the second applicant, not the first, confirms that both rows are on the page
        // before one is ignored.
        CircleFlow.awaitText(root, "user0955");

        CircleFlow.clickInItem(root, "user0954", R.id.btn_ignore);
        // The server drops the ignored request first (size 2 to 1); then the page drops that row
        // while the other applicant's row stays.
        AppAFlow.await(() -> requests.size() == 1);
        AppAFlow.await(() -> AppAFlow.findText(root, "user0954") == null);
        CircleFlow.awaitText(root, "user0955");
        // Ignoring an application must not make anyone an admin, so the circle's admins array is
        // still empty.
        assertEquals(0, CircleFlow.circle(hiking).getAsJsonArray("admins").size());
    }

    /**
     * The master opens the banned members from the administration page's function: a ban kept by the ban route
     * is listed with its reason; lifting it drops it from the server and from the page.
     */
    @Test
    public void masterLiftsABan() {
        CircleFlow.noCircles();
        String master = CircleFlow.userId("13500000956");
        String member = CircleFlow.userId("13500000957");
        String hiking = CircleFlow.addCircle("Hiking", master, member);
        JsonArray bans = new JsonArray();
        // The store's next score is the ban's "since" value; the date check below treats it as
        // epoch milliseconds.
        long since = CircleFlow.store().nextScore();
        bans.add(Envelope.obj("banId", "b1", "userId", member, "operatorId", master, "days", 7, "duration", "7 days",
                "reason", "abuse", "note", "", "feedId", "", "banType", 0, "since", since));
        CircleFlow.circle(hiking).add("bans", bans);
        // Each circleFuncs entry becomes a quick function on the administration home, and its
        // "content" is the exact text the test later waits for and clicks.
        CircleFlow.store().add("circleFuncs", Envelope.obj("id", "INTERACTION_BAN", "content", "禁言管理"));
        CircleFlow.store().add("circleFuncs", Envelope.obj("id", "MANAGE_LOG", "content", "管理日志"));
        Activity page = CircleJoinTest.openCirclePage("13500000956", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        // On the master's own circle page this button leads to the administration home, followed
        // here as CircleManagerHomeActivity.
        page.findViewById(R.id.btn_circle_together_join).performClick();
        CircleManagerHomeActivity manager = AppAFlow.followTo(page, CircleManagerHomeActivity.class);
        CircleFlow.awaitText(manager.findViewById(R.id.view_quick_func), "禁言管理");
        CircleFlow.clickItem(manager.findViewById(R.id.view_quick_func), "禁言管理");
        CircleBannMemberListActivity list = AppAFlow.followTo(manager, CircleBannMemberListActivity.class);
        View root = list.getWindow().getDecorView();
        CircleFlow.awaitText(root, "user0957");
        CircleFlow.awaitText(root, "abuse");
        // The expected date uses the "yyyy.MM.dd" pattern, so the ban's start date must appear in
        // that form among the page's texts.
        String banDate = new SimpleDateFormat("yyyy.MM.dd").format(new Date(since));
        // The visible texts are passed as the failure message, so a failed check shows what the
        // page actually held.
        assertTrue(AppAFlow.visibleTexts(root).toString(), AppAFlow.visibleTexts(root).toString().contains(banDate));

        // Clicking the row's action text opens a confirm dialog; only its OK button sends the
        // lift.
        CircleFlow.clickItem(root, list.getString(R.string.circle_black_member_manage_right_text));
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), list.getString(R.string.ok));
        AppAFlow.await(() -> AppAFlow.findText(root, "user0957") == null);
        // The lift empties the circle's bans array on the server, matching the row that left the
        // page.
        assertEquals(0, CircleFlow.circle(hiking).getAsJsonArray("bans").size());

        // The administration log lists the lifted ban.
        list.finish();
        // Advancing the main looper one second lets the finished list page close before the
        // administration home is clicked again.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CircleFlow.clickItem(manager.findViewById(R.id.view_quick_func), "管理日志");
        CircleManagerLogActivity log = AppAFlow.followTo(manager, CircleManagerLogActivity.class);
        // The log entry shows the operation type of the lifted ban, and the next wait checks that
        // it names the member.
        CircleFlow.awaitText(log.getWindow().getDecorView(), "操作类型：解除禁言");
        CircleFlow.awaitText(log.getWindow().getDecorView(), "user0957");
    }

    /** The master lets a member kicked out and kept out back from the black room opened by its function. */
    @Test
    public void masterReleasesFromTheBlackRoom() {
        CircleFlow.noCircles();
        String master = CircleFlow.userId("13500000958");
        String kicked = CircleFlow.userId("13500000959");
        String hiking = CircleFlow.addCircle("Hiking", master);
        JsonArray black = new JsonArray();
        // The black room reads "black" for the user ids and "blackSince" (user id to time) for
        // when each one was put there.
        black.add(kicked);
        CircleFlow.circle(hiking).add("black", black);
        long since = CircleFlow.store().nextScore();
        CircleFlow.circle(hiking).add("blackSince", Envelope.obj(kicked, since));
        CircleFlow.store().add("circleFuncs", Envelope.obj("id", "BLACK_LIST", "content", "黑名单"));
        Activity page = CircleJoinTest.openCirclePage("13500000958", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        page.findViewById(R.id.btn_circle_together_join).performClick();
        CircleManagerHomeActivity manager = AppAFlow.followTo(page, CircleManagerHomeActivity.class);
        CircleFlow.awaitText(manager.findViewById(R.id.view_quick_func), "黑名单");
        CircleFlow.clickItem(manager.findViewById(R.id.view_quick_func), "黑名单");
        CircleBlackRoomActivity room = AppAFlow.followTo(manager, CircleBlackRoomActivity.class);
        View root = room.getWindow().getDecorView();
        CircleFlow.awaitText(root, "user0959");
        // TimeUtils.formatTime gives the same text the app shows for the stored time, so the check
        // does not depend on a hand-written format.
        assertTrue(AppAFlow.visibleTexts(root).toString().contains(TimeUtils.formatTime(since)));

        CircleFlow.clickItem(root, room.getString(R.string.circle_black_member_manage_right_text));
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), room.getString(R.string.ok));
        AppAFlow.await(() -> AppAFlow.findText(root, "user0959") == null);
        // Releasing removes the user's id from the black array, which leaves it empty here.
        assertEquals(0, CircleFlow.circle(hiking).getAsJsonArray("black").size());
    }

    /** The master finds a user of the black room by name (the room's search): the search lists that user only. */
    @Test
    public void masterSearchesTheBlackRoom() {
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000967"));
        JsonArray black = new JsonArray();
        black.add(CircleFlow.userId("13500000968"));
        black.add(CircleFlow.userId("13500000969"));
        CircleFlow.circle(hiking).add("black", black);
        MainActivity main = MiscFlow.signedIn("13500000967");
        // Opening the room straight from ActivityModel skips the administration home, so this test
        // needs no circleFuncs entry.
        ActivityModel.toCircleBlackRoomActivity(main, hiking, "Hiking");
        CircleBlackRoomActivity room = AppAFlow.followTo(main, CircleBlackRoomActivity.class);
        // Waiting for the second user confirms both ids are listed before the search page opens.
        CircleFlow.awaitText(room.getWindow().getDecorView(), "user0969");
        room.findViewById(R.id.searchbar).performClick();
        CircleBlackSearchActivity search = AppAFlow.followTo(room, CircleBlackSearchActivity.class);
        // The page loads the whole room (empty keyword) when it opens, hidden: that answer comes first.
        CircleBlackSearchActivity.BlackSearchFragment list = CircleFlow.fragment(search, CircleBlackSearchActivity.BlackSearchFragment.class);
        // Waiting for both rows of the first load means the search result replaces that list, and
        // the full list cannot arrive after the search and hide the result.
        AppAFlow.await(() -> list.getMAdapter() != null && list.getMAdapter().getDatas().size() == 2);
        search.searchBar.setSearchText("0968");
        search.searchBar.performSearch();
        View found = search.getWindow().getDecorView();
        CircleFlow.awaitText(found, "user0968");
        // The search for "0968" must leave out the other black-room user.
        assertTrue(AppAFlow.findText(found, "user0969") == null);
    }

    /**
     * The master takes a post off the circle's hot list (its menu, "移除热点"): the list drops it, and the
     * administration log's posts tab lists it.
     */
    @Test
    public void masterTakesAPostOffTheHotList() {
        CircleFlow.noCircles();
        String master = CircleFlow.userId("13500000965");
        String hiking = CircleFlow.addCircle("Hiking", master);
        CircleFlow.addFeed(hiking, master, "Quiet trail report");
        // Only the second post gets likeCount 5. The test expects it first on the hot list, so it
        // is the "top" feed taken off below.
        CircleFlow.addFeed(hiking, master, "Summit photos").getAsJsonObject("sourceFeed").addProperty("likeCount", 5);
        AppAFlow.loggedIn("13500000965", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/circleHotList?circleId=" + hiking + "&circleName=Hiking", null, null);
        RankListActivity rank = AppAFlow.followTo(main, RankListActivity.class);
        CircleRankListFragment.RankFeedFragment list = CircleFlow.fragment(rank, CircleRankListFragment.RankFeedFragment.class);
        AppAFlow.await(() -> list.getAdapter() != null && list.getAdapter().getDatas().size() == 2);
        NewFeedBean top = (NewFeedBean) list.getAdapter().getDatas().get(0);
        // Calls the share menu's click handler directly with item 15 and the top feed; the test
        // expects this to raise the confirm dialog.
        FeedShareDialogUtil.INSTANCE.handleShareItemClick(rank, 15, new ShareData(), top, type -> false, null);
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), rank.getString(R.string.ok));
        // After OK the list goes from 2 rows to 1, and the post left is the one without likes.
        AppAFlow.await(() -> list.getAdapter().getDatas().size() == 1);
        assertEquals("Quiet trail report", ((NewFeedBean) list.getAdapter().getDatas().get(0)).sourceFeed.content);

        // Started from the rank page with the same circle id and name, so the log shown is this
        // circle's.
        new CircleManagerLogActivityLauncher.Builder().setMCircleId(hiking).setMCircleName("Hiking")
                .lunch(rank, CircleManagerLogActivity.class);
        CircleManagerLogActivity log = AppAFlow.followTo(rank, CircleManagerLogActivity.class);
        ((ViewPager) log.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        // The removed post's text shows up in the second tab of the log.
        CircleFlow.awaitText(log.getWindow().getDecorView(), "Summit photos");
    }

    /** The master's banned words page lists the circle's words; a word added in its sheet is kept and listed first. */
    @Test
    public void masterAddsABannedWord() {
        CircleFlow.noCircles();
        String master = CircleFlow.userId("13500000960");
        String hiking = CircleFlow.addCircle("Hiking", master);
        // The test holds the words array, so the new keyword can be read from the same object the
        // server appends to.
        JsonArray words = new JsonArray();
        words.add(Envelope.obj("keywordId", "k1", "keyword", "spam link", "type", 1));
        CircleFlow.circle(hiking).add("keywords", words);
        CircleFlow.store().add("circleFuncs", Envelope.obj("id", "KEYWORD_SETTING", "content", "屏蔽词"));
        Activity page = CircleJoinTest.openCirclePage("13500000960", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        page.findViewById(R.id.btn_circle_together_join).performClick();
        CircleManagerHomeActivity manager = AppAFlow.followTo(page, CircleManagerHomeActivity.class);
        CircleFlow.awaitText(manager.findViewById(R.id.view_quick_func), "屏蔽词");
        CircleFlow.clickItem(manager.findViewById(R.id.view_quick_func), "屏蔽词");
        CircleBanWordListActivity list = AppAFlow.followTo(manager, CircleBanWordListActivity.class);
        View root = list.getWindow().getDecorView();
        CircleFlow.awaitText(root, "spam link");

        CircleFlow.clickItem(root, "添加屏蔽词");
        CircleAddBanWordFragment sheet = CircleFlow.fragment(list, CircleAddBanWordFragment.class);
        // The sheet's view exists only after the fragment is created, so the edit text is looked
        // up only once getView() is not null.
        AppAFlow.await(() -> sheet.getView() != null);
        ((EditText) sheet.getView().findViewById(R.id.at_face_edit_text)).setText("spoiler");
        sheet.getView().findViewById(R.id.btn_send).performClick();
        AppAFlow.await(() -> words.size() == 2);
        // On the server the new word is appended at index 1, after "spam link"; the page still
        // shows it first.
        assertEquals("spoiler", words.get(1).getAsJsonObject().get("keyword").getAsString());
        CircleFlow.awaitText(list.findViewById(R.id.recyclerView), "spoiler");
    }

    /** The master searches the circle's banned words: the search page lists the words that hold the query. */
    @Test
    public void masterSearchesTheBannedWords() {
        String master = CircleFlow.userId("13500000972");
        String hiking = CircleFlow.addCircle("Hiking", master);
        JsonArray words = new JsonArray();
        words.add(Envelope.obj("keywordId", "k1", "keyword", "spam link", "type", 1));
        words.add(Envelope.obj("keywordId", "k2", "keyword", "spoiler", "type", 1));
        CircleFlow.circle(hiking).add("keywords", words);
        MainActivity main = MiscFlow.signedIn("13500000972");
        ActivityModel.toCircleBanWordSearchActivity(main, hiking);
        CircleBanWordSearchActivity search = AppAFlow.followTo(main, CircleBanWordSearchActivity.class);
        HySearchBar bar = search.findViewById(R.id.search_bar);
        // "spam" is in "spam link" but not in "spoiler", so only the first word may be listed.
        bar.setSearchText("spam");
        bar.performSearch();
        CircleFlow.awaitText(search.getWindow().getDecorView(), "spam link");
        assertTrue(AppAFlow.findText(search.getWindow().getDecorView(), "spoiler") == null);
    }

    /** The master agrees to a request to join, listed with its reason on the page of the members' requests. */
    @Test
    public void masterAgreesToAJoinRequest() {
        CircleFlow.noCircles();
        String master = CircleFlow.userId("13500000961");
        String applicant = CircleFlow.userId("13500000962");
        String hiking = CircleFlow.addCircle("Hiking", master);
        CircleFlow.circle(hiking).addProperty("joinLimitType", 3);
        JsonArray requests = new JsonArray();
        // The request starts with status 1, and requestTimeId takes the store's next score as its
        // time.
        requests.add(Envelope.obj("requestId", "j1", "userId", applicant, "reason", "I hike every weekend", "status", 1,
                "requestTimeId", CircleFlow.store().nextScore()));
        CircleFlow.circle(hiking).add("joinRequests", requests);
        CircleFlow.store().add("circleFuncs", Envelope.obj("id", "MEMBER_REQUEST", "content", "入圈申请"));
        Activity page = CircleJoinTest.openCirclePage("13500000961", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        page.findViewById(R.id.btn_circle_together_join).performClick();
        CircleManagerHomeActivity manager = AppAFlow.followTo(page, CircleManagerHomeActivity.class);
        CircleFlow.awaitText(manager.findViewById(R.id.view_quick_func), "入圈申请");
        CircleFlow.clickItem(manager.findViewById(R.id.view_quick_func), "入圈申请");
        CircleNewMemberApplyActivity apply = AppAFlow.followTo(manager, CircleNewMemberApplyActivity.class);
        View root = apply.getWindow().getDecorView();
        CircleFlow.awaitText(root, "user0962");

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        CircleFlow.clickInItem(root, "user0962", R.id.agree);
        // The agree is done once the applicant's id is among the circle's members.
        AppAFlow.await(() -> CircleFlow.circle(hiking).getAsJsonArray("members").contains(new JsonPrimitive(applicant)));
        // Agreeing moves the request's status from 1 to 2 on the server.
        assertEquals(2, requests.get(0).getAsJsonObject().get("status").getAsInt());
        // The app takes the answer: the row shows the request agreed.
        CircleFlow.awaitText(root, "已通过");
    }

    /** The master agrees to a member's identity application on the circle's identity application page; the server keeps it. */
    @Test
    public void masterAgreesToAnIdentityApplication() {
        String master = CircleFlow.userId("13500000963");
        String applicant = CircleFlow.userId("13500000964");
        String hiking = CircleFlow.addCircle("Hiking", master, applicant);
        JsonArray applies = new JsonArray();
        // Status 1 is the pending application; the wait below expects status 2 after the agree
        // button.
        applies.add(Envelope.obj("userId", applicant, "status", 1, "time", CircleFlow.store().nextScore()));
        CircleFlow.circle(hiking).add("secretApplies", applies);
        MainActivity main = MiscFlow.signedIn("13500000963");
        ActivityModel.toCircleSecretApplyActivity(main, hiking);
        View root = AppAFlow.followTo(main, CircleSecretApplyActivity.class).getWindow().getDecorView();
        CircleFlow.awaitText(root, "user0964");
        MiscFlow.settleTaps();
        CircleFlow.clickInItem(root, "user0964", R.id.item_circle_noraml_btn_agree);
        AppAFlow.await(() -> applies.get(0).getAsJsonObject().get("status").getAsInt() == 2);
        // The app takes the answer: it tells the master so.
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("处理成功"));
    }

    /**
     * The master cancels a member's agreed identity from the member's menu on the member page; the server keeps it. The
     * menu offers it (with the admin and master transfer items) to circleBilateral 1, which the server answers the master.
     */
    @Test
    public void masterCancelsAnAgreedIdentity() {
        CircleFlow.noCircles();
        String master = CircleFlow.userId("13500000984");
        String member = CircleFlow.userId("13500000985");
        String hiking = CircleFlow.addCircle("Hiking", master, member);
        JsonArray applies = new JsonArray();
        // The identity is stored as already agreed (status 2), the case in which the member's menu
        // offers the cancel item.
        applies.add(Envelope.obj("userId", member, "status", 2, "time", CircleFlow.store().nextScore()));
        CircleFlow.circle(hiking).add("secretApplies", applies);
        Activity page = CircleJoinTest.openCirclePage("13500000984", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        page.findViewById(R.id.ctl_menmber).performClick();
        CircleMemberActivity members = AppAFlow.followTo(page, CircleMemberActivity.class);
        View memberPage = members.getWindow().getDecorView();
        AppAFlow.await(() -> members.adapter.getDatas().size() == 2);
        scrollToEnd(memberPage);
        CircleFlow.awaitText(memberPage, "user0985");
        CircleFlow.clickInItem(memberPage, "user0985", R.id.btn_more);
        PopupWindow[] menu = new PopupWindow[1];
        AppAFlow.await(() -> (menu[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        AppAFlow.clickText(menu[0].getContentView(), members.getString(R.string.circle_cancel_secret_identity));
        // Cancelling removes the application record entirely, so the array size falls to 0 instead
        // of the status changing.
        AppAFlow.await(() -> applies.size() == 0);
        // The app's own answer (its toast), so that it does not run into the next test's set-up.
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView())
                .contains(members.getString(R.string.circle_cancel_secret_identity_success)));
    }

    /** The master publishes the circle's notice on its notice page; opened again, the page shows the kept notice. */
    @Test
    public void masterPublishesTheNotice() {
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000973"));
        CircleFlow.store().add("circleFuncs", Envelope.obj("id", "CIRCLE_NOTICE", "content", "圈子公告"));
        // openNoticePage goes through the circle page and the administration home, which needs the
        // CIRCLE_NOTICE function added just before.
        CircleNoticeManageActivity notice = openNoticePage("13500000973", hiking);
        ((EditText) notice.findViewById(R.id.et_input)).setText("Meet at the gate at 7");
        ((HyNavigation) notice.findViewById(R.id.page_title)).getRightNormalButton().performClick();
        AppAFlow.await(notice::isFinishing);
        // A second, new notice page has to show the published text, which shows it came back from
        // the server and not from the first page's field.
        EditText shown = openNoticePage("13500000973", hiking).findViewById(R.id.et_input);
        AppAFlow.await(() -> shown.getText().toString().equals("Meet at the gate at 7"));
    }

    /** A notice the master wrote and left unpublished stays as the circle's notice draft: the notice page, opened again, holds it. */
    @Test
    public void unpublishedNoticeStaysAsDraft() {
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000976"));
        CircleFlow.store().add("circleFuncs", Envelope.obj("id", "CIRCLE_NOTICE", "content", "圈子公告"));
        CircleManagerHomeActivity manager = openManagerHome("13500000976", hiking);
        CircleFlow.clickItem(manager.findViewById(R.id.view_quick_func), "圈子公告");
        // The page is built from the intent the manager started and driven through a controller,
        // so the test can finish it and run its lifecycle by hand.
        ActivityController<CircleNoticeManageActivity> notice = Robolectric.buildActivity(CircleNoticeManageActivity.class, AppAFlow.nextStarted(manager)).setup();
        ((EditText) notice.get().findViewById(R.id.et_input)).setText("Bring water");
        notice.get().finish();
        // Running pause, stop and destroy after finish lets the page's leaving steps, which keep
        // the draft, happen before the manager opens the page again.
        notice.pause().stop().destroy();
        MiscFlow.settleTaps();
        CircleFlow.clickItem(manager.findViewById(R.id.view_quick_func), "圈子公告");
        // The newly opened page must show the unpublished text as its draft.
        EditText shown = AppAFlow.followTo(manager, CircleNoticeManageActivity.class).findViewById(R.id.et_input);
        AppAFlow.await(() -> shown.getText().toString().equals("Bring water"));
    }

    private static CircleManagerHomeActivity openManagerHome(String mobile, String circleId) {
        // Expects a circle named "Hiking" that has a CIRCLE_NOTICE function in circleFuncs,
        // because it waits for both texts before returning.
        Activity page = CircleJoinTest.openCirclePage(mobile, circleId);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        page.findViewById(R.id.btn_circle_together_join).performClick();
        CircleManagerHomeActivity manager = AppAFlow.followTo(page, CircleManagerHomeActivity.class);
        CircleFlow.awaitText(manager.findViewById(R.id.view_quick_func), "圈子公告");
        return manager;
    }

    private static CircleNoticeManageActivity openNoticePage(String mobile, String circleId) {
        // Reuses openManagerHome and so has the same preconditions, then follows the notice page
        // started by the function's click.
        CircleManagerHomeActivity manager = openManagerHome(mobile, circleId);
        CircleFlow.clickItem(manager.findViewById(R.id.view_quick_func), "圈子公告");
        return AppAFlow.followTo(manager, CircleNoticeManageActivity.class);
    }

    /** Scrolls the page's list to its last row: Robolectric lays out only the rows on screen. */
    static void scrollToEnd(View page) {
        // The page must contain a RecyclerView with an adapter set; list returns null when there
        // is none, and the next call would then throw.
        RecyclerView list = list(page);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    /**
     * Searches depth first in child order and returns the first RecyclerView it meets, including
     * the view itself; a view that is not a ViewGroup fails the loop check at once, and null means
     * none was found.
     */
    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A circle's administration log with nothing in it shows its empty page ("暂无内容"), not a network error. */
    @Test
    public void anEmptyLogShowsItsEmptyPage() {
        CircleFlow.noCircles();
        String master = CircleFlow.userId("13500000966");
        String hiking = CircleFlow.addCircle("Hiking", master);
        AppAFlow.loggedIn("13500000966", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        new CircleManagerLogActivityLauncher.Builder().setMCircleId(hiking).setMCircleName("Hiking")
                .lunch(main, CircleManagerLogActivity.class);
        CircleManagerLogActivity log = AppAFlow.followTo(main, CircleManagerLogActivity.class);
        // The empty page's text appears only once the log's request is answered with no entries.
        CircleFlow.awaitText(log.getWindow().getDecorView(), "暂无内容");
    }

    /** A push to the paid-top manager ("topPayFeedManage") opens the circle's page of paid pins with its list. */
    @Test
    public void pushOpensThePaidTopManager() {
        CircleFlow.noCircles();
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000974"));
        MainActivity main = MiscFlow.signedIn("13500000974");
        // MiscFlow.route handles the push link with the circle id and returns the page it opened.
        Activity manager = MiscFlow.route(main, "sohuhy://w.sohu.com/topPayFeedManage?circleId=" + hiking);
        // The route returns a plain Activity, so it is cast to FragmentActivity to look up the
        // list fragment.
        PayTopManagerActivity.PayTopListFragment list = CircleFlow.fragment((FragmentActivity) manager, PayTopManagerActivity.PayTopListFragment.class);
        AppAFlow.await(() -> list.getView() != null && list.getView().isShown());
    }

    /** A word on the banned words page opens its own page with the whole word. */
    @Test
    public void masterOpensABannedWord() {
        CircleFlow.noCircles();
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000975"));
        JsonArray words = new JsonArray();
        words.add(Envelope.obj("keywordId", "k1", "keyword", "spam link", "type", 1));
        CircleFlow.circle(hiking).add("keywords", words);
        MainActivity main = MiscFlow.signedIn("13500000975");
        ActivityModel.toCircleBanWordListActivity(main, hiking);
        CircleBanWordListActivity list = AppAFlow.followTo(main, CircleBanWordListActivity.class);
        CircleFlow.awaitText(list.findViewById(R.id.recyclerView), "spam link");
        // Clicking the word's row opens its own page, which must show the whole word "spam link".
        CircleFlow.clickItem(list.findViewById(R.id.recyclerView), "spam link");
        CircleBanWordActivity word = AppAFlow.followTo(list, CircleBanWordActivity.class);
        CircleFlow.awaitText(word.getWindow().getDecorView(), "spam link");
    }
}
