package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import hy.sohu.com.app.circle.map.bean.MapLayersBean;
import hy.sohu.com.app.circle.map.view.AnimationMarker;
import hy.sohu.com.app.circle.map.view.BuildingMarkerOverlay;
import hy.sohu.com.app.circle.map.view.publishstory.StoryRecordActivity;
import hy.sohu.com.app.circle.map.view.publishstory.StoryRecordBuildsRv;
import hy.sohu.com.app.circle.map.view.widgets.MapTeamManagerLayout;
import hy.sohu.com.app.circle.map.view.widgets.adapter.SignListAdapter;
import hy.sohu.com.app.circle.map.view.widgets.map.MapActionDialog;
import hy.sohu.com.app.circle.map.view.widgets.map.MapFunctionDialog;

import hy.sohu.com.app.circle.view.CircleTabFragment;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.profile.bean.SignBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.HyHalfPopDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import localserver.Envelope;
import localserver.LocalServer;
import localserver.LocalServers;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polygon;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BuildingDetailDialog;
import unnamed.BuildingStoriesView;
import unnamed.CircleNativeMapFragment;
import unnamed.CircleRouter;
import unnamed.CommonDialog;
import unnamed.CommonDialog2;
import unnamed.FeedPublisher2;
import unnamed.MapViewModel;
import unnamed.StoryListView;
import unnamed.TeamMembersDialog;

