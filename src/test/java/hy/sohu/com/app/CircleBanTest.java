package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sohu.generate.CircleAdminRequestListActivityLauncher;

import hy.sohu.com.app.circle.view.CircleAdminRequestListActivity;
import hy.sohu.com.app.circle.view.CircleBanActivity;
import hy.sohu.com.app.circle.view.circletogether.CircleMemberActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.Envelope;

/**
 * A15: the master bans a member from the circle's member page: the member's menu opens the ban
 * page with the server's durations and reasons; submitting without a reason is refused, with a
 * duration and a reason picked the server keeps the ban.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleBanTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void masterBansAMember() {
        CircleFlow.noCircles();
        String master = CircleFlow.userId("13500000951");
        String member = CircleFlow.userId("13500000952");
        String hiking = CircleFlow.addCircle("Hiking", master, member);
        Activity page = CircleJoinTest.openCirclePage("13500000951", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        page.findViewById(R.id.ctl_menmber).performClick();
        CircleMemberActivity members = AppAFlow.followTo(page, CircleMemberActivity.class);
        View memberPage = members.getWindow().getDecorView();
        CircleFlow.awaitText(memberPage, "user0951");
        AppAFlow.await(() -> members.adapter.getDatas().size() == 2);
        scrollToEnd(memberPage);
        CircleFlow.awaitText(memberPage, "user0952");
        CircleFlow.clickInItem(memberPage, "user0952", R.id.btn_more);
        PopupWindow[] menu = new PopupWindow[1];
        AppAFlow.await(() -> (menu[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        AppAFlow.clickText(menu[0].getContentView(), members.getString(R.string.circle_ban));
        CircleBanActivity ban = AppAFlow.followTo(members, CircleBanActivity.class);
        View banPage = ban.getWindow().getDecorView();
        CircleFlow.awaitText(banPage, "7 days");

        ban.findViewById(R.id.btn_submit).performClick();
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains(ban.getString(R.string.circle_ban_choose_reason)));
        assertFalse(CircleFlow.circle(hiking).has("bans"));

        CircleFlow.clickItem(banPage, "7 days");
        scrollToEnd(banPage);
        CircleFlow.awaitText(banPage, ban.getString(R.string.circle_ban_reason));
        CircleFlow.clickItem(banPage, ban.getString(R.string.circle_ban_reason));
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), "abuse");
        ban.findViewById(R.id.btn_submit).performClick();
        AppAFlow.await(ban::isFinishing);
        assertEquals(1, CircleFlow.circle(hiking).getAsJsonArray("bans").size());
        JsonObject kept = CircleFlow.circle(hiking).getAsJsonArray("bans").get(0).getAsJsonObject();
        assertEquals(member, kept.get("userId").getAsString());
        assertEquals(7, kept.get("days").getAsInt());
        assertEquals("abuse", kept.get("reason").getAsString());
    }

    /** The master ignores one of two admin applications: it is closed and only its row leaves the page. */
    @Test
    public void masterIgnoresAnAdminApplication() {
        CircleFlow.noCircles();
        String master = CircleFlow.userId("13500000953");
        String first = CircleFlow.userId("13500000954");
        String second = CircleFlow.userId("13500000955");
        String hiking = CircleFlow.addCircle("Hiking", master, first, second);
        JsonArray requests = new JsonArray();
        requests.add(Envelope.obj("requestId", "r1", "userId", first, "reason", "I post daily"));
        requests.add(Envelope.obj("requestId", "r2", "userId", second, "reason", "I know the trails"));
        CircleFlow.circle(hiking).add("adminRequests", requests);
        AppAFlow.loggedIn("13500000953", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        new CircleAdminRequestListActivityLauncher.Builder().setCircleId(hiking).lunch(main);
        CircleAdminRequestListActivity page = AppAFlow.followTo(main, CircleAdminRequestListActivity.class);
        View root = page.getWindow().getDecorView();
        CircleFlow.awaitText(root, "user0955");

        CircleFlow.clickInItem(root, "user0954", R.id.btn_ignore);
        AppAFlow.await(() -> requests.size() == 1);
        AppAFlow.await(() -> AppAFlow.findText(root, "user0954") == null);
        CircleFlow.awaitText(root, "user0955");
        assertEquals(0, CircleFlow.circle(hiking).getAsJsonArray("admins").size());
    }

    /** Scrolls the page's list to its last row: Robolectric lays out only the rows on screen. */
    static void scrollToEnd(View page) {
        RecyclerView list = list(page);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
