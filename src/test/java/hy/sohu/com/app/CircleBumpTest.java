/*
 * Robolectric tests that seed the local servers' store with a circle, its stand-by accounts and
 * feeds, then drive the app page by page as the circle's master would. After each UI step the
 * tests assert against the store or the shown views. Both tests reach the fill-content page
 * through openFillContent. Each test adds a CIRCLE_BUMP entry to the shared circleFuncs list
 * before any page opens and removes it in a finally block, so the entry does not outlive the test
 * even when an assertion fails.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import androidx.viewpager.widget.ViewPager;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.view.CircleManagerHomeActivity;
import hy.sohu.com.app.circle.view.FillContentFeedTabFragment;
import hy.sohu.com.app.circle.view.FillContentTabActivity;
import hy.sohu.com.app.circle.view.SwitchBumpUserActivity;
import hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews.TimeLineCommentView;
import hy.sohu.com.app.profile.view.PublicEditContentActivity;
import hy.sohu.com.app.profilesettings.view.ProfileSettingActivity;
import hy.sohu.com.ui_lib.dialog.commondialog.NormalTitleBgDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.Envelope;

/**
 * A circle's master fills the circle with a stand-by account (bump user): starts the service on the
 * administration page's "fill content", renames the account, comments on a member's post as it, and deletes the
 * comment from the content tab.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleBumpTest {
    @BeforeClass
    public static void servers() throws Exception {
        // Servers start once for the class; every test after this reuses them and their store.
        AppAFlow.startServers();
    }

    @Before
    public void noCircles() {
        // Circles are cleared before each test, so the circle and feeds one test adds never appear
        // in the next.
        CircleFlow.noCircles();
    }

    /** The fill-content page of the circle, opened by its master from the administration page's functions. */
    private static FillContentTabActivity openFillContent(String mobile, String circleId) {
        Activity page = CircleJoinTest.openCirclePage(mobile, circleId);
        // Waits for the circle's name before clicking; both tests name their circle "Hiking",
        // which this helper relies on.
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        page.findViewById(R.id.btn_circle_together_join).performClick();
        CircleManagerHomeActivity manager = AppAFlow.followTo(page, CircleManagerHomeActivity.class);
        // The quick-function list fills in asynchronously and its label comes from the circleFuncs
        // entry each test adds, so the click waits until that label is shown.
        CircleFlow.awaitText(manager.findViewById(R.id.view_quick_func), "填充内容");
        CircleFlow.clickItem(manager.findViewById(R.id.view_quick_func), "填充内容");
        return AppAFlow.followTo(manager, FillContentTabActivity.class);
    }

    /** The content tab's 动态 list holds the posts of the master's stand-by accounts in the circle, not the members' posts. */
    @Test
    public void contentTabListsTheAccountsPosts() {
        String master = CircleFlow.userId("13500006711");
        String member = CircleFlow.userId("13500006712");
        String account = CircleFlow.userId("13500006713");
        String hiking = CircleFlow.addCircle("Hiking", master, member);
        JsonArray accounts = new JsonArray();
        // The account is tied to the master through managerId; this test only needs a single
        // account, so a fixed createTimeId is enough.
        accounts.add(Envelope.obj("userId", account, "managerId", master, "createTimeId", 1, "status", 1, "renewEnabled", true));
        CircleFlow.circle(hiking).add("bumpUsers", accounts);
        CircleFlow.circle(hiking).add("circleBump", Envelope.obj("status", 1, "banDesc", ""));
        // One post by the account and one by an ordinary member, so the list check below can tell
        // whose posts are included.
        CircleFlow.addFeed(hiking, account, "Ridge walk on Saturday");
        CircleFlow.addFeed(hiking, member, "Trail map for Sunday");
        CircleFlow.store().add("circleFuncs", Envelope.obj("id", "CIRCLE_BUMP", "content", "填充内容"));
        try {
            FillContentTabActivity fill = openFillContent("13500006711", hiking);
            ((ViewPager) fill.findViewById(R.id.viewPager)).setCurrentItem(1);
            FillContentFeedTabFragment content = CircleFlow.fragment(fill, FillContentFeedTabFragment.class);
            // The tab's inner feed fragment and its view are created later than the tab itself, so
            // both are awaited before any text lookup.
            AppAFlow.await(() -> content.feedFragment != null && content.feedFragment.getView() != null);
            CircleFlow.awaitText(content.feedFragment.getView(), "Ridge walk on Saturday");
            // Checked only after the account's post has appeared, so the list has loaded and the
            // missing member post is a real absence, not a page still loading.
            assertNull(AppAFlow.findText(content.feedFragment.getView(), "Trail map for Sunday"));
        } finally {
            // Removes only the CIRCLE_BUMP entry and leaves any other circleFuncs entries in
            // place.
            CircleFlow.store().removeIf("circleFuncs", func -> func.get("id").getAsString().equals("CIRCLE_BUMP"));
        }
    }

    @Test
    public void masterCommentsAsAStandByAccount() {
        String master = CircleFlow.userId("13500006701");
        String member = CircleFlow.userId("13500006702");
        String account = CircleFlow.userId("13500006703");
        String hiking = CircleFlow.addCircle("Hiking", master, member);
        JsonArray accounts = new JsonArray();
        // nextScore supplies the createTimeId here instead of a fixed value.
        accounts.add(Envelope.obj("userId", account, "managerId", master, "createTimeId", CircleFlow.store().nextScore(),
                "status", 1, "renewEnabled", true));
        CircleFlow.circle(hiking).add("bumpUsers", accounts);
        // The feed id is kept to look up this post's comment records later.
        String feedId = CircleFlow.addFeed(hiking, member, "Trail map for Sunday").get("feedId").getAsString();
        CircleFlow.store().add("circleFuncs", Envelope.obj("id", "CIRCLE_BUMP", "content", "填充内容"));
        try {
            FillContentTabActivity fill = openFillContent("13500006701", hiking);
            View tabs = fill.getWindow().getDecorView();
            // The start button is awaited until it is shown, not merely present, before being
            // clicked.
            AppAFlow.await(() -> fill.findViewById(R.id.btn_start) != null && fill.findViewById(R.id.btn_start).isShown());
            fill.findViewById(R.id.btn_start).performClick();
            CircleFlow.awaitText(tabs, "user6703");
            MiscFlow.settleTaps();
            // The edit button inside the account's row opens that account's profile settings.
            CircleFlow.clickInItem(tabs, "user6703", R.id.btn_edit);
            ProfileSettingActivity profile = AppAFlow.followTo(fill, ProfileSettingActivity.class);
            CircleFlow.awaitText(profile.getWindow().getDecorView(), "user6703");
            MiscFlow.tapRow(profile, "用户名");
            PublicEditContentActivity name = AppAFlow.followTo(profile, PublicEditContentActivity.class);
            ((EditText) name.findViewById(R.id.et_input)).setText("Trail_Ranger");
            name.findViewById(R.id.navRightNormalButton).performClick();
            // Waits until the store holds the new name, then until the edit page closes, so pages
            // opened later read the renamed account.
            AppAFlow.await(() -> "Trail_Ranger".equals(CircleFlow.userName(account)));
            AppAFlow.await(name::isFinishing);

            // On the circle's feed, opened again, the comment panel offers the switch to the account; the comment is the
            // account's.
            Activity circle = CircleJoinTest.openCirclePage("13500006701", hiking);
            // The member's post must be listed before its comment button can be clicked.
            CircleFlow.awaitText(circle.getWindow().getDecorView(), "Trail map for Sunday");
            MiscFlow.settleTaps();
            CircleFlow.clickInItem(circle.getWindow().getDecorView(), "Trail map for Sunday", R.id.ll_comment);
            Activity panel = AppAFlow.follow(circle);
            // The switch-user icon is clicked only once the comment panel shows it.
            AppAFlow.await(() -> panel.findViewById(R.id.iv_switch_user) != null && panel.findViewById(R.id.iv_switch_user).isShown());
            MiscFlow.settleTaps();
            panel.findViewById(R.id.iv_switch_user).performClick();
            SwitchBumpUserActivity switcher = AppAFlow.followTo(panel, SwitchBumpUserActivity.class);
            // The account is picked by its new name, which also shows the switcher reads the
            // renamed profile.
            MiscFlow.tapRow(switcher, "Trail_Ranger");
            AppAFlow.await(switcher::isFinishing);
            ((EditText) panel.findViewById(R.id.at_face_edit_text)).setText("see you at the trailhead");
            MiscFlow.settleTaps();
            panel.findViewById(R.id.btn_send).performClick();
            // This test creates just one comment on the feed, so once the records list is
            // non-empty, element 0 is that comment.
            AppAFlow.await(() -> !FeedsFlow.records("comments", "feedId", feedId).isEmpty());
            JsonObject comment = FeedsFlow.records("comments", "feedId", feedId).get(0);
            // The record's userId is the account's, not the master's.
            assertEquals(account, comment.get("userId").getAsString());

            // Another member sees it under the account's name.
            MainActivity other = MiscFlow.signedIn("13500006702");
            ActivityModel.toFeedDetailActivity(other, feedId, feedId, 0);
            View detail = AppAFlow.follow(other).getWindow().getDecorView();
            // The label is awaited and then clicked to open the TimeLineCommentView whose adapter
            // is read below.
            AppAFlow.await(() -> AppAFlow.findText(detail, "Feed detail comment 1") != null);
            AppAFlow.clickText(detail, "Feed detail comment 1");
            TimeLineCommentView shown = FeedsFlow.find(detail, TimeLineCommentView.class);
            AppAFlow.await(() -> !shown.mAdapter.getDatas().isEmpty());
            // The commenter is shown under the account's new name.
            assertEquals("Trail_Ranger", shown.mAdapter.getDatas().get(0).userName);

            // The master deletes it from the content tab's comment list.
            FillContentTabActivity again = openFillContent("13500006701", hiking);
            ((ViewPager) again.findViewById(R.id.viewPager)).setCurrentItem(1);
            FillContentFeedTabFragment content = CircleFlow.fragment(again, FillContentFeedTabFragment.class);
            // Tab 1 of the content tab's own tab layout is the comment list; the tab is awaited
            // because the layout fills in later.
            AppAFlow.await(() -> content.tabLayout != null && content.tabLayout.getTabAt(1) != null);
            content.tabLayout.getTabAt(1).performClick();
            View comments = content.commentFragment.getView();
            CircleFlow.awaitText(comments, "see you at the trailhead");
            // The row shows both the comment text and the account's name.
            CircleFlow.awaitText(comments, "Trail_Ranger");
            MiscFlow.settleTaps();
            CircleFlow.clickInItem(comments, "see you at the trailhead", R.id.delete);
            // Deleting goes through a confirmation dialog; the click targets the matching item
            // inside that dialog's root view.
            CircleFlow.clickItem(AppAFlow.root(AppAFlow.dialog(again, NormalTitleBgDialog.class).getDialog()), "删除");
            // The store record is awaited first, then the row's removal from the shown list.
            AppAFlow.await(() -> FeedsFlow.records("comments", "feedId", feedId).isEmpty());
            AppAFlow.await(() -> AppAFlow.findText(comments, "see you at the trailhead") == null);
        } finally {
            // Same cleanup as the first test, run even if any step above fails.
            CircleFlow.store().removeIf("circleFuncs", func -> func.get("id").getAsString().equals("CIRCLE_BUMP"));
        }
    }
}
