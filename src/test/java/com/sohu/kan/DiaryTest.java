package com.sohu.kan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsBrowser;
import com.sohu.kan.controllers.diary.DiaryDraftActivity;
import com.sohu.kan.controllers.diary.DiaryEditActivity;
import com.sohu.kan.controllers.diary.editor.DiaryRichEditor;
import com.sohu.kan.controllers.diary.editor.bean.DiaryBean;
import com.sohu.kan.controllers.photos.sharefeed.DiaryFeedView;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.photos.sharefeed.ShareFeedActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;

import java.util.ArrayList;

import officialaccounts.editor.bean.SegmentBean;
import officialaccounts.editor.view.richedittext.RichEditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A diary with a title and text goes from the editor to the post screen (the draft kept on
 * the server on the way) and is published as a feed; a tap on its card there opens its preview; a
 * diary without text cannot go on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestSnsApplication.class)
public class DiaryTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppBFlow.startServers();
    }

    @Before
    public void device() {
        FeedsServer.device();
    }

    @Test
    public void diaryIsSavedThenPublishedAsFeed() throws Exception {
        JsonObject me = KanSession.signIn("13600000901");
        Activity editor = AppBFlow.open(editorIntent(diary("Tea notes", "Green tea with friends")));
        View next = editor.findViewById(R.id.tv_header_right);
        AppBFlow.await(next::isEnabled);
        Thread.sleep(1100); // past the double-click guard
        next.performClick();

        Activity share = AppBFlow.follow(editor);
        assertTrue(share instanceof ShareFeedActivity);
        JsonObject draft = mine(me);
        assertEquals("Tea notes", draft.get("title").getAsString());
        assertEquals(0, draft.get("status").getAsInt());

        share.findViewById(R.id.tv_commit_bottom).performClick();
        // The server marks the diary published, then keeps its feed.
        JsonObject[] feed = new JsonObject[1];
        AppBFlow.await(() -> (feed[0] = feedOf(me)) != null);
        assertEquals(1, mine(me).get("status").getAsInt());
        assertEquals(23, feed[0].get("template").getAsInt());
        assertEquals("Tea notes", feed[0].getAsJsonObject("sourceFeed").get("title").getAsString());
        // The app takes the answer: the post is no longer kept on the phone to be sent again.
        AppBFlow.await(() -> com.sohu.kan.bussinessmodels.feeds.LocalTweetFeedManager.getInstance().getLocalFeedRequestList().isEmpty());
    }

    @Test
    public void diaryWithoutTextCannotGoOn() throws Exception {
        JsonObject me = KanSession.signIn("13600000902");
        Activity editor = AppBFlow.open(editorIntent(diary("Only a title", null)));
        View next = editor.findViewById(R.id.tv_header_right);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertFalse(next.isEnabled());
        for (JsonObject d : FeedsServer.store().list("diaries")) {
            assertFalse(d.get("userId").getAsString().equals(me.get("userId").getAsString()));
        }
    }

    /** The post screen's diary card opens the diary's preview, which shows the diary's text. */
    @Test
    public void diaryCardOpensPreview() throws Exception {
        KanSession.signIn("13600000903");
        Activity editor = AppBFlow.open(editorIntent(diary("Walk notes", "A long walk by the river")));
        View next = editor.findViewById(R.id.tv_header_right);
        AppBFlow.await(next::isEnabled);
        Thread.sleep(1100); // past the double-click guard
        next.performClick();
        Activity share = AppBFlow.follow(editor);
        View card = AppBFlow.find(share.getWindow().getDecorView(), DiaryFeedView.class);
        AppBFlow.await(() -> card.getHeight() > 0); // laid out, as the tap's position opens the preview
        AppBFlow.clickText(card, "Walk notes");
        Activity preview = AppBFlow.follow(share);
        AppBFlow.await(() -> AppBFlow.visibleTexts(preview.getWindow().getDecorView()).toString().contains("A long walk by the river"));
    }

    /**
     * A new diary (sns://writeDiary/): the toolbar's bold and alignment style the text and its
     * picture button inserts a picked photo, uploaded; the draft box keeps the draft on the server
     * first and lists it; cancel keeps the last edits in that draft.
     */
    @Test
    public void toolbarStylesTheTextAndTheDraftBoxKeepsIt() throws Exception {
        JsonObject me = KanSession.signIn("13600000904");
        SnsApplication.setIsAppShow(true);
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("sns://writeDiary/"))
                .setClass(AppBFlow.app(), SnsBrowser.class);
        Activity browser = org.robolectric.Robolectric.buildActivity(
                SnsBrowser.class, link).create().get();
        DiaryEditActivity editor = AppBFlow.followTo(browser, DiaryEditActivity.class);
        View root = editor.getWindow().getDecorView();
        AppBFlow.await(() -> { // laid out, as the editor's rows show only then
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            return AppBFlow.find(root, RichEditText.class) != null;
        });
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the editor watches edits after 0.5 s
        android.widget.EditText title = root.findViewById(R.id.editor_article_title_text);
        title.requestFocus();
        title.setText("Garden notes");
        RichEditText body = AppBFlow.find(root, RichEditText.class);
        body.requestFocus();
        // Pasted lines stay in one row; the alignment takes the line of the cursor (then back to left).
        body.setText("Roses\nTulips");
        body.setSelection(2);
        editor.findViewById(R.id.img_center).performClick();
        AppBFlow.await(() -> body.getAlignType() == 1);
        editor.findViewById(R.id.img_center).performClick();
        editor.findViewById(R.id.img_center).performClick();
        AppBFlow.await(() -> body.getAlignType() == 0);
        body.setText("Roses in bloom");
        body.setSelection(0, body.length());
        editor.findViewById(R.id.img_bold).performClick();
        editor.findViewById(R.id.img_center).performClick();
        AppBFlow.await(() -> body.getAlignType() == 1);
        editor.findViewById(R.id.img_center).performClick();
        AppBFlow.await(() -> body.getAlignType() == 2);
        body.setSelection(body.length());
        AppBFlow.grant(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.findViewById(R.id.img_insert_image).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult wall = AppBFlow.nextStartedForResult(editor,
                PhotoWallActivity.class);
        java.io.File photo = new java.io.File(editor.getCacheDir(), "rose.jpg");
        AppBStartSteps.writePicture(photo);
        ArrayList<MediaFileBean> picked = new ArrayList<>();
        picked.add(new MediaFileBean(photo.getAbsolutePath()));
        org.robolectric.Shadows.shadowOf(editor).receiveResult(wall.intent, Activity.RESULT_OK,
                new Intent().putExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST, picked));
        DiaryRichEditor rich = editor.findViewById(R.id.editor);
        AppBFlow.await(() -> rich.tryIfSuccessAndReUpload() == 3);
        Thread.sleep(1100); // past the double-click guard
        org.junit.Assert.assertNotNull(editor.findViewById(R.id.ll_draft).findViewById(R.id.iv_draft));
        editor.findViewById(R.id.ll_draft).performClick();
        Activity drafts = AppBFlow.followTo(editor, DiaryDraftActivity.class);
        JsonObject draft = mine(me);
        assertEquals("Garden notes", draft.get("title").getAsString());
        JsonObject segment = draft.getAsJsonArray("segments").get(0).getAsJsonObject();
        assertEquals(2, segment.get("segmentType").getAsInt());
        assertEquals(1, segment.getAsJsonArray("parts").get(0).getAsJsonObject().getAsJsonObject("contentStyle").get("black").getAsInt());
        JsonObject image = draft.getAsJsonArray("segments").get(1).getAsJsonObject().getAsJsonArray("parts").get(0).getAsJsonObject();
        assertTrue(image.toString(), image.get("content").getAsString().startsWith(localserver.LocalServers.kan().url()));
        AppBFlow.await(() -> AppBFlow.visibleTexts(drafts.getWindow().getDecorView()).contains("Garden notes"));

        title.setText("Garden notes, May");
        Thread.sleep(1100); // past the double-click guard
        editor.findViewById(R.id.tv_cancel).performClick();
        AppBFlow.await(editor::isFinishing);
        assertEquals("Garden notes, May", mine(me).get("title").getAsString());
    }

    static Intent editorIntent(DiaryBean diary) {
        return new Intent(AppBFlow.app(), DiaryEditActivity.class).putExtra("diary_bean", diary);
    }

    static DiaryBean diary(String title, String text) {
        DiaryBean d = new DiaryBean();
        d.title = title;
        d.segments = new ArrayList<>();
        if (text != null) {
            d.segments.add(SegmentBean.createTextSegmentData(text));
        }
        return d;
    }

    /** The user's last feed on the server, or null. */
    static JsonObject feedOf(JsonObject me) {
        JsonObject feed = null;
        for (JsonObject f : FeedsServer.store().list("feeds")) {
            if (f.get("userId").getAsString().equals(me.get("userId").getAsString())) {
                feed = f;
            }
        }
        return feed;
    }

    /** The user's one diary on the server. */
    static JsonObject mine(JsonObject me) {
        JsonObject found = null;
        for (JsonObject d : FeedsServer.store().list("diaries")) {
            if (d.get("userId").getAsString().equals(me.get("userId").getAsString())) {
                assertEquals(null, found);
                found = d;
            }
        }
        return found;
    }
}
