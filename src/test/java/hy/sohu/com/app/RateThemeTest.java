package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.sohu.generate.RateTopicDetailsActivityLauncher;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.rate.bean.RateObjectBean;
import hy.sohu.com.app.circle.rate.bean.RateTopicBean;
import hy.sohu.com.app.circle.rate.RateListFragment;
import hy.sohu.com.app.circle.rate.RateObjectCreateActivity;
import hy.sohu.com.app.circle.rate.RateObjectDetailActivity;
import hy.sohu.com.app.circle.rate.RateObjectFeedFragment;
import hy.sohu.com.app.circle.rate.RateObjectFragment;
import hy.sohu.com.app.circle.rate.RateObjectUgcContainActivity;
import hy.sohu.com.app.circle.rate.RateTopicDetailsActivity;
import hy.sohu.com.app.common.dialog.HyPicShareDialog;
import hy.sohu.com.app.search.circle.RateObjectSearchActivity;
import hy.sohu.com.app.search.circle.RateObjectSearchFragment;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.share_module.ShareDialog;
import hy.sohu.com.ui_lib.search.HySearchBar;
import hy.sohu.com.ui_lib.widgets.HyNavigation;
import hy.sohu.com.ui_lib.widgets.HyRatingBar;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import localserver.Envelope;

import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.BaseDialogFragment;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import unnamed.MediaSelectionState;
import unnamed.MediaUploadViewModel;
import unnamed.NamedList;
import unnamed.RxBus;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A circle's rating theme lists its objects with their scores; a user outside the circle who
 * taps the stars is asked to join it first, and once joined the rating is sent. (The theme page
 * stacks its header above the list: a tall screen leaves the list room for its rows.)
 */
