/*
 * Forwards a feed in three ways and checks the chat messages that reach the server store: directly
 * to two followed users, into a group conversation built from them, and as a video through the
 * contact picker. Counts are taken against the values before each step, because the store keeps
 * messages from other tests. The last wait lets the app mark its own copies sent before the test
 * ends.
 */
package com.sohu.kan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.ui.forwardfeed.ChatContactActivity;
import com.sohu.kan.controllers.newchat.ui.forwardfeed.ChatPopContactDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** A feed forwarded to two friends and into a group arrives as feed messages (type 3) carrying the link. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class ForwardToChatTest {
    /**
     * The deep link the messages carry; it is compared verbatim with the stored feed_url.
     */
    private static final String FEED_URL = "sns://feedDetail/open/{\"feed_id\":\"f-77\",\"user_id\":\"u-9\"}";

    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    /**
     * sendFeedMsg needs only the recipient's id and name.
     */
    private static UserBriefing briefing(ChatFlow.User u) {
        UserBriefing b = new UserBriefing();
        b.userId = u.userId;
        b.userName = u.name;
        return b;
    }

    /**
     * Counts feed messages (type 3) across every stored chat message, of any sender.
     */
    private static int feedCount() {
        int n = 0;
        for (JsonObject m : ChatFlow.kan().store.list("chat_messages")) {
            if (m.get("type").getAsInt() == 3) {
                n++;
            }
        }
        return n;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void forwardsFeedToFriendsAndGroup() {
        ChatFlow.User me = ChatFlow.user("13800000301");
        ChatFlow.User b = ChatFlow.user("13800000302");
        ChatFlow.User c = ChatFlow.user("13800000303");
        ChatFlow.follow(me, b);
        ChatFlow.follow(me, c);
        // b and c are followed first, so they are my contacts when the app signs in.
        ChatFlow.signInApp(me);
        ChatDataManager chat = ChatDataManager.getInstance(AppBFlow.app());
        // The starting count; each step below adds a known number to it.
        int before = feedCount();

        for (ChatFlow.User to : new ChatFlow.User[]{b, c}) {
            chat.sendFeedMsg(Global.getUserId(), briefing(to), FEED_URL, "Sunrise at the lake", "first light", "", "0", false);
        }
        // Two sends add two feed messages, one per recipient.
        AppBFlow.await(() -> feedCount() == before + 2);
        for (ChatFlow.User to : new ChatFlow.User[]{b, c}) {
            List<JsonObject> got = ChatFlow.serverMessages(me.userId, to.userId);
            assertEquals(1, got.size());
            assertEquals(FEED_URL, got.get(0).get("feed_url").getAsString());
            assertEquals("Sunrise at the lake", got.get(0).get("msg").getAsString());
        }

        // Forwarding into a group the app does not know creates and sends nothing.
        ChatGroupMsgDataManager groups = ChatGroupMsgDataManager.getInstance(AppBFlow.app());
        // This send is not awaited; the later count of before + 3 shows it added no message.
        groups.sendFeedMsg(Global.getUserId(), "no-such-group", FEED_URL, "Sunrise at the lake", "", "", "0", false);

        // Carries the callback's result out of the anonymous listener for the await below.
        AtomicReference<ChatConversationBean> conversation = new AtomicReference<>();
        ArrayList<ChatFriendBean> members = new ArrayList<>();
        for (ChatFlow.User u : new ChatFlow.User[]{b, c}) {
            ChatFriendBean f = new ChatFriendBean();
            f.userId = u.userId;
            f.userName = u.name;
            members.add(f);
        }
        // Builds a conversation for b and c on the device; it has no group on the server yet.
        groups.createNativeConversationByGroup(Global.getUserId(), new ChatBaseCallBackListener<ChatConversationBean>() {
            @Override
            public void onResponse(ChatConversationBean response) {
                conversation.set(response);
            }

            @Override
            public void onErrorResponse(Exception e) {
            }
        }, members);
        AppBFlow.await(() -> conversation.get() != null);
        // Counted after the conversation exists and before the send, so a difference of 1 is the
        // group created by the send.
        int groupsBefore = ChatFlow.kan().store.list("chat_groups").size();
        groups.sendFeedMsg(Global.getUserId(), conversation.get().groupId, FEED_URL, "Sunrise at the lake", "", "", "0", false);
        // Exactly one more feed message: the group send's.
        AppBFlow.await(() -> feedCount() == before + 3);
        List<JsonObject> all = ChatFlow.kan().store.list("chat_groups");
        assertEquals(groupsBefore + 1, all.size());
        // The newly created group is the last row in the collection.
        String groupId = all.get(all.size() - 1).get("group_id").getAsString();
        List<JsonObject> inGroup = new ArrayList<>();
        for (JsonObject m : ChatFlow.serverMessages(me.userId, groupId)) {
            if (m.get("type").getAsInt() == 3) {
                inGroup.add(m);
            }
        }
        assertEquals(1, inGroup.size());
        assertEquals(FEED_URL, inGroup.get(0).get("feed_url").getAsString());

        // A shared video sent from the contact picker goes as type -1, which the chat card shows as a video.
        // The picker lists the users I follow; I pick one, finish, and confirm.
        Feed video = new Feed();
        video.feedId = "f-78";
        video.userId = c.userId;
        video.userName = c.name;
        video.sourceFeed.template = 22;
        video.sourceFeed.hasVideo = 1;
        video.sourceFeed.title = "Kayaking";
        // The Feed is passed under the key the picker reads.
        ChatContactActivity picker = Robolectric.buildActivity(ChatContactActivity.class, new Intent(AppBFlow.app(),
                ChatContactActivity.class).putExtra("NEW_CHAT_INTENT_KEY_BEAN", video)).setup().get();
        // The baseline, so the wait below can detect the one new message to b.
        int sentToB = ChatFlow.serverMessages(me.userId, b.userId).size();
        ListView contacts = AppBFlow.find(picker.getWindow().getDecorView(), ListView.class);
        AppBFlow.await(() -> AppBFlow.rowTexts(contacts).contains(b.name));
        // Builds each row and clicks the first one showing b's name; break stops there.
        for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
            View row = contacts.getAdapter().getView(i, null, contacts);
            if (AppBFlow.visibleTexts(row).contains(b.name)) {
                contacts.performItemClick(row, i, i);
                break;
            }
        }
        // The finish button sits in the private fields mView and tvFooterRight, so it is reached
        // by reflection.
        View finish = ReflectionHelpers.getField(ReflectionHelpers.getField(picker, "mView"), "tvFooterRight");
        finish.performClick();
        // Finishing opens the confirm dialog held in mDialogFeed; its right button sends.
        ChatPopContactDialog confirm = ReflectionHelpers.getField(picker, "mDialogFeed");
        confirm.findViewById(R.id.tv_rightBtn).performClick();
        AppBFlow.await(() -> ChatFlow.serverMessages(me.userId, b.userId).size() == sentToB + 1);
        List<JsonObject> toB = ChatFlow.serverMessages(me.userId, b.userId);
        // The newest message to b carries feed_type "-1".
        assertEquals("-1", toB.get(toB.size() - 1).get("feed_type").getAsString());
        // The app's own answer (its copies marked sent), so that it does not run into the next test's set-up.
        AppBFlow.await(() -> ChatFlow.appMessages(localserver.kan.ChatRoutes.threadOf(me.userId, b.userId)).stream().filter(m -> m.status == 1).count() == sentToB + 1);
    }
}