/** A campus circle's map tab, once location is allowed, draws its school's buildings from the server. */
@RunWith(RobolectricTestRunner.class)
public class CampusMapTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Before
    public void noCircles() {
        CircleFlow.noCircles();
    }

    private CircleTabFragment tab;

    /**
     * The app's static event bus keeps this test's circle tab alive into later tests; its map page is taken down
     * here, in this test's app, whose context holds the map's tile receivers.
     */
    @After
    public void closeMap() {
        Fragment map = tab == null ? null : tab.getChildFragmentManager().findFragmentByTag("map");
        if (map != null) {
            tab.getChildFragmentManager().beginTransaction().remove(map).commitNowAllowingStateLoss();
        }
    }

    @Test
    public void mapTabDrawsTheSchoolsBuildings() {
        String master = CircleFlow.userId("13500002001");
        String member = CircleFlow.userId("13500002002");
        String campus = mapCircle("North Campus", "s1", master, member);
        CircleFlow.store().userById(member).addProperty("lastCircleId", campus);
        String library = addBuilding("s1", "Library", 116.310, 39.990);
        String gym = addBuilding("s1", "Gym", 116.312, 39.991);
        addStory("s1", library, "Library", master, "Quiet corner on the third floor");
        addStory("s1", library, "Library", member, "Exam week queue");
        addBuilding("s2", "Pool", 116.400, 39.900);

        tab = CircleHomeTest.openCircleTab("13500002002");
        CircleHomeTest.child(tab, "together");
        CircleFlow.awaitText(tab.getView(), "North Campus");
        // Location not allowed: the map asks first, and "later" keeps the circle page.
        tab.getView().findViewById(R.id.fl_map).performClick();
        CommonDialog2 ask = AppAFlow.dialog(tab.requireActivity(), CommonDialog2.class);
        CircleFlow.clickItem(AppAFlow.root(ask.getDialog()), "以后再说");
        CircleHomeTest.child(tab, "together");
        assertNull(tab.getChildFragmentManager().findFragmentByTag("map"));

        AppAFlow.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        tab.getView().findViewById(R.id.fl_map).performClick();
        Fragment map = CircleHomeTest.child(tab, "map");
        MapView view = ((CircleNativeMapFragment) map).getView().findViewById(R.id.mapView);
        List<String> buildings = new ArrayList<>();
        AppAFlow.await(() -> {
            buildings.clear();
            for (Overlay overlay : view.getOverlays()) {
                if (overlay instanceof FolderOverlay) {
                    for (Overlay item : ((FolderOverlay) overlay).getItems()) {
                        buildings.add(((Polygon) item).getTitle());
                    }
                }
            }
            return !buildings.isEmpty();
        });
        assertEquals(Arrays.asList("Library", "Gym"), buildings);
        // The building with stories gets its marker, with the count of its stories.
        BuildingMarkerOverlay markers = null;
        for (Overlay overlay : view.getOverlays()) {
            markers = overlay instanceof BuildingMarkerOverlay ? (BuildingMarkerOverlay) overlay : markers;
        }
        BuildingMarkerOverlay storyMarkers = markers;
        AppAFlow.await(() -> !storyMarkers.getItems().isEmpty());
        AnimationMarker marker = (AnimationMarker) storyMarkers.getItems().get(0);
        assertEquals(library, marker.getMarkerId());
        assertEquals(2, ((MapLayersBean.BuildingLayers) marker.getPayload()).getStoryCount());
        // A story posted at the gym since reaches the map on its next poll (every 10 s of the map's clock) as a marker of its own.
        addStory("s1", gym, "Gym", master, "Morning laps");
        AppAFlow.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return storyMarkers.getItems().stream().anyMatch(m -> gym.equals(((AnimationMarker) m).getMarkerId()));
        });
    }

    /**
     * The leader of a map team sees the team bar with both members, opens its members list and turns joining off; a
     * third user's join by the team's shared link is then refused. With joining on again (the leader's app beside), the
     * same link's join is kept, and the new member's map shows the team of three.
     */
    @Test
    public void teamLeaderSwitchesJoiningByTheLink() throws Exception {
        String leader = CircleFlow.userId("13500002031");
        String member = CircleFlow.userId("13500002032");
        String joiner = CircleFlow.userId("13500002033");
        String campus = mapCircle("West Campus", "s4", leader, member, joiner);
        JsonObject team = mapTeam("t2031", campus, leader, member);
        JsonArray members = team.getAsJsonArray("members");
        for (String user : List.of(leader, joiner)) {
            CircleFlow.store().userById(user).addProperty("lastCircleId", campus);
        }
        AppAFlow.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        tab = CircleHomeTest.openCircleTab("13500002031");
        CircleFlow.awaitText(tab.getView(), "West Campus");
        tab.getView().findViewById(R.id.fl_map).performClick();
        TeamMembersDialog list = membersList(leader, member);
        assertTrue(list.switchButton.isShown() && list.dissolveView.isShown());
        assertTrue(list.switchButton.isOpen());
        list.switchButton.performClick();
        AppAFlow.await(() -> team.get("admissionStatus").getAsInt() == 2);
        AppAFlow.await(() -> !list.switchButton.isOpen());
        closeMap();

        MapViewModel joining = joinByLink("13500002033", campus, "t2031");
        AppAFlow.await(() -> joining.joinTeam.getValue() != null);
        assertFalse(joining.joinTeam.getValue().isSuccessful);
        assertEquals(2, members.size());
        closeMap();

        CircleFlow.postAs("13500002031", "/gis/team/admission/switch/v20", "team_id=t2031&target_status=1");
        joinByLink("13500002033", campus, "t2031");
        teamBar("3人");
        assertEquals(joiner, members.get(2).getAsJsonObject().get("userId").getAsString());
    }

    /** A member who is not the team's leader sees the members list with the quit menu on his own row, and neither joining switch nor dissolve. */
    @Test
    public void memberSeesNoLeaderControls() {
        String leader = CircleFlow.userId("13500002051");
        String member = CircleFlow.userId("13500002052");
        String campus = mapCircle("Lake Campus", "s6", leader, member);
        mapTeam("t2051", campus, leader, member);
        CircleFlow.store().userById(member).addProperty("lastCircleId", campus);
        AppAFlow.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        tab = CircleHomeTest.openCircleTab("13500002052");
        CircleFlow.awaitText(tab.getView(), "Lake Campus");
        tab.getView().findViewById(R.id.fl_map).performClick();
        TeamMembersDialog list = membersList(leader, member);
        assertFalse(list.switchButton.isShown() || list.dissolveView.isShown());
        assertTrue(CircleFlow.listItem(list.memberList, CircleFlow.userName(member)).findViewById(R.id.more).isShown());
        assertFalse(CircleFlow.listItem(list.memberList, CircleFlow.userName(leader)).findViewById(R.id.more).isShown());
    }

    /** A user in no team sees no team bar on the map; once he joins one by its link, its bar shows. */
    @Test
    public void teamBarOnlyInATeam() {
        String leader = CircleFlow.userId("13500002061");
        String loner = CircleFlow.userId("13500002062");
        String campus = mapCircle("Hill Campus", "s7", leader, CircleFlow.userId("13500002063"), loner);
        mapTeam("t2061", campus, leader, CircleFlow.userId("13500002063"));
        CircleFlow.store().userById(loner).addProperty("lastCircleId", campus);
        AppAFlow.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        tab = CircleHomeTest.openCircleTab("13500002062");
        CircleFlow.awaitText(tab.getView(), "Hill Campus");
        tab.getView().findViewById(R.id.fl_map).performClick();
        MapViewModel map = new ViewModelProvider(tab.requireActivity()).get(MapViewModel.class);
        AppAFlow.await(() -> map.myTeams.getValue() != null);
        assertFalse(CircleHomeTest.child(tab, "map").getView().findViewById(R.id.view_team_manager).isShown());
        closeMap();

        joinByLink("13500002062", campus, "t2061");
        teamBar("3人");
    }

    /**
     * A story published from the map: its "more" opens the map's functions, whose story entry opens the story
     * recorder; a clip picked from the album there plays over the buildings the story can go to; the building picked
     * from their full list gets it: the server keeps the story there, and the map's next poll shows it on that building.
     */
    @Test
    public void storyFromTheMapGoesToThePickedBuilding() throws Exception {
        String me = CircleFlow.userId("13500002071");
        String campus = mapCircle("River Campus", "s8", me);
        addBuilding("s8", "Library", 116.310, 39.990);
        String gym = addBuilding("s8", "Gym", 116.312, 39.991);
        CircleFlow.store().userById(me).addProperty("lastCircleId", campus);
        AppAFlow.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        UgcFlow.allowMedia();
        UgcFlow.video(240, 320);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));

        tab = CircleHomeTest.openCircleTab("13500002071");
        CircleFlow.awaitText(tab.getView(), "River Campus");
        tab.getView().findViewById(R.id.fl_map).performClick();
        CircleNativeMapFragment map = (CircleNativeMapFragment) CircleHomeTest.child(tab, "map");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9905);
        here.setLongitude(116.3105);
        AppAFlow.await(() -> {
            shadowOf(AppAFlow.app().getSystemService(LocationManager.class)).simulateLocation(here);
            return map.getMapManager().getEyeOverlay().getRawPosition().getLatitude() != 0;
        });
        functionsSheet(map).getChildAt(0).performClick();
        StoryRecordActivity record = AppAFlow.followTo(tab.requireActivity(), StoryRecordActivity.class);
        record.findViewById(R.id.map_photo_img).performClick();
        AppAFlow.await(() -> record.findViewById(R.id.story_video_gridRecycler) != null);
        MiscFlow.settleTaps();
        ((View) UgcFlow.lastPhoto(record.findViewById(R.id.story_video_gridRecycler)).getParent()).performClick();
        // The clip plays over the first building near the user; a tap on its name lists them all, a tap on one picks it.
        StoryRecordBuildsRv buildings = record.findViewById(R.id.map_video_info_rv);
        AppAFlow.await(() -> AppAFlow.visibleTexts(buildings).equals(List.of("Library")));
        MiscFlow.settleTaps();
        AppAFlow.findText(buildings, "Library").performClick();
        AppAFlow.await(() -> AppAFlow.visibleTexts(buildings).containsAll(List.of("Library", "Gym")));
        MiscFlow.settleTaps();
        CircleFlow.clickItem(buildings, "Gym");
        AppAFlow.await(() -> AppAFlow.visibleTexts(buildings).equals(List.of("Gym")));
        MiscFlow.settleTaps();
        buildings.findViewById(R.id.map_info_publish_iv).performClick();
        AppAFlow.await(record::isFinishing);
        JsonObject story = FeedsFlow.feedsOf("13500002071").get(0).getAsJsonObject("sourceFeed");
        assertEquals(List.of(gym, "s8"), List.of(story.getAsJsonObject("building").get("buildingId").getAsString(), story.get("school_id").getAsString()));
        // Back on the map, its next poll shows the story on the gym.
        MapView view = map.getView().findViewById(R.id.mapView);
        AppAFlow.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return view.getOverlays().stream().anyMatch(o -> o instanceof BuildingMarkerOverlay && ((BuildingMarkerOverlay) o).getItems().stream()
                    .anyMatch(m -> gym.equals(((AnimationMarker) m).getMarkerId())));
        });
    }

    /** A clip picked in the story recorder of a campus whose school lists no building plays, with no building offered. */
    @Test
    public void storyClipOfACampusWithoutBuildingsPlays() throws Exception {
        String me = CircleFlow.userId("13500002075");
        String campus = mapCircle("Hill Campus", "s85", me);
        CircleFlow.store().userById(me).addProperty("lastCircleId", campus);
        AppAFlow.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        UgcFlow.allowMedia();
        UgcFlow.video(240, 320);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));

        tab = CircleHomeTest.openCircleTab("13500002075");
        CircleFlow.awaitText(tab.getView(), "Hill Campus");
        tab.getView().findViewById(R.id.fl_map).performClick();
        CircleNativeMapFragment map = (CircleNativeMapFragment) CircleHomeTest.child(tab, "map");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9905);
        here.setLongitude(116.3105);
        AppAFlow.await(() -> {
            shadowOf(AppAFlow.app().getSystemService(LocationManager.class)).simulateLocation(here);
            return map.getMapManager().getEyeOverlay().getRawPosition().getLatitude() != 0;
        });
        functionsSheet(map).getChildAt(0).performClick();
        StoryRecordActivity record = AppAFlow.followTo(tab.requireActivity(), StoryRecordActivity.class);
        record.findViewById(R.id.map_photo_img).performClick();
        AppAFlow.await(() -> record.findViewById(R.id.story_video_gridRecycler) != null);
        MiscFlow.settleTaps();
        ((View) UgcFlow.lastPhoto(record.findViewById(R.id.story_video_gridRecycler)).getParent()).performClick();
        StoryRecordBuildsRv buildings = record.findViewById(R.id.map_video_info_rv);
        AppAFlow.await(() -> buildings.getVisibility() == View.VISIBLE);
        MiscFlow.settleTaps();
        assertEquals(HyVideoPlayer.PlayStatus.PLAYING, HyVideoPlayer.INSTANCE.getPlayStatus());
        assertEquals(List.of(), AppAFlow.visibleTexts(buildings));
        assertFalse(record.isFinishing());
    }

    /**
     * A building tapped on the map opens its sheet, which shows the building's stories and signs; its story button,
     * while the map knows no position of the user, is refused as the story entry's recorder refuses it.
     */
    @Test
    public void tappedBuildingShowsItsStoriesAndSigns() {
        String me = CircleFlow.userId("13500002081");
        String campus = mapCircle("Bay Campus", "s9", me);
        String library = addBuilding("s9", "Library", 116.310, 39.990);
        addStory("s9", library, "Library", me, "Late shift");
        CircleFlow.store().add("mapSigns", Envelope.obj("signId", "sg2081", "userId", me, "schoolId", "s9", "signName", "Reading",
                "building", Envelope.obj("buildingId", library, "name", "Library"), "timeId", 1L));
        CircleFlow.store().userById(me).addProperty("lastCircleId", campus);
        AppAFlow.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        tab = CircleHomeTest.openCircleTab("13500002081");
        CircleFlow.awaitText(tab.getView(), "Bay Campus");
        tab.getView().findViewById(R.id.fl_map).performClick();
        BuildingDetailDialog sheet = buildingSheet();
        AppAFlow.await(() -> sheet.storyRecycler.getChildCount() == 1 && AppAFlow.visibleTexts(sheet.signRecycler).contains("Reading"));
        assertTrue(AppAFlow.visibleTexts(sheet.signRecycler).contains(CircleFlow.userName(me)));
        // Both rows lie inside the sheet's window (its peek height) with a size, where a finger reaches them.
        assertTrue(inWindow(sheet.storyRecycler.getChildAt(0)) && inWindow(sheet.signRecycler.getChildAt(0)));
        sheet.storyButton.performClick();
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("无法获取到位置信息"));
    }

    /**
     * A story tapped in a building's sheet opens the building's own story viewer over the map with that story; the
     * viewer closes by its close button and, opened again, by back.
     */
    @Test
    public void storyFromTheSheetOpensTheBuildingsViewer() {
        String me = CircleFlow.userId("13500008881");
        String campus = mapCircle("Cape Campus", "s88", me);
        String library = addBuilding("s88", "Library", 116.310, 39.990);
        addStory("s88", library, "Library", me, "Night owls");
        String storyId = playable(me);
        CircleFlow.store().userById(me).addProperty("lastCircleId", campus);
        AppAFlow.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        tab = CircleHomeTest.openCircleTab("13500008881");
        CircleFlow.awaitText(tab.getView(), "Cape Campus");
        tab.getView().findViewById(R.id.fl_map).performClick();
        BuildingStoriesView viewer = storyOfSheet(buildingSheet());
        assertEquals(List.of(storyId), viewer.getStoryAdapter().getDatas().stream().map(f -> ((NewFeedBean) f).sourceFeed.feedId).toList());
        MiscFlow.settleTaps();
        touch(viewer.getPackup());
        AppAFlow.await(() -> viewer.getParent() == null);

        BuildingStoriesView again = storyOfSheet(buildingSheet());
        pressBack(tab.requireActivity());
        AppAFlow.await(() -> again.getParent() == null);
    }

    /**
     * A sign made from the map's functions: their sign entry lists the sign kinds the operators keep under the building
     * nearest the user; the kind picked is kept at that building for the user and the school, and the map's next poll shows
     * the building's marker.
     */
    @Test
    public void signFromTheMapIsKeptAtTheBuilding() throws Exception {
        String me = CircleFlow.userId("13500002091");
        String campus = mapCircle("Dune Campus", "s10", me);
        String hall = addBuilding("s10", "Hall", 116.310, 39.990);
        CircleFlow.store().add("mapSignKinds", Envelope.obj("signType", 3, "signName", "Studying", "bgColor", "#3388FF",
                "signIcon", CircleFlow.picture(), "duration", 3600_000L));
        CircleFlow.store().userById(me).addProperty("lastCircleId", campus);
        AppAFlow.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        tab = CircleHomeTest.openCircleTab("13500002091");
        CircleFlow.awaitText(tab.getView(), "Dune Campus");
        tab.getView().findViewById(R.id.fl_map).performClick();
        Fragment map = CircleHomeTest.child(tab, "map");
        functionsSheet(map).getChildAt(1).performClick();
        AppAFlow.await(() -> map.getChildFragmentManager().findFragmentByTag("sign") != null);
        RecyclerView kinds = ((MapActionDialog) map.getChildFragmentManager().findFragmentByTag("sign")).recyclerView;
        AppAFlow.await(() -> AppAFlow.visibleTexts(kinds).containsAll(List.of("Hall", "Studying")));
        MiscFlow.settleTaps();
        CircleFlow.clickItem(kinds, "Studying");
        AppAFlow.await(() -> !FeedsFlow.records("mapSigns", "userId", me).isEmpty());
        JsonObject sign = FeedsFlow.records("mapSigns", "userId", me).get(0);
        assertEquals(List.of(hall, "s10", "Studying"), List.of(sign.getAsJsonObject("building").get("buildingId").getAsString(),
                sign.get("schoolId").getAsString(), sign.get("signName").getAsString()));
        MapView view = map.getView().findViewById(R.id.mapView);
        AppAFlow.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return view.getOverlays().stream().anyMatch(o -> o instanceof BuildingMarkerOverlay && ((BuildingMarkerOverlay) o).getItems().stream()
                    .anyMatch(m -> hall.equals(((AnimationMarker) m).getMarkerId())));
        });
        // The marker is drawn from the sign kind's picture.
        drawnMarker(view);
    }

    /** A team made from the map's functions is kept with the user as its leader and a link to join it; the map shows its bar. */
    @Test
    public void teamFromTheMapIsLedByTheUser() {
        String me = CircleFlow.userId("13500002101");
        String campus = mapCircle("Pine Campus", "s11", me);
        CircleFlow.store().userById(me).addProperty("lastCircleId", campus);
        AppAFlow.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        tab = CircleHomeTest.openCircleTab("13500002101");
        CircleFlow.awaitText(tab.getView(), "Pine Campus");
        tab.getView().findViewById(R.id.fl_map).performClick();
        functionsSheet(CircleHomeTest.child(tab, "map")).getChildAt(2).performClick();
        AppAFlow.await(() -> !FeedsFlow.records("mapTeams", "circleId", campus).isEmpty());
        JsonObject team = FeedsFlow.records("mapTeams", "circleId", campus).get(0);
        assertEquals(List.of(Envelope.obj("userId", me, "userType", 1)), team.getAsJsonArray("members").asList());
        assertFalse(team.get("joinToken").getAsString().isEmpty());
        teamBar("1人");
    }

    /** The inbox's notice of a map sign kept for the user opens the sign's circle on its map, which gets the sign (its building). */
    @Test
    public void inboxSignNoticeOpensTheSignOnTheMap() {
        String me = CircleFlow.userId("13500002041");
        String campus = mapCircle("East Lake Campus", "s5", me);
        CircleFlow.store().add("mapSigns", Envelope.obj("signId", "sg2041", "userId", me, "circleId", campus, "circleName", "East Lake Campus",
                "signName", "Morning run", "bgColor", "#FFAA00", "signIcon", "", "schoolId", "s5",
                "building", Envelope.obj("buildingId", "b2041", "name", "Stadium", "latitude", 39.996, "longitude", 116.316),
                "timeId", System.currentTimeMillis(), "expireTimeId", System.currentTimeMillis() + 3600_000L));
        AppAFlow.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = MiscFlow.signedIn("13500002041");
        // The inbox's first visit keeps what the server lists on the device; the second shows it.
        MiscFlow.route(main, "sohuhy://w.sohu.com/notification");
        AppAFlow.await(() -> AppAFlow.offMain(() -> HyDatabase.getInstance(AppAFlow.app()).getMessageNoticeDao().countNotices("2")) == 1);
        Activity inbox = MiscFlow.route(main, "sohuhy://w.sohu.com/notification");
        MiscFlow.tapRow(inbox, "Stadium");
        FragmentActivity circle = (FragmentActivity) AppAFlow.follow(inbox);
        tab = CircleFlow.fragment(circle, CircleTabFragment.class);
        CircleHomeTest.child(tab, "map");
        MapViewModel map = new ViewModelProvider(circle).get(MapViewModel.class);
        AppAFlow.await(() -> map.interaction.getValue() != null);
        assertTrue(map.interaction.getValue().isSuccessful);
        assertEquals("Stadium", ((SignBean) map.interaction.getValue().data).getBuilding().getName());
    }

    /** The user's start with the team link (sohuhy://…/map with the team's join token) followed on the circle tab, its join dialog answered "join". */
    private MapViewModel joinByLink(String mobile, String circleId, String teamId) {
        tab = CircleHomeTest.openCircleTab(mobile);
        CircleHomeTest.child(tab, "together");
        CircleRouter.route(tab.requireActivity(), "sohuhy://w.sohu.com/map?circleId=" + circleId + "&joinTeamToken=join" + teamId + "&teamId=" + teamId);
        CircleHomeTest.child(tab, "map");
        CommonDialog join = AppAFlow.dialog(tab.requireActivity(), CommonDialog.class);
        CircleFlow.clickItem(AppAFlow.root(join.getDialog()), tab.getString(R.string.map_join_team_tips_ok));
        return new ViewModelProvider(tab.requireActivity()).get(MapViewModel.class);
    }

    /** The members list opened from the map's team bar of two, once it shows the users. */
    private TeamMembersDialog membersList(String... userIds) {
        MapTeamManagerLayout bar = teamBar("2人");
        MiscFlow.settleTaps();
        bar.findViewById(R.id.avatar_layer).performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof TeamMembersDialog);
        TeamMembersDialog list = (TeamMembersDialog) ShadowDialog.getLatestDialog();
        AppAFlow.await(() -> AppAFlow.visibleTexts(list.memberList).containsAll(Arrays.stream(userIds).map(CircleFlow::userName).toList()));
        return list;
    }

    /** A map team of the circle kept on the server (its join token "join" and its id), its leader and a member, admitting new members. */
    private static JsonObject mapTeam(String teamId, String circleId, String leader, String member) {
        JsonArray members = new JsonArray();
        members.add(Envelope.obj("userId", leader, "userType", 1));
        members.add(Envelope.obj("userId", member, "userType", 2));
        JsonObject team = Envelope.obj("teamId", teamId, "circleId", circleId, "joinToken", "join" + teamId, "admissionStatus", 1, "members", members);
        CircleFlow.store().add("mapTeams", team);
        return team;
    }

    /** The map tab's team bar once a poll of the team (every 10 s of the map's clock) shows the count of its members. */
    private MapTeamManagerLayout teamBar(String count) {
        MapTeamManagerLayout bar = CircleHomeTest.child(tab, "map").getView().findViewById(R.id.view_team_manager);
        AppAFlow.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return bar.isShown() && AppAFlow.visibleTexts(bar).contains(count);
        });
        return bar;
    }

    @Test
    public void aStoryLikeIsKeptForTheViewer() {
        String master = CircleFlow.userId("13500002001");
        String member = CircleFlow.userId("13500002002");
        String campus = CircleFlow.addCircle("North Campus", master, member);
        CircleFlow.store().userById(member).addProperty("lastCircleId", campus);
        String library = addBuilding("s1", "Library", 116.310, 39.990);
        addStory("s1", library, "Library", master, "Quiet corner on the third floor");
        for (JsonObject feed : CircleFlow.store().list("feeds")) {
            feed.getAsJsonObject("sourceFeed").addProperty("expireTimeId", System.currentTimeMillis() + 3600_000L);
            feed.getAsJsonObject("sourceFeed").add("videoFeed", Envelope.obj("playUrl", LocalServers.hy().url() + "/story.mp4"));
        }
        tab = CircleHomeTest.openCircleTab("13500002002");
        FragmentActivity activity = tab.requireActivity();
        NewFeedBean story = coverStory(activity, campus, "s1");
        new FeedPublisher2(activity).showStories(Collections.singletonList(story), "", library);
        View[] like = new View[1];
        AppAFlow.await(() -> (like[0] = activity.getWindow().getDecorView().findViewById(R.id.like_frame)) != null && like[0].isShown());
        like[0].performClick();
        AppAFlow.await(() -> story.sourceFeed.isLikedByMe);
        // Reopened: the map's story comes back liked by the viewer, with the like counted.
        NewFeedBean reopened = coverStory(activity, campus, "s1");
        assertTrue(reopened.sourceFeed.isLikedByMe);
        assertEquals(1, reopened.sourceFeed.likeCount);
    }

    /**
     * A long press on a comment of a story's comment list opens the comment's menu (the row posts it on the app's event
     * bus, the list's view takes it); the story's author deletes the comment there, and the server keeps it deleted.
     */
    @Test
    public void storyAuthorDeletesACommentFromItsMenu() throws Exception {
        String master = CircleFlow.userId("13500002011");
        String campus = CircleFlow.addCircle("South Campus", master, CircleFlow.userId("13500002012"));
        CircleFlow.store().userById(master).addProperty("lastCircleId", campus);
        String library = addBuilding("s2", "Library", 116.410, 39.890);
        addStory("s2", library, "Library", master, "Sunset from the roof");
        String storyId = playable(master);
        CircleFlow.postAs("13500002012", "/330000/v8/comment/text", "feed_id=" + storyId + "&content=Lovely+view");
        tab = CircleHomeTest.openCircleTab("13500002011");
        FragmentActivity activity = tab.requireActivity();
        new FeedPublisher2(activity).showStories(Collections.singletonList(coverStory(activity, campus, "s2")), "", library);
        View[] comment = new View[1];
        AppAFlow.await(() -> (comment[0] = activity.getWindow().getDecorView().findViewById(R.id.comment_tv)) != null && comment[0].isShown());
        comment[0].performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() != null && AppAFlow.findText(AppAFlow.root(ShadowDialog.getLatestDialog()), "Lovely view") != null);
        CircleFlow.listItem(AppAFlow.root(ShadowDialog.getLatestDialog()), "Lovely view").performLongClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof HyHalfPopDialog);
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), activity.getString(R.string.delete));
        AppAFlow.await(() -> FeedsFlow.records("comments", "feedId", storyId).isEmpty());
        // The app takes the answer: it tells the author so.
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains(activity.getString(R.string.delete_comment_success)));
    }

    /**
     * The comment menu's reply opens the comment panel aimed at that comment (its hint names the comment's author);
     * what is sent there goes to the server as a reply to it, and the panel closes.
     */
    @Test
    public void storyAuthorRepliesToACommentFromItsMenu() throws Exception {
        String master = CircleFlow.userId("13500002021");
        String campus = CircleFlow.addCircle("East Campus", master, CircleFlow.userId("13500002022"));
        CircleFlow.store().userById(master).addProperty("lastCircleId", campus);
        String library = addBuilding("s3", "Library", 116.510, 39.790);
        addStory("s3", library, "Library", master, "Rain on the lake");
        String storyId = playable(master);
        CircleFlow.postAs("13500002022", "/330000/v8/comment/text", "feed_id=" + storyId + "&content=Lovely+rain");
        String commentId = FeedsFlow.records("comments", "feedId", storyId).get(0).get("commentId").getAsString();
        tab = CircleHomeTest.openCircleTab("13500002021");
        FragmentActivity activity = tab.requireActivity();
        new FeedPublisher2(activity).showStories(Collections.singletonList(coverStory(activity, campus, "s3")), "", library);
        View[] comment = new View[1];
        AppAFlow.await(() -> (comment[0] = activity.getWindow().getDecorView().findViewById(R.id.comment_tv)) != null && comment[0].isShown());
        comment[0].performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() != null && AppAFlow.findText(AppAFlow.root(ShadowDialog.getLatestDialog()), "Lovely rain") != null);
        CircleFlow.listItem(AppAFlow.root(ShadowDialog.getLatestDialog()), "Lovely rain").performLongClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof HyHalfPopDialog);
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), activity.getString(R.string.reply));
        Activity panel = AppAFlow.follow(activity);
        AppAFlow.await(() -> panel.findViewById(R.id.btn_send) != null);
        EditText input = panel.findViewById(R.id.at_face_edit_text);
        assertEquals(activity.getString(R.string.edit_reply_hint, CircleFlow.userName(CircleFlow.userId("13500002022"))), String.valueOf(input.getHint()).trim());
        input.setText("Thanks");
        MiscFlow.settleTaps();
        panel.findViewById(R.id.btn_send).performClick();
        AppAFlow.await(panel::isFinishing);
        JsonObject reply = FeedsFlow.records("comments", "feedId", storyId).stream()
                .filter(c -> "Thanks".equals(c.get("content").getAsString())).findFirst().get();
        assertEquals(List.of(commentId, commentId), List.of(reply.get("replyCommentId").getAsString(), reply.get("rootCommentId").getAsString()));
    }

    /**
     * A finger tap on a building's story marker on the map (drawn from its cover picture) opens the building's cover
     * story in the story viewer, which back closes.
     */
    @Test
    public void tappedStoryMarkerOpensItsCoverStory() throws Exception {
        String me = CircleFlow.userId("13500002111");
        String campus = mapCircle("Glen Campus", "s12", me);
        String library = addBuilding("s12", "Library", 116.310, 39.990);
        addStory("s12", library, "Library", me, "Lights out");
        String story = playable(me);
        JsonObject cover = Envelope.obj("bp", CircleFlow.picture(), "w", 64, "h", 40);
        JsonArray pics = new JsonArray();
        pics.add(cover);
        FeedsFlow.records("feeds", "userId", me).get(0).getAsJsonObject("sourceFeed").getAsJsonObject("videoFeed").add("pics", pics);
        CircleFlow.store().userById(me).addProperty("lastCircleId", campus);
        AppAFlow.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        tab = CircleHomeTest.openCircleTab("13500002111");
        CircleFlow.awaitText(tab.getView(), "Glen Campus");
        tab.getView().findViewById(R.id.fl_map).performClick();
        MapView view = CircleHomeTest.child(tab, "map").getView().findViewById(R.id.mapView);
        AppAFlow.await(() -> view.getOverlays().stream().anyMatch(o -> o instanceof BuildingMarkerOverlay && !((BuildingMarkerOverlay) o).getItems().isEmpty()));
        AnimationMarker marker = drawnMarker(view);
        draw(view);
        fingerTap(view, marker.getBounds().exactCenterX(), marker.getBounds().exactCenterY());
        ViewGroup content = tab.requireActivity().findViewById(android.R.id.content);
        AppAFlow.await(() -> content.getChildAt(content.getChildCount() - 1) instanceof StoryListView);
        StoryListView viewer = (StoryListView) content.getChildAt(content.getChildCount() - 1);
        AppAFlow.await(() -> {
            List<?> shown = viewer.getStoryAdapter().getDatas();
            return viewer.isShown() && shown.size() == 1 && story.equals(((NewFeedBean) shown.get(0)).feedId);
        });
        pressBack(tab.requireActivity());
        AppAFlow.await(() -> viewer.getParent() == null);
    }

    /**
     * A sign's interaction button in its building's sheet, tapped with a finger, turns done; the server keeps the user's
     * interaction on the sign and counts it once per user.
     */
    @Test
    public void signInteractionFromTheSheetIsCounted() throws Exception {
        String me = CircleFlow.userId("13500002121");
        String friend = CircleFlow.userId("13500002122");
        String campus = mapCircle("Glade Campus", "s13", me, friend);
        String hall = addBuilding("s13", "Hall", 116.310, 39.990);
        JsonObject sign = cheerSign("sg2122", friend, "s13", hall, "Jogging");
        CircleFlow.store().userById(me).addProperty("lastCircleId", campus);
        AppAFlow.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        tab = CircleHomeTest.openCircleTab("13500002121");
        CircleFlow.awaitText(tab.getView(), "Glade Campus");
        tab.getView().findViewById(R.id.fl_map).performClick();
        BuildingDetailDialog sheet = buildingSheet();
        AppAFlow.await(() -> AppAFlow.visibleTexts(sheet.signRecycler).contains("Cheer"));
        View row = CircleFlow.listItem(sheet.signRecycler, "Jogging");
        View button = row.findViewById(R.id.view_action_bg);
        MiscFlow.settleTaps();
        touch(button);
        AppAFlow.await(() -> !button.isEnabled() && AppAFlow.visibleTexts(row).containsAll(List.of("Cheered", "1人互动")));
        assertEquals(List.of(1, List.of(me)), List.of(sign.get("interactionCount").getAsInt(),
                sign.getAsJsonArray("interactedBy").asList().stream().map(JsonElement::getAsString).toList()));
        // The same user's interaction again (as from the sign's row in the story viewer) is not counted twice.
        CircleFlow.postAs("13500002121", "/gis/school/sign/interaction/v20", "sign_id=sg2122");
        assertEquals(1, sign.get("interactionCount").getAsInt());
    }

    /**
     * The building's story viewer, opened from its sheet's story, shows the building's signs under the story; a finger
     * tap on a sign's interaction button there turns it done, and the server counts it.
     */
    @Test
    public void signUnderTheViewersStoryIsCounted() {
        String me = CircleFlow.userId("13500008891");
        String friend = CircleFlow.userId("13500008892");
        String campus = mapCircle("Bay Campus", "s89", me, friend);
        String hall = addBuilding("s89", "Hall", 116.310, 39.990);
        addStory("s89", hall, "Hall", me, "Late lecture");
        playable(me);
        JsonObject sign = cheerSign("sg8892", friend, "s89", hall, "Rowing");
        CircleFlow.store().userById(me).addProperty("lastCircleId", campus);
        AppAFlow.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        tab = CircleHomeTest.openCircleTab("13500008891");
        CircleFlow.awaitText(tab.getView(), "Bay Campus");
        tab.getView().findViewById(R.id.fl_map).performClick();
        BuildingStoriesView viewer = storyOfSheet(buildingSheet());
        // The story's page, then the building's signs under it, reached by a finger's swipe up.
        AppAFlow.await(() -> viewer.getStoryAdapter().getItemCount() == 2);
        MiscFlow.settleTaps();
        swipeUp(viewer.videoPager);
        View[] row = new View[1];
        AppAFlow.await(() -> AppAFlow.findText(viewer.videoPager, "Rowing") != null
                && inWindow((row[0] = CircleFlow.listItem(viewer.videoPager, "Rowing")).findViewById(R.id.ll_sign_bg)));
        MiscFlow.settleTaps();
        touch(row[0].findViewById(R.id.tv_interaction_name));
        AppAFlow.await(() -> AppAFlow.visibleTexts(CircleFlow.listItem(viewer.videoPager, "Rowing")).containsAll(List.of("Cheered", "1人互动")));
        assertEquals(List.of(1, List.of(me)), List.of(sign.get("interactionCount").getAsInt(),
                sign.getAsJsonArray("interactedBy").asList().stream().map(JsonElement::getAsString).toList()));
    }

    /**
     * A building's signs, more than a page of them, are all listed under its story in the viewer, and a finger scrolls
     * the list from the first (newest) sign to the last.
     */
    @Test
    public void everySignOfABuildingIsReachedInItsViewer() {
        String me = CircleFlow.userId("13500008901");
        String campus = mapCircle("Fen Campus", "s90", me);
        String hall = addBuilding("s90", "Hall", 116.310, 39.990);
        addStory("s90", hall, "Hall", me, "Long queue");
        playable(me);
        for (int i = 1; i <= 12; i++) {
            cheerSign("sg890" + i, me, "s90", hall, "Sign " + i).addProperty("timeId", i);
        }
        CircleFlow.store().userById(me).addProperty("lastCircleId", campus);
        AppAFlow.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        tab = CircleHomeTest.openCircleTab("13500008901");
        CircleFlow.awaitText(tab.getView(), "Fen Campus");
        tab.getView().findViewById(R.id.fl_map).performClick();
        BuildingStoriesView viewer = storyOfSheet(buildingSheet());
        AppAFlow.await(() -> viewer.getStoryAdapter().getItemCount() == 2);
        MiscFlow.settleTaps();
        swipeUp(viewer.videoPager);
        AppAFlow.await(() -> signShown(viewer.videoPager, "Sign 12"));
        RecyclerView signs = viewer.videoPager.findViewById(R.id.recycler_view);
        // A pull down at the list's top goes back to the story, and a swipe up comes back to the list.
        MiscFlow.settleTaps();
        swipe(signs, 0.2f, 0.8f);
        AppAFlow.await(() -> !inWindow(signs));
        MiscFlow.settleTaps();
        swipeUp(viewer.videoPager);
        AppAFlow.await(() -> signShown(signs, "Sign 12"));
        for (int i = 0; i < 20 && !signShown(signs, "Sign 1"); i++) {
            MiscFlow.settleTaps();
            swipeUp(signs);
            MiscFlow.settleTaps();
        }
        assertTrue(signShown(signs, "Sign 1"));
    }

    /**
     * A building's signs, three pages of them, are listed under its story in the viewer each once, newest first, as a
     * finger scrolls the list past its first and second pages to the last sign.
     */
    @Test
    public void eachSignOfABuildingIsListedOnceAcrossItsPages() {
        String me = CircleFlow.userId("13500008911");
        String campus = mapCircle("Elm Campus", "s91", me);
        String hall = addBuilding("s91", "Hall", 116.310, 39.990);
        addStory("s91", hall, "Hall", me, "Open day");
        playable(me);
        List<String> expected = new ArrayList<>();
        for (int i = 25; i >= 1; i--) {
            cheerSign("sg891-" + i, me, "s91", hall, "Sign " + i).addProperty("timeId", i);
            expected.add("Sign " + i);
        }
        CircleFlow.store().userById(me).addProperty("lastCircleId", campus);
        AppAFlow.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        tab = CircleHomeTest.openCircleTab("13500008911");
        CircleFlow.awaitText(tab.getView(), "Elm Campus");
        tab.getView().findViewById(R.id.fl_map).performClick();
        BuildingStoriesView viewer = storyOfSheet(buildingSheet());
        AppAFlow.await(() -> viewer.getStoryAdapter().getItemCount() == 2);
        MiscFlow.settleTaps();
        swipeUp(viewer.videoPager);
        AppAFlow.await(() -> signShown(viewer.videoPager, "Sign 25"));
        RecyclerView signs = viewer.videoPager.findViewById(R.id.recycler_view);
        for (int i = 0; i < 30 && !signShown(signs, "Sign 1"); i++) {
            MiscFlow.settleTaps();
            swipeUp(signs);
            MiscFlow.settleTaps();
        }
        assertEquals(expected, ((SignListAdapter) signs.getAdapter()).getItems().stream().map(SignBean::getSignName).toList());
    }

    /** A building sheet's next page of signs, answered with a null sign list, ends the paging and keeps the first page. */
    @Test
    public void signsPageWithoutAListEndsThePaging() {
        String me = CircleFlow.userId("13500008921");
        String campus = mapCircle("Oak Campus", "s92", me);
        String hall = addBuilding("s92", "Hall", 116.310, 39.990);
        addStory("s92", hall, "Hall", me, "Fair");
        for (int i = 1; i <= 11; i++) {
            cheerSign("sg892-" + i, me, "s92", hall, "Sign " + i).addProperty("timeId", i);
        }
        CircleFlow.store().userById(me).addProperty("lastCircleId", campus);
        AppAFlow.grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        String path = "/gis/school/building/signs/v20";
        Map<String, LocalServer.Handler> routes = ReflectionHelpers.getField(LocalServers.hy(), "routes");
        LocalServer.Handler signs = routes.get(path);
        LocalServers.hy().route(path, c -> c.longParam("score", 0) == 0 ? signs.handle(c) : Envelope.hy(Envelope.obj("signs", null)).toString());
        try {
            tab = CircleHomeTest.openCircleTab("13500008921");
            CircleFlow.awaitText(tab.getView(), "Oak Campus");
            tab.getView().findViewById(R.id.fl_map).performClick();
            BuildingDetailDialog sheet = buildingSheet();
            AppAFlow.await(() -> sheet.signPullView.getHasMore());
            // The pull's release asks for the next page.
            sheet.presenter.requestSigns(sheet.buildingId, sheet.groupId, sheet.signScore);
            AppAFlow.await(() -> !sheet.signPullView.getHasMore());
            assertTrue(sheet.isShowing() && sheet.signAdapter.getItemCount() == 10);
        } finally {
            LocalServers.hy().route(path, signs);
        }
    }

    /** Whether the list holds the sign of that name with its row's body inside the window. */
    private static boolean signShown(View list, String name) {
        return AppAFlow.findText(list, name) != null && inWindow(CircleFlow.listItem(list, name).findViewById(R.id.ll_sign_bg));
    }

    /** The user's newest story made playable in the story viewers (a video, an hour before it expires); its feed id. */
    private static String playable(String userId) {
        JsonObject source = FeedsFlow.records("feeds", "userId", userId).get(0).getAsJsonObject("sourceFeed");
        source.addProperty("expireTimeId", System.currentTimeMillis() + 3600_000L);
        source.add("videoFeed", Envelope.obj("playUrl", LocalServers.hy().url() + "/story.mp4"));
        return source.get("feedId").getAsString();
    }

    /** A sign of the user's, kept at the school's "Hall" building, whose interaction is "Cheer" ("Cheered" once done). */
    private static JsonObject cheerSign(String signId, String userId, String schoolId, String hall, String name) {
        JsonObject sign = Envelope.obj("signId", signId, "userId", userId, "schoolId", schoolId, "signName", name, "bgColor", "#3388FF",
                "signIcon", "", "interactionName", "Cheer", "interactionAfterName", "Cheered", "interactionIcon", "",
                "building", Envelope.obj("buildingId", hall, "name", "Hall"), "timeId", 1L);
        CircleFlow.store().add("mapSigns", sign);
        return sign;
    }

    /** The sheet of the school's first building, tapped on the map tab's map (at its middle) once the map shows its markers. */
    private BuildingDetailDialog buildingSheet() {
        MapView view = CircleHomeTest.child(tab, "map").getView().findViewById(R.id.mapView);
        AppAFlow.await(() -> view.getOverlays().stream().anyMatch(o -> o instanceof BuildingMarkerOverlay && !((BuildingMarkerOverlay) o).getItems().isEmpty()));
        Polygon building = (Polygon) view.getOverlays().stream().filter(o -> o instanceof FolderOverlay).findFirst()
                .map(o -> ((FolderOverlay) o).getItems().get(0)).get();
        draw(view);
        Point at = view.getProjection().toPixels(building.getBounds().getCenterWithDateLine(), null);
        building.onSingleTapConfirmed(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, at.x, at.y, 0), view);
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof BuildingDetailDialog && ShadowDialog.getLatestDialog().isShowing());
        return (BuildingDetailDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * The map's first building marker, once the map is drawn and the marker's pictures are drawn into its icon (its views
     * are bound then).
     */
    private static AnimationMarker drawnMarker(MapView view) {
        AnimationMarker marker = (AnimationMarker) view.getOverlays().stream().filter(o -> o instanceof BuildingMarkerOverlay).findFirst()
                .map(o -> ((BuildingMarkerOverlay) o).getItems().get(0)).get();
        draw(view);
        AppAFlow.await(() -> marker.getMySignLayout() != null);
        return marker;
    }

    /** The view drawn once as the screen draws it (overlays lay out and load what they show when drawn). */
    private static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** The story viewer shown over the activity once a finger taps the sheet's first story. */
    private BuildingStoriesView storyOfSheet(BuildingDetailDialog sheet) {
        AppAFlow.await(() -> sheet.storyRecycler.getChildCount() > 0);
        MiscFlow.settleTaps();
        touch(sheet.storyRecycler.getChildAt(0).findViewById(R.id.iv_story));
        ViewGroup content = tab.requireActivity().findViewById(android.R.id.content);
        AppAFlow.await(() -> content.getChildAt(content.getChildCount() - 1) instanceof BuildingStoriesView);
        return (BuildingStoriesView) content.getChildAt(content.getChildCount() - 1);
    }

    /** Whether the view is shown with a size inside its window. */
    private static boolean inWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= root.getWidth() && at[1] + view.getHeight() <= root.getHeight();
    }

    /** A finger's tap on the middle of the view, through its window; the view must lie inside it. */
    private static void touch(View view) {
        assertTrue("not inside its window: " + view, inWindow(view));
        MiscFlow.touch(view);
    }

    /** A finger's swipe up the middle of the view, from its lower to its upper part, through its window. */
    private static void swipeUp(View view) {
        swipe(view, 0.8f, 0.2f);
    }

    /** A finger's swipe along the middle of the view, from and to the given fractions of its height, in a finger's small steps, through its window. */
    private static void swipe(View view, float fromFraction, float toFraction) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float from = at[1] + view.getHeight() * fromFraction;
        float to = at[1] + view.getHeight() * toFraction;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 40; i++) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 40, 0));
        }
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 410, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** The back key pressed and let go, as the activity gets it. */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** A finger's tap at the view's pixel: down and up at one spot, dispatched to the view as a touch screen does. */
    private static void fingerTap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The map's "more" tapped: the functions sheet's entries (story, sign, make a team) once shown. */
    private static RecyclerView functionsSheet(Fragment map) {
        map.getView().findViewById(R.id.fl_more).performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof MapFunctionDialog);
        RecyclerView functions = ((MapFunctionDialog) ShadowDialog.getLatestDialog()).rvOperation;
        AppAFlow.await(() -> functions.getChildCount() == 3);
        return functions;
    }

    /** A campus circle with its map entry on and its school's campus map kept; returns its id. */
    private static String mapCircle(String name, String schoolId, String master, String... members) {
        String campus = CircleFlow.addCircle(name, master, members);
        CircleFlow.circle(campus).addProperty("mapEntry", true);
        CircleFlow.store().add("campusMaps", Envelope.obj("circleId", campus, "schoolId", schoolId, "name", name + " University",
                "center", Envelope.obj("lat", 39.99, "lng", 116.31), "minZoom", 15, "maxZoom", 19, "tileUrl", "",
                "maxBoundSW", Envelope.obj("lat", 39.98, "lng", 116.30), "maxBoundNE", Envelope.obj("lat", 40.0, "lng", 116.32),
                "affineA1", 1, "affineA2", 0, "affineB1", 0, "affineB2", 1));
        return campus;
    }

    /** The cover story of the first building layer the map's view model loads for the school. */
    private static NewFeedBean coverStory(FragmentActivity activity, String circleId, String schoolId) {
        MapViewModel map = new ViewModelProvider(activity).get(MapViewModel.class);
        map.layers.setValue(null);
        map.requestLayers("stories,signs,my", circleId, schoolId);
        AppAFlow.await(() -> map.layers.getValue() != null);
        return ((MapLayersBean) map.layers.getValue().data).getBuildingLayers().get(0).getCoverStory();
    }

    /** A story posted at a building of the school. */
    private static void addStory(String schoolId, String buildingId, String name, String userId, String content) {
        String id = CircleFlow.store().nextId("f");
        long score = CircleFlow.store().nextScore();
        JsonObject building = Envelope.obj("buildingId", buildingId, "name", name, "latitude", 39.990, "longitude", 116.310);
        JsonObject source = Envelope.obj("feedId", id, "userId", userId, "content", content, "stpl", 1, "score", score,
                "status", 1, "building", building, "school_id", schoolId);
        CircleFlow.store().add("feeds", Envelope.obj("feedId", id, "tpl", 1, "score", score, "userId", userId, "sourceFeed", source));
    }

    /** A square building of the school's map, kept as the map's building list keeps it. */
    private static String addBuilding(String schoolId, String name, double lng, double lat) {
        JsonArray ring = new JsonArray();
        double[][] corners = {{lng, lat}, {lng + 0.001, lat}, {lng + 0.001, lat + 0.001}, {lng, lat + 0.001}, {lng, lat}};
        for (double[] corner : corners) {
            JsonArray point = new JsonArray();
            point.add(corner[0]);
            point.add(corner[1]);
            ring.add(point);
        }
        String id = CircleFlow.store().nextId("b");
        CircleFlow.store().add("campusBuildings", Envelope.obj("schoolId", schoolId, "buildingId", id, "name", name, "ring", ring));
        return id;
    }
}