@Config(qualifiers = "w360dp-h1000dp")
@RunWith(RobolectricTestRunner.class)
public class RateThemeTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Before
    public void noCircles() {
        CircleFlow.noCircles();
        CircleFlow.store().removeIf("rate_objects", o -> true);
    }

    @Test
    public void joinThenRate() {
        String me = CircleFlow.userId("13500000221");
        String a = CircleFlow.userId("13500000222");
        String b = CircleFlow.userId("13500000223");
        String hiking = CircleFlow.addCircle("Hiking", a, b);
        String theme = CircleFlow.store().nextId("t");
        CircleFlow.store().add("rate_themes", Envelope.obj("themeId", theme, "themeName", "Trails", "themeBgUrl", "", "circleId", hiking));
        addObject(theme, hiking, "Ridge path", Envelope.obj(a, 6, b, 10));
        String lake = addObject(theme, hiking, "Lake loop", Envelope.obj());
        MainActivity main = MiscFlow.signedIn("13500000221");
        CircleBean circle = new CircleBean();
        circle.setCircleId(hiking);
        circle.setCircleName("Hiking");
        // As the circle page hands it on: not joined, open to join (CircleRoutes' joinLimitType).
        circle.setCircleBilateral(3);
        circle.setJoinLimitType(1);
        new RateTopicDetailsActivityLauncher.Builder().setTheme_id(theme).setCircleBean(circle).lunch(main);
        RateTopicDetailsActivity page = AppAFlow.followTo(main, RateTopicDetailsActivity.class);
        View root = page.getWindow().getDecorView();
        CircleFlow.awaitText(root, "Trails");
        CircleFlow.awaitText(root, "8.0");
        CircleFlow.awaitText(root, "暂无评分");
        assertTrue(AppAFlow.visibleTexts(root).containsAll(List.of("Publish", "Share")));

        View lakeRow = AppAFlow.findText(root, "Lake loop");
        while (lakeRow.findViewById(R.id.ratingBar) == null) {
            lakeRow = (View) lakeRow.getParent();
        }
        // Three and a half of the five stars of Lake loop: a score of 7.
        View stars = lakeRow.findViewById(R.id.ratingBar);
        long now = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, stars.getWidth() * 0.68f, 1, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, stars.getWidth() * 0.68f, 1, 0));
        View ask = AppAFlow.root(AppAFlow.dialog(page, BaseDialogFragment.class).getDialog());
        // One tap asks once.
        MiscFlow.settleTaps();
        assertEquals(1, page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BaseDialogFragment).count());
        assertEquals(0, ratingOf(lake, me));
        MiscFlow.settleTaps();
        CircleFlow.clickItem(ask, page.getString(R.string.join_circle));
        AppAFlow.await(() -> ratingOf(lake, me) > 0);
        assertEquals(7, ratingOf(lake, me));
        assertTrue(CircleFlow.circle(hiking).getAsJsonArray("members").toString().contains("\"" + me + "\""));
        CircleFlow.awaitText(root, "1人评分");
        // The row keeps the half star it was given.
        assertEquals(3.5f, ((HyRatingBar) stars).getRating(), 0f);
    }

    /**
     * The circle's rating section lists its themes with their objects; an object's detail, opened from there, lists the
     * posts about it and ends with the server's last page.
     */
    @Test
    public void objectDetailListsItsPosts() {
        String me = CircleFlow.userId("13500000224");
        String hiking = CircleFlow.addCircle("Hiking", me);
        JsonArray sections = new JsonArray();
        sections.add(Envelope.obj("sectionType", 1, "switchStatus", 1, "name", "动态"));
        sections.add(Envelope.obj("sectionType", 5, "switchStatus", 1, "name", "评分"));
        CircleFlow.circle(hiking).add("sections", sections);
        String theme = CircleFlow.store().nextId("t");
        CircleFlow.store().add("rate_themes", Envelope.obj("themeId", theme, "themeName", "Trails", "themeBgUrl", "", "circleId", hiking));
        String ridge = addObject(theme, hiking, "Ridge path", Envelope.obj(me, 6));
        addObject(theme, hiking, "Lake loop", Envelope.obj());
        addPost(ridge, me, "Windy at the top");
        addPost(ridge, me, "Good views all the way");
        // The newer post comes with its writer's score of three and a half stars.
        CircleFlow.store().list("feeds").stream().filter(f -> "Good views all the way".equals(f.getAsJsonObject("sourceFeed").get("content").getAsString()))
                .findFirst().get().getAsJsonObject("sourceFeed").getAsJsonObject("rating").addProperty("ratingScore", 7);
        Activity page = CircleJoinTest.openCirclePage("13500000224", hiking);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "评分");
        CircleFlow.clickItem(page.getWindow().getDecorView(), "评分");
        RateListFragment themes = CircleFlow.fragment((FragmentActivity) page, RateListFragment.class);
        AppAFlow.await(() -> themes.getAdapter() != null && !themes.getAdapter().getDatas().isEmpty());
        RateTopicBean trails = themes.getAdapter().getDatas().get(0);
        List<String> objects = new ArrayList<>();
        trails.getObjectList().forEach(o -> objects.add(o.getObjectTitle()));
        assertEquals(Arrays.asList("Trails", "Lake loop", "Ridge path"), Arrays.asList(trails.getThemeName(), objects.get(0), objects.get(1)));
        assertTrue(themes.recyclerView.isNoMore());
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Ridge path");
        MiscFlow.settleTaps();
        CircleFlow.clickItem(page.getWindow().getDecorView(), "Trails");
        RateTopicDetailsActivity topic = AppAFlow.followTo(page, RateTopicDetailsActivity.class);
        CircleFlow.awaitText(topic.getWindow().getDecorView(), "Ridge path");
        assertTrue(CircleFlow.fragment(topic, RateObjectFragment.class).recyclerView.isNoMore());
        MiscFlow.settleTaps();
        CircleFlow.clickItem(topic.getWindow().getDecorView(), "Ridge path");

        RateObjectDetailActivity detail = AppAFlow.followTo(topic, RateObjectDetailActivity.class);
        RateObjectFeedFragment list = CircleFlow.fragment(detail, RateObjectFeedFragment.class);
        AppAFlow.await(() -> list.getAdapter() != null && list.getAdapter().getDatas().size() >= 2);
        List<String> header = AppAFlow.visibleTexts(detail.getWindow().getDecorView());
        assertTrue(header.toString(), header.contains("Share"));
        List<String> posts = new ArrayList<>();
        for (NewFeedBean bean : list.getAdapter().getDatas()) {
            posts.add(bean.sourceFeed.content);
        }
        assertEquals(Arrays.asList("Good views all the way", "Windy at the top"), posts);
        // Only the scored post's row shows stars, three and a half of them.
        List<Float> stars = new ArrayList<>();
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            View bar = list.recyclerView.getChildAt(i).findViewById(R.id.ratingBar);
            if (bar != null && bar.isShown()) {
                stars.add(((HyRatingBar) bar).getRating());
            }
        }
        assertEquals(List.of(3.5f), stars);
        assertTrue(list.recyclerView.isNoMore());

        // A member's own post about the object is kept with it.
        MiscFlow.settleTaps();
        detail.findViewById(R.id.view_rate_object_ugc_bar).performClick();
        RateObjectUgcContainActivity ugc = AppAFlow.followTo(detail, RateObjectUgcContainActivity.class);
        AppAFlow.await(() -> ugc.findViewById(R.id.btn_send) != null);
        ((EditText) ugc.findViewById(R.id.at_face_edit_text)).setText("Muddy after rain");
        // With a new score of four and a half stars: 9 (the bar's stars are as tall as the bar, 3dp apart).
        View rate = ugc.findViewById(R.id.view_object_rate);
        float x = 4.25f * (rate.getHeight() + 3 * rate.getResources().getDisplayMetrics().density);
        long now = SystemClock.uptimeMillis();
        rate.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        rate.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 1, 0));
        MiscFlow.settleTaps();
        ugc.findViewById(R.id.btn_send).performClick();
        AppAFlow.await(() -> CircleFlow.store().list("feeds").stream().anyMatch(f -> f.getAsJsonObject("sourceFeed").has("rating")
                && f.getAsJsonObject("sourceFeed").getAsJsonObject("rating").get("objectId").getAsString().equals(ridge)
                && "Muddy after rain".equals(f.getAsJsonObject("sourceFeed").get("content").getAsString())));
        // The app takes the answer: the object's page adds the new post to its list.
        AppAFlow.await(() -> list.getAdapter().getDatas().stream().anyMatch(f -> "Muddy after rain".equals(f.sourceFeed.content)));
        AppAFlow.await(() -> ratingOf(ridge, me) != 6);
        assertEquals(9, ratingOf(ridge, me));
        // The new post in the list carries the score it was given, for its row's stars.
        NewFeedBean muddy = list.getAdapter().getDatas().stream().filter(f -> "Muddy after rain".equals(f.sourceFeed.content)).findFirst().get();
        assertEquals(9, muddy.sourceFeed.rating.getRatingScore());
        ugc.finish();

        // The circle's master deletes the object from its page, which then closes.
        MiscFlow.settleTaps();
        ((HyNavigation) detail.findViewById(R.id.navi_initial)).getRightNormalButton().performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), "删除评分对象");
        AppAFlow.await(() -> CircleFlow.store().find("rate_objects", "objectId", ridge) == null && detail.isFinishing());
    }

    /** A member adds an object to a theme from the theme's page; the server keeps it with its description. */
    @Test
    public void memberAddsObject() throws Exception {
        String me = CircleFlow.userId("13500000225");
        String hiking = CircleFlow.addCircle("Hiking", me);
        String theme = CircleFlow.store().nextId("t");
        CircleFlow.store().add("rate_themes", Envelope.obj("themeId", theme, "themeName", "Trails", "themeBgUrl", "", "circleId", hiking));
        addObject(theme, hiking, "Ridge path", Envelope.obj());
        MainActivity main = MiscFlow.signedIn("13500000225");
        CircleBean circle = new CircleBean();
        circle.setCircleId(hiking);
        circle.setCircleName("Hiking");
        circle.setCircleBilateral(1);
        new RateTopicDetailsActivityLauncher.Builder().setTheme_id(theme).setCircleBean(circle).lunch(main);
        RateTopicDetailsActivity page = AppAFlow.followTo(main, RateTopicDetailsActivity.class);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Ridge path");
        MiscFlow.settleTaps();
        page.findViewById(R.id.iv_publish).performClick();
        RateObjectCreateActivity create = AppAFlow.followTo(page, RateObjectCreateActivity.class);
        ((EditText) create.findViewById(R.id.et_rateobject_name)).setText("Forest steps");
        ((EditText) create.findViewById(R.id.et_rateobject_desc)).setText("Two hundred steps up");
        // What the photo picker posts for the object's picture: it is uploaded before the object is sent.
        File photo = File.createTempFile("steps", ".jpg");
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        MediaSelectionState picked = new MediaSelectionState();
        picked.position = 4;
        picked.mediaList = new ArrayList<>();
        picked.mediaList.add(new MediaFileBean());
        picked.mediaList.get(0).setAbsolutePath(photo.getAbsolutePath());
        LiveDataBus.INSTANCE.post(picked);
        MediaUploadViewModel upload = new ViewModelProvider(create).get(MediaUploadViewModel.class);
        AppAFlow.await(() -> upload.getUploadResult().getValue() != null);
        MiscFlow.settleTaps();
        View submit = ((HyNavigation) create.findViewById(R.id.navigation)).getRightNormalButton();
        assertTrue(submit.isShown());
        submit.performClick();
        AppAFlow.await(() -> CircleFlow.store().find("rate_objects", "objectTitle", "Forest steps") != null);
        JsonObject kept = CircleFlow.store().find("rate_objects", "objectTitle", "Forest steps");
        assertEquals(theme, kept.get("themeId").getAsString());
        assertEquals("Two hundred steps up", kept.get("description").getAsString());
        assertTrue(kept.get("imageUrl").getAsString().contains("/circle/rating/pic/"));
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Forest steps");

        // The theme's search finds it by a word of its title.
        MiscFlow.settleTaps();
        // The page's search bar opens the search only once the header has reported its offset, which this layout's
        // header (no coordinator) never does: the app's own router opens it, as the bar would.
        ActivityModel.toRateObjectSearchActivity(page, circle, theme);
        RateObjectSearchActivity search = AppAFlow.followTo(page, RateObjectSearchActivity.class);
        HySearchBar bar = FeedsFlow.find(search.getWindow().getDecorView(), HySearchBar.class);
        bar.setText("steps");
        bar.inputView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RateObjectSearchFragment found = CircleFlow.fragment(search, RateObjectSearchFragment.class);
        AppAFlow.await(() -> found.getAdapter() != null && !found.getAdapter().getDatas().isEmpty());
        assertEquals(1, found.getAdapter().getDatas().size());
        assertEquals("Forest steps", ((RateObjectBean) found.getAdapter().getDatas().get(0)).getObjectTitle());
    }

    /** The circle's master picks a new background for a theme on its page: the server keeps it for the theme. */
    @Test
    public void masterChangesThemeBackground() throws Exception {
        String me = CircleFlow.userId("13500000227");
        String hiking = CircleFlow.addCircle("Hiking", me);
        String theme = CircleFlow.store().nextId("t");
        CircleFlow.store().add("rate_themes", Envelope.obj("themeId", theme, "themeName", "Trails", "themeBgUrl", "", "circleId", hiking));
        MainActivity main = MiscFlow.signedIn("13500000227");
        CircleBean circle = new CircleBean();
        circle.setCircleId(hiking);
        circle.setCircleName("Hiking");
        circle.setCircleBilateral(1);
        new RateTopicDetailsActivityLauncher.Builder().setTheme_id(theme).setCircleBean(circle).lunch(main);
        RateTopicDetailsActivity page = AppAFlow.followTo(main, RateTopicDetailsActivity.class);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Trails");
        AppAFlow.grant(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        MiscFlow.settleTaps();
        page.findViewById(R.id.bg_img).performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), page.getString(R.string.reset_bg_user_bg));
        Intent wall = AppAFlow.nextStarted(page);
        // What the photo wall answers with the picked photo.
        File photo = File.createTempFile("trail", ".jpg");
        ImageIO.write(new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        MediaFileBean picked = new MediaFileBean();
        picked.setAbsolutePath(photo.getAbsolutePath());
        RxBus.getDefault().post(new NamedList(wall.getStringExtra("activityId"), new ArrayList<>(List.of(picked))));
        JsonObject kept = CircleFlow.store().find("rate_themes", "themeId", theme);
        AppAFlow.await(() -> kept.get("themeBgUrl").getAsString().contains("/circle/rating/pic/"));
        // The page shows the new background (its listener builds the page's colours from the bitmap).
        AppAFlow.await(() -> ((ImageView) page.findViewById(R.id.bg_img)).getDrawable() != null);
    }

    /**
     * The theme page's share panel draws the theme's card, a row for each of its objects, under the codes the server
     * made for the theme, and shows it in the picture share dialog.
     */
    @Test
    public void themeSharesPicture() throws Exception {
        String me = CircleFlow.userId("13500000228");
        String hiking = CircleFlow.addCircle("Hiking", me);
        String theme = CircleFlow.store().nextId("t");
        String picture = CircleFlow.picture();
        CircleFlow.store().add("rate_themes", Envelope.obj("themeId", theme, "themeName", "Trails", "themeBgUrl", picture, "circleId", hiking));
        addObject(theme, hiking, "Ridge path", Envelope.obj(me, 6));
        addObject(theme, hiking, "Lake loop", Envelope.obj());
        CircleFlow.store().list("rate_objects").forEach(o -> o.addProperty("imageUrl", picture));
        MainActivity main = MiscFlow.signedIn("13500000228");
        CircleBean circle = new CircleBean();
        circle.setCircleId(hiking);
        circle.setCircleName("Hiking");
        circle.setCircleBilateral(1);
        new RateTopicDetailsActivityLauncher.Builder().setTheme_id(theme).setCircleBean(circle).lunch(main);
        RateTopicDetailsActivity page = AppAFlow.followTo(main, RateTopicDetailsActivity.class);
        CircleFlow.awaitText(page.getWindow().getDecorView(), "Lake loop");
        MiscFlow.settleTaps();
        page.findViewById(R.id.ll_share_layout).performClick();
        AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        // Robolectric's Path (AWT) throws when the share picture's two captures rebuild their window's outline on two
        // threads at once (they share it): the captures run one after the other here.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.single());
        try {
            CircleFlow.clickItem(AppAFlow.root(ShadowDialog.getLatestDialog()), page.getString(R.string.share_pic));
            AppAFlow.await(() -> ShadowDialog.getLatestDialog() instanceof HyPicShareDialog && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
        assertTrue(CircleFlow.store().list("shareQrcodes").stream()
                .anyMatch(code -> code.get("text").getAsString().endsWith("/share/h5?circle_id=" + hiking)));
    }

    /** A post about a rating object, kept the way the rating feed route keeps it. */
    private static void addPost(String objectId, String userId, String content) {
        String id = CircleFlow.store().nextId("f");
        long score = CircleFlow.store().nextScore();
        JsonObject source = Envelope.obj("feedId", id, "userId", userId, "userName", CircleFlow.userName(userId), "content", content,
                "stpl", 15, "score", score, "status", 1, "rating", Envelope.obj("objectId", objectId));
        CircleFlow.store().add("feeds", Envelope.obj("feedId", id, "tpl", 1, "score", score, "userId", userId, "sourceFeed", source));
    }

    private static String addObject(String theme, String circle, String title, JsonObject ratings) {
        String id = CircleFlow.store().nextId("o");
        CircleFlow.store().add("rate_objects", Envelope.obj("objectId", id, "objectTitle", title, "themeId", theme,
                "circleId", circle, "ratings", ratings));
        return id;
    }

    private static int ratingOf(String objectId, String userId) {
        for (JsonObject o : CircleFlow.store().list("rate_objects")) {
            if (o.get("objectId").getAsString().equals(objectId) && o.getAsJsonObject("ratings").has(userId)) {
                return o.getAsJsonObject("ratings").get(userId).getAsInt();
            }
        }
        return 0;
    }
}
