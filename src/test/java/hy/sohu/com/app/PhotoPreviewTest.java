/*
 * Robolectric tests that post feeds with pictures to the local servers and check the timeline's
 * picture grid and the full-screen preview it opens. Each test logs a user in, makes that user
 * follow an author, and posts the author's feed with its pictures as a URL-encoded JSON array in
 * the dynamic_pic field. It then launches into MainActivity, waits for the timeline, and takes the
 * feed's NineSquareView from child 2 of the timeline's recycler view. From there the tests check
 * the preview, the grid layout, or the request to the author to save a picture. Each test uses its
 * own pair of phone numbers.
 */
package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.view.TimeLinePreviewActivity;
import hy.sohu.com.app.timeline.view.widgets.NineSquareView;

import java.net.URLEncoder;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import localserver.Envelope;
import unnamed.CommonDialog;

import unnamed.TimelineFragment;

/**
 * Tapping the second picture of a timeline feed opens the full-screen preview at that
 * picture, with both of the feed's pictures to page through.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewTest {
    /**
     * Runs once before any test in the class, so the servers are up before any test logs in or
     * posts.
     */
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void secondPictureFullScreen() throws Exception {
        AppAFlow.loggedIn("13500003201", 90);
        FeedsFlow.follow("13500003201", "13500003202");
        // Two pictures, one landscape (800 by 600) and one portrait (600 by 800); they are
        // URL-encoded when appended as a form field on the next call.
        String pics = "[{\"imageId\":\"lake.jpg\",\"w\":800,\"h\":600,\"f\":\"1\",\"picType\":0},"
                + "{\"imageId\":\"hill.jpg\",\"w\":600,\"h\":800,\"f\":\"1\",\"picType\":0}]";
        FeedsFlow.post("13500003202", "two views", "&dynamic_pic=" + URLEncoder.encode(pics, "UTF-8"));
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        // The feed's row is read as child 2, so the wait needs at least three children.
        AppAFlow.await(() -> page.recyclerView.getChildCount() > 2);
        // The feed is data item 0, while its row view is child 2 of the recycler view.
        NewFeedBean feed = page.adapter.getDatas().get(0);
        assertEquals(2, feed.sourceFeed.picFeed.pics.size());
        View row = page.recyclerView.getChildAt(2);
        NineSquareView grid = FeedsFlow.find(row, NineSquareView.class);
        FeedsFlow.later();
        // The inner recycler view has one child per picture, so the wait ends once both pictures
        // are bound.
        AppAFlow.await(() -> grid.getRecyclerView().getChildCount() == 2);
        // Child 1 is the second picture; the tap goes to its image view, not to the cell.
        grid.getRecyclerView().getChildAt(1).findViewById(R.id.item_image).performClick();
        Activity preview = AppAFlow.follow(main);
        assertTrue(preview instanceof TimeLinePreviewActivity);
        List<String> shown = AppAFlow.visibleTexts(preview.getWindow().getDecorView());
        // The counter "2/2" shows that the preview opened at the second of the two pictures.
        assertTrue(shown.toString(), shown.containsAll(List.of("user3202", "two views", "2/2", "Comment")));
    }

    /** Five pictures of a feed sit in a grid: the fourth and fifth share their row's top, the fifth the column of the second. */
    @Test
    public void fivePicturesLineUp() throws Exception {
        AppAFlow.loggedIn("13500003251", 90);
        FeedsFlow.follow("13500003251", "13500003252");
        StringBuilder pics = new StringBuilder("[");
        // Builds five entries, view1 to view5, all 800 by 600, with a comma before every entry
        // after the first.
        for (int i = 1; i <= 5; i++) {
            pics.append(i > 1 ? "," : "").append("{\"imageId\":\"view").append(i).append(".jpg\",\"w\":800,\"h\":600,\"f\":\"1\",\"picType\":0}");
        }
        FeedsFlow.post("13500003252", "five views", "&dynamic_pic=" + URLEncoder.encode(pics.append("]").toString(), "UTF-8"));
        TimelineFragment page = FeedsFlow.timelinePage(AppAFlow.followTo(AppAFlow.launch(), MainActivity.class));
        AppAFlow.await(() -> page.recyclerView.getChildCount() > 2);
        NineSquareView grid = FeedsFlow.find(page.recyclerView.getChildAt(2), NineSquareView.class);
        FeedsFlow.later();
        AppAFlow.await(() -> grid.getRecyclerView().getChildCount() == 5);
        View fourth = grid.getRecyclerView().getChildAt(3);
        View fifth = grid.getRecyclerView().getChildAt(4);
        View second = grid.getRecyclerView().getChildAt(1);
        // The fourth picture starts below the second one's bottom, so it is on a later row.
        assertTrue(fourth.getTop() > second.getBottom());
        assertEquals(fourth.getTop(), fifth.getTop());
        // The fifth picture shares the second one's left edge, so the two are in the same column.
        assertEquals(second.getLeft(), fifth.getLeft());
    }

    /** The download button on a picture of an author who lets no one save them asks the author for it: the author gets a card of the feed. */
    @Test
    public void downloadAsksTheAuthor() throws Exception {
        AppAFlow.loggedIn("13500003241", 90);
        FeedsFlow.follow("13500003241", "13500003242");
        String pics = "[{\"imageId\":\"lake.jpg\",\"w\":800,\"h\":600,\"f\":\"1\",\"picType\":0}]";
        String feedId = FeedsFlow.post("13500003242", "one view", "&dynamic_pic=" + URLEncoder.encode(pics, "UTF-8"));
        String author = CircleFlow.userId("13500003242");
        // Sets canSavePhoto to 0 on the author's record in the store before the app starts.
        CircleFlow.store().userById(author).add("privacy", Envelope.obj("canSavePhoto", 0));
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        // Grants storage and media permissions before the download tap.
        AppAFlow.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        TimelineFragment page = FeedsFlow.timelinePage(main);
        AppAFlow.await(() -> page.recyclerView.getChildCount() > 2);
        NineSquareView grid = FeedsFlow.find(page.recyclerView.getChildAt(2), NineSquareView.class);
        FeedsFlow.later();
        AppAFlow.await(() -> grid.getRecyclerView().getChildCount() == 1);
        grid.getRecyclerView().getChildAt(0).findViewById(R.id.item_image).performClick();
        FragmentActivity preview = (FragmentActivity) AppAFlow.follow(main);
        FeedsFlow.later();
        MiscFlow.settleTaps();
        preview.findViewById(R.id.iv_download).performClick();
        // The dialog's second button sends the request, and the test then expects a chat message
        // in the store.
        AppAFlow.dialog(preview, CommonDialog.class).getDialog().findViewById(R.id.secondButton).performClick();
        AppAFlow.await(() -> !CircleFlow.store().list("chat_msgs").isEmpty());
        JsonObject asked = CircleFlow.store().list("chat_msgs").get(0).getAsJsonObject("msg");
        assertEquals(author, asked.get("to_user_id").getAsString());
        // The card links to the posted feed: its URL ends with the feedId that the post returned.
        assertTrue(asked.get("feed_url").getAsString().endsWith("feedId=" + feedId));
        // The app takes the answer: it tells the user the author was asked.
        AppAFlow.await(() -> ShadowToast.getLatestToast() != null && AppAFlow.visibleTexts(ShadowToast.getLatestToast().getView())
                .contains(preview.getString(R.string.download_call_sucess)));
    }
}
