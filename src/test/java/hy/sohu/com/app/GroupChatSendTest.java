package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.chat.bean.ChatGroupUserBean;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.view.message.GroupChatMsgActivity;
import hy.sohu.com.app.chat.view.message.adapter.viewholders.ChatBaseViewHolder;
import hy.sohu.com.app.common.base.view.ContainActivity;
import hy.sohu.com.app.chat.view.message.InviteGroupActivity;
import hy.sohu.com.app.chat.view.widgets.ChatMsgClickSpann;
import hy.sohu.com.app.chat.viewmodel.ChatViewModel;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.widgets.HySettingItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import localserver.Envelope;
import localserver.LocalServer;
import localserver.LocalServers;
import localserver.Passport;
import localserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.AtListFragment;
import unnamed.CommonDialog;

/**
 * The app opens a group chat the user is a member of (ActivityModel.toGroupChatActivity); a
 * text sent there reaches the chat server as a message of that group; its @ picker lists the
 * other members, and one picked there comes back as an @ in the input.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatSendTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void sendsTextToTheGroup() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String me = store.user(Passport.addAccount("13500000411", null)).get("userId").getAsString();
        String other = store.user(Passport.addAccount("13500000412", null)).get("userId").getAsString();
        // A group another member made with the user in it, as the chat server keeps it.
        JsonArray members = new JsonArray();
        members.add(other);
        members.add(me);
        store.add("chat_groups", Envelope.obj("group_id", "4101", "name", "walkers", "create_user", other,
                "members", members, "notify_type", 1, "save_group", 0, "invite_permission", 0, "bulletin", "",
                "bulletin_time", 0L));
        MainActivity main = MiscFlow.signedIn("13500000411");

        ActivityModel.toGroupChatActivity(main, "4101", 0);
        GroupChatMsgActivity chat = (GroupChatMsgActivity) AppAFlow.follow(main);
        ((EditText) chat.findViewById(R.id.et_input)).setText("hello walkers");
        chat.findViewById(R.id.tv_send).performClick();

        JsonObject[] sent = new JsonObject[1];
        AppAFlow.await(() -> (sent[0] = SingleChatSendTest.sentBy(store, me)) != null);
        JsonObject msg = sent[0];
        assertEquals(List.of(me, "4101", "hello walkers"), List.of(msg.get("from_user_id").getAsString(),
                msg.get("group_id").getAsString(), msg.get("msg").getAsString()));
        // The chat lists the message as sent once it takes the server's answer.
        AppAFlow.await(() -> chat.mChatListAdapter.getDatas().stream().anyMatch(m -> "hello walkers".equals(m.msg) && m.sendStatus == 0));

        // Words typed and left unsent stay as the group's draft: the chat, opened again, holds them.
        ((EditText) chat.findViewById(R.id.et_input)).setText("see you at 9");
        chat.finish();
        ActivityModel.toGroupChatActivity(main, "4101", 0);
        GroupChatMsgActivity again = (GroupChatMsgActivity) AppAFlow.follow(main);
        AppAFlow.await(() -> "see you at 9".equals(((EditText) again.findViewById(R.id.et_input)).getText().toString()));
    }

    /** An invite card's link opens the invite page, which shows the group and offers to join it. */
    @Test
    public void inviteCardShowsTheGroup() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String inviter = store.user(Passport.addAccount("13500000416", null)).get("userId").getAsString();
        String me = store.user(Passport.addAccount("13500000417", null)).get("userId").getAsString();
        JsonArray members = new JsonArray();
        members.add(inviter);
        members.add(store.user(Passport.addAccount("13500000418", null)).get("userId").getAsString());
        store.add("chat_groups", Envelope.obj("group_id", "4103", "name", "hikers", "create_user", inviter,
                "members", members, "notify_type", 1, "save_group", 0, "invite_permission", 0, "bulletin", "",
                "bulletin_time", 0L));
        // The card the inviter sent, as the chat server keeps it.
        store.add("chat_invite_cards", Envelope.obj("card_id", "card41", "group_id", "4103", "inviter_id", inviter, "invitee_id", me));
        MainActivity main = MiscFlow.signedIn("13500000417");
        Activity page = MiscFlow.route(main, "sohuhy://w.sohu.com/inviteCard?cardId=card41&groupId=4103&inviterId=" + inviter + "&inviteeId=" + me);
        assertTrue(page instanceof InviteGroupActivity);
        AppAFlow.await(() -> page.findViewById(R.id.group_invite_info).getVisibility() == View.VISIBLE);
        assertEquals("hikers", ((TextView) page.findViewById(R.id.group_invite_title)).getText().toString());
        assertEquals(page.getString(R.string.join_group), ((TextView) page.findViewById(R.id.join_group)).getText().toString());
    }

    /** A group's invite link opens its invite page; joining there makes the user a member. */
    @Test
    public void joinsByInviteLink() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String owner = store.user(Passport.addAccount("13500000431", null)).get("userId").getAsString();
        String me = store.user(Passport.addAccount("13500000432", null)).get("userId").getAsString();
        JsonArray members = new JsonArray();
        members.add(owner);
        store.add("chat_groups", Envelope.obj("group_id", "4109", "name", "skaters", "create_user", owner,
                "members", members, "notify_type", 1, "save_group", 0, "invite_permission", 0, "bulletin", "",
                "bulletin_time", 0L));
        store.add("chat_invite_links", Envelope.obj("code", "link41", "group_id", "4109", "inviter_id", owner));
        MainActivity main = MiscFlow.signedIn("13500000432");
        Activity page = MiscFlow.route(main, "sohuhy://w.sohu.com/groupChatFission?code=link41");
        assertTrue(page instanceof InviteGroupActivity);
        AppAFlow.await(() -> page.findViewById(R.id.group_invite_info).getVisibility() == View.VISIBLE);
        MiscFlow.settleTaps();
        page.findViewById(R.id.join_group).performClick();
        // The server adds the member on its own thread: contains() reads without an iterator that the add would break.
        AppAFlow.await(() -> members.contains(new JsonPrimitive(me)));
        // The app's own answer (it opens the group chat), so that it does not run into the next test's set-up.
        AppAFlow.nextStarted(page);
    }

    /**
     * A user in as many groups as the user's kept limit allows is told so on joining another by its link; the dialog's
     * clear button opens the clean-up page of the joined groups, where two are left, and the join then goes through.
     */
    @Test
    public void joinOverTheLimitLeavesTwoGroupsFirst() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String owner = store.user(Passport.addAccount("13500000433", null)).get("userId").getAsString();
        String me = store.user(Passport.addAccount("13500000434", null)).get("userId").getAsString();
        for (String[] g : new String[][] {{"4121", "owls"}, {"4122", "larks"}, {"4123", "crows"}}) {
            JsonArray members = new JsonArray();
            members.add(owner);
            if (!g[0].equals("4123")) {
                members.add(me);
            }
            store.add("chat_groups", Envelope.obj("group_id", g[0], "name", g[1], "create_user", owner, "members", members,
                    "notify_type", 1, "save_group", 0, "invite_permission", 0, "bulletin", "", "bulletin_time", 0L));
        }
        store.add("chat_invite_links", Envelope.obj("code", "link42", "group_id", "4123", "inviter_id", owner));
        store.add("chat_group_limits", Envelope.obj("userId", me, "joined", 2));
        MainActivity main = MiscFlow.signedIn("13500000434");
        FragmentActivity page = (FragmentActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/groupChatFission?code=link42");
        AppAFlow.await(() -> page.findViewById(R.id.group_invite_info).getVisibility() == View.VISIBLE);
        MiscFlow.settleTaps();
        page.findViewById(R.id.join_group).performClick();
        View full = AppAFlow.dialog(page, CommonDialog.class).getDialog().getWindow().getDecorView();
        assertTrue(AppAFlow.visibleTexts(full).contains(page.getString(R.string.group_full_dialog_clear_btn_text)));
        full.findViewById(R.id.secondButton).performClick();
        FragmentActivity clear = (FragmentActivity) AppAFlow.open(started(page, ContainActivity.class.getName()));
        ShadowChoreographer.setPaused(false);
        View list = CircleFlow.fragment(clear, unnamed.GroupClearFragment.class).getView();
        CircleFlow.awaitText(list, "larks");
        CircleFlow.clickItem(list, "owls");
        CircleFlow.clickItem(list, "larks");
        list.findViewById(R.id.navRightNormalButton).performClick();
        AppAFlow.dialog(clear, CommonDialog.class).getDialog().findViewById(R.id.secondButton).performClick();
        AppAFlow.await(clear::isFinishing);
        assertEquals("[\"" + owner + "\"]", store.find("chat_groups", "group_id", "4122").get("members").toString());
        MiscFlow.settleTaps();
        page.findViewById(R.id.join_group).performClick();
        AppAFlow.await(() -> store.find("chat_groups", "group_id", "4123").getAsJsonArray("members").contains(new JsonPrimitive(me)));
        AppAFlow.nextStarted(page);
    }

    /**
     * A user who made as many groups as the user's kept limit allows is told so on sending the first message of a new
     * group; the dialog's clear button opens the clean-up page of the groups the user made, where two are ended, and the
     * message sent again makes the group.
     */
    @Test
    public void createOverTheLimitEndsTwoGroupsFirst() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String me = CircleFlow.userId("13500000435");
        String other = CircleFlow.userId("13500000436");
        FeedsFlow.follow("13500000435", "13500000437");
        FeedsFlow.follow("13500000437", "13500000435");
        for (String[] g : new String[][] {{"4131", "swans"}, {"4132", "geese"}}) {
            JsonArray members = new JsonArray();
            members.add(me);
            store.add("chat_groups", Envelope.obj("group_id", g[0], "name", g[1], "create_user", me, "members", members,
                    "notify_type", 1, "save_group", 0, "invite_permission", 0, "bulletin", "", "bulletin_time", 0L));
        }
        store.add("chat_group_limits", Envelope.obj("userId", me, "created", 2));
        MainActivity main = MiscFlow.signedIn("13500000435");
        // A new group with the peer of a chat and a friend, made from the chat's settings (it is made on its first message).
        ActivityModel.toSingleChatActivity(main, other, 0);
        hy.sohu.com.app.chat.view.message.SingleChatMsgActivity chat = (hy.sohu.com.app.chat.view.message.SingleChatMsgActivity) AppAFlow.follow(main);
        AppAFlow.await(() -> chat.mViewModel.getUserLiveData().getValue() != null);
        MiscFlow.settleTaps();
        chat.hynavigationChat.findViewById(R.id.navImageRight1).performClick();
        Activity settings = AppAFlow.follow(chat);
        ShadowChoreographer.setPaused(false);
        MiscFlow.settleTaps();
        settings.findViewById(R.id.add_member).performClick();
        Activity pick = AppAFlow.open(started(settings, "hy.sohu.com.app.relation.at.view.AtListActivity"));
        RecyclerView list = pick.findViewById(R.id.recyclerView);
        AppAFlow.await(() -> list.getAdapter() != null && AppAFlow.visibleTexts(list).contains("user0437"));
        CircleFlow.clickInItem(list, "user0437", R.id.holder_view);
        AppAFlow.clickText(pick.getWindow().getDecorView(), "完成(1)");
        AppAFlow.dialog((FragmentActivity) pick, CommonDialog.class).getDialog().findViewById(R.id.secondButton).performClick();
        GroupChatMsgActivity group = (GroupChatMsgActivity) AppAFlow.open(started(settings, GroupChatMsgActivity.class.getName()));
        ((EditText) group.findViewById(R.id.et_input)).setText("first words");
        group.findViewById(R.id.tv_send).performClick();
        View full = AppAFlow.dialog(group, CommonDialog.class).getDialog().getWindow().getDecorView();
        full.findViewById(R.id.secondButton).performClick();
        FragmentActivity clear = (FragmentActivity) AppAFlow.open(started(group, ContainActivity.class.getName()));
        View rows = CircleFlow.fragment(clear, unnamed.GroupClearFragment.class).getView();
        CircleFlow.awaitText(rows, "geese");
        CircleFlow.clickItem(rows, "swans");
        CircleFlow.clickItem(rows, "geese");
        rows.findViewById(R.id.navRightNormalButton).performClick();
        AppAFlow.dialog(clear, CommonDialog.class).getDialog().findViewById(R.id.secondButton).performClick();
        AppAFlow.await(clear::isFinishing);
        assertTrue(store.find("chat_groups", "group_id", "4131") == null && store.find("chat_groups", "group_id", "4132") == null);
        ((EditText) group.findViewById(R.id.et_input)).setText("first words");
        MiscFlow.settleTaps();
        group.findViewById(R.id.tv_send).performClick();
        AppAFlow.await(() -> store.list("chat_groups").stream().anyMatch(g -> g.get("create_user").getAsString().equals(me)
                && g.getAsJsonArray("members").contains(new JsonPrimitive(other))));
    }

    /** A later page of the clean-up list that comes back without a group list ends the paging; the page keeps its rows. */
    @Test
    public void clearPageEndsPagingOnAPageWithoutGroups() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String me = CircleFlow.userId("13500000439");
        JsonArray members = new JsonArray();
        members.add(me);
        // A full first page of 20 groups and one more, so that the page asks for a second.
        for (int id = 4141; id <= 4161; id++) {
            store.add("chat_groups", Envelope.obj("group_id", String.valueOf(id), "name", "club" + id, "create_user", me, "members", members,
                    "notify_type", 1, "save_group", 0, "invite_permission", 0, "bulletin", "", "bulletin_time", 0L));
        }
        String path = "/dm/api/v2/group/created";
        Map<String, LocalServer.Handler> routes = ReflectionHelpers.getField(LocalServers.hy(), "routes");
        LocalServer.Handler created = routes.get(path);
        // The server answers the second page with no group list.
        LocalServers.hy().route(path, c -> c.intParam("offset", 0) == 0 ? created.handle(c) : Envelope.hy(Envelope.obj()));
        try {
            MainActivity main = MiscFlow.signedIn("13500000439");
            ActivityModel.toClearGroupActivity(main, 1);
            FragmentActivity clear = (FragmentActivity) AppAFlow.follow(main);
            ShadowChoreographer.setPaused(false);
            HyRecyclerView list = FeedsFlow.find(CircleFlow.fragment(clear, unnamed.GroupClearFragment.class).getView(), HyRecyclerView.class);
            AppAFlow.await(() -> list.getRealAdapter() != null && list.getRealAdapter().getItemCount() == 20);
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            AppAFlow.await(list::isAtBottom);
            // Frames only as time goes: the footer's loading animation runs until paging ends.
            ShadowChoreographer.setPaused(true);
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            AppAFlow.await(list::isNoMore);
            assertTrue(!clear.isFinishing() && list.getRealAdapter().getItemCount() == 20);
        } finally {
            LocalServers.hy().route(path, created);
        }
    }

    /** The next activity of the given class that the app starts from the page (the chat's own sign-in pages go by). */
    private static android.content.Intent started(Activity from, String page) {
        android.content.Intent intent;
        do {
            intent = AppAFlow.nextStarted(from);
        } while (!intent.getComponent().getClassName().equals(page));
        return intent;
    }

    @Test
    public void atPickerPutsAPickedMemberInTheInput() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String me = store.user(Passport.addAccount("13500000413", null)).get("userId").getAsString();
        JsonArray members = new JsonArray();
        members.add(me);
        members.add(store.user(Passport.addAccount("13500000414", null)).get("userId").getAsString());
        members.add(store.user(Passport.addAccount("13500000415", null)).get("userId").getAsString());
        store.add("chat_groups", Envelope.obj("group_id", "4102", "name", "runners", "create_user", me,
                "members", members, "notify_type", 1, "save_group", 0, "invite_permission", 0, "bulletin", "",
                "bulletin_time", 0L));
        MainActivity main = MiscFlow.signedIn("13500000413");
        // A first message puts the group in the chat list; reopened, the chat stores its members.
        ActivityModel.toGroupChatActivity(main, "4102", 0);
        GroupChatMsgActivity first = (GroupChatMsgActivity) AppAFlow.follow(main);
        ((EditText) first.findViewById(R.id.et_input)).setText("hello runners");
        first.findViewById(R.id.tv_send).performClick();
        AppAFlow.await(() -> SingleChatSendTest.sentBy(store, me) != null && storedMembers("4102") >= 0);
        first.finish();
        ActivityModel.toGroupChatActivity(main, "4102", 0);
        GroupChatMsgActivity chat = (GroupChatMsgActivity) AppAFlow.follow(main);
        AppAFlow.await(() -> storedMembers("4102") == 3);
        // The chat's conversation (with its members) comes from the database after the screen opens.
        ChatViewModel model = new ViewModelProvider(chat).get(ChatViewModel.class);
        AppAFlow.await(() -> model.getConversation() != null && model.getConversation().users.size() == 3);

        chat.openAtListPicker();
        Activity picker = AppAFlow.follow(chat);
        AtListFragment list = (AtListFragment) ((androidx.fragment.app.FragmentActivity) picker).getSupportFragmentManager().getFragments().get(0);
        List<String> names = new ArrayList<>();
        AppAFlow.await(() -> {
            names.clear();
            list.adapter.getDatas().forEach(o -> names.add(((UserDataBean) o).getUser_name()));
            return !names.isEmpty();
        });
        assertEquals(List.of("user0414", "user0415"), names);
        AppAFlow.await(() -> AppAFlow.visibleTexts(picker.findViewById(R.id.recyclerView)).contains("user0414"));
        // A member picked there comes back to the chat as an @ in its input.
        CircleFlow.clickItem(picker.findViewById(R.id.recyclerView), "user0414");
        AppAFlow.await(() -> ((EditText) chat.findViewById(R.id.et_input)).getText().toString().contains("@user0414"));
    }

    /** A picture the group refused (the user was not in it yet) is sent again from its fail icon, as a picture, once the user is let in. */
    @Test
    public void refusedPictureIsSentAgain() throws Exception {
        ShadowChoreographer.setPaused(true);
        UgcFlow.allowMedia();
        UgcFlow.gallery(300);
        Store store = LocalServers.hy().store;
        String me = store.user(Passport.addAccount("13500000441", null)).get("userId").getAsString();
        JsonArray members = new JsonArray();
        members.add(store.user(Passport.addAccount("13500000442", null)).get("userId").getAsString());
        store.add("chat_groups", Envelope.obj("group_id", "4113", "name", "painters", "create_user", members.get(0).getAsString(),
                "members", members, "notify_type", 1, "save_group", 0, "invite_permission", 0, "bulletin", "",
                "bulletin_time", 0L));
        MainActivity main = MiscFlow.signedIn("13500000441");
        ActivityModel.toGroupChatActivity(main, "4113", 0);
        GroupChatMsgActivity chat = (GroupChatMsgActivity) AppAFlow.follow(main);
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
        RecyclerView list = chat.findViewById(R.id.hyrecyclerview_chat);
        AppAFlow.await(() -> list.findViewById(R.id.iv_fail) != null && list.findViewById(R.id.iv_fail).getVisibility() == View.VISIBLE);
        CircleFlow.postAs("13500000442", "/dm/api/v2/group/member/add", "group_id=4113&user_list=" + me);
        MiscFlow.settleTaps();
        list.findViewById(R.id.iv_fail).performClick();
        AppAFlow.dialog(chat, CommonDialog.class).getDialog().findViewById(R.id.secondButton).performClick();
        AppAFlow.await(() -> SingleChatSendTest.sentBy(store, me) != null);
        assertEquals(1, SingleChatSendTest.sentBy(store, me).get("type").getAsInt());
        // The chat lists the picture as sent once it takes the server's answer.
        AppAFlow.await(() -> chat.mChatListAdapter.getDatas().stream().anyMatch(m -> m.type == 1 && m.sendStatus == 0));
    }

    /** An own message in the group is recalled from its long-press menu: the server marks it recalled and the chat shows it so. */
    @Test
    public void ownMessageRecalledFromItsMenu() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String me = store.user(Passport.addAccount("13500000409", null)).get("userId").getAsString();
        JsonArray members = new JsonArray();
        members.add(store.user(Passport.addAccount("13500000410", null)).get("userId").getAsString());
        members.add(me);
        store.add("chat_groups", Envelope.obj("group_id", "4115", "name", "singers", "create_user", members.get(0).getAsString(),
                "members", members, "notify_type", 1, "save_group", 0, "invite_permission", 0, "bulletin", "",
                "bulletin_time", 0L));
        MainActivity main = MiscFlow.signedIn("13500000409");
        ActivityModel.toGroupChatActivity(main, "4115", 0);
        GroupChatMsgActivity chat = (GroupChatMsgActivity) AppAFlow.follow(main);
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
        assertEquals(1, SingleChatSendTest.sentBy(store, me).get("status").getAsInt());
    }

    /** A member who added a friend to the group takes the friend out again from the chat's notice of it. */
    @Test
    public void addedFriendTakenBackFromTheNotice() throws Exception {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String me = store.user(Passport.addAccount("13500000443", null)).get("userId").getAsString();
        String friend = store.user(Passport.addAccount("13500000444", null)).get("userId").getAsString();
        JsonArray members = new JsonArray();
        members.add(me);
        store.add("chat_groups", Envelope.obj("group_id", "4114", "name", "rowers", "create_user", me,
                "members", members, "notify_type", 1, "save_group", 0, "invite_permission", 0, "bulletin", "",
                "bulletin_time", 0L));
        MainActivity main = MiscFlow.signedIn("13500000443");
        MiscFlow.longConnection();
        CircleFlow.postAs("13500000443", "/dm/api/v2/group/member/add", "group_id=4114&user_list=" + friend);
        AppAFlow.await(() -> AppAFlow.offMain(() -> HyDatabase.getInstance(AppAFlow.app()).getChatConversationDao().select("4114") != null));
        ActivityModel.toGroupChatActivity(main, "4114", 0);
        GroupChatMsgActivity chat = (GroupChatMsgActivity) AppAFlow.follow(main);
        RecyclerView list = chat.findViewById(R.id.hyrecyclerview_chat);
        String takeBack = chat.getString(R.string.chat_system_msg_recall);
        AppAFlow.await(() -> list.findViewById(R.id.tv_msg) != null
                && ((TextView) list.findViewById(R.id.tv_msg)).getText().toString().endsWith(takeBack));
        TextView notice = list.findViewById(R.id.tv_msg);
        MiscFlow.settleTaps();
        ((Spanned) notice.getText()).getSpans(0, notice.length(), ChatMsgClickSpann.class)[0].onClick(notice);
        AppAFlow.dialog(chat, CommonDialog.class).getDialog().findViewById(R.id.secondButton).performClick();
        AppAFlow.await(() -> !members.contains(new JsonPrimitive(friend)));
        // The app takes the answer: it tells the user so.
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null);
    }

    /** A member who quits the group on its settings page leaves it on the chat server. */
    @Test
    public void quittingLeavesTheGroup() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String owner = store.user(Passport.addAccount("13500000422", null)).get("userId").getAsString();
        String me = store.user(Passport.addAccount("13500000423", null)).get("userId").getAsString();
        JsonArray members = new JsonArray();
        members.add(owner);
        members.add(me);
        store.add("chat_groups", Envelope.obj("group_id", "4105", "name", "rowers", "create_user", owner,
                "members", members, "notify_type", 1, "save_group", 0, "invite_permission", 0, "bulletin", "",
                "bulletin_time", 0L));
        Activity settings = openSettings("13500000423", "4105", 2);
        MiscFlow.settleTaps();
        settings.findViewById(R.id.btn_quit_group).performClick();
        AppAFlow.dialog((FragmentActivity) settings, CommonDialog.class).getDialog().findViewById(R.id.secondButton).performClick();
        AppAFlow.await(() -> !store.find("chat_groups", "group_id", "4105").getAsJsonArray("members").contains(new JsonPrimitive(me)));
        // The app takes the answer: the settings page closes.
        AppAFlow.await(settings::isFinishing);
    }

    /** The group's creator removes a member picked from the settings page's remove button. */
    @Test
    public void removedMemberLeavesTheGroup() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String me = store.user(Passport.addAccount("13500000424", null)).get("userId").getAsString();
        JsonArray members = new JsonArray();
        members.add(me);
        members.add(store.user(Passport.addAccount("13500000425", null)).get("userId").getAsString());
        store.add("chat_groups", Envelope.obj("group_id", "4106", "name", "sailors", "create_user", me,
                "members", members, "notify_type", 1, "save_group", 0, "invite_permission", 0, "bulletin", "",
                "bulletin_time", 0L));
        Activity settings = openSettings("13500000424", "4106", 2);
        RecyclerView grid = settings.findViewById(R.id.users_grid);
        AppAFlow.await(() -> grid.getChildCount() > 3);
        MiscFlow.settleTaps();
        grid.getChildAt(3).findViewById(R.id.group_detail_info_avatar).performClick();
        Activity picker = AppAFlow.follow(settings);
        AppAFlow.await(() -> AppAFlow.visibleTexts(picker.getWindow().getDecorView()).contains("user0425"));
        CircleFlow.clickItem(picker.getWindow().getDecorView(), "user0425");
        picker.findViewById(R.id.navRightNormalButton).performClick();
        AppAFlow.dialog((FragmentActivity) picker, CommonDialog.class).getDialog().findViewById(R.id.secondButton).performClick();
        AppAFlow.await(() -> store.find("chat_groups", "group_id", "4106").getAsJsonArray("members").size() == 1);
        // The app takes the answer: the settings page's grid keeps the one member and its two buttons.
        AppAFlow.await(() -> grid.getChildCount() == 3);
    }

    /** A nickname set for this group is kept by the chat server: the members it lists next still carry it. */
    @Test
    @Config(qualifiers = "h1400dp")
    public void groupNicknameIsKept() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String me = store.user(Passport.addAccount("13500000426", null)).get("userId").getAsString();
        JsonArray members = new JsonArray();
        members.add(me);
        members.add(store.user(Passport.addAccount("13500000427", null)).get("userId").getAsString());
        store.add("chat_groups", Envelope.obj("group_id", "4107", "name", "divers", "create_user", me,
                "members", members, "notify_type", 1, "save_group", 0, "invite_permission", 0, "bulletin", "",
                "bulletin_time", 0L));
        Activity settings = openSettings("13500000426", "4107", 2);
        MiscFlow.tapRow(settings, "我在本群的昵称");
        Activity edit = AppAFlow.follow(settings);
        ((EditText) edit.findViewById(R.id.et_input)).setText("captain");
        MiscFlow.settleTaps();
        edit.findViewById(R.id.navRightNormalButton).performClick();
        AppAFlow.await(edit::isFinishing);
        // A third member joins; the chat, opened again, takes the members from the server.
        members.add(store.user(Passport.addAccount("13500000428", null)).get("userId").getAsString());
        ActivityModel.toGroupChatActivity(settings, "4107", 0);
        GroupChatMsgActivity chat = (GroupChatMsgActivity) AppAFlow.follow(settings);
        AppAFlow.await(() -> storedMembers("4107") == 3);
        assertEquals("captain", AppAFlow.offMain(() -> HyDatabase.getInstance(AppAFlow.app()).getChatConversationDao()
                .select("4107").users.get(me).groupNickName));
        // The settings page's member grid names the member by that nickname.
        ChatViewModel model = new ViewModelProvider(chat).get(ChatViewModel.class);
        AppAFlow.await(() -> model.getConversation() != null && model.getConversation().users.size() == 3);
        ActivityModel.toGroupChatSettingsActivity(chat, model.getConversation());
        Activity again = AppAFlow.follow(chat);
        CircleFlow.awaitText(again.findViewById(R.id.users_grid), "captain");
        // The group's creator is tagged as such there.
        CircleFlow.awaitText(again.findViewById(R.id.users_grid), again.getString(R.string.group_level_creater));
    }

    /** The do-not-disturb switch one member turns on is that member's own: another member's group info keeps it off. */
    @Test
    @Config(qualifiers = "h1400dp")
    public void muteIsKeptPerMember() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String me = store.user(Passport.addAccount("13500000435", null)).get("userId").getAsString();
        JsonArray members = new JsonArray();
        members.add(me);
        members.add(store.user(Passport.addAccount("13500000436", null)).get("userId").getAsString());
        store.add("chat_groups", Envelope.obj("group_id", "4110", "name", "surfers", "create_user", me,
                "members", members, "notify_type", 1, "save_group", 0, "invite_permission", 0, "bulletin", "",
                "bulletin_time", 0L));
        Activity settings = openSettings("13500000435", "4110", 2);
        MiscFlow.settleTaps();
        AppAFlow.await(() -> AppAFlow.findText(settings.getWindow().getDecorView(), "消息免打扰") != null);
        View row = AppAFlow.findText(settings.getWindow().getDecorView(), "消息免打扰");
        while (!(row instanceof HySettingItem)) {
            row = (View) row.getParent();
        }
        ((HySettingItem) row).switchButton.performClick();
        AppAFlow.await(() -> groupInfo("13500000435", "4110").contains("\"notify_type\":0"));
        assertTrue(groupInfo("13500000436", "4110").contains("\"notify_type\":1"));
        // The app's own answer (the chat's kept switch state), so that it does not run into the next test's set-up.
        AppAFlow.await(() -> AppAFlow.offMain(() -> HyDatabase.getInstance(AppAFlow.app()).getChatConversationDao().select("4110").groupDisturb) == 0);
    }

    /** The group's info as the member's app asks the chat server for it. */
    private static String groupInfo(String mobile, String groupId) {
        try {
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(LocalServers.hy().url()
                    + "/dm/api/v2/group/info?group_id=" + groupId).openConnection();
            http.setRequestProperty("token", Passport.signIn(mobile));
            try (java.io.InputStream in = http.getInputStream()) {
                return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The owner removes a member picked on the kick page (opened from an invite notice of the chat). */
    @Test
    public void kickedMemberLeavesTheGroup() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String me = store.user(Passport.addAccount("13500000429", null)).get("userId").getAsString();
        String other = store.user(Passport.addAccount("13500000430", null)).get("userId").getAsString();
        JsonArray members = new JsonArray();
        members.add(me);
        members.add(other);
        store.add("chat_groups", Envelope.obj("group_id", "4108", "name", "climbers", "create_user", me,
                "members", members, "notify_type", 1, "save_group", 0, "invite_permission", 0, "bulletin", "",
                "bulletin_time", 0L));
        MainActivity main = MiscFlow.signedIn("13500000429");
        ChatGroupUserBean invitee = new ChatGroupUserBean();
        invitee.userId = other;
        invitee.userName = "user0430";
        ActivityModel.toGroupKickActivity(main, "4108", new ArrayList<>(List.of(invitee)));
        Activity kick = AppAFlow.follow(main);
        CircleFlow.awaitText(kick.getWindow().getDecorView(), "user0430");
        MiscFlow.settleTaps();
        CircleFlow.clickInItem(kick.getWindow().getDecorView(), "user0430", R.id.removeBtn);
        AppAFlow.dialog((FragmentActivity) kick, CommonDialog.class).getDialog().findViewById(R.id.secondButton).performClick();
        AppAFlow.await(() -> store.find("chat_groups", "group_id", "4108").getAsJsonArray("members").size() == 1);
        // The app takes the answer: the kick page drops the member's row.
        AppAFlow.await(() -> AppAFlow.findText(kick.getWindow().getDecorView(), "user0430") == null);
    }

    /** A member the owner removes (from another device) hears of it: the group's chat row says so and counts them out. */
    @Test
    public void removedMemberIsTold() throws Exception {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String me = CircleFlow.userId("13500000433");
        String owner = CircleFlow.userId("13500000434");
        JsonArray members = new JsonArray();
        members.add(owner);
        members.add(me);
        store.add("chat_groups", Envelope.obj("group_id", "4111", "name", "rowers", "create_user", owner,
                "members", members, "notify_type", 1, "save_group", 0, "invite_permission", 0, "bulletin", "",
                "bulletin_time", 0L));
        MainActivity main = MiscFlow.signedIn("13500000433");
        MiscFlow.longConnection();
        CircleFlow.postAs("13500000434", "/dm/api/v2/group/member/delete", "group_id=4111&user_list=" + me);
        AppAFlow.await(() -> AppAFlow.offMain(() -> {
            ChatConversationBean group = HyDatabase.getInstance(AppAFlow.app()).getChatConversationDao().select("4111");
            return group != null && group.kicked;
        }));
        main.findViewById(R.id.hometab_chat).performClick();
        ChatFragment list = (ChatFragment) ((ChatTabFragment) main.tabManager.mLastTab.fragment).mCurrentFragment;
        CircleFlow.awaitText(list.conversationList, "你被\"user0434\"移出了群聊");
    }

    /** The group list link lists the groups the user saved to the contacts, and only those. */
    @Test
    public void savedGroupsAreListed() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String me = store.user(Passport.addAccount("13500000437", null)).get("userId").getAsString();
        JsonArray members = new JsonArray();
        members.add(me);
        members.add(store.user(Passport.addAccount("13500000438", null)).get("userId").getAsString());
        for (String[] g : new String[][] {{"4111", "rowers", "1"}, {"4112", "joggers", "0"}}) {
            store.add("chat_groups", Envelope.obj("group_id", g[0], "name", g[1], "create_user", me, "members", members,
                    "notify_type", 1, "save_group", Integer.parseInt(g[2]), "invite_permission", 0, "bulletin", "", "bulletin_time", 0L));
        }
        MainActivity main = MiscFlow.signedIn("13500000437");
        MiscFlow.longConnection();
        Activity page = MiscFlow.route(main, "sohuhy://w.sohu.com/groupList");
        CircleFlow.awaitText(page.getWindow().getDecorView(), "rowers");
        assertTrue(AppAFlow.findText(page.getWindow().getDecorView(), "joggers") == null);
    }

    /** The settings page of the group's chat, reopened after a first message so that the device keeps its members. */
    private static Activity openSettings(String mobile, String groupId, int count) {
        MainActivity main = MiscFlow.signedIn(mobile);
        // A device starts only the pages the manifest declares.
        shadowOf(AppAFlow.app()).checkActivities(true);
        ActivityModel.toGroupChatActivity(main, groupId, 0);
        GroupChatMsgActivity first = (GroupChatMsgActivity) AppAFlow.follow(main);
        ((EditText) first.findViewById(R.id.et_input)).setText("hello");
        first.findViewById(R.id.tv_send).performClick();
        AppAFlow.await(() -> storedMembers(groupId) >= 0);
        first.finish();
        ActivityModel.toGroupChatActivity(main, groupId, 0);
        GroupChatMsgActivity chat = (GroupChatMsgActivity) AppAFlow.follow(main);
        AppAFlow.await(() -> storedMembers(groupId) == count);
        ChatViewModel model = new ViewModelProvider(chat).get(ChatViewModel.class);
        AppAFlow.await(() -> model.getConversation() != null && model.getConversation().users.size() == count);
        ActivityModel.toGroupChatSettingsActivity(chat, model.getConversation());
        return AppAFlow.follow(chat);
    }

    /** How many members the device keeps for the group, -1 without its row. */
    private static int storedMembers(String groupId) {
        return AppAFlow.offMain(() -> {
            ChatConversationBean group = HyDatabase.getInstance(AppAFlow.app()).getChatConversationDao().select(groupId);
            return group == null ? -1 : group.users.size();
        });
    }

    /** The group settings' add button opens the invite picker; a friend picked there joins the group. */
    @Test
    public void pickedFriendJoinsTheGroup() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        String me = store.user(Passport.addAccount("13500000419", null)).get("userId").getAsString();
        JsonArray members = new JsonArray();
        members.add(me);
        members.add(store.user(Passport.addAccount("13500000420", null)).get("userId").getAsString());
        store.add("chat_groups", Envelope.obj("group_id", "4104", "name", "climbers", "create_user", me,
                "members", members, "notify_type", 1, "save_group", 0, "invite_permission", 0, "bulletin", "",
                "bulletin_time", 0L));
        store.user(Passport.addAccount("13500000421", null));
        FeedsFlow.follow("13500000419", "13500000421");
        FeedsFlow.follow("13500000421", "13500000419");
        Activity settings = openSettings("13500000419", "4104", 2);
        RecyclerView grid = settings.findViewById(R.id.users_grid);
        AppAFlow.await(() -> grid.getChildCount() > 2);
        MiscFlow.settleTaps();
        grid.getChildAt(2).findViewById(R.id.group_detail_info_avatar).performClick();
        Activity picker = AppAFlow.follow(settings);
        AppAFlow.await(() -> AppAFlow.visibleTexts(picker.getWindow().getDecorView()).contains("user0421"));
        CircleFlow.clickItem(picker.getWindow().getDecorView(), "user0421");
        picker.findViewById(R.id.navRightNormalButton).performClick();
        AppAFlow.dialog((FragmentActivity) picker, CommonDialog.class).getDialog().findViewById(R.id.secondButton).performClick();
        AppAFlow.await(() -> store.find("chat_groups", "group_id", "4104").getAsJsonArray("members").size() == 3);
        // The app takes the answer: the settings page's grid shows the three members and its two buttons.
        AppAFlow.await(() -> grid.getChildCount() == 5);
    }
}
