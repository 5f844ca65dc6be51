/*
 * Drives the circle member search end to end against the local servers: each test builds circles
 * in the store, opens the circle page as a signed-in mobile, taps through to the member page and
 * then to the search page by focusing its search bar. The results helper types a query, fires the
 * search and reads the names straight from the search fragment's adapter, so a test can compare
 * them to an expected list. The second test also plants an apply record in the circle and checks
 * that the row menu's cancel item removes it on the server.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;

import hy.sohu.com.app.circle.view.circletogether.CircleMemberActivity;
import hy.sohu.com.app.search.circle_member.CircleMemberSearchActivity;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.ui_lib.search.HySearchBar;

import java.util.ArrayList;
import java.util.List;

import localserver.Envelope;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import unnamed.ListFragment;

/**
 * The member page's search box opens the circle's member search; a name query lists the
 * circle's master, admins and members whose names hold it (not another circle's), a query that
 * matches no one lists nothing; a row's menu offers the master to cancel an agreed identity.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleMemberSearchTest {
    @BeforeClass
    public static void servers() throws Exception {
        // The servers are started once for the class and shared by both tests, so each test first
        // clears the circles with noCircles.
        AppAFlow.startServers();
    }

    @Test
    public void searchesTheCirclesMembersByName() {
        CircleFlow.noCircles();
        String master = CircleFlow.userId("13500000931");
        String admin = CircleFlow.userId("13500000932");
        // user0941 is in Hiking too, yet must not match "093", and the Chess circle's user0934
        // shows that other circles' members are left out.
        String hiking = CircleFlow.addCircle("Hiking", master, admin, CircleFlow.userId("13500000933"),
                CircleFlow.userId("13500000941"));
        CircleFlow.circle(hiking).getAsJsonArray("admins").add(admin);
        CircleFlow.addCircle("Chess", CircleFlow.userId("13500000934"));
        Activity page = CircleJoinTest.openCirclePage("13500000931", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        // The member-count view opens the member page; the search page is only reached through
        // that page's search bar.
        page.findViewById(R.id.ctl_menmber).performClick();
        CircleMemberActivity members = AppAFlow.followTo(page, CircleMemberActivity.class);
        CircleFlow.awaitText(members.getWindow().getDecorView(), "user0931");

        ((HySearchBar) members.findViewById(R.id.search_view)).requestInputFocus();
        CircleMemberSearchActivity search = AppAFlow.followTo(members, CircleMemberSearchActivity.class);
        assertEquals(List.of(), results(search, "nobody"));
        // Rows come in the order master, admin, member: "093" holds for user0931, user0932 and
        // user0933, while user0941 lacks it and user0934 belongs to Chess.
        assertEquals(List.of("user0931", "user0932", "user0933"), results(search, "093"));
    }

    /** The master cancels a member's agreed identity from the member's row on the search page. */
    @Test
    public void masterCancelsAnAgreedIdentityFoundBySearch() {
        CircleFlow.noCircles();
        String master = CircleFlow.userId("13500000974");
        String member = CircleFlow.userId("13500000975");
        String hiking = CircleFlow.addCircle("Hiking", master, member);
        JsonArray applies = new JsonArray();
        // A single apply record for the member, added to the circle's secretApplies; the cancel
        // below must empty this same array.
        applies.add(Envelope.obj("userId", member, "status", 2, "time", CircleFlow.store().nextScore()));
        CircleFlow.circle(hiking).add("secretApplies", applies);
        Activity page = CircleJoinTest.openCirclePage("13500000974", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        page.findViewById(R.id.ctl_menmber).performClick();
        CircleMemberActivity members = AppAFlow.followTo(page, CircleMemberActivity.class);
        CircleFlow.awaitText(members.getWindow().getDecorView(), "user0974");
        ((HySearchBar) members.findViewById(R.id.search_view)).requestInputFocus();
        CircleMemberSearchActivity search = AppAFlow.followTo(members, CircleMemberSearchActivity.class);
        assertEquals(List.of("user0975"), results(search, "0975"));
        CircleFlow.clickInItem(search.getWindow().getDecorView(), "user0975", R.id.btn_more);
        PopupWindow[] menu = new PopupWindow[1];
        // A one-slot array lets the lambda hand the popup out, since a captured local must be
        // effectively final.
        AppAFlow.await(() -> (menu[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null);
        AppAFlow.clickText(menu[0].getContentView(), search.getString(R.string.circle_cancel_secret_identity));
        // The store's array is polled directly, so this passes only once the server has removed
        // the record.
        AppAFlow.await(() -> applies.size() == 0);
        // The app's own answer (its toast), so that it does not run into the next test's set-up.
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView())
                .contains(search.getString(R.string.circle_cancel_secret_identity_success)));
    }

    /** The names the search lists for the query. */
    private static List<String> results(CircleMemberSearchActivity search, String query) {
        HySearchBar bar = search.findViewById(R.id.search_bar);
        bar.setSearchText(query);
        bar.performSearch();
        // The search fragment is looked up by its tag right after the search is fired; the loop
        // below waits for its adapter to fill.
        ListFragment<?, ?> list = (ListFragment<?, ?>) search.getSupportFragmentManager().findFragmentByTag("search_fragment");
        List<String> names = new ArrayList<>();
        AppAFlow.await(() -> {
            // The names are rebuilt on every poll, so repeated passes do not pile up duplicates.
            names.clear();
            // The adapter can still be null before the first result arrives; that pass then counts
            // as neither a match nor an empty answer.
            if (list.getMAdapter() != null) {
                for (Object row : list.getMAdapter().getDatas()) {
                    names.add(((UserDataBean) row).getUser_name());
                }
            }
            // No match: the list shows its empty state (status -2).
            return !names.isEmpty() || list.getHyBlankPage().isShown() && list.getHyBlankPage().getStatus() == -2;
        });
        return names;
    }
}
