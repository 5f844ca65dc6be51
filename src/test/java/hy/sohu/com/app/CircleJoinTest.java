package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.actions.base.ActivityModelKt;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import hy.sohu.com.app.circle.view.CircleHotTopicActivity;
import hy.sohu.com.app.circle.view.CircleTogetherActivity;
import hy.sohu.com.app.circle.view.NationalRankFragment;
import hy.sohu.com.app.circle.view.RankListActivity;
import hy.sohu.com.app.circle.view.circletogether.JoinCircleActivity;
import hy.sohu.com.app.search.circle_content.CircleSearchContentActivity;
import hy.sohu.com.ui_lib.widgets.HyNavigation;
import hy.sohu.com.app.circle.view.circletogether.CircleFeedFragment;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import unnamed.CircleRankListFragment;
import unnamed.FeedShareDialogUtil;
import unnamed.MediaSelectionState;
import unnamed.WebPageLauncher;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.Envelope;

/** A circle's page opened through the app's router shows the circle; its join button makes the user a member. */
@RunWith(RobolectricTestRunner.class)
public class CircleJoinTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }


    @Before
    public void noCircles() {
        CircleFlow.noCircles();
    }

    /** Signs the user in, opens the main screen and from it the circle's page, as feed headers and links do. */
    static Activity openCirclePage(String mobile, String circleId) {
        AppAFlow.loggedIn(mobile, 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ActivityModel.toCircleTogetherActivity(main, circleId, 1, "", 66);
        return AppAFlow.followTo(main, CircleTogetherActivity.class);
    }

    @Test
    public void circlePageShowsItsFeed() {
        String master = CircleFlow.userId("13500000914");
        String hiking = CircleFlow.addCircle("Hiking", master);
        String chess = CircleFlow.addCircle("Chess", master);
        CircleFlow.addFeed(hiking, master, "Trail map for Sunday");
        CircleFlow.addFeed(chess, master, "Opening of the week");
        CircleFlow.addFeed(hiking, master, "Boots to bring");
        Activity page = openCirclePage("13500000915", hiking);
        CircleFeedFragment feed = CircleFlow.fragment((FragmentActivity) page, CircleFeedFragment.class);
        AppAFlow.await(() -> feed.getAdapter() != null && feed.getAdapter().getDatas().size() >= 2);
        List<String> contents = new ArrayList<>();
        for (NewFeedBean bean : feed.getAdapter().getDatas()) {
            contents.add(bean.sourceFeed.content);
        }
        assertEquals(Arrays.asList("Boots to bring", "Trail map for Sunday"), contents);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Boots to bring");
        List<String> shown = AppAFlow.visibleTexts(page.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Members"));
        // The header's post count is the number followed by its word, with no raw placeholder.
        assertFalse(shown.toString(), shown.toString().contains("%1$"));
    }

    /** The circle page's search entry opens that circle's own search: an empty box and no loading shown before a search. */
    @Test
    public void searchEntryOpensTheCirclesSearch() {
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000930"));
        Activity page = openCirclePage("13500000930", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        page.findViewById(R.id.cl_search_left).performClick();
        CircleSearchContentActivity search = AppAFlow.followTo(page, CircleSearchContentActivity.class);
        AppAFlow.await(() -> search.findViewById(R.id.empty_keyword_page).isShown());
        assertEquals(hiking, search.circleBean.getCircleId());
        assertTrue(!search.findViewById(R.id.search_loading).isShown());
    }

    /** The hot topics page ("专题推荐") lists the server's subjects with their circles. */
    @Test
    public void hotTopicsListSubjectsWithTheirCircles() {
        String master = CircleFlow.userId("13500000916");
        JsonArray circles = new JsonArray();
        circles.add(CircleFlow.addCircle("Hiking", master));
        CircleFlow.store().add("circleSubjects", Envelope.obj("subjectId", "s1", "subjectName", "Outdoors", "circleIds", circles));
        AppAFlow.loggedIn("13500000917", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ActivityModelKt.INSTANCE.toCircleHotTopicListActivity(main, 25, 0);
        View page = AppAFlow.followTo(main, CircleHotTopicActivity.class).getWindow().getDecorView();
        CircleFlow.awaitText(page, "Outdoors");
        CircleFlow.awaitText(page, "Hiking");
    }

    @Test
    public void joinFromCirclePage() {
        String master = CircleFlow.userId("13500000911");
        String other = CircleFlow.userId("13500000912");
        String hiking = CircleFlow.addCircle("Hiking", master, other);
        String user = CircleFlow.userId("13500000913");
        Activity page = openCirclePage("13500000913", hiking);
        View root = page.getWindow().getDecorView();
        CircleFlow.awaitText(root, "Hiking");
        View join = page.findViewById(R.id.btn_circle_together_join);
        AppAFlow.await(() -> join.getVisibility() == View.VISIBLE);

        join.performClick();
        AppAFlow.await(() -> join.getVisibility() == View.GONE);
        assertTrue(CircleFlow.circle(hiking).getAsJsonArray("members").toString().contains("\"" + user + "\""));
        assertEquals(3, CircleFlow.circle(hiking).getAsJsonArray("members").size());
    }

    /** A circle that asks for a reason: the join button opens the reason page, and the request is kept for the managers. */
    @Test
    public void joinRequestCarriesTheReason() {
        String master = CircleFlow.userId("13500000916");
        String hiking = CircleFlow.addCircle("Hiking", master);
        CircleFlow.circle(hiking).addProperty("joinLimitType", 3);
        String user = CircleFlow.userId("13500000917");
        Activity page = openCirclePage("13500000917", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        View join = page.findViewById(R.id.btn_circle_together_join);
        AppAFlow.await(() -> join.getVisibility() == View.VISIBLE);
        join.performClick();
        JoinCircleActivity reason = AppAFlow.followTo(page, JoinCircleActivity.class);
        ((EditText) reason.findViewById(R.id.et_input)).setText("I hike every weekend");
        View submit = ((HyNavigation) reason.findViewById(R.id.nav)).getRightNormalButton();
        assertTrue(submit.isShown());
        submit.performClick();
        AppAFlow.await(() -> CircleFlow.circle(hiking).has("joinRequests"));
        JsonObject request = CircleFlow.circle(hiking).getAsJsonArray("joinRequests").get(0).getAsJsonObject();
        assertEquals(user, request.get("userId").getAsString());
        assertEquals("I hike every weekend", request.get("reason").getAsString());
        assertEquals(1, CircleFlow.circle(hiking).getAsJsonArray("members").size());
        // The app takes the answer: the reason page closes.
        AppAFlow.await(reason::isFinishing);
    }

    /** The reason page's Submit stays disabled, laid out, until a reason is typed. */
    @Test
    public void submitWaitsForAReason() {
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500007601"));
        CircleFlow.circle(hiking).addProperty("joinLimitType", 3);
        Activity page = openCirclePage("13500007602", hiking);
        View join = page.findViewById(R.id.btn_circle_together_join);
        AppAFlow.await(() -> join.getVisibility() == View.VISIBLE);
        join.performClick();
        JoinCircleActivity reason = AppAFlow.followTo(page, JoinCircleActivity.class);
        View submit = ((HyNavigation) reason.findViewById(R.id.nav)).getRightNormalButton();
        AppAFlow.await(() -> submit.isShown() && submit.getWidth() > 0);
        assertFalse(submit.isEnabled());
        ((EditText) reason.findViewById(R.id.et_input)).setText("I hike every weekend");
        AppAFlow.await(submit::isEnabled);
    }

    /**
     * A circle whose master asks for a reason with a picture (join settings) shows the master's tips and the picture
     * box on the reason page, and keeps the picture the applicant added with the request.
     */
    @Test
    public void joinRequestCarriesThePicture() throws Exception {
        String climbing = CircleFlow.addCircle("Climbing", CircleFlow.userId("13500000931"));
        CircleFlow.postAs("13500000931", "/330000/v8/circle/update",
                "circle_id=" + climbing + "&join_limit_type=3&join_limit_tips=Show+us+your+last+climb&join_limit_with_pic=1");
        Activity page = openCirclePage("13500000932", climbing);
        View join = page.findViewById(R.id.btn_circle_together_join);
        AppAFlow.await(() -> join.getVisibility() == View.VISIBLE);
        join.performClick();
        JoinCircleActivity reason = AppAFlow.followTo(page, JoinCircleActivity.class);
        CircleFlow.awaitText(reason.getWindow().getDecorView(), "Show us your last climb");
        assertTrue(reason.findViewById(R.id.join_circle_iv).isShown());
        assertFalse(reason.findViewById(R.id.join_circle_close_iv).isShown());
        ((EditText) reason.findViewById(R.id.et_input)).setText("I climb every week");
        // What the photo wall posts for the page.
        File photo = File.createTempFile("route", ".jpg");
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        MediaSelectionState picked = new MediaSelectionState();
        picked.tag = reason.toString();
        picked.position = 4;
        picked.mediaList = new ArrayList<>(List.of(new MediaFileBean()));
        picked.mediaList.get(0).setAbsolutePath(photo.getAbsolutePath());
        LiveDataBus.INSTANCE.post(picked);
        AppAFlow.await(() -> reason.findViewById(R.id.join_circle_close_iv).isShown());
        View submit = ((HyNavigation) reason.findViewById(R.id.nav)).getRightNormalButton();
        AppAFlow.await(submit::isEnabled);
        MiscFlow.settleTaps();
        submit.performClick();
        AppAFlow.await(() -> CircleFlow.circle(climbing).has("joinRequests"));
        String url = CircleFlow.circle(climbing).getAsJsonArray("joinRequests").get(0).getAsJsonObject().get("joinLimitPicUrl").getAsString();
        // The picture kept is the one uploaded.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
        AppAFlow.await(reason::isFinishing);
    }

    /**
     * An applicant whose request waits for the managers sees it under audit on the circle page opened again; once the
     * master agrees (from the master's app), the page opened again shows the applicant as a member of two.
     */
    @Test
    public void applicantSeesTheAuditThenTheMembership() throws Exception {
        String master = CircleFlow.userId("13500000926");
        String hiking = CircleFlow.addCircle("Hiking", master);
        CircleFlow.circle(hiking).addProperty("joinLimitType", 2);
        CircleFlow.userId("13500000927");
        CircleFlow.postAs("13500000927", "/330000/v9/circle/user/join", "circle_id=" + hiking);
        Activity page = openCirclePage("13500000927", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        View join = page.findViewById(R.id.btn_circle_together_join);
        AppAFlow.await(() -> join.getVisibility() == View.VISIBLE && page.getString(R.string.circle_together_audit).equals(
                ((android.widget.TextView) join).getText().toString()));
        String request = CircleFlow.circle(hiking).getAsJsonArray("joinRequests").get(0).getAsJsonObject().get("requestId").getAsString();
        CircleFlow.postAs("13500000926", "/330000/v8/circle/dojoinrequest", "circle_id=" + hiking + "&request_ids=" + request + "&result=1");
        page.finish();
        Activity again = openCirclePage("13500000927", hiking);
        CircleFlow.awaitText(again.getWindow().getDecorView(), "Hiking");
        View joined = again.findViewById(R.id.btn_circle_together_join);
        AppAFlow.await(() -> joined.getVisibility() == View.GONE);
        assertEquals(2, CircleFlow.circle(hiking).getAsJsonArray("members").size());
    }

    /** A user the master kicked out and kept out (from the master's app) taps join: the refusal's message shows in a dialog, and the user stays out. */
    @Test
    public void keptOutUserCannotJoinAgain() throws Exception {
        String master = CircleFlow.userId("13500000928");
        String user = CircleFlow.userId("13500000929");
        String hiking = CircleFlow.addCircle("Hiking", master, user);
        CircleFlow.postAs("13500000928", "/330000/v8/circle/user/kickout", "circle_id=" + hiking + "&kick_out_users=" + user + "&black=1");
        Activity page = openCirclePage("13500000929", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        View join = page.findViewById(R.id.btn_circle_together_join);
        AppAFlow.await(() -> join.getVisibility() == View.VISIBLE && join.isEnabled());
        join.performClick();
        CircleFlow.awaitText(AppAFlow.dialog((FragmentActivity) page, unnamed.CommonDialog2.class).getDialog().getWindow().getDecorView(),
                "you are kept out of this circle");
        assertEquals(1, CircleFlow.circle(hiking).getAsJsonArray("members").size());
    }

    /** The circle's hot list, opened by its link, ranks the circle's posts by their likes, comments and reposts. */
    @Test
    public void hotListRanksTheCirclesPosts() {
        String master = CircleFlow.userId("13500000918");
        String hiking = CircleFlow.addCircle("Hiking", master);
        CircleFlow.addFeed(hiking, master, "Quiet trail report");
        CircleFlow.addFeed(hiking, master, "Summit photos").getAsJsonObject("sourceFeed").addProperty("likeCount", 5);
        CircleFlow.addFeed(CircleFlow.addCircle("Chess", master), master, "Opening tips").getAsJsonObject("sourceFeed")
                .addProperty("likeCount", 9);
        AppAFlow.loggedIn("13500000919", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/circleHotList?circleId=" + hiking + "&circleName=Hiking", null, null);
        RankListActivity rank = AppAFlow.followTo(main, RankListActivity.class);
        CircleRankListFragment.RankFeedFragment list = CircleFlow.fragment(rank, CircleRankListFragment.RankFeedFragment.class);
        AppAFlow.await(() -> list.getAdapter() != null && list.getAdapter().getDatas().size() >= 2);
        List<String> contents = new ArrayList<>();
        for (Object bean : list.getAdapter().getDatas()) {
            contents.add(((NewFeedBean) bean).sourceFeed.content);
        }
        assertEquals(Arrays.asList("Summit photos", "Quiet trail report"), contents);
        CircleFlow.awaitText(list.getView(), "Summit photos");
    }

    /**
     * An ad card (a tpl 26 post kept in the circle) is drawn in the member's circle feed with its title and text; a tap on
     * its cross closes it: the server keeps it closed for the user and the card leaves the feed; the discover tab's
     * list, loaded before, takes the close without an error.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void closedAdCardLeavesTheCirclesFeed() {
        String master = CircleFlow.userId("13500000986");
        String hiking = CircleFlow.addCircle("Hiking", master, CircleFlow.userId("13500000988"));
        CircleFlow.addFeed(hiking, master, "Boots to bring");
        JsonObject ad = CircleFlow.addFeed(hiking, master, "Fresh bread every morning");
        ad.addProperty("tpl", 26);
        ad.getAsJsonObject("sourceFeed").addProperty("title", "North gate bakery");
        AppAFlow.loggedIn("13500000988", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        DiscoverPageTest.discoverPage(main);
        ActivityModel.toCircleTogetherActivity(main, hiking, 1, "", 66);
        Activity page = AppAFlow.followTo(main, CircleTogetherActivity.class);
        CircleFeedFragment feed = CircleFlow.fragment((FragmentActivity) page, CircleFeedFragment.class);
        AppAFlow.await(() -> feed.getAdapter() != null && feed.getAdapter().getDatas().size() == 2);
        CircleFlow.awaitText(feed.getView(), "North gate bakery");
        CircleFlow.awaitText(feed.getView(), "Fresh bread every morning");
        CircleFlow.clickInItem(feed.getView(), "North gate bakery", R.id.img_close);
        AppAFlow.await(() -> feed.getAdapter().getDatas().size() == 1);
        assertEquals("Boots to bring", feed.getAdapter().getDatas().get(0).sourceFeed.content);
        assertTrue(ad.getAsJsonArray("unlikedBy").contains(new JsonPrimitive(CircleFlow.userId("13500000988"))));
    }

    /** A campaign link to a circle with a timed task (type 13, one second) opens the circle; when the time is up the task's end is kept on the server. */
    @Test
    public void timedTaskOfALinkEndsOnTheServer() {
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000989"));
        MiscFlow.route(MiscFlow.signedIn("13500000990"), "sohuhy://w.sohu.com/circle?circleId=" + hiking + "&taskId=t1&taskType=13&time=1");
        JsonObject user = CircleFlow.store().userById(CircleFlow.userId("13500000990"));
        AppAFlow.await(() -> user.has("tasks") && user.getAsJsonObject("tasks").has("t1"));
        assertEquals(2, user.getAsJsonObject("tasks").getAsJsonObject("t1").get("progress").getAsInt());
    }

    /**
     * A circle post's detail page shows the circle's hottest posts in its flipper; a tap on it opens the rank list. There
     * the national tab lists the posts the user has not seen, then, once they end, those seen before; its push button
     * subscribes the user, kept by the server and shown on the button.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void hotPostsLeadToTheNationalRank() {
        String master = CircleFlow.userId("13500000991");
        String hiking = CircleFlow.addCircle("Hiking", master);
        String seen = CircleFlow.addFeed(hiking, master, "Misty ridge at dawn").get("feedId").getAsString();
        CircleFlow.addFeed(hiking, master, "Cairns").getAsJsonObject("sourceFeed").addProperty("likeCount", 5);
        String plain = CircleFlow.addFeed(hiking, master, "Lakeside camp").get("feedId").getAsString();
        JsonObject user = CircleFlow.store().userById(CircleFlow.userId("13500000992"));
        JsonArray popularSeen = new JsonArray();
        popularSeen.add(seen);
        user.add("popularSeen", popularSeen);
        AppAFlow.grant(android.Manifest.permission.POST_NOTIFICATIONS);
        MainActivity main = MiscFlow.signedIn("13500000992");
        ActivityModel.toFeedDetailActivity(main, plain, plain, 0);
        Activity detail = AppAFlow.follow(main);
        CircleFlow.awaitText(detail.getWindow().getDecorView(), "Cairns");
        CircleFlow.clickItem(detail.getWindow().getDecorView(), "Cairns");
        RankListActivity rank = AppAFlow.followTo(detail, RankListActivity.class);
        ((ViewPager) rank.findViewById(R.id.pager)).setCurrentItem(1);
        NationalRankFragment.RankFeedListFragment national = CircleFlow.fragment(rank, NationalRankFragment.RankFeedListFragment.class);
        AppAFlow.await(() -> contents(national).containsAll(Arrays.asList("Lakeside camp", "Cairns")));
        assertFalse(contents(national).contains("Misty ridge at dawn"));
        // Scrolled to its end, the list asks for more.
        national.loadMore();
        AppAFlow.await(() -> contents(national).contains("Misty ridge at dawn"));
        TextView push = rank.findViewById(R.id.btn_push);
        push.performClick();
        AppAFlow.await(() -> user.has("popularSubscribed") && user.get("popularSubscribed").getAsBoolean());
        AppAFlow.await(() -> "已订阅".contentEquals(push.getText()));
    }

    private static List<String> contents(NationalRankFragment.RankFeedListFragment list) {
        List<String> contents = new ArrayList<>();
        for (Object bean : list.getAdapter().getDatas()) {
            NewFeedBean feed = (NewFeedBean) bean;
            contents.add(feed.sourceFeed == null ? "" : feed.sourceFeed.content);
        }
        return contents;
    }

    /** The circle page's board strip lists the posts of the board picked. */
    @Test
    public void boardListsItsOwnPosts() {
        String master = CircleFlow.userId("13500000920");
        String hiking = hikingWithABoard(master);
        CircleFlow.addFeed(hiking, master, "Boots to bring");
        CircleFlow.addFeed(hiking, master, "Ridge trail report").getAsJsonObject("sourceFeed").addProperty("boardId", "bd1");
        Activity page = openCirclePage("13500000920", hiking);
        CircleFeedFragment feed = CircleFlow.fragment((FragmentActivity) page, CircleFeedFragment.class);
        AppAFlow.await(() -> feed.getAdapter() != null && feed.getAdapter().getDatas().size() == 2);
        CircleFlow.clickItem(page.getWindow().getDecorView(), "Trail reports");
        AppAFlow.await(() -> feed.getAdapter().getDatas().size() == 1);
        assertEquals("Ridge trail report", feed.getAdapter().getDatas().get(0).sourceFeed.content);
    }

    /** The master moves a post of the circle page to a board (the post's menu, the board picker): the server keeps it. */
    @Test
    public void masterMovesAPostToABoard() {
        String master = CircleFlow.userId("13500000925");
        String hiking = hikingWithABoard(master);
        JsonObject kept = CircleFlow.addFeed(hiking, master, "Boots to bring");
        Activity page = openCirclePage("13500000925", hiking);
        CircleFeedFragment feed = CircleFlow.fragment((FragmentActivity) page, CircleFeedFragment.class);
        AppAFlow.await(() -> feed.getAdapter() != null && feed.getAdapter().getDatas().size() == 1);
        FeedShareDialogUtil.INSTANCE.showBoardPicker(feed.getAdapter().getDatas().get(0), page);
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), "Trail reports");
        AppAFlow.await(() -> kept.getAsJsonObject("sourceFeed").has("boardId"));
        assertEquals("bd1", kept.getAsJsonObject("sourceFeed").get("boardId").getAsString());
        // The app takes the answer: it tells the master so.
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains(page.getString(R.string.circle_top_success)));
    }

    /** A circle whose feed section has one board, "Trail reports" (bd1). */
    private static String hikingWithABoard(String master) {
        String hiking = CircleFlow.addCircle("Hiking", master);
        JsonArray boards = new JsonArray();
        boards.add(Envelope.obj("boardId", "bd1", "boardName", "Trail reports", "anonymous", false, "feature", 0));
        JsonArray sections = new JsonArray();
        sections.add(Envelope.obj("sectionType", 1, "switchStatus", 1, "name", "动态", "boardList", boards));
        CircleFlow.circle(hiking).add("sections", sections);
        return hiking;
    }
}
