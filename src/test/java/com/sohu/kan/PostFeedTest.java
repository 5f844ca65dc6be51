package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.database.lightdao.FeedDraftDBUtil;
import com.sohu.kan.bussinessmodels.feeddraft.FeedDraftBean;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.utils.GsonUtils;
import com.sohu.kan.controllers.activity.FeedDraftActivity;
import com.sohu.kan.controllers.activity.LocationActivity;
import com.sohu.kan.bussinessmodels.photos.sharefeed.ShareFeedDataManager;
import com.sohu.kan.controllers.photoedit.PhotoEditActivity;
import com.sohu.kan.controllers.photos.sharefeed.ShareFeedActivity;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.photos.photogallery.ImageUrlData;
import com.sohu.kan.controllers.photos.photogallery.PhotoImageView;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.common.constants.Global;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * A post kept as a draft (text with a topic and a photo) is opened from the drafts screen and
 * posted: the photo is uploaded, the feed reaches the server with its text, picture and topic, the
 * draft is gone and the post shows in the timeline; a text over the length limit is refused,
 * nothing is posted and the draft is kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class PostFeedTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Before
    public void device() {
        FeedsServer.device();
        Gallery.PHOTOS.clear();
    }

    @Test
    public void draftWithPhotoAndTopicIsPosted() throws Exception {
        JsonObject me = KanSession.signIn("13600000801");
        saveDraft("tea time #tea# with friends", photo("tea.jpg"));

        Activity drafts = AppBFlow.open(new Intent(AppBFlow.app(), FeedDraftActivity.class));
        AppBFlow.await(() -> AppBFlow.visibleTexts(drafts.getWindow().getDecorView()).toString().contains("tea time"));
        // With a draft listed, the page's "no drafts" text is not shown.
        assertFalse(AppBFlow.visibleTexts(drafts.getWindow().getDecorView()).contains("暂无草稿"));
        AppBFlow.clickText(drafts.getWindow().getDecorView(), firstText(drafts, "tea time"));
        Activity share = AppBFlow.follow(drafts);
        assertTrue(share instanceof ShareFeedActivity);
        // A photo edited in the post's gallery (opened as a tap on the photo grid does) is the one the post takes.
        AppBFlow.await(() -> ShareFeedDataManager.getInstance().getSelectedMedias().size() == 1);
        ImageUrlData shown = new ImageUrlData();
        shown.b_Url = shown.s_Url = ShareFeedDataManager.getInstance().getSelectedMedias().get(0).getUri();
        ActivityModel.toAnimaPhotoGalleryActivity(share, 0, new ArrayList<>(List.of(shown)),
                new ArrayList<PhotoImageView.ImageInfo>(), true, true, false, false, true, "", Global.mCurrPage, 268);
        Activity gallery = AppBFlow.follow(share);
        AppBFlow.clickText(gallery.getWindow().getDecorView(), gallery.getString(R.string.edit));
        Intent edit = AppBFlow.nextStartedForResult(gallery, PhotoEditActivity.class).intent;
        MediaFileBean edited = new MediaFileBean(photo("tea-edited.jpg").getAbsolutePath());
        shadowOf(gallery).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("key_media_file_bean", edited));
        assertEquals(edited.getUri(), ShareFeedDataManager.getInstance().getSelectedMedias().get(0).getUri());
        // The draft's text takes what is typed after it, one key at a time.
        android.widget.EditText input = share.findViewById(R.id.comment_input);
        for (char key : " today".toCharArray()) {
            input.getText().insert(input.getSelectionEnd(), String.valueOf(key));
        }
        share.findViewById(R.id.tv_commit_bottom).performClick();

        AppBFlow.await(() -> posted(me, "tea time") != null);
        JsonObject feed = posted(me, "tea time");
        assertEquals(feed.toString(), 1, feed.getAsJsonObject("sourceFeed").getAsJsonArray("smallPicList").size());
        assertTrue(feed.toString(), feed.getAsJsonObject("sourceFeed").getAsJsonArray("smallPicList").get(0)
                .getAsJsonObject().get("uri").getAsString().contains("/330000/files/"));
        // The server notes the post's topics after keeping the post.
        AppBFlow.await(() -> FeedsServer.store().list("topics").stream().anyMatch(t -> t.get("topicName").getAsString().equals("tea")));
        AppBFlow.await(() -> FeedDraftDBUtil.getInstance().getFeedDraftCount() == 0);

        // The new post is in the user's timeline.
        com.sohu.kan.framework.MainTabActivity main = org.robolectric.Robolectric.buildActivity(
                com.sohu.kan.framework.MainTabActivity.class,
                new Intent(AppBFlow.app(), com.sohu.kan.framework.MainTabActivity.class)).setup().get();
        com.sohu.kan.controllers.fragments.TimelineFragment timeline = TimelineTest.timeline(main);
        AppBFlow.await(() -> TimelineTest.contents(timeline).contains("tea time #tea# with friends today"));
    }

    /** A draft whose text is over the length limit is refused when posted: nothing is sent and the draft is kept. */
    @Test
    public void overLongTextIsRefused() throws Exception {
        JsonObject me = KanSession.signIn("13600000802");
        StringBuilder text = new StringBuilder("long ");
        for (int i = 0; i < 3000; i++) {
            text.append('x');
        }
        saveDraft(text.toString(), photo("long.jpg"));
        Activity drafts = AppBFlow.open(new Intent(AppBFlow.app(), FeedDraftActivity.class));
        AppBFlow.await(() -> AppBFlow.visibleTexts(drafts.getWindow().getDecorView()).toString().contains("long x"));
        AppBFlow.clickText(drafts.getWindow().getDecorView(), firstText(drafts, "long x"));
        Activity share = AppBFlow.follow(drafts);
        android.widget.TextView left = (android.widget.TextView) share.findViewById(R.id.tv_count_down);
        assertTrue(left.getText().toString(), Integer.parseInt(left.getText().toString()) < 0);
        share.findViewById(R.id.tv_commit_bottom).performClick();
        AppBFlow.await(() -> !AppBFlow.toastTexts().isEmpty());
        assertTrue(AppBFlow.toastTexts().toString(), AppBFlow.toastTexts().toString().contains("Pub pic edit length "
                + com.sohu.kan.common.constants.Constant.COMMENT_LENGTH));
        assertEquals(null, posted(me, "long x"));
        // The refused post's draft is still kept (the app's background work is given time to run).
        Thread.sleep(500);
        assertEquals(1, FeedDraftDBUtil.getInstance().getFeedDraftCount());
    }

    static String firstText(Activity a, String start) {
        for (String t : AppBFlow.visibleTexts(a.getWindow().getDecorView())) {
            if (t.startsWith(start)) {
                return t;
            }
        }
        throw new AssertionError(AppBFlow.visibleTexts(a.getWindow().getDecorView()).toString());
    }

    static File photo(String name) throws Exception {
        File f = new File(AppBFlow.app().getFilesDir(), name);
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                img.setRGB(x, y, (x * 4) << 16 | (y * 5) << 8 | 0x40);
            }
        }
        ImageIO.write(img, "jpg", f);
        return f;
    }

    static void saveDraft(String text, File photo) {
        FeedDraftBean draft = new FeedDraftBean();
        draft.passportId = Global.getPassportId();
        draft.timeId = System.currentTimeMillis();
        draft.inputContent = text;
        List<MediaFileBean> media = new ArrayList<>();
        MediaFileBean m = new MediaFileBean(photo.getAbsolutePath());
        m.width = 64;
        m.height = 48;
        m.mimeType = "image/jpeg";
        media.add(m);
        draft.photoUrl = GsonUtils.objToStr(media);
        assertTrue(FeedDraftDBUtil.getInstance().insertFeedDraftData(draft));
    }

    /** The feed the user has on the server whose content starts with the text, or null. */
    static JsonObject posted(JsonObject me, String start) {
        for (JsonObject f : FeedsServer.store().list("feeds")) {
            if (f.has("content") && f.get("content").getAsString().startsWith(start)
                    && f.get("userId").getAsString().equals(me.get("userId").getAsString())) {
                return f;
            }
        }
        return null;
    }

    /** The post screen's place row opens the place picker; it lists the places around the phone's fix, nearest first; places are offered as a name is typed, and one searched for and picked goes back to the post. */
    @Test
    public void placeRowOpensThePlacePicker() {
        KanSession.signIn("13500008140");
        FeedsServer.store().add("places", localserver.Envelope.obj("id", "place-81", "caption", "Tea House",
                "address", "1 River Lane", "latitude", "39.9", "longitude", "116.4", "type", 2));
        FeedsServer.store().add("places", localserver.Envelope.obj("id", "place-82", "caption", "Book Shop",
                "address", "2 Hill Road", "latitude", "39.8", "longitude", "116.3", "type", 2));
        AppBFlow.grant(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.location.LocationManager manager = (android.location.LocationManager)
                AppBFlow.app().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        android.location.Location here = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.81);
        here.setLongitude(116.31);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);
        Activity share = Robolectric.buildActivity(ShareFeedActivity.class,
                new Intent(AppBFlow.app(), ShareFeedActivity.class)).setup().get();
        // The post screen's place row offers places around the fix.
        AppBFlow.await(() -> AppBFlow.rowTexts((android.support.v7.widget.RecyclerView) share.findViewById(R.id.location_listview)).contains("Tea House"));
        share.findViewById(R.id.location_layout).performClick();
        ShadowActivity.IntentForResult asked = AppBFlow.nextStartedForResult(share, LocationActivity.class);
        Activity picker = AppBFlow.open(asked.intent);
        assertFalse(picker.isFinishing());
        assertTrue(AppBFlow.visibleTexts(picker.getWindow().getDecorView()).contains("所在位置"));

        android.widget.EditText box = picker.findViewById(R.id.search_bar_edit);
        android.widget.ListView places = ((com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView)
                picker.findViewById(R.id.location_pulltorefreshview)).getRefreshableView();
        AppBFlow.await(() -> AppBFlow.rowTexts(places).contains("Tea House"));
        List<String> nearby = AppBFlow.rowTexts(places);
        assertTrue(nearby.toString(), nearby.indexOf("Book Shop") >= 0 && nearby.indexOf("Book Shop") < nearby.indexOf("Tea House"));
        // Places are offered as the name is typed.
        box.requestFocus();
        box.setText("Book");
        AppBFlow.await(() -> AppBFlow.rowTexts(places).contains("Book Shop"));
        box.setText("Tea");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppBFlow.await(() -> AppBFlow.rowTexts(places).contains("Tea House"));
        assertFalse(AppBFlow.rowTexts(places).contains("Book Shop"));
        int row = rowOf(places, "Tea House");
        places.performItemClick(places.getAdapter().getView(row, null, places), row, places.getAdapter().getItemId(row));
        assertTrue(picker.isFinishing());
        shadowOf(share).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Tea House", ((android.widget.TextView) share.findViewById(R.id.location_layout).findViewById(R.id.tv_name_location)).getText().toString());
    }

    /** The list position of the row that shows text. */
    private static int rowOf(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (AppBFlow.visibleTexts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The topic picker of the post screen lists the topics posts have made. */
    @Test
    public void topicPickerListsTopics() {
        JsonObject me = KanSession.signIn("13500008130");
        localserver.kan.FeedRoutes.noteTopics(FeedsServer.store(), me, "out at #Harbor# today");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityModel.SearchTopicActivityForResult(host);
        Activity picker = AppBFlow.follow(host);
        android.widget.ListView list = ((com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView)
                picker.findViewById(R.id.search_topic_list)).getRefreshableView();
        AppBFlow.await(() -> AppBFlow.rowTexts(list).contains("Harbor"));
    }

    /** The post page opens with its emoji panel closed; the emoji button opens it. */
    @Test
    public void emojiButtonOpensThePanel() {
        KanSession.signIn("13500008150");
        Activity share = Robolectric.buildActivity(ShareFeedActivity.class,
                new Intent(AppBFlow.app(), ShareFeedActivity.class)).setup().get();
        android.view.View panel = share.findViewById(R.id.newchat_include_emoji);
        assertFalse(panel.getVisibility() == android.view.View.VISIBLE);
        share.findViewById(R.id.emoji_sina).performClick();
        assertTrue(panel.getVisibility() == android.view.View.VISIBLE);
    }

    /**
     * The post page's add button opens the photo wall on the phone's gallery: a photo picked in the
     * all-photos album's preview and one picked in another album (switched through the album list)
     * come back to the post page, and posting uploads both.
     */
    @Test
    public void photosPickedOnTheWallArePosted() throws Exception {
        JsonObject me = KanSession.signIn("13500008160");
        Gallery.show("Camera", "wall-cam-1.jpg", "wall-cam-2.jpg");
        Gallery.show("Screenshots", "wall-shot.jpg");
        AppBFlow.grant(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        // The preview needs 200 MB free on the app's storage.
        org.robolectric.shadows.ShadowStatFs.registerStats(AppBFlow.app().getExternalFilesDir(null), 1_000_000, 500_000, 500_000);
        Activity share = Robolectric.buildActivity(ShareFeedActivity.class,
                new Intent(AppBFlow.app(), ShareFeedActivity.class)).setup().get();
        share.findViewById(R.id.rl_share_feed_add_photo).performClick();
        ShadowActivity.IntentForResult asked = AppBFlow.nextStartedForResult(share, PhotoWallActivity.class);
        Activity wall = AppBFlow.open(parcel(asked.intent));
        android.support.v7.widget.RecyclerView grid = wall.findViewById(R.id.gv_photo_wall);
        // The all-photos album: the camera cell, then the three photos, newest first.
        AppBFlow.await(() -> grid.getAdapter().getItemCount() == 4);
        // The preview opens on the wall's photo list, which the grid's data fills on a worker thread after it shows.
        AppBFlow.await(() -> com.sohu.kan.bussinessmodels.photos.photowall.PhotoWallDataManager.getInstance().getPhotoList().size() == 3);
        cell(grid, 2).itemView.performClick();
        ShadowActivity.IntentForResult preview = AppBFlow.nextStartedForResult(wall,
                com.sohu.kan.controllers.photos.photopreview.PhotoPreviewActivity.class);
        Activity photo = AppBFlow.open(parcel(preview.intent));
        photo.findViewById(R.id.rl_selector).performClick();
        photo.findViewById(R.id.iv_go_back).performClick();
        shadowOf(wall).receiveResult(preview.intent, shadowOf(photo).getResultCode(), parcel(shadowOf(photo).getResultIntent()));
        assertEquals(String.format(wall.getString(R.string.photo_wall_finish), "1"),
                ((android.widget.TextView) wall.findViewById(R.id.tv_finish)).getText().toString());

        wall.findViewById(R.id.rl_select_album).performClick();
        android.widget.ListView albums = wall.findViewById(R.id.lv_list);
        int row = rowOf(albums, "Screenshots");
        assertTrue(AppBFlow.visibleTexts(albums.getAdapter().getView(row, null, albums).findViewById(R.id.ll_root)).contains("Screenshots"));
        albums.getAdapter().getView(row, null, albums).findViewById(R.id.ll_root).performClick();
        assertEquals("Screenshots", ((android.widget.TextView) wall.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, grid.getAdapter().getItemCount());
        cell(grid, 0).itemView.findViewById(R.id.rl_selector).performClick();
        wall.findViewById(R.id.tv_finish).performClick();
        AppBFlow.await(wall::isFinishing);
        shadowOf(share).receiveResult(asked.intent, shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());

        List<MediaFileBean> picked = ShareFeedDataManager.getInstance().getSelectedMedias();
        assertEquals(2, picked.size());
        assertTrue(picked.get(0).getUri(), picked.get(0).getUri().endsWith("wall-cam-2.jpg"));
        assertTrue(picked.get(1).getUri(), picked.get(1).getUri().endsWith("wall-shot.jpg"));
        assertFalse(share.findViewById(R.id.rl_share_feed_add_photo).getVisibility() == android.view.View.VISIBLE);
        ((android.widget.EditText) share.findViewById(R.id.comment_input)).setText("from the wall");
        share.findViewById(R.id.tv_commit_bottom).performClick();
        AppBFlow.await(() -> posted(me, "from the wall") != null);
        assertEquals(2, posted(me, "from the wall").getAsJsonObject("sourceFeed").getAsJsonArray("smallPicList").size());
        // The app takes the answer: the post is no longer kept on the phone to be sent again.
        AppBFlow.await(() -> com.sohu.kan.bussinessmodels.feeds.LocalTweetFeedManager.getInstance().getLocalFeedRequestList().isEmpty());
    }

    /** The timeline's camera button opens the photo wall, which offers the user's drafts; its button opens them. */
    @Test
    public void timelineWallOffersTheDrafts() throws Exception {
        KanSession.signIn("13500008162");
        saveDraft("kept for later", photo("later.jpg"));
        com.sohu.kan.framework.MainTabActivity main = Robolectric.buildActivity(com.sohu.kan.framework.MainTabActivity.class,
                new Intent(AppBFlow.app(), com.sohu.kan.framework.MainTabActivity.class)).setup().get();
        com.sohu.kan.controllers.fragments.TimelineFragment timeline = TimelineTest.timeline(main);
        timeline.getView().findViewById(R.id.layout_camera).performClick();
        Activity wall = AppBFlow.open(parcel(AppBFlow.nextStartedForResult(main, PhotoWallActivity.class).intent));
        assertTrue(AppBFlow.visibleTexts(wall.getWindow().getDecorView()).containsAll(java.util.List.of("Cancel", "Album")));
        AppBFlow.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        android.app.Dialog prompt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(AppBFlow.visibleTexts(prompt.getWindow().getDecorView()).contains(wall.getString(R.string.feed_draft_num, "1")));
        AppBFlow.clickText(prompt.getWindow().getDecorView(), wall.getString(R.string.feed_draft_todo));
        assertFalse(prompt.isShowing());
        Activity drafts = AppBFlow.followTo(wall, FeedDraftActivity.class);
        AppBFlow.await(() -> AppBFlow.visibleTexts(drafts.getWindow().getDecorView()).contains("kept for later"));
    }

    /**
     * The photo wall's camera cell opens the camera page once the player libraries are in (they are
     * downloaded on the first use); a photo taken and drawn on there is picked and goes to the post
     * page as its edited copy, with the photo taken kept as its original.
     */
    @Test
    public void wallCameraPhotoGoesToThePost() throws Exception {
        KanSession.signIn("13500008161");
        Gallery.show("Camera", "wall-old.jpg");
        AppBFlow.grant(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        AppBFlow.onWifi();
        // The player library service (its own process on a device) is handed over as the system would, and the
        // server offers the library package.
        shadowOf(AppBFlow.app()).setUnbindServiceCallsOnServiceDisconnected(false);
        com.valsaro.player.solib.DownloadSoService service = Robolectric.setupService(com.valsaro.player.solib.DownloadSoService.class);
        Intent bind = new Intent(AppBFlow.app(), com.valsaro.player.solib.DownloadSoService.class);
        shadowOf(AppBFlow.app()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new android.content.ComponentName(AppBFlow.app(), com.valsaro.player.solib.DownloadSoService.class), service.onBind(bind));
        java.io.ByteArrayOutputStream libs = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(libs)) {
            for (String lib : new String[] {"libtea_codecs.so", "libteanb.so", "libijkffmpeg.so", "libijkplayer.so", "libijksdl.so"}) {
                zip.putNextEntry(new java.util.zip.ZipEntry(lib));
                zip.write(("ELF " + lib).getBytes());
                zip.closeEntry();
            }
        }
        localserver.kan.PlayerLibRoutes.publish(localserver.LocalServers.hy(), "sdk_so_122", "2", libs.toByteArray());

        Activity share = Robolectric.buildActivity(ShareFeedActivity.class,
                new Intent(AppBFlow.app(), ShareFeedActivity.class)).setup().get();
        share.findViewById(R.id.rl_share_feed_add_photo).performClick();
        ShadowActivity.IntentForResult asked = AppBFlow.nextStartedForResult(share, PhotoWallActivity.class);
        Activity wall = AppBFlow.open(parcel(asked.intent));
        android.support.v7.widget.RecyclerView grid = wall.findViewById(R.id.gv_photo_wall);
        AppBFlow.await(() -> grid.getAdapter().getItemCount() == 2);
        // The library bind the app made at its start got no service under the test host: the first tap reports the
        // load failed and lets go of it, the next one (once the app's double-tap guard has passed) downloads the package.
        // The app's toast singleton outlives the test's application: a toast left by an earlier test is let go.
        org.robolectric.util.ReflectionHelpers.setField(com.sohu.kan.common.view.toast.SnsToast.getInstance(), "mExToast", null);
        tapCameraCell(grid);
        AppBFlow.await(() -> AppBFlow.toastTexts().contains("录像功能加载失败，请重试"));
        tapCameraCell(grid);
        ShadowActivity.IntentForResult camera = AppBFlow.nextStartedForResult(wall, com.sohu.kan.controllers.media.MediaActivity.class);
        com.sohu.kan.controllers.media.MediaActivity media =
                (com.sohu.kan.controllers.media.MediaActivity) AppBFlow.open(parcel(camera.intent));
        // The camera page opens on its video tab; its photo tab takes the picture.
        AppBFlow.await(() -> media.mIndicator.getWidth() > 0);
        media.findViewById(R.id.tv_take_photo).performClick();
        AppBFlow.await(() -> media.findViewById(R.id.camera_container) != null);
        android.view.View shutter = media.findViewById(R.id.record_button);
        shutter.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        shutter.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        AppBFlow.await(() -> media.findViewById(R.id.iv_preview) != null);
        // A stroke drawn on the photo with the graffiti tool.
        media.findViewById(R.id.iv_graffiti).performClick();
        android.view.View board = media.findViewById(R.id.drawing_board);
        board.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
        board.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, 40, 30, 0));
        board.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 40, android.view.MotionEvent.ACTION_UP, 60, 40, 0));
        media.findViewById(R.id.rl_bottom_container).findViewById(R.id.tv_publish).performClick();
        AppBFlow.await(media::isFinishing);
        MediaFileBean taken = (MediaFileBean) shadowOf(media).getResultIntent().getSerializableExtra("key_media_data_result");
        shadowOf(wall).receiveResult(camera.intent, shadowOf(media).getResultCode(), parcel(shadowOf(media).getResultIntent()));
        assertTrue(wall.isFinishing());
        shadowOf(share).receiveResult(asked.intent, shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());
        List<MediaFileBean> picked = ShareFeedDataManager.getInstance().getSelectedMedias();
        assertEquals(1, picked.size());
        assertEquals(taken.getUri(), picked.get(0).getUri());
        // The post takes the drawn-on copy and keeps the photo the camera saved as its original.
        File[] shot = new File(com.sohu.kan.common.utils.file.PhotoFileUtil.getFolderPath(AppBFlow.app(), 1, "test")).listFiles();
        assertEquals(1, shot.length);
        assertFalse(shot[0].getPath().equals(taken.getUri()));
        assertTrue(taken.getUri(), new File(taken.getUri()).exists());
        assertEquals(shot[0].getPath(), picked.get(0).getOriginalUri());
        assertFalse(share.findViewById(R.id.rl_share_feed_add_photo).getVisibility() == android.view.View.VISIBLE);
    }

    /** The intent as the system hands it to the activity it starts or returns to (through a parcel). */
    static Intent parcel(Intent intent) {
        android.os.Parcel p = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    /** Taps the camera cell of the photo wall (after the app's double-tap guard). */
    private static void tapCameraCell(android.support.v7.widget.RecyclerView grid) throws InterruptedException {
        Thread.sleep(600);
        cell(grid, 0).itemView.findViewById(R.id.photo_wall_camera).performClick();
    }

    /** A photo wall cell as the grid builds and binds it. */
    @SuppressWarnings("unchecked")
    private static android.support.v7.widget.RecyclerView.ViewHolder cell(android.support.v7.widget.RecyclerView grid, int position) {
        android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> adapter =
                (android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder>) grid.getAdapter();
        android.support.v7.widget.RecyclerView.ViewHolder cell = adapter.createViewHolder(grid, adapter.getItemViewType(position));
        adapter.bindViewHolder(cell, position);
        return cell;
    }

    /**
     * The phone's gallery: photos written to an album folder under the pictures folder, listed
     * (the last written first) to the app's queries of the media store's images table.
     */
    public static class Gallery extends android.content.ContentProvider {
        static final List<String[]> PHOTOS = new ArrayList<>();

        static void show(String album, String... names) throws Exception {
            File dir = new File(android.os.Environment.getExternalStoragePublicDirectory(
                    android.os.Environment.DIRECTORY_PICTURES), album);
            dir.mkdirs();
            java.util.Random noise = new java.util.Random(album.hashCode());
            for (String name : names) {
                File f = new File(dir, name);
                BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
                for (int x = 0; x < 160; x++) {
                    for (int y = 0; y < 120; y++) {
                        img.setRGB(x, y, noise.nextInt(0xFFFFFF));
                    }
                }
                ImageIO.write(img, "jpg", f);
                f.setLastModified(1_700_000_000_000L + PHOTOS.size() * 1000L);
                PHOTOS.add(0, new String[] {album, f.getPath()});
            }
            Robolectric.setupContentProvider(Gallery.class, android.provider.MediaStore.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            if (!uri.getPath().startsWith("/external/images/media")) {
                return cursor;
            }
            for (String[] photo : PHOTOS) {
                File f = new File(photo[1]);
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case "_data": row[c] = f.getPath(); break;
                        case "bucket_id": row[c] = String.valueOf(photo[0].hashCode()); break;
                        case "bucket_display_name": row[c] = photo[0]; break;
                        case "date_modified": row[c] = f.lastModified() / 1000; break;
                        case "_size": row[c] = f.length(); break;
                        case "mime_type": row[c] = "image/jpeg"; break;
                        case "width": row[c] = 160; break;
                        case "height": row[c] = 120; break;
                        default: row[c] = 0;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
