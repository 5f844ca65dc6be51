package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.activity.BgSelectActivity;
import com.sohu.kan.controllers.activity.UserNameActivity;
import com.sohu.kan.controllers.activity.UserSettingActivity;
import com.sohu.kan.controllers.activity.UserSignatureActivity;
import com.sohu.kan.controllers.personalprofile.activity.InputSettingActivity;
import com.sohu.kan.controllers.personalprofile.activity.SearchSchoolActivity;
import com.sohu.kan.controllers.personalprofile.activity.SetDetailActivity;
import com.sohu.kan.controllers.personalprofile.activity.SetPrivacyActivity;
import com.sohu.kan.controllers.personalprofile.activity.SetSchoolActivity;
import com.sohu.kan.controllers.personalprofile.view.SetEduExpViewHolder;
import com.sohu.kan.controllers.personalprofile.view.SetLocationViewHolder;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.views.user.GalleryAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Edit profile: from the profile settings the user renames himself and writes his line; a
 * name with a space is refused by the app before it asks the server, and a name someone has is
 * refused with the server's answer; the server keeps the new name and line. A school found by the
 * school search is kept with its entry time; a background of the catalogue becomes his background;
 * the avatar and gender he picks in the settings, a place of the server's places, and a media
 * account's new name and avatar, are kept; the industry and home town he picks come back in a new session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class ProfileEditTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Test
    public void renameAndDescribe() {
        JsonObject me = KanSession.signIn("13500001301");
        KanSession.other("13500001302").addProperty("userName", "Eve_Wong");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toUserSettingActivity(host, SnsBiPages.HomeLine);
        UserSettingActivity settings = (UserSettingActivity) AppBFlow.follow(host);

        settings.findViewById(R.id.layout_username).performClick();
        UserNameActivity name = (UserNameActivity) AppBFlow.open(AppBFlow.nextStartedForResult(settings, UserNameActivity.class).intent);
        EditText nameBox = name.findViewById(R.id.et_signature);
        nameBox.setText("Dan Ma");
        name.findViewById(R.id.tv_commit_bottom).performClick();
        AppBFlow.await(() -> AppBFlow.toastTexts().contains("用户名不能包含空格"));
        nameBox.setText("Eve_Wong");
        name.findViewById(R.id.tv_commit_bottom).performClick();
        AppBFlow.await(() -> AppBFlow.toastTexts().contains(name.getString(R.string.tip_nickname_exist)));
        assertFalse(name.isFinishing());
        nameBox.setText("Dan_Ma");
        name.findViewById(R.id.tv_commit_bottom).performClick();
        AppBFlow.await(name::isFinishing);
        assertEquals("Dan_Ma", me.get("userName").getAsString());

        settings.findViewById(R.id.layout_signature).performClick();
        UserSignatureActivity line = (UserSignatureActivity) AppBFlow.open(
                AppBFlow.nextStartedForResult(settings, UserSignatureActivity.class).intent);
        ((EditText) line.findViewById(R.id.et_signature)).setText("likes green tea");
        // This page saves from its header bar's right text.
        line.findViewById(R.id.base_header_bar_right_text).performClick();
        AppBFlow.await(line::isFinishing);
        assertEquals("likes green tea", me.get("description").getAsString());
    }

    /** The edit button of the user's own profile opens the profile settings with his name. */
    @Test
    public void profileSettingsShowTheName() {
        JsonObject me = KanSession.signIn("13500001305");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // As ProfileTopViewHolder's edit button opens it.
        ActivityModel.toProfileSettingActivity(host, SnsBiPages.Other, Global.getUserDetail(), true, null);
        Activity settings = AppBFlow.follow(host);
        AppBFlow.await(() -> AppBFlow.visibleTexts(settings.findViewById(R.id.v_set_username))
                .contains(me.get("userName").getAsString()));
    }

    /** The occupation row's input screen: what the user writes is kept as his career. */
    @Test
    public void occupationIsKeptAsCareer() {
        JsonObject me = KanSession.signIn("13500001303");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // As the occupation row of the profile settings opens it (SetOccupationViewHolder).
        ActivityModel.toInputSettingActivity(host, null, 1, 0);
        InputSettingActivity input = (InputSettingActivity) AppBFlow.open(
                AppBFlow.nextStartedForResult(host, InputSettingActivity.class).intent);
        ((EditText) input.findViewById(R.id.et_signature)).setText("teacher");
        input.findViewById(R.id.tv_commit_bottom).performClick();
        AppBFlow.await(input::isFinishing);
        assertEquals("teacher", me.has("career") ? me.get("career").getAsString() : me.toString());
    }

    /** The place row's page: who may see my place is set on the privacy page and shown when the page opens again. */
    @Test
    public void placePrivacyIsKeptAndShownAgain() {
        JsonObject me = KanSession.signIn("13500001305");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // As the place row of the profile settings opens it.
        ActivityModel.toSetDetailActivity(host, null, SetLocationViewHolder.class, 0);
        Activity page = AppBFlow.open(AppBFlow.nextStartedForResult(host, SetDetailActivity.class).intent);
        AppBFlow.await(() -> AppBFlow.visibleTexts(page.findViewById(R.id.v_set_privacy_1)).contains("所有人"));
        AppBFlow.clickText(page.findViewById(R.id.v_set_privacy_1), "所有人");
        Activity privacy = AppBFlow.open(AppBFlow.nextStartedForResult(page, SetPrivacyActivity.class).intent);
        AppBFlow.clickText(privacy.findViewById(R.id.v_select_me), "我");
        AppBFlow.await(() -> me.has("exPrvc"));

        ActivityModel.toSetDetailActivity(host, null, SetLocationViewHolder.class, 0);
        Activity again = AppBFlow.open(AppBFlow.nextStartedForResult(host, SetDetailActivity.class).intent);
        AppBFlow.await(() -> AppBFlow.visibleTexts(again.findViewById(R.id.v_set_privacy_1)).contains("我"));
    }

    /** A media account renames itself: the name is checked on the input screen and kept on submit. */
    @Test
    public void mediaAccountRenames() throws Exception {
        JsonObject me = KanSession.signIn("13500001304");
        localserver.LocalServers.kan().store.add("mpApplications", localserver.Envelope.obj("userId", me.get("userId"),
                "status", 1, "reason", "", "name", "River News"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toMpNameAndAvatarActivity(host, 1);
        Activity page = AppBFlow.open(AppBFlow.nextStartedForResult(host,
                com.sohu.kan.controllers.personalprofile.activity.SetMpNameAndAvatarActivity.class).intent);
        AppBFlow.await(() -> page.findViewById(R.id.tv_submit).getVisibility() == android.view.View.VISIBLE);

        page.findViewById(R.id.v_set_name).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = AppBFlow.nextStartedForResult(page, InputSettingActivity.class);
        InputSettingActivity input = (InputSettingActivity) AppBFlow.open(asked.intent);
        ((EditText) input.findViewById(R.id.et_signature)).setText("Lake_News");
        input.findViewById(R.id.tv_commit_bottom).performClick();
        AppBFlow.await(input::isFinishing);
        org.robolectric.Shadows.shadowOf(page).receiveResult(asked.intent, Activity.RESULT_OK,
                org.robolectric.Shadows.shadowOf(input).getResultIntent());
        // The account's avatar: a picture of the album, cropped and uploaded (the user lets the app at his pictures).
        AppBFlow.grant(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.v_set_avatar).performClick();
        AppBStartSteps.pickFromAlbum(page);
        String before = ReflectionHelpers.getField(page, "mAvatarUrl");
        AppBFlow.await(() -> !java.util.Objects.equals(before, ReflectionHelpers.getField(page, "mAvatarUrl")));
        page.findViewById(R.id.tv_submit).performClick();
        JsonObject account = localserver.LocalServers.kan().store.find("mpApplications", "userId", me.get("userId").getAsString());
        AppBFlow.await(() -> "Lake_News".equals(account.get("name").getAsString()));
        assertTrue(account.get("avatar").getAsString().startsWith(localserver.LocalServers.kan().url()));
        // The app takes the answer: the page closes.
        AppBFlow.await(page::isFinishing);
    }

    /** The place row's page offers the server's places in its picker; the city picked is kept. */
    @Test
    public void placeIsPickedFromTheServersPlaces() {
        JsonObject me = KanSession.signIn("13500001309");
        localserver.LocalServers.kan().store.add("areas", localserver.Envelope.obj("areaId", "40639", "areaName", "海淀",
                "areaLevel", 4, "parentAreaId", "30271", "parentLevel", 3, "parentAreaName", "北京"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toSetDetailActivity(host, null, SetLocationViewHolder.class, 0);
        Activity page = AppBFlow.open(AppBFlow.nextStartedForResult(host, SetDetailActivity.class).intent);
        page.findViewById(R.id.v_set_1).performClick();
        AppBFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_btn_right).performClick();
        AppBFlow.await(() -> me.has("location_city"));
        assertEquals("30271", me.get("location_province").getAsString());
        assertEquals("40639", me.get("location_city").getAsString());
        // The app takes the answer: the page shows the place.
        AppBFlow.await(() -> AppBFlow.visibleTexts(page.getWindow().getDecorView()).contains("北京 海淀"));
    }

    /**
     * The settings' industry and home town rows: the industry picked from the server's list and the home town
     * picked from its places are kept; the settings of a new session, which know only the server's answer, show both.
     */
    @Test
    public void industryAndHometownAreShownAgain() {
        JsonObject me = KanSession.signIn("13500001310");
        localserver.LocalServers.kan().store.add("industries", localserver.Envelope.obj("industryId", "i13", "industryName", "Aviation"));
        localserver.LocalServers.kan().store.add("areas", localserver.Envelope.obj("areaId", "40639", "areaName", "海淀",
                "areaLevel", 4, "parentAreaId", "30271", "parentLevel", 3, "parentAreaName", "北京"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toProfileSettingActivity(host, SnsBiPages.Other, Global.getUserDetail(), true, null);
        Activity settings = AppBFlow.follow(host);
        pickOnDetailPage(settings, R.id.v_set_industry, "行业");
        AppBFlow.await(() -> me.has("industry_id"));
        pickOnDetailPage(settings, R.id.v_set_hometown, "家乡");
        AppBFlow.await(() -> me.has("home_city"));

        KanSession.signIn("13500001310");
        ActivityModel.toProfileSettingActivity(host, SnsBiPages.Other, Global.getUserDetail(), true, null);
        Activity again = AppBFlow.follow(host);
        AppBFlow.await(() -> AppBFlow.visibleTexts(again.findViewById(R.id.v_set_industry)).contains("Aviation")
                && AppBFlow.visibleTexts(again.findViewById(R.id.v_set_hometown)).contains("北京 海淀"));
    }

    /** Opens the detail page of a settings row and saves what its picker offers first. */
    private static void pickOnDetailPage(Activity settings, int row, String title) {
        AppBFlow.clickText(settings.findViewById(row), title);
        Activity page = AppBFlow.open(AppBFlow.nextStartedForResult(settings, SetDetailActivity.class).intent);
        // The row ignores a second tap within half a second of the last.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        page.findViewById(R.id.v_set_1).performClick();
        AppBFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_btn_right).performClick();
        AppBFlow.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The education row adds a school found by the school search, with its entry time; the server keeps it. */
    @Test
    public void schoolFoundBySearchIsKept() {
        JsonObject me = KanSession.signIn("13500001306");
        localserver.LocalServers.kan().store.add("schools", localserver.Envelope.obj("schoolId", "s1",
                "schoolName", "Lake High School", "type", 2));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // As the education row of the profile settings opens it.
        ActivityModel.toSetDetailActivity(host, null, SetEduExpViewHolder.class, 102);
        Activity page = AppBFlow.open(AppBFlow.nextStartedForResult(host, SetDetailActivity.class).intent);
        page.findViewById(R.id.v_set_1).performClick();
        Activity school = AppBFlow.open(AppBFlow.nextStartedForResult(page, SetSchoolActivity.class).intent);
        school.findViewById(R.id.v_set_1).performClick();
        ShadowActivity.IntentForResult asked = AppBFlow.nextStartedForResult(school, SearchSchoolActivity.class);
        Activity search = AppBFlow.open(asked.intent);
        ((EditText) search.findViewById(R.id.search_bar_edit)).setText("Lake");
        ListView rows = ((PullToRefreshListView) search.findViewById(R.id.search_list)).getRefreshableView();
        AppBFlow.await(() -> AppBFlow.rowTexts(rows).contains("Lake High School"));
        rows.performItemClick(null, 0, 0);
        AppBFlow.await(search::isFinishing);
        shadowOf(school).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        school.findViewById(R.id.v_set_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_btn_right).performClick();
        school.findViewById(R.id.tv_complete).performClick();
        AppBFlow.await(() -> me.has("education"));
        JsonObject kept = me.getAsJsonArray("education").get(0).getAsJsonObject();
        assertEquals("Lake High School", kept.getAsJsonObject("schoolInfo").get("schoolName").getAsString());
        assertFalse(kept.get("entryTime").getAsString().isEmpty());
        // The app takes the answer: the page closes.
        AppBFlow.await(school::isFinishing);
    }

    /** A tap on his profile's background offers the background catalogue; the one he uses becomes his background. */
    @Test
    public void backgroundFromTheCatalogueIsUsed() {
        JsonObject me = KanSession.signIn("13500001307");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toProfileActivity(host, me.get("userId").getAsString(), "me", "", null);
        Activity profile = AppBFlow.follow(host);
        ListView list = ((PullToRefreshListView) profile.findViewById(R.id.profile_list)).getRefreshableView();
        AppBFlow.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        View background = null;
        for (int i = 0; background == null; i++) {
            background = list.getAdapter().getView(i, null, list).findViewById(R.id.iv_profile_bg);
        }
        background.performClick();
        AppBFlow.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), profile.getString(R.string.reset_bg));
        Activity catalogue = AppBFlow.open(AppBFlow.nextStartedForResult(profile, BgSelectActivity.class).intent);
        GridView grid = AppBFlow.find(catalogue.findViewById(R.id.gridview_list), GridView.class);
        AppBFlow.await(() -> grid.getAdapter() != null);
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, last, last);
        catalogue.findViewById(R.id.tv_use_it).performClick();
        AppBFlow.await(() -> me.has("profileBgs"));
        assertTrue(me.get("profileBgs").getAsString().endsWith("/330000/v5/bg/4.png"));
        // The app takes the answer: the catalogue closes.
        AppBFlow.await(catalogue::isFinishing);
    }

    /**
     * The background catalogue opens with neither the preview with its "use it" nor the overlay of a change
     * being sent; opened offline it shows its error view, whose retry loads the catalogue once the phone is
     * online; the header's back closes the page at the first tap.
     */
    @Test
    public void backgroundCatalogueRetriesAndGoesBack() {
        KanSession.signIn("13500001311");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AppBFlow.offline();
        ActivityModel.toBgSelectActivity(host);
        Activity catalogue = AppBFlow.open(AppBFlow.nextStartedForResult(host, BgSelectActivity.class).intent);
        assertFalse(catalogue.findViewById(R.id.tv_use_it).isShown());
        assertFalse(catalogue.findViewById(R.id.cancel_load_title).isShown());
        View error = catalogue.findViewById(R.id.layout_net_error);
        AppBFlow.await(() -> error.getVisibility() == View.VISIBLE);
        AppBFlow.onWifi();
        catalogue.findViewById(R.id.layout_net_error_button).performClick();
        GridView grid = AppBFlow.find(catalogue.findViewById(R.id.gridview_list), GridView.class);
        AppBFlow.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        assertFalse(error.isShown());
        catalogue.findViewById(R.id.base_header_left).performClick();
        assertTrue(catalogue.isFinishing());
    }

    /**
     * In the catalogue's preview, once the shown background has loaded, "use it" stays usable when the gallery
     * builds a neighbour whose picture fails to load.
     */
    @Test
    public void useItStaysWhenANeighbourFailsToLoad() {
        KanSession.signIn("13500001312");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toBgSelectActivity(host);
        Activity catalogue = AppBFlow.open(AppBFlow.nextStartedForResult(host, BgSelectActivity.class).intent);
        GridView grid = AppBFlow.find(catalogue.findViewById(R.id.gridview_list), GridView.class);
        AppBFlow.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        int last = grid.getAdapter().getCount() - 1;
        grid.performItemClick(null, last, last);
        Gallery gallery = catalogue.findViewById(R.id.preview_gallery);
        View useIt = catalogue.findViewById(R.id.tv_use_it);
        AppBFlow.await(() -> gallery.getSelectedView() != null
                && ((ImageView) gallery.getSelectedView().findViewById(R.id.slide_image)).getDrawable() != null
                && useIt.isClickable() && useIt.getAlpha() == 1f);

        int selected = gallery.getSelectedItemPosition();
        int neighbour = selected > 0 ? selected - 1 : selected + 1;
        GalleryAdapter adapter = (GalleryAdapter) gallery.getAdapter();
        adapter.bgInfos.get(neighbour).img = localserver.LocalServers.kan().url() + "/330000/v5/bg/missing.png";
        View error = adapter.getView(neighbour, null, gallery).findViewById(R.id.layout_net_error);
        AppBFlow.await(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(useIt.isClickable());
        assertEquals(1f, useIt.getAlpha(), 0f);
    }

    /** The avatar row of the settings takes a picture of the album as his avatar; the gender row keeps what he picks. */
    @Test
    public void avatarAndGenderAreKept() throws Exception {
        JsonObject me = KanSession.signIn("13500001308");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toUserSettingActivity(host, SnsBiPages.HomeLine);
        UserSettingActivity settings = (UserSettingActivity) AppBFlow.follow(host);
        String before = me.get("avatar").getAsString();

        settings.findViewById(R.id.ll_row_avatar).performClick();
        AppBStartSteps.pickFromAlbum(settings);
        // The server keeps the new avatar before the app's upload thread hands its address to the page.
        AppBFlow.await(() -> !me.get("avatar").getAsString().equals(before) && Global.getUserDetail().avatar != null);
        assertEquals(me.get("avatar").getAsString(), Global.getUserDetail().avatar);

        settings.findViewById(R.id.layout_gender).performClick();
        AppBFlow.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "男");
        AppBFlow.await(() -> me.has("gender") && me.get("gender").getAsInt() == 1);
        // The app's own answer (the gender it keeps), so that it does not run into the next test's set-up.
        AppBFlow.await(() -> Global.getUserDetail().gender == 1);
    }

    /** An avatar upload that the server answers with its expired-session reply is told as failed; the avatar stays. */
    @Test
    public void avatarRefusedByTheServerIsToldAsFailed() throws Exception {
        JsonObject me = KanSession.signIn("13500001321");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toUserSettingActivity(host, SnsBiPages.HomeLine);
        UserSettingActivity settings = (UserSettingActivity) AppBFlow.follow(host);
        String before = me.get("avatar").getAsString();
        // The session ends on the server while the settings are open.
        Global.getNewsUserInfo().token = "expired";

        settings.findViewById(R.id.ll_row_avatar).performClick();
        AppBStartSteps.pickFromAlbum(settings);
        AppBFlow.await(() -> AppBFlow.toastTexts().contains(settings.getString(R.string.tip_upload_failure)));
        assertEquals(before, me.get("avatar").getAsString());
    }

    /** A gender picked while none is set is the one kept and shown, not the other one. */
    @Test
    public void genderPickedWhenNoneIsSetIsShown() {
        JsonObject me = KanSession.signIn("13500001320");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toUserSettingActivity(host, SnsBiPages.HomeLine);
        UserSettingActivity settings = (UserSettingActivity) AppBFlow.follow(host);
        Global.getUserDetail().gender = 3;

        settings.findViewById(R.id.layout_gender).performClick();
        AppBFlow.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
        AppBFlow.await(() -> me.has("gender") && Global.getUserDetail().gender != 3);
        assertEquals(0, Global.getUserDetail().gender);
        assertTrue(AppBFlow.visibleTexts(settings.findViewById(R.id.layout_gender)).contains(settings.getString(R.string.female)));
    }
}
