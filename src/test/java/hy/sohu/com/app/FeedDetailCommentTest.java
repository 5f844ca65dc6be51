package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.feeddetail.view.FeedDetailActivity;
import hy.sohu.com.app.feeddetail.view.comment.CommentPhotoPreviewActivity;
import hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews.TimeLineCommentView;
import hy.sohu.com.app.feedoperation.view.halfscreen.BumpCommentHalfScreenFragment;
import hy.sohu.com.app.timeline.util.service.MusicService;

import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import javax.imageio.ImageIO;
import java.util.List;
import java.util.stream.Collectors;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import localserver.Envelope;
import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.CommonDialog;
import unnamed.FeedShareDialogUtil;
import unnamed.MediaSelectionState;
import unnamed.MusicPlayer;
import unnamed.TimelineFragment;
import unnamed.VoiceAsrPollingHelper;

/**
 * A feed tapped in the timeline opens its detail page; its comment button opens the comment
 * panel, which refuses an empty comment and sends a written one; the comment tab then counts it
 * and lists it, the row showing its commenter.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedDetailCommentTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }


    @Test
    public void openDetailAndComment() throws Exception {
        AppAFlow.loggedIn("13500003001", 90);
        FeedsFlow.follow("13500003001", "13500003002");
        String feedId = FeedsFlow.post("13500003002", "a feed to talk about");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        AppAFlow.await(() -> page.recyclerView.getChildCount() > 2);
        page.recyclerView.getChildAt(2).performClick();
        Activity detail = AppAFlow.follow(main);
        assertTrue(detail instanceof FeedDetailActivity);
        View root = detail.getWindow().getDecorView();
        AppAFlow.await(() -> AppAFlow.visibleTexts(root).containsAll(List.of("user3002", "a feed to talk about")));

        assertTrue(detail.findViewById(R.id.rl_comment).getHeight() > 0 && detail.findViewById(R.id.rl_repost).findViewById(R.id.tv_repost) != null);
        detail.findViewById(R.id.rl_comment).performClick();
        Activity panel = AppAFlow.follow(detail);
        AppAFlow.await(() -> panel.findViewById(R.id.btn_send) != null);
        FeedsFlow.later();
        panel.findViewById(R.id.btn_send).performClick();
        FeedsFlow.later();
        assertTrue(FeedsFlow.records("comments", "feedId", feedId).isEmpty());
        ((EditText) panel.findViewById(R.id.at_face_edit_text)).setText("nice one");
        panel.findViewById(R.id.btn_send).performClick();
        AppAFlow.await(panel::isFinishing);
        assertEquals("nice one", FeedsFlow.records("comments", "feedId", feedId).get(0).get("content").getAsString());

        TimeLineCommentView comments = FeedsFlow.commentTab(root);
        AppAFlow.await(() -> !comments.mAdapter.getDatas().isEmpty());
        CommentReplyBean shown = comments.mAdapter.getDatas().get(0);
        assertEquals("nice one", shown.content);
        assertEquals("user3001", shown.userName);
        // Its row shows the commenter's name, and no voice box for a text comment.
        CircleFlow.awaitText(comments, "user3001");
        assertFalse(comments.findViewById(R.id.comment_list_voice).isShown());
    }

    /** A reader sends a comment on a feed its author deleted meanwhile: the panel tells the server's refusal and can send again. */
    @Test
    public void commentOnAFeedDeletedMeanwhile() throws Exception {
        String feedId = FeedsFlow.post("13500003052", "deleted while answered");
        MainActivity main = MiscFlow.signedIn("13500003051");
        ActivityModel.toFeedDetailActivity(main, feedId, feedId, 0);
        Activity detail = AppAFlow.follow(main);
        CircleFlow.awaitText(detail.getWindow().getDecorView(), "deleted while answered");
        detail.findViewById(R.id.rl_comment).performClick();
        Activity panel = AppAFlow.follow(detail);
        AppAFlow.await(() -> panel.findViewById(R.id.btn_send) != null);
        CircleFlow.postAs("13500003052", "/330000/v6/feeds/delete", "feed_id=" + feedId);
        ((EditText) panel.findViewById(R.id.at_face_edit_text)).setText("too late");
        MiscFlow.settleTaps();
        panel.findViewById(R.id.btn_send).performClick();
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("feed not found"));
        AppAFlow.await(() -> panel.findViewById(R.id.btn_send).isEnabled());
    }

    /** A comment typed and left unsent stays as the feed's draft: the panel, opened again, holds it. */
    @Test
    public void unsentCommentStaysAsDraft() throws Exception {
        String feedId = FeedsFlow.post("13500003072", "answer later");
        MainActivity main = MiscFlow.signedIn("13500003071");
        ActivityModel.toFeedDetailActivity(main, feedId, feedId, 0);
        Activity detail = AppAFlow.follow(main);
        CircleFlow.awaitText(detail.getWindow().getDecorView(), "answer later");
        detail.findViewById(R.id.rl_comment).performClick();
        Activity panel = AppAFlow.follow(detail);
        AppAFlow.await(() -> panel.findViewById(R.id.btn_send) != null);
        ((EditText) panel.findViewById(R.id.at_face_edit_text)).setText("half a thought");
        MiscFlow.settleTaps();
        panel.findViewById(R.id.btn_left).performClick();
        AppAFlow.await(panel::isFinishing);
        MiscFlow.settleTaps();
        detail.findViewById(R.id.rl_comment).performClick();
        Activity again = AppAFlow.follow(detail);
        AppAFlow.await(() -> again.findViewById(R.id.at_face_edit_text) != null
                && "half a thought".equals(((EditText) again.findViewById(R.id.at_face_edit_text)).getText().toString()));
    }

    /** A feed whose author lets only followers comment: a reader who doesn't follow is asked to; following sends the comment. */
    @Test
    public void followToComment() throws Exception {
        String feedId = FeedsFlow.post("13500003062", "followers may answer");
        CircleFlow.store().userById(CircleFlow.userId("13500003062")).add("privacy", Envelope.obj("canComm", 3));
        MainActivity main = MiscFlow.signedIn("13500003061");
        ActivityModel.toFeedDetailActivity(main, feedId, feedId, 0);
        Activity detail = AppAFlow.follow(main);
        CircleFlow.awaitText(detail.getWindow().getDecorView(), "followers may answer");
        detail.findViewById(R.id.rl_comment).performClick();
        FragmentActivity panel = (FragmentActivity) AppAFlow.follow(detail);
        AppAFlow.await(() -> panel.findViewById(R.id.btn_send) != null);
        ((EditText) panel.findViewById(R.id.at_face_edit_text)).setText("may I?");
        MiscFlow.settleTaps();
        panel.findViewById(R.id.btn_send).performClick();
        CommonDialog ask = AppAFlow.dialog(panel, CommonDialog.class);
        assertTrue(AppAFlow.visibleTexts(AppAFlow.root(ask.getDialog())).contains("follow the author to comment"));
        MiscFlow.settleTaps();
        ask.getDialog().findViewById(R.id.secondButton).performClick();
        AppAFlow.await(() -> !FeedsFlow.records("comments", "feedId", feedId).isEmpty());
        assertEquals("may I?", FeedsFlow.records("comments", "feedId", feedId).get(0).get("content").getAsString());
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("评论成功"));
    }

    /** A reader likes a comment in the detail's comment list: the server keeps the like and the row counts it. */
    @Test
    public void likeAComment() throws Exception {
        AppAFlow.loggedIn("13500003011", 90);
        FeedsFlow.follow("13500003011", "13500003012");
        String feedId = FeedsFlow.post("13500003012", "a feed with a comment");
        String author = CircleFlow.userId("13500003012");
        String commentId = CircleFlow.store().nextId("c");
        CircleFlow.store().add("comments", Envelope.obj("commentId", commentId, "feedId", feedId, "userId", author,
                "userName", CircleFlow.userName(author), "content", "first!", "timeId", CircleFlow.store().nextScore(),
                "status", 1, "stpl", 1));
        CircleFlow.store().find("feeds", "feedId", feedId).getAsJsonObject("sourceFeed").addProperty("commentCount", 1);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        AppAFlow.await(() -> page.recyclerView.getChildCount() > 2);
        page.recyclerView.getChildAt(2).performClick();
        View root = AppAFlow.follow(main).getWindow().getDecorView();
        TimeLineCommentView comments = FeedsFlow.commentTab(root);
        CircleFlow.awaitText(comments, "first!");

        MiscFlow.settleTaps();
        comments.findViewById(R.id.likeContainer).performClick();
        AppAFlow.await(() -> CircleFlow.store().find("comments", "commentId", commentId).has("likeCount"));
        assertEquals(1, CircleFlow.store().find("comments", "commentId", commentId).get("likeCount").getAsInt());
        TextView count = comments.findViewById(R.id.tv_like_count);
        assertTrue(count.getParent() == comments.findViewById(R.id.likeContainer) && ((View) count.getParent()).getHeight() > 0);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", count.getText().toString());
    }

    /** Replies to a comment (sent from others' apps) show under it in the detail's comment list: the first ones, then
     * the row that loads the others, which a tap replaces with them. */
    @Test
    public void repliesShowUnderTheirComment() throws Exception {
        AppAFlow.loggedIn("13500003091", 90);
        FeedsFlow.follow("13500003091", "13500003092");
        String feedId = FeedsFlow.post("13500003092", "a feed with a thread");
        CircleFlow.postAs("13500003092", "/330000/v8/comment/text", "feed_id=" + feedId + "&content=first!");
        String root = FeedsFlow.records("comments", "feedId", feedId).get(0).get("commentId").getAsString();
        CircleFlow.userId("13500003093");
        for (int i = 1; i <= 4; i++) {
            CircleFlow.postAs("13500003093", "/330000/v8/comment/text", "feed_id=" + feedId + "&content=reply" + i + "&reply_comment_id=" + root);
        }
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        AppAFlow.await(() -> page.recyclerView.getChildCount() > 2);
        page.recyclerView.getChildAt(2).performClick();
        View root2 = AppAFlow.follow(main).getWindow().getDecorView();
        AppAFlow.await(() -> AppAFlow.visibleTexts(root2).stream().anyMatch(t -> t.startsWith("Feed detail comment")));
        AppAFlow.clickText(root2, AppAFlow.visibleTexts(root2).stream().filter(t -> t.startsWith("Feed detail comment")).findFirst().get());
        TimeLineCommentView comments = FeedsFlow.find(root2, TimeLineCommentView.class);
        CircleFlow.awaitText(comments, "first!");
        List<CommentReplyBean> rows = comments.mAdapter.getDatas();
        assertEquals("first!", rows.get(0).content);
        assertEquals(List.of("reply1", 1, root), List.of(rows.get(1).content, rows.get(1).commentType, rows.get(1).rootCommentId));
        assertEquals(2, rows.get(rows.size() - 1).commentType);
        assertTrue(rows.stream().noneMatch(r -> "reply4".equals(r.content)));

        // The row loads the others in its place.
        comments.mRv.scrollToPosition(comments.mRv.getAdapter().getItemCount() - 1);
        AppAFlow.await(() -> comments.findViewById(R.id.tvMore) != null);
        comments.findViewById(R.id.tvMore).performClick();
        AppAFlow.await(() -> AppAFlow.visibleTexts(comments).stream().anyMatch(t -> t.contains("reply4")));
        List<CommentReplyBean> all = comments.mAdapter.getDatas();
        assertEquals(List.of("first!", "reply1", "reply2", "reply3", "reply4"), all.stream().map(r -> r.content).collect(Collectors.toList()));
        assertEquals(root, all.get(4).rootCommentId);
    }

    /** The comment tab tapped again while its list is open and scrolled down brings the list back to its top. */
    @Test
    public void commentTabTappedAgainGoesBackToTheTop() throws Exception {
        String feedId = FeedsFlow.post("13500003102", "a long thread");
        CircleFlow.userId("13500003103");
        for (int i = 1; i <= 20; i++) {
            CircleFlow.postAs("13500003103", "/330000/v8/comment/text", "feed_id=" + feedId + "&content=line" + i);
        }
        MainActivity main = MiscFlow.signedIn("13500003101");
        ActivityModel.toFeedDetailActivity(main, feedId, feedId, 0);
        View root = AppAFlow.follow(main).getWindow().getDecorView();
        AppAFlow.await(() -> AppAFlow.visibleTexts(root).stream().anyMatch(t -> t.startsWith("Feed detail comment")));
        AppAFlow.clickText(root, AppAFlow.visibleTexts(root).stream().filter(t -> t.startsWith("Feed detail comment")).findFirst().get());
        TimeLineCommentView comments = FeedsFlow.find(root, TimeLineCommentView.class);
        AppAFlow.await(() -> comments.mAdapter.getDatas().size() >= 10);
        String top = comments.mAdapter.getDatas().get(0).content;
        comments.mRv.scrollToPosition(comments.mRv.getAdapter().getItemCount() - 1);
        AppAFlow.await(() -> !AppAFlow.visibleTexts(comments.mRv).contains(top));
        MiscFlow.settleTaps();
        AppAFlow.clickText(root, AppAFlow.visibleTexts(root).stream().filter(t -> t.startsWith("Feed detail comment")).findFirst().get());
        AppAFlow.await(() -> AppAFlow.visibleTexts(comments.mRv).contains(top));
    }

    /** A reader comments with a photo from the detail's comment panel: the server keeps the comment with its photo. */
    @Test
    public void commentWithAPhoto() throws Exception {
        AppAFlow.loggedIn("13500003025", 90);
        FeedsFlow.follow("13500003025", "13500003026");
        String feedId = FeedsFlow.post("13500003026", "a feed to answer with a photo");
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        AppAFlow.await(() -> page.recyclerView.getChildCount() > 2);
        page.recyclerView.getChildAt(2).performClick();
        Activity detail = AppAFlow.follow(main);
        AppAFlow.await(() -> AppAFlow.visibleTexts(detail.getWindow().getDecorView()).contains("a feed to answer with a photo"));
        detail.findViewById(R.id.rl_comment).performClick();
        Activity panel = AppAFlow.follow(detail);
        AppAFlow.await(() -> panel.findViewById(R.id.btn_send) != null);
        // What the photo picker posts for the panel.
        File photo = File.createTempFile("answer", ".jpg");
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        MediaSelectionState picked = new MediaSelectionState();
        picked.tag = panel.toString();
        picked.position = 4;
        picked.mediaList = new ArrayList<>();
        picked.mediaList.add(new MediaFileBean());
        picked.mediaList.get(0).setAbsolutePath(photo.getAbsolutePath());
        LiveDataBus.INSTANCE.post(picked);
        ((EditText) panel.findViewById(R.id.at_face_edit_text)).setText("like this");
        FeedsFlow.later();
        panel.findViewById(R.id.btn_send).performClick();
        AppAFlow.await(() -> !FeedsFlow.records("comments", "feedId", feedId).isEmpty());
        JsonObject kept = FeedsFlow.records("comments", "feedId", feedId).get(0);
        assertEquals("like this", kept.get("content").getAsString());
        assertEquals(1, kept.getAsJsonObject("picFeed").getAsJsonArray("pics").size());
        // The app takes the answer: it tells the user so.
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("评论成功"));
    }

    /** A reader taps the photo of a comment in the detail's comment list: the photo preview opens on it. */
    @Test
    public void openACommentsPhoto() throws Exception {
        AppAFlow.loggedIn("13500003021", 90);
        FeedsFlow.follow("13500003021", "13500003022");
        String feedId = FeedsFlow.post("13500003022", "a feed with a photo comment");
        String author = CircleFlow.userId("13500003022");
        String url = LocalServers.hy().url() + "/comment-photo.png";
        JsonArray pics = new JsonArray();
        pics.add(Envelope.obj("tp", url, "bp", url, "rp", url, "bw", 100, "bh", 80));
        CircleFlow.store().add("comments", Envelope.obj("commentId", CircleFlow.store().nextId("c"), "feedId", feedId,
                "userId", author, "userName", CircleFlow.userName(author), "content", "look", "timeId",
                CircleFlow.store().nextScore(), "status", 1, "stpl", 1, "picFeed", Envelope.obj("pics", pics)));
        CircleFlow.store().find("feeds", "feedId", feedId).getAsJsonObject("sourceFeed").addProperty("commentCount", 1);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        AppAFlow.await(() -> page.recyclerView.getChildCount() > 2);
        page.recyclerView.getChildAt(2).performClick();
        Activity detail = AppAFlow.follow(main);
        View root = detail.getWindow().getDecorView();
        TimeLineCommentView comments = FeedsFlow.commentTab(root);
        CircleFlow.awaitText(comments, "look");
        comments.findViewById(R.id.ivPhoto).performClick();
        CommentPhotoPreviewActivity preview = AppAFlow.followTo(detail, CommentPhotoPreviewActivity.class);
        ViewPager pager = preview.findViewById(R.id.prew_viewpager);
        AppAFlow.await(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getAdapter().getCount());
    }

    /**
     * A reader records a voice comment in the detail's comment panel: the server keeps the comment with its voice, and the
     * app gets the voice's text as the server recognised it; the comment's row on the detail shows the voice bar with its
     * length.
     */
    @Test
    public void commentWithAVoice() throws Exception {
        String feedId = FeedsFlow.post("13500003028", "a feed to answer aloud");
        MainActivity main = MiscFlow.signedIn("13500003027");
        ActivityModel.toFeedDetailActivity(main, feedId, feedId, 0);
        Activity detail = AppAFlow.follow(main);
        CircleFlow.awaitText(detail.getWindow().getDecorView(), "a feed to answer aloud");
        detail.findViewById(R.id.rl_comment).performClick();
        FragmentActivity panel = (FragmentActivity) AppAFlow.follow(detail);
        AppAFlow.await(() -> panel.findViewById(R.id.btn_send) != null);
        // The panel first restores the feed's stored draft (none here), which drops any voice not in it.
        BumpCommentHalfScreenFragment input = CircleFlow.fragment(panel, BumpCommentHalfScreenFragment.class);
        AppAFlow.await(() -> input.draft != null);
        // What the panel's recorder reports when a recording ends.
        File voice = File.createTempFile("answer", ".aac");
        Files.write(voice.toPath(), new byte[] {1, 2, 3, 4});
        CircleFlow.store().add("voice_texts", Envelope.obj("name", voice.getName(), "voiceText", "see you at the lake"));
        input.onVoiceRecorded(voice.getAbsolutePath(), 3);
        FeedsFlow.later();
        assertTrue(panel.findViewById(R.id.tv_comment_voice_duration).getParent() == panel.findViewById(R.id.ll_comment_voice_content));
        View bar = panel.findViewById(R.id.comment_voice_bar);
        int[] at = new int[2];
        AppAFlow.await(() -> {
            bar.getLocationInWindow(at);
            return bar.isShown() && bar.getHeight() > 0 && at[1] + bar.getHeight() <= bar.getRootView().getHeight();
        });
        panel.findViewById(R.id.btn_send).performClick();
        AppAFlow.await(() -> !FeedsFlow.records("comments", "feedId", feedId).isEmpty());
        JsonObject kept = FeedsFlow.records("comments", "feedId", feedId).get(0);
        assertEquals(3, kept.getAsJsonObject("voiceFeed").get("duration").getAsInt());
        // The app takes the answer: it tells the user so.
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("评论成功"));
        // The app polls for the voice's text and keeps what the server recognised for the comment's rows to take.
        AppAFlow.await(() -> "see you at the lake".equals(VoiceAsrPollingHelper.pendingTexts.get(kept.get("commentId").getAsString())));
        // Its row on the detail's comment tab shows the voice bar with its length.
        View root = detail.getWindow().getDecorView();
        TimeLineCommentView comments = FeedsFlow.commentTab(root);
        AppAFlow.await(() -> comments.findViewById(R.id.comment_list_voice) != null && comments.findViewById(R.id.comment_list_voice).isShown());
        assertEquals("00:03", ((TextView) comments.findViewById(R.id.tv_comment_list_voice_duration)).getText().toString());
    }

    /**
     * A reader taps a voice comment's bar in the detail's comment list with a finger: the comment's voice starts playing,
     * and the comment's like stays as it was.
     */
    @Test
    @Config(qualifiers = "h4000dp")
    public void tapAVoiceCommentsBarPlaysIt() throws Exception {
        // The playing voice's waves ask for a frame each frame; unpaused, Robolectric's frames would run its clock to the voice's end.
        ShadowChoreographer.setPaused(true);
        String feedId = FeedsFlow.post("13500003052", "a feed with a voice comment");
        String author = CircleFlow.userId("13500003052");
        String commentId = CircleFlow.store().nextId("c");
        String voice = LocalServers.hy().url() + "/330000/files/voice-comment.aac";
        CircleFlow.store().add("comments", Envelope.obj("commentId", commentId, "feedId", feedId, "userId", author,
                "userName", CircleFlow.userName(author), "content", "", "timeId", CircleFlow.store().nextScore(),
                "status", 1, "stpl", 1, "voiceFeed", Envelope.obj("url", voice, "duration", 12, "type", "aac", "voiceText", "")));
        CircleFlow.store().find("feeds", "feedId", feedId).getAsJsonObject("sourceFeed").addProperty("commentCount", 1);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(12_000, 0));
        // The system binds the app to its music service (Robolectric starts none).
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), MusicService.class);
        MusicService service = Robolectric.setupService(MusicService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), service.onBind(bind));
        MainActivity main = MiscFlow.signedIn("13500003051");
        ActivityModel.toFeedDetailActivity(main, feedId, feedId, 0);
        View root = AppAFlow.follow(main).getWindow().getDecorView();
        TimeLineCommentView comments = FeedsFlow.commentTab(root);
        AppAFlow.await(() -> comments.findViewById(R.id.comment_list_voice) != null && comments.findViewById(R.id.comment_list_voice).isShown());
        // Robolectric draws no frames, so the pager's slide to the comment tab is moved on here as each frame would.
        View pager = root.findViewById(R.id.detail_viewpager);
        AppAFlow.await(() -> {
            pager.computeScroll();
            return pager.getScrollX() == comments.getLeft();
        });
        MiscFlow.settleTaps();
        // A finger on the middle of the voice's bar.
        MiscFlow.touch(comments.findViewById(R.id.ll_comment_list_voice_bar));
        AppAFlow.await(() -> MusicPlayer.instance.getPlayState() == 2);
        assertEquals(List.of(commentId, voice), List.of(MusicPlayer.instance.getCurrentItem().getAlbum(), MusicPlayer.instance.getCurrentItem().getSongId()));
        FeedsFlow.later();
        assertFalse(comments.mAdapter.getDatas().get(0).liked);
        assertFalse(CircleFlow.store().find("comments", "commentId", commentId).has("likeCount"));
    }

    /** The author makes a feed visible only to themselves from its detail's menu: the server keeps the choice. */
    @Test
    public void authorHidesOwnFeed() throws Exception {
        String feedId = FeedsFlow.post("13500003035", "a feed for my eyes only");
        MainActivity main = MiscFlow.signedIn("13500003035");
        ActivityModel.toFeedDetailActivity(main, feedId, feedId, 0);
        Activity detail = AppAFlow.follow(main);
        CircleFlow.awaitText(detail.getWindow().getDecorView(), "a feed for my eyes only");
        JsonObject feed = CircleFlow.store().find("feeds", "feedId", feedId);
        // The menu's "only me" item (18), as the detail's menu hands the tap on.
        FeedShareDialogUtil.INSTANCE.handleShareItemClick(detail, 18, new ShareData(), Envelope.GSON.fromJson(feed, NewFeedBean.class),
                type -> false, null);
        AppAFlow.await(() -> feed.getAsJsonObject("sourceFeed").has("ownerHidden"));
        assertTrue(feed.getAsJsonObject("sourceFeed").get("ownerHidden").getAsBoolean());
        // The app takes the answer: it tells the author so.
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains(detail.getString(R.string.feed_visible_set_self_success)));
    }

    /** The detail of a feed by a user the reader follows offers no follow button. */
    @Test
    public void followedAuthorHasNoFollowButton() throws Exception {
        FeedsFlow.follow("13500003031", "13500003032");
        String feedId = FeedsFlow.post("13500003032", "a followed author's feed");
        MainActivity main = MiscFlow.signedIn("13500003031");
        ActivityModel.toFeedDetailActivity(main, feedId, feedId, 0);
        Activity detail = AppAFlow.follow(main);
        CircleFlow.awaitText(detail.getWindow().getDecorView(), "a followed author's feed");
        assertEquals(View.GONE, detail.findViewById(R.id.care_btn).getVisibility());
    }

    /** A feed that its author deleted opens, for another reader, on the detail's "deleted" page. */
    @Test
    public void feedDeletedByItsAuthor() throws Exception {
        String feedId = FeedsFlow.post("13500003042", "gone soon");
        CircleFlow.postAs("13500003042", "/330000/v6/feeds/delete", "feed_id=" + feedId);
        MainActivity main = MiscFlow.signedIn("13500003041");
        ActivityModel.toFeedDetailActivity(main, feedId, feedId, 0);
        Activity detail = AppAFlow.follow(main);
        CircleFlow.awaitText(detail.getWindow().getDecorView(), detail.getString(R.string.feed_detail_deleted));
    }
}
