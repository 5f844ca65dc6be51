package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.database.dao.UserSp;
import com.sohu.kan.common.view.loading.VideoLoadingBar;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.adapter.TimelineAdapter;
import com.sohu.kan.controllers.feeddetail.FeedDetailActivity;
import com.sohu.kan.controllers.fragments.TimelineFragment;
import com.sohu.kan.controllers.timeline.ad.AdvertisementContainer;
import com.sohu.kan.controllers.timeline.ad.TimelineHolderAd;
import com.sohu.kan.controllers.timeline.feed.FeedItem;
import com.sohu.kan.controllers.timeline.sns_task.FeedSnsTaskItem;
import com.sohu.kan.controllers.timeline.feed.feed_collection.FeedTogetherActivity;
import com.sohu.kan.controllers.timeline.timeline_dialog.TimeLineDialogActivity;
import com.sohu.kan.controllers.timeline.timeline_dialog.TimeLineDialogFragment2;
import com.sohu.kan.controllers.newchat.bean.event.UnReadRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.database.ChatDbUtil;
import com.sohu.kan.controllers.newchat.model.ChatRedPointDataManager;
import com.sohu.kan.controllers.newchat.ui.sendto.ChatSendToActivity;
import com.sohu.kan.controllers.newchat.ui.sendto.PullToRefreshSendToListView;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.tweet.views.SourceFeedLiveView;
import com.sohu.kan.framework.MainTabActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.Envelope;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The timeline tab of the main screen shows, newest first, what the user and the people he
 * follows posted; a stranger's post is not there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class TimelineTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Before
    public void device() {
        FeedsServer.device();
    }

    @Test
    public void timelineShowsFollowedPostsNewestFirst() {
        JsonObject me = KanSession.signIn("13600000501");
        JsonObject friend = KanSession.other("13600000502");
        JsonObject stranger = KanSession.other("13600000503");
        FeedsServer.follow(me, friend);
        FeedsServer.post(friend, "morning run");
        FeedsServer.post(stranger, "not for you");
        FeedsServer.post(me, "my own note");
        FeedsServer.post(friend, "evening tea");

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(AppBFlow.app(), MainTabActivity.class)).setup().get();
        TimelineFragment timeline = timeline(main);
        AppBFlow.await(() -> contents(timeline).size() == 3);
        assertEquals("[evening tea, my own note, morning run]", contents(timeline).toString());
        assertFalse(contents(timeline).contains("not for you"));

        // The loaded page keeps its update time; the next start of the main screen shows the posts again.
        AppBFlow.await(() -> UserSp.getSelf(AppBFlow.app()).getSharedPreferences().contains(UserSp.getKey(UserSp.keys.time_line_last_updated)));
        MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(AppBFlow.app(), MainTabActivity.class)).setup().get();
        TimelineFragment reopened = timeline(again);
        AppBFlow.await(() -> contents(reopened).size() == 3);
    }

    @Test
    public void scrollingToTheEndBringsTheOlderPosts() {
        // Twelve posts: the first page shows ten; the end of the list asks for the older two.
        JsonObject me = KanSession.signIn("13600000504");
        for (int i = 1; i <= 12; i++) {
            FeedsServer.post(me, "post " + i);
        }
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(AppBFlow.app(), MainTabActivity.class)).setup().get();
        TimelineFragment timeline = timeline(main);
        AppBFlow.await(() -> contents(timeline).size() == 10);
        PullToRefreshListView pull = timeline.getView().findViewById(R.id.timeline_pulltorefreshview);
        AppBFlow.scrollToEnd(main, pull);
        AppBFlow.await(() -> contents(timeline).size() >= 12);
        assertEquals("post 1", contents(timeline).get(11));
        assertEquals(12, contents(timeline).size());
    }

    /**
     * A friend's posts each offer the row of his other posts; tapping it opens the collection,
     * which lists those others, newest first, and not the one tapped.
     */
    @Test
    public void togetherRowOpensTheCollectionOfTheAuthorsOtherPosts() {
        JsonObject me = KanSession.signIn("13600000513");
        JsonObject ann = KanSession.other("13600000514");
        FeedsServer.follow(me, ann);
        FeedsServer.post(ann, "ann one");
        FeedsServer.post(ann, "ann two");
        FeedsServer.post(ann, "ann three");
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(AppBFlow.app(), MainTabActivity.class)).setup().get();
        TimelineFragment timeline = timeline(main);
        AppBFlow.await(() -> AppBFlow.visibleTexts(timeline.getView()).contains("其他2条动态"));
        AppBFlow.clickText(timeline.getView(), "其他2条动态");
        FeedTogetherActivity together = AppBFlow.followTo(main, FeedTogetherActivity.class);
        ListView list = AppBFlow.find(together.getWindow().getDecorView(), PullToRefreshListView.class).getRefreshableView();
        AppBFlow.await(() -> AppBFlow.rowTexts(list).contains("ann one"));
        List<String> rows = AppBFlow.rowTexts(list);
        assertTrue(rows.indexOf("ann two") >= 0 && rows.indexOf("ann two") < rows.indexOf("ann one"));
        assertFalse(rows.contains("ann three"));
    }

    /** An operator's cover (a dialog box with a plain close) shows over the timeline; its close takes it away and is kept. */
    @Test
    public void operatorCoverShowsOverTheTimelineAndCloses() {
        JsonObject me = KanSession.signIn("13600000515");
        ChatFlow.kan().store.add("promotions", Envelope.obj("kind", "timelineGuide", "openGuide", 0, "openCoverFlag", 1,
                "coverData", Envelope.obj("displayType", 3, "imgUrl", "", "closeByButton", 1, "closeByCover", 1, "activityId", 7)));
        try {
            MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                    new Intent(AppBFlow.app(), MainTabActivity.class)).setup().get();
            timeline(main);
            AppBFlow.await(() -> main.findViewById(R.id.iv_main) != null && main.findViewById(R.id.iv_main).isShown());
            main.findViewById(R.id.simpleClose).performClick();
            AppBFlow.await(() -> !main.findViewById(R.id.iv_main).isShown());
            // Closed without a timer (type 2): the server keeps it.
            AppBFlow.await(() -> FeedsServer.store().list("coverFeedbacks").contains(
                    Envelope.obj("userId", me.get("userId"), "activityId", "7", "type", "2")));
        } finally {
            ChatFlow.kan().store.removeIf("promotions", p -> "timelineGuide".equals(Envelope.str(p, "kind")));
        }
    }

    /**
     * Kept cards show among the posts, each by its template; an activity card's close, a task's cancel answer and
     * an ad's "not interested" take each away, and the next start of the main screen shows the posts alone.
     */
    @Test
    public void dismissedCardsStayOutOfTheTimeline() {
        JsonObject me = KanSession.signIn("13600000516");
        FeedsServer.post(me, "my walk");
        FeedsServer.card(me, 28, "activityId", "a516", "title", "city run", "description", "join us", "url", "");
        // An ad's info carries its template, which its "not interested" sends back.
        FeedsServer.card(me, 4, "tplShowList_4", Envelope.obj("feedId", "ad516", "template", 4, "userName", "tea shop",
                "content", "new tea"));
        FeedsServer.card(me, 10, "taskId", "t516", "title", "finish your page", "content", "add a photo", "total", 3,
                "finish", 1, "feedbackContent", List.of(Envelope.obj("content", "not now", "feedbackId", "fb516")));

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(AppBFlow.app(), MainTabActivity.class)).setup().get();
        TimelineFragment timeline = timeline(main);
        // Newest first, each drawn by its template's holder; each goes when its control is used.
        AppBFlow.await(() -> contents(timeline).size() == 4);
        View task = row(timeline, FeedSnsTaskItem.class);
        assertTrue(AppBFlow.visibleTexts(task).contains("finish your page"));
        task.findViewById(R.id.feed_sns_task_cancel_image).performClick();
        AppBFlow.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "not now");
        AppBFlow.await(() -> contents(timeline).size() == 3);
        View ad = row(timeline, TimelineHolderAd.class);
        assertTrue(AppBFlow.visibleTexts(ad).contains("new tea"));
        dislike(timeline, ad.findViewById(R.id.iv_delect));
        AppBFlow.await(() -> contents(timeline).size() == 2);
        View activity = row(timeline, AdvertisementContainer.class);
        assertTrue(AppBFlow.visibleTexts(activity).contains("city run"));
        activity.findViewById(R.id.iv_close).performClick();
        AppBFlow.await(() -> contents(timeline).equals(List.of("my walk")));

        // A later post, which the app's cache lacks, shows once the next start's server page has come.
        FeedsServer.post(me, "my run");
        MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(AppBFlow.app(), MainTabActivity.class)).setup().get();
        TimelineFragment reopened = timeline(again);
        AppBFlow.await(() -> contents(reopened).contains("my run"));
        assertEquals(List.of("my run", "my walk"), contents(reopened));
    }

    /** An ad's "not interested" after a refresh put a post above it takes the ad's row and leaves the post. */
    @Test
    public void adNotInterestedAfterARefreshTakesTheAd() {
        JsonObject me = KanSession.signIn("13600000517");
        FeedsServer.card(me, 4, "tplShowList_4", Envelope.obj("feedId", "ad517", "template", 4, "userName", "tea shop",
                "content", "new tea"));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(AppBFlow.app(), MainTabActivity.class)).setup().get();
        TimelineFragment timeline = timeline(main);
        row(timeline, TimelineHolderAd.class);
        // The user scrolls the ad to the top, then pulls to refresh; the new post, taller than the list, comes above it.
        PullToRefreshListView pull = timeline.getView().findViewById(R.id.timeline_pulltorefreshview);
        ListView list = pull.getRefreshableView();
        list.setSelection(list.getHeaderViewsCount());
        AppBFlow.await(() -> list.getFirstVisiblePosition() == list.getHeaderViewsCount());
        FeedsServer.post(me, "Sunrise over the grain silos");
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2>getField(pull, "mOnRefreshListener2").onPullDownToRefresh();
        AppBFlow.await(() -> contents(timeline).size() == 2);
        list.setSelection(list.getHeaderViewsCount() + 1);
        dislike(timeline, row(timeline, TimelineHolderAd.class).findViewById(R.id.iv_delect));
        AppBFlow.await(() -> contents(timeline).equals(List.of("Sunrise over the grain silos")));
    }

    /**
     * A friend's plain repost of a text-only photo post, opened from the timeline, goes to a private message from
     * its page's menu: the send-to page opens, and picking the friend's conversation shows the post's card.
     */
    @Test
    public void repostOfATextOnlyPhotoPostGoesToAPrivateMessage() {
        JsonObject me = KanSession.signIn("13600000518");
        JsonObject bob = KanSession.other("13600000520");
        FeedsServer.follow(me, bob);
        JsonObject post = FeedsServer.post(KanSession.other("13600000519"), "quiet harbour");
        post.getAsJsonObject("sourceFeed").addProperty("template", 3);
        FeedsServer.repost(post, bob, "");
        ChatApiBeans.ChatMessageData.MessageItemResult hi = new ChatApiBeans.ChatMessageData.MessageItemResult();
        hi.id = "m-518";
        hi.thread_id = "t-518";
        hi.from_user_id = bob.get("userId").getAsString();
        hi.to_user_id = me.get("userId").getAsString();
        ChatDbUtil.saveMsgs(AppBFlow.app(), hi.to_user_id, new ArrayList<>(List.of(hi)));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(AppBFlow.app(), MainTabActivity.class)).setup().get();
        row(timeline(main), FeedItem.class).performClick();
        FeedDetailActivity detail = AppBFlow.followTo(main, FeedDetailActivity.class);
        detail.findViewById(R.id.base_header_right).performClick();
        AppBFlow.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送至私信");
        Activity sendTo = Robolectric.buildActivity(ChatSendToActivity.class,
                AppBFlow.nextStartedForResult(detail, ChatSendToActivity.class).intent).setup().get();
        ListView list = ((PullToRefreshSendToListView) sendTo.findViewById(R.id.friends_pulltorefreshview)).getRefreshableView();
        String bobName = bob.get("userName").getAsString();
        AppBFlow.await(() -> AppBFlow.rowTexts(list).contains(bobName));
        list.getAdapter().getView(1, null, list).performClick();
        assertTrue(AppBFlow.visibleTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(sendTo.getString(R.string.newchat_feed_title_def, bobName)));
    }

    /**
     * My pure repost of a friend's post, sent on the timeline with a null reposters' list, is cancelled from the row's
     * repost window without a crash (FeedItem's cancel callback): the server drops it and the row's count goes back.
     */
    @Test
    public void pureRepostWithoutRepostersListIsCancelledFromTheRow() {
        JsonObject me = KanSession.signIn("13600000521");
        JsonObject ann = KanSession.other("13600000522");
        FeedsServer.follow(me, ann);
        JsonObject post = FeedsServer.post(ann, "lupins by the road");
        JsonObject mine = FeedsServer.repost(post, me, "");
        mine.addProperty("feedType", 3);
        post.add("pureRepostId", mine.get("feedId"));
        post.add("followRepostsUserList", JsonNull.INSTANCE);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(AppBFlow.app(), MainTabActivity.class)).setup().get();
        TimelineFragment timeline = timeline(main);
        AppBFlow.await(() -> contents(timeline).contains("lupins by the road"));
        // My repost comes first; the friend's post is the second row.
        ListView list = ((PullToRefreshListView) timeline.getView().findViewById(R.id.timeline_pulltorefreshview)).getRefreshableView();
        list.setSelection(list.getHeaderViewsCount() + 1);
        AppBFlow.await(() -> list.getFirstVisiblePosition() == list.getHeaderViewsCount() + 1);
        View row = list.getChildAt(0);
        FeedItem item = (FeedItem) row.getTag();
        assertEquals(post.get("feedId").getAsString(), item.feed.feedId);
        assertFalse(AppBFlow.visibleTexts(row).contains("转发"));
        row.findViewById(R.id.layout_repost).performClick();
        PopupWindow window = ReflectionHelpers.getField(ReflectionHelpers.getField(item, "mWindowViewHolder"), "mPopupWindow");
        AppBFlow.clickText(window.getContentView(), main.getString(R.string.cancel_direct_feed_repost));
        AppBFlow.await(() -> FeedsServer.store().list("feeds").stream().noneMatch(f -> f.get("feedId").equals(mine.get("feedId"))));
        AppBFlow.await(() -> AppBFlow.visibleTexts(row).contains("转发"));
    }

    /** A friend's post whose text names a topic (its "at" list holds a type-2 entry) shows the topic's row with its name. */
    @Test
    public void postWithATopicShowsTheTopicRow() {
        JsonObject me = KanSession.signIn("13600000523");
        JsonObject ann = KanSession.other("13600000524");
        FeedsServer.follow(me, ann);
        JsonObject post = FeedsServer.post(ann, "#tea time# by the lake");
        post.getAsJsonObject("sourceFeed").add("at", com.google.gson.JsonParser.parseString(
                "[{\"i\":0,\"u\":[{\"type\":2,\"topicId\":\"t-523\",\"topicName\":\"#tea time#\"}]}]"));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(AppBFlow.app(), MainTabActivity.class)).setup().get();
        View row = row(timeline(main), FeedItem.class);
        AppBFlow.await(() -> AppBFlow.visibleTexts(row).contains("#tea time# by the lake"));
        assertEquals("tea time", ((android.widget.TextView) row.findViewById(R.id.tv_topic_content)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.topic_layout).getVisibility());
    }

    /** The timeline's bottom dialog, shown on its page, is rebuilt with the page when the device turns. */
    @Test
    public void bottomDialogIsRebuiltWhenTheDeviceTurns() {
        KanSession.signIn("13600000525");
        Intent intent = new Intent(AppBFlow.app(), TimeLineDialogActivity.class);
        ActivityController<TimeLineDialogActivity> page = Robolectric.buildActivity(TimeLineDialogActivity.class, intent).setup();
        TimeLineDialogFragment2.getInstance(new View(page.get())).show(page.get().getSupportFragmentManager(), "bottom");
        page.get().getSupportFragmentManager().executePendingTransactions();
        // The system saves the page, destroys it and builds a new one from the saved state.
        Bundle state = new Bundle();
        page.pause().saveInstanceState(state).stop().destroy();
        TimeLineDialogActivity turned = Robolectric.buildActivity(TimeLineDialogActivity.class, intent)
                .create(state).start().restoreInstanceState(state).postCreate(state).resume().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(turned.getSupportFragmentManager().findFragmentByTag("bottom") instanceof TimeLineDialogFragment2);
    }

    /** Taps a card's more icon and its menu's one entry, "not interested". */
    static void dislike(TimelineFragment timeline, View moreIcon) {
        moreIcon.performClick();
        PopupWindow menu = ReflectionHelpers.getField(ReflectionHelpers.getField(timeline, "mMoreInfoHolder"), "mPopupWindow");
        AppBFlow.clickText(menu.getContentView(), moreIcon.getContext().getString(R.string.dislike_item));
    }

    /** The row of the timeline's list whose holder is of the given type. */
    static View row(TimelineFragment timeline, Class<?> holder) {
        ListView list = ((PullToRefreshListView) timeline.getView().findViewById(R.id.timeline_pulltorefreshview)).getRefreshableView();
        View[] found = new View[1];
        AppBFlow.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (holder.isInstance(list.getChildAt(i).getTag())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static TimelineFragment timeline(MainTabActivity main) {
        TimelineFragment[] found = new TimelineFragment[1];
        AppBFlow.await(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof TimelineFragment && f.getView() != null) {
                    found[0] = (TimelineFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * A private message seen from the timeline's entry (refreshUnReadTagTimeline on its click)
     * leaves the entry no count: the count it is then told (event 2012) is 0.
     */
    @Test
    public void privateMessageSeenFromTheTimelineLeavesNoCount() {
        String me = KanSession.signIn("13600000507").get("userId").getAsString();
        ChatApiBeans.ChatMessageData.MessageItemResult msg = new ChatApiBeans.ChatMessageData.MessageItemResult();
        msg.id = "m-pm-1";
        msg.thread_id = "t-pm-1";
        msg.from_user_id = "u-pm-1";
        msg.to_user_id = me;
        msg.msg = "hi";
        ChatDbUtil.saveMsgs(AppBFlow.app(), me, new ArrayList<>(List.of(msg)));
        ChatRedPointDataManager points = ChatRedPointDataManager.getInstance(AppBFlow.app());
        assertEquals(1, (int) points.getNewPrivateMessageCountForTimeline(me).mValue2);
        List<UnReadRefreshEvent> told = new ArrayList<>();
        EventHelper.getInstance().register((tag, data) -> told.add((UnReadRefreshEvent) data), true, 2012);
        points.refreshUnReadTagTimeline(me);
        AppBFlow.await(() -> !told.isEmpty());
        assertEquals(0, told.get(0).getFansCount());
    }

    /** A friend on my list of users whose posts I don't see stays out of my timeline. */
    @Test
    public void postsOfAFriendINoLongerSeeStayOut() {
        JsonObject me = KanSession.signIn("13600000508");
        JsonObject ann = KanSession.other("13600000509");
        JsonObject bob = KanSession.other("13600000510");
        FeedsServer.follow(me, ann);
        FeedsServer.follow(me, bob);
        FeedsServer.post(ann, "ann's garden");
        FeedsServer.post(bob, "bob's car");
        FeedsServer.store().add("privacyLists", localserver.Envelope.obj("owner", me.get("userId"), "list", "un_see",
                "userId", bob.get("userId"), "timeId", FeedsServer.store().nextScore()));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(AppBFlow.app(), MainTabActivity.class)).setup().get();
        TimelineFragment timeline = timeline(main);
        AppBFlow.await(() -> contents(timeline).contains("ann's garden"));
        assertFalse(contents(timeline).contains("bob's car"));
    }

    /** A friend's live card plays the room's stream in place, its playing mark running. */
    @Test
    public void liveCardPlaysItsStream() {
        JsonObject me = KanSession.signIn("13600000511");
        JsonObject ann = KanSession.other("13600000512");
        FeedsServer.follow(me, ann);
        FeedsServer.store().add("qfRooms", localserver.Envelope.obj("roomId", "qf-511", "live", 1, "push", 2,
                "stream", "rtmp://127.0.0.1/live/qf-511"));
        JsonObject source = FeedsServer.post(ann, "on air").getAsJsonObject("sourceFeed");
        source.addProperty("template", 3);
        source.add("qfLive", localserver.Envelope.obj("roomId", "qf-511", "liveType", "2", "coverPic", ""));
        ShadowMediaPlayer.setMediaInfoProvider(uri -> new ShadowMediaPlayer.MediaInfo(-1, 0));

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(AppBFlow.app(), MainTabActivity.class)).setup().get();
        TimelineFragment timeline = timeline(main);
        AppBFlow.await(() -> AppBFlow.find(timeline.getView(), SourceFeedLiveView.class) != null
                && AppBFlow.find(timeline.getView(), SourceFeedLiveView.class).isShown());
        SourceFeedLiveView card = AppBFlow.find(timeline.getView(), SourceFeedLiveView.class);
        // The tap comes once the list has settled: the refresh closes 600 ms after the feeds came,
        // and the list's scan on settling stops a video still loading off WiFi.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((VideoLoadingBar) card.findViewById(R.id.video_bar)).getPlayBtn().performClick();
        ImageView mark = card.findViewById(R.id.animation_video);
        AppBFlow.await(() -> mark.getDrawable() instanceof AnimationDrawable && ((AnimationDrawable) mark.getDrawable()).isRunning());
    }

    /** The contents of the feeds the timeline's list holds, top down. */
    static List<String> contents(TimelineFragment timeline) {
        List<String> out = new ArrayList<>();
        ListView list = ((PullToRefreshListView) timeline.getView().findViewById(R.id.timeline_pulltorefreshview)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof TimelineAdapter) {
            for (Feed f : ((TimelineAdapter) adapter).getFeedList()) {
                out.add(f.content);
            }
        }
        return out;
    }
}
