package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.activity.GuestActivity;
import com.sohu.kan.controllers.activity.ProfileActivity;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * View a profile: another user's page shows her name, her line about herself and what she
 * posted; a profile link without a user opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class ProfileTest {

    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Before
    public void device() {
        FeedsServer.device();
    }

    @Test
    public void guestPageOpensAndGoesBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toGuestActivity(host, 0, 0);
        GuestActivity guest = (GuestActivity) AppBFlow.follow(host);
        guest.getFullWidthBar().Left.layout.performClick();
        assertTrue(guest.isFinishing());
    }

    @Test
    public void profileShowsTheUserAndHerFeeds() {
        JsonObject me = KanSession.signIn("13500001101");
        JsonObject ann = KanSession.other("13500001102");
        ann.addProperty("userName", "Ann Lee");
        ann.addProperty("description", "runs at dawn");
        FeedsServer.follow(me, ann);
        FeedsServer.post(ann, "first light on the river");
        FeedsServer.post(ann, "ten kilometres today");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toProfileActivity(host, "", "nobody", "", null);
        assertNull(shadowOf(host).getNextStartedActivity());

        ActivityModel.toProfileActivity(host, ann.get("userId").getAsString(), "Ann Lee", "", null);
        ProfileActivity profile = (ProfileActivity) AppBFlow.follow(host);
        ListView list = ((PullToRefreshListView) profile.findViewById(R.id.profile_list)).getRefreshableView();
        AppBFlow.await(() -> AppBFlow.rowTexts(list).containsAll(
                List.of("Ann Lee", "runs at dawn", "全部(2)", "first light on the river", "ten kilometres today")));
    }

    /** The round loading icon at the top right keeps its own 25dp size in its 40dp place. */
    @Test
    public void loadingIconKeepsItsSize() {
        KanSession.signIn("13500001131");
        JsonObject cat = KanSession.other("13500001132");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toProfileActivity(host, cat.get("userId").getAsString(), "Cat", "", null);
        ProfileActivity profile = (ProfileActivity) AppBFlow.follow(host);
        View icon = profile.findViewById(R.id.iv_more);
        AppBFlow.await(() -> icon.getWidth() > 0);
        int size = Math.round(25 * profile.getResources().getDisplayMetrics().density);
        assertEquals(size, icon.getWidth());
        assertEquals(size, icon.getHeight());
    }

    @Test
    public void scrollingToTheEndBringsHerOlderFeeds() {
        // Eight posts: the profile shows six; the end of the list asks for the older two.
        KanSession.signIn("13500001105");
        JsonObject bea = KanSession.other("13500001106");
        for (int i = 1; i <= 8; i++) {
            FeedsServer.post(bea, "note " + i);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toProfileActivity(host, bea.get("userId").getAsString(), "Bea", "", null);
        ProfileActivity profile = (ProfileActivity) AppBFlow.follow(host);
        PullToRefreshListView pull = profile.findViewById(R.id.profile_list);
        ListView list = pull.getRefreshableView();
        AppBFlow.await(() -> AppBFlow.rowTexts(list).contains("note 3"));
        AppBFlow.scrollToEnd(profile, pull);
        AppBFlow.await(() -> AppBFlow.rowTexts(list).contains("note 1"));
        assertEquals(1, java.util.Collections.frequency(AppBFlow.rowTexts(list), "note 8"));
    }

    /**
     * Her page recommends the users she follows that I don't; the delete icon on one of them in the opened strip
     * takes him off it, and the page opened again recommends the others only.
     */
    @Test
    public void deletedRecommendationStaysOffHerStrip() {
        KanSession.signIn("13500001121");
        JsonObject ann = KanSession.other("13500001122");
        for (int i = 3; i <= 5; i++) {
            FeedsServer.follow(ann, KanSession.other("1350000112" + i));
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toProfileActivity(host, ann.get("userId").getAsString(), "Ann", "", null);
        ProfileActivity profile = (ProfileActivity) AppBFlow.follow(host);
        // Her profile from the server sets the header again, which asks for the strip once more: that answer is awaited.
        AppBFlow.await(() -> !ReflectionHelpers.<Boolean>getField(profile, "firstShowSlider")
                && !ReflectionHelpers.<Boolean>getField(profile.topViewHolder, "isLoadingRecommend") && recommended(profile).size() == 3);
        profile.topViewHolder.layout.findViewById(R.id.recommendBtnLayout).performClick();
        RecyclerView strip = profile.topViewHolder.mSlideRecommendFeedItem.getLayout().findViewById(R.id.rv);
        AppBFlow.await(() -> strip.getChildCount() > 0);
        String deleted = recommended(profile).get(0);
        // The icon takes taps 0.7 s apart (DoubleOnClickListener, on the clock that starts with the test).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        strip.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        AppBFlow.await(() -> recommended(profile).size() == 2);

        ActivityModel.toProfileActivity(host, ann.get("userId").getAsString(), "Ann", "", null);
        ProfileActivity again = (ProfileActivity) AppBFlow.follow(host);
        AppBFlow.await(() -> recommended(again).size() == 2);
        assertFalse(recommended(again).contains(deleted));
    }

    /** The names on the recommendation strip of a profile, once it has come. */
    private static List<String> recommended(ProfileActivity profile) {
        List<String> names = new ArrayList<>();
        if (profile.topViewHolder != null && profile.topViewHolder.mSlideRecommendFeedItem != null) {
            profile.topViewHolder.mSlideRecommendFeedItem.getmList().forEach(b -> names.add(b.name));
        }
        return names;
    }

    /** Her gallery tab shows the pictures of her posts. */
    @Test
    public void galleryTabShowsHerPictures() {
        KanSession.signIn("13500001107");
        JsonObject eve = KanSession.other("13500001108");
        String picture = localserver.LocalServers.kan().url() + "/330000/v5/bg/1.png";
        FeedsServer.post(eve, "by the lake").getAsJsonObject("sourceFeed").add("smallPicList", com.google.gson.JsonParser
                .parseString("[{\"uri\":\"" + picture + "\",\"width\":64,\"height\":36,\"type\":1}]"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toProfileActivity(host, eve.get("userId").getAsString(), "Eve", "", null);
        ProfileActivity profile = (ProfileActivity) AppBFlow.follow(host);
        ListView list = ((PullToRefreshListView) profile.findViewById(R.id.profile_list)).getRefreshableView();
        android.view.View tab = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_tab_gallery_flow);
        // The tab opens the gallery once the page knows she lets others see her pictures.
        AppBFlow.await(() -> {
            tab.performClick();
            return !profile.adapterHolder.getGalleryList().isEmpty();
        });
        assertEquals(picture, profile.adapterHolder.getGalleryList().get(0).tp);
    }

    /** Her message button opens a chat with her, until she puts me on her blacklist. */
    @Test
    public void messageButtonOpensChatUnlessSheBlockedMe() {
        JsonObject me = KanSession.signIn("13500001109");
        JsonObject fay = KanSession.other("13500001110");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toProfileActivity(host, fay.get("userId").getAsString(), "Fay", "", null);
        ProfileActivity profile = (ProfileActivity) AppBFlow.follow(host);
        AppBFlow.await(() -> profile.topViewHolder != null && profile.topViewHolder.messageLayout.hasOnClickListeners());
        assertTrue(profile.topViewHolder.layoutRelation.findViewById(R.id.tv_relation) != null && profile.topViewHolder.messageLayout.findViewById(R.id.tv_message) != null);
        profile.topViewHolder.messageLayout.performClick();
        assertEquals(com.sohu.kan.controllers.newchat.ui.chatmsg.ChatSingleMsgActivity.class.getName(),
                AppBFlow.nextStarted(profile).getComponent().getClassName());

        FeedsServer.store().add("privacyLists", localserver.Envelope.obj("owner", fay.get("userId"), "list", "b_list",
                "userId", me.get("userId"), "timeId", FeedsServer.store().nextScore()));
        // The app's toast singleton outlives the test's application: a toast left by an earlier test
        // of this class belongs to a window of that application and can't be hidden here.
        org.robolectric.util.ReflectionHelpers.setField(com.sohu.kan.common.view.toast.SnsToast.getInstance(), "mExToast", null);
        profile.topViewHolder.messageLayout.performClick();
        AppBFlow.await(() -> AppBFlow.toastTexts().contains("You in black list cannot send message"));
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    /** My own page counts the users I follow as the server has them, not as they were at sign-in. */
    @Test
    public void ownPageCountsTheUsersIFollow() {
        JsonObject me = KanSession.signIn("13500001111");
        FeedsServer.follow(me, KanSession.other("13500001112"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toProfileActivity(host, me.get("userId").getAsString(), "", "", null);
        ProfileActivity profile = (ProfileActivity) AppBFlow.follow(host);
        AppBFlow.await(() -> AppBFlow.visibleTexts(profile.getWindow().getDecorView()).contains("关注 1"));
    }

    /** A profile link of the recommendation pages hands its reco_id on to the follow it leads to. */
    @Test
    public void profileLinkRecoIdGoesWithTheFollow() {
        JsonObject me = KanSession.signIn("13500001103");
        JsonObject other = KanSession.other("13500001104");
        String ann = other.get("userId").getAsString();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toHUYOUBrowser(host, "sohuhy://profile/open/{\"id\":\"" + ann + "\",\"reco_id\":\"r42\"}", SnsBiPages.Other);
        ProfileActivity profile = AppBFlow.followTo(host, ProfileActivity.class);
        // The page shows a placeholder until the server's profile arrives; that answer would reset the relation.
        AppBFlow.await(() -> profile.topViewHolder != null && profile.topViewHolder.userShow != null
                && other.get("userName").getAsString().equals(profile.topViewHolder.userShow.userName));
        profile.topViewHolder.performUserRelationClick();
        String pair = me.get("userId").getAsString() + ">" + ann;
        AppBFlow.await(() -> FeedsServer.store().find("follow_times", "pair", pair) != null);
        assertEquals("r42", FeedsServer.store().find("follow_times", "pair", pair).get("fromType").getAsString());
        // The app takes the answer: the profile counts the new fan.
        AppBFlow.await(() -> "粉丝 1".contentEquals(profile.topViewHolder.tvFollower.getText()));
    }

    /** My own feed pinned from its menu on my page comes first there, above newer ones. */
    @Test
    public void pinnedOwnFeedComesFirst() {
        JsonObject me = KanSession.signIn("13500001113");
        FeedsServer.post(me, "older note");
        FeedsServer.post(me, "newer note");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toProfileActivity(host, me.get("userId").getAsString(), "", "", null);
        ProfileActivity profile = (ProfileActivity) AppBFlow.follow(host);
        ListView list = ((PullToRefreshListView) profile.findViewById(R.id.profile_list)).getRefreshableView();
        AppBFlow.await(() -> AppBFlow.rowTexts(list).contains("older note"));
        View screen = profile.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 4000);
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppBFlow.visibleTexts(list.getChildAt(i)).contains("older note")) {
                row = list.getChildAt(i);
            }
        }
        View more = row.findViewById(R.id.more_icon).getVisibility() == View.VISIBLE
                ? row.findViewById(R.id.more_icon) : row.findViewById(R.id.more_icon_transport);
        more.performClick();
        AppBFlow.clickText(shadowOf(AppBFlow.app()).getLatestPopupWindow().getContentView(), "Profile top feed");
        AppBFlow.await(() -> {
            List<String> rows = AppBFlow.rowTexts(list);
            return rows.contains("newer note") && rows.indexOf("older note") < rows.indexOf("newer note");
        });
    }

    /** A picture of my album set as my page's background is taken by the server and shown as kept. */
    @Test
    public void albumPictureBecomesMyBackground() throws Exception {
        JsonObject me = KanSession.signIn("13500001114");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.toProfileActivity(host, me.get("userId").getAsString(), "", "", null);
        ProfileActivity profile = (ProfileActivity) AppBFlow.follow(host);
        AppBFlow.await(() -> profile.topViewHolder != null && profile.topViewHolder.profileBg.hasOnClickListeners());
        profile.topViewHolder.profileBg.performClick();
        AppBFlow.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        AppBStartSteps.pickFromAlbum(profile);
        AppBFlow.await(() -> AppBFlow.toastTexts().contains(profile.getString(R.string.upload_bg_success)));
        assertTrue(me.toString(), localserver.Envelope.str(me, "profileBgs").contains("/330000/files/"));
    }
}
