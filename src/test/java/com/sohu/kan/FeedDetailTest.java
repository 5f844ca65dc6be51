package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedComment;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedRepost;
import com.sohu.kan.controllers.activity.ContactActivity;
import com.sohu.kan.controllers.activity.FeedRepostListActivity;
import com.sohu.kan.controllers.activity.TopicActivity;
import com.sohu.kan.controllers.activity.transport.TransportActivity;
import com.sohu.kan.controllers.adapter.PullRecyclerAdapter;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsBrowser;
import com.sohu.kan.common.view.pullrefreshview.pullzoom.ZoomtoRefreshRecycleView;
import android.support.v7.widget.RecyclerView;
import localserver.kan.FeedRoutes;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.feeddetail.FeedDetailActivity;
import com.sohu.kan.controllers.timeline.timeline_dialog.TimeLineDialogFragment;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A feed's detail page shows the feed and lists its comments; a comment written in the page's
 * comment panel reaches the server and the list; a blank one is not sent. Its repost list shows
 * who passed it on. A topic's link opens the topic page, which lists the feeds that name the topic.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class FeedDetailTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Before
    public void device() {
        FeedsServer.device();
    }

    @Test
    public void detailListsCommentsAndTakesANewOne() {
        JsonObject me = KanSession.signIn("13600000601");
        JsonObject friend = KanSession.other("13600000602");
        JsonObject ann = KanSession.other("13600000603");
        JsonObject feed = FeedsServer.post(friend, "a walk in the park");
        FeedsServer.comment(feed, ann, "lovely");
        FeedsServer.comment(feed, friend, "thanks");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toFeedDetailActivity(host, FeedsServer.appFeed(feed), friend.get("userId").getAsString(),
                SnsBiPages.TimeLine, true);
        FeedDetailActivity detail = (FeedDetailActivity) AppBFlow.follow(host);
        AppBFlow.await(() -> comments(detail).size() == 2);
        // A comment's row (its tap and long-press target) holds the comment.
        android.widget.ListView rows = ((PullToRefreshListView) detail.findViewById(R.id.detail_comment_list)).getRefreshableView();
        assertTrue(java.util.stream.IntStream.range(0, rows.getAdapter().getCount()).mapToObj(i -> rows.getAdapter().getView(i, null, rows).<View>findViewById(R.id.feed_detail_item))
                .anyMatch(row -> row != null && AppBFlow.visibleTexts(row).contains("lovely")));
        // The list's first row is the feed itself, and its comment tab counts the comments.
        List<String> rowTexts = AppBFlow.rowTexts(rows);
        assertTrue(rowTexts.toString().contains("a walk in the park"));
        assertTrue(rowTexts.contains("评论 (2)"));

        // A blank comment is kept back; a real one goes to the server and into the list.
        send(detail, "   ");
        send(detail, "see you there");
        AppBFlow.await(() -> FeedsServer.comments(feed).size() == 3);
        assertEquals("[lovely, thanks, see you there]", FeedsServer.comments(feed).toString());
        AppBFlow.await(() -> comments(detail).contains("see you there"));
    }

    @Test
    public void repostListShowsWhoPassedTheFeedOn() {
        KanSession.signIn("13600000604");
        JsonObject friend = KanSession.other("13600000605");
        JsonObject ann = KanSession.other("13600000606");
        JsonObject bob = KanSession.other("13600000607");
        JsonObject feed = FeedsServer.post(friend, "sunrise photos");
        FeedsServer.repost(feed, ann, "must see");
        FeedsServer.repost(feed, bob, "wow");

        Intent intent = new Intent(AppBFlow.app(), FeedRepostListActivity.class).putExtra("feed", FeedsServer.appFeed(feed));
        FeedRepostListActivity list = (FeedRepostListActivity) AppBFlow.open(intent);
        AppBFlow.await(() -> reposts(list).size() == 2);
        assertEquals("[wow, must see]", reposts(list).toString());
    }

    @Test
    public void topicLinkOpensTheTopicPageWithItsFeeds() throws Exception {
        KanSession.signIn("13600000608");
        JsonObject friend = KanSession.other("13600000609");
        JsonObject ann = KanSession.other("13600000610");
        posted(friend, "#tea time# by the lake");
        posted(ann, "more #tea time# with scones");
        posted(ann, "a quiet tea at home");
        String topicId = null;
        for (JsonObject t : FeedsServer.store().list("topics")) {
            topicId = t.get("topicName").getAsString().equals("tea time") ? t.get("topicId").getAsString() : topicId;
        }
        assertNotNull("topic noted", topicId);

        // The topic's link, as a page in the app's browser hands it on while the app is showing.
        SnsApplication.setIsAppShow(true);
        String link = "sns://topicDetail/open/" + java.net.URLEncoder.encode("{\"id\":\"" + topicId + "\"}", "UTF-8");
        Activity browser = Robolectric.buildActivity(SnsBrowser.class,
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)).setClass(AppBFlow.app(), SnsBrowser.class)).create().get();
        TopicActivity page = AppBFlow.followTo(browser, TopicActivity.class);
        AppBFlow.await(() -> topicRows(page).contains("with scones"));
        String rows = topicRows(page);
        assertTrue(rows, rows.contains("by the lake") && !rows.contains("a quiet tea"));
    }

    /** The texts of the topic page's list rows (its header rows left out), each built and bound as the list would. */
    @SuppressWarnings("unchecked")
    private static String topicRows(TopicActivity page) {
        RecyclerView list = ((ZoomtoRefreshRecycleView) page.findViewById(R.id.topic_list)).getRefreshableView();
        RecyclerView.Adapter<RecyclerView.ViewHolder> rows = ((PullRecyclerAdapter) list.getAdapter()).getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getItemCount(); i++) {
            RecyclerView.ViewHolder row = rows.createViewHolder(list, rows.getItemViewType(i));
            rows.bindViewHolder(row, i);
            texts.addAll(AppBFlow.visibleTexts(row.itemView));
        }
        return texts.toString();
    }

    /** A feed posted as the post endpoint keeps it, with the topics its text names. */
    private static JsonObject posted(JsonObject author, String text) {
        JsonObject feed = FeedsServer.post(author, text);
        FeedRoutes.noteTopics(FeedsServer.store(), author, text);
        return feed;
    }

    private static List<String> reposts(FeedRepostListActivity list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = ((PullToRefreshListView) list.findViewById(R.id.top_feed_list)).getRefreshableView().getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof FeedRepost) {
                out.add(((FeedRepost) adapter.getItem(i)).content);
            }
        }
        return out;
    }

    /** Opens the page's comment panel, types the text and presses its send button. */
    private static void send(FeedDetailActivity detail, String text) {
        TimeLineDialogFragment panel = panel(detail);
        EditText input = AppBFlow.find(panel.getView(), EditText.class);
        input.setText(text);
        List<TextView> buttons = new ArrayList<>();
        collect(panel.getView(), buttons);
        buttons.get(buttons.size() - 1).performClick();
        panel.dismissAllowingStateLoss();
        AppBFlow.await(() -> panel.getFragmentManager() == null);
    }

    /** Opens the page's comment panel. */
    private static TimeLineDialogFragment panel(FeedDetailActivity detail) {
        detail.findViewById(R.id.rl_feed_comment).performClick();
        TimeLineDialogFragment[] panel = new TimeLineDialogFragment[1];
        AppBFlow.await(() -> {
            for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
                if (f instanceof TimeLineDialogFragment && f.getView() != null) {
                    panel[0] = (TimeLineDialogFragment) f;
                }
            }
            return panel[0] != null;
        });
        return panel[0];
    }

    /** What is typed in a feed's comment panel and not sent is there again when the panel reopens, though another feed's panel kept words of its own meanwhile. */
    @Test
    public void unsentCommentStaysWithItsFeed() {
        KanSession.signIn("13600000615");
        JsonObject friend = KanSession.other("13600000616");
        FeedDetailActivity first = open(FeedsServer.post(friend, "first light"), friend);
        leave(first, "about the light");
        leave(open(FeedsServer.post(friend, "second wind"), friend), "about the wind");
        assertEquals("about the light", AppBFlow.find(panel(first).getView(), EditText.class).getText().toString());
    }

    private static FeedDetailActivity open(JsonObject feed, JsonObject author) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toFeedDetailActivity(host, FeedsServer.appFeed(feed), author.get("userId").getAsString(),
                SnsBiPages.TimeLine, true);
        return (FeedDetailActivity) AppBFlow.follow(host);
    }

    /** Types the text in the page's comment panel and closes the panel without sending. */
    private static void leave(FeedDetailActivity detail, String text) {
        TimeLineDialogFragment panel = panel(detail);
        AppBFlow.find(panel.getView(), EditText.class).setText(text);
        panel.dismissAllowingStateLoss();
        AppBFlow.await(() -> panel.getFragmentManager() == null);
    }

    private static List<String> comments(FeedDetailActivity detail) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = ((PullToRefreshListView) detail.findViewById(R.id.detail_comment_list)).getRefreshableView().getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof FeedComment) {
                out.add(((FeedComment) adapter.getItem(i)).comment);
            }
        }
        return out;
    }

    private static void collect(View root, List<TextView> out) {
        if (root instanceof TextView && !(root instanceof EditText)) {
            out.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), out);
            }
        }
    }

    /** A reader the author keeps from commenting is refused with the app's message; the server keeps no comment. */
    @Test
    public void commentOfAReaderKeptOutIsRefused() {
        JsonObject me = KanSession.signIn("13600000613");
        JsonObject friend = KanSession.other("13600000614");
        JsonObject feed = FeedsServer.post(friend, "quiet please");
        FeedsServer.store().add("privacyLists", localserver.Envelope.obj("owner", friend.get("userId"), "list", "un_comm",
                "userId", me.get("userId"), "timeId", FeedsServer.store().nextScore()));
        forgetToast();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toFeedDetailActivity(host, FeedsServer.appFeed(feed), friend.get("userId").getAsString(),
                SnsBiPages.TimeLine, true);
        FeedDetailActivity detail = (FeedDetailActivity) AppBFlow.follow(host);
        send(detail, "hello?");
        AppBFlow.await(() -> AppBFlow.toastTexts().contains(detail.getString(R.string.tip_activity_transport_block)));
        assertEquals(0, FeedsServer.comments(feed).size());
        forgetToast();
    }

    /** A reader reposts a feed with words on the repost page: the server keeps the repost. */
    @Test
    public void repostPageSendsTheRepost() {
        JsonObject me = KanSession.signIn("13600000611");
        JsonObject friend = KanSession.other("13600000612");
        JsonObject feed = FeedsServer.post(friend, "harbour at dusk");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toTransportActivityForResult(host, me.get("userId").getAsString(), feed.get("feedId").getAsString(),
                FeedsServer.appFeed(feed), 1);
        TransportActivity page = (TransportActivity) AppBFlow.follow(host);
        ((EditText) page.findViewById(R.id.comment_input)).setText("worth a look");
        page.findViewById(R.id.tv_commit_bottom).performClick();
        AppBFlow.await(() -> FeedsServer.store().list("feeds").stream().anyMatch(f -> "worth a look".equals(
                localserver.Envelope.str(f, "content")) && feed.get("feedId").equals(f.get("repostsFeedId"))));
        // The app takes the answer: the repost page closes.
        AppBFlow.await(page::isFinishing);
        forgetToast();
    }

    /**
     * From the host news app: a reader signed in to neither app opens a feed's link, which the host hands to
     * app B's bridge; the detail page shows the feed as the server keeps it. A tap on its writer's name asks the
     * operators' click policy, which here lets such readers see profiles: the writer's opens (the app's own default is
     * to have the host's login page first).
     */
    @Test
    public void hostOpensAFeedForAReaderNotSignedIn() {
        com.sohu.kan.common.constants.Global.clearCacheInfo();
        JsonObject ann = KanSession.other("13600000615");
        JsonObject feed = FeedsServer.post(ann, "low tide at noon");
        FeedsServer.store().add("promotions", localserver.Envelope.obj("kind", "clickPolicy", "userAtName", 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.sohu.kan.sns_news_intfc.SnsServiceForNews.getInstance().goSnsPage(host,
                "sns://feedDetail/open/{\"feed_id\":\"" + feed.get("feedId").getAsString() + "\"}",
                com.sohu.snsbridge.JumpFrom.sohu_news_news_detail, new android.os.Bundle());
        Intent[] opened = new Intent[1];
        AppBFlow.await(() -> (opened[0] = org.robolectric.Shadows.shadowOf(AppBFlow.app()).getNextStartedActivity()) != null);
        FeedDetailActivity detail = (FeedDetailActivity) AppBFlow.open(opened[0]);
        android.widget.ListView rows = ((PullToRefreshListView) detail.findViewById(R.id.detail_comment_list)).getRefreshableView();
        AppBFlow.await(() -> AppBFlow.rowTexts(rows).toString().contains("low tide at noon"));

        // The name leads the feed's text: a finger on its first letter.
        View text = null;
        for (int i = 0; text == null && i < rows.getAdapter().getCount(); i++) {
            text = rows.getAdapter().getView(i, null, rows).findViewById(R.id.source_top_content);
        }
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            text.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 0, 0, 0));
        }
        Intent profile = AppBFlow.nextStarted(detail);
        assertEquals(com.sohu.kan.controllers.activity.ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ann.get("userId").getAsString(), profile.getStringExtra(com.sohu.kan.bussinessmodels.models.ProfileModel.Keys.Key_User_Id));
    }

    /**
     * The keyboard taking out the end mark of a picked friend's name leaves the name whole and marks it; the next
     * backspace takes the name out.
     */
    @Test
    public void deletingAMentionsEndMarkKeepsTheNameThenRemovesIt() {
        KanSession.signIn("13600000617");
        JsonObject friend = KanSession.other("13600000618");
        FeedDetailActivity detail = open(FeedsServer.post(friend, "tea at five"), friend);
        detail.mAtImage.performClick();
        org.robolectric.Shadows.shadowOf(detail).receiveResult(AppBFlow.nextStartedForResult(detail, ContactActivity.class).intent,
                Activity.RESULT_OK, new Intent().putExtra("FriendContactResult", "7|Ann"));
        android.text.Editable text = ((EditText) detail.findViewById(R.id.comment_input)).getText();
        assertEquals("@Ann\0 ", text.toString());
        // The box moves a tapped cursor past the name's space, so the mark goes as an input method's edit takes it out.
        text.delete(4, 5);
        assertEquals("@Ann\0 ", text.toString());
        Object mark = text.getSpans(0, text.length(), android.text.style.BackgroundColorSpan.class)[0];
        assertEquals("@Ann\0", text.subSequence(text.getSpanStart(mark), text.getSpanEnd(mark)).toString());
        detail.findViewById(R.id.comment_input).dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
        assertEquals("", text.toString());
    }

    /** The page's toast stays on the app's toast singleton, which outlives this test's application: it is let go. */
    private static void forgetToast() {
        org.robolectric.util.ReflectionHelpers.setField(com.sohu.kan.common.view.toast.SnsToast.getInstance(), "mExToast", null);
    }
}
