package com.sohu.kan;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.database.ChatGroupDbUtil;
import com.sohu.kan.controllers.newchat.ui.conversation.ChatConversationActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import localserver.Envelope;
import localserver.kan.ChatRoutes;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Seen by a member: a group another user makes with me counts its members' messages as unread in my chat list,
 * and a member she takes out is told in the group.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class GroupUnreadTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void messageInAGroupIWasAddedToCountsAsUnread() throws Exception {
        ChatFlow.User me = ChatFlow.user("13800000901");
        ChatFlow.User boss = ChatFlow.user("13800000902");
        ChatFlow.User cat = ChatFlow.user("13800000903");
        ChatFlow.follow(me, boss);
        ChatFlow.follow(cat, boss);
        ChatFlow.signInApp(me);

        // The other user makes the group on the server, as her app does.
        HttpURLConnection c = (HttpURLConnection) new URL(ChatFlow.kan().url() + "/dm/v6/group").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("token", boss.token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(("group_name=club&user_ids=" + me.userId + "," + cat.userId).getBytes(StandardCharsets.UTF_8));
        String groupId = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data").get("group_id").getAsString();
        // My app knows the group once it has read its detail (its creator).
        AppBFlow.await(() -> {
            ChatConversationBean group = ChatGroupDbUtil.getConversationByGroup(AppBFlow.app(), me.userId, groupId);
            return group != null && boss.userId.equals(group.createUserId);
        });
        JsonObject group = ChatFlow.kan().store.find("chat_groups", "group_id", groupId);
        ChatRoutes.deliver(ChatFlow.kan(), Envelope.obj("type", 0, "from_user_id", boss.userId, "to_user_id", groupId,
                "msg", "hello all", "status", 0), group);
        AppBFlow.await(() -> ChatFlow.appMessages(ChatGroupDbUtil.getConversationByGroup(AppBFlow.app(), me.userId, groupId).cId)
                .stream().anyMatch(m -> "hello all".equals(m.content)));

        Activity list = AppBFlow.open(new Intent(AppBFlow.app(), ChatConversationActivity.class));
        AppBFlow.await(() -> AppBFlow.visibleTexts(list.getWindow().getDecorView()).contains("关注(1)"));

        // She takes the third member out: the group's system message tells me.
        HttpURLConnection kick = (HttpURLConnection) new URL(ChatFlow.kan().url() + "/dm/v6/group/users?group_id=" + groupId
                + "&user_ids=" + cat.userId).openConnection();
        kick.setRequestMethod("DELETE");
        kick.setRequestProperty("token", boss.token);
        kick.getInputStream().readAllBytes();
        AppBFlow.await(() -> ChatFlow.appMessages(ChatGroupDbUtil.getConversationByGroup(AppBFlow.app(), me.userId, groupId).cId)
                .stream().anyMatch(m -> m.type == 100 && m.content.contains(cat.userId)));
    }
}
