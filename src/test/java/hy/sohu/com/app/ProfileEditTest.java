/*
 * Drives the profile editing pages under Robolectric against local servers started once for the
 * class. Each test adds an account to the server's store, signs in, opens a page by route or
 * through ActivityModel, and edits by tapping rows, dialogs and pickers. Results are checked in
 * the store's user object, in the app's kept profile, or by reopening the profile edit screen and
 * scrolling its rows until the saved value shows. Every test first pauses Robolectric's
 * Choreographer, and the private scrollTo helper brings a row of that screen into view by its
 * text.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.profilesettings.bean.UserProfileExBean;
import hy.sohu.com.app.profilesettings.view.CareerSelectActivity;
import hy.sohu.com.app.profilesettings.view.ProfileIntroduceActivity;
import hy.sohu.com.app.profilesettings.view.ProfileSettingActivity;
import hy.sohu.com.app.profilesettings.view.SetAnonymousNameActivity;
import hy.sohu.com.app.profilesettings.view.SetDetailActivity;
import hy.sohu.com.app.profilesettings.view.SetSchoolActivity;
import hy.sohu.com.app.search.schoolsearch.SchoolSearchActivity;
import hy.sohu.com.app.search.schoolsearch.SchoolSearchFragment;
import hy.sohu.com.app.search.schoolsearch.SearchSchoolBean;
import hy.sohu.com.ui_lib.pickerview.PickerDialog;
import hy.sohu.com.ui_lib.search.HySearchBar;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.Passport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.UserManager2;

/**
 * The profile-edit link (sohuhy://w.sohu.com/personalInfoEdit?type=intro) opens the
 * introduction editor; the text saved there becomes the user's description on the server, and
 * the page says so.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
    /**
     * Starts the local servers once before any test in the class; the tests share them and the
     * store they keep.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void savesTheIntroduction() {
        // With the Choreographer paused, frame callbacks do not run on their own, so layout and
        // animation steps advance only as the test's waits and helpers let them.
        ShadowChoreographer.setPaused(true);
        // me is the store's record of the new account; the test reads it after each save to see
        // what reached the server.
        JsonObject me = LocalServers.hy().store.user(Passport.addAccount("13500000471", null));
        MainActivity main = MiscFlow.signedIn("13500000471");

        // The cast makes the test fail at once if the intro link opens any page other than the
        // introduction editor.
        ProfileIntroduceActivity edit = (ProfileIntroduceActivity) MiscFlow.route(main, "sohuhy://w.sohu.com/personalInfoEdit?type=intro");
        // Over the introduction's 100 characters: the counter shows -1, and saving sends nothing.
        ((EditText) edit.findViewById(R.id.et_input)).setText("x".repeat(101));
        assertTrue(AppAFlow.visibleTexts(edit.getWindow().getDecorView()).contains("-1"));
        // Over the limit the save button is still shown, so the refusal must come from what a
        // click does, not from a hidden button.
        assertTrue(edit.findViewById(R.id.navRightNormalButton).isShown());
        edit.findViewById(R.id.navRightNormalButton).performClick();
        // Pending work gets its turn before the store is checked, so an empty description means
        // nothing was sent rather than nothing sent yet.
        FeedsFlow.later();
        assertFalse(me.has("description"));
        ((EditText) edit.findViewById(R.id.et_input)).setText("likes long walks");
        edit.findViewById(R.id.navRightNormalButton).performClick();

        AppAFlow.await(() -> me.has("description"));
        assertEquals("likes long walks", me.get("description").getAsString());
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null
                && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("修改成功"));
    }

    /**
     * The profile edit screen (ProfileSettingActivity) lists its rows once the server answered the user's extra
     * data; the sex picked there is kept on the server, and the row shows it.
     */
    @Test
    public void setsTheSexOnTheProfileScreen() {
        ShadowChoreographer.setPaused(true);
        JsonObject me = LocalServers.hy().store.user(Passport.addAccount("13500000472", null));
        MainActivity main = MiscFlow.signedIn("13500000472");
        ActivityModel.toProfileSettingActivity(main, UserManager2.getInstance().getUserProfile(), true);
        ProfileSettingActivity edit = (ProfileSettingActivity) AppAFlow.follow(main);
        // user0472 on screen marks that the server has answered and the rows are listed; taps
        // before that would find nothing.
        CircleFlow.awaitText(edit.getWindow().getDecorView(), "user0472");
        // The rows are tall, so 性别 may sit below the window and must be scrolled into view before
        // it is tapped.
        scrollTo(edit, "性别");
        MiscFlow.tapRow(edit, "性别");
        // The sex choices come up in a dialog; the wait makes sure the latest dialog is showing
        // before 男 is tapped in it.
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), "男");
        AppAFlow.await(() -> me.has("sex"));
        assertEquals(1, me.get("sex").getAsInt());
        // Scrolling until 男 shows checks that the row now displays the picked sex, not only that
        // the store changed.
        scrollTo(edit, "男");
    }

    /**
     * An education added on the profile edit screen (the school found by name in the school search, the entry
     * month picked) is kept on the server.
     */
    @Test
    // A tall screen: the school page's layout (shared with app B) stacks app B's rows above its list.
    @Config(qualifiers = "h4000dp")
    public void addsAnEducation() {
        ShadowChoreographer.setPaused(true);
        LocalServers.hy().store.add("schools", Envelope.obj("schoolId", "s47", "schoolName", "West Lake College"));
        JsonObject me = LocalServers.hy().store.user(Passport.addAccount("13500000473", null));
        MainActivity main = MiscFlow.signedIn("13500000473");
        ActivityModel.toProfileSettingActivity(main, UserManager2.getInstance().getUserProfile(), true);
        ProfileSettingActivity edit = (ProfileSettingActivity) AppAFlow.follow(main);
        CircleFlow.awaitText(edit.getWindow().getDecorView(), "user0473");
        // Each page below is followed from the one that opened it: edit screen, education detail,
        // school page, then school search.
        scrollTo(edit, "添加教育经历");
        MiscFlow.tapRow(edit, "添加教育经历");
        SetDetailActivity detail = (SetDetailActivity) AppAFlow.follow(edit);
        MiscFlow.tapRow(detail, "添加学校与入学时间");
        SetSchoolActivity school = (SetSchoolActivity) AppAFlow.follow(detail);
        MiscFlow.tapRow(school, "学校名称");
        SchoolSearchActivity search = (SchoolSearchActivity) AppAFlow.follow(school);
        HySearchBar bar = search.findViewById(R.id.search_bar);
        // west is a lowercase part of the seeded name; the wait below needs the search to have
        // returned at least one school.
        bar.setSearchText("west");
        SchoolSearchFragment results = (SchoolSearchFragment) search.getSupportFragmentManager().findFragmentByTag("search_fragment");
        AppAFlow.await(() -> results.getMAdapter() != null && !results.getMAdapter().getDatas().isEmpty());
        MiscFlow.settleTaps();
        // The fragment's item handler is called directly with the first result and the search bar
        // as the view, in place of tapping a row.
        results.onItemClick(bar, 0, (SearchSchoolBean) results.getMAdapter().getDatas().get(0));
        MiscFlow.tapRow(school, "入学时间");
        // The entry time is set through a PickerDialog; its right button is clicked with the
        // picker left on its starting value.
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof PickerDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        school.findViewById(R.id.navRightNormalButton).performClick();
        // The save must leave exactly one education in the store, and its schoolInfo must name
        // s47.
        AppAFlow.await(() -> me.has("educations") && me.getAsJsonArray("educations").size() == 1);
        assertEquals("s47", me.getAsJsonArray("educations").get(0).getAsJsonObject().getAsJsonObject("schoolInfo").get("schoolId").getAsString());
        // The app takes the answer: the school page closes and hands the school back to the education page, which
        // lists it.
        AppAFlow.await(school::isFinishing);
        // Robolectric does not hand a finished page's result back to its starter, so the loop pops
        // detail's started-for-result activities until the SetSchoolActivity one and delivers the
        // school page's result itself.
        ShadowActivity.IntentForResult started;
        do {
            started = Shadows.shadowOf(detail).getNextStartedActivityForResult();
        } while (!SetSchoolActivity.class.getName().equals(started.intent.getComponent().getClassName()));
        Shadows.shadowOf(detail).receiveResult(started.intent, Shadows.shadowOf(school).getResultCode(),
                Shadows.shadowOf(school).getResultIntent());
        CircleFlow.awaitText(detail.getWindow().getDecorView(), "West Lake College");
        // The edit screen lists it too, and lists it again when opened anew.
        detail.finish();
        scrollTo(edit, "West Lake College");
        edit.finish();
        ActivityModel.toProfileSettingActivity(main, UserManager2.getInstance().getUserProfile(), true);
        ProfileSettingActivity again = (ProfileSettingActivity) AppAFlow.follow(main);
        CircleFlow.awaitText(again.getWindow().getDecorView(), "user0473");
        scrollTo(again, "West Lake College");
    }

    /** The school page shows its save button and its cancel text; cancel closes the page. */
    @Test
    public void schoolPageOffersSaveAndCancel() {
        ShadowChoreographer.setPaused(true);
        LocalServers.hy().store.user(Passport.addAccount("13500000477", null));
        MainActivity main = MiscFlow.signedIn("13500000477");
        // As the education page's add row opens it (SetEduExpViewWrapper).
        ActivityModel.toSetSchoolActivity(main, null, 102, false);
        SetSchoolActivity school = (SetSchoolActivity) AppAFlow.follow(main);
        // isShown needs the view and all its parents visible, so both controls must be on screen,
        // not just in the layout.
        assertTrue(school.findViewById(R.id.navRightNormalButton).isShown());
        View cancel = school.findViewById(R.id.navLeftText);
        assertTrue(cancel.isShown());
        cancel.performClick();
        // isFinishing holds right after the click, so cancel finishes the page within the click
        // itself.
        assertTrue(school.isFinishing());
    }

    /** The location picked on its detail page is kept: the profile edit screen, opened again, shows it. */
    @Test
    public void keepsTheLocation() {
        ShadowChoreographer.setPaused(true);
        // Seeds one area, 海淀, with its parent 北京; the reopened screen is expected to show them as
        // 北京 海淀, parent name first.
        LocalServers.hy().store.add("areas", Envelope.obj("areaId", "40647", "areaName", "海淀", "areaLevel", 4,
                "parentAreaId", "30271", "parentAreaName", "北京"));
        LocalServers.hy().store.user(Passport.addAccount("13500000475", null));
        MainActivity main = MiscFlow.signedIn("13500000475");
        ActivityModel.toProfileSettingActivity(main, UserManager2.getInstance().getUserProfile(), true);
        ProfileSettingActivity edit = (ProfileSettingActivity) AppAFlow.follow(main);
        CircleFlow.awaitText(edit.getWindow().getDecorView(), "user0475");
        scrollTo(edit, "所在地");
        MiscFlow.tapRow(edit, "所在地");
        SetDetailActivity detail = (SetDetailActivity) AppAFlow.follow(edit);
        MiscFlow.tapRow(detail, "省市区");
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof PickerDialog && ShadowDialog.getLatestDialog().isShowing());
        // The picker is confirmed on its starting value, the seeded area; the test then waits for
        // the dialog to close.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        AppAFlow.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        detail.finish();
        edit.finish();

        ActivityModel.toProfileSettingActivity(main, UserManager2.getInstance().getUserProfile(), true);
        ProfileSettingActivity again = (ProfileSettingActivity) AppAFlow.follow(main);
        CircleFlow.awaitText(again.getWindow().getDecorView(), "user0475");
        scrollTo(again, "北京 海淀");
    }

    /** The birth date picked on its detail page is kept: the profile edit screen, opened again, shows it. */
    @Test
    public void keepsTheBirthDate() {
        ShadowChoreographer.setPaused(true);
        JsonObject me = LocalServers.hy().store.user(Passport.addAccount("13500000478", null));
        MainActivity main = MiscFlow.signedIn("13500000478");
        ActivityModel.toProfileSettingActivity(main, UserManager2.getInstance().getUserProfile(), true);
        ProfileSettingActivity edit = (ProfileSettingActivity) AppAFlow.follow(main);
        CircleFlow.awaitText(edit.getWindow().getDecorView(), "user0478");
        scrollTo(edit, "生日");
        MiscFlow.tapRow(edit, "生日");
        SetDetailActivity detail = (SetDetailActivity) AppAFlow.follow(edit);
        // The row under the page's title of the same text.
        RecyclerView rows = detail.findViewById(R.id.rv_set_detail);
        CircleFlow.awaitText(rows, "出生日期");
        MiscFlow.settleTaps();
        View row = AppAFlow.findText(rows, "出生日期");
        // The matching text sits inside a row; climbing parents until the list's direct child
        // means the click lands on the row view itself.
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        row.performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof PickerDialog && ShadowDialog.getLatestDialog().isShowing());
        // The picker is confirmed on its starting date, and the 修改成功 toast marks that the save was
        // answered.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null
                && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("修改成功"));
        // The saved date is read back from the store, since the picker's starting value decides
        // it; the reopened screen must show the same text.
        String birthDate = me.getAsJsonObject("ex").get("birthDate").getAsString();
        detail.finish();
        edit.finish();

        ActivityModel.toProfileSettingActivity(main, UserManager2.getInstance().getUserProfile(), true);
        ProfileSettingActivity again = (ProfileSettingActivity) AppAFlow.follow(main);
        CircleFlow.awaitText(again.getWindow().getDecorView(), "user0478");
        scrollTo(again, birthDate);
    }

    /** Who may see the birth date, picked from the profile edit screen, is what the app keeps in the saved profile. */
    @Test
    public void keepsWhoMaySeeTheBirthDate() {
        ShadowChoreographer.setPaused(true);
        // A seeded birth date, 1990.05.06, gives the 生日 row a filled-in value to show and to wait
        // on.
        LocalServers.hy().store.user(Passport.addAccount("13500000473", null)).add("ex", Envelope.obj("birthDate", "1990.05.06"));
        MainActivity main = MiscFlow.signedIn("13500000473");
        ActivityModel.toProfileSettingActivity(main, UserManager2.getInstance().getUserProfile(), true);
        ProfileSettingActivity edit = (ProfileSettingActivity) AppAFlow.follow(main);
        // Once 1990.05.06 shows, the profile with its birth date has loaded, so filled reads the
        // loaded mark.
        scrollTo(edit, "1990.05.06");
        // filled is the birth date's type before the scope change; the last assertion requires the
        // change to leave it as it was.
        int filled = UserManager2.getInstance().getUserProfile().birthDate.type;
        MiscFlow.tapRow(edit, "生日");
        SetDetailActivity detail = (SetDetailActivity) AppAFlow.follow(edit);
        MiscFlow.tapRow(detail, "可以看到出生日期的人");
        // The page opened from detail takes the tap on 我关注的人, which the assertions below expect as
        // prvcType 1.
        MiscFlow.tapRow(AppAFlow.follow(detail), "我关注的人");
        CircleFlow.awaitText(detail.getWindow().getDecorView(), "我关注的人");
        // Read from UserManager2's extended profile rather than the server store, so this checks
        // what the app itself keeps after the change.
        UserProfileExBean.ResultData<String> saved = UserManager2.getInstance().getUserProfileEx().birthDate;
        assertEquals("who may see the birth date", 1, saved.prvcType);
        assertEquals("the birth date's filled-in mark", filled, saved.type);
    }

    /** The personality tags kept for the user (picked on the tag page) are listed on the profile edit screen. */
    @Test
    public void listsThePersonalityTags() {
        ShadowChoreographer.setPaused(true);
        // Seeds a personality category holding tag t47, Gliding, and marks t47 as the account's
        // pick; the edit screen must show the name, not the id.
        LocalServers.hy().store.add("cpCategories", Envelope.obj("categoryId", "c47", "categoryName", "Hobbies", "position", "personality",
                "tagList", java.util.List.of(Envelope.obj("tagId", "t47", "tagName", "Gliding"))));
        JsonObject me = LocalServers.hy().store.user(Passport.addAccount("13500000479", null));
        me.add("cpPersonality", Envelope.tree(java.util.List.of("t47")));
        MainActivity main = MiscFlow.signedIn("13500000479");
        ActivityModel.toProfileSettingActivity(main, UserManager2.getInstance().getUserProfile(), true);
        ProfileSettingActivity edit = (ProfileSettingActivity) AppAFlow.follow(main);
        CircleFlow.awaitText(edit.getWindow().getDecorView(), "user0479");
        scrollTo(edit, "Gliding");
    }

    /** The industry and career picked on the career page are kept: the profile edit screen, opened again, shows them. */
    @Test
    public void keepsTheCareer() {
        ShadowChoreographer.setPaused(true);
        // Seeds the industry Aviation with its one career, Pilot; the reopened screen is expected
        // to show them joined as Aviation-Pilot.
        JsonArray careers = new JsonArray();
        careers.add(Envelope.obj("tagId", "c47", "tagName", "Pilot"));
        LocalServers.hy().store.add("industries", Envelope.obj("categoryId", "i47", "categoryName", "Aviation", "tagList", careers));
        LocalServers.hy().store.user(Passport.addAccount("13500000476", null));
        MainActivity main = MiscFlow.signedIn("13500000476");
        ActivityModel.toProfileSettingActivity(main, UserManager2.getInstance().getUserProfile(), true);
        ProfileSettingActivity edit = (ProfileSettingActivity) AppAFlow.follow(main);
        CircleFlow.awaitText(edit.getWindow().getDecorView(), "user0476");
        scrollTo(edit, "行业-职业");
        MiscFlow.tapRow(edit, "行业-职业");
        SetDetailActivity detail = (SetDetailActivity) AppAFlow.follow(edit);
        // The row under the page's title of the same text.
        RecyclerView rows = detail.findViewById(R.id.rv_set_detail);
        CircleFlow.awaitText(rows, "行业-职业");
        MiscFlow.settleTaps();
        // As on the birth date page, climbing to the list's direct child makes the click land on
        // the row, not its title.
        View row = AppAFlow.findText(rows, "行业-职业");
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        row.performClick();
        CareerSelectActivity careerPage = AppAFlow.followTo(detail, CareerSelectActivity.class);
        CircleFlow.awaitText(careerPage.getWindow().getDecorView(), "Pilot");
        CircleFlow.clickItem(careerPage.getWindow().getDecorView(), "Pilot");
        // The navigation's right button must be shown once Pilot is picked; clicking it is
        // expected to save and finish the page.
        assertTrue(((HyNavigation) careerPage.findViewById(R.id.navi_career)).getRightNormalButton().isShown());
        ((HyNavigation) careerPage.findViewById(R.id.navi_career)).getRightNormalButton().performClick();
        AppAFlow.await(careerPage::isFinishing);
        detail.finish();
        edit.finish();

        ActivityModel.toProfileSettingActivity(main, UserManager2.getInstance().getUserProfile(), true);
        ProfileSettingActivity again = (ProfileSettingActivity) AppAFlow.follow(main);
        CircleFlow.awaitText(again.getWindow().getDecorView(), "user0476");
        scrollTo(again, "Aviation-Pilot");
    }

    /** The anonymous-name row opens its page, whose "change" takes a new name from the server and keeps it. */
    @Test
    public void changesTheAnonymousName() {
        ShadowChoreographer.setPaused(true);
        JsonObject me = LocalServers.hy().store.user(Passport.addAccount("13500000474", null));
        MainActivity main = MiscFlow.signedIn("13500000474");
        ActivityModel.toProfileSettingActivity(main, UserManager2.getInstance().getUserProfile(), true);
        ProfileSettingActivity edit = (ProfileSettingActivity) AppAFlow.follow(main);
        CircleFlow.awaitText(edit.getWindow().getDecorView(), "user0474");
        MiscFlow.tapRow(edit, "匿名区昵称");
        SetAnonymousNameActivity name = (SetAnonymousNameActivity) AppAFlow.follow(edit);
        MiscFlow.settleTaps();
        assertTrue(AppAFlow.visibleTexts(name.getWindow().getDecorView()).contains("Change"));
        // tv_change asks the server for a new name; the wait ends when the store records an
        // anonymousUserName.
        name.findViewById(R.id.tv_change).performClick();
        AppAFlow.await(() -> me.has("anonymousUserName"));
        CircleFlow.awaitText(name.getWindow().getDecorView(), me.get("anonymousUserName").getAsString());
    }

    /** Scrolls the edit screen's rows (each taller than half the window) until one shows the text. */
    private static void scrollTo(ProfileSettingActivity edit, String text) {
        RecyclerView rows = edit.findViewById(R.id.recycler_view);
        View root = edit.getWindow().getDecorView();
        // A one-element array carries the next position because the lambda can only capture
        // effectively final locals.
        int[] next = {0};
        AppAFlow.await(() -> {
            // The text is checked before any scroll, so a row already on screen returns at once.
            if (AppAFlow.findText(root, text) != null) {
                return true;
            }
            // Positions wrap modulo the item count: with 5 rows the scrolls go 0, 1, 2, 3, 4, 0,
            // one per pass of the wait.
            rows.scrollToPosition(next[0]++ % rows.getAdapter().getItemCount());
            return false;
        });
    }
}
