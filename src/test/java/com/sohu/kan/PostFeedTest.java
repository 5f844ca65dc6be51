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
 * B8: a post kept as a draft (text with a topic and a photo) is opened from the drafts screen and
 * posted: the photo is uploaded, the feed reaches the server with its text, picture and topic, the
 * draft is gone and the post shows in the timeline; a text over the length limit is refused and
 * nothing is posted.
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
        assertTrue(AppBFlow.toastTexts().toString(), AppBFlow.toastTexts().toString().contains("Pub pic edit length"));
        assertEquals(null, posted(me, "long x"));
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

    /** The post screen's place row opens the place picker; places are offered as a name is typed, and one searched for and picked goes back to the post. */
    @Test
    public void placeRowOpensThePlacePicker() {
        KanSession.signIn("13500008140");
        FeedsServer.store().add("places", localserver.Envelope.obj("id", "place-81", "caption", "Tea House",
                "address", "1 River Lane", "latitude", "39.9", "longitude", "116.4", "type", 2));
        FeedsServer.store().add("places", localserver.Envelope.obj("id", "place-82", "caption", "Book Shop",
                "address", "2 Hill Road", "latitude", "39.8", "longitude", "116.3", "type", 2));
        Activity share = Robolectric.buildActivity(ShareFeedActivity.class,
                new Intent(AppBFlow.app(), ShareFeedActivity.class)).setup().get();
        share.findViewById(R.id.location_layout).performClick();
        ShadowActivity.IntentForResult asked = AppBFlow.nextStartedForResult(share, LocationActivity.class);
        Activity picker = AppBFlow.open(asked.intent);
        assertFalse(picker.isFinishing());
        assertTrue(AppBFlow.visibleTexts(picker.getWindow().getDecorView()).contains("所在位置"));

        android.widget.EditText box = picker.findViewById(R.id.search_bar_edit);
        android.widget.ListView places = ((com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView)
                picker.findViewById(R.id.location_pulltorefreshview)).getRefreshableView();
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
        assertEquals("Tea House", ((android.widget.TextView) share.findViewById(R.id.tv_name_location)).getText().toString());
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
}
