package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import com.google.gson.JsonArray;

import com.sohu.generate.CircleSelectForRepostActivityLauncher;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.feedoperation.view.halfscreen.CircleSelectForRepostActivity;
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedOperateActivity;
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity;
import hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews.BaseDetailHeader;
import hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews.DetailRepostView;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.view.adapter.viewholders.ForwardVideoViewHolder;
import hy.sohu.com.app.user.bean.UserDataBean;

import java.util.ArrayList;
import java.util.List;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.Passport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.TimelineFragment;
import unnamed.UserManager2;

/**
 * The repost button of a timeline feed offers "say repost", which opens the repost panel;
 * an empty text is refused, a written one is posted as a repost that tops the refreshed timeline
 * with the text over the source feed, whose repost count went up. The detail page's repost button
 * does the same; a repost with a circle picked in the panel is also listed in that circle. The
 * picker of the circles to sync a repost to lists the user's circles and ends its list with the
 * server's last page. A pure repost from the timeline's repost button is kept and plays the repost
 * animation over that button.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedRepostTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }


    @Test
    public void sayRepost() throws Exception {
        AppAFlow.loggedIn("13500003101", 90);
        FeedsFlow.follow("13500003101", "13500003102");
        String feedId = FeedsFlow.post("13500003102", "worth passing on");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        AppAFlow.await(() -> page.recyclerView.getChildCount() > 2);
        FeedsFlow.later();
        View item = page.recyclerView.getChildAt(2);
        // The tap rows have a size and hold the label the user sees.
        for (int[] row : new int[][] {{R.id.ll_repost, R.id.tv_repost}, {R.id.ll_comment, R.id.tv_comment}})
            assertTrue(item.findViewById(row[0]).getHeight() > 0 && item.findViewById(row[0]).findViewById(row[1]) != null);
        page.recyclerView.getChildAt(2).findViewById(R.id.ll_repost).performClick();
        PopupWindow[] popup = new PopupWindow[1];
        AppAFlow.await(() -> (popup[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        AppAFlow.clickText(popup[0].getContentView(), "Say repost");
        Activity panel = AppAFlow.follow(main);
        assertTrue(panel instanceof FeedOperateActivity);
        AppAFlow.await(() -> panel.findViewById(R.id.btn_send) != null);
        FeedsFlow.later();
        panel.findViewById(R.id.btn_send).performClick();
        FeedsFlow.later();
        assertTrue(FeedsFlow.records("reposts", "sourceFeedId", feedId).isEmpty());
        ((EditText) panel.findViewById(R.id.at_face_edit_text)).setText("agreed");
        panel.findViewById(R.id.btn_send).performClick();
        AppAFlow.await(() -> !FeedsFlow.records("reposts", "sourceFeedId", feedId).isEmpty());

        FeedsFlow.later();
        page.refreshTimeline(true);
        AppAFlow.await(() -> page.adapter.getItemCount() == 2);
        NewFeedBean repost = page.adapter.getDatas().get(0);
        assertEquals("agreed", repost.linkContent.get(0).content);
        assertEquals("worth passing on", repost.sourceFeed.content);
        assertEquals(1, repost.sourceFeed.repostCount);
        assertTrue(AppAFlow.visibleTexts(page.recyclerView).containsAll(List.of("user3101", "agreed")));
    }

    /** The same from the feed's detail page: its repost button's "say repost" opens the repost panel. */
    @Test
    public void sayRepostFromDetail() throws Exception {
        AppAFlow.loggedIn("13500003111", 90);
        FeedsFlow.follow("13500003111", "13500003112");
        String feedId = FeedsFlow.post("13500003112", "worth a second look");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        AppAFlow.await(() -> page.recyclerView.getChildCount() > 2);
        page.recyclerView.getChildAt(2).performClick();
        Activity detail = AppAFlow.follow(main);
        assertTrue(detail instanceof FeedDetailActivity);
        AppAFlow.await(() -> detail.findViewById(R.id.rl_repost) != null);
        FeedsFlow.later();
        Activity panel = sayRepostPanel(detail);
        assertTrue(panel instanceof FeedOperateActivity);
        ((EditText) panel.findViewById(R.id.at_face_edit_text)).setText("seen it twice");
        panel.findViewById(R.id.btn_send).performClick();
        AppAFlow.await(() -> !FeedsFlow.records("reposts", "sourceFeedId", feedId).isEmpty());
        // The app takes the answer: the repost panel closes.
        AppAFlow.await(panel::isFinishing);
    }

    /** Words typed for a repost and left unsent stay as the feed's repost draft: the panel, opened again, holds them. */
    @Test
    public void unsentRepostWordsStayAsDraft() throws Exception {
        String feedId = FeedsFlow.post("13500003192", "pass on later");
        MainActivity main = MiscFlow.signedIn("13500003191");
        ActivityModel.toFeedDetailActivity(main, feedId, feedId, 0);
        Activity detail = AppAFlow.follow(main);
        AppAFlow.await(() -> detail.findViewById(R.id.rl_repost) != null);
        CircleFlow.awaitText(detail.getWindow().getDecorView(), "pass on later");
        Activity panel = sayRepostPanel(detail);
        ((EditText) panel.findViewById(R.id.at_face_edit_text)).setText("some words");
        MiscFlow.settleTaps();
        panel.findViewById(R.id.btn_left).performClick();
        AppAFlow.await(panel::isFinishing);
        Activity again = sayRepostPanel(detail);
        AppAFlow.await(() -> "some words".equals(((EditText) again.findViewById(R.id.at_face_edit_text)).getText().toString()));
    }

    private static Activity sayRepostPanel(Activity detail) {
        MiscFlow.settleTaps();
        detail.findViewById(R.id.rl_repost).performClick();
        PopupWindow[] popup = new PopupWindow[1];
        AppAFlow.await(() -> (popup[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null && popup[0].isShowing());
        AppAFlow.clickText(popup[0].getContentView(), "Say repost");
        Activity panel = AppAFlow.follow(detail);
        AppAFlow.await(() -> panel.findViewById(R.id.btn_send) != null);
        FeedsFlow.later();
        return panel;
    }

    /** The detail page's repost tab counts a repost without text and heads its list with its user. */
    @Test
    public void pureRepostUsersOnDetail() throws Exception {
        AppAFlow.loggedIn("13500003121", 90);
        FeedsFlow.follow("13500003121", "13500003122");
        String feedId = FeedsFlow.post("13500003122", "pass it along");
        pureRepost("13500003123", feedId);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        AppAFlow.await(() -> page.recyclerView.getChildCount() > 2);
        page.recyclerView.getChildAt(2).performClick();
        Activity detail = AppAFlow.follow(main);
        View root = detail.getWindow().getDecorView();
        AppAFlow.await(() -> AppAFlow.findText(root, "Feed detail repost 1") != null);
        AppAFlow.clickText(root, "Feed detail repost 1");
        DetailRepostView reposts = FeedsFlow.find(root, DetailRepostView.class);
        BaseDetailHeader<?>[] header = new BaseDetailHeader<?>[1];
        AppAFlow.await(() -> {
            androidx.collection.SparseArrayCompat<View> heads = reposts.mRv.headerAndFooterAdapter.headerViews;
            for (int i = 0; i < heads.size(); i++) {
                if (heads.valueAt(i) instanceof BaseDetailHeader) {
                    header[0] = (BaseDetailHeader<?>) heads.valueAt(i);
                }
            }
            return header[0] != null;
        });
        assertEquals("user3123", ((UserDataBean) header[0].getMDataList().get(0)).getUser_name());
    }

    /** A repost with a circle picked in the panel is kept and listed in that circle's feeds. */
    @Test
    public void sayRepostToPickedCircle() throws Exception {
        AppAFlow.loggedIn("13500003131", 90);
        FeedsFlow.follow("13500003131", "13500003132");
        String feedId = FeedsFlow.post("13500003132", "one for the circle");
        String circleId = CircleFlow.addCircle("repost target", CircleFlow.userId("13500003131"));
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        AppAFlow.await(() -> page.recyclerView.getChildCount() > 2);
        FeedsFlow.later();
        page.recyclerView.getChildAt(2).findViewById(R.id.ll_repost).performClick();
        PopupWindow[] popup = new PopupWindow[1];
        AppAFlow.await(() -> (popup[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        AppAFlow.clickText(popup[0].getContentView(), "Say repost");
        Activity panel = AppAFlow.follow(main);
        AppAFlow.await(() -> panel.findViewById(R.id.ll_circle_sync) != null);
        FeedsFlow.later();
        panel.findViewById(R.id.ll_circle_sync).performClick();
        Activity picker = AppAFlow.follow(panel);
        CircleFlow.awaitText(picker.getWindow().getDecorView(), "repost target");
        CircleFlow.clickItem(picker.getWindow().getDecorView(), "repost target");
        picker.findViewById(R.id.btn_confirm).performClick();
        Shadows.shadowOf(panel).receiveResult(Shadows.shadowOf(panel).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        ((EditText) panel.findViewById(R.id.at_face_edit_text)).setText("circle, look");
        panel.findViewById(R.id.btn_send).performClick();
        AppAFlow.await(() -> !FeedsFlow.records("reposts", "sourceFeedId", feedId).isEmpty());
        String repostId = FeedsFlow.records("reposts", "sourceFeedId", feedId).get(0).get("feedId").getAsString();
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(LocalServers.hy().url()
                + "/330000/v8/circle/feed/list?circle_id=" + circleId).openConnection();
        http.setRequestProperty("token", Passport.signIn("13500003131"));
        try (java.io.InputStream in = http.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).contains("\"feedId\":\"" + repostId + "\""));
        }
        // The app takes the answer: the repost panel closes.
        AppAFlow.await(panel::isFinishing);
    }

    /**
     * The author of the feed is on my blacklist: the server refuses the repost (308000, which the panel reads so), the
     * panel offers to take the author off it, and once that is confirmed the repost is sent again and kept.
     */
    @Test
    public void repostOfABlockedAuthorAsksToUnblock() throws Exception {
        AppAFlow.loggedIn("13500003151", 90);
        FeedsFlow.follow("13500003151", "13500003152");
        String feedId = FeedsFlow.post("13500003152", "said before the block");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        AppAFlow.await(() -> page.recyclerView.getChildCount() > 2);
        String author = CircleFlow.userId("13500003152");
        CircleFlow.postAs("13500003151", "/330000/v7/userapi/privacy/set", "b_list=" + author + "&op_type=1");
        FeedsFlow.later();
        page.recyclerView.getChildAt(2).findViewById(R.id.ll_repost).performClick();
        PopupWindow[] popup = new PopupWindow[1];
        AppAFlow.await(() -> (popup[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        AppAFlow.clickText(popup[0].getContentView(), "Say repost");
        Activity panel = AppAFlow.follow(main);
        AppAFlow.await(() -> panel.findViewById(R.id.btn_send) != null);
        FeedsFlow.later();
        ((EditText) panel.findViewById(R.id.at_face_edit_text)).setText("still worth it");
        panel.findViewById(R.id.btn_send).performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(FeedsFlow.records("reposts", "sourceFeedId", feedId).isEmpty());
        // The panel sends again by tapping its send button, which the tap guard lets through only a while after the first.
        FeedsFlow.later();
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), panel.getString(R.string.ok));
        AppAFlow.await(() -> !FeedsFlow.records("reposts", "sourceFeedId", feedId).isEmpty());
        // The app takes the answer: the repost panel closes.
        AppAFlow.await(panel::isFinishing);
    }

    /** A pure repost made before is offered for undoing when the timeline is opened again; undone, it is gone and uncounted. */
    @Test
    public void pureRepostUndoneLater() throws Exception {
        AppAFlow.loggedIn("13500003141", 90);
        FeedsFlow.follow("13500003141", "13500003142");
        String feedId = FeedsFlow.post("13500003142", "pass it quietly");
        pureRepost("13500003141", feedId);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        AppAFlow.await(() -> page.recyclerView.getChildCount() > 2);
        FeedsFlow.later();
        // A reposted feed's repost button opens its detail, whose repost button offers the undo.
        page.recyclerView.getChildAt(2).findViewById(R.id.ll_repost).performClick();
        Activity detail = AppAFlow.follow(main);
        AppAFlow.await(() -> detail.findViewById(R.id.rl_repost) != null);
        FeedsFlow.later();
        detail.findViewById(R.id.rl_repost).performClick();
        PopupWindow[] popup = new PopupWindow[1];
        AppAFlow.await(() -> (popup[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        AppAFlow.clickText(popup[0].getContentView(), "Cancel pure repost");
        AppAFlow.await(() -> FeedsFlow.records("reposts", "sourceFeedId", feedId).isEmpty());
        assertEquals(0, CircleFlow.store().find("feeds", "feedId", feedId).getAsJsonObject("sourceFeed").get("repostCount").getAsInt());
        // The app takes the answer: it tells the user so.
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null);
    }

    /** Undoing a pure repost already undone on another device tells the server's answer, not the generic failure. */
    @Test
    public void undoingAGoneRepostTellsTheServersAnswer() throws Exception {
        AppAFlow.loggedIn("13500003181", 90);
        FeedsFlow.follow("13500003181", "13500003182");
        String feedId = FeedsFlow.post("13500003182", "passed and taken back");
        pureRepost("13500003181", feedId);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        AppAFlow.await(() -> page.recyclerView.getChildCount() > 2);
        FeedsFlow.later();
        page.recyclerView.getChildAt(2).findViewById(R.id.ll_repost).performClick();
        Activity detail = AppAFlow.follow(main);
        AppAFlow.await(() -> detail.findViewById(R.id.rl_repost) != null);
        FeedsFlow.later();
        // Another of the user's devices undoes it first.
        String repostId = FeedsFlow.records("reposts", "sourceFeedId", feedId).get(0).get("feedId").getAsString();
        CircleFlow.postAs("13500003181", "/330000/v6/feeds/delete", "feed_id=" + repostId);
        detail.findViewById(R.id.rl_repost).performClick();
        PopupWindow[] popup = new PopupWindow[1];
        AppAFlow.await(() -> (popup[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        AppAFlow.clickText(popup[0].getContentView(), "Cancel pure repost");
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(List.of("feed not found"), AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()));
    }

    /** A pure repost from the timeline's repost button shows the repost animation over that button. */
    @Test
    public void pureRepostPlaysAnimation() throws Exception {
        AppAFlow.loggedIn("13500003161", 90);
        FeedsFlow.follow("13500003161", "13500003162");
        String feedId = FeedsFlow.post("13500003162", "quietly passed on");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        AppAFlow.await(() -> page.recyclerView.getChildCount() > 2);
        FeedsFlow.later();
        page.recyclerView.getChildAt(2).findViewById(R.id.ll_repost).performClick();
        PopupWindow[] popup = new PopupWindow[1];
        AppAFlow.await(() -> (popup[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        AppAFlow.clickText(popup[0].getContentView(), "Pure repost");
        AppAFlow.await(() -> !FeedsFlow.records("reposts", "sourceFeedId", feedId).isEmpty());
        AppAFlow.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                instanceof com.airbnb.lottie.LottieAnimationView);
    }

    /** A repost with words of a video shows in the timeline with the video in the reposted feed's box. */
    @Test
    public void sayRepostOfAVideo() throws Exception {
        AppAFlow.loggedIn("13500003171", 90);
        FeedsFlow.follow("13500003171", "13500003172");
        String feedId = FeedsFlow.post("13500003172", "a clip", "&stpl=2");
        String url = LocalServers.hy().url() + "/clip.mp4";
        JsonArray pics = new JsonArray();
        pics.add(Envelope.obj("bp", url, "bw", 160, "bh", 90));
        CircleFlow.store().find("feeds", "feedId", feedId).getAsJsonObject("sourceFeed").add("videoFeed", Envelope.obj("playUrl", url, "pics", pics));
        repost("13500003171", feedId, "type=1&link_content=content%3Dwatch");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        ForwardVideoViewHolder[] row = new ForwardVideoViewHolder[1];
        AppAFlow.await(() -> {
            for (int i = 0; i < page.recyclerView.getChildCount(); i++)
                if (page.recyclerView.getChildViewHolder(page.recyclerView.getChildAt(i)) instanceof ForwardVideoViewHolder h) row[0] = h;
            return row[0] != null;
        });
        assertTrue(row[0].videoView.getParent() == row[0].contentView && AppAFlow.visibleTexts(page.recyclerView).contains("watch"));
    }

    /** A repost without text, sent as another user's app sends it. */
    private static void pureRepost(String mobile, String feedId) throws Exception {
        repost(mobile, feedId, "type=3&link_content=content%3D");
    }

    private static void repost(String mobile, String feedId, String form) throws Exception {
        CircleFlow.userId(mobile);
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(LocalServers.hy().url() + "/330000/v6/feeds/repost").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("token", Passport.signIn(mobile));
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (java.io.OutputStream out = http.getOutputStream()) {
            out.write(("repost_feed_id=" + feedId + "&" + form).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        assertEquals(200, http.getResponseCode());
    }

    @Test
    public void syncCirclePickerEndsWithTheLastPage() {
        MainActivity main = MiscFlow.signedIn("13500003103");
        CircleFlow.addCircle("sync target", UserManager2.getInstance().getUserId());
        // As RepostFragment.launchCircleSelect opens it.
        new CircleSelectForRepostActivityLauncher.Builder().setSelectedCircleIds(new ArrayList<>()).lunch(main);
        CircleSelectForRepostActivity picker = (CircleSelectForRepostActivity) AppAFlow.follow(main);
        CircleFlow.awaitText(picker.getWindow().getDecorView(), "sync target");
        CircleSelectForRepostActivity.CircleSyncListFragment list =
                CircleFlow.fragment(picker, CircleSelectForRepostActivity.CircleSyncListFragment.class);
        assertTrue(list.getListRecycler().isNoMore());
    }
}
