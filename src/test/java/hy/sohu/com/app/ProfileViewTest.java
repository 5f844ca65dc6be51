package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;

import com.sohu.generate.IdentifyEntryActivityLauncher;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.campus.view.EduMailActivity;
import hy.sohu.com.app.circle.campus.view.IdentifyEntryActivity;
import hy.sohu.com.app.common.base.view.ContainActivity;
import hy.sohu.com.app.common.imagecrop.ImageCropActivity;
import hy.sohu.com.app.home.bean.PrivacyShareRequest;
import hy.sohu.com.app.home.bean.SetPrivacyEvent;
import hy.sohu.com.app.profile.bean.ProfileUserPrivacyBean;
import hy.sohu.com.app.profile.bean.UserProfileBean;
import hy.sohu.com.app.profile.view.ProfileActivity;
import hy.sohu.com.app.profile.view.ProfileGalleryActivity;
import hy.sohu.com.app.profile.view.ProfileGalleryPreviewActivity;
import hy.sohu.com.app.profile.view.ProfileLinkFragment;
import hy.sohu.com.app.profile.view.ProfileLinkFragment$PermissionPopListener;
import hy.sohu.com.app.profile.viewmodel.ProfileTimelineViewModel;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.util.service.MusicService;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.share_module.ShareData;
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.Passport;
import localserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;
import unnamed.ApiServiceLocator;
import unnamed.CommonDialog;
import unnamed.RequestSignUtil;
import unnamed.TypeIdConstants;

import unnamed.FeedItemView;
import unnamed.FeedShareDialogUtil;
import unnamed.MusicPlayer;
import unnamed.NamedList;
import unnamed.ProfileGalleryFragment;
import unnamed.ProfileHomepageFragment;
import unnamed.ProfileStoryFragment;
import unnamed.ProfileTimelineFragment;
import unnamed.RxBus;
import unnamed.UserManager2;

