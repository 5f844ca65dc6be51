package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.photoedit.PhotoEditActivity;
import hy.sohu.com.ui_lib.avatar.AvatarBadgeDrawer;

import java.io.File;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BitmapCache;
import unnamed.CommonDialog;

/**
 * L19: a photo picked on the post page is opened in the editor from its edit badge; closing with
 * edits (a drawing, a turn) asks first (the user stays); a stroke across the middle is kept by 完成,
 * and the post publishes the edited photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class PhotoEditTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    @Test
    public void drawOnPickedPhoto() throws Exception {
        AppAFlow.loggedIn("13500003719", 90);
        UgcFlow.allowMedia();
        UgcFlow.gallery(400);
        MainActivity main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ActivityModel.toInnerShareFeedActivity(main, 68, new ArrayList<>());
        Activity post = AppAFlow.follow(main);
        RecyclerView wall = post.findViewById(R.id.gridRecycler);
        View[] selector = new View[1];
        AppAFlow.await(() -> {
            for (int i = 0; i < wall.getChildCount(); i++) {
                View s = wall.getChildAt(i).findViewById(R.id.selector_container);
                if (s != null && s.getVisibility() == View.VISIBLE) {
                    selector[0] = s;
                }
            }
            return selector[0] != null;
        });
        selector[0].performClick();
        FeedsFlow.later();

        // The picked photo shows with its edit badge (drawn in its bottom-right corner).
        View picked = post.findViewById(R.id.ugc_nine_square_image).findViewById(R.id.round_image);
        picked.draw(new Canvas(Bitmap.createBitmap(picked.getWidth(), picked.getHeight(), Bitmap.Config.ARGB_8888)));
        AvatarBadgeDrawer badge = ReflectionHelpers.getField(picked, "signTypeHelper");
        stroke(picked, picked.getWidth() - badge.getBadgePadding() - badge.getBadgeWidth() / 2f,
                picked.getHeight() - badge.getBadgePadding() - badge.getBadgeHeight() / 2f, 0);
        PhotoEditActivity edit = (PhotoEditActivity) AppAFlow.follow(post);
        FeedsFlow.later();
        edit.findViewById(R.id.layout_vote).performClick();
        FeedsFlow.later();
        View board = edit.drawingBoard;
        stroke(board, board.getWidth() / 2f - 60, board.getHeight() / 2f, 120);
        FeedsFlow.later();
        assertTrue(edit.drawingBoard.isEdited());
        // A drawing alone leaves 完成 off; the page turns it on for a crop-tool edit. The user opens the crop tool (the
        // first tap closes the brush panel) and turns the photo.
        for (int tap : new int[] {R.id.layout_video, R.id.layout_video, R.id.iv_rotation}) {
            edit.findViewById(tap).performClick();
            FeedsFlow.later();
        }
        assertTrue(edit.navigation.getRightNormalButton().isEnabled());

        edit.navigation.findViewById(R.id.navImageLeft).performClick();
        CommonDialog ask = AppAFlow.dialog(edit, CommonDialog.class);
        ask.getDialog().findViewById(R.id.firstButton).performClick();
        FeedsFlow.later();
        assertFalse(edit.isFinishing());

        // The user drops the turn (the crop tool's close); 完成 stays on and keeps the drawing.
        edit.findViewById(R.id.img_close).performClick();
        FeedsFlow.later();
        edit.navigation.getRightNormalButton().performClick();
        AppAFlow.await(edit::isFinishing);
        FeedsFlow.later();
        ((HyAtFaceEditText) post.findViewById(R.id.et_sharefeed_input)).setText("drawn");
        FeedsFlow.later();
        post.findViewById(R.id.hy_navigation).findViewById(R.id.navRightNormalButton).performClick();
        AppAFlow.await(() -> !FeedsFlow.feedsOf("13500003719").isEmpty());
        JsonObject sent = FeedsFlow.feedsOf("13500003719").get(0).getAsJsonObject("sourceFeed");
        // The editor saves its export (the photo fitted to the 360 px wide screen) and the post
        // sends that, not the 400 px original.
        File gallery = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IMG_0.jpg");
        assertTrue(new File(BitmapCache.getSavePath(gallery.getPath())).exists());
        JsonObject picture = JsonParser.parseString(sent.get("dynamic_pic").getAsString()).getAsJsonArray()
                .get(0).getAsJsonObject();
        assertEquals(360, picture.get("w").getAsInt());
        assertEquals(1, FeedsFlow.records("uploads", "key", picture.get("p").getAsString()).size());
        // The app takes the answer: the timeline's feed is the one the server kept.
        AppAFlow.await(() -> FeedsFlow.timelinePage(main).adapter.getDatas().stream().anyMatch(f -> !f.isLocalFeed));
    }

    /** A finger put down at (x, y), moved right by dx and lifted. */
    private static void stroke(View v, float x, float y, float dx) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10 && dx > 0; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, y, 0));
    }
}
