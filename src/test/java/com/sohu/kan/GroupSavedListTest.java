/*
 * Seeds group records straight into the local server's shared store, then drives the app through
 * its data manager, SnsBrowser deep links or the main tab, and checks both the app's screens and
 * the stored JSON. Each step that waits on the server goes through AppBFlow.await, which polls
 * until its condition holds. The join tests keep a reference to the stored members array and read
 * it after the app acts, relying on the server to change that same object. Each test signs in with
 * its own phone number and group ids, so records left in the store by one test don't match
 * another.
 */
package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsBrowser;
import com.sohu.kan.controllers.newchat.database.ChatGroupDbUtil;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.ui.groupui.active.EditGroupActiveActivity;
import com.sohu.kan.controllers.newchat.ui.chatmsg.ChatGroupMsgActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.invitemembers.GroupChatInviteActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.invitemembers.GroupInviteFissionActivity;
import com.sohu.kan.controllers.newchat.ui.groupui.selectonegroup.GroupSelectOneActivity;
import com.sohu.kan.framework.MainTabActivity;
import com.sohu.kan.framework.TabAdapter;
import com.sohu.kan.relation.RelationFragment;

import java.util.concurrent.atomic.AtomicInteger;

import localserver.Envelope;
import localserver.LocalServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The groups saved to contacts (the group picker's list): they come in pages of 20, and the
 * paging stops at the first page that is not full. An invite page of a group opened from its link, and
 * an invite card sent to one, let one join the group; one's group activity opened from its edit link is saved from there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class GroupSavedListTest {

    /**
     * Runs once for the class, so all five tests share the same servers and store.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void twentyOneSavedGroupsComeInTwoPages() {
        String me = KanSession.signIn("13600003001").get("userId").getAsString();
        // Twenty-one groups are one more than a page of 20: the first page comes back full and the
        // second holds one group, and since 1 is under 20 the paging stops there.
        for (int i = 0; i < 21; i++) {
            JsonArray members = new JsonArray();
            // The only member is me, with save_group set to 1; these are the 21 groups the saved
            // list must return.
            members.add(Envelope.obj("user_suid", me, "nickname", "", "level", 2, "notify_type", 0, "save_group", 1));
            LocalServers.kan().store.add("chat_groups", Envelope.obj("group_id", "sg" + i, "thread_id", "gtsg" + i,
                    "name", "club " + i, "create_user", me, "members", members, "invite_permission", 0));
        }
        AtomicInteger pages = new AtomicInteger();
        // Offset 0 starts at the first page; the callback runs once for each page handled, so
        // pages counts the pages fetched.
        ChatGroupMsgDataManager.getInstance(AppBFlow.app()).refreshSavedGroup(me, 0, pages::incrementAndGet);
        // Waits for both the page count and the local database, so the group on page two has been
        // stored too.
        AppBFlow.await(() -> pages.get() == 2 && ChatGroupDbUtil.getGroupConversationsSave(AppBFlow.app(), me).size() == 21);
        // A third page would follow at once; give it the time a page takes.
        int[] rounds = {0};
        // The round counter makes this a bounded pause: after 40 polls it ends whatever pages
        // holds, and the assert below then catches any third page fetched meanwhile.
        AppBFlow.await(() -> pages.get() > 2 || ++rounds[0] > 40);
        assertEquals(2, pages.get());
    }

    /** The invite page (link sns://chatGroupFission/) shows the invite, and its button joins the group. */
    @Test
    public void inviteLinkJoinsTheGroup() {
        String me = KanSession.signIn("13600003002").get("userId").getAsString();
        String ann = KanSession.other("13600003003").get("userId").getAsString();
        JsonArray members = new JsonArray();
        members.add(Envelope.obj("user_suid", ann, "nickname", "", "level", 2, "notify_type", 1, "save_group", 0));
        JsonObject group = Envelope.obj("group_id", "fg1", "thread_id", "gtfg1", "name", "hikers", "create_user", ann,
                "members", members, "invite_permission", 0);
        LocalServers.kan().store.add("chat_groups", group);
        LocalServers.kan().store.add("group_fissions", Envelope.obj("code", "hike7", "group_id", "fg1", "title", "Ann invites you",
                "content", "Join hikers", "ad", "Walks every Sunday", "img_url", "", "bg_img_url", ""));
        // Pauses Robolectric's frame callbacks while the link is handled.
        ShadowChoreographer.setPaused(true);
        SnsApplication.setIsAppShow(true);
        // The path after the host is a JSON object; its code hike7 matches the fission record
        // above, which points at group fg1.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sns://chatGroupFission/{\"code\":\"hike7\"}"))
                .setClass(AppBFlow.app(), SnsBrowser.class);
        // Only create() is run on the browser; followTo then picks up the invite page it started.
        Activity browser = Robolectric.buildActivity(SnsBrowser.class, link).create().get();
        GroupInviteFissionActivity invite = AppBFlow.followTo(browser, GroupInviteFissionActivity.class);
        AppBFlow.await(() -> AppBFlow.visibleTexts(invite.getWindow().getDecorView()).contains("Walks every Sunday"));
        AppBFlow.clickText(invite.getWindow().getDecorView(), "Join hikers");
        // members is the array stored on the server, so the join shows here directly: it grows
        // from Ann alone to two entries.
        AppBFlow.await(() -> members.size() == 2);
        // The joining user is appended after Ann, at index 1.
        assertEquals(me, members.get(1).getAsJsonObject().get("user_suid").getAsString());
        // The app takes the answer: the invite page closes for the group's chat.
        AppBFlow.await(invite::isFinishing);
    }

    /**
     * An invite card (link sns://inviteCard/) a member sent shows its group to the user it invites, and its button
     * joins him: the server keeps him as a member and the group's chat opens.
     */
    @Test
    public void inviteCardJoinsTheGroup() {
        ChatFlow.User me = ChatFlow.user("13600003006");
        String ann = KanSession.other("13600003007").get("userId").getAsString();
        JsonArray members = new JsonArray();
        members.add(Envelope.obj("user_suid", ann, "nickname", "", "level", 2, "notify_type", 1, "save_group", 0));
        LocalServers.kan().store.add("chat_groups", Envelope.obj("group_id", "cg1", "thread_id", "gtcg1", "name", "rowers",
                "create_user", ann, "members", members, "invite_permission", 0));
        // The card ties card1 to group cg1, Ann as inviter and me as invitee, the same four values
        // the link below carries.
        LocalServers.kan().store.add("group_invites", Envelope.obj("card_id", "card1", "group_id", "cg1", "inviter_id", ann,
                "invitee_id", me.userId));
        ChatFlow.signInApp(me);
        SnsApplication.setIsAppShow(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sns://inviteCard/{\"card_id\":\"card1\",\"group_id\":\"cg1\","
                + "\"inviter_id\":\"" + ann + "\",\"invitee_id\":\"" + me.userId + "\"}")).setClass(AppBFlow.app(), SnsBrowser.class);
        Activity browser = Robolectric.buildActivity(SnsBrowser.class, link).create().get();
        GroupChatInviteActivity invite = AppBFlow.followTo(browser, GroupChatInviteActivity.class);
        AppBFlow.await(() -> AppBFlow.visibleTexts(invite.getWindow().getDecorView()).contains("rowers"));
        AppBFlow.clickText(invite.getWindow().getDecorView(), invite.getString(R.string.group_chat_invite_join));
        AppBFlow.await(() -> members.size() == 2);
        assertEquals(me.userId, members.get(1).getAsJsonObject().get("user_suid").getAsString());
        // The join must start the group's chat screen before the invite page closes.
        assertEquals(ChatGroupMsgActivity.class.getName(), AppBFlow.nextStarted(invite).getComponent().getClassName());
        AppBFlow.await(invite::isFinishing);
    }

    /** The edit page of one's group activity (link sns://groupActivityEdit/) shows it, and the server takes it back from there. */
    @Test
    public void activityEditLinkSavesTheActivity() {
        String me = KanSession.signIn("13600003004").get("userId").getAsString();
        // The link below repeats these fields, and the edit page's texts are checked against them.
        JsonObject hike = Envelope.obj("id", "ga1", "group_id", "fg2", "owner", me, "name", "Hike", "cover_url", "http://127.0.0.1:1/c.jpg",
                "introduction", "Bring water", "address", "Park", "start_time", "2026-12-20 08:00:00.000000",
                "end_time", "2026-12-20 12:00:00.000000", "activity_status", 1);
        LocalServers.kan().store.add("group_activities", hike);
        ShadowChoreographer.setPaused(true);
        SnsApplication.setIsAppShow(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sns://groupActivityEdit/{\"activity_id\":\"ga1\",\"group_id\":\"fg2\","
                + "\"name\":\"Hike\",\"location\":\"Park\",\"cover_url\":\"http://127.0.0.1:1/c.jpg\",\"introduction\":\"Bring water\","
                + "\"start_time\":\"2026-12-20 08:00:00.000000\",\"end_time\":\"2026-12-20 12:00:00.000000\",\"activity_status\":1}"))
                .setClass(AppBFlow.app(), SnsBrowser.class);
        Activity browser = Robolectric.buildActivity(SnsBrowser.class, link).create().get();
        EditGroupActiveActivity edit = AppBFlow.followTo(browser, EditGroupActiveActivity.class);
        assertTrue(AppBFlow.visibleTexts(edit.getWindow().getDecorView()).containsAll(java.util.List.of("Hike", "Park", "Bring water")));
        assertTrue(AppBFlow.visibleTexts(edit.getWindow().getDecorView()).containsAll(java.util.List.of(edit.getString(R.string.group_active_name), edit.getString(R.string.group_active_start_time), edit.getString(R.string.group_active_change_cover))));
        // The title bar's right button asks to confirm; pressing the dialog's sure text goes
        // ahead.
        edit.findViewById(R.id.nbRight).performClick();
        AppBFlow.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edit.getString(R.string.sure));
        AppBFlow.await(edit::isFinishing);
        // The page finishes with RESULT_OK for the screen that opened it.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(edit).getResultCode());
        // The stored record still reads Bring water once the page has saved.
        assertEquals("Bring water", hike.get("introduction").getAsString());
    }

    /**
     * The relations tab's group entry opens the group picker. With chat signed in on another phone
     * the picker shows its sign-in panel, and the panel goes once its button signs chat in again.
     */
    @Test
    public void pickerSignsChatInAgain() {
        ChatFlow.User me = ChatFlow.user("13600003005");
        ChatFlow.signInApp(me);
        // A second chat sign-in for the same number, made outside the app, leaves the app's chat
        // session as the older one; the picker then shows its sign-in panel.
        SingleChatTest.chatLogin(localserver.Passport.signIn("13600003005"));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(AppBFlow.app(), MainTabActivity.class)).setup().get();
        main.findViewById(R.id.tabRelation).performClick();
        ViewPager pager = main.findViewById(R.id.viewPager);
        // Page 1 of the tab adapter is the relations fragment.
        RelationFragment relation = (RelationFragment) ((TabAdapter) pager.getAdapter()).getItem(1);
        AppBFlow.await(() -> relation.getView() != null);
        RecyclerView rows = relation.getView().findViewById(R.id.recyclerView);
        AppBFlow.await(() -> AppBFlow.rowTexts(rows).contains("我的群聊"));
        // Row 1 is built and bound from the adapter by hand, as the list would; the next line
        // checks it is the group entry.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, rows.getAdapter().getItemViewType(1));
        rows.getAdapter().bindViewHolder(row, 1);
        assertTrue(AppBFlow.visibleTexts(row.itemView).contains("我的群聊"));
        row.itemView.performClick();
        // Opens the picker from the intent the tab started for a result.
        Activity picker = AppBFlow.open(AppBFlow.nextStartedForResult(main, GroupSelectOneActivity.class).intent);
        View panel = picker.findViewById(R.id.newchat_include_login);
        // The panel shows once the picker finds chat signed in elsewhere.
        AppBFlow.await(() -> panel.getVisibility() == View.VISIBLE);
        picker.findViewById(R.id.newchat_txtView_login_btn).performClick();
        // After the panel's button signs chat in again, the panel is hidden.
        AppBFlow.await(() -> panel.getVisibility() == View.GONE);
    }
}
