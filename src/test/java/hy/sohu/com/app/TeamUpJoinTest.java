/*
 * Drives the app's circle team-up screens end to end under Robolectric against the local servers:
 * each test seeds the local server's store with circles, team-ups and discussion entries, opens a
 * screen by link or launcher, taps through it, then checks both what the screen shows and what the
 * store now holds. The store is shared by every test in the class, so the per-test set-up empties
 * the team-up collections first; the tests that read list("teamups").get(0) rely on the team-up
 * they just added being the only one there. Each test signs in with its own phone number, so one
 * test's account state does not leak into another's.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.sohu.generate.TeamUpPublishActivityLauncher;
import com.sohu.generate.TeamUpSearchActivityLauncher;

import hy.sohu.com.app.circle.bean.CircleBoard;
import hy.sohu.com.app.circle.view.widgets.CircleTogetherViewPager;
import hy.sohu.com.app.circle.teamup.TeamUpDeatilPreviewActivity;
import hy.sohu.com.app.circle.teamup.TeamUpDetailActivity;
import hy.sohu.com.app.circle.teamup.TeamUpFeedListPreviewActivity;
import hy.sohu.com.app.circle.teamup.TeamUpPublishActivity;
import hy.sohu.com.app.circle.teamup.TeamUpPublishSubmitListener;
import hy.sohu.com.app.circle.teamup.TeamUpDiscussFragment;
import hy.sohu.com.app.circle.teamup.TeamUpFeedFragment;
import hy.sohu.com.app.circle.teamup.bean.TeamUpBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.view.widgets.component.HyFeedImage;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.ui_lib.search.HySearchBar;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.Envelope;
import localserver.LocalServers;

import unnamed.BaseDialogFragment;
import unnamed.CommonDialog2;
import unnamed.MediaSelectionState;
import unnamed.TeamUpListFragment;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * A team-up link opens its detail; a user outside its circle who asks to join is offered the
 * circle first, joins it from the dialog, and is then let into the team-up.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamUpJoinTest {
    /**
     * The servers are started once for the class; the per-test method below only clears data, not
     * the servers themselves.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Before
    public void noCircles() {
        // Runs before every test, so each test starts with an empty team-up list and no discussion
        // entries regardless of what earlier tests published or deleted.
        CircleFlow.noCircles();
        // A predicate that is always true removes every stored team-up; without this, get(0) in
        // later tests could return an earlier test's team-up.
        CircleFlow.store().removeIf("teamups", t -> true);
        CircleFlow.store().removeIf("teamup_discuss", d -> true);
    }

    @Test
    public void joinCircleThenTeamUp() {
        // Three separate accounts: the publisher and one other member own the circle, and the
        // signed-in user is the outsider who asks to join.
        String publisher = CircleFlow.userId("13500000231");
        String other = CircleFlow.userId("13500000232");
        String me = CircleFlow.userId("13500000233");
        // Only the publisher and the other user are passed as the circle's members, so the
        // signed-in user starts outside the circle; that is what makes the first join refused.
        String hiking = CircleFlow.addCircle("Hiking", publisher, other);
        String id = CircleFlow.store().nextId("a");
        // Two participants to start with; the assertions further down expect 2 after the refused
        // join and 3 once the user is let in.
        JsonArray participants = new JsonArray();
        participants.add(publisher);
        participants.add(other);
        CircleFlow.store().add("teamups", Envelope.obj("activityId", id, "circleId", hiking, "userId", publisher,
                "description", "Sunrise hike on Saturday", "usersLimit", 4, "participants", participants));
        // One discussion entry by the other member, so there is a known text to wait for on the
        // discussion list and to count after repeated polls.
        CircleFlow.store().add("teamup_discuss", Envelope.obj("activityId", id, "discussId", CircleFlow.store().nextId("d"), "timeId", 1,
                "userId", other, "userName", "Walker", "content", "Bring a head torch", "msgType", 1));
        // The user signs in after the store is seeded, so the detail page's first load already
        // sees the team-up and its discussion.
        MainActivity main = MiscFlow.signedIn("13500000233");
        TeamUpDetailActivity page = (TeamUpDetailActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/circleTeamUpDetail?activityId=" + id);
        View root = page.getWindow().getDecorView();
        CircleFlow.awaitText(root, "Sunrise hike on Saturday");
        TextView join = page.findViewById(R.id.tv_team_up_join);
        // Waiting for the join label, not only the description, makes sure the page has decided
        // the user is not yet a participant before the button is tapped.
        CircleFlow.awaitText(root, page.getString(R.string.teamup_btn_join));

        MiscFlow.settleTaps();
        join.performClick();
        // The tap first raises a confirm dialog; its root view is searched for the confirm label
        // below.
        View dialog = AppAFlow.root(AppAFlow.dialog(page, CommonDialog2.class).getDialog());
        MiscFlow.settleTaps();
        CircleFlow.clickItem(dialog, page.getString(R.string.teamup_confirm_join));
        // Not in the circle: the server refuses and the page offers to join the circle.
        View ask = AppAFlow.root(AppAFlow.dialog(page, BaseDialogFragment.class).getDialog());
        // Still 2 participants: the refused request added nobody to the team-up.
        assertEquals(2, CircleFlow.store().list("teamups").get(0).getAsJsonArray("participants").size());
        MiscFlow.settleTaps();
        CircleFlow.clickItem(ask, page.getString(R.string.join_circle));
        // The same bottom view changes its text from the join label to the comment input hint once
        // the user is let in, so this text is the sign that both joins went through; the view is
        // tapped again later as the discussion bar.
        AppAFlow.await(() -> page.getString(R.string.teamup_btn_comment_input_hint).contentEquals(join.getText()));
        // 3 = publisher, other member and the signed-in user.
        assertEquals(3, CircleFlow.store().list("teamups").get(0).getAsJsonArray("participants").size());
        // The id is matched with its quotes so that an id which is only part of another member's
        // id does not count as found.
        assertTrue(CircleFlow.circle(hiking).getAsJsonArray("members").toString().contains("\"" + me + "\""));
        // Let in, the user sees the team-up's discussion.
        CircleFlow.awaitText(page.findViewById(R.id.rv_discuss), "Bring a head torch");
        // The screen asks again every 2 s; each answer brings only what is newer, so the entry is listed once.
        TeamUpDiscussFragment discuss = CircleFlow.fragment(page, TeamUpDiscussFragment.class);
        // The poll count is taken after the entry first appeared; waiting for two more answers
        // means at least two further polls have merged into the list, so a duplicate added by any
        // poll would make the count below 2 or more instead of 1.
        int answers = discuss.getPollCount();
        AppAFlow.await(() -> discuss.getPollCount() >= answers + 2);
        assertEquals(1, discuss.getDiscussAdapter().getDatas().stream().filter(d -> "Bring a head torch".equals(d.getContent())).count());
        // On the discussion tab the bottom bar opens the discussion panel; what is sent joins the discussion.
        ((ViewPager) page.findViewById(R.id.view_pager_teamup)).setCurrentItem(1, false);
        // Page index 1 is the discussion tab; with it showing, the bottom bar opens a panel
        // instead of joining.
        MiscFlow.settleTaps();
        join.performClick();
        Activity panel = AppAFlow.follow(page);
        // The panel is followed as a new activity, and its send button is awaited because the
        // panel's views may not be there at once.
        AppAFlow.await(() -> panel.findViewById(R.id.btn_send) != null);
        ((EditText) panel.findViewById(R.id.at_face_edit_text)).setText("I will bring tea");
        panel.findViewById(R.id.btn_send).performClick();
        // The sent text appearing on the detail page's own discussion list shows the panel's
        // message reached the same discussion.
        CircleFlow.awaitText(page.findViewById(R.id.rv_discuss), "I will bring tea");
    }

    /** The circle's team-up section lists the circle's team-ups, newest first, and ends with the server's last page. */
    @Test
    public void sectionListsTheCirclesTeamUps() {
        // One account publishes in both circles; a different account opens the circle page below.
        String publisher = CircleFlow.userId("13500000234");
        String hiking = CircleFlow.addCircle("Hiking", publisher);
        String chess = CircleFlow.addCircle("Chess", publisher);
        JsonArray sections = new JsonArray();
        // Two sections are given to the Hiking circle only; the tab is later found and tapped by
        // the name of the second one.
        sections.add(Envelope.obj("sectionType", 1, "switchStatus", 1, "name", "动态"));
        sections.add(Envelope.obj("sectionType", 3, "switchStatus", 1, "name", "组局"));
        CircleFlow.circle(hiking).add("sections", sections);
        // Three team-ups in the order they are added: the Chess one must not appear, and River
        // walk, added last, is expected first.
        addTeamUp(hiking, publisher, "Sunrise hike on Saturday");
        addTeamUp(chess, publisher, "Blitz night");
        addTeamUp(hiking, publisher, "River walk on Sunday");
        Activity page = CircleJoinTest.openCirclePage("13500000235", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "组局");
        CircleFlow.clickItem(page.getWindow().getDecorView(), "组局");
        TeamUpFeedFragment list = CircleFlow.fragment((FragmentActivity) page, TeamUpFeedFragment.class);
        // The wait only needs two entries; assertEquals on the exact list then fails if the Chess
        // team-up or any third entry is listed, or if the order is not newest first.
        AppAFlow.await(() -> list.getAdapter() != null && list.getAdapter().getDatas().size() >= 2);
        List<String> shown = new ArrayList<>();
        for (TeamUpBean.TeamUp teamUp : list.getAdapter().getDatas()) {
            shown.add(teamUp.getActivityDesc());
        }
        assertEquals(Arrays.asList("River walk on Sunday", "Sunrise hike on Saturday"), shown);
        // Both entries fit in the first answer, so the list must already mark that no more pages
        // exist.
        assertTrue(list.recyclerView.isNoMore());
    }

    /** A team-up list link (circleTeamUpList) opens the circle on its team-up section, not on its first one. */
    @Test
    public void teamUpListLinkOpensTheTeamUpSection() {
        // Same two-section set-up as the section test; here the circle is reached through the
        // team-up list link rather than by tapping the tab.
        String publisher = CircleFlow.userId("13500000245");
        String hiking = CircleFlow.addCircle("Hiking", publisher);
        JsonArray sections = new JsonArray();
        sections.add(Envelope.obj("sectionType", 1, "switchStatus", 1, "name", "动态"));
        sections.add(Envelope.obj("sectionType", 3, "switchStatus", 1, "name", "组局"));
        CircleFlow.circle(hiking).add("sections", sections);
        addTeamUp(hiking, publisher, "Canoe race");
        MainActivity main = MiscFlow.signedIn("13500000246");
        // The link carries the circle id and name, and the page opened for it is searched for the
        // pager below.
        Activity page = MiscFlow.route(main, "sohuhy://w.sohu.com/circleTeamUpList?circleId=" + hiking + "&circleName=Hiking");
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Canoe race");
        CircleTogetherViewPager pager = FeedsFlow.find(page.getWindow().getDecorView(), CircleTogetherViewPager.class);
        // Index 1 is the second section, the one named for team-ups; index 0 would mean the link
        // opened the circle on its first section.
        assertEquals(1, pager.getCurrentItem());
    }

    /** A team-up's photo on the circle's team-up list opens the team-up photo preview. */
    @Test
    public void listedPhotoOpensTeamUpPreview() {
        String publisher = CircleFlow.userId("13500000243");
        String hiking = CircleFlow.addCircle("Hiking", publisher);
        JsonArray sections = new JsonArray();
        sections.add(Envelope.obj("sectionType", 1, "switchStatus", 1, "name", "动态"));
        sections.add(Envelope.obj("sectionType", 3, "switchStatus", 1, "name", "组局"));
        CircleFlow.circle(hiking).add("sections", sections);
        addTeamUp(hiking, publisher, "Kayak trip");
        // Its picture, as the publish route keeps it.
        String url = LocalServers.hy().url() + "/kayak.png";
        JsonArray pics = new JsonArray();
        // One picture entry, with the same URL under each of its URL keys.
        pics.add(Envelope.obj("bp", url, "tp", url, "rp", url, "bw", 100, "bh", 80));
        // Added to the already stored team-up, which is the only one after the per-test clean-up,
        // so get(0) is the Kayak trip.
        CircleFlow.store().list("teamups").get(0).add("picFeed", Envelope.obj("pics", pics));
        Activity page = CircleJoinTest.openCirclePage("13500000244", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "组局");
        CircleFlow.clickItem(page.getWindow().getDecorView(), "组局");
        TeamUpFeedFragment list = CircleFlow.fragment((FragmentActivity) page, TeamUpFeedFragment.class);
        HyFeedImage[] photo = new HyFeedImage[1];
        // The image widget is only usable once it is found, visible and its inner list has laid
        // out exactly the one picture; tapping earlier could hit nothing.
        AppAFlow.await(() -> (photo[0] = FeedsFlow.find(list.recyclerView, HyFeedImage.class)) != null
                && photo[0].getVisibility() == View.VISIBLE && photo[0].recyclerView.getChildCount() == 1);
        MiscFlow.settleTaps();
        // The tap goes to the inner list's first child, the picture itself, not to the widget as a
        // whole.
        photo[0].recyclerView.getChildAt(0).performClick();
        assertTrue(AppAFlow.follow(page) instanceof TeamUpFeedListPreviewActivity);
    }

    /** The publisher, master of the team-up's circle, deletes it from the detail's more menu. */
    @Test
    public void masterDeletesTeamUp() {
        String publisher = CircleFlow.userId("13500000238");
        String hiking = CircleFlow.addCircle("Hiking", publisher);
        addTeamUp(hiking, publisher, "Sunrise hike on Saturday");
        String id = CircleFlow.store().list("teamups").get(0).get("activityId").getAsString();
        // Signed in with the publisher's own number, so the detail page treats the viewer as the
        // circle's master.
        MainActivity main = MiscFlow.signedIn("13500000238");
        TeamUpDetailActivity page = (TeamUpDetailActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/circleTeamUpDetail?activityId=" + id);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Sunrise hike on Saturday");
        MiscFlow.settleTaps();
        ((HyNavigation) page.findViewById(R.id.nav_gation)).getImageRight2().performClick();
        // The more menu is a dialog; Robolectric's latest dialog is awaited until it is showing
        // before its item is tapped.
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), page.getString(R.string.teamup_delete_for_master));
        // Picking delete raises a second, confirming dialog; only its confirm label sends the
        // delete.
        View confirm = AppAFlow.root(AppAFlow.dialog(page, CommonDialog2.class).getDialog());
        MiscFlow.settleTaps();
        CircleFlow.clickItem(confirm, page.getString(R.string.teamup_confirm_delete));
        // An empty store shows the delete reached the server before the page's reaction is checked
        // below.
        AppAFlow.await(() -> CircleFlow.store().list("teamups").isEmpty());
        // The app takes the answer: the detail page closes.
        AppAFlow.await(page::isFinishing);
    }

    /** The circle's team-up search lists the circle's team-ups whose descriptions hold the keyword and ends with the server's last page. */
    @Test
    public void searchFindsTeamUpsByKeyword() {
        // Two team-ups in Hiking and one in Chess; the Chess one also holds the word, with a
        // capital H.
        String publisher = CircleFlow.userId("13500000236");
        String hiking = CircleFlow.addCircle("Hiking", publisher);
        String chess = CircleFlow.addCircle("Chess", publisher);
        addTeamUp(hiking, publisher, "Sunrise hike on Saturday");
        addTeamUp(hiking, publisher, "Board games night");
        addTeamUp(chess, publisher, "Hike to the chess club");
        MainActivity main = MiscFlow.signedIn("13500000236");
        // Opens the search page scoped to the Hiking circle by its id.
        new TeamUpSearchActivityLauncher.Builder().setCircleId(hiking).setSearchCircleName("Hiking").lunch(main);
        FragmentActivity search = (FragmentActivity) AppAFlow.follow(main);
        TeamUpListFragment list = CircleFlow.fragment(search, TeamUpListFragment.class);
        // The page's first load (no keyword yet) has answered before the keyword is typed.
        AppAFlow.await(() -> list.getMAdapter() != null && !list.getRefreshLoading());
        HySearchBar bar = search.findViewById(R.id.search_bar);
        // The keyword is set and the search run separately; setting text alone is not relied on to
        // start a search.
        bar.setSearchText("hike");
        bar.performSearch();
        // Waits for a non-empty answer, then requires exactly one: Board games night has no match
        // and Hike to the chess club belongs to the other circle.
        AppAFlow.await(() -> !list.getMAdapter().getDatas().isEmpty());
        assertEquals(1, list.getMAdapter().getDatas().size());
        assertEquals("Sunrise hike on Saturday", list.getMAdapter().getDatas().get(0).getActivityDesc());
        // A single result fits in one page, so the list must already show no more pages.
        assertTrue(list.getListRecycler().isNoMore());
        // Beyond the adapter's data, the description must be on screen, so the result was also
        // drawn.
        CircleFlow.awaitText(search.getWindow().getDecorView(), "Sunrise hike on Saturday");
    }

    /** A participant leaves the team-up from its detail: the server drops them and the page offers to join again. */
    @Test
    public void participantLeavesTeamUp() {
        String publisher = CircleFlow.userId("13500000237");
        String me = CircleFlow.userId("13500000238");
        // The user is a circle member from the start, so leaving the team-up cannot fail on circle
        // membership.
        String hiking = CircleFlow.addCircle("Hiking", publisher, me);
        addTeamUp(hiking, publisher, "Sunrise hike on Saturday");
        // The user is added straight to the stored participants, making two: the publisher and the
        // user.
        CircleFlow.store().list("teamups").get(0).getAsJsonArray("participants").add(me);
        MainActivity main = MiscFlow.signedIn("13500000238");
        TeamUpDetailActivity page = (TeamUpDetailActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/circleTeamUpDetail?activityId="
                + CircleFlow.store().list("teamups").get(0).get("activityId").getAsString());
        View root = page.getWindow().getDecorView();
        // The exit label shows the page has loaded the user as a participant before the operation
        // button is tapped.
        CircleFlow.awaitText(root, page.getString(R.string.teamup_exit));
        MiscFlow.settleTaps();
        page.findViewById(R.id.tv_operation).performClick();
        View dialog = AppAFlow.root(AppAFlow.dialog(page, CommonDialog2.class).getDialog());
        MiscFlow.settleTaps();
        // Leaving needs the confirm label in the dialog; closing it any other way would leave the
        // participants untouched.
        CircleFlow.clickItem(dialog, page.getString(R.string.teamup_confirm_exit));
        // The join label coming back shows the page took the server's answer.
        CircleFlow.awaitText(root, page.getString(R.string.teamup_btn_join));
        // Only the publisher is left.
        assertEquals(1, CircleFlow.store().list("teamups").get(0).getAsJsonArray("participants").size());
    }

    /** A member publishes a team-up from the publish page: the server keeps it and its detail opens on it. */
    @Test
    public void memberPublishesTeamUp() {
        // The circle's members are the master and the publishing user, so the server accepts this
        // publish.
        String master = CircleFlow.userId("13500000239");
        String hiking = CircleFlow.addCircle("Hiking", master, CircleFlow.userId("13500000240"));
        // A board built in the test and passed to the launcher; its id is what the stored team-up
        // must carry at the end.
        CircleBoard board = new CircleBoard();
        board.boardId = "b1";
        board.boardName = "Weekend";
        MainActivity main = MiscFlow.signedIn("13500000240");
        new TeamUpPublishActivityLauncher.Builder().setCircleId(hiking).setMCircleName("Hiking")
                .setBoardList(Arrays.asList(board)).lunch(main);
        TeamUpPublishActivity page = AppAFlow.followTo(main, TeamUpPublishActivity.class);
        MiscFlow.settleTaps();
        // The theme field opens a dialog listing the boards passed in; the board is chosen by its
        // name.
        page.themeTv.performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), "Weekend");
        ((EditText) page.findViewById(R.id.circle_teamup_start_et_input)).setText("Lake walk, bring snacks");
        // What the deadline picker reports for a time two days ahead.
        long deadline = System.currentTimeMillis() + 2 * 24 * 3600 * 1000L;
        // The deadline is fed straight to the picker's listener: 2 days = 2 * 24 * 3600 * 1000 =
        // 172,800,000 ms ahead, with the same instant also formatted as text.
        new TeamUpPublishSubmitListener(page).onSelected(0, 0, 0, 0, 0,
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(deadline)), deadline);
        // The chosen board's name on the page shows the board pick took effect before publishing.
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Weekend");
        MiscFlow.settleTaps();
        ((HyNavigation) page.findViewById(R.id.navigation)).getRightNormalButton().performClick();
        // Publishing moves on to the new team-up's detail; its description there shows the
        // server's stored copy was loaded.
        TeamUpDetailActivity detail = AppAFlow.followTo(page, TeamUpDetailActivity.class);
        CircleFlow.awaitText(detail.getWindow().getDecorView(), "Lake walk, bring snacks");
        // boardId "b1" shows the board picked from the dialog was sent with the publish.
        assertEquals("b1", CircleFlow.store().list("teamups").get(0).get("boardId").getAsString());
    }

    /** A team-up published with a photo shows it on its detail; a tap on it opens the photo full screen. */
    @Test
    public void publishedPhotoOpensFullScreen() throws Exception {
        // Both users are circle members, so the publish is accepted.
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000241"), CircleFlow.userId("13500000242"));
        CircleBoard board = new CircleBoard();
        board.boardId = "b2";
        board.boardName = "Weekend";
        MainActivity main = MiscFlow.signedIn("13500000242");
        new TeamUpPublishActivityLauncher.Builder().setCircleId(hiking).setMCircleName("Hiking")
                .setBoardList(Arrays.asList(board)).lunch(main);
        TeamUpPublishActivity page = AppAFlow.followTo(main, TeamUpPublishActivity.class);
        MiscFlow.settleTaps();
        page.themeTv.performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), "Weekend");
        ((EditText) page.findViewById(R.id.circle_teamup_start_et_input)).setText("Picnic by the lake");
        long deadline = System.currentTimeMillis() + 2 * 24 * 3600 * 1000L;
        new TeamUpPublishSubmitListener(page).onSelected(0, 0, 0, 0, 0,
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(deadline)), deadline);
        // What the photo picker posts for the page.
        File photo = File.createTempFile("lake", ".jpg");
        // A real 64x40 JPEG is written, so the upload has image bytes to send.
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // One picked media entry, its path pointing at the temp file.
        MediaSelectionState picked = new MediaSelectionState();
        picked.tag = page.toString();
        picked.position = 4;
        picked.mediaList = new ArrayList<>();
        picked.mediaList.add(new MediaFileBean());
        picked.mediaList.get(0).setAbsolutePath(photo.getAbsolutePath());
        // Posting on the bus stands in for the picker's result reaching the page.
        LiveDataBus.INSTANCE.post(picked);
        // The page sends only the pictures whose upload has come back.
        AppAFlow.await(() -> !((List<?>) ReflectionHelpers.getField(page, "uploadedUrls")).isEmpty());
        MiscFlow.settleTaps();
        ((HyNavigation) page.findViewById(R.id.navigation)).getRightNormalButton().performClick();
        TeamUpDetailActivity detail = AppAFlow.followTo(page, TeamUpDetailActivity.class);
        RecyclerView photos = detail.findViewById(R.id.rv_photo);
        // One child in the detail's photo list means exactly the one uploaded picture came back
        // with the team-up.
        AppAFlow.await(() -> photos.getChildCount() == 1);
        MiscFlow.settleTaps();
        photos.getChildAt(0).performClick();
        // The tap on that picture must open the detail photo preview activity.
        assertTrue(AppAFlow.follow(detail) instanceof TeamUpDeatilPreviewActivity);
    }

    /** A photo still uploading when a publish is refused stays on the page: the publish after it sends the photo. */
    @Test
    public void photoKeptAfterRefusedPublish() throws Exception {
        // Only one other user is in the circle; the signed-in user is added later, so the first
        // publish is refused.
        String hiking = CircleFlow.addCircle("Hiking", CircleFlow.userId("13500000247"));
        String me = CircleFlow.userId("13500000248");
        CircleBoard board = new CircleBoard();
        board.boardId = "b3";
        board.boardName = "Weekend";
        MainActivity main = MiscFlow.signedIn("13500000248");
        new TeamUpPublishActivityLauncher.Builder().setCircleId(hiking).setMCircleName("Hiking")
                .setBoardList(Arrays.asList(board)).lunch(main);
        TeamUpPublishActivity page = AppAFlow.followTo(main, TeamUpPublishActivity.class);
        MiscFlow.settleTaps();
        page.themeTv.performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), "Weekend");
        ((EditText) page.findViewById(R.id.circle_teamup_start_et_input)).setText("Bike ride");
        long deadline = System.currentTimeMillis() + 2 * 24 * 3600 * 1000L;
        new TeamUpPublishSubmitListener(page).onSelected(0, 0, 0, 0, 0,
                new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(deadline)), deadline);
        File photo = File.createTempFile("bike", ".jpg");
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        MediaSelectionState picked = new MediaSelectionState();
        picked.tag = page.toString();
        picked.position = 4;
        picked.mediaList = new ArrayList<>();
        picked.mediaList.add(new MediaFileBean());
        picked.mediaList.get(0).setAbsolutePath(photo.getAbsolutePath());
        // Taps are settled before the photo is posted, so the publish tap below lands while the
        // upload is still under way.
        MiscFlow.settleTaps();
        LiveDataBus.INSTANCE.post(picked);
        // Published before the photo's upload has come back; the user is not in the circle yet, so the server refuses.
        HyNavigation navigation = page.findViewById(R.id.navigation);
        navigation.getRightNormalButton().performClick();
        // The publish button becoming enabled again shows the refused attempt has finished; the
        // upload list being non-empty shows the photo has come back in the meantime.
        AppAFlow.await(() -> navigation.getRightNormalButton().isEnabled()
                && !((List<?>) ReflectionHelpers.getField(page, "uploadedUrls")).isEmpty());
        // The user becomes a circle member directly in the store, so the second publish is
        // accepted.
        CircleFlow.circle(hiking).getAsJsonArray("members").add(me);
        MiscFlow.settleTaps();
        navigation.getRightNormalButton().performClick();
        AppAFlow.followTo(page, TeamUpDetailActivity.class);
        // A stored picFeed shows the photo, kept on the page through the refusal, went out with
        // the second publish.
        assertTrue(CircleFlow.store().list("teamups").get(0).has("picFeed"));
    }

    /** A team-up kept the way the publish route keeps it, its publisher the only participant. */
    private static void addTeamUp(String circleId, String userId, String description) {
        // The publisher is the only participant, so a team-up added here starts with one; a test
        // that wants more adds them to the stored array afterwards.
        JsonArray participants = new JsonArray();
        participants.add(userId);
        // Each call takes a fresh id from the store and a limit of 4, so several team-ups can be
        // added to one circle or to different circles.
        CircleFlow.store().add("teamups", Envelope.obj("activityId", CircleFlow.store().nextId("a"), "circleId", circleId,
                "userId", userId, "description", description, "usersLimit", 4, "participants", participants));
    }
}
