package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatBaseData;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** B16: a group made of two friends becomes a server group with its first message; renaming checks the name. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SnsApplication.class)
public class GroupChatTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    private static ChatFriendBean friend(ChatFlow.User u) {
        ChatFriendBean f = new ChatFriendBean();
        f.userId = u.userId;
        f.userName = u.name;
        return f;
    }

    @Test
    public void createsGroupSendsAndRenames() {
        ChatFlow.User me = ChatFlow.user("13800000201");
        ChatFlow.User b = ChatFlow.user("13800000202");
        ChatFlow.User c = ChatFlow.user("13800000203");
        ChatFlow.follow(me, b);
        ChatFlow.follow(me, c);
        ChatFlow.signInApp(me);
        ChatGroupMsgDataManager groups = ChatGroupMsgDataManager.getInstance(AppBFlow.app());

        AtomicReference<ChatConversationBean> conversation = new AtomicReference<>();
        ArrayList<ChatFriendBean> members = new ArrayList<>();
        members.add(friend(b));
        members.add(friend(c));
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
        assertTrue(conversation.get().isNativeConversation());

        groups.sendTextMsg(Global.getUserId(), conversation.get(), "welcome", false);
        AppBFlow.await(() -> ChatFlow.kan().store.list("chat_groups").size() == 1);
        JsonObject group = ChatFlow.kan().store.list("chat_groups").get(0);
        String groupId = group.get("group_id").getAsString();
        // The text goes out once the server has made the group (which posts its own notice first).
        AppBFlow.await(() -> ChatFlow.serverMessages(me.userId, groupId).stream().anyMatch(m -> m.get("type").getAsInt() == 0));
        assertEquals(3, group.getAsJsonArray("members").size());
        assertEquals(1, ChatFlow.serverMessages(me.userId, groupId).stream().filter(m -> m.get("type").getAsInt() == 0).count());

        // An empty name is refused and the group keeps its name.
        AtomicReference<ChatBaseData> renamed = new AtomicReference<>();
        ChatBaseCallBackListener<ChatBaseData> callback = new ChatBaseCallBackListener<ChatBaseData>() {
            @Override
            public void onResponse(ChatBaseData response) {
                renamed.set(response);
            }

            @Override
            public void onErrorResponse(Exception e) {
            }
        };
        groups.updateGroupName(Global.getUserId(), groupId, callback, " ");
        AppBFlow.await(() -> renamed.get() != null);
        assertFalse(renamed.get().isOkForOtherTeamCode());
        renamed.set(null);
        groups.updateGroupName(Global.getUserId(), groupId, callback, "weekend hiking");
        AppBFlow.await(() -> renamed.get() != null);
        assertTrue(renamed.get().isOkForOtherTeamCode());
        assertEquals("weekend hiking", ChatFlow.kan().store.list("chat_groups").get(0).get("name").getAsString());
    }
}
