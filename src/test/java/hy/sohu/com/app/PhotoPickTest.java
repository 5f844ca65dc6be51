package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.webview.view.CommonWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The post page's photo wall lists the gallery's photos; the user picks three, takes one back
 * (a wrong pick), and posts: the two photos left are compressed, uploaded and published in the
 * order picked.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void pickPhotosAndPost() throws Exception {
        AppAFlow.loggedIn("13500003701", 90);
        UgcFlow.allowMedia();
        UgcFlow.gallery(300, 200, 400);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ActivityModel.toInnerShareFeedActivity(main, 68, new ArrayList<>());
        Activity post = AppAFlow.follow(main);
        RecyclerView grid = post.findViewById(R.id.gridRecycler);
        List<View> selectors = new ArrayList<>();
        AppAFlow.await(() -> {
            selectors.clear();
            for (int i = 0; i < grid.getChildCount(); i++) {
                View selector = grid.getChildAt(i).findViewById(R.id.selector_container);
                if (selector != null && selector.getVisibility() == View.VISIBLE) {
                    selectors.add(selector);
                }
            }
            return selectors.size() == 3;
        });
        // A cell's tap container (root_view) holds its photo and its selector, which holds the number circle.
        View cell = (View) selectors.get(0).getParent();
        assertTrue(cell.getId() == R.id.root_view && cell.findViewById(R.id.iv_photo) != null && selectors.get(0).findViewById(R.id.cns_top_selector) != null);
        for (View selector : selectors) {
            selector.performClick();
            FeedsFlow.later();
        }
        selectors.get(1).performClick();
        FeedsFlow.later();

        ((HyAtFaceEditText) post.findViewById(R.id.et_sharefeed_input)).setText("two shots");
        FeedsFlow.later();
        post.findViewById(R.id.hy_navigation).findViewById(R.id.navRightNormalButton).performClick();
        AppAFlow.await(() -> !FeedsFlow.feedsOf("13500003701").isEmpty());
        JsonObject sent = FeedsFlow.feedsOf("13500003701").get(0).getAsJsonObject("sourceFeed");
        assertEquals("two shots", sent.get("content").getAsString());
        JsonArray pictures = JsonParser.parseString(sent.get("dynamic_pic").getAsString()).getAsJsonArray();
        assertEquals(2, pictures.size());
        assertEquals(400, pictures.get(0).getAsJsonObject().get("w").getAsInt());
        assertEquals(300, pictures.get(1).getAsJsonObject().get("w").getAsInt());
        assertEquals(2, FeedsFlow.records("uploads", "key", pictures.get(0).getAsJsonObject().get("p").getAsString()).size()
                + FeedsFlow.records("uploads", "key", pictures.get(1).getAsJsonObject().get("p").getAsString()).size());
        // The app takes the answer: the timeline's feed is the one the server kept.
        AppAFlow.await(() -> FeedsFlow.timelinePage(main).adapter.getDatas().stream().anyMatch(f -> !f.isLocalFeed));
    }

    /**
     * A photo opened from the post page's photo wall, chosen in the preview and taken on with
     * its "Next step", is posted from the post page, which stays open for it.
     */
    @Test
    public void photoChosenInThePreviewIsPosted() throws Exception {
        AppAFlow.loggedIn("13500003702", 90);
        UgcFlow.allowMedia();
        UgcFlow.gallery(300, 200);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ActivityModel.toInnerShareFeedActivity(main, 68, new ArrayList<>());
        Activity post = AppAFlow.follow(main);
        RecyclerView grid = post.findViewById(R.id.gridRecycler);
        UgcFlow.lastPhoto(grid);
        MiscFlow.settleTaps();
        UgcFlow.lastPhoto(grid).performClick();
        Activity preview = AppAFlow.follow(post);
        preview.findViewById(R.id.rl_selector).performClick();
        MiscFlow.settleTaps();
        preview.findViewById(R.id.navRightNormalButton).performClick();
        FeedsFlow.later();
        assertFalse(post.isFinishing());

        ((HyAtFaceEditText) post.findViewById(R.id.et_sharefeed_input)).setText("one shot");
        FeedsFlow.later();
        post.findViewById(R.id.hy_navigation).findViewById(R.id.navRightNormalButton).performClick();
        AppAFlow.await(() -> !FeedsFlow.feedsOf("13500003702").isEmpty());
        JsonObject sent = FeedsFlow.feedsOf("13500003702").get(0).getAsJsonObject("sourceFeed");
        JsonArray pictures = JsonParser.parseString(sent.get("dynamic_pic").getAsString()).getAsJsonArray();
        assertEquals(1, pictures.size());
        assertEquals(300, pictures.get(0).getAsJsonObject().get("w").getAsInt());
        // The app takes the answer: the timeline's feed is the one the server kept.
        AppAFlow.await(() -> FeedsFlow.timelinePage(main).adapter.getDatas().stream().anyMatch(f -> !f.isLocalFeed));
    }

    /** A web page's file input opens the photo picker, whose album list holds the album of the gallery's photos. */
    @Test
    public void pickerFromAWebPageListsThePhotosAlbum() throws Exception {
        AppAFlow.loggedIn("13500003703", 90);
        UgcFlow.allowMedia();
        UgcFlow.gallery(300, 200);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        CommonWebViewActivity web = (CommonWebViewActivity) MiscFlow.route(main, "https://h5.portal.example/in/protocol/yprivacy");
        WebView page = (WebView) web.webView.getView();
        // The page's file input, of no set type: the picker offers photos and videos.
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> { }, null);
        Activity wall = AppAFlow.follow(web);
        AppAFlow.clickText(wall.findViewById(R.id.navigation), "相机胶卷");
        RecyclerView albums = wall.findViewById(R.id.albumRecycler);
        AppAFlow.await(() -> AppAFlow.visibleTexts(albums).contains("全部视频"));
        assertTrue(AppAFlow.visibleTexts(albums).toString(), AppAFlow.visibleTexts(albums).contains("Camera"));
    }
}
