/*
 * Checks the circle member page for different viewers and its removal flows, all against the local
 * servers. Before each test a Hiking circle is built with a master, one admin and one ordinary
 * member, plus a separate Chess circle. openMembers signs in by mobile, opens the circle page,
 * taps the member count and waits until the adapter holds three rows; rows then reads the user
 * names from the adapter's data. The removal tests drive the row menu or the selection mode,
 * confirm the dialog and then check both the store's arrays and the rows.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.JsonPrimitive;

import hy.sohu.com.app.circle.view.CircleManagerHomeActivity;
import hy.sohu.com.app.circle.view.circletogether.CircleMemberActivity;
import hy.sohu.com.app.user.bean.UserDataBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import hy.sohu.com.ui_lib.dialog.commondialog.NormalTitleBgDialog;
import localserver.Envelope;

/**
 * Tapping the member count on a circle's page opens its member list: the master and the
 * admins for everyone, the ordinary members only for the circle's managers.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleMemberTest {
    private String hiking;

    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }


    @Before
    public void circle() {
        // The servers outlive each test, so the circles of earlier tests are cleared before new
        // ones are built.
        CircleFlow.noCircles();
        String master = CircleFlow.userId("13500000921");
        String admin = CircleFlow.userId("13500000922");
        hiking = CircleFlow.addCircle("Hiking", master, admin, CircleFlow.userId("13500000923"));
        // The admin becomes one only through this array; addCircle here just lists the members.
        CircleFlow.circle(hiking).getAsJsonArray("admins").add(admin);
        // A second circle whose member must never appear on Hiking's page.
        CircleFlow.addCircle("Chess", CircleFlow.userId("13500000924"));
    }

    /** The names of the member page's rows, "" for the placeholder row of hidden members. */
    private List<String> memberRows(String mobile) {
        return rows(openMembers(mobile));
    }

    private CircleMemberActivity openMembers(String mobile) {
        Activity page = CircleJoinTest.openCirclePage(mobile, hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        page.findViewById(R.id.ctl_menmber).performClick();
        CircleMemberActivity members = AppAFlow.followTo(page, CircleMemberActivity.class);
        // The master's name is the first row for every viewer, so its appearance shows that
        // loading has begun.
        CircleFlow.awaitText(members.getWindow().getDecorView(), "user0921");
        // Three rows for both viewers: the master and admin, and then the member itself or a
        // placeholder that stands for the hidden members.
        AppAFlow.await(() -> members.adapter.getDatas().size() == 3);
        return members;
    }

    private static List<String> rows(CircleMemberActivity members) {
        List<String> rows = new ArrayList<>();
        // The adapter's data is read rather than the views, so rows that are scrolled off screen
        // still count.
        for (Object row : members.adapter.getDatas()) {
            rows.add(((UserDataBean) row).getUser_name());
        }
        return rows;
    }

    @Test
    public void memberSeesMasterAndAdmins() {
        // An ordinary member sees the placeholder row, whose name is empty, in place of the
        // members.
        assertEquals(Arrays.asList("user0921", "user0922", ""), memberRows("13500000923"));
    }

    @Test
    public void masterSeesEveryMember() {
        assertEquals(Arrays.asList("user0921", "user0922", "user0923"), memberRows("13500000921"));
    }

    /** An admin who lost the right meanwhile removes a member: the server refuses, and the row stays. */
    @Test
    public void refusedRemovalKeepsTheRow() {
        CircleMemberActivity members = openMembers("13500000922");
        // The rights are taken away only after the page has loaded as an admin, so the page still
        // offers removal while the server no longer counts the user as an admin.
        CircleFlow.circle(hiking).getAsJsonArray("admins").remove(0);
        View page = members.getWindow().getDecorView();
        // The member's row is last and has to be drawn before its more button can be clicked.
        CircleBanTest.scrollToEnd(page);
        CircleFlow.awaitText(page, "user0923");
        CircleFlow.clickInItem(page, "user0923", R.id.btn_more);
        PopupWindow[] menu = new PopupWindow[1];
        AppAFlow.await(() -> (menu[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        AppAFlow.clickText(menu[0].getContentView(), members.getString(R.string.circle_remove_member));
        NormalTitleBgDialog confirm = AppAFlow.dialog(members, NormalTitleBgDialog.class);
        CircleFlow.clickItem(AppAFlow.root(confirm.getDialog()), members.getString(R.string.ok));
        // A refusal changes nothing that could be polled for, so the test simply waits one and a
        // half seconds before checking that nothing was removed.
        long until = System.currentTimeMillis() + 1500;
        AppAFlow.await(() -> System.currentTimeMillis() > until);
        // The row stays although the removal was confirmed.
        assertEquals(Arrays.asList("user0921", "user0922", "user0923"), rows(members));
        // The server's members array still holds the user, so the refusal came from the server and
        // not only from the page.
        assertTrue(CircleFlow.circle(hiking).getAsJsonArray("members").toString().contains(CircleFlow.userId("13500000923")));
    }

    /** The master picks "remove admin" on an admin's row: the dialog asks to confirm the removal, which then happens. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void masterRemovingAnAdminIsAskedToConfirmTheRemoval() {
        CircleMemberActivity members = openMembers("13500000921");
        View page = members.getWindow().getDecorView();
        CircleFlow.awaitText(page, "user0922");
        CircleFlow.clickInItem(page, "user0922", R.id.btn_more);
        PopupWindow[] menu = new PopupWindow[1];
        AppAFlow.await(() -> (menu[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        AppAFlow.clickText(menu[0].getContentView(), members.getString(R.string.circle_member_remove_admin));
        NormalTitleBgDialog confirm = AppAFlow.dialog(members, NormalTitleBgDialog.class);
        View dialog = AppAFlow.root(confirm.getDialog());
        // The text the dialog was given (this untitled dialog draws no body view for it).
        assertEquals(members.getString(R.string.circle_member_remove_admin_dialog),
                String.valueOf(confirm.getArguments().getCharSequence("KEY_CONTENT_TEXT")));
        CircleFlow.clickItem(dialog, members.getString(R.string.ok));
        // Confirming empties the store's admins array, which held only the admin added in set-up.
        AppAFlow.await(() -> CircleFlow.circle(hiking).getAsJsonArray("admins").size() == 0);
    }

    /**
     * The member management page (administration page, "成员管理"): the right button starts the selection, a tapped
     * member is selected, and the button then removes the selected members once confirmed.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void masterRemovesTheSelectedMembers() {
        // Adds a quick function to the store under the id MEMBER_LIST, so that the manager home
        // lists "成员管理".
        CircleFlow.store().add("circleFuncs", Envelope.obj("id", "MEMBER_LIST", "content", "成员管理"));
        Activity circle = CircleJoinTest.openCirclePage("13500000921", hiking);
        CircleFlow.awaitText(circle.getWindow().getDecorView(), "Hiking");
        // For the master this button leads to the circle's manager home, as the followTo that
        // follows expects.
        circle.findViewById(R.id.btn_circle_together_join).performClick();
        CircleManagerHomeActivity manager = AppAFlow.followTo(circle, CircleManagerHomeActivity.class);
        CircleFlow.awaitText(manager.findViewById(R.id.view_quick_func), "成员管理");
        CircleFlow.clickItem(manager.findViewById(R.id.view_quick_func), "成员管理");
        CircleMemberActivity members = AppAFlow.followTo(manager, CircleMemberActivity.class);
        View page = members.getWindow().getDecorView();
        CircleFlow.awaitText(page, "user0923");
        // The first press of the right button switches the page into selection mode.
        members.mHyNavigation.getRightNormalButton().performClick();
        // The rows take taps for selecting once they are drawn again for it.
        AppAFlow.await(() -> {
            CircleBanTest.scrollToEnd(page);
            View row = AppAFlow.findText(page, "user0923");
            // Selection mode redraws the rows; a row takes taps only once its holder view has a
            // click listener, so the test scrolls and polls until it does.
            return row != null && CircleFlow.listItem(page, "user0923").findViewById(R.id.hy_holderview).hasOnClickListeners();
        });
        CircleFlow.listItem(page, "user0923").findViewById(R.id.hy_holderview).performClick();
        // Exactly one user is selected after one tap on one row.
        assertEquals(1, members.adapter.getSelectedUsers().size());
        MiscFlow.settleTaps();
        // The same button, pressed again while a user is selected, asks to remove the selection.
        members.mHyNavigation.getRightNormalButton().performClick();
        NormalTitleBgDialog confirm = AppAFlow.dialog(members, NormalTitleBgDialog.class);
        CircleFlow.clickItem(AppAFlow.root(confirm.getDialog()), members.getString(R.string.ok));
        AppAFlow.await(() -> !CircleFlow.circle(hiking).getAsJsonArray("members").contains(new JsonPrimitive(CircleFlow.userId("13500000923"))));
        // The page drops the row too, leaving the master and the admin in that order.
        AppAFlow.await(() -> rows(members).equals(Arrays.asList("user0921", "user0922")));
    }
}