/**
 * From the main screen the app opens another user's profile (ActivityModel.toProfileActivity),
 * which shows that user's name and follow / fan counts from the server; a profile of an unknown
 * user id shows the blank error page instead. The reprint list's "转载权限设置" sets who may see
 * one's reprints on the server. The menu of one's own feed on one's profile pins it ("置顶").
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileViewTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void opensAnotherUsersProfile() {
        // Frames only with the clock: the profile's loading animations repeat without end.
        ShadowChoreographer.setPaused(true);
        AppAFlow.loggedIn("13500000451", 90);
        Store store = LocalServers.hy().store;
        String me = store.user(Passport.addAccount("13500000451", null)).get("userId").getAsString();
        JsonObject other = store.user(Passport.addAccount("13500000452", null));
        String otherId = other.get("userId").getAsString();
        String third = store.user(Passport.addAccount("13500000453", null)).get("userId").getAsString();
        store.follow(otherId, me, true);
        store.follow(otherId, third, true);
        store.follow(third, otherId, true);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);

        ActivityModel.toProfileActivity(main, 0, otherId, "", "");
        ProfileActivity profile = (ProfileActivity) AppAFlow.follow(main);
        String name = other.get("userName").getAsString();
        View root = profile.getWindow().getDecorView();
        AppAFlow.await(() -> AppAFlow.findText(root, name) != null);
        List<String> texts = AppAFlow.visibleTexts(root);
        int at = texts.indexOf(name);
        assertEquals(texts.toString(), List.of("2", "1"), texts.subList(at + 1, at + 3));
        // The home tab's sections come from the server: its error page goes away.
        View home = CircleFlow.fragment(profile, ProfileHomepageFragment.class).getView();
        AppAFlow.await(() -> home.findViewById(R.id.blank_scollview).getVisibility() == View.GONE);
        // Without a story tab the opening tab is still marked as the selected one.
        SmartTabLayout tabs = profile.findViewById(R.id.tabLayout);
        int shown = ((ViewPager) profile.findViewById(R.id.viewPager)).getCurrentItem();
        assertEquals(profile.getColor(R.color.Blk_1), ((TextView) tabs.getTabAt(shown)).getCurrentTextColor());

        ActivityModel.toProfileActivity(main, 0, "u-none", "", "");
        ProfileActivity unknown = (ProfileActivity) AppAFlow.follow(main);
        // Both start visible in the layout: the answer hides the pages and keeps the blank page.
        View pages = unknown.findViewById(R.id.viewPager);
        AppAFlow.await(() -> pages.getVisibility() != View.VISIBLE);
        assertEquals(View.VISIBLE, unknown.findViewById(R.id.blank_scollview).getVisibility());
    }

    /**
     * The home tab shows the pictures the user posted, above the reprints: a picture opens the full-screen
     * preview, the album's arrow the gallery page, which lists all of them.
     */
    @Test
    public void homeTabShowsThePictures() throws Exception {
        ShadowChoreographer.setPaused(true);
        String other = CircleFlow.userId("13500000468");
        String pics = java.net.URLEncoder.encode("[{\"imageId\":\"lake.jpg\",\"w\":800,\"h\":600,\"f\":\"1\",\"picType\":0},"
                + "{\"imageId\":\"hill.jpg\",\"w\":600,\"h\":800,\"f\":\"1\",\"picType\":0}]", "UTF-8");
        for (int i = 0; i < 6; i++) {
            FeedsFlow.post("13500000468", "two views " + i, "&dynamic_pic=" + pics);
        }
        JsonObject shared = CircleFlow.addFeed("", other, "worth reading").getAsJsonObject("sourceFeed");
        shared.addProperty("s_url", "https://news.example.com/a/8");
        shared.addProperty("s_title", "Another read");
        MainActivity main = MiscFlow.signedIn("13500000469");
        ActivityModel.toProfileActivity(main, 0, other, "", "");
        ProfileActivity profile = (ProfileActivity) AppAFlow.follow(main);
        View home = CircleFlow.fragment(profile, ProfileHomepageFragment.class).getView();
        CircleFlow.awaitText(home, "相册");
        ViewGroup sections = home.findViewById(R.id.vl_resource);
        AppAFlow.await(() -> sections.getChildCount() > 2);
        MiscFlow.settleTaps();
        sections.getChildAt(2).performClick();
        assertEquals(ProfileGalleryPreviewActivity.class.getName(), AppAFlow.nextStarted(profile).getComponent().getClassName());
        MiscFlow.settleTaps();
        home.findViewById(R.id.arrow_profile).performClick();
        ProfileGalleryActivity gallery = AppAFlow.followTo(profile, ProfileGalleryActivity.class);
        ProfileGalleryFragment grid = CircleFlow.fragment(gallery, ProfileGalleryFragment.class);
        AppAFlow.await(() -> grid.galleryList.size() == 12);
    }

    /**
     * A user who posted a story at a campus building (sent as the story publish sends it: school_id and the
     * building as JSON text) has the profile's story tab, which lists the story.
     */
    @Test
    public void storyTabListsTheUsersStories() throws Exception {
        // An animation of the profile page repeats for as long as frames run.
        ShadowChoreographer.setPaused(true);
        MainActivity main = MiscFlow.signedIn("13500000478");
        String other = CircleFlow.userId("13500000479");
        CircleFlow.postAs("13500000479", "/330000/v8/feeds/publish", "content=Library+at+night&school_id=s1&building="
                + java.net.URLEncoder.encode("{\"buildingId\":\"b1\",\"name\":\"Library\"}", java.nio.charset.StandardCharsets.UTF_8));
        String id = FeedsFlow.records("feeds", "userId", other).get(0).get("feedId").getAsString();
        ActivityModel.toProfileActivity(main, 0, other, "", "");
        ProfileActivity profile = (ProfileActivity) AppAFlow.follow(main);
        ProfileStoryFragment stories = CircleFlow.fragment(profile, ProfileStoryFragment.class);
        ViewPager pager = profile.findViewById(R.id.viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        AppAFlow.await(() -> stories.storyAdapter.getDatas().size() == 1);
        assertEquals(id, stories.storyAdapter.getDatas().get(0).feedId);
    }

    @Test
    public void reprintPermissionIsKept() {
        ShadowChoreographer.setPaused(true);
        MainActivity main = MiscFlow.signedIn("13500000454");
        JsonObject me = LocalServers.hy().store.user(Passport.passportOf(UserManager2.getInstance().getToken()));
        // A link shared into the app, kept as the share route keeps it.
        JsonObject shared = CircleFlow.addFeed("", UserManager2.getInstance().getUserId(), "worth reading").getAsJsonObject("sourceFeed");
        shared.addProperty("s_url", "https://news.example.com/a/7");
        shared.addProperty("s_title", "A good read");
        ActivityModel.toHomepageLinkActivity(main, UserManager2.getInstance().getUserId());
        ContainActivity links = (ContainActivity) AppAFlow.follow(main);
        CircleFlow.awaitText(links.findViewById(R.id.rv_link), "A good read");
        // The owner's menu icon, which opens the permission sheet, is shown and drawn.
        ImageView menu = links.findViewById(R.id.navImageRight2);
        assertTrue(menu.isShown() && menu.getDrawable() != null);
        new ProfileLinkFragment$PermissionPopListener((ProfileLinkFragment) links.fragment).onItemClick(0);
        MiscFlow.tapRow(AppAFlow.follow(links), "我关注的人");
        AppAFlow.await(() -> me.has("privacy") && me.getAsJsonObject("privacy").has("seeReprint"));
        assertEquals(1, me.getAsJsonObject("privacy").get("seeReprint").getAsInt());
        // The app's own answer (the event it tells the pages), so that it does not run into the next test's set-up.
        AppAFlow.await(() -> LiveDataBus.INSTANCE.get(SetPrivacyEvent.class).getValue() != null
                && LiveDataBus.INSTANCE.get(SetPrivacyEvent.class).getValue().feature_id == 12);
    }

    @Test
    public void ownFeedIsPinnedFromItsMenu() {
        ShadowChoreographer.setPaused(true);
        MainActivity main = MiscFlow.signedIn("13500000455");
        String me = UserManager2.getInstance().getUserId();
        JsonObject feed = CircleFlow.addFeed("", me, "a feed to pin");
        ActivityModel.toProfileActivity(main, 0, me, "", "");
        ProfileActivity profile = (ProfileActivity) AppAFlow.follow(main);
        ProfileTimelineFragment list = CircleFlow.fragment(profile, ProfileTimelineFragment.class);
        AppAFlow.await(() -> RxBus.getInstance().isRegistered(list));
        // The profile lists the feed.
        CircleFlow.awaitText(list.getView(), "a feed to pin");
        // The feed menu's "置顶" item (5), as FeedItemView hands the tap on.
        NewFeedBean bean = Envelope.GSON.fromJson(feed, NewFeedBean.class);
        FeedShareDialogUtil.INSTANCE.handleShareItemClick(profile, 5, new ShareData(), bean, type -> false, null);
        AppAFlow.await(() -> feed.getAsJsonObject("sourceFeed").has("isTopFeed"));
        assertEquals(1, feed.getAsJsonObject("sourceFeed").get("isTopFeed").getAsInt());
        // The list loads again and the row shows the feed as pinned (FeedItemView's top bar).
        AppAFlow.await(() -> {
            View row = AppAFlow.findText(list.getView(), "a feed to pin");
            while (row != null && !(row instanceof FeedItemView)) {
                row = row.getParent() instanceof View ? (View) row.getParent() : null;
            }
            return row != null && row.findViewById(R.id.ll_top).getVisibility() == View.VISIBLE;
        });
    }

    /** Closing the comments of one's feed from its menu (item 11) closes that feed's only; the menu asks per feed. */
    @Test
    public void commentsCloseOnlyOnTheirFeed() {
        ShadowChoreographer.setPaused(true);
        MainActivity main = MiscFlow.signedIn("13500000458");
        String me = UserManager2.getInstance().getUserId();
        JsonObject closed = CircleFlow.addFeed("", me, "no comments here");
        JsonObject open = CircleFlow.addFeed("", me, "comments welcome");
        FeedShareDialogUtil.INSTANCE.handleShareItemClick(main, 11, new ShareData(), Envelope.GSON.fromJson(closed, NewFeedBean.class), type -> false, null);
        AppAFlow.await(() -> commentSwitch(closed) == 11);
        // The menu of the other feed still offers closing its comments (state 10).
        assertEquals(10, commentSwitch(open));
        // The app takes the answer: it tells the author so.
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains(main.getString(R.string.comment_close_tips)));
    }

    /** The comment state the feed menu asks for (FeedShareDialogUtil.refresh_privacy_data). */
    private static int commentSwitch(JsonObject feed) {
        PrivacyShareRequest request = new PrivacyShareRequest();
        request.setPrivacy_types(TypeIdConstants.typeIdsFirst);
        request.setFeed_id(feed.get("feedId").getAsString());
        kotlin.Pair<java.util.Map<String, Object>, java.util.Map<String, Object>> signed = RequestSignUtil.buildSignedParams(request);
        return AppAFlow.offMain(() -> ApiServiceLocator.getPrivacyApi().getPrivacyFeedComment(signed.getFirst(), signed.getSecond())
                .blockingFirst().data.feedCanComment);
    }

    /** A user put on the black list from the profile is still shown as blocked when it is opened again. */
    @Test
    public void blockedUserStaysBlocked() {
        ShadowChoreographer.setPaused(true);
        MainActivity main = MiscFlow.signedIn("13500000456");
        String other = LocalServers.hy().store.user(Passport.addAccount("13500000457", null)).get("userId").getAsString();
        ActivityModel.toProfileActivity(main, 0, other, "", "");
        ProfileActivity profile = (ProfileActivity) AppAFlow.follow(main);
        AppAFlow.await(() -> ReflectionHelpers.getField(profile, "privacyBean") != null);
        profile.showActionSheet();
        // The confirm dialog's right button (加入黑名单).
        AppAFlow.dialog(profile, CommonDialog.class).getDialog().findViewById(R.id.secondButton).performClick();
        AppAFlow.await(() -> ((ProfileUserPrivacyBean) ReflectionHelpers.getField(profile, "privacyBean")).inMyBlack());

        ActivityModel.toProfileActivity(main, 0, other, "", "");
        ProfileActivity again = (ProfileActivity) AppAFlow.follow(main);
        AppAFlow.await(() -> ReflectionHelpers.getField(again, "privacyBean") != null);
        assertTrue(((ProfileUserPrivacyBean) ReflectionHelpers.getField(again, "privacyBean")).inMyBlack());
    }

    /** An alias given to a followed user from their profile's menu ("Setting alias") names them on their profile. */
    @Test
    public void aliasNamesAFollowedUser() {
        ShadowChoreographer.setPaused(true);
        MainActivity main = MiscFlow.signedIn("13500000458");
        String other = LocalServers.hy().store.user(Passport.addAccount("13500000459", null)).get("userId").getAsString();
        FeedsFlow.follow("13500000458", "13500000459");
        ActivityModel.toProfileActivity(main, 0, other, "", "");
        ProfileActivity profile = (ProfileActivity) AppAFlow.follow(main);
        // The menu lists the alias once both the privacy and the profile (its relation) have come.
        AppAFlow.await(() -> ReflectionHelpers.getField(profile, "privacyBean") != null
                && ReflectionHelpers.<hy.sohu.com.app.profile.bean.UserProfileBean>getField(profile, "userBean").bilateral != 0);
        MiscFlow.settleTaps();
        profile.findViewById(R.id.navImageRight2).performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The menu's row of the profile's own actions (alias 12, black list, complaint) takes no size under the test's
        // paused clock: its alias item is tapped through the row's listener, as the row's tap calls it.
        hy.sohu.com.share_module.ShareDialog menu = (hy.sohu.com.share_module.ShareDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, ((RecyclerView) menu.findViewById(R.id.rv_business_items)).getAdapter().getItemCount());
        hy.sohu.com.share_module.ShareDialog.getBusinessListener(menu).onClick(menu, 12, new ShareData());
        Activity edit = AppAFlow.follow(profile);
        ((android.widget.EditText) edit.findViewById(R.id.et_input)).setText("Trailmate");
        MiscFlow.settleTaps();
        edit.findViewById(R.id.navRightNormalButton).performClick();
        AppAFlow.await(edit::isFinishing);

        ActivityModel.toProfileActivity(main, 0, other, "", "");
        View again = AppAFlow.follow(main).getWindow().getDecorView();
        CircleFlow.awaitText(again, "Trailmate");
    }

    /** A user who looked at one's profile is listed on one's visitor page (the "visitorList" link). */
    @Test
    public void visitorPageListsWhoLooked() {
        ShadowChoreographer.setPaused(true);
        Store store = LocalServers.hy().store;
        JsonObject owner = store.user(Passport.addAccount("13500000456", null));
        JsonObject visitor = store.user(Passport.addAccount("13500000457", null));
        MainActivity visitorMain = MiscFlow.signedIn("13500000457");
        ActivityModel.toProfileActivity(visitorMain, 0, owner.get("userId").getAsString(), "", "");
        View profile = AppAFlow.follow(visitorMain).getWindow().getDecorView();
        CircleFlow.awaitText(profile, owner.get("userName").getAsString());

        MainActivity main = MiscFlow.signedIn("13500000456");
        View visitors = MiscFlow.route(main, "sohuhy://w.sohu.com/visitorList").getWindow().getDecorView();
        CircleFlow.awaitText(visitors, visitor.get("userName").getAsString());
    }

    /** The scan page's "my code" opens one's card, which shows one's name as the server keeps it. */
    @Test
    public void myCardShowsTheUser() {
        ShadowChoreographer.setPaused(true);
        JsonObject me = LocalServers.hy().store.user(Passport.addAccount("13500000458", null));
        MainActivity main = MiscFlow.signedIn("13500000458");
        AppAFlow.grant(Manifest.permission.CAMERA);
        ActivityModel.toScanQrCodeActivity(main, 1);
        android.app.Activity scan = AppAFlow.follow(main);
        scan.findViewById(R.id.myQr).performClick();
        CircleFlow.awaitText(AppAFlow.follow(scan).getWindow().getDecorView(), me.get("userName").getAsString());
    }

    /** A new background picked on one's own profile is kept, and the profile shows it again when reopened. */
    @Test
    public void ownBackgroundIsKept() throws Exception {
        ShadowChoreographer.setPaused(true);
        MainActivity main = MiscFlow.signedIn("13500000459");
        String me = UserManager2.getInstance().getUserId();
        ActivityModel.toProfileActivity(main, 0, me, "", "");
        ProfileActivity profile = (ProfileActivity) AppAFlow.follow(main);
        AppAFlow.grant(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        MiscFlow.settleTaps();
        profile.findViewById(R.id.ivProfileBg).performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), profile.getString(R.string.reset_bg_user_bg));
        Intent wall = AppAFlow.nextStarted(profile);
        // What the photo wall answers with the cropped photo.
        File photo = File.createTempFile("background", ".jpg");
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        MediaFileBean picked = new MediaFileBean();
        picked.setAbsolutePath(photo.getAbsolutePath());
        RxBus.getDefault().post(new NamedList(wall.getStringExtra("activityId"), new ArrayList<>(List.of(picked))));
        JsonObject kept = LocalServers.hy().store.user(Passport.passportOf(UserManager2.getInstance().getToken()));
        AppAFlow.await(() -> kept.has("profileBgs"));

        ActivityModel.toProfileActivity(main, 0, me, "", "");
        ProfileActivity again = (ProfileActivity) AppAFlow.follow(main);
        // The page starts from the cached profile and then shows the server's.
        Object cached = UserManager2.getInstance().getUserProfile();
        AppAFlow.await(() -> ReflectionHelpers.getField(again, "userBean") != cached);
        assertEquals(kept.get("profileBgs").getAsString(), ((UserProfileBean) ReflectionHelpers.getField(again, "userBean")).profileBgs);
    }

    /**
     * A background picked on the photo wall (the photo opened, chosen and taken back to the
     * wall, whose finish button crops it) opens the crop screen with a 2:1 frame across the page.
     */
    @Test
    public void ownBackgroundOpensTheCropFrame() throws Exception {
        ShadowChoreographer.setPaused(true);
        UgcFlow.allowMedia();
        UgcFlow.gallery(300);
        MainActivity main = MiscFlow.signedIn("13500000493");
        ActivityModel.toProfileActivity(main, 0, UserManager2.getInstance().getUserId(), "", "");
        ProfileActivity profile = (ProfileActivity) AppAFlow.follow(main);
        MiscFlow.settleTaps();
        profile.findViewById(R.id.ivProfileBg).performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), profile.getString(R.string.reset_bg_user_bg));
        Activity wall = AppAFlow.follow(profile);
        RecyclerView grid = wall.findViewById(R.id.gridRecycler);
        UgcFlow.lastPhoto(grid);
        MiscFlow.settleTaps();
        UgcFlow.lastPhoto(grid).performClick();
        Activity preview = AppAFlow.follow(wall);
        preview.findViewById(R.id.rl_selector).performClick();
        preview.findViewById(R.id.navigation).findViewById(R.id.navImageLeft).performClick();
        FeedsFlow.later();
        MiscFlow.settleTaps();
        wall.findViewById(R.id.navRightNormalButton).performClick();
        ImageCropActivity crop = (ImageCropActivity) AppAFlow.follow(wall);
        AppAFlow.await(() -> ImageCropActivity.getCropImageView(crop).getViewBitmap() != null);
        FeedsFlow.later();
        RectF frame = ReflectionHelpers.getField(ImageCropActivity.getCropImageView(crop), "cropRect");
        assertEquals(2 * frame.height(), frame.width(), 1);
        assertTrue(frame.width() > crop.getWindow().getDecorView().getWidth() * 0.8f);
    }

    /**
     * A user who put the viewer on their "can't see me" list (un_see), or on their black list, keeps
     * their feeds out of the viewer's look at their profile.
     */
    @Test
    public void hiddenFeedsStayOutOfTheProfile() throws Exception {
        ShadowChoreographer.setPaused(true);
        String me = CircleFlow.userId("13500000487");
        MainActivity main = MiscFlow.signedIn("13500000487");
        for (String[] owner : new String[][] {{"13500000488", "un_see"}, {"13500000489", "b_list"}}) {
            FeedsFlow.post(owner[0], "not for everyone");
            CircleFlow.postAs(owner[0], "/330000/v7/userapi/privacy/set", owner[1] + "=" + me + "&op_type=1");
            ActivityModel.toProfileActivity(main, 0, CircleFlow.userId(owner[0]), "", "");
            ProfileActivity profile = (ProfileActivity) AppAFlow.follow(main);
            ProfileTimelineViewModel model = new ViewModelProvider(profile).get(ProfileTimelineViewModel.class);
            AppAFlow.await(() -> model.timelineLiveData.getValue() != null);
            assertTrue(owner[1], model.timelineLiveData.getValue().data.feedList.isEmpty());
            profile.finish();
        }
    }

    /** The header's follow button on another user's profile follows them; the button and the profile opened again show it. */
    @Test
    public void followButtonFollowsTheUser() {
        ShadowChoreographer.setPaused(true);
        MainActivity main = MiscFlow.signedIn("13500000494");
        String me = UserManager2.getInstance().getUserId();
        String other = CircleFlow.userId("13500000495");
        ActivityModel.toProfileActivity(main, 0, other, "", "");
        ProfileActivity profile = (ProfileActivity) AppAFlow.follow(main);
        TextView star = profile.findViewById(R.id.profile_headerView).findViewById(R.id.tvStar);
        CircleFlow.awaitText(profile.getWindow().getDecorView(), CircleFlow.userName(other));
        assertEquals(profile.getString(R.string.relation), star.getText().toString());
        MiscFlow.settleTaps();
        star.performClick();
        AppAFlow.await(() -> star.isSelected() && profile.getString(R.string.cared).equals(star.getText().toString()));
        assertTrue(LocalServers.hy().store.follows(me, other));

        ActivityModel.toProfileActivity(main, 0, other, "", "");
        ProfileActivity again = (ProfileActivity) AppAFlow.follow(main);
        TextView starAgain = again.findViewById(R.id.profile_headerView).findViewById(R.id.tvStar);
        AppAFlow.await(() -> starAgain.isSelected() && again.getString(R.string.cared).equals(starAgain.getText().toString()));
    }

    /**
     * A user's music feed shows in the music section of their profile's home tab; a tap on it plays the track the
     * server keeps for the song's page.
     */
    @Test
    public void musicSectionPlaysTheKeptTrack() throws Exception {
        ShadowChoreographer.setPaused(true);
        String owner = CircleFlow.userId("13500000497");
        String page = "https://music.example/song/497";
        String track = LocalServers.hy().url() + "/tracks/497.mp3";
        JsonObject feed = CircleFlow.store().find("feeds", "feedId", FeedsFlow.post("13500000497", "on repeat"));
        feed.getAsJsonObject("sourceFeed").addProperty("stpl", 3);
        feed.getAsJsonObject("sourceFeed").add("h5Feed", Envelope.obj("url", page, "title", "Song 497", "player", "Singer 497",
                "playUrl", track));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // The system binds the app to its music service (Robolectric starts none).
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), MusicService.class);
        MusicService service = Robolectric.setupService(MusicService.class);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), MusicService.class), service.onBind(bind));
        MainActivity main = MiscFlow.signedIn("13500000498");
        ActivityModel.toProfileActivity(main, 0, owner, "", "");
        ProfileActivity profile = (ProfileActivity) AppAFlow.follow(main);
        View home = CircleFlow.fragment(profile, ProfileHomepageFragment.class).getView();
        CircleFlow.awaitText(home, "Song 497");
        MiscFlow.settleTaps();
        CircleFlow.clickInItem(home, "Song 497", R.id.music_item);
        AppAFlow.await(() -> MusicPlayer.instance.getPlayState() == 2);
        assertEquals(track, MusicPlayer.instance.getCurrentItem().getSongId());
    }

    /**
     * "show the album first", switched on in one's own profile's share menu, is kept on the server, and the profile
     * opened again starts on its home tab.
     */
    @Test
    public void albumFirstIsKept() {
        ShadowChoreographer.setPaused(true);
        MainActivity main = MiscFlow.signedIn("13500000499");
        JsonObject kept = LocalServers.hy().store.user(Passport.passportOf(UserManager2.getInstance().getToken()));
        ActivityModel.toProfileActivity(main, 0, kept.get("userId").getAsString(), "", "");
        ProfileActivity profile = (ProfileActivity) AppAFlow.follow(main);
        ViewPager pages = profile.findViewById(R.id.viewPager);
        AppAFlow.await(() -> pages.getAdapter() != null && pages.getCurrentItem() == 1);
        MiscFlow.settleTaps();
        profile.findViewById(R.id.vTitleBar).findViewById(R.id.navImageRight2).performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The menu's one row of one's own profile: "show the album first" with its switch.
        RecyclerView extra = AppAFlow.root(ShadowDialog.getLatestDialog()).findViewById(R.id.rv_extra_items);
        AppAFlow.await(() -> extra.getChildCount() > 0);
        assertEquals(profile.getString(R.string.profile_show_dcim_first_title),
                ((TextView) extra.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        extra.getChildAt(0).findViewById(R.id.switchBtn).performClick();
        AppAFlow.await(() -> kept.has("profileFirstShow") && kept.get("profileFirstShow").getAsInt() == 1);

        ActivityModel.toProfileActivity(main, 0, kept.get("userId").getAsString(), "", "");
        ProfileActivity again = (ProfileActivity) AppAFlow.follow(main);
        ViewPager pagesAgain = again.findViewById(R.id.viewPager);
        AppAFlow.await(() -> pagesAgain.getAdapter() != null && again.findViewById(R.id.blank_scollview).getVisibility() == View.GONE);
        assertEquals(0, pagesAgain.getCurrentItem());
    }

    /** Another user's profile lists their repost; the reposted feed's author, whom the viewer follows, is offered no follow. */
    @Test
    public void repostOfAFollowedAuthor() throws Exception {
        ShadowChoreographer.setPaused(true);
        FeedsFlow.follow("13500000461", "13500000462");
        String feedId = FeedsFlow.post("13500000462", "said first");
        CircleFlow.postAs("13500000463", "/330000/v6/feeds/repost", "repost_feed_id=" + feedId + "&type=1&link_content=content%3Dsaid%20again");
        MainActivity main = MiscFlow.signedIn("13500000461");
        ActivityModel.toProfileActivity(main, 0, CircleFlow.userId("13500000463"), "", "");
        ProfileTimelineFragment list = CircleFlow.fragment((ProfileActivity) AppAFlow.follow(main), ProfileTimelineFragment.class);
        CircleFlow.awaitText(list.getView(), "said first");
        assertEquals(View.GONE, CircleFlow.listItem(list.getView(), "said first").findViewById(R.id.source_care_btn).getVisibility());
    }

    /**
     * One's own profile with a story tab loads again when one's campus identity by school mail goes through;
     * it keeps its tabs once each, and a double tap on its title bar still takes the feeds tab's list back to the top.
     */
    @Test
    public void reloadedProfileKeepsItsTabs() throws Exception {
        ShadowChoreographer.setPaused(true);
        CircleFlow.store().add("schools", Envelope.obj("schoolId", "s47", "schoolName", "Lakeside University", "mailDomain", "lakeside.edu.cn"));
        CircleFlow.postAs("13500000470", "/330000/v8/feeds/publish", "content=Dusk+by+the+lake&school_id=s1&building="
                + java.net.URLEncoder.encode("{\"buildingId\":\"b1\",\"name\":\"Library\"}", java.nio.charset.StandardCharsets.UTF_8));
        for (int i = 0; i < 4; i++) {
            FeedsFlow.post("13500000470", "day " + i);
        }
        MainActivity main = MiscFlow.signedIn("13500000470");
        ActivityModel.toProfileActivity(main, 0, UserManager2.getInstance().getUserId(), "", "");
        ProfileActivity profile = (ProfileActivity) AppAFlow.follow(main);
        ProfileTimelineFragment list = CircleFlow.fragment(profile, ProfileTimelineFragment.class);
        CircleFlow.awaitText(list.getView(), "day 3");
        Object loaded = ReflectionHelpers.getField(profile, "userBean");

        new IdentifyEntryActivityLauncher.Builder().lunch(profile);
        IdentifyEntryActivity entry = AppAFlow.followTo(profile, IdentifyEntryActivity.class);
        CircleFlow.awaitText(entry.getWindow().getDecorView(), "去认证");
        entry.findViewById(R.id.btn_go_edu).performClick();
        Activity mail = AppAFlow.followTo(entry, EduMailActivity.class);
        ((EditText) mail.findViewById(R.id.edit_address)).setText("me@lakeside.edu.cn");
        mail.findViewById(R.id.tv_get_code).performClick();
        JsonObject[] sent = new JsonObject[1];
        AppAFlow.await(() -> (sent[0] = CircleFlow.store().list("mailCodes").stream()
                .filter(m -> m.get("mail").getAsString().equals("me@lakeside.edu.cn")).findFirst().orElse(null)) != null);
        ((EditText) mail.findViewById(R.id.edit_edu)).setText(sent[0].get("code").getAsString());
        mail.findViewById(R.id.btn_submit).performClick();
        // The profile's answer to the identity: it loads the profile again.
        AppAFlow.await(() -> ReflectionHelpers.getField(profile, "userBean") != loaded);
        mail.finish();
        entry.finish();

        assertEquals(List.of("主页", "动态", "故事"), AppAFlow.visibleTexts(profile.findViewById(R.id.tabLayout)));
        // The newest feed leaves the list's window as the list is scrolled to its end, and the double tap brings it back.
        RecyclerView feeds = list.getRecyclerView();
        feeds.scrollToPosition(feeds.getAdapter().getItemCount() - 1);
        AppAFlow.await(() -> AppAFlow.findText(feeds, "day 3") == null);
        MiscFlow.settleTaps();
        View title = ((hy.sohu.com.ui_lib.widgets.HyNavigation) profile.findViewById(R.id.vTitleBar)).rootLayout;
        title.performClick();
        title.performClick();
        AppAFlow.await(() -> AppAFlow.findText(feeds, "day 3") != null);
    }
}
