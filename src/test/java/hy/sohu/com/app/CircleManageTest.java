/*
 * Drives the circle administration screens under Robolectric against the local servers. Each test
 * seeds circles, sections, boards, posts, levels, entries or orders straight into the server's
 * store through CircleFlow and signs a user in. It reaches a screen through the circle page's
 * master button, a launcher builder, an ActivityModel route or a sohuhy link, acts on that screen,
 * then checks what the screens show and the store's JSON. Most checks read back the very JsonArray
 * or JsonObject the test added, so they rely on the server changing those objects in place. Shared
 * store lists that a test adds, such as quick functions or course categories, are removed in
 * finally blocks so later tests do not see them.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sohu.generate.BoardManagerActivityLauncher;
import com.sohu.generate.CircleSectionSortActivityLauncher;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.bean.CircleSection;
import hy.sohu.com.app.circle.view.BoardSortActivity;
import hy.sohu.com.app.circle.view.CircleActivityManagerActivity;
import hy.sohu.com.app.circle.view.CircleAddMemberActivity;
import hy.sohu.com.app.circle.view.CircleBusinessDescriptionActivity;
import hy.sohu.com.app.circle.view.CircleBusinessDetailActivity;
import hy.sohu.com.app.circle.view.CircleBusinessListActivity;
import hy.sohu.com.app.circle.view.CircleEntrySortActivity;
import hy.sohu.com.app.circle.view.CircleEpithetActvity;
import hy.sohu.com.app.circle.view.CircleImageEditActivity;
import hy.sohu.com.app.circle.view.CircleLevelActivity;
import hy.sohu.com.app.circle.view.CircleLevelEditActivity;
import hy.sohu.com.app.circle.view.CircleManagerHomeActivity;
import hy.sohu.com.app.circle.view.CircleManagerV2Activity;
import hy.sohu.com.app.circle.view.CircleNameModifyActivity;
import hy.sohu.com.app.circle.view.CircleSectionManagerActivity;
import hy.sohu.com.app.circle.view.CircleSectionSortActivity;
import hy.sohu.com.app.circle.view.DynamicBoardManagerActivity;
import hy.sohu.com.app.circle.view.DynamicSortWayActivity;
import hy.sohu.com.app.circle.view.FillContentTabActivity;
import hy.sohu.com.app.circle.view.JobBoardManagerActivity;
import hy.sohu.com.app.circle.view.MarketBoardManagerActivity;
import hy.sohu.com.app.circle.view.PayTopManagerActivity;
import hy.sohu.com.app.circle.view.RiderManagerActivity;
import hy.sohu.com.app.circle.view.CircleSwitchActivity;
import hy.sohu.com.app.circle.view.circletogether.CircleFeedFragment;
import hy.sohu.com.app.circle.view.circletogether.CircleTopManageActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout;
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.HyHalfPopDialog;
import hy.sohu.com.ui_lib.pickerview.PickerDialog;
import hy.sohu.com.ui_lib.widgets.HyNavigation;
import hy.sohu.com.ui_lib.widgets.HySettingItem;
import hy.sohu.com.ui_lib.widgets.SwitchButton;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import localserver.Envelope;
import unnamed.CancelReasonDialog;
import unnamed.CommonDialog;
import unnamed.CommonDialog2;
import unnamed.FeedShareDialogUtil;
import unnamed.ImageShareDialog;
import unnamed.NamedList;
import unnamed.RxBus;

/**
 * The master's button on the circle's page opens the circle's administration with its overview
 * and the server's quick functions; "circle name" there renames the circle: a name the code's pattern
 * refuses is not sent, a good one is kept by the server and shown on the administration page.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleManageTest {
    /**
     * The servers start once for the whole class; every test talks to the same running instances.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }


    @Before
    public void noCircles() {
        // Each test starts with no circles in the store, so the circles it adds are the only ones
        // the server can list or switch between.
        CircleFlow.noCircles();
    }

    @Test
    public void masterRenamesTheCircle() {
        String master = CircleFlow.userId("13500000941");
        // Hiking is owned by the master and has the second user as a member; Chess is owned by
        // that second user, so the master manages Hiking only.
        String hiking = CircleFlow.addCircle("Hiking", master, CircleFlow.userId("13500000942"));
        CircleFlow.addCircle("Chess", CircleFlow.userId("13500000942"));
        Activity page = CircleJoinTest.openCirclePage("13500000941", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        // For the circle's master the join button is the administration entry, so this tap opens
        // CircleManagerHomeActivity instead of joining.
        page.findViewById(R.id.btn_circle_together_join).performClick();
        CircleManagerHomeActivity manager = AppAFlow.followTo(page, CircleManagerHomeActivity.class);
        CircleFlow.awaitText(manager.findViewById(R.id.view_overview), "Hiking");
        View funcs = manager.findViewById(R.id.view_quick_func);
        // Waiting for 成员管理 makes sure the server's quick functions have loaded before 圈子名 is
        // looked for among them.
        CircleFlow.awaitText(funcs, "成员管理");
        CircleFlow.clickItem(funcs, "圈子名");
        CircleNameModifyActivity edit = AppAFlow.followTo(manager, CircleNameModifyActivity.class);
        EditText input = edit.findViewById(R.id.et_input);
        HyNavigation nav = edit.findViewById(R.id.page_title);
        // The emoji panel is not part of this page: its delete key, bound to no input, must not be there to tap.
        assertFalse(edit.findViewById(R.id.emoji_input).isShown());

        // The exclamation mark falls outside the characters the toast below names as allowed, so
        // the save must be refused in the app.
        input.setText("Hiking Club!");
        // Idling the main looper for a second lets the page react to the typed text before the
        // save button is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(nav.getRightNormalButton().isShown());
        nav.getRightNormalButton().performClick();
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("只能使用中英文、数字、-或_"));
        // The store still holds the old name, so the refused name never reached the server.
        assertEquals("Hiking", CircleFlow.circle(hiking).get("circleName").getAsString());

        // The refused attempt is allowed to settle on the main looper before the valid name is
        // typed and saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Trail-Club uses only letters and a hyphen, all inside the allowed characters, so this
        // save is sent.
        input.setText("Trail-Club");
        nav.getRightNormalButton().performClick();
        // The edit page finishing is the app's answer to a saved name; the store is read only
        // after it.
        AppAFlow.await(edit::isFinishing);
        assertEquals("Trail-Club", CircleFlow.circle(hiking).get("circleName").getAsString());
        CircleFlow.awaitText(manager.findViewById(R.id.view_overview), "Trail-Club");
        // findText returns null, so the overview refreshed to the new name and no view still shows
        // the old one.
        assertTrue(AppAFlow.findText(manager.findViewById(R.id.view_overview), "Hiking") == null);
    }

    /** The manager switches the administration page to another circle they manage, picked from the server's list. */
    @Test
    public void managerSwitchesToAnotherCircle() {
        String master = CircleFlow.userId("13500000944");
        String other = CircleFlow.userId("13500000945");
        // Hiking is the master's own; Chess lists the master as a member and, below, as an admin;
        // Tennis lists the master only as a member.
        String hiking = CircleFlow.addCircle("Hiking", master);
        String chess = CircleFlow.addCircle("Chess", other, master);
        // Adding the master to Chess's admins is what makes Chess a circle the master manages.
        CircleFlow.circle(chess).getAsJsonArray("admins").add(master);
        CircleFlow.addCircle("Tennis", other, master);
        Activity page = CircleJoinTest.openCirclePage("13500000944", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        page.findViewById(R.id.btn_circle_together_join).performClick();
        CircleManagerHomeActivity manager = AppAFlow.followTo(page, CircleManagerHomeActivity.class);
        CircleFlow.awaitText(manager.findViewById(R.id.view_overview), "Hiking");
        manager.findViewById(R.id.ll_home_switch_circle).performClick();
        CircleSwitchActivity switcher = AppAFlow.followTo(manager, CircleSwitchActivity.class);
        View list = switcher.getWindow().getDecorView();
        CircleFlow.awaitText(list, "Chess");
        // Tennis, where the master is only a member, must not be offered in the switcher.
        assertTrue(AppAFlow.findText(list, "Tennis") == null);
        CircleFlow.clickItem(list, "Chess");
        // The pick sends the same manager page to Chess, whose overview now shows that name.
        CircleFlow.awaitText(manager.findViewById(R.id.view_overview), "Chess");
    }

    /**
     * The feed section's board page (as the section manager opens it) lists the section's boards as the circle keeps them;
     * a new order saved on its sort page is kept by the server.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void masterOpensTheFeedSectionsBoards() {
        String master = CircleFlow.userId("13500000946");
        String hiking = CircleFlow.addCircle("Hiking", master);
        // The feed section keeps two boards in this order, Trail reports then Gear talk.
        JsonArray boards = new JsonArray();
        boards.add(Envelope.obj("boardId", "bd1", "boardName", "Trail reports", "anonymous", false, "feature", 0));
        boards.add(Envelope.obj("boardId", "bd2", "boardName", "Gear talk", "anonymous", false, "feature", 0));
        JsonArray kept = new JsonArray();
        kept.add(Envelope.obj("sectionType", 1, "switchStatus", 1, "name", "动态", "boardList", boards));
        // kept is the same array the server reads and writes, so its order after the save shows
        // what the server stored.
        CircleFlow.circle(hiking).add("sections", kept);
        AppAFlow.loggedIn("13500000946", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        // The builder's lunch call opens the feed section's board page directly, the way the
        // section manager does.
        new BoardManagerActivityLauncher.Builder().setCircleId(hiking).setSectionType(1).setCircleName("Hiking")
                .setCircleLogo("").lunch(main, DynamicBoardManagerActivity.class);
        DynamicBoardManagerActivity board = AppAFlow.followTo(main, DynamicBoardManagerActivity.class);
        CircleFlow.awaitText(board.getWindow().getDecorView(), "Trail reports");
        board.openBoardSort();
        BoardSortActivity sort = AppAFlow.followTo(board, BoardSortActivity.class);
        // Moving item 0 to place 1 turns Trail reports, Gear talk into Gear talk, Trail reports.
        sort.onItemMove(0, 1);
        sort.getNavigation().getRightNormalButton().performClick();
        // The sort page closes after the save, so the stored board list is read only then.
        AppAFlow.await(sort::isFinishing);
        // boardList is read from kept's first section, the object the server changed in place.
        JsonArray sorted = kept.get(0).getAsJsonObject().getAsJsonArray("boardList");
        assertEquals("Gear talk", sorted.get(0).getAsJsonObject().get("boardName").getAsString());
    }

    /**
     * The "board required" row under the feed section's boards: a tap makes the server require a board for the
     * circle's posts; the page opened again shows the kept setting, so its tap lifts it.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void masterRequiresABoard() {
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000949"));
        JsonArray boards = new JsonArray();
        boards.add(Envelope.obj("boardId", "bd1", "boardName", "Trails", "anonymous", false, "feature", 0));
        JsonArray kept = new JsonArray();
        kept.add(Envelope.obj("sectionType", 1, "switchStatus", 1, "name", "动态", "boardList", boards));
        CircleFlow.circle(hiking).add("sections", kept);
        MainActivity main = MiscFlow.signedIn("13500000949");
        // Two rounds on freshly opened pages: the first tap must store true, the second false,
        // which shows the page read back the kept setting instead of starting from off each time.
        for (boolean required : new boolean[] {true, false}) {
            new BoardManagerActivityLauncher.Builder().setCircleId(hiking).setSectionType(1).setCircleName("Hiking")
                    .setCircleLogo("").lunch(main, DynamicBoardManagerActivity.class);
            DynamicBoardManagerActivity board = AppAFlow.followTo(main, DynamicBoardManagerActivity.class);
            // The row is found by its string resource, so the test follows the app's own label.
            String row = board.getString(R.string.circle_circle_board_required);
            CircleFlow.awaitText(board.getWindow().getDecorView(), row);
            CircleFlow.clickItem(board.getWindow().getDecorView(), row);
            // The wait needs both the field to exist and to match this round's expected value.
            AppAFlow.await(() -> CircleFlow.circle(hiking).has("circleBoardRequired")
                    && CircleFlow.circle(hiking).get("circleBoardRequired").getAsBoolean() == required);
            // Finishing the page makes the second round open a new page that loads the setting
            // from the server again.
            board.finish();
        }
    }

    /**
     * A board's menu on the board page: the master takes the board offline (the server keeps it offline and the
     * reloaded list says so), then renames it.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void masterTakesABoardOfflineAndRenamesIt() {
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000947"));
        JsonArray boards = new JsonArray();
        boards.add(Envelope.obj("boardId", "bd1", "boardName", "Trails", "anonymous", false, "feature", 0));
        JsonArray kept = new JsonArray();
        kept.add(Envelope.obj("sectionType", 1, "switchStatus", 1, "name", "动态", "boardList", boards));
        CircleFlow.circle(hiking).add("sections", kept);
        MainActivity main = MiscFlow.signedIn("13500000947");
        new BoardManagerActivityLauncher.Builder().setCircleId(hiking).setSectionType(1).setCircleName("Hiking")
                .setCircleLogo("").lunch(main, DynamicBoardManagerActivity.class);
        // The page is the feed section's board page, opened the same way as in the board sort
        // test.
        DynamicBoardManagerActivity board = AppAFlow.followTo(main, DynamicBoardManagerActivity.class);
        View page = board.getWindow().getDecorView();
        CircleFlow.awaitText(page, "Trails");
        MiscFlow.settleTaps();
        CircleFlow.clickInItem(page, "Trails", R.id.iv_edit);
        // The edit icon opens a HyHalfPopDialog menu; the test waits until it is the latest dialog
        // and showing before tapping inside it.
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof HyHalfPopDialog && ShadowDialog.getLatestDialog().isShowing());
        // getOfflineItemText gives the menu entry's label as the board page itself builds it.
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), board.getOfflineItemText());
        // Taking the board offline asks for a confirmation in a CommonDialog2 first.
        CommonDialog2 confirm = AppAFlow.dialog(board, CommonDialog2.class);
        CircleFlow.clickItem(AppAFlow.root(confirm.getDialog()), board.getString(R.string.board_offline_confirm));
        // boards.get(0) is the stored Trails object, so the server's boardStatus change shows on
        // it; the test expects 0 after the board goes offline.
        JsonObject trail = boards.get(0).getAsJsonObject();
        AppAFlow.await(() -> trail.has("boardStatus") && trail.get("boardStatus").getAsInt() == 0);
        // The reloaded list marks the board with the board_offline label.
        CircleFlow.awaitText(page, board.getString(R.string.board_offline));

        MiscFlow.settleTaps();
        CircleFlow.clickInItem(page, "Trails", R.id.iv_edit);
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof HyHalfPopDialog && ShadowDialog.getLatestDialog().isShowing());
        // For a board that is offline the menu offers modify-and-online, which opens the rename
        // view inside the page.
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), board.getString(R.string.circle_modify_and_online));
        EditText name = board.findViewById(R.id.board_View).findViewById(R.id.et_input);
        // The rename field starts with the board's current name before it is changed.
        AppAFlow.await(() -> name.getText().toString().equals("Trails"));
        name.setText("Paths");
        // The confirm button sits inside the board_View rename view, not in a separate dialog.
        board.findViewById(R.id.board_View).findViewById(R.id.btn_board_confirm).performClick();
        // The stored board object is renamed in place, and the list then shows the new name.
        AppAFlow.await(() -> trail.get("boardName").getAsString().equals("Paths"));
        CircleFlow.awaitText(page, "Paths");
    }

    /** A board whose name is longer than the rename field's 6 characters opens its rename with the first 6 of it. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void longBoardNameOpensItsRenameCut() {
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000946"));
        JsonArray boards = new JsonArray();
        // Paper cranes has twelve characters, twice the rename field's six.
        boards.add(Envelope.obj("boardId", "bd1", "boardName", "Paper cranes", "anonymous", false, "feature", 0));
        JsonArray kept = new JsonArray();
        kept.add(Envelope.obj("sectionType", 1, "switchStatus", 1, "name", "动态", "boardList", boards));
        CircleFlow.circle(hiking).add("sections", kept);
        MainActivity main = MiscFlow.signedIn("13500000946");
        new BoardManagerActivityLauncher.Builder().setCircleId(hiking).setSectionType(1).setCircleName("Hiking")
                .setCircleLogo("").lunch(main, DynamicBoardManagerActivity.class);
        DynamicBoardManagerActivity board = AppAFlow.followTo(main, DynamicBoardManagerActivity.class);
        View page = board.getWindow().getDecorView();
        CircleFlow.awaitText(page, "Paper cranes");
        MiscFlow.settleTaps();
        CircleFlow.clickInItem(page, "Paper cranes", R.id.iv_edit);
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof HyHalfPopDialog && ShadowDialog.getLatestDialog().isShowing());
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), board.getRenameItemText());
        EditText name = board.findViewById(R.id.board_View).findViewById(R.id.et_input);
        // The field keeps the first six characters, which are "Paper" and its trailing space.
        AppAFlow.await(() -> name.getText().toString().equals("Paper "));
        // The cursor is placed at the end of the cut text, index 6.
        assertEquals(6, name.getSelectionEnd());
    }

    /** "圈子头像" on the administration page: a picture picked there is uploaded as the circle's logo, and the page closes. */
    @Test
    public void masterChangesTheLogo() throws Exception {
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000948"));
        // openFunc adds CIRCLE_LOGO as a quick function named 圈子头像, opens it as the master and
        // returns the image edit page it leads to.
        CircleImageEditActivity edit = openFunc("13500000948", hiking, "CIRCLE_LOGO", "圈子头像", CircleImageEditActivity.class);
        // With partial media access granted, the upload button goes on to the photo wall instead
        // of asking for permission.
        AppAFlow.grant(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        edit.findViewById(R.id.btn_upload).performClick();
        // The intent started next is the photo wall; its activityId extra is what the page expects
        // back with the pick.
        Intent wall = AppAFlow.nextStarted(edit);
        File logo = new File(edit.getCacheDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            // A real 40 by 40 PNG is written to the page's cache so the upload has a readable
            // file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The album's pick, as the app's photo wall hands it back to the page that opened it.
        RxBus.getInstance().post(new NamedList(wall.getStringExtra("activityId"), List.of(new MediaFileBean(logo.getAbsolutePath()))));
        // The server stores the uploaded file's URL under circleLogo; a path containing
        // /circle/logo/ shows the file went through the logo upload.
        AppAFlow.await(() -> CircleFlow.circle(hiking).getAsJsonObject("circleLogo").get("url").getAsString().contains("/circle/logo/"));
        // The page closes once the new logo is saved.
        AppAFlow.await(edit::isFinishing);
    }

    /** The master switches the job section off on its board page: the server keeps it off and the switch stays off. */
    @Test
    public void masterSwitchesTheJobSectionOff() {
        String master = CircleFlow.userId("13500000939");
        String hiking = CircleFlow.addCircle("Hiking", master);
        JsonArray kept = new JsonArray();
        // Both sections are switched on; the second, sectionType 4 named 招聘, is the job section
        // this board page controls.
        kept.add(Envelope.obj("sectionType", 1, "switchStatus", 1, "name", "动态"));
        kept.add(Envelope.obj("sectionType", 4, "switchStatus", 1, "name", "招聘"));
        CircleFlow.circle(hiking).add("sections", kept);
        MainActivity main = MiscFlow.signedIn("13500000939");
        // setSectionType(4) points the board page at the job section.
        new BoardManagerActivityLauncher.Builder().setCircleId(hiking).setSectionType(4).setCircleName("Hiking")
                .setCircleLogo("").lunch(main, JobBoardManagerActivity.class);
        JobBoardManagerActivity board = AppAFlow.followTo(main, JobBoardManagerActivity.class);
        // The switch is in the list's header, found once the list has laid it out.
        AppAFlow.await(() -> board.findViewById(R.id.header_switch_btn) != null);
        SwitchButton toggle = board.findViewById(R.id.header_switch_btn);
        // The switch first shows the kept switchStatus of 1 as open.
        AppAFlow.await(toggle::isOpen);
        toggle.performClick();
        // kept's second object is the job section, which the server updates in place.
        JsonObject jobs = kept.get(1).getAsJsonObject();
        AppAFlow.await(() -> jobs.get("switchStatus").getAsInt() == 0);
        // After a second more on the main looper the switch is still off, so the page did not flip
        // it back once the server answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(toggle.isOpen());
    }

    /** The circle's fill-content page names its tabs as its pages are titled. */
    @Test
    public void fillContentTabsShowTheirTitles() {
        String master = CircleFlow.userId("13500009941");
        String hiking = CircleFlow.addCircle("Hiking", master);
        MainActivity main = MiscFlow.signedIn("13500009941");
        // The page is opened for the circle's id, with null as its first argument.
        ActivityModel.toFillContentTabActivity(main, null, hiking);
        FillContentTabActivity page = AppAFlow.followTo(main, FillContentTabActivity.class);
        ViewPager pages = page.findViewById(R.id.viewPager);
        SmartTabLayout tabs = page.findViewById(R.id.tabLayout);
        List<String> shown = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // For each page index the tab's own text view is read next to the adapter's title for that
        // page.
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            shown.add(((TextView) tabs.getTabAt(i).findViewById(R.id.tv_msg_tab)).getText().toString());
            titles.add(pages.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(titles, shown);
        // The lists must also be non-empty, since two empty lists would match too.
        assertFalse(shown.isEmpty());
    }

    /** The master picks reply order on the feed section's sort page: the server keeps it for the section. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void masterOrdersTheFeedByReplies() {
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000938"));
        JsonArray kept = new JsonArray();
        kept.add(Envelope.obj("sectionType", 1, "switchStatus", 1, "name", "动态"));
        // Only the feed section is kept, without circleFeedOrder, so any value seen later is the
        // one the sort page sent.
        CircleFlow.circle(hiking).add("sections", kept);
        MainActivity main = MiscFlow.signedIn("13500000938");
        new BoardManagerActivityLauncher.Builder().setCircleId(hiking).setSectionType(1).setCircleName("Hiking")
                .setCircleLogo("").lunch(main, DynamicBoardManagerActivity.class);
        DynamicBoardManagerActivity board = AppAFlow.followTo(main, DynamicBoardManagerActivity.class);
        // tv_sort_way exists only once the list has laid out its header, hence the wait before
        // tapping it.
        AppAFlow.await(() -> board.findViewById(R.id.tv_sort_way) != null);
        MiscFlow.settleTaps();
        board.findViewById(R.id.tv_sort_way).performClick();
        DynamicSortWayActivity sort = AppAFlow.followTo(board, DynamicSortWayActivity.class);
        // tapRow taps the row labelled with the reply-order string.
        MiscFlow.tapRow(sort, sort.getString(R.string.dynamic_sort_reply));
        JsonObject feed = kept.get(0).getAsJsonObject();
        // The test expects the server to store 4 on the section's object for this pick.
        AppAFlow.await(() -> feed.has("circleFeedOrder") && feed.get("circleFeedOrder").getAsInt() == 4);
        // The app takes the answer: the board page, its list loaded again, names the new order.
        AppAFlow.await(() -> board.getString(R.string.circle_together_new_reply).contentEquals(((TextView) board.findViewById(R.id.tv_sort_way)).getText()));
    }

    /** The master pins a post from the circle's feed (the post's menu, "置顶"); the pinned-posts manager lists it. */
    @Test
    public void masterPinsAPostAndSeesItInThePinnedPosts() {
        String master = CircleFlow.userId("13500000947");
        String hiking = CircleFlow.addCircle("Hiking", master);
        CircleFlow.addFeed(hiking, master, "Trail map for Sunday");
        // Boots to bring is stored last, so it heads the feed and is the bean picked below.
        JsonObject kept = CircleFlow.addFeed(hiking, master, "Boots to bring");
        Activity page = CircleJoinTest.openCirclePage("13500000947", hiking);
        CircleFeedFragment feed = CircleFlow.fragment((FragmentActivity) page, CircleFeedFragment.class);
        AppAFlow.await(() -> feed.getAdapter() != null && feed.getAdapter().getDatas().size() == 2);
        // Index 0 is the newest post, Boots to bring, which kept holds on the server side.
        NewFeedBean bean = feed.getAdapter().getDatas().get(0);
        // The share menu's item handler is called directly with item 8, as if that item were
        // tapped; the predicate answers false for every type and no callback is given.
        FeedShareDialogUtil.INSTANCE.handleShareItemClick(page, 8, new ShareData(), bean, type -> false, null);
        // The server marks the stored post as pinned on the object kept above.
        AppAFlow.await(() -> kept.has("isCircleTopFeed") && kept.get("isCircleTopFeed").getAsBoolean());

        // The pinned-posts manager is opened from the same circle page once the pin is confirmed
        // on the server.
        ActivityModel.toCircleTopManageActivity(page, hiking, null);
        View pinned = AppAFlow.followTo(page, CircleTopManageActivity.class).getWindow().getDecorView();
        // A pinned row shows the pinned label before the post's text.
        String label = page.getString(R.string.set_top) + "   ";
        // The pinned label followed by three spaces and the post's text must appear only for the
        // pinned post, not for the older one.
        CircleFlow.awaitText(pinned, label + "Boots to bring");
        assertTrue(AppAFlow.findText(pinned, label + "Trail map for Sunday") == null);
    }

    /** A post the master pinned (from the master's app) heads a plain member's circle page, marked as pinned; folded, it stays on top as a line. */
    @Test
    public void memberSeesThePinnedPostFirst() throws Exception {
        String master = CircleFlow.userId("13500000956");
        String hiking = CircleFlow.addCircle("Hiking", master, CircleFlow.userId("13500000957"));
        String older = CircleFlow.addFeed(hiking, master, "Trail map for Sunday").get("feedId").getAsString();
        CircleFlow.addFeed(hiking, master, "Boots to bring");
        // The master pins the older post through the server's operate route with op_type=1 before
        // the member opens the page, so the pin comes from outside the member's app.
        CircleFlow.postAs("13500000956", "/circle/feed/operate/v20", "circle_id=" + hiking + "&feed_id=" + older + "&op_type=1");
        Activity page = CircleJoinTest.openCirclePage("13500000957", hiking);
        CircleFeedFragment feed = CircleFlow.fragment((FragmentActivity) page, CircleFeedFragment.class);
        // The member's feed holds both posts once loaded.
        AppAFlow.await(() -> feed.getAdapter() != null && feed.getAdapter().getDatas().size() == 2);
        NewFeedBean first = feed.getAdapter().getDatas().get(0);
        // Trail map for Sunday is the older post, yet it comes first because it is pinned.
        assertEquals("Trail map for Sunday", first.sourceFeed.content);
        assertTrue(first.isCircleTopFeed);
        // Folded, the pinned post stays on top as one line of its text.
        AppAFlow.await(() -> page.findViewById(R.id.folding_tv) != null);
        MiscFlow.settleTaps();
        // Tapping folding_tv folds the pinned card; tv_top must then hold the post's text as one
        // line.
        page.findViewById(R.id.folding_tv).performClick();
        // The pattern match checks that tv_top is a TextView and reads its text in one step.
        AppAFlow.await(() -> page.findViewById(R.id.tv_top) instanceof TextView top && "Trail map for Sunday".contentEquals(top.getText()));
    }

    /** The master marks a post of the circle's feed as essence (the post's menu), then takes the mark off: the server keeps both. */
    @Test
    public void masterMarksAPostAsEssenceAndUndoesIt() {
        String master = CircleFlow.userId("13500000955");
        String hiking = CircleFlow.addCircle("Hiking", master);
        JsonObject kept = CircleFlow.addFeed(hiking, master, "Trail map for Sunday");
        Activity page = CircleJoinTest.openCirclePage("13500000955", hiking);
        CircleFeedFragment feed = CircleFlow.fragment((FragmentActivity) page, CircleFeedFragment.class);
        AppAFlow.await(() -> feed.getAdapter() != null && feed.getAdapter().getDatas().size() == 1);
        NewFeedBean bean = feed.getAdapter().getDatas().get(0);
        // The good flag lives in the circle object inside the stored post's sourceFeed, so the
        // test watches that object.
        JsonObject circle = kept.getAsJsonObject("sourceFeed").getAsJsonObject("circle");
        // Item 0 asks for a CommonDialog first; the mark is sent only after its ok.
        FeedShareDialogUtil.INSTANCE.handleShareItemClick(page, 0, new ShareData(), bean, type -> false, null);
        CommonDialog tip = AppAFlow.dialog((FragmentActivity) page, CommonDialog.class);
        CircleFlow.clickItem(AppAFlow.root(tip.getDialog()), page.getString(R.string.ok));
        AppAFlow.await(() -> circle.has("good") && circle.get("good").getAsBoolean());
        // Item 1 takes the mark off, and the same stored flag is expected to turn false.
        FeedShareDialogUtil.INSTANCE.handleShareItemClick(page, 1, new ShareData(), bean, type -> false, null);
        AppAFlow.await(() -> !circle.get("good").getAsBoolean());
        // The app's own answer (its toast), so that it does not run into the next test's set-up.
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView())
                .contains(page.getString(R.string.circle_feed_operation_remove_essence_sucess)));
    }

    /** The master takes a post out of the circle ("移除动态", a reason that needs no note): the post leaves the circle. */
    @Test
    public void masterRemovesAPostFromTheCircle() {
        String master = CircleFlow.userId("13500000987");
        String hiking = CircleFlow.addCircle("Hiking", master);
        JsonObject kept = CircleFlow.addFeed(hiking, master, "Selling boots, cheap");
        Activity page = CircleJoinTest.openCirclePage("13500000987", hiking);
        CircleFeedFragment feed = CircleFlow.fragment((FragmentActivity) page, CircleFeedFragment.class);
        AppAFlow.await(() -> feed.getAdapter() != null && feed.getAdapter().getDatas().size() == 1);
        // Item 2 opens a PickerDialog of reasons; the test waits until it is the latest dialog and
        // showing.
        FeedShareDialogUtil.INSTANCE.handleShareItemClick(page, 2, new ShareData(), feed.getAdapter().getDatas().get(0), type -> false, null);
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof PickerDialog && ShadowDialog.getLatestDialog().isShowing());
        // The right button confirms the reason shown, which needs no note.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        // Removal from the circle shows as the circle_id field dropped from the stored source
        // feed.
        AppAFlow.await(() -> !kept.getAsJsonObject("sourceFeed").has("circle_id"));
        // The app's own answer (its toast), so that it does not run into the next test's set-up.
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView())
                .contains(page.getString(R.string.circle_feed_operation_remove_essence_sucess)));
    }

    /** The master saves a new order of the circle's sections (the section manager's sort page): the server keeps it. */
    @Test
    public void masterSortsTheSections() {
        String master = CircleFlow.userId("13500000943");
        String hiking = CircleFlow.addCircle("Hiking", master);
        JsonArray kept = new JsonArray();
        kept.add(Envelope.obj("sectionType", 1, "switchStatus", 1, "name", "动态"));
        // The stored order is the feed section first, then 招聘.
        kept.add(Envelope.obj("sectionType", 4, "switchStatus", 1, "name", "招聘"));
        CircleFlow.circle(hiking).add("sections", kept);
        AppAFlow.loggedIn("13500000943", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ArrayList<CircleSection> sections = new ArrayList<>();
        // The sort page is handed the sections already in the new order, 招聘 (4) then the feed
        // section (1).
        for (int type : new int[] {4, 1}) {
            CircleSection section = new CircleSection();
            section.setSectionType(type);
            sections.add(section);
        }
        new CircleSectionSortActivityLauncher.Builder().setCircle_id(hiking).setSectionList(sections).lunch(main);
        CircleSectionSortActivity sort = AppAFlow.followTo(main, CircleSectionSortActivity.class);
        // Saving without moving anything sends the list as it was handed in.
        sort.getNavigation().getRightNormalButton().performClick();
        AppAFlow.await(sort::isFinishing);
        // The server's first section is now 招聘, the reverse of the stored order.
        assertEquals("招聘", CircleFlow.circle(hiking).getAsJsonArray("sections").get(0).getAsJsonObject().get("name").getAsString());
    }

    /** The master gives a member level its own title (the level page, then its edit page): the title goes to review. */
    @Test
    public void masterRetitlesAMemberLevel() {
        String master = CircleFlow.userId("13500000948");
        String hiking = CircleFlow.addCircle("Hiking", master);
        JsonArray titles = new JsonArray();
        titles.add(Envelope.obj("level", 1, "title", "Newcomer", "status", 0));
        // Level 2 already has an auditTitle, Trail walker, with status 2, while level 1 has only
        // its title.
        titles.add(Envelope.obj("level", 2, "title", "Walker", "status", 2, "auditTitle", "Trail walker"));
        CircleFlow.circle(hiking).add("userTitles", titles);
        AppAFlow.loggedIn("13500000948", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ActivityModel.toCircleLevelActivity(main, hiking);
        CircleLevelActivity levels = AppAFlow.followTo(main, CircleLevelActivity.class);
        // The level page shows level 2's pending auditTitle, Trail walker.
        CircleFlow.awaitText(levels.getWindow().getDecorView(), "Trail walker");
        // An Edit entry is shown to the master on the level page.
        assertTrue(AppAFlow.visibleTexts(levels.getWindow().getDecorView()).contains("Edit"));
        levels.findViewById(R.id.tv_edit).performClick();
        CircleLevelEditActivity edit = AppAFlow.followTo(levels, CircleLevelEditActivity.class);
        View list = edit.findViewById(R.id.rv_level_edit);
        CircleFlow.awaitText(list, "LV1");
        // The parent of the LV1 label is level 1's row, which holds that level's name field.
        EditText name = (EditText) ((View) AppAFlow.findText(list, "LV1").getParent()).findViewById(R.id.et_level_name);
        name.setText("Pathfinder");
        ((HyNavigation) edit.findViewById(R.id.nav)).getRightNormalButton().performClick();
        AppAFlow.await(edit::isFinishing);
        JsonObject kept = titles.get(0).getAsJsonObject();
        // The new name goes into level 1's auditTitle, not its title, and its status becomes 1, so
        // it waits for review.
        assertEquals("Pathfinder", kept.get("auditTitle").getAsString());
        assertEquals(1, kept.get("status").getAsInt());
        // After the edit page closes, the level page shows the pending title.
        CircleFlow.awaitText(levels.getWindow().getDecorView(), "Pathfinder");
    }

    /** "加入方式" on the administration page lists the ways to join; the one the master picks is kept by the server. */
    @Test
    public void masterChangesHowToJoin() {
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000949"));
        Activity page = CircleJoinTest.openCirclePage("13500000949", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        page.findViewById(R.id.btn_circle_together_join).performClick();
        CircleManagerHomeActivity manager = AppAFlow.followTo(page, CircleManagerHomeActivity.class);
        View funcs = manager.findViewById(R.id.view_quick_func);
        CircleFlow.awaitText(funcs, "加入方式");
        CircleFlow.clickItem(funcs, "加入方式");
        CircleAddMemberActivity join = AppAFlow.followTo(manager, CircleAddMemberActivity.class);
        // The row labelled circle_add_member_normal is picked; the server is expected to store
        // joinLimitType 2 for it.
        MiscFlow.tapRow(join, join.getString(R.string.circle_add_member_normal));
        View save = ((HyNavigation) join.findViewById(R.id.circle_add_member_nav)).getRightNormalButton();
        // The save button is shown once a row is picked.
        assertTrue(save.isShown());
        save.performClick();
        AppAFlow.await(join::isFinishing);
        assertEquals(2, CircleFlow.circle(hiking).get("joinLimitType").getAsInt());
    }

    /**
     * Opens the page of a function of the administration page, as its master taps it there: the function
     * (funcId, shown as name) is one of the server's kept functions for the time of the tap.
     */
    private static <T extends Activity> T openFunc(String mobile, String circleId, String funcId, String name, Class<T> page) {
        // The function is stored before the circle page opens, so the manager page lists it among
        // its quick functions.
        CircleFlow.store().add("circleFuncs", Envelope.obj("id", funcId, "content", name));
        // The finally block runs even if opening fails, so no later test sees the extra function.
        try {
            Activity circle = CircleJoinTest.openCirclePage(mobile, circleId);
            // The wait looks for Hiking, so callers must pass a circle named Hiking.
            CircleFlow.awaitText(circle.getWindow().getDecorView(), "Hiking");
            // The master's tap on this button opens the administration page.
            circle.findViewById(R.id.btn_circle_together_join).performClick();
            CircleManagerHomeActivity manager = AppAFlow.followTo(circle, CircleManagerHomeActivity.class);
            CircleFlow.awaitText(manager.findViewById(R.id.view_quick_func), name);
            CircleFlow.clickItem(manager.findViewById(R.id.view_quick_func), name);
            // The removal runs only after the page has opened, when the manager page has already
            // loaded its list.
            return AppAFlow.followTo(manager, page);
        } finally {
            // Every stored function with this id is removed, not only the one added here.
            CircleFlow.store().removeIf("circleFuncs", func -> func.get("id").getAsString().equals(funcId));
        }
    }

    /** "板块管理" on the administration page lists the circle's sections; the market section's row opens its board page. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void masterOpensTheMarketSectionFromTheSectionManager() {
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000937"));
        JsonArray boards = new JsonArray();
        boards.add(Envelope.obj("boardId", "bd3", "boardName", "Bikes for sale", "anonymous", false, "feature", 0));
        JsonArray kept = new JsonArray();
        kept.add(Envelope.obj("sectionType", 1, "switchStatus", 1, "name", "动态"));
        // The market section, named 二手 with sectionType 2, keeps one board, Bikes for sale, which
        // the market page must list.
        kept.add(Envelope.obj("sectionType", 2, "switchStatus", 1, "name", "二手", "boardList", boards));
        CircleFlow.circle(hiking).add("sections", kept);
        // openFunc stores CIRCLE_SECTION as 板块管理 and returns the section manager it opens.
        CircleSectionManagerActivity sections = openFunc("13500000937", hiking, "CIRCLE_SECTION", "板块管理", CircleSectionManagerActivity.class);
        CircleFlow.awaitText(sections.getWindow().getDecorView(), "二手");
        MiscFlow.settleTaps();
        // The tap on the section's row opens its own board page, here the market one.
        CircleFlow.clickItem(sections.getWindow().getDecorView(), "二手");
        MarketBoardManagerActivity market = AppAFlow.followTo(sections, MarketBoardManagerActivity.class);
        CircleFlow.awaitText(market.getWindow().getDecorView(), "Bikes for sale");
    }

    /**
     * The errand section's row in the section manager opens the rider board page, whose invite poster is drawn from the
     * circle's rider sign-up code: the code and the poster's picture of the circle are asked for, and the picture
     * reaches the page.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void riderBoardShowsItsInvitePoster() {
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000938"));
        JsonArray kept = new JsonArray();
        kept.add(Envelope.obj("sectionType", 1, "switchStatus", 1, "name", "动态"));
        // The errand section, named 跑腿 with sectionType 6, keeps an empty board list.
        kept.add(Envelope.obj("sectionType", 6, "switchStatus", 1, "name", "跑腿", "boardList", new JsonArray()));
        CircleFlow.circle(hiking).add("sections", kept);
        CircleSectionManagerActivity sections = openFunc("13500000938", hiking, "CIRCLE_SECTION", "板块管理", CircleSectionManagerActivity.class);
        CircleFlow.awaitText(sections.getWindow().getDecorView(), "跑腿");
        MiscFlow.settleTaps();
        CircleFlow.clickItem(sections.getWindow().getDecorView(), "跑腿");
        RiderManagerActivity rider = AppAFlow.followTo(sections, RiderManagerActivity.class);
        // qrCodeData holds the response to the rider sign-up code request; it must arrive with an
        // ok status.
        AppAFlow.await(() -> rider.getViewModel().qrCodeData.getValue() != null);
        assertTrue(((BaseResponse<?>) rider.getViewModel().qrCodeData.getValue()).isStatusOk());
        // get(0) takes the first stored screenshot, which assumes no earlier one in the store; its
        // page name and drawn content, which holds the circle's name, show the poster was made for
        // this circle.
        JsonObject poster = CircleFlow.store().list("screenshots").get(0);
        assertEquals("errand-apply-poster", poster.get("pageName").getAsString());
        assertTrue(poster.get("content").getAsString().contains("\"circleName\":\"Hiking\""));
    }

    /** "圈子称号" on the administration page shows the circle's epithets; a new member epithet is kept by the server. */
    @Test
    public void masterChangesTheMembersEpithet() {
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000936"));
        // This is the member epithet the page must show before it is changed.
        CircleFlow.circle(hiking).addProperty("userEpithet", "Hiker");
        CircleEpithetActvity epithets = openFunc("13500000936", hiking, "CIRCLE_EPITHET", "圈子称号", CircleEpithetActvity.class);
        // The member field is the et_input inside the item_number row.
        EditText member = epithets.findViewById(R.id.item_number).findViewById(R.id.et_input);
        assertEquals("Hiker", member.getText().toString());
        member.setText("Walker");
        // The save button shows once the field's text has changed.
        assertTrue(epithets.navigation.getRightNormalButton().isShown());
        epithets.navigation.getRightNormalButton().performClick();
        AppAFlow.await(epithets::isFinishing);
        assertEquals("Walker", CircleFlow.circle(hiking).get("userEpithet").getAsString());
    }

    /** "全部功能" on the administration page lists the circle's functions; one tapped there opens its page. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void masterOpensAFunctionFromAllFunctions() {
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000935"));
        Activity page = CircleJoinTest.openCirclePage("13500000935", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
        page.findViewById(R.id.btn_circle_together_join).performClick();
        CircleManagerHomeActivity manager = AppAFlow.followTo(page, CircleManagerHomeActivity.class);
        // Waiting for the quick functions first makes sure the manager page has loaded before the
        // all-functions link is tapped.
        CircleFlow.awaitText(manager.findViewById(R.id.view_quick_func), "圈子名");
        manager.findViewById(R.id.tv_home_all_func).performClick();
        CircleManagerV2Activity all = AppAFlow.followTo(manager, CircleManagerV2Activity.class);
        CircleFlow.awaitText(all.getWindow().getDecorView(), "圈子名");
        MiscFlow.settleTaps();
        // 圈子名 in the all-functions list opens the same rename page as the quick function.
        CircleFlow.clickItem(all.getWindow().getDecorView(), "圈子名");
        AppAFlow.followTo(all, CircleNameModifyActivity.class);
    }

    /**
     * "活动入口" on the administration page lists the circle's entries: one switched off there is kept off by the
     * server, and a new order saved on its sort page is kept.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void masterSwitchesAndSortsTheEntries() {
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000934"));
        JsonArray entries = new JsonArray();
        entries.add(Envelope.obj("entryId", "e1", "entryName", "Lucky draw", "entryType", 3, "displayEnd", "1", "open", true));
        entries.add(Envelope.obj("entryId", "e2", "entryName", "Class notes", "entryType", 3, "displayEnd", "1", "open", true));
        // Two open entries are stored, Lucky draw then Class notes; entries is the array the
        // server changes in place.
        CircleFlow.circle(hiking).add("entries", entries);
        CircleActivityManagerActivity page = openFunc("13500000934", hiking, "ACTIVITY_ENTRY", "活动入口", CircleActivityManagerActivity.class);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Lucky draw");
        View row = AppAFlow.findText(page.getWindow().getDecorView(), "Lucky draw");
        // The loop climbs from the label to its HySettingItem row, whose switch turns that entry
        // on or off.
        while (!(row instanceof HySettingItem)) {
            row = (View) row.getParent();
        }
        ((HySettingItem) row).getSwitchButton().performClick();
        // The first stored entry, Lucky draw, is now closed on the server.
        AppAFlow.await(() -> !entries.get(0).getAsJsonObject().get("open").getAsBoolean());

        MiscFlow.settleTaps();
        // The sort page opens from the row labelled with the board_sort string.
        CircleFlow.clickItem(page.getWindow().getDecorView(), page.getString(R.string.board_sort));
        CircleEntrySortActivity sort = AppAFlow.followTo(page, CircleEntrySortActivity.class);
        // Moving item 0 to place 1 puts Lucky draw below Class notes.
        sort.onItemMove(0, 1);
        sort.getNavigation().getRightNormalButton().performClick();
        AppAFlow.await(sort::isFinishing);
        // The circle's entries are read again: Class notes is now first.
        assertEquals("Class notes", CircleFlow.circle(hiking).getAsJsonArray("entries").get(0).getAsJsonObject().get("entryName").getAsString());
    }

    /**
     * The circle's paid services on the administration page, as its record keeps them: with its value-added services
     * turned on, "商单推广" lists the circle's kept orders, and an order tapped there opens its content; paid top turned
     * off opens its description with the kept division text, whose copy button copies the kept admin link, and turned
     * on opens its manager.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void masterOpensThePaidServices() throws Exception {
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000977"));
        JsonObject circle = CircleFlow.circle(hiking);
        // Value-added services are on and paid top is off, each with its own division text.
        circle.add("vas", Envelope.obj("enable", true, "divisionDesc", "Stall ads split 70/30"));
        circle.add("paidTop", Envelope.obj("enable", false, "auditEnable", false, "divisionDesc", "Pins split 60/40"));
        // tip holds the admin link that the description page's copy button must copy.
        circle.add("tip", Envelope.obj("informContent", "", "circleAdminUrl", "https://admin.example/circle/" + hiking));
        String bread = CircleFlow.picture();
        JsonArray pics = new JsonArray();
        // The same picture URL fills each path field of the one picture, with its size, so the
        // order's detail has one image to show.
        pics.add(Envelope.obj("bp", bread, "tp", bread, "rp", bread, "bw", 64, "bh", 40, "picType", 0));
        // The order belongs to Hiking and carries a content text and that picture; its id vo1
        // shows in the list.
        CircleFlow.store().add("vasOrders", Envelope.obj("orderId", "vo1", "circleId", hiking, "orderStatus", 2,
                "orderStatusName", "待发货", "payStatus", 2, "payStatusName", "已支付", "totalAmount", "30.00",
                "feed", Envelope.obj("feedId", "vf1", "content", "Fresh bread at the north gate", "picFeed", Envelope.obj(
                        "pics", pics, "picTpl", "0")), "feedbackSupported", true));
        CircleFlow.store().add("circleFuncs", Envelope.obj("id", "PAID_VAS", "content", "商单推广"));
        // Both paid functions go into the shared function list and are removed by the finally
        // block below.
        CircleFlow.store().add("circleFuncs", Envelope.obj("id", "PAID_TOP", "content", "付费置顶"));
        try {
            Activity page = CircleJoinTest.openCirclePage("13500000977", hiking);
            CircleFlow.awaitText(page.getWindow().getDecorView(), "Hiking");
            page.findViewById(R.id.btn_circle_together_join).performClick();
            CircleManagerHomeActivity manager = AppAFlow.followTo(page, CircleManagerHomeActivity.class);
            View funcs = manager.findViewById(R.id.view_quick_func);
            CircleFlow.awaitText(funcs, "商单推广");
            CircleFlow.clickItem(funcs, "商单推广");
            CircleBusinessListActivity list = AppAFlow.followTo(manager, CircleBusinessListActivity.class);
            CircleFlow.awaitText(list.getWindow().getDecorView(), "Fresh bread at the north gate");
            // The list row shows the order id after its label.
            CircleFlow.awaitText(list.getWindow().getDecorView(), "订单编号：vo1");
            CircleFlow.clickItem(list.getWindow().getDecorView(), "Fresh bread at the north gate");
            CircleBusinessDetailActivity detail = AppAFlow.followTo(list, CircleBusinessDetailActivity.class);
            assertEquals("Fresh bread at the north gate", detail.tv_content.getText().toString());
            // getImageViewAt(0) is non-null once the nine-square view has laid out the one
            // picture.
            AppAFlow.await(() -> detail.nine_square_view.getImageViewAt(0) != null);
            detail.finish();
            // Both pages are closed so the manager page is back on top for the next tap.
            list.finish();

            MiscFlow.settleTaps();
            // With paidTop.enable false, 付费置顶 opens the description page.
            CircleFlow.clickItem(funcs, "付费置顶");
            CircleBusinessDescriptionActivity paidTop = AppAFlow.followTo(manager, CircleBusinessDescriptionActivity.class);
            CircleFlow.awaitText(paidTop.getWindow().getDecorView(), "Pins split 60/40");
            paidTop.btnCopy.performClick();
            ClipboardManager clipboard = (ClipboardManager) paidTop.getSystemService(Context.CLIPBOARD_SERVICE);
            // The copy lands on the clipboard; the test waits for it, then compares it with the
            // stored admin link.
            AppAFlow.await(clipboard::hasPrimaryClip);
            assertEquals("https://admin.example/circle/" + hiking, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            // enable is turned on in the stored record, and the manager page is opened again below
            // so it reads the changed record.
            circle.getAsJsonObject("paidTop").addProperty("enable", true);
            paidTop.finish();
            manager.finish();
            MiscFlow.settleTaps();
            // On a fresh manager page 付费置顶 now leads to PayTopManagerActivity.
            page.findViewById(R.id.btn_circle_together_join).performClick();
            CircleManagerHomeActivity again = AppAFlow.followTo(page, CircleManagerHomeActivity.class);
            CircleFlow.awaitText(again.findViewById(R.id.view_quick_func), "付费置顶");
            CircleFlow.clickItem(again.findViewById(R.id.view_quick_func), "付费置顶");
            AppAFlow.followTo(again, PayTopManagerActivity.class);
        } finally {
            // The startsWith check removes both PAID_ functions.
            CircleFlow.store().removeIf("circleFuncs", func -> func.get("id").getAsString().startsWith("PAID_"));
        }
    }

    /**
     * The services list's share code (opened by its link) draws the circle's share pictures, its logo and the code the
     * server made of the circle's share page, and opens its share dialog with them.
     */
    @Test
    public void shareCodeOpensItsShareDialog() throws Exception {
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000978"));
        JsonObject circle = CircleFlow.circle(hiking);
        // The circle's logo points at a real picture so the share pictures can load it when they
        // are drawn.
        circle.add("circleLogo", Envelope.obj("url", CircleFlow.picture(), "width", 64, "height", 40));
        circle.add("vas", Envelope.obj("enable", true, "divisionDesc", ""));
        // The route returns the page the link opened, cast here to the services list.
        CircleBusinessListActivity list = (CircleBusinessListActivity) MiscFlow.route(MiscFlow.signedIn("13500000978"),
                "sohuhy://w.sohu.com/vasOrderList?circleId=" + hiking);
        list.tvCode.performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof ImageShareDialog && ShadowDialog.getLatestDialog().isShowing());
        ImageShareDialog dialog = (ImageShareDialog) ShadowDialog.getLatestDialog();
        // The first share item's image file exists and is not empty, so it was drawn.
        assertTrue(new File(dialog.items.get(0).getShowImage()).length() > 0);
        // The server stores each code it makes; one of them has text ending with this circle's id
        // parameter.
        assertTrue(CircleFlow.store().list("shareQrcodes").stream().anyMatch(code -> code.get("text").getAsString().endsWith("circle_id=" + hiking)));
    }

    /**
     * The paid-top manager (opened by its link) lists the circle's kept paid-top orders, the latest first, with their
     * posts and states; the master cancels the pinned one with a reason: the server keeps the order cancelled with the
     * reason and the post no longer pinned, and the open list shows it cancelled, without its cancel button.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void masterCancelsAPaidTopWithAReason() {
        String master = CircleFlow.userId("13500000979");
        String hiking = CircleFlow.addCircle("Hiking", master);
        JsonObject pinned = CircleFlow.addFeed(hiking, master, "Lost cat near the library");
        pinned.addProperty("isCircleTopFeed", true);
        // The stored post is pinned and marked as paid top, as the order below expects.
        pinned.getAsJsonObject("sourceFeed").addProperty("isPaidTopFeed", 1);
        // pt1 belongs to the pinned post with orderStatus 4 and 5.00; topping is held to read the
        // server's changes to it.
        JsonObject topping = Envelope.obj("orderId", "pt1", "circleId", hiking, "feedId", pinned.get("feedId"), "orderStatus", 4,
                "payStatus", 2, "totalAmount", "5.00");
        CircleFlow.store().add("paidTopOrders", topping);
        // pt2 belongs to a second post with orderStatus 3 and 3.00.
        CircleFlow.store().add("paidTopOrders", Envelope.obj("orderId", "pt2", "circleId", hiking,
                "feedId", CircleFlow.addFeed(hiking, master, "Bike for sale").get("feedId"), "orderStatus", 3, "payStatus", 2, "totalAmount", "3.00"));
        PayTopManagerActivity page = (PayTopManagerActivity) MiscFlow.route(MiscFlow.signedIn("13500000979"),
                "sohuhy://w.sohu.com/topPayFeedManage?circleId=" + hiking);
        View root = page.getWindow().getDecorView();
        CircleFlow.awaitText(root, "Lost cat near the library");
        // The same label is awaited again after the cancel, so the cancel must not take it off the
        // page.
        CircleFlow.awaitText(root, "待置顶（预估）");
        // The amount is shown with a yuan sign in front.
        CircleFlow.awaitText(root, "¥5.00");
        CircleFlow.clickInItem(root, "Lost cat near the library", R.id.cancel_top);
        // The first dialog's second button goes on to the reason dialog.
        AppAFlow.dialog(page, CommonDialog.class).getDialog().findViewById(R.id.secondButton).performClick();
        CancelReasonDialog reason = AppAFlow.dialog(page, CancelReasonDialog.class);
        // The personal-attacks reason is picked; the test expects the kept reason "2" for it.
        reason.getDialog().findViewById(R.id.rb_personal_attacks).performClick();
        reason.getDialog().findViewById(R.id.btn_confirm).performClick();
        // orderStatus 6 is the value the test expects once the order is cancelled.
        AppAFlow.await(() -> topping.get("orderStatus").getAsInt() == 6);
        assertEquals("2", topping.get("reason").getAsString());
        // The cancel also unpins the post on the server.
        assertFalse(pinned.get("isCircleTopFeed").getAsBoolean());
        CircleFlow.awaitText(root, "已取消");
        // The row's cancel button is no longer shown after the cancel.
        assertFalse(CircleFlow.listItem(root, "Lost cat near the library").findViewById(R.id.cancel_top).isShown());
        CircleFlow.awaitText(root, "待置顶（预估）");
    }

    /**
     * "圈子背景" of a circle whose own background (kept) failed its audit shows it so and offers to reset it: the reset
     * drops it on the server and the page takes the failure notice away.
     */
    @Test
    public void masterResetsTheBackground() throws Exception {
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000980"));
        CircleFlow.circle(hiking).add("circleBg", Envelope.obj("url", CircleFlow.picture(), "width", 64, "height", 40));
        // The stored background has audit status 3, the failed case in the test's description.
        CircleFlow.circle(hiking).addProperty("circleBgAuditStatus", 3);
        CircleImageEditActivity edit = openFunc("13500000980", hiking, "CIRCLE_BG", "圈子背景", CircleImageEditActivity.class);
        // tv_auditing is the notice that shows the background's audit state.
        View failed = edit.findViewById(R.id.tv_auditing);
        assertTrue(failed.isShown());
        edit.findViewById(R.id.tv_reset_bg).performClick();
        // The reset hides the notice, and the server drops circleBg.
        AppAFlow.await(() -> !failed.isShown());
        assertFalse(CircleFlow.circle(hiking).has("circleBg"));
    }

    /** "圈子背景" of a circle whose own background is under audit tells so on the page's notice. */
    @Test
    public void backgroundUnderAuditSaysSo() throws Exception {
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000984"));
        CircleFlow.circle(hiking).add("circleBg", Envelope.obj("url", CircleFlow.picture(), "width", 64, "height", 40));
        // Status 2 is the under-audit case; the notice text must be circle_bg_audit_tv.
        CircleFlow.circle(hiking).addProperty("circleBgAuditStatus", 2);
        CircleImageEditActivity edit = openFunc("13500000984", hiking, "CIRCLE_BG", "圈子背景", CircleImageEditActivity.class);
        TextView notice = edit.findViewById(R.id.tv_auditing);
        assertTrue(notice.isShown());
        assertEquals(edit.getString(R.string.circle_bg_audit_tv), notice.getText().toString());
    }

    /**
     * The administration page opened by its link without a circle opens the circle the user manages (not the one they
     * only joined after it); the kept course categories make its course tabs, whose first category lists its courses.
     */
    @Test
    @Config(qualifiers = "h1000dp")
    public void managerHomeWithoutACircleOpensTheManagedOneWithItsCourses() {
        String master = CircleFlow.userId("13500000982");
        String hiking = CircleFlow.addCircle("Hiking", master);
        // The master owns Hiking and is only a member of Chess, added after it; the link without a
        // circle must still open Hiking.
        CircleFlow.addCircle("Chess", CircleFlow.userId("13500000983"), master);
        CircleFlow.store().add("courseCategories", Envelope.obj("type", 1, "typeName", "Basics", "categoryId", "k1", "categoryName", "Knots"));
        // One category, k1, and one course in it, Bowline basics: the category makes a tab and its
        // course must show.
        CircleFlow.store().add("circleCourses", Envelope.obj("courseId", "cs1", "categoryId", "k1", "title", "Bowline basics",
                "feedType", 24, "learnCount", 3));
        try {
            CircleManagerHomeActivity manager = (CircleManagerHomeActivity) MiscFlow.route(MiscFlow.signedIn("13500000982"),
                    "sohuhy://w.sohu.com/circleManager");
            CircleFlow.awaitText(manager.findViewById(R.id.view_overview), "Hiking");
            CircleFlow.awaitText(manager.getWindow().getDecorView(), "Bowline basics");
        } finally {
            // Every category and course is cleared, since the store shares these lists across
            // tests.
            CircleFlow.store().removeIf("courseCategories", category -> true);
            CircleFlow.store().removeIf("circleCourses", course -> true);
        }
    }
}
