package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.bean.event.ConversationItemRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatBaseData;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.database.ChatGroupDbUtil;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.ui.groupui.groupdetailinfo.GroupChatDetailInfoActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.groupqrcode.activity.GroupShowQRCodeActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.grouprename.GroupRenameActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.groupsetnickname.GroupSetMyNicknameActivity;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A group made of two friends becomes a server group with its first message; renaming checks
 * the name; the group's detail page renames the group and sets my nickname in it; the creator removes a member; the group's detail read again reaches the open chat, and a muted group stays muted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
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

        // The group's detail page, opened from its chat: the group name row opens the rename
        // screen and my nickname row the nickname screen; each saves on the server and closes,
        // and the page shows the new name.
        AppBFlow.await(() -> ChatGroupDbUtil.getConversationByGroup(AppBFlow.app(), me.userId, groupId) != null);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // The group's chat window, as the conversation list opens it; signed in, it shows no sign-in panel.
        ActivityModel.toNewChatWindowActivity(chat, ChatGroupDbUtil.getConversationByGroup(AppBFlow.app(), me.userId, groupId), "test");
        Activity window = AppBFlow.follow(chat);
        assertFalse(window.isFinishing());
        assertEquals(View.GONE, window.findViewById(R.id.newchat_include_login).getVisibility());
        ActivityModel.gotoGroupChatDetailInfoActivity(chat, ChatGroupDbUtil.getConversationByGroup(AppBFlow.app(), me.userId, groupId), 1);
        GroupChatDetailInfoActivity detail = AppBFlow.followTo(chat, GroupChatDetailInfoActivity.class);
        row(detail, R.string.group_detail_info_group_name).performClick();
        Activity rename = save(detail, GroupRenameActivity.class, "hiking_club");
        AppBFlow.await(rename::isFinishing);
        assertEquals("hiking_club", group.get("name").getAsString());
        AppBFlow.await(() -> AppBFlow.visibleTexts(row(detail, R.string.group_detail_info_group_name)).contains("hiking_club"));

        // The QR code row shows the group's invite QR code.
        row(detail, R.string.group_detail_info_qr_code).performClick();
        Activity qr = AppBFlow.followTo(detail, GroupShowQRCodeActivity.class);
        AppBFlow.await(() -> ((ImageView) qr.findViewById(R.id.iv_qr_code)).getDrawable() != null);

        row(detail, R.string.group_detail_info_my_nickname).performClick();
        Activity nickname = save(detail, GroupSetMyNicknameActivity.class, "trail_boss");
        AppBFlow.await(nickname::isFinishing);
        String kept = null;
        for (com.google.gson.JsonElement m : group.getAsJsonArray("members")) {
            kept = m.getAsJsonObject().get("user_suid").getAsString().equals(me.userId) ? m.getAsJsonObject().get("nickname").getAsString() : kept;
        }
        assertEquals("trail_boss", kept);
        AppBFlow.await(() -> "trail_boss".equals(ChatGroupDbUtil.getGroupNicknames(AppBFlow.app(), groupId).get(me.userId)));

        // The detail page closes: it lays out its member rows while the group's members are read again on another thread.
        detail.finish();
        // The creator takes a member out of the group (the delete-members page's call): the server drops him.
        groups.removeUserFromGroup(Global.getUserId(), groupId, false, callback, c.userId);
        AppBFlow.await(() -> group.getAsJsonArray("members").size() == 2);

        // The group's detail read again (after a rename made elsewhere) reaches the open chat, and a muted group stays muted.
        groups.changeNotifyType(me.userId, groupId, 1, callback);
        AppBFlow.await(() -> ChatGroupDbUtil.getConversationByGroup(AppBFlow.app(), me.userId, groupId).notifyType == 1);
        group.addProperty("name", "hikers");
        AtomicReference<ChatConversationBean> refreshed = new AtomicReference<>();
        EventHelper.getInstance().register((tag, event) -> refreshed.set(((ConversationItemRefreshEvent) event).getData()), true, 8009);
        groups.refreshGroupDetail(me.userId, groupId);
        AppBFlow.await(() -> refreshed.get() != null);
        assertEquals("hikers", refreshed.get().groupName);
        assertEquals(1, refreshed.get().notifyType);
    }

    /** The detail list's row that shows the title, built as the list would. */
    private static View row(GroupChatDetailInfoActivity detail, int title) {
        ListView list = detail.findViewById(R.id.group_detail_info_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppBFlow.visibleTexts(row).contains(detail.getString(title))) {
                return row;
            }
        }
        throw new AssertionError("no row " + detail.getString(title));
    }

    /** Opens the screen the detail page started for a result, types the text and presses save. */
    private static Activity save(Activity detail, Class<? extends Activity> screen, String text) {
        Intent intent = AppBFlow.nextStartedForResult(detail, screen).intent;
        Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
        ((EditText) opened.findViewById(R.id.et_signature)).setText(text);
        View saveButton = opened.findViewById(R.id.tv_commit_bottom);
        assertTrue("save enabled", saveButton.isEnabled());
        saveButton.performClick();
        return opened;
    }
}
