package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.view.addedlist.CircleAddedListActivity;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.ugc.share.view.InnerShareFeedActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import localserver.Envelope;

import unnamed.CommonDialog;
import unnamed.TagInputFragment;
import unnamed.TimelineFragment;
import unnamed.WebPageLauncher;

/**
 * The post page (opened by the app's launcher, as its "ugc" route does) refuses a text over
 * its length limit, publishes a written text feed, closes, and the feed tops the poster's timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class PostFeedTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }


    @Test
    public void postTextFeed() throws Exception {
        AppAFlow.loggedIn("13500003601", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        ActivityModel.toInnerShareFeedActivity(main, 68, new ArrayList<>());
        Activity post = AppAFlow.follow(main);
        assertTrue(post instanceof InnerShareFeedActivity);
        HyAtFaceEditText input = post.findViewById(R.id.et_sharefeed_input);
        View publish = post.findViewById(R.id.hy_navigation).findViewById(R.id.navRightNormalButton);
        // The photo panel lays out its grid (the camera cell); its title opens the album list.
        RecyclerView grid = post.findViewById(R.id.gridRecycler);
        AppAFlow.await(() -> {
            View camera = grid.findViewById(R.id.iv_operate);
            return camera != null && camera.getHeight() > 0 && "拍照".contentEquals(camera.getContentDescription());
        });
        AppAFlow.clickText(post.findViewById(R.id.view_share_operation), "相机胶卷");
        RecyclerView albums = post.findViewById(R.id.albumRecycler);
        AppAFlow.await(() -> AppAFlow.visibleTexts(albums).contains("相机胶卷"));
        // Above the photo panel, the navigation bar's publish button and the input are on screen.
        assertTrue(publish.isShown() && publish.getGlobalVisibleRect(new Rect()));
        assertTrue(input.isShown() && input.getGlobalVisibleRect(new Rect()));

        input.setText("x".repeat(input.getMaxTextLength() + 1));
        FeedsFlow.later();
        publish.performClick();
        FeedsFlow.later();
        assertTrue(FeedsFlow.feedsOf("13500003601").isEmpty());
        assertFalse(post.isFinishing());

        input.setText("my first words");
        publish.performClick();
        AppAFlow.await(post::isFinishing);
        AppAFlow.await(() -> !FeedsFlow.feedsOf("13500003601").isEmpty());
        assertEquals("my first words", FeedsFlow.feedsOf("13500003601").get(0)
                .getAsJsonObject("sourceFeed").get("content").getAsString());
        AppAFlow.await(() -> page.adapter.getItemCount() == 1 && !page.adapter.getDatas().get(0).isLocalFeed);
        NewFeedBean feed = page.adapter.getDatas().get(0);
        assertEquals("my first words", feed.sourceFeed.content);
        assertTrue(AppAFlow.visibleTexts(page.recyclerView).containsAll(List.of("user3601", "my first words")));
        // Started again, the timeline lists the feed as the server keeps it.
        TimelineFragment again = FeedsFlow.timelinePage(AppAFlow.followTo(AppAFlow.launch(), MainActivity.class));
        AppAFlow.await(() -> again != page && again.adapter.getItemCount() == 1 && !again.adapter.getDatas().get(0).isLocalFeed);
    }

    /** A "#" typed in the post text opens the tag panel: it first offers the tags most posted under, then the kept tags that hold what is typed. */
    /** Words left unposted and kept at the page's "keep?" question come back when the post page opens next time. */
    @Test
    public void keptWordsComeBackAsDraft() throws Exception {
        MainActivity main = MiscFlow.signedIn("13500003681");
        ActivityModel.toInnerShareFeedActivity(main, 68, new ArrayList<>());
        InnerShareFeedActivity post = (InnerShareFeedActivity) AppAFlow.follow(main);
        HyAtFaceEditText input = post.findViewById(R.id.et_sharefeed_input);
        FeedsFlow.later();
        input.setText("not done yet");
        MiscFlow.settleTaps();
        post.findViewById(R.id.hy_navigation).findViewById(R.id.navLeftText).performClick();
        AppAFlow.dialog(post, CommonDialog.class).getDialog().findViewById(R.id.secondButton).performClick();
        AppAFlow.await(post::isFinishing);

        ActivityModel.toInnerShareFeedActivity(main, 68, new ArrayList<>());
        Activity again = AppAFlow.followTo(post, InnerShareFeedActivity.class);
        AppAFlow.await(() -> "not done yet".equals(((EditText) again.findViewById(R.id.et_sharefeed_input)).getText().toString()));
    }

    @Test
    public void tagPanelOffersKeptTags() throws Exception {
        AppAFlow.loggedIn("13500003611", 90);
        FeedsFlow.post("13500003612", "#Hiking up the hill");
        FeedsFlow.post("13500003613", "#Hiking again");
        FeedsFlow.post("13500003613", "#Biking to work");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ActivityModel.toInnerShareFeedActivity(main, 68, new ArrayList<>());
        Activity post = AppAFlow.follow(main);
        HyAtFaceEditText input = post.findViewById(R.id.et_sharefeed_input);
        FeedsFlow.later();
        input.getText().append("#");
        Activity panel = AppAFlow.follow(post);
        TagInputFragment tags = CircleFlow.fragment((androidx.fragment.app.FragmentActivity) panel, TagInputFragment.class);
        assertTrue(panel.findViewById(R.id.navLeftText).isShown());
        // The title row, then the tags by how often they were posted under.
        AppAFlow.await(() -> tags.mRecAdapter.getDatas().size() == 3);
        assertEquals(List.of("Hiking", "Biking"), List.of(tags.mRecAdapter.getDatas().get(1).tagName, tags.mRecAdapter.getDatas().get(2).tagName));
        ((android.widget.EditText) panel.findViewById(R.id.et_input)).setText("Hik");
        AppAFlow.await(() -> tags.mAdapter.getDatas().size() == 1);
        assertEquals("Hiking", tags.mAdapter.getDatas().get(0).tagName);
    }

    /** The vote editor, opened from the post page's vote button, marks the vote length tapped and only it. */
    @Test
    public void voteEditorMarksTheLengthTapped() throws Exception {
        AppAFlow.loggedIn("13500003621", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ActivityModel.toInnerShareFeedActivity(main, 68, new ArrayList<>());
        Activity post = AppAFlow.follow(main);
        FeedsFlow.later();
        MiscFlow.settleTaps();
        post.findViewById(R.id.fl_vote).performClick();
        Activity vote = AppAFlow.follow(post);
        vote.findViewById(R.id.threeday).performClick();
        assertTrue(vote.findViewById(R.id.threeday).isSelected());
        vote.findViewById(R.id.week).performClick();
        assertTrue(vote.findViewById(R.id.week).isSelected());
        assertFalse(vote.findViewById(R.id.threeday).isSelected());
    }

    /** A vote made in the vote editor (title, both options, a length) is posted with the feed, both options kept. */
    @Test
    public void postVoteFeed() throws Exception {
        AppAFlow.loggedIn("13500003631", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ActivityModel.toInnerShareFeedActivity(main, 68, new ArrayList<>());
        Activity post = AppAFlow.follow(main);
        FeedsFlow.later();
        MiscFlow.settleTaps();
        post.findViewById(R.id.fl_vote).performClick();
        Activity vote = AppAFlow.follow(post);
        ((EditText) vote.findViewById(R.id.voteTitle)).setText("Which?");
        ViewGroup options = vote.findViewById(R.id.contentLayout);
        for (int i = 0, n = 0; i < options.getChildCount(); i++) {
            EditText option = options.getChildAt(i).findViewById(R.id.optionText);
            if (option != null) {
                option.setText("option" + ++n);
            }
        }
        vote.findViewById(R.id.threeday).performClick();
        MiscFlow.settleTaps();
        vote.findViewById(R.id.submit).performClick();
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent,
                shadowOf(vote).getResultCode(), shadowOf(vote).getResultIntent());
        ((EditText) post.findViewById(R.id.et_sharefeed_input)).setText("vote with me");
        MiscFlow.settleTaps();
        post.findViewById(R.id.hy_navigation).findViewById(R.id.navRightNormalButton).performClick();
        AppAFlow.await(() -> !FeedsFlow.feedsOf("13500003631").isEmpty());
        JsonObject poll = FeedsFlow.feedsOf("13500003631").get(0).getAsJsonObject("sourceFeed").getAsJsonObject("vote");
        assertEquals("Which?", poll.get("activityName").getAsString());
        assertEquals(List.of("option1", "option2"), poll.getAsJsonArray("options").asList().stream()
                .map(o -> o.getAsJsonObject().get("name").getAsString()).collect(Collectors.toList()));
        // The app takes the answer: the timeline's feed is the one the server kept.
        AppAFlow.await(() -> FeedsFlow.timelinePage(main).adapter.getDatas().stream().anyMatch(f -> !f.isLocalFeed));
    }

    /** The post page opened for a circle ("ugc" link) refuses a text holding one of the circle's banned words and posts the others into the circle. */
    @Test
    public void postToCircle() throws Exception {
        AppAFlow.loggedIn("13500003661", 90);
        String circle = CircleFlow.addCircle("Hikers", CircleFlow.userId("13500003662"), CircleFlow.userId("13500003661"));
        CircleFlow.circle(circle).add("keywords", Envelope.tree(List.of(Envelope.obj("keywordId", "k1", "keyword", "spam", "type", 1))));
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/ugc?circleId=" + circle + "&circleName=Hikers", null, null);
        Activity post = AppAFlow.followTo(main, InnerShareFeedActivity.class);
        FeedsFlow.later();
        EditText input = post.findViewById(R.id.et_sharefeed_input);
        View publish = post.findViewById(R.id.hy_navigation).findViewById(R.id.navRightNormalButton);
        input.setText("cheap spam here");
        MiscFlow.settleTaps();
        publish.performClick();
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null
                && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("该内容包含圈主设置的屏蔽词，不可发布"));
        assertFalse(post.isFinishing());
        input.setText("up the hill");
        MiscFlow.settleTaps();
        publish.performClick();
        AppAFlow.await(() -> !FeedsFlow.feedsOf("13500003661").isEmpty());
        JsonObject source = FeedsFlow.feedsOf("13500003661").get(0).getAsJsonObject("sourceFeed");
        assertEquals(List.of("up the hill", circle), List.of(source.get("content").getAsString(), source.get("circle_id").getAsString()));
        // The app takes the answer: the timeline's feed is the one the server kept.
        AppAFlow.await(() -> FeedsFlow.timelinePage(main).adapter.getDatas().stream().anyMatch(f -> !f.isLocalFeed));
    }

    /** In a circle whose master requires a board, the post page offers the circle's boards and refuses a post with none picked; the post carries the picked board. */
    @Test
    public void postToCircleNeedsABoard() throws Exception {
        String circle = boardRequiredCircle("13500003671");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        WebPageLauncher.open(main, "sohuhy://w.sohu.com/ugc?circleId=" + circle + "&circleName=Hills", null, null);
        Activity post = AppAFlow.followTo(main, InnerShareFeedActivity.class);
        publishToBoard(post, circle, "13500003671");
        // The app takes the answer: the timeline's feed is the one the server kept.
        AppAFlow.await(() -> FeedsFlow.timelinePage(main).adapter.getDatas().stream().anyMatch(f -> !f.isLocalFeed));
    }

    /** A circle picked on the post page ("add a circle") offers its boards; a required board must be picked there too. */
    @Test
    public void circlePickedOnThePostPageNeedsABoard() throws Exception {
        String circle = boardRequiredCircle("13500003673");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ActivityModel.toInnerShareFeedActivity(main, 68, new ArrayList<>());
        Activity post = AppAFlow.followTo(main, InnerShareFeedActivity.class);
        MiscFlow.settleTaps();
        post.findViewById(R.id.tv_choose_circle).performClick();
        MiscFlow.tapRow(AppAFlow.followTo(post, CircleAddedListActivity.class), "Hills");
        publishToBoard(post, circle, "13500003673");
        // The app takes the answer: the timeline's feed is the one the server kept.
        AppAFlow.await(() -> FeedsFlow.timelinePage(main).adapter.getDatas().stream().anyMatch(f -> !f.isLocalFeed));
    }

    /** The signed-in member's circle "Hills", whose feed section has the board "Trails" and whose master requires a board. */
    private static String boardRequiredCircle(String member) {
        AppAFlow.loggedIn(member, 90);
        String circle = CircleFlow.addCircle("Hills", CircleFlow.userId("13500003672"), CircleFlow.userId(member));
        JsonArray boards = new JsonArray();
        boards.add(Envelope.obj("boardId", "bd1", "boardName", "Trails", "anonymous", false, "feature", 0));
        JsonArray kept = new JsonArray();
        kept.add(Envelope.obj("sectionType", 1, "switchStatus", 1, "name", "动态", "boardList", boards));
        CircleFlow.circle(circle).add("sections", kept);
        CircleFlow.circle(circle).addProperty("circleBoardRequired", true);
        return circle;
    }

    /** Publishes a text on the post page of a circle that requires a board: refused until its board "Trails" is picked. */
    private static void publishToBoard(Activity post, String circle, String member) {
        CircleFlow.awaitText(post.getWindow().getDecorView(), "Trails");
        ((EditText) post.findViewById(R.id.et_sharefeed_input)).setText("up the hill");
        MiscFlow.settleTaps();
        View publish = post.findViewById(R.id.hy_navigation).findViewById(R.id.navRightNormalButton);
        publish.performClick();
        String required = post.getString(R.string.circle_circle_board_required);
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null
                && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains(required));
        assertTrue(FeedsFlow.feedsOf(member).isEmpty());
        CircleFlow.clickItem(post.getWindow().getDecorView(), "Trails");
        MiscFlow.settleTaps();
        publish.performClick();
        AppAFlow.await(() -> !FeedsFlow.feedsOf(member).isEmpty());
        JsonObject source = FeedsFlow.feedsOf(member).get(0).getAsJsonObject("sourceFeed");
        assertEquals(List.of(circle, "bd1"), List.of(source.get("circle_id").getAsString(), source.get("boardId").getAsString()));
    }

    /** The post page's voice button opens the recorder on its start step: its record button shows, a finished take's buttons don't. */
    @Test
    public void voiceRecorderOpensOnItsStartStep() throws Exception {
        AppAFlow.loggedIn("13500003691", 90);
        AppAFlow.grant(android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ActivityModel.toInnerShareFeedActivity(main, 68, new ArrayList<>());
        Activity post = AppAFlow.follow(main);
        FeedsFlow.later();
        MiscFlow.settleTaps();
        post.findViewById(R.id.fl_audio).performClick();
        AppAFlow.await(() -> post.findViewById(R.id.ugc_record_time_start_record_view) != null);
        FeedsFlow.later();
        View start = post.findViewById(R.id.ugc_record_time_start_record_view);
        assertTrue(start.isShown() && start.getParent() == post.findViewById(R.id.ugc_record_time_start_ll));
        assertFalse(post.findViewById(R.id.ugc_record_time_done_save_iv).isShown());
    }
}
