package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.ui.chatmsg.ChatListAdapter;
import com.sohu.kan.controllers.newchat.ui.chatphoto.ChatPhotoActivity;
import com.sohu.kan.controllers.newchat.ui.sendto.ChatSendToActivity;

import java.util.ArrayList;
import java.util.List;

import localserver.Envelope;
import localserver.kan.ChatRoutes;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A 1:1 chat opened from ActivityModel; typed messages reach the other user and an answer comes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class SingleChatTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void sendsTypedMessagesAndReceivesTheAnswer() {
        ChatFlow.User me = ChatFlow.user("13800000101");
        ChatFlow.User friend = ChatFlow.user("13800000102");
        ChatFlow.follow(me, friend);
        ChatFlow.signInApp(me);

        ActivityModel.toNewChatWindowActivity(AppBFlow.app(), friend.userId, friend.name, "", "test");
        Activity chat = AppBFlow.open(shadowOf(AppBFlow.app()).getNextStartedActivity());
        EditText input = chat.findViewById(R.id.comment_input);
        assertEquals("Send", ((android.widget.TextView) chat.findViewById(R.id.tv_commit_bottom)).getText().toString());

        // Blank input is not sent.
        input.setText("   ");
        chat.findViewById(R.id.tv_commit_bottom).performClick();
        // Each send runs on its own worker thread, so the second is typed once the first is sent.
        for (String text : new String[]{"hello", "how are you"}) {
            int sent = ChatFlow.serverMessages(me.userId, friend.userId).size();
            input.setText(text);
            chat.findViewById(R.id.tv_commit_bottom).performClick();
            AppBFlow.await(() -> ChatFlow.serverMessages(me.userId, friend.userId).size() == sent + 1);
        }
        String thread = ChatRoutes.threadOf(me.userId, friend.userId);
        AppBFlow.await(() -> sentTexts(ChatFlow.appMessages(thread)).size() == 2);
        List<String> onServer = new ArrayList<>();
        for (JsonObject m : ChatFlow.serverMessages(me.userId, friend.userId)) {
            onServer.add(m.get("msg").getAsString());
        }
        assertEquals(List.of("hello", "how are you"), onServer);

        ChatRoutes.deliver(ChatFlow.kan(), Envelope.obj("type", 0, "from_user_id", friend.userId,
                "to_user_id", me.userId, "msg", "fine, thanks", "status", 0), null);
        AppBFlow.await(() -> ChatFlow.appMessages(thread).size() == 3);
        ChatMessageBean answer = ChatFlow.appMessages(thread).get(0);
        assertEquals("fine, thanks", answer.content);
        assertTrue(!answer.isSelfSend());

        // Forwarding a message (its long-press menu's forward) opens the page that picks where it goes.
        ((com.sohu.kan.controllers.newchat.ui.chatmsg.ChatMsgBaseActivity) chat).onMsgForward(answer);
        Activity sendTo = Robolectric.buildActivity(ChatSendToActivity.class,
                AppBFlow.nextStartedForResult(chat, ChatSendToActivity.class).intent).setup().get();
        assertTrue(AppBFlow.visibleTexts(sendTo.getWindow().getDecorView()).contains(sendTo.getString(R.string.chat_sendto_title)));
        assertFalse(sendTo.findViewById(R.id.common_feed_empty_text).isShown());

        // A picture she sends opens in the photo viewer when tapped.
        String pic = ChatFlow.kan().url() + "/dm/files/none.jpg";
        ChatRoutes.deliver(ChatFlow.kan(), Envelope.obj("type", 1, "from_user_id", friend.userId, "to_user_id", me.userId, "msg", "",
                "img_url", pic, "img_small_url", pic, "img_original_url", pic, "img_original_size", 0, "img_small_w", 40,
                "img_small_h", 40, "status", 0), null);
        ChatListAdapter shown = org.robolectric.util.ReflectionHelpers.getField(chat, "mAdapterChat");
        AppBFlow.await(() -> ChatFlow.appMessages(thread).size() == 4);
        // On a loaded machine the push and the long poll can each load the new message into the window (the app's own
        // race), so the picture may stand there twice.
        AppBFlow.await(() -> !shown.getImgDataList().isEmpty());
        ((com.sohu.kan.controllers.newchat.ui.chatmsg.ChatMsgBaseActivity) chat).onJumpPhoto(shown.getImgDataList().get(0));
        ChatPhotoActivity viewer = AppBFlow.followTo(chat, ChatPhotoActivity.class);
        android.support.v4.view.ViewPager pages = AppBFlow.find(viewer.getWindow().getDecorView(), android.support.v4.view.ViewPager.class);
        AppBFlow.await(() -> pages.getChildCount() >= 1);

        // Once she puts me on her blacklist, my message is refused and shows as failed in my chat.
        ChatFlow.kan().store.add("privacyLists", Envelope.obj("owner", friend.userId, "list", "b_list", "userId", me.userId,
                "timeId", ChatFlow.kan().store.nextScore()));
        input.setText("still there?");
        chat.findViewById(R.id.tv_commit_bottom).performClick();
        AppBFlow.await(() -> ChatFlow.appMessages(thread).stream().anyMatch(m -> "still there?".equals(m.content) && m.status == 3));
        assertEquals(2, ChatFlow.serverMessages(me.userId, friend.userId).size());

        // Once I sign in to chat on another phone, this one's next message is refused and the
        // window shows its sign-in panel.
        ChatFlow.kan().store.removeIf("privacyLists", r -> r.get("owner").getAsString().equals(friend.userId));
        assertEquals(View.GONE, chat.findViewById(R.id.newchat_include_login).getVisibility());
        chatLogin(localserver.Passport.signIn("13800000101"));
        input.setText("anyone?");
        chat.findViewById(R.id.tv_commit_bottom).performClick();
        AppBFlow.await(() -> chat.findViewById(R.id.newchat_include_login).getVisibility() == View.VISIBLE);
        assertEquals(2, ChatFlow.serverMessages(me.userId, friend.userId).size());
    }

    /** A long press on her message opens its menu; its copy item puts the text on the clipboard. */
    @Test
    public void longPressMenuCopiesTheMessage() {
        ChatFlow.User me = ChatFlow.user("13800000111");
        ChatFlow.User friend = ChatFlow.user("13800000112");
        ChatFlow.follow(me, friend);
        ChatFlow.signInApp(me);
        ActivityModel.toNewChatWindowActivity(AppBFlow.app(), friend.userId, friend.name, "", "test");
        Activity chat = AppBFlow.open(shadowOf(AppBFlow.app()).getNextStartedActivity());
        ChatRoutes.deliver(ChatFlow.kan(), Envelope.obj("type", 0, "from_user_id", friend.userId,
                "to_user_id", me.userId, "msg", "copy me", "status", 0), null);
        ChatListAdapter adapter = org.robolectric.util.ReflectionHelpers.getField(chat, "mAdapterChat");
        android.support.v7.widget.RecyclerView list = org.robolectric.util.ReflectionHelpers.getField(chat, "mRecyclerView");
        AppBFlow.await(() -> list.findViewById(R.id.newchat_layout_listitem_other_text_content) != null);
        assertEquals("copy me", ((android.widget.TextView) list.findViewById(R.id.newchat_layout_listitem_other_text_content).findViewById(R.id.newchat_emojiView_listitem_other_text)).getText().toString());
        list.findViewById(R.id.newchat_layout_listitem_other_text_content).performLongClick();
        android.widget.PopupWindow menu = org.robolectric.util.ReflectionHelpers.getField(adapter, "mChatPopWindow");
        AppBFlow.clickText(menu.getContentView(), chat.getString(R.string.newchat_pop_btn_copy));
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) chat.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("copy me", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A shared feed's bubble, the view that takes the tap, holds its title.
        ChatRoutes.deliver(ChatFlow.kan(), Envelope.obj("type", 3, "from_user_id", friend.userId, "to_user_id", me.userId,
                "msg", "Sunrise", "feed_title", "Sunrise", "feed_url", "http://kan.local/f", "feed_type", "0", "status", 0), null);
        AppBFlow.await(() -> list.findViewById(R.id.newchat_layout_listitem_other_feed_content) != null);
        assertEquals("Sunrise", ((android.widget.TextView) list.findViewById(R.id.newchat_layout_listitem_other_feed_content).findViewById(R.id.newchat_emojiView_listitem_other_feed_title)).getText().toString());
    }

    /**
     * A message sent while the list is scrolled up slides the list's pull-down header out; when new messages reload
     * the list before that slide ends and the user is back at the top, the header is laid out again and the window
     * stays open, round after round (a header's old holder isn't handed out again either).
     */
    @Test
    public void listReloadedWhileItsHeaderSlidesOutKeepsTheChat() {
        ChatFlow.User me = ChatFlow.user("13800000121");
        ChatFlow.User friend = ChatFlow.user("13800000122");
        ChatFlow.follow(me, friend);
        ChatFlow.signInApp(me);
        ActivityModel.toNewChatWindowActivity(AppBFlow.app(), friend.userId, friend.name, "", "test");
        Activity chat = AppBFlow.open(shadowOf(AppBFlow.app()).getNextStartedActivity());
        ChatListAdapter shown = org.robolectric.util.ReflectionHelpers.getField(chat, "mAdapterChat");
        android.support.v7.widget.RecyclerView list = org.robolectric.util.ReflectionHelpers.getField(chat, "mRecyclerView");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View header = list.getChildAt(0);
        for (String text : new String[]{"one", "two", "three"}) {
            int count = shown.getItemCount();
            list.scrollToPosition(0);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            ((EditText) chat.findViewById(R.id.comment_input)).setText(text);
            chat.findViewById(R.id.tv_commit_bottom).performClick();
            AppBFlow.await(() -> shown.getItemCount() > count);
            shown.addDataListOnHead(new ArrayList<>());
            list.scrollToPosition(0);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            assertEquals(header, list.getChildAt(0));
        }
    }

    /** The chat sign-in another device of the same account makes with its own session. */
    static void chatLogin(String token) {
        try {
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(
                    ChatFlow.kan().url() + "/dm/v6/login").openConnection();
            http.setRequestMethod("POST");
            http.setRequestProperty("token", token);
            assertEquals(200, http.getResponseCode());
            http.disconnect();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Own messages the server accepted (status 1), oldest first. */
    private static List<String> sentTexts(List<ChatMessageBean> messages) {
        List<String> out = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).isSelfSend() && messages.get(i).status == 1) {
                out.add(messages.get(i).content);
            }
        }
        return out;
    }
}
