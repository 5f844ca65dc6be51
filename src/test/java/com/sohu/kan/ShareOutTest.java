package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsBrowser;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.toast.SnsToast;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.database.ChatGroupDbUtil;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.ui.groupui.groupdetailinfo.GroupChatDetailInfoActivity;
import com.sohu.kan.controllers.newchat.ui.sendto.ChatSendToActivity;
import com.sohu.kan.controllers.newchat.ui.sendto.PullToRefreshSendToListView;
import com.sohu.kan.sns_requests.websocket.test.WebSocketTestActivity;
import com.sohu.sohuhy.sns_lib_share.ShareData;
import com.sohu.sohuhy.sns_lib_share.ShareUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Sharing a link out goes to the chosen app's SDK when that app is installed, and its
 * outcome comes back as a share broadcast (here the QQ stand-in reports the service as not
 * available, so the share fails); with the app missing the user is told so and nothing is sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class ShareOutTest {
    /** The app reads the servers' address once per test run, so each test class starts them first. */
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void shareToQqReportsItsOutcome() {
        Activity host = Robolectric.buildActivity(WebSocketTestActivity.class,
                new Intent(AppBFlow.app(), WebSocketTestActivity.class)).setup().get();
        List<Integer> outcomes = new ArrayList<>();
        LocalBroadcastManager.getInstance(host).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                outcomes.add(intent.getIntExtra("share_key", 0));
            }
        }, new IntentFilter("share_action"));

        ShareData data = new ShareData();
        data.setPlatformType(ShareData.DATA_QQ);
        data.setContentType(0, ShareData.DATA_QQ);
        data.setTitle("A day out", ShareData.DATA_QQ);
        data.setContent("Pictures of the trip", ShareData.DATA_QQ);
        data.setLink("https://www.example.org/feed/29", ShareData.DATA_QQ);

        ShareUtil.share(host, data, null);
        AppBFlow.await(() -> true);
        assertTrue(outcomes.isEmpty());
        assertEquals(host.getString(com.sohu.sohuhy.sns_lib_share.R.string.qq_uninstall), ShadowToast.getTextOfLatestToast());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(host.getPackageManager()).installPackage(qq);
        ShareUtil.share(host, data, null);
        AppBFlow.await(() -> !outcomes.isEmpty());
        assertEquals(Integer.valueOf(21), outcomes.get(0));
    }

    /**
     * The share row of a group's detail page opens the share panel with the group's card (its invite link and
     * the picture the page makes of the members' avatars, uploaded first); QQ gets it and its outcome comes back.
     */
    @Test
    public void groupCardSharedToQq() {
        ChatFlow.User me = ChatFlow.user("13800000291");
        List<ChatFriendBean> members = new ArrayList<>();
        for (String phone : new String[]{"13800000292", "13800000293"}) {
            ChatFlow.User friend = ChatFlow.user(phone);
            ChatFlow.follow(me, friend);
            ChatFriendBean f = new ChatFriendBean();
            f.userId = friend.userId;
            f.userName = friend.name;
            members.add(f);
        }
        ChatFlow.signInApp(me);
        ChatGroupMsgDataManager groups = ChatGroupMsgDataManager.getInstance(AppBFlow.app());
        AtomicReference<ChatConversationBean> conversation = new AtomicReference<>();
        groups.createNativeConversationByGroup(Global.getUserId(), new ChatBaseCallBackListener<ChatConversationBean>() {
            @Override
            public void onResponse(ChatConversationBean response) {
                conversation.set(response);
            }

            @Override
            public void onErrorResponse(Exception e) {
            }
        }, new ArrayList<>(members));
        AppBFlow.await(() -> conversation.get() != null);
        groups.sendTextMsg(Global.getUserId(), conversation.get(), "welcome", false);
        AppBFlow.await(() -> ChatFlow.kan().store.list("chat_groups").size() == 1);
        String groupId = ChatFlow.kan().store.list("chat_groups").get(0).get("group_id").getAsString();
        AppBFlow.await(() -> ChatGroupDbUtil.getConversationByGroup(AppBFlow.app(), me.userId, groupId) != null);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.gotoGroupChatDetailInfoActivity(chat, ChatGroupDbUtil.getConversationByGroup(AppBFlow.app(), me.userId, groupId), 1);
        GroupChatDetailInfoActivity detail = AppBFlow.followTo(chat, GroupChatDetailInfoActivity.class);
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(detail.getPackageManager()).installPackage(qq);
        List<Integer> outcomes = new ArrayList<>();
        LocalBroadcastManager.getInstance(detail).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                outcomes.add(intent.getIntExtra("share_key", 0));
            }
        }, new IntentFilter("share_action"));

        ListView rows = detail.findViewById(R.id.group_detail_info_listview);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (AppBFlow.visibleTexts(row).contains(detail.getString(R.string.share_item))) {
                row.performClick();
            }
        }
        AppBFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ChatFlow.kan().store.list("chat_chunk_files").size());
        AppBFlow.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                detail.getString(com.sohu.sohuhy.sns_lib_share.R.string.qq));
        AppBFlow.await(() -> !outcomes.isEmpty());
        assertEquals(Integer.valueOf(21), outcomes.get(0));
        // The user leaves the page; it stops listening for share outcomes.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(detail);
    }

    /** A web page shares a link to the timeline: the share panel's timeline choice posts it with the user's words, kept by the server. */
    @Test
    public void pageSharedToTheTimelineIsKept() {
        String me = KanSession.signIn("13800000295").get("userId").getAsString();
        SnsApplication.setIsAppShow(true);
        String info = "{\"share_type\":0,\"share_info\":{\"timeline\":{\"title\":\"Autumn walk\",\"description\":\"Parks\","
                + "\"imageUrl\":\"\",\"url\":\"http://pages.example/walk\"}}}";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sns://shareToSns/" + Uri.encode(info)))
                .setClass(AppBFlow.app(), SnsBrowser.class);
        Activity browser = Robolectric.buildActivity(SnsBrowser.class, link).create().get();
        Activity panel = AppBFlow.follow(browser);
        AppBFlow.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), panel.getString(R.string.share_to_timeline));
        Activity post = AppBFlow.follow(panel);
        ((EditText) post.findViewById(R.id.comment_input)).setText("worth a look");
        // The app's toast singleton outlives the test's application: a toast left by an earlier test is let go.
        ReflectionHelpers.setField(SnsToast.getInstance(), "mExToast", null);
        AppBFlow.clickText(post.getWindow().getDecorView(), "发布");
        AppBFlow.await(post::isFinishing);

        JsonObject feed = LocalServers.kan().store.find("feeds", "userId", me);
        assertEquals("worth a look", feed.get("content").getAsString());
        assertEquals("http://pages.example/walk", feed.getAsJsonObject("sourceFeed").get("url").getAsString());
    }

    /**
     * A web page shares a link to a chat: the share panel's chat choice opens the send-to page, the user picks a
     * recent chat and confirms, and the link goes to that friend as a card.
     */
    @Test
    public void pageSharedToAChat() {
        ChatFlow.User me = ChatFlow.user("13800000297");
        ChatFlow.User friend = ChatFlow.user("13800000298");
        ChatFlow.follow(me, friend);
        ChatFlow.signInApp(me);
        SnsApplication.setIsAppShow(true);
        ActivityModel.toNewChatWindowActivity(AppBFlow.app(), friend.userId, friend.name, "", "test");
        Activity chat = AppBFlow.open(shadowOf(AppBFlow.app()).getNextStartedActivity());
        ((EditText) chat.findViewById(R.id.comment_input)).setText("hi");
        chat.findViewById(R.id.tv_commit_bottom).performClick();
        AppBFlow.await(() -> ChatFlow.serverMessages(me.userId, friend.userId).size() == 1);

        String info = "{\"share_type\":0,\"share_info\":{\"chat\":{\"title\":\"Autumn walk\",\"description\":\"Parks\","
                + "\"imageUrl\":\"\",\"url\":\"http://pages.example/walk\"}}}";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sns://shareToSns/" + Uri.encode(info)))
                .setClass(AppBFlow.app(), SnsBrowser.class);
        Activity panel = AppBFlow.follow(Robolectric.buildActivity(SnsBrowser.class, link).create().get());
        AppBFlow.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), panel.getString(R.string.share_to_chat));
        ShadowActivity.IntentForResult asked = AppBFlow.nextStartedForResult(panel, ChatSendToActivity.class);
        Activity sendTo = Robolectric.buildActivity(ChatSendToActivity.class, asked.intent).setup().get();
        ListView list = ((PullToRefreshSendToListView) sendTo.findViewById(R.id.friends_pulltorefreshview)).getRefreshableView();
        AppBFlow.await(() -> AppBFlow.rowTexts(list).contains(friend.name));
        // The app's toast singleton outlives the test's application: a toast left by an earlier test is let go.
        ReflectionHelpers.setField(SnsToast.getInstance(), "mExToast", null);
        list.getAdapter().getView(1, null, list).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_rightBtn).performClick();
        shadowOf(panel).receiveResult(asked.intent, shadowOf(sendTo).getResultCode(), shadowOf(sendTo).getResultIntent());
        AppBFlow.await(() -> ChatFlow.serverMessages(me.userId, friend.userId).size() == 2);
        assertEquals("http://pages.example/walk", ChatFlow.serverMessages(me.userId, friend.userId).get(1).get("feed_url").getAsString());
        assertTrue(panel.isFinishing());
        // The app takes the answer: it keeps both messages as sent.
        AppBFlow.await(() -> ChatFlow.appMessages(localserver.kan.ChatRoutes.threadOf(me.userId, friend.userId)).stream().filter(m -> m.status == 1).count() == 2);
    }

    /** Another app's share SDK opens the send-to page; its timeline entry posts the shared link with the user's words. */
    @Test
    public void otherAppsLinkSharedToTheTimelineIsKept() {
        String me = KanSession.signIn("13800000296").get("userId").getAsString();
        postSharedLink("{\"title\":\"Walk\",\"url\":\"http://pages.example/w\",\"description\":\"Parks\",\"type\":\"url\","
                + "\"appId\":\"a1\",\"appName\":\"Other\",\"packageName\":\"org.example.other\",\"appKey\":\"k1\"}", "from another app");
        JsonObject feed = LocalServers.kan().store.find("feeds", "userId", me);
        assertEquals("from another app", feed.get("content").getAsString());
        assertEquals("http://pages.example/w", feed.getAsJsonObject("sourceFeed").get("url").getAsString());
    }

    /**
     * The live app shares the user's own live (its link carries his passport id) the same way; the post
     * goes as a share of his own live and is kept as his post.
     */
    @Test
    public void ownLiveSharedFromTheLiveAppIsKept() {
        JsonObject me = KanSession.signIn("13800000299");
        postSharedLink("{\"title\":\"My live\",\"url\":\"http://live.example/r/7\",\"type\":\"url\",\"passportId\":\""
                + me.get("passportId").getAsString() + "\",\"appId\":\"live1\",\"appName\":\"Live\",\"packageName\":\"org.example.live\","
                + "\"appKey\":\"k2\"}", "come and watch");
        JsonObject feed = LocalServers.kan().store.find("feeds", "userId", me.get("userId").getAsString());
        assertEquals("come and watch", feed.get("content").getAsString());
        assertEquals("http://live.example/r/7", feed.getAsJsonObject("sourceFeed").get("url").getAsString());
    }

    /** A link another app's share SDK hands over (info), posted from the send-to page's timeline entry with the user's words. */
    private static void postSharedLink(String info, String words) {
        Global.getUserDetail().bind = 1;
        SnsApplication.setIsAppShow(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sns://shareSDK/open/" + Uri.encode(info)))
                .setClass(AppBFlow.app(), SnsBrowser.class);
        Activity browser = Robolectric.buildActivity(SnsBrowser.class, link).create().get();
        Activity sendTo = AppBFlow.follow(browser);
        ListView list = ((PullToRefreshSendToListView) sendTo.findViewById(R.id.friends_pulltorefreshview)).getRefreshableView();
        list.getAdapter().getView(0, null, list).findViewById(R.id.rl_send_to_dynamic).performClick();
        Activity post = AppBFlow.follow(sendTo);
        ((EditText) post.findViewById(R.id.comment_input)).setText(words);
        // The app's toast singleton outlives the test's application: a toast left by an earlier test is let go.
        ReflectionHelpers.setField(SnsToast.getInstance(), "mExToast", null);
        AppBFlow.clickText(post.getWindow().getDecorView(), "发布");
        AppBFlow.await(post::isFinishing);
    }

    /**
     * Another app's share SDK hands over a picture (link sohuhy://shareSDK/open/); posted from the post page with a
     * share token made for that app, it reaches the timeline with the user's words.
     */
    @Test
    public void otherAppsPictureSharedToTheTimelineIsKept() throws Exception {
        String me = KanSession.signIn("13800000297").get("userId").getAsString();
        Global.getUserDetail().bind = 1;
        SnsApplication.setIsAppShow(true);
        String picture = PostFeedTest.photo("shared-in.jpg").getAbsolutePath();
        String info = "{\"type\":\"outterpic\",\"picPath\":[\"" + picture + "\"],"
                + "\"appId\":\"a1\",\"appName\":\"Other\",\"packageName\":\"org.example.other\",\"appKey\":\"k1\"}";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sohuhy://shareSDK/open/" + Uri.encode(info)))
                .setClass(AppBFlow.app(), SnsBrowser.class);
        Activity browser = Robolectric.buildActivity(SnsBrowser.class, link).create().get();
        Activity post = AppBFlow.followTo(browser, com.sohu.kan.controllers.photos.sharefeed.ShareFeedActivity.class);
        ((EditText) post.findViewById(R.id.comment_input)).setText("a picture from another app");
        post.findViewById(R.id.tv_commit_bottom).performClick();
        AppBFlow.await(() -> LocalServers.kan().store.find("feeds", "userId", me) != null);
        JsonObject feed = LocalServers.kan().store.find("feeds", "userId", me);
        assertEquals("a picture from another app", feed.get("content").getAsString());
        assertEquals(1, feed.getAsJsonObject("sourceFeed").getAsJsonArray("smallPicList").size());
        // The app takes the answer: the post is no longer kept on the phone to be sent again.
        AppBFlow.await(() -> com.sohu.kan.bussinessmodels.feeds.LocalTweetFeedManager.getInstance().getLocalFeedRequestList().isEmpty());
    }
}
