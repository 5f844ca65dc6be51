/*
 * Robolectric tests that drive settings pages against the local server's store: feedback, the list
 * of users kept from commenting, the album privacy choice, the error log, the blacklist and push
 * settings. Each test signs in its own phone number through KanSession, seeds rows straight into
 * LocalServers.kan().store, builds the page and clicks its views. AppBFlow.await runs the app
 * until a condition holds, and the test then asserts on both the store and the views. The servers
 * start once for the whole class, so the store's rows outlive a single test, and tests that seed
 * privacyLists must leave it as the next count expects.
 */
package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.activity.PushSettingActivity;
import com.sohu.kan.controllers.user.CheckBlackUserActivity;
import com.sohu.kan.controllers.user.FeedbackActivity;
import com.sohu.kan.controllers.user.SecuritySetActivity;
import com.sohu.kan.controllers.user.SetBlackUserActivity;
import com.sohu.kan.controllers.user.SetUnCommUserActivity;

import java.util.List;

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
 * Feedback from the settings goes to the feedback service with the contact given and closes
 * the page; feedback of blanks only is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class FeedbackSettingsTest {
    @BeforeClass
    public static void servers() throws Exception {
        // Started once before any test; every test below reads and writes the same server store.
        AppBFlow.startServers();
    }

    @Test
    public void feedbackIsSentBlankIsNot() {
        // The returned record's userId is what the stored feedback must carry at the last
        // assertion.
        JsonObject me = KanSession.signIn("13600002201");
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(AppBFlow.app(), FeedbackActivity.class)).setup().get();

        ((EditText) page.findViewById(R.id.et_feedback)).setText("   ");
        // tvRight is the send action; the text is spaces only.
        page.findViewById(R.id.tvRight).performClick();
        AppBFlow.await(() -> true);
        // No stored feedback and a page still open together show that the blank text was refused
        // before any request was made.
        assertEquals(0, feedbacks().size());
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.et_feedback)).setText("The map page is slow");
        ((EditText) page.findViewById(R.id.tv_feedback_tip)).setText("me@example.org");
        // The view with id tv_feedback_tip is an EditText, and its text becomes the record's
        // "contact" field, next to "content" and the signed-in userId.
        page.findViewById(R.id.tvRight).performClick();
        // The page finishes only after a successful send, so the store is read after that point.
        AppBFlow.await(page::isFinishing);
        assertEquals(1, feedbacks().size());
        assertEquals("The map page is slow", feedbacks().get(0).get("content").getAsString());
        assertEquals("me@example.org", feedbacks().get(0).get("contact").getAsString());
        assertEquals(me.get("userId").getAsString(), feedbacks().get(0).get("userId").getAsString());
    }

    /** The users kept from commenting: each delete takes one off; with the last one gone the list shows its empty view. */
    @Test
    public void lastUserOffTheNoCommentListLeavesItEmpty() {
        // This userId is the owner of each privacyLists row seeded below.
        String me = KanSession.signIn("13600002202").get("userId").getAsString();
        String[] others = {KanSession.other("13600002203").get("userId").getAsString(), KanSession.other("13600002204").get("userId").getAsString()};
        for (String other : others) {
            // Rows are keyed by owner, list name ("un_comm" for this page) and the blocked userId;
            // timeId comes from the store's nextScore like other seeded records.
            LocalServers.kan().store.add("privacyLists", localserver.Envelope.obj("owner", me, "list", "un_comm", "userId", other,
                    "timeId", LocalServers.kan().store.nextScore()));
        }
        // The loading views animate forever: frames come only as the looper's clock moves (AppBFlow.await).
        ShadowChoreographer.setPaused(true);
        SetUnCommUserActivity page = Robolectric.buildActivity(SetUnCommUserActivity.class,
                new Intent(AppBFlow.app(), SetUnCommUserActivity.class)).setup().get();
        // The pull-to-refresh wrapper holds the real ListView; rows() counts only its adapter
        // items that are neither header nor footer views.
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.unshow_user_rel_list)).getRefreshableView();
        // Two users and the list's closing row.
        AppBFlow.await(() -> list.getAdapter() != null && rows(list) == 3);

        // Deleting one user removes its server row and its list row: 3 rows (two users plus the
        // closing row) become 2.
        page.delete(others[1]);
        AppBFlow.await(() -> rows(list) == 2);
        assertEquals(1, LocalServers.kan().store.list("privacyLists").size());
        page.delete(others[0]);
        // When the last user goes, the closing row goes too (2 becomes 0). Waiting for "fewer than
        // 2" stops on any drop, and the exact 0 is asserted after the wait.
        AppBFlow.await(() -> rows(list) < 2);
        assertEquals(0, LocalServers.kan().store.list("privacyLists").size());
        assertEquals(0, rows(list));
        // With no data rows, the list uses the page's empty layout.
        assertEquals(page.findViewById(R.id.layout_empty_view), list.getEmptyView());
    }

    /** The privacy page shows who may see my album; choosing the users I follow on its page is kept and shown. */
    @Test
    public void albumSettingIsKeptAndShown() {
        // The object signIn returns is polled again below, where the saved choice appears as
        // prvcSettings.seePhoto.
        JsonObject me = KanSession.signIn("13600002205");
        ShadowChoreographer.setPaused(true);
        // The same Intent is reused to open a second instance of the page after the change.
        Intent open = new Intent(AppBFlow.app(), com.sohu.kan.controllers.user.SecuritySetActivity.class);
        android.app.Activity page = Robolectric.buildActivity(com.sohu.kan.controllers.user.SecuritySetActivity.class, open).setup().get();
        // "All people" is the starting value the album row shows before any choice is made.
        AppBFlow.await(() -> AppBFlow.visibleTexts(page.findViewById(R.id.v_see_my_album)).contains("All people"));
        // Clicking the row's label opens the page of choices, which follow(page) then builds.
        AppBFlow.clickText(page.findViewById(R.id.v_see_my_album), "See my album");
        // Picking setting_item2 is expected to save seePhoto as 1.
        AppBFlow.follow(page).findViewById(R.id.setting_item2).performClick();
        AppBFlow.await(() -> me.has("prvcSettings") && me.getAsJsonObject("prvcSettings").get("seePhoto").getAsInt() == 1);

        // A fresh instance has to show the saved value, so it is read back and not taken from the
        // first page's state.
        android.app.Activity again = Robolectric.buildActivity(com.sohu.kan.controllers.user.SecuritySetActivity.class, open).setup().get();
        AppBFlow.await(() -> AppBFlow.visibleTexts(again.findViewById(R.id.v_see_my_album)).contains("Only care people"));
    }

    /** The error log page of the settings opens with its title and the log. */
    @Test
    public void errorLogOpensFromSettings() {
        KanSession.signIn("13600002206");
        // A bare Activity is enough as the page that starts the log screen.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.sohu.kan.bussinessmodels.models.ActivityModel.toErrorLogActivity(host);
        // follow builds the activity that the host started.
        android.app.Activity log = AppBFlow.follow(host);
        assertEquals("错误日志", ((android.widget.TextView) log.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(android.view.View.VISIBLE, log.findViewById(R.id.tv_log).getVisibility());
    }

    private static int rows(ListView list) {
        // The header and footer views added to a ListView are counted by its adapter. For example,
        // an adapter count of 5 with one header and one footer gives 3 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static List<JsonObject> feedbacks() {
        // Read fresh from the store on each call, so repeated calls see new feedback.
        return LocalServers.kan().store.list("feedbacks");
    }

    /**
     * The blacklist opened from the privacy page lists the users one blocked; its add button lists the
     * users one follows that are not blocked yet, and the one picked there and confirmed is blocked.
     */
    @Test
    public void blacklistListsTheBlockedUsers() {
        String me = KanSession.signIn("13600002207").get("userId").getAsString();
        // ann starts out blocked; bob is followed but not blocked, so only bob should be offered
        // by the add page.
        String ann = KanSession.other("13600002208").get("userId").getAsString();
        String bob = KanSession.other("13600002210").get("userId").getAsString();
        LocalServers.kan().store.follow(me, bob, true);
        LocalServers.kan().store.add("privacyLists", localserver.Envelope.obj("owner", me, "list", "b_list", "userId", ann,
                "timeId", LocalServers.kan().store.nextScore()));
        ShadowChoreographer.setPaused(true);
        SecuritySetActivity page = Robolectric.buildActivity(SecuritySetActivity.class,
                new Intent(AppBFlow.app(), SecuritySetActivity.class)).setup().get();
        // The blacklist row is clicked through its label text, and follow then builds the page it
        // opened.
        AppBFlow.clickText(page.findViewById(R.id.v_black_user), page.getString(R.string.black_user));
        SetBlackUserActivity list = (SetBlackUserActivity) AppBFlow.follow(page);
        // The name the store gives ann has to appear once the blacklist has loaded.
        AppBFlow.await(() -> AppBFlow.visibleTexts(list.getWindow().getDecorView()).contains("user2208"));

        list.findViewById(R.id.imgView_check_black_btn_add).performClick();
        // The add button starts the picker for a result; the captured intent is built into a live
        // picker.
        CheckBlackUserActivity pick = (CheckBlackUserActivity) AppBFlow.open(
                AppBFlow.nextStartedForResult(list, CheckBlackUserActivity.class).intent);
        ListView rows = ((PullToRefreshListView) pick.findViewById(R.id.black_user_rel_list)).getRefreshableView();
        AppBFlow.await(() -> AppBFlow.rowTexts(rows).contains("user2210"));
        // ann is left out because she is already blocked, even if other conditions would list her.
        assertFalse(AppBFlow.rowTexts(rows).contains("user2208"));
        // me follows only bob here, so the first data row, just past the headers, is bob's.
        View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
        row.findViewById(R.id.ctv_check).performClick();
        pick.findViewById(R.id.tv_commit_bottom).performClick();
        // Committing shows a confirm dialog; its button with the confirm text is clicked.
        AppBFlow.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), pick.getString(R.string.dialog_black_right));
        // The picker finishes once the block has been saved.
        AppBFlow.await(pick::isFinishing);
        assertTrue(LocalServers.kan().store.list("privacyLists").stream().anyMatch(r -> me.equals(r.get("owner").getAsString())
                && "b_list".equals(r.get("list").getAsString()) && bob.equals(r.get("userId").getAsString())));
        // Removes every row owned by me, so that tests counting the whole privacyLists collection
        // are not affected by this test's rows.
        LocalServers.kan().store.removeIf("privacyLists", r -> me.equals(r.get("owner").getAsString()));
    }

    /** Two users taken off the blacklist from its menu before either reply comes: each reply removes its own row, so both leave the list. */
    @Test
    public void twoDeletesInFlightBothLeaveTheBlacklist() {
        String me = KanSession.signIn("13600002211").get("userId").getAsString();
        for (String phone : new String[] {"13600002212", "13600002213"}) {
            // Two users are seeded as blocked by me before the blacklist page loads.
            LocalServers.kan().store.add("privacyLists", localserver.Envelope.obj("owner", me, "list", "b_list",
                    "userId", KanSession.other(phone).get("userId").getAsString(), "timeId", LocalServers.kan().store.nextScore()));
        }
        ShadowChoreographer.setPaused(true);
        SecuritySetActivity page = Robolectric.buildActivity(SecuritySetActivity.class,
                new Intent(AppBFlow.app(), SecuritySetActivity.class)).setup().get();
        AppBFlow.clickText(page.findViewById(R.id.v_black_user), page.getString(R.string.black_user));
        SetBlackUserActivity black = (SetBlackUserActivity) AppBFlow.follow(page);
        ListView list = ((PullToRefreshListView) black.findViewById(R.id.black_user_rel_list)).getRefreshableView();
        // Both names have to be shown before their rows can be found among the list's children.
        AppBFlow.await(() -> AppBFlow.visibleTexts(list).containsAll(java.util.Arrays.asList("user2212", "user2213")));

        // The main looper is not run between the two deletes, so both requests go out before either reply is handled.
        for (String name : new String[] {"user2212", "user2213"}) {
            int i = 0;
            // getChildAt indexes the views on screen, so the loop looks for the child whose texts
            // contain the name.
            while (!AppBFlow.visibleTexts(list.getChildAt(i)).contains(name)) {
                i++;
            }
            // A long click opens a popup menu; the entry with the given text is clicked in the
            // latest popup window.
            list.getChildAt(i).performLongClick();
            AppBFlow.clickText(org.robolectric.Shadows.shadowOf(AppBFlow.app()).getLatestPopupWindow().getContentView(), "删除");
        }
        // Each reply removes its own row, so the count falls from 2 to 0; waiting for "fewer than
        // 2" ends on the first drop, and the checks below require both.
        AppBFlow.await(() -> rows(list) < 2);
        // No row owned by me remains, so both server deletes were carried out.
        assertTrue(LocalServers.kan().store.list("privacyLists").stream().noneMatch(r -> me.equals(r.get("owner").getAsString())));
        assertEquals(0, rows(list));
        assertEquals(black.findViewById(R.id.layout_empty_view), list.getEmptyView());
    }

    /** The push settings page opens with its title; the chat pushes turned off there are off when it opens again. */
    @Test
    public void pushSettingsOpen() {
        KanSession.signIn("13600002209");
        ShadowChoreographer.setPaused(true);
        PushSettingActivity page = Robolectric.buildActivity(PushSettingActivity.class,
                new Intent(AppBFlow.app(), PushSettingActivity.class)).setup().get();
        // The page's title text shows once the page has loaded.
        AppBFlow.await(() -> AppBFlow.visibleTexts(page.getWindow().getDecorView()).contains("狐友推送设置"));
        ListView rows = page.findViewById(R.id.listView);
        // Clicking the first item turns that push off; the click passes no view.
        rows.performItemClick(null, 0, 0);
        // A second instance reads the saved state.
        PushSettingActivity again = Robolectric.buildActivity(PushSettingActivity.class,
                new Intent(AppBFlow.app(), PushSettingActivity.class)).setup().get();
        ListView shown = again.findViewById(R.id.listView);
        // Item 0 of the new page's adapter has to show as closed.
        AppBFlow.await(() -> !((com.sohu.kan.controllers.adapter.PushSettingAdapter) shown.getAdapter()).getItem(0).open);
    }
}
