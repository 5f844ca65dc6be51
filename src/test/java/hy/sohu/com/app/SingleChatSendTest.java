package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.chat.dao.ChatMsgDaoProxy;
import hy.sohu.com.app.chat.view.ChatLoginActivity;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.profile.view.ProfileActivity;
import hy.sohu.com.app.relation.at.view.AtListActivity;
import hy.sohu.com.app.chat.view.message.GroupChatMsgActivity;
import hy.sohu.com.app.chat.view.message.SingleChatMsgActivity;
import hy.sohu.com.app.chat.view.message.adapter.viewholders.ChatBaseViewHolder;
import hy.sohu.com.app.chat.view.chatphoto.NewChatPhotoActivity;
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWallActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import localserver.LocalServer;
import localserver.LocalServers;
import localserver.Passport;
import localserver.Store;

import unnamed.ChatMsgMapEvent;
import unnamed.CommonDialog;
import unnamed.MqttDataManager;
import unnamed.RepostMsgDialog;
import unnamed.RxBus;
import unnamed.TimelineFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app opens a one-to-one chat with another user (ActivityModel.toSingleChatActivity);
 * a text typed and sent there reaches the chat server, addressed to that user, and the chat lists and shows it as sent;
 * the more panel's photo option opens the photo wall. A picture feed sent to the user from the
 * timeline's share panel shows in that chat as the feed's row with its pictures; the panel's chat
 * list names the recent chats and the mutual follows, and a recent stranger can be picked.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleChatSendTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void sendsTextToAnotherUser() {
        ShadowChoreographer.setPaused(true);
        AppAFlow.loggedIn("13500000401", 90);
        Store store = LocalServers.hy().store;
        String me = store.user(Passport.addAccount("13500000401", null)).get("userId").getAsString();
        String other = store.user(Passport.addAccount("13500000402", null)).get("userId").getAsString();
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);

        ActivityModel.toSingleChatActivity(main, other, 0);
        SingleChatMsgActivity chat = (SingleChatMsgActivity) AppAFlow.follow(main);
        EditText input = chat.findViewById(R.id.et_input);
        input.setText("hello 402");
        chat.findViewById(R.id.tv_send).performClick();

        JsonObject[] sent = new JsonObject[1];
        AppAFlow.await(() -> (sent[0] = sentBy(store, me)) != null);
        JsonObject msg = sent[0];
        assertEquals(List.of(me, other, "hello 402"), List.of(msg.get("from_user_id").getAsString(),
                msg.get("to_user_id").getAsString(), msg.get("msg").getAsString()));
        // The chat lists the message as sent (status 0) once the server took it.
        AppAFlow.await(() -> chat.mChatListAdapter.getDatas().stream()
                .anyMatch(m -> "hello 402".equals(m.msg) && m.sendStatus == 0));
        // ...and shows it in its list.
        CircleFlow.awaitText(chat.findViewById(R.id.hyrecyclerview_chat), "hello 402");

        // The more panel's photo option opens the photo wall.
        UgcFlow.allowMedia();
        chat.findViewById(R.id.more_view).performClick();
        RecyclerView more = chat.findViewById(R.id.gridview_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        // The panel's rows, as its adapter binds them (the test screen leaves the panel no height).
        for (int i = 0; i < more.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder option = more.getAdapter().createViewHolder(more, more.getAdapter().getItemViewType(i));
            more.getAdapter().bindViewHolder(option, i);
            if (option.itemView.getId() == R.string.chat_more_option_select) {
                option.itemView.performClick();
            }
        }
        assertEquals(PhotoWallActivity.class.getName(), AppAFlow.nextStarted(chat).getComponent().getClassName());
    }

    /**
     * Two messages another user sends reach the chat list by the long connection: the row shows
     * the sender's name and the last of them and counts both unread; once the chat was opened from
     * the row and left, none is unread, and one's own message from another device is not.
     */
    @Test
    public void pushedMessagesCountUnreadUntilRead() throws Exception {
        ShadowChoreographer.setPaused(true);
        String me = CircleFlow.userId("13500000411");
        String other = CircleFlow.userId("13500000412");
        MainActivity main = MiscFlow.signedIn("13500000411");
        MiscFlow.longConnection();
        main.findViewById(R.id.hometab_chat).performClick();
        ChatFragment list = (ChatFragment) ((ChatTabFragment) main.tabManager.mLastTab.fragment).mCurrentFragment;
        sendAs("13500000412", me, "first");
        sendAs("13500000412", me, "second");
        AppAFlow.await(() -> list.adapter.getItemCount() == 1 && list.adapter.getDatas().get(0).unreadCount == 2);
        assertEquals("second", list.adapter.getDatas().get(0).lastMsgContent);
        // The row names the sender, whom the device did not know before.
        CircleFlow.awaitText(list.conversationList, "user0412");

        MiscFlow.settleTaps();
        list.conversationList.getChildAt(0).performClick();
        SingleChatMsgActivity chat = (SingleChatMsgActivity) AppAFlow.follow(main);
        AppAFlow.await(() -> chat.mChatListAdapter.getDatas().stream().anyMatch(m -> "second".equals(m.msg)));
        chat.finish();
        AppAFlow.await(() -> AppAFlow.offMain(() -> HyDatabase.getInstance(AppAFlow.app()).getChatConversationDao()
                .select("conv_" + me + "_" + other).unreadCount) == 0);
        // A message the user sends from another device is not unread; the peer's next one is.
        sendAs("13500000411", other, "mine");
        sendAs("13500000412", me, "third");
        AppAFlow.await(() -> AppAFlow.offMain(() -> {
            ChatConversationBean row = HyDatabase.getInstance(AppAFlow.app()).getChatConversationDao().select("conv_" + me + "_" + other);
            return "third".equals(row.lastMsgContent) && row.unreadCount == 1;
        }));
    }

    /**
     * Texts sent one after the other in a chat whose history has shown, while the long connection
     * is up: the chat lists each once, under the id the server gave it, also when the server's push
     * of a sent message comes before its answer to the send.
     */
    @Test
    public void sentMessagesListedOnce() throws Exception {
        ShadowChoreographer.setPaused(true);
        String me = CircleFlow.userId("13500000415");
        String other = CircleFlow.userId("13500000416");
        MainActivity main = MiscFlow.signedIn("13500000415");
        MiscFlow.longConnection();
        sendAs("13500000416", me, "hi");
        ActivityModel.toSingleChatActivity(main, other, 0);
        SingleChatMsgActivity chat = (SingleChatMsgActivity) AppAFlow.follow(main);
        AppAFlow.await(() -> chat.mChatListAdapter.getDatas().stream().anyMatch(m -> "hi".equals(m.msg)));
        // The server answers a send a moment after it pushed the message, as a network may.
        Map<String, LocalServer.Handler> routes = ReflectionHelpers.getField(LocalServers.hy(), "routes");
        LocalServer.Handler send = routes.get("/dm/api/v2/send");
        LocalServers.hy().route("/dm/api/v2/send", c -> {
            Object answer = send.handle(c);
            Thread.sleep(300);
            return answer;
        });
        try {
            EditText input = chat.findViewById(R.id.et_input);
            for (String text : List.of("one", "two", "three")) {
                input.setText(text);
                MiscFlow.settleTaps();
                chat.findViewById(R.id.tv_send).performClick();
                JsonObject[] sent = new JsonObject[1];
                AppAFlow.await(() -> (sent[0] = sentBy(LocalServers.hy().store, me)) != null && text.equals(sent[0].get("msg").getAsString()));
                // The chat has taken the answer: its rows of the text hold the id the server gave.
                String id = sent[0].get("id").getAsString();
                AppAFlow.await(() -> chat.mChatListAdapter.getDatas().stream().anyMatch(m -> text.equals(m.msg))
                        && chat.mChatListAdapter.getDatas().stream().allMatch(m -> !text.equals(m.msg) || id.equals(m.msgId)));
            }
        } finally {
            LocalServers.hy().route("/dm/api/v2/send", send);
        }
        // The other user's answer comes by the long connection after the pushes of the sent ones.
        sendAs("13500000416", me, "back");
        AppAFlow.await(() -> chat.mChatListAdapter.getDatas().stream().anyMatch(m -> "back".equals(m.msg)));
        assertEquals(List.of("hi", "one", "two", "three", "back"), chat.mChatListAdapter.getDatas().stream().map(m -> m.msg).toList());
        assertEquals(5, chat.mChatListAdapter.getDatas().stream().map(m -> m.msgId).distinct().count());
    }

    /**
     * The messages an open chat shows, delivered to it again (as a repeated push or poll would): the chat takes them
     * without a failure, lists each once and goes on to take the next.
     */
    @Test
    public void redeliveredMessagesListedOnce() throws Exception {
        ShadowChoreographer.setPaused(true);
        String me = CircleFlow.userId("13500000417");
        String other = CircleFlow.userId("13500000418");
        MainActivity main = MiscFlow.signedIn("13500000417");
        MiscFlow.longConnection();
        ActivityModel.toSingleChatActivity(main, other, 0);
        SingleChatMsgActivity chat = (SingleChatMsgActivity) AppAFlow.follow(main);
        sendAs("13500000418", me, "one");
        sendAs("13500000418", me, "two");
        AppAFlow.await(() -> chat.mChatListAdapter.getDatas().stream().anyMatch(m -> "two".equals(m.msg)));
        ShadowLog.clear();
        // The push of the newest message again, then a poll of both.
        String conv = chat.mViewModel.getConversationId();
        List<ChatMsgBean> shown = new ArrayList<>(chat.mChatListAdapter.getDatas());
        RxBus.getInstance().post(new ChatMsgMapEvent(new HashMap<>(Map.of(conv, new ArrayList<>(shown.subList(1, 2))))));
        RxBus.getInstance().post(new ChatMsgMapEvent(new HashMap<>(Map.of(conv, shown))));
        sendAs("13500000418", me, "three");
        AppAFlow.await(() -> chat.mChatListAdapter.getDatas().stream().anyMatch(m -> "three".equals(m.msg)));
        assertEquals(List.of(), ShadowLog.getLogsForTag("HyReport").stream().map(l -> l.msg).filter(m -> m.contains("ChatMsgMapEvent")).toList());
        assertEquals(List.of("one", "two", "three"), chat.mChatListAdapter.getDatas().stream().map(m -> m.msg).toList());
    }

    /** A chat opened while the long connection is down leads to the chat sign-in page; signing in again there closes it. */
    @Test
    public void signsInToTheChatAgain() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String other = store.user(Passport.addAccount("13500000408", null)).get("userId").getAsString();
        MainActivity main = MiscFlow.signedIn("13500000407");
        MqttDataManager.stopHeartbeat();
        ActivityModel.toSingleChatActivity(main, other, 0);
        Activity login = AppAFlow.follow(AppAFlow.follow(main));
        assertTrue(login instanceof ChatLoginActivity);
        MiscFlow.settleTaps();
        login.findViewById(R.id.chat_login_again).performClick();
        AppAFlow.await(login::isFinishing);
        assertTrue(MqttDataManager.isConnected());
    }

    /**
     * A link message (type 16) whose link names a price reaches the chat list by the long connection: the row shows its
     * text with the link's name, "$5" and all.
     */
    @Test
    public void linkMessageWithAPriceShowsInTheChatList() throws Exception {
        ShadowChoreographer.setPaused(true);
        String me = CircleFlow.userId("13500000405");
        CircleFlow.userId("13500000406");
        MainActivity main = MiscFlow.signedIn("13500000405");
        MiscFlow.longConnection();
        main.findViewById(R.id.hometab_chat).performClick();
        ChatFragment list = (ChatFragment) ((ChatTabFragment) main.tabManager.mLastTab.fragment).mCurrentFragment;
        CircleFlow.postAs("13500000406", "/dm/api/v2/send", "to_user_id=" + me + "&type=16&message="
                + URLEncoder.encode("Coupon: [$5 off](https://example.com/coupon)", "UTF-8"));
        CircleFlow.awaitText(list.conversationList, "Coupon: [$5 off]");
    }

    /** A text message sent as another user would, from another device. */
    private static void sendAs(String mobile, String to, String text) throws Exception {
        CircleFlow.postAs(mobile, "/dm/api/v2/send", "to_user_id=" + to + "&type=0&message=" + text);
    }

    /** A user who blocked the sender gets none of their messages: the chat tells the sender, who keeps it as failed. */
    @Test
    public void blockedSenderReachesNoOne() throws Exception {
        ShadowChoreographer.setPaused(true);
        String me = CircleFlow.userId("13500000413");
        String other = CircleFlow.userId("13500000414");
        CircleFlow.postAs("13500000414", "/330000/v7/userapi/privacy/set", "b_list=" + me + "&op_type=1");
        MainActivity main = MiscFlow.signedIn("13500000413");
        ActivityModel.toSingleChatActivity(main, other, 0);
        SingleChatMsgActivity chat = (SingleChatMsgActivity) AppAFlow.follow(main);
        ((EditText) chat.findViewById(R.id.et_input)).setText("let me in");
        chat.findViewById(R.id.tv_send).performClick();
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null
                && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("blocked by the receiver"));
        assertNull(sentBy(LocalServers.hy().store, me));
    }

    /**
     * A picture feed of the timeline sent into a chat from its share panel: the chat with that
     * user draws the feed's row with its pictures.
     */
    @Test
    public void pictureFeedSharedIntoChat() throws Exception {
        AppAFlow.loggedIn("13500000421", 90);
        FeedsFlow.follow("13500000421", "13500000422");
        FeedsFlow.follow("13500000422", "13500000421");
        String me = CircleFlow.userId("13500000421");
        String other = CircleFlow.userId("13500000422");
        String pics = "[{\"imageId\":\"lake.jpg\",\"w\":800,\"h\":600,\"f\":\"1\",\"picType\":0},"
                + "{\"imageId\":\"hill.jpg\",\"w\":600,\"h\":800,\"f\":\"1\",\"picType\":0}]";
        FeedsFlow.post("13500000422", "two views", "&dynamic_pic=" + URLEncoder.encode(pics, "UTF-8"));
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        AppAFlow.await(() -> page.recyclerView.getChildCount() > 2);
        MiscFlow.settleTaps();
        page.recyclerView.getChildAt(2).findViewById(R.id.more_icon).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        MiscFlow.settleTaps();
        CircleFlow.clickItem(AppAFlow.root(share), "Send to chat");
        Activity pick = AppAFlow.follow(main);
        CircleFlow.awaitText(pick.getWindow().getDecorView(), "user0422");
        MiscFlow.settleTaps();
        CircleFlow.clickInItem(pick.getWindow().getDecorView(), "user0422", R.id.holder_view);
        FeedsFlow.later();
        MiscFlow.settleTaps();
        AppAFlow.clickText(pick.getWindow().getDecorView(), "完成(1)");
        FeedsFlow.later();
        RepostMsgDialog confirm = CircleFlow.fragment((FragmentActivity) pick, RepostMsgDialog.class);
        confirm.getView().findViewById(R.id.tv_rightBtn).performClick();
        AppAFlow.await(() -> sentBy(LocalServers.hy().store, me) != null);

        ActivityModel.toSingleChatActivity(main, other, 0);
        SingleChatMsgActivity chat = (SingleChatMsgActivity) AppAFlow.follow(main);
        View list = chat.findViewById(R.id.hyrecyclerview_chat);
        CircleFlow.awaitText(list, "user0422 的动态");
        ViewGroup grid = (ViewGroup) ((ViewGroup) list.findViewById(R.id.fl_imgs_container)).getChildAt(0);
        assertEquals(2, grid.getChildCount());
        assertTrue(grid.getChildAt(1) instanceof ImageView);
    }

    /**
     * The share panel's chat list once the user has a chat: it lists the recent chat (here with a
     * stranger, who wrote first) ahead of the mutual follows, and a tap on the recent row picks it.
     */
    @Test
    public void sendToListsRecentChatAndFriends() throws Exception {
        FeedsFlow.follow("13500000431", "13500000432");
        FeedsFlow.follow("13500000432", "13500000431");
        String me = CircleFlow.userId("13500000431");
        String stranger = CircleFlow.userId("13500000433");
        FeedsFlow.post("13500000432", "a view", "&dynamic_pic=" + URLEncoder.encode(
                "[{\"imageId\":\"lake.jpg\",\"w\":800,\"h\":600,\"f\":\"1\",\"picType\":0}]", "UTF-8"));
        MainActivity main = MiscFlow.signedIn("13500000431");
        MiscFlow.longConnection();
        sendAs("13500000433", me, "hello");
        AppAFlow.await(() -> AppAFlow.offMain(() -> HyDatabase.getInstance(AppAFlow.app()).getChatConversationDao()
                .select("conv_" + me + "_" + stranger)) != null);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        AppAFlow.await(() -> page.recyclerView.getChildCount() > 2);
        MiscFlow.settleTaps();
        page.recyclerView.getChildAt(2).findViewById(R.id.more_icon).performClick();
        MiscFlow.settleTaps();
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), "Send to chat");
        Activity pick = AppAFlow.follow(main);
        View root = pick.getWindow().getDecorView();
        CircleFlow.awaitText(root, "user0433");
        MiscFlow.settleTaps();
        CircleFlow.clickInItem(root, "user0433", R.id.holder_view);
        FeedsFlow.later();
        CircleFlow.awaitText(root, "完成(1)");
        // The mutual follow is listed below the recent chat and the group entry.
        RecyclerView list = pick.findViewById(R.id.recyclerView);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        CircleFlow.awaitText(root, "user0432");
    }

    /**
     * The chat's settings page, from the title bar: a tap on the peer's picture opens the peer's profile; it clears the
     * chat's history once asked: the device keeps none of its messages.
     */
    @Test
    public void settingsClearTheHistory() {
        ShadowChoreographer.setPaused(true);
        String me = CircleFlow.userId("13500000441");
        String other = CircleFlow.userId("13500000442");
        MainActivity main = MiscFlow.signedIn("13500000441");
        ActivityModel.toSingleChatActivity(main, other, 0);
        SingleChatMsgActivity chat = (SingleChatMsgActivity) AppAFlow.follow(main);
        ((EditText) chat.findViewById(R.id.et_input)).setText("hello 442");
        chat.findViewById(R.id.tv_send).performClick();
        AppAFlow.await(() -> chat.mChatListAdapter.getDatas().stream().anyMatch(m -> "hello 442".equals(m.msg) && m.sendStatus == 0));
        AppAFlow.await(() -> !AppAFlow.offMain(() -> ChatMsgDaoProxy.selectConversationMsgByPage("conv_" + me + "_" + other, -1, 20).isEmpty()));
        AppAFlow.await(() -> chat.mViewModel.getUserLiveData().getValue() != null);
        MiscFlow.settleTaps();
        chat.hynavigationChat.findViewById(R.id.navImageRight1).performClick();
        Activity settings = AppAFlow.follow(chat);
        ShadowChoreographer.setPaused(false);
        MiscFlow.settleTaps();
        MiscFlow.touch(settings.findViewById(R.id.avatar_view));
        assertEquals(other, nextOf(settings, ProfileActivity.class).getStringExtra("userId"));
        MiscFlow.tapRow(settings, "清空聊天记录");
        AppAFlow.dialog((FragmentActivity) settings, CommonDialog.class).getDialog().findViewById(R.id.secondButton).performClick();
        AppAFlow.await(() -> AppAFlow.offMain(() -> ChatMsgDaoProxy.selectConversationMsgByPage("conv_" + me + "_" + other, -1, 20).isEmpty()));
    }

    /**
     * The settings page's add button picks users to chat with: the one picked and confirmed, with the peer, opens as a
     * new group chat.
     */
    @Test
    public void settingsAddMemberOpensAGroupChat() {
        ShadowChoreographer.setPaused(true);
        String other = CircleFlow.userId("13500000444");
        FeedsFlow.follow("13500000443", "13500000445");
        FeedsFlow.follow("13500000445", "13500000443");
        MainActivity main = MiscFlow.signedIn("13500000443");
        ActivityModel.toSingleChatActivity(main, other, 0);
        SingleChatMsgActivity chat = (SingleChatMsgActivity) AppAFlow.follow(main);
        AppAFlow.await(() -> chat.mViewModel.getUserLiveData().getValue() != null);
        MiscFlow.settleTaps();
        chat.hynavigationChat.findViewById(R.id.navImageRight1).performClick();
        Activity settings = AppAFlow.follow(chat);
        ShadowChoreographer.setPaused(false);
        MiscFlow.settleTaps();
        settings.findViewById(R.id.add_member).performClick();
        Activity pick = AppAFlow.open(nextOf(settings, AtListActivity.class));
        RecyclerView list = pick.findViewById(R.id.recyclerView);
        AppAFlow.await(() -> list.getAdapter() != null && AppAFlow.visibleTexts(list).contains("user0445"));
        View row = AppAFlow.findText(list, "user0445");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.holder_view).performClick();
        AppAFlow.clickText(pick.getWindow().getDecorView(), "完成(1)");
        AppAFlow.dialog((FragmentActivity) pick, CommonDialog.class).getDialog().findViewById(R.id.secondButton).performClick();
        String conv = nextOf(settings, GroupChatMsgActivity.class).getStringExtra("conv_id");
        ChatConversationBean group = AppAFlow.offMain(() -> HyDatabase.getInstance(main).getChatConversationDao().select(conv));
        assertEquals(java.util.Set.of(other, CircleFlow.userId("13500000445")), group.users.keySet());
    }

    /** The next activity of the given class the app starts (the chat's own sign-in pages go by). */
    private static android.content.Intent nextOf(Activity from, Class<? extends Activity> page) {
        android.content.Intent intent;
        do {
            intent = AppAFlow.nextStarted(from);
        } while (!intent.getComponent().getClassName().equals(page.getName()));
        return intent;
    }

    /** An own message is recalled from its long-press menu: the server marks it recalled and the chat shows it so. */
    @Test
    public void ownMessageRecalledFromItsMenu() {
        ShadowChoreographer.setPaused(true);
        String other = CircleFlow.userId("13500000462");
        MainActivity main = MiscFlow.signedIn("13500000461");
        ActivityModel.toSingleChatActivity(main, other, 0);
        SingleChatMsgActivity chat = (SingleChatMsgActivity) AppAFlow.follow(main);
        ShadowChoreographer.setPaused(false);
        ((EditText) chat.findViewById(R.id.et_input)).setText("take back");
        chat.findViewById(R.id.tv_send).performClick();
        AppAFlow.await(() -> chat.mChatListAdapter.getDatas().stream().anyMatch(m -> "take back".equals(m.msg) && m.sendStatus == 0));
        RecyclerView list = chat.findViewById(R.id.hyrecyclerview_chat);
        CircleFlow.awaitText(list, "take back");
        View text = AppAFlow.findText(list, "take back");
        text.performLongClick();
        ViewGroup menu = (ViewGroup) ((ChatBaseViewHolder) list.findContainingViewHolder(text)).longClickMenu.popupWindow.getContentView();
        ((View) AppAFlow.findText(menu, chat.getString(R.string.chat_pop_btn_back)).getParent()).performClick();
        AppAFlow.await(() -> chat.mChatListAdapter.getDatas().stream().anyMatch(m -> "take back".equals(m.msg) && m.status == 1));
        assertEquals(1, sentBy(LocalServers.hy().store, CircleFlow.userId("13500000461")).get("status").getAsInt());
    }

    /** A photo picked from the more panel's photo wall and sent from its preview goes out as a picture message; tapped, it opens the picture viewer. */
    @Test
    public void photoFromTheWallIsSent() throws Exception {
        ShadowChoreographer.setPaused(true);
        UgcFlow.allowMedia();
        UgcFlow.gallery(300);
        String other = CircleFlow.userId("13500000464");
        MainActivity main = MiscFlow.signedIn("13500000463");
        ActivityModel.toSingleChatActivity(main, other, 0);
        SingleChatMsgActivity chat = (SingleChatMsgActivity) AppAFlow.follow(main);
        chat.openPhotoPicker();
        Activity wall = AppAFlow.follow(chat);
        RecyclerView grid = wall.findViewById(R.id.gridRecycler);
        UgcFlow.lastPhoto(grid);
        MiscFlow.settleTaps();
        UgcFlow.lastPhoto(grid).performClick();
        Activity preview = AppAFlow.follow(wall);
        preview.findViewById(R.id.rl_selector).performClick();
        MiscFlow.settleTaps();
        preview.findViewById(R.id.navRightNormalButton).performClick();
        String me = CircleFlow.userId("13500000463");
        AppAFlow.await(() -> sentBy(LocalServers.hy().store, me) != null);
        assertEquals(1, sentBy(LocalServers.hy().store, me).get("type").getAsInt());
        // The chat lists the picture as sent once it takes the server's answer.
        AppAFlow.await(() -> chat.mChatListAdapter.getDatas().stream().anyMatch(m -> m.type == 1 && m.sendStatus == 0));
        // The picture, tapped in the chat, opens the picture viewer.
        RecyclerView rows = chat.findViewById(R.id.hyrecyclerview_chat);
        AppAFlow.await(() -> picture(rows) != null);
        MiscFlow.settleTaps();
        picture(rows).performClick();
        assertTrue(AppAFlow.follow(chat) instanceof NewChatPhotoActivity);
    }

    /**
     * A text typed and left unsent stays as the chat's draft: the chat list shows it on the chat's row, and the chat,
     * opened again, holds it in its input.
     */
    @Test
    public void unsentTextStaysAsDraft() {
        ShadowChoreographer.setPaused(true);
        String other = CircleFlow.userId("13500000482");
        MainActivity main = MiscFlow.signedIn("13500000481");
        ActivityModel.toSingleChatActivity(main, other, 0);
        SingleChatMsgActivity chat = (SingleChatMsgActivity) AppAFlow.follow(main);
        // Typed once the page has read its stored conversation, as a person would.
        AppAFlow.await(() -> chat.mViewModel.getConversationLiveData().isInitialized());
        ((EditText) chat.findViewById(R.id.et_input)).setText("draft 482");
        chat.finish();
        main.findViewById(R.id.hometab_chat).performClick();
        ChatFragment list = (ChatFragment) ((ChatTabFragment) main.tabManager.mLastTab.fragment).mCurrentFragment;
        CircleFlow.awaitText(list.conversationList, "[草稿]draft 482");

        ActivityModel.toSingleChatActivity(main, other, 0);
        SingleChatMsgActivity again = (SingleChatMsgActivity) AppAFlow.follow(main);
        AppAFlow.await(() -> "draft 482".equals(((EditText) again.findViewById(R.id.et_input)).getText().toString()));
    }

    /** A chat opened again shows its newest messages; pulled down, it adds the older ones the device keeps. */
    @Test
    public void olderMessagesComeWhenPulled() {
        ShadowChoreographer.setPaused(true);
        String other = CircleFlow.userId("13500000486");
        MainActivity main = MiscFlow.signedIn("13500000485");
        ActivityModel.toSingleChatActivity(main, other, 0);
        SingleChatMsgActivity chat = (SingleChatMsgActivity) AppAFlow.follow(main);
        for (int i = 1; i <= 25; i++) {
            ((EditText) chat.findViewById(R.id.et_input)).setText("line " + i);
            MiscFlow.settleTaps();
            chat.findViewById(R.id.tv_send).performClick();
            String text = "line " + i;
            AppAFlow.await(() -> chat.mChatListAdapter.getDatas().stream().anyMatch(m -> text.equals(m.msg) && m.sendStatus == 0));
        }
        chat.finish();

        ActivityModel.toSingleChatActivity(main, other, 0);
        SingleChatMsgActivity again = (SingleChatMsgActivity) AppAFlow.follow(main);
        AppAFlow.await(() -> lines(again).contains("line 25"));
        assertEquals(20, lines(again).size());
        again.hyrecyclerviewChat.autoRefresh();
        AppAFlow.await(() -> lines(again).size() == 25);
        assertEquals("line 1", lines(again).get(0));
    }

    /** The texts of the chat's message rows, oldest first. */
    private static List<String> lines(SingleChatMsgActivity chat) {
        return chat.mChatListAdapter.getDatas().stream().filter(m -> m.msg != null && m.msg.startsWith("line ")).map(m -> m.msg).collect(java.util.stream.Collectors.toList());
    }

    /** The picture bubble among the chat's rows, if one shows. */
    private static View picture(RecyclerView rows) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View content = rows.getChildAt(i).findViewById(R.id.fl_content);
            View picture = content == null ? null : content.findViewById(R.id.content_view);
            if (picture instanceof ImageView) {
                return picture;
            }
        }
        return null;
    }

    /** The last chat message the server holds from this user. */
    static JsonObject sentBy(Store store, String userId) {
        JsonObject found = null;
        for (JsonObject record : store.list("chat_msgs")) {
            JsonObject msg = record.getAsJsonObject("msg");
            if (userId.equals(msg.get("from_user_id").getAsString())) {
                found = msg;
            }
        }
        return found;
    }
}
