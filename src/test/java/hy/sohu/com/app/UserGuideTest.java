package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.home.view.HomeFragment;
import hy.sohu.com.app.userguide.view.CloudTagActivity;
import hy.sohu.com.app.userguide.view.GuideCircleSelectActvity;
import hy.sohu.com.app.userguide.view.GuideUsersCareActivity;
import hy.sohu.com.app.userguide.view.NewUserProfileEditActivity;
import hy.sohu.com.app.userguide.view.RecommendUserActivity;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import localserver.Envelope;
import localserver.LocalServers;
import localserver.Passport;
import localserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.GuideCircleViewModel;
import unnamed.IntentHolder;
import unnamed.RxBus;
import unnamed.UserManager2;

/** Each guide step the server reports opens its onboarding page; a finished guide opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class UserGuideTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void guideStepsOpenTheirPages() {
        AppAFlow.loggedIn("13600000004", 90);
        Activity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        int[] steps = {10, 30, 50, 51, 52, 90};
        Class<?>[] pages = {NewUserProfileEditActivity.class, RecommendUserActivity.class, CloudTagActivity.class,
                GuideCircleSelectActvity.class, GuideUsersCareActivity.class, MainActivity.class};
        for (int i = 0; i < steps.length; i++) {
            ActivityModel.gotoPageByUserGuide(main, steps[i], null);
            assertEquals(pages[i], AppAFlow.follow(main).getClass());
        }
    }

    /** The profile page has the server check the name typed; with a gender and one of the avatars the page offers
     * picked, going on keeps them for the new user. */
    @Test
    public void profilePageKeepsNameAndGender() throws Exception {
        AppAFlow.loggedIn("13600000010", 10);
        JsonObject me = LocalServers.hy().store.user(Passport.addAccount("13600000010", null));
        String avatar = CircleFlow.picture();
        LocalServers.hy().store.add("guideAvatars", Envelope.obj("avatar", avatar));
        NewUserProfileEditActivity page = AppAFlow.followTo(AppAFlow.launch(), NewUserProfileEditActivity.class);
        AppAFlow.await(() -> page.firstFragment.avatarAdapter != null && !page.firstFragment.avatarAdapter.getDatas().isEmpty());
        HyRecyclerView avatars = page.firstFragment.recyclerView;
        AppAFlow.await(() -> avatars.getChildCount() > 0);
        MiscFlow.settleTaps();
        avatars.getChildAt(avatars.getChildCount() - 1).performClick();
        // The name and gender sit in the list's footer, below the avatars.
        AppAFlow.await(() -> {
            avatars.scrollToPosition(avatars.getAdapter().getItemCount() - 1);
            return page.findViewById(R.id.et_nickname) != null;
        });
        EditText name = page.findViewById(R.id.et_nickname);
        name.requestFocus();
        name.setText("TrailWalker");
        name.clearFocus();
        MiscFlow.settleTaps();
        page.findViewById(R.id.btn_female).performClick();
        View next = page.nextView;
        AppAFlow.await(next::isEnabled);
        MiscFlow.settleTaps();
        next.performClick();
        AppAFlow.await(() -> "TrailWalker".equals(me.get("userName").getAsString()));
        assertEquals(0, me.get("sex").getAsInt());
        assertEquals(avatar, me.get("avatar").getAsString());
        // The app takes the answer: the page closes for the next step.
        AppAFlow.await(page::isFinishing);
    }

    /** A name edited after its check must be checked again: one that another user holds keeps Next off and is refused. */
    @Test
    public void editedNameIsCheckedAgain() {
        String taken = CircleFlow.userName(CircleFlow.userId("13600000017"));
        AppAFlow.loggedIn("13600000016", 10);
        NewUserProfileEditActivity page = AppAFlow.followTo(AppAFlow.launch(), NewUserProfileEditActivity.class);
        HyRecyclerView list = page.firstFragment.recyclerView;
        AppAFlow.await(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return page.findViewById(R.id.et_nickname) != null;
        });
        EditText name = page.findViewById(R.id.et_nickname);
        name.requestFocus();
        name.setText("TrailRunner");
        name.clearFocus();
        MiscFlow.settleTaps();
        page.findViewById(R.id.btn_male).performClick();
        View next = page.nextView;
        AppAFlow.await(next::isEnabled);
        name.requestFocus();
        name.setText(taken);
        assertFalse("Next is on for a name never checked", next.isEnabled());
        name.clearFocus();
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null
                && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView()).contains("用户名已存在"));
        assertFalse(next.isEnabled());
    }

    /**
     * A new user picks a photo of their own as avatar on the profile page (the album, then the crop screen): it is kept
     * for the user, and the Me tab shows it when the app starts again.
     */
    @Test
    public void ownPhotoBecomesTheAvatar() throws Exception {
        UgcFlow.allowMedia();
        AppAFlow.loggedIn("13600000015", 10);
        JsonObject me = LocalServers.hy().store.user(Passport.addAccount("13600000015", null));
        NewUserProfileEditActivity page = AppAFlow.followTo(AppAFlow.launch(), NewUserProfileEditActivity.class);
        AppAFlow.await(() -> page.firstFragment.avatarImage != null);
        MiscFlow.settleTaps();
        page.firstFragment.avatarImage.performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), page.getString(R.string.reset_bg_select_photo));
        AppAFlow.nextStarted(page);
        // What the crop screen posts with the cropped photo.
        File photo = File.createTempFile("avatar", ".png");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", photo);
        RxBus.getInstance().post(new IntentHolder(new Intent().putExtra("hy.sohu.com.ui_lib.OutputUri", photo.getAbsolutePath())));
        AppAFlow.await(() -> me.get("avatar").getAsString().contains("/profile/avatar/"));

        AppAFlow.loggedIn("13600000015", 90);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        main.findViewById(R.id.hometab_me).performClick();
        AppAFlow.await(() -> main.tabManager.mLastTab.fragment instanceof HomeFragment);
        ImageView avatar = ((HomeFragment) main.tabManager.mLastTab.fragment).headerView.avatarView;
        // The header draws the profile's avatar (Robolectric's bitmaps carry no pixels to compare).
        AppAFlow.await(() -> avatar.getDrawable() instanceof BitmapDrawable);
        assertEquals(me.get("avatar").getAsString(), UserManager2.getInstance().getUserProfile().avatar);
    }

    /** The circle page lists the circles the new user is not in; the one picked is joined when the page goes on to the next. */
    @Test
    public void circlePageJoinsThePickedCircle() {
        String master = CircleFlow.userId("13600000006");
        String circleId = CircleFlow.addCircle("Guide 60", master);
        CircleFlow.circle(circleId).addProperty("userEpithet", "walkers");
        AppAFlow.loggedIn("13600000005", 51);
        String me = CircleFlow.userId("13600000005");
        GuideCircleSelectActvity page = AppAFlow.followTo(AppAFlow.launch(), GuideCircleSelectActvity.class);
        View root = page.getWindow().getDecorView();
        CircleFlow.awaitText(root, "Guide 60");
        // The circle's row counts its members by their epithet.
        assertTrue(AppAFlow.visibleTexts(root).toString(), AppAFlow.visibleTexts(root).toString().contains("walkers"));
        MiscFlow.settleTaps();
        CircleFlow.clickInItem(root, "Guide 60", R.id.rl_circle_square_item);
        MiscFlow.settleTaps();
        page.findViewById(R.id.next_btn).performClick();
        AppAFlow.await(() -> CircleFlow.circle(circleId).getAsJsonArray("members").contains(new JsonPrimitive(me)));
        // The guide goes on to the users to follow.
        assertEquals(GuideUsersCareActivity.class, AppAFlow.follow(page).getClass());
    }

    /** The interest page lists the tags to pick from; the ones picked are kept for the new user. */
    @Test
    public void interestPageKeepsThePickedTags() {
        Store store = LocalServers.hy().store;
        store.add("tags", Envelope.obj("tagId", "t70", "tagName", "Hiking 70"));
        store.add("tags", Envelope.obj("tagId", "t71", "tagName", "Chess 71"));
        AppAFlow.loggedIn("13600000007", 50);
        JsonObject me = store.user(Passport.addAccount("13600000007", null));
        CloudTagActivity page = AppAFlow.followTo(AppAFlow.launch(), CloudTagActivity.class);
        View root = page.getWindow().getDecorView();
        CircleFlow.awaitText(root, "Chess 71");
        MiscFlow.settleTaps();
        CircleFlow.clickItem(root, "Chess 71");
        MiscFlow.settleTaps();
        page.findViewById(R.id.img_next).performClick();
        AppAFlow.await(() -> me.has("guideTags"));
        assertEquals("[\"t71\"]", me.get("guideTags").toString());
        // The app takes the answer: the page closes for the next step.
        AppAFlow.await(page::isFinishing);
    }

    /** The user page lists users to follow, all picked at first; going on follows them. */
    @Test
    public void userPageFollowsTheListedUsers() {
        String other = CircleFlow.userId("13600000008");
        AppAFlow.loggedIn("13600000009", 52);
        String me = CircleFlow.userId("13600000009");
        GuideUsersCareActivity page = AppAFlow.followTo(AppAFlow.launch(), GuideUsersCareActivity.class);
        GuideCircleViewModel users = new ViewModelProvider(page).get(GuideCircleViewModel.class);
        AppAFlow.await(() -> users.selectedUsers.getValue() != null && users.selectedUsers.getValue().contains(other));
        MiscFlow.settleTaps();
        page.findViewById(R.id.finish_btn).performClick();
        AppAFlow.await(() -> LocalServers.hy().store.follows(me, other));
        // The app takes the answer: the page closes for the next step.
        AppAFlow.await(page::isFinishing);
    }

    /** The older follow-suggestion page (guide step 30) is left by one tap on its skip button, which finishes the guide. */
    @Test
    public void recommendPageSkipsOnOneTap() {
        AppAFlow.loggedIn("13600000011", 30);
        RecommendUserActivity page = AppAFlow.followTo(AppAFlow.launch(), RecommendUserActivity.class);
        MiscFlow.settleTaps();
        page.findViewById(R.id.tv_jump).performClick();
        AppAFlow.followTo(page, MainActivity.class);
        assertEquals(90, LocalServers.hy().store.user(Passport.addAccount("13600000011", null)).get("guideStep").getAsInt());
    }

    /** The circle page's skip joins nothing and goes on to the users; there the top button clears the picks (and picks all again), so going on with none follows nobody. */
    @Test
    public void skipAndClearPickNothing() {
        String circleId = CircleFlow.addCircle("Guide 61", CircleFlow.userId("13600000012"));
        String other = CircleFlow.userId("13600000013");
        AppAFlow.loggedIn("13600000014", 51);
        String me = CircleFlow.userId("13600000014");
        GuideCircleSelectActvity page = AppAFlow.followTo(AppAFlow.launch(), GuideCircleSelectActvity.class);
        CircleFlow.awaitText(page.getWindow().getDecorView(), page.getString(R.string.guide_skip));
        MiscFlow.settleTaps();
        page.findViewById(R.id.top_btn).performClick();
        GuideUsersCareActivity users = AppAFlow.followTo(page, GuideUsersCareActivity.class);
        assertFalse(CircleFlow.circle(circleId).getAsJsonArray("members").contains(new JsonPrimitive(me)));
        GuideCircleViewModel picks = new ViewModelProvider(users).get(GuideCircleViewModel.class);
        AppAFlow.await(() -> picks.selectedUsers.getValue() != null && picks.selectedUsers.getValue().contains(other));
        MiscFlow.settleTaps();
        for (int i = 0; i < 3; i++) { // clears, picks all again, clears
            users.findViewById(R.id.top_btn).performClick();
            boolean all = i % 2 == 1;
            AppAFlow.await(() -> picks.selectedUsers.getValue().contains(other) == all);
            MiscFlow.settleTaps();
        }
        users.findViewById(R.id.finish_btn).performClick();
        AppAFlow.followTo(users, MainActivity.class);
        assertFalse(LocalServers.hy().store.follows(me, other));
    }
}
