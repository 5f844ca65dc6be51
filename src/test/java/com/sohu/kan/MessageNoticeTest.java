/*
 * Drives the message notices under Robolectric against the local server. Tests seed the server
 * store through the feed and comment helpers, then open the notice activity and wait for each
 * tab's fragment to load. list finds a tab's list by polling the fragment manager for the fragment
 * whose ARG_TYPE argument matches. rows counts only data rows, leaving out header and footer
 * views, so waits and item lookups compare real notices. Other tests feed red-point data through
 * RedPointDataManager and check the tab markers, start the polling of unread counts, or load the
 * follow notices page.
 */
package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.redpoint.RedPointDataManager;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.messagenotice.MessageNoticeActivity;
import com.sohu.kan.controllers.messagenotice.MessageNoticeBean;
import com.sohu.kan.framework.MainTabActivity;
import com.sohu.kan.framework.view.MainTabItem;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The message notices of the signed-in user, in the tab of users followed and the tab of
 * the others, made by the server from the comments and reposts on the user's feeds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class MessageNoticeTest {
    /**
     * Runs once before any test of the class; every test here reads from or writes to the servers
     * started here.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void noticesInTwoTabs() {
        JsonObject me = KanSession.signIn("13600002101");
        JsonObject friend = KanSession.other("13600002102");
        JsonObject stranger = KanSession.other("13600002103");
        Store store = LocalServers.kan().store;
        // Only friend is followed. So friend's comment is the one row of the followed tab, and the
        // stranger's two comments are the rows of the others tab.
        store.follow(me.get("userId").getAsString(), friend.get("userId").getAsString(), true);
        JsonObject feed = feed(store, me, "my day");
        comment(store, feed, friend, "nice");
        comment(store, feed, stranger, "who are you");
        // The stranger comments twice, so the others tab must show two rows, not one per user.
        comment(store, feed, stranger, "and again");
        // A comment of mine on my own feed is no notice.
        comment(store, feed, me, "thanks all");

        // The timeline's message button opens the notices, a page the app declares.
        AppBFlow.onWifi();
        // setup() takes the activity through its lifecycle to resumed and visible, so the timeline
        // fragment's view exists before it is clicked.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(AppBFlow.app(), MainTabActivity.class)).setup().get();
        TimelineTest.timeline(main).getView().findViewById(R.id.layout_message_box).performClick();
        Intent opened = AppBFlow.nextStarted(main);
        assertEquals(MessageNoticeActivity.class.getName(), opened.getComponent().getClassName());
        assertNotNull(AppBFlow.app().getPackageManager().resolveActivity(opened, 0));
        MessageNoticeActivity activity = (MessageNoticeActivity) AppBFlow.open(opened);
        ListView followed = list(activity, 1);
        // The list fills only when the load answers, so the test waits for exactly one data row.
        // The own comment and both stranger comments must all stay out of this tab.
        AppBFlow.await(() -> rows(followed) == 1);
        // The adapter's positions count header views first, so the first notice sits at
        // getHeaderViewsCount(), not at 0.
        MessageNoticeBean first = (MessageNoticeBean) followed.getAdapter().getItem(followed.getHeaderViewsCount());
        assertEquals(friend.get("userId").getAsString(), first.userId);
        assertTrue(first.isComment());
        // The row shows the words of the feed the notice is about.
        View row = followed.getAdapter().getView(followed.getHeaderViewsCount(), null, followed);
        assertTrue(AppBFlow.visibleTexts(row).toString(), AppBFlow.visibleTexts(row).contains("my day"));

        // The right button of the second bar switches to the others tab, the fragment with
        // ARG_TYPE 2.
        activity.findViewById(R.id.newchat_layout_second_bar_right).performClick();
        ListView others = list(activity, 2);
        AppBFlow.await(() -> rows(others) == 2);
        MessageNoticeBean newest = (MessageNoticeBean) others.getAdapter().getItem(others.getHeaderViewsCount());
        // The first row is the newest notice: "and again" was added last and got the higher score
        // from nextScore.
        assertEquals("and again", newest.comment);
    }

    /**
     * The server's notice of new feeds (type 6) lights the timeline tab while another tab is shown;
     * its notice of friend requests (type 13) puts their count on the relations tab.
     */
    @Test
    public void newFeedPushLightsTheTimelineTab() {
        String passport = KanSession.signIn("13600002104").get("passportId").getAsString();
        // Step 3 is the value the guide ends at in NewUserGuideTest, so the launch goes to the
        // main tabs instead of the guide.
        LocalServers.kan().store.user(passport).addProperty("guideStep", 3);
        MainTabActivity main = (MainTabActivity) AppBFlow.follow(AppBFlow.launch());
        main.findViewById(R.id.tabRelation).performClick();
        // Page 1 of the pager is the relations tab. The timeline tab is then not shown, which is
        // the case the red point is for.
        AppBFlow.await(() -> ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem() == 1);
        MainTabItem timeline = main.findViewById(R.id.tabTimeline);
        // The timeline has its first page (empty here) first: loading it clears the count of new feeds.
        ListView feeds = ((PullToRefreshListView) TimelineTest.timeline(main).getView()
                .findViewById(R.id.timeline_pulltorefreshview)).getRefreshableView();
        // The empty view is set once the first timeline page has loaded; only then can its
        // clearing no longer hide the red point set below.
        AppBFlow.await(() -> feeds.getEmptyView() != null);
        // Hiding the point first means any visibility seen after the push comes from the push
        // alone.
        timeline.showRedPoint(0, MainTabItem.MODE_HIDE);
        RedPointDataManager.getInstance().savePushData(SnsApplication.getInstance(), "[{\"type\":6,\"msg_unread_count\":2}]");
        // Child 1 of the tab item is the view that turns visible for the red point.
        AppBFlow.await(() -> ((ViewGroup) timeline).getChildAt(1).getVisibility() == View.VISIBLE);
        TextView requests = (TextView) ((ViewGroup) main.findViewById(R.id.tabRelation)).getChildAt(1);
        RedPointDataManager.getInstance().savePushData(SnsApplication.getInstance(), "[{\"type\":13,\"msg_unread_count\":3}]");
        // The count shown is msg_unread_count of the type 13 item, 3 here.
        AppBFlow.await(() -> requests.getVisibility() == View.VISIBLE && "3".contentEquals(requests.getText()));
    }

    /** While the chat socket is down the unread counts are polled: a stranger's comment on my feed counts on the others tab. */
    @Test
    public void polledCountShowsOnTheOthersTab() {
        JsonObject me = KanSession.signIn("13600002121");
        Store store = LocalServers.kan().store;
        comment(store, feed(store, me, "rainy day"), KanSession.other("13600002122"), "stay dry");
        com.sohu.kan.bussinessmodels.redpoint.pull.RedPointPullingManager.getInstance().startPolling(AppBFlow.app());
        // Waits until a polled answer has been stored, since the activity below reads the stored
        // counts when it is created.
        AppBFlow.await(() -> RedPointDataManager.getInstance().getTimelineMsgDataSync(AppBFlow.app()) != null);
        MessageNoticeActivity activity = Robolectric.buildActivity(MessageNoticeActivity.class,
                new Intent(AppBFlow.app(), MessageNoticeActivity.class)).setup().get();
        // The notice view is a private field of the activity, so it is read by reflection.
        com.sohu.kan.controllers.messagenotice.MessageNoticeView view =
                org.robolectric.util.ReflectionHelpers.getField(activity, "mNoticeView");
        // One stranger's comment on my feed gives a count of 1 on the others tab.
        assertEquals(1, view.getOtherTip());
    }

    /** The list of the tab's fragment (type 1: users followed, 2: others). */
    private static ListView list(MessageNoticeActivity activity, int type) {
        // A one-element array, because the lambda cannot assign a local variable but can fill an
        // array slot.
        Fragment[] found = new Fragment[1];
        AppBFlow.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // The view must exist too, or findViewById below would have nothing to search.
                if (f.getArguments() != null && f.getArguments().getInt("ARG_TYPE") == type && f.getView() != null) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        });
        PullToRefreshListView pull = (PullToRefreshListView) found[0].getView().findViewById(R.id.ptrlv_body);
        return pull.getRefreshableView();
    }

    private static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list without an adapter yet counts as 0 rows. For example, a count of 3 with one
        // header and no footer gives 2.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static JsonObject feed(Store store, JsonObject author, String content) {
        // One score serves as createTime, timeId and score, so the server orders feeds by the
        // order of creation.
        long score = store.nextScore();
        JsonObject feed = Envelope.obj("feedId", store.nextId("f"), "userId", author.get("userId"), "userName", author.get("userName"),
                "content", content, "createTime", String.valueOf(score), "timeId", score, "score", score, "status", 1);
        store.add("feeds", feed);
        return feed;
    }

    private static void comment(Store store, JsonObject feed, JsonObject author, String text) {
        // Takes a fresh score like feed, so later comments sort as newer; the "and again" check
        // relies on this.
        long score = store.nextScore();
        store.add("comments", Envelope.obj("commentId", store.nextId("c"), "feedId", feed.get("feedId"), "comment", text,
                "userId", author.get("userId"), "userName", author.get("userName"), "createTime", String.valueOf(score),
                "timeId", score, "commentType", 1, "commentStatus", 1, "score", score));
    }

    /** The follow notices list who began to follow me. */
    @Test
    public void followNoticesShowNewFollowers() {
        FeedsServer.device();
        JsonObject me = KanSession.signIn("13600002111");
        JsonObject gil = KanSession.other("13600002112");
        // The name is set so the follow row can be found by its text.
        gil.addProperty("userName", "Gil");
        // gil follows me, which makes the follow notice the page must list.
        FeedsServer.follow(gil, me);
        com.sohu.kan.controllers.activity.MessageNotificationActivity page = Robolectric.buildActivity(
                com.sohu.kan.controllers.activity.MessageNotificationActivity.class,
                new Intent(AppBFlow.app(), com.sohu.kan.controllers.activity.MessageNotificationActivity.class)).setup().get();
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.lv_messages)).getRefreshableView();
        AppBFlow.await(() -> AppBFlow.rowTexts(list).contains("Gil"));
        // With the list loaded, no retry panel shows.
        assertEquals(android.view.View.GONE, page.findViewById(R.id.layout_net_error).getVisibility());
    }
}
