package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.database.ChatGroupDbUtil;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.ui.groupui.groupdetailinfo.GroupChatDetailInfoActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.notice.EditNoticeActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.notice.NoticeDetailActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.removemembers.GroupRemoveMembersActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import localserver.Envelope;
import localserver.kan.ChatRoutes;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The pages a group's detail page opens: the notice, written by its creator (sent trimmed) and
 * then, on the next tap of the notice row, shown rather than offered for writing again; and the
 * list of all members; the page that takes members out and the one that adds friends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class GroupPagesTest {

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
    public void noticeAndMembers() {
        ChatFlow.User me = ChatFlow.user("13800000401");
        ChatFlow.User b = ChatFlow.user("13800000402");
        ChatFlow.User c = ChatFlow.user("13800000403");
        ChatFlow.follow(me, b);
        ChatFlow.follow(me, c);
        JsonObject group = createGroup(me, b, c);
        assertEquals(1, ChatFlow.kan().store.list("chat_groups").size());
        String groupId = group.get("group_id").getAsString();

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.gotoGroupChatDetailInfoActivity(chat, ChatGroupDbUtil.getConversationByGroup(AppBFlow.app(), me.userId, groupId), 1);
        GroupChatDetailInfoActivity detail = AppBFlow.followTo(chat, GroupChatDetailInfoActivity.class);

        row(detail, R.string.group_detail_info_notice).performClick();
        Activity edit = Robolectric.buildActivity(EditNoticeActivity.class,
                AppBFlow.nextStartedForResult(detail, EditNoticeActivity.class).intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_input_notice)).setText("  meet at nine  ");
        edit.findViewById(R.id.tv_commit_bottom).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        AppBFlow.clickText(confirm.getWindow().getDecorView(), edit.getString(R.string.group_edit_notice_send));
        AppBFlow.await(() -> "meet at nine".equals(group.getAsJsonObject("bulletin").get("content").getAsString()));
        AppBFlow.await(edit::isFinishing);
        row(detail, R.string.group_detail_info_notice).performClick();
        Activity notice = Robolectric.buildActivity(NoticeDetailActivity.class,
                AppBFlow.nextStartedForResult(detail, NoticeDetailActivity.class).intent).setup().get();
        AppBFlow.await(() -> AppBFlow.visibleTexts(notice.getWindow().getDecorView()).contains("meet at nine"));

        // The members row, which counts them, opens the list of all members.
        String allMembers = detail.getString(R.string.group_chat_all_members, "3");
        AppBFlow.clickText(row(detail, allMembers), allMembers);
        Activity all = AppBFlow.followTo(detail, com.sohu.kan.controllers.newchat.ui.groupui.checkallmembers.GroupDetailAllMembersActivity.class);
        android.widget.GridView grid = all.findViewById(R.id.gv_group_detail_all_members);
        // Each member's name shows once the chat's user cache holds the member.
        AppBFlow.await(() -> {
            java.util.List<String> names = new ArrayList<>();
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                names.addAll(AppBFlow.visibleTexts(grid.getAdapter().getView(i, null, grid)));
            }
            return names.containsAll(java.util.Arrays.asList(me.name, b.name, c.name));
        });

        // The remove entry after the members opens the page that takes members out: the creator takes one out.
        row(detail, b.name).findViewById(R.id.group_detail_delete_user).performClick();
        Activity delete = Robolectric.buildActivity(com.sohu.kan.controllers.newchat.ui.groupui.deletemembers.GroupDeleteMembersActivity.class,
                AppBFlow.nextStartedForResult(detail, com.sohu.kan.controllers.newchat.ui.groupui.deletemembers.GroupDeleteMembersActivity.class).intent).setup().get();
        ListView candidates = ((com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView) delete.findViewById(R.id.members_pulltorefreshview)).getRefreshableView();
        pick(delete, candidates, c.name);
        Dialog sure = ShadowDialog.getLatestDialog();
        AppBFlow.clickText(sure.getWindow().getDecorView(), delete.getString(R.string.delete_members_dialog_right));
        AppBFlow.await(() -> group.getAsJsonArray("members").size() == 2);
        AppBFlow.await(delete::isFinishing);

        // The add entry opens the list of my friends: the creator adds a new friend.
        ChatFlow.User d = ChatFlow.user("13800000404");
        ChatFlow.follow(me, d);
        AppBFlow.await(() -> row(detail, b.name).findViewById(R.id.group_detail_add_user) != null);
        row(detail, b.name).findViewById(R.id.group_detail_add_user).performClick();
        Activity add = Robolectric.buildActivity(com.sohu.kan.controllers.newchat.ui.groupui.creategroup.GroupCreateGroupActivity.class,
                AppBFlow.nextStartedForResult(detail, com.sohu.kan.controllers.newchat.ui.groupui.creategroup.GroupCreateGroupActivity.class).intent).setup().get();
        ListView friends = AppBFlow.find(add.findViewById(R.id.members_pulltorefreshview), ListView.class);
        AppBFlow.await(() -> AppBFlow.rowTexts(friends).contains(d.name));
        pick(add, friends, d.name);
        AppBFlow.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), add.getString(R.string.members_btn_add_finish));
        AppBFlow.await(() -> group.getAsJsonArray("members").size() == 3);
        AppBFlow.await(add::isFinishing);

        // The quit row asks first; quitting takes me out of the group and closes the page.
        row(detail, R.string.group_detail_info_cancel_quit).findViewById(R.id.btn_group_detail_info_clear_quit).performClick();
        AppBFlow.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.group_chat_quit_and_clear_yes));
        AppBFlow.await(() -> group.getAsJsonArray("members").size() == 2);
        AppBFlow.await(detail::isFinishing);
    }

    /** Remove on the invite notice's page takes out the member of that row alone, also one not in the user cache (GroupRemoveMembersListAdapter left his row unbound). */
    @Test
    public void removesAnInvitedMemberNotYetFetched() throws Exception {
        ChatFlow.User me = ChatFlow.user("13800000405");
        ChatFlow.User b = ChatFlow.user("13800000406");
        ChatFlow.User c = ChatFlow.user("13800000407");
        ChatFlow.User d = ChatFlow.user("13800000408");
        ChatFlow.User e = ChatFlow.user("13800000409");
        ChatFlow.follow(me, b);
        ChatFlow.follow(me, c);
        JsonObject group = createGroup(me, b, c);
        String groupId = group.get("group_id").getAsString();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toNewChatWindowActivity(chat, ChatGroupDbUtil.getConversationByGroup(AppBFlow.app(), me.userId, groupId), "test");
        Activity window = AppBFlow.follow(chat);

        // With the group's chat open, b invites d and e; the server tells me, the creator, in a notice with a link to take them
        // out (the stand-in sends only its plain notice, so the test posts this one as the server does).
        HttpURLConnection invite = (HttpURLConnection) new URL(ChatFlow.kan().url() + "/dm/v6/group/users").openConnection();
        invite.setRequestMethod("POST");
        invite.setDoOutput(true);
        invite.setRequestProperty("token", b.token);
        invite.getOutputStream().write(("group_id=" + groupId + "&user_ids=" + d.userId + "," + e.userId).getBytes(StandardCharsets.UTF_8));
        invite.getInputStream().readAllBytes();
        ChatRoutes.deliver(ChatFlow.kan(), Envelope.obj("type", 103, "from_user_id", d.userId + "," + e.userId, "to_user_id", groupId,
                "msg", b.name + " invited two friends", "status", 0), group);
        android.support.v7.widget.RecyclerView list = AppBFlow.find(window.findViewById(R.id.newchat_pullToRefresh_list), android.support.v7.widget.RecyclerView.class);
        AppBFlow.await(() -> AppBFlow.visibleTexts(window.getWindow().getDecorView()).stream().anyMatch(t -> t.endsWith(window.getString(R.string.group_chat_msg_group_count, "5")))
                && AppBFlow.rowTexts(list).stream().anyMatch(t -> t.startsWith(b.name + " invited")));
        @SuppressWarnings("unchecked")
        android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> messages =
                (android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; i < messages.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder row = messages.createViewHolder(list, messages.getItemViewType(i));
            messages.bindViewHolder(row, i);
            TextView notice = row.itemView.findViewById(R.id.newchat_txtView_msg_system);
            if (notice != null && notice.getText().toString().startsWith(b.name + " invited")) {
                ((Spanned) notice.getText()).getSpans(0, notice.length(), ClickableSpan.class)[0].onClick(notice);
            }
        }

        // The link's page lists them in the group's order, d then e; nothing has shown them yet, so neither is in the user cache.
        Activity remove = AppBFlow.followTo(window, GroupRemoveMembersActivity.class);
        ListView rows = ((com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView) remove.findViewById(R.id.remove_members_listview)).getRefreshableView();
        rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows).findViewById(R.id.remove_member).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        assertNotNull("remove on e's row asks to confirm", sure);
        AppBFlow.clickText(sure.getWindow().getDecorView(), remove.getString(R.string.group_chat_dialog_remove_user_yes));
        AppBFlow.await(() -> !group.getAsJsonArray("members").toString().contains("\"" + e.userId + "\""));
        assertTrue("d stays", group.getAsJsonArray("members").toString().contains("\"" + d.userId + "\""));
    }

    /** Signs me in, makes a group of me, b and c from the app, sends its first message and waits for its conversation; returns the server's group. */
    private static JsonObject createGroup(ChatFlow.User me, ChatFlow.User b, ChatFlow.User c) {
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
        groups.sendTextMsg(Global.getUserId(), conversation.get(), "welcome", false);
        AppBFlow.await(() -> ChatFlow.kan().store.find("chat_groups", "create_user", me.userId) != null);
        JsonObject group = ChatFlow.kan().store.find("chat_groups", "create_user", me.userId);
        String groupId = group.get("group_id").getAsString();
        AppBFlow.await(() -> ChatGroupDbUtil.getConversationByGroup(AppBFlow.app(), me.userId, groupId) != null);
        return group;
    }

    /** Checks the row showing name on a members page and presses the page's finish button. */
    private static void pick(Activity page, ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View r = list.getAdapter().getView(i, null, list);
            if (AppBFlow.visibleTexts(r).contains(name)) {
                AppBFlow.clickText(r, name);
            }
        }
        ((com.sohu.kan.views.SohuhyTitleBar) page.findViewById(R.id.members_header_bar)).getRightNormalButton().performClick();
    }

    /** The detail list's row that shows the title. */
    private static View row(GroupChatDetailInfoActivity detail, int title) {
        return row(detail, detail.getString(title));
    }

    /** The detail list's row that shows the text, built as the list would. */
    private static View row(GroupChatDetailInfoActivity detail, String text) {
        ListView list = detail.findViewById(R.id.group_detail_info_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (AppBFlow.visibleTexts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
