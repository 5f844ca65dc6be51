package hy.sohu.com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.photoedit.PhotoEditActivity;
import hy.sohu.com.photoedit.resourcepicker.view.DragMediaResourcePickerView;
import hy.sohu.com.ui_lib.avatar.AvatarBadgeDrawer;

import java.io.File;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import unnamed.BitmapCache;
import unnamed.CommonDialog;
import unnamed.EditTextDialogFragment;
import unnamed.TextDrawable;

/**
 * A photo picked on the post page is opened in the editor from its edit badge; a stroke across
 * the middle alone turns 完成 on, closing then asks first (the user stays), 完成 keeps the drawing
 * and the post publishes the edited photo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditTest {
    @BeforeClass
    public static void servers() throws Exception {
        AppAFlow.startServers();
    }

    private MainActivity main;
    private Activity post;

    @Test
    public void drawOnPickedPhoto() throws Exception {
        PhotoEditActivity edit = openEditor();
        edit.findViewById(R.id.layout_vote).performClick();
        FeedsFlow.later();
        View board = edit.drawingBoard;
        stroke(board, board.getWidth() / 2f - 60, board.getHeight() / 2f, 120);
        FeedsFlow.later();
        assertTrue(edit.drawingBoard.isEdited());
        // The drawing alone turns 完成 on.
        assertTrue(edit.navigation.getRightNormalButton().isEnabled());

        edit.navigation.findViewById(R.id.navImageLeft).performClick();
        CommonDialog ask = AppAFlow.dialog(edit, CommonDialog.class);
        // 取消 closes the question; the user stays.
        MiscFlow.touch(AppAFlow.findText(AppAFlow.root(ask.getDialog()), "取消"));
        FeedsFlow.later();
        assertFalse(edit.isFinishing() || ask.isAdded());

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
        assertTrue(new File(BitmapCache.getSavePath(photo())).exists());
        JsonObject picture = JsonParser.parseString(sent.get("dynamic_pic").getAsString()).getAsJsonArray()
                .get(0).getAsJsonObject();
        assertEquals(360, picture.get("w").getAsInt());
        assertEquals(1, FeedsFlow.records("uploads", "key", picture.get("p").getAsString()).size());
        // The app takes the answer: the timeline's feed is the one the server kept.
        AppAFlow.await(() -> FeedsFlow.timelinePage(main).adapter.getDatas().stream().anyMatch(f -> !f.isLocalFeed));
    }

    /**
     * A text typed in the text dialog and confirmed, alone, turns 完成 on; it shows on the full-width photo's board and
     * 完成 saves it in the copy.
     */
    @Test
    public void textAloneEnablesDone() throws Exception {
        PhotoEditActivity edit = openEditor();
        Bitmap before = drawn(edit.drawingBoard);
        edit.findViewById(R.id.layout_audio).performClick();
        FeedsFlow.later();
        EditTextDialogFragment dialog = (EditTextDialogFragment) edit.getFragmentManager().findFragmentByTag("dialog");
        ((EditText) dialog.getView().findViewById(R.id.et_input)).setText("Low tide at six");
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        AppAFlow.await(() -> edit.navigation.getRightNormalButton().isEnabled());
        assertEquals(1, edit.editHistory.getElements().size());
        // More of the board than before differs from the photo at its centre: the text stands on the photo.
        int photoColor = before.getPixel(before.getWidth() / 2, before.getHeight() / 2);
        assertTrue(differing(drawn(edit.drawingBoard), photoColor) - differing(before, photoColor) > 300);

        edit.navigation.getRightNormalButton().performClick();
        AppAFlow.await(edit::isFinishing);
        Bitmap saved = BitmapFactory.decodeFile(BitmapCache.getSavePath(photo()));
        assertTrue(differing(saved, BitmapFactory.decodeFile(photo()).getPixel(200, 200)) > 300);
    }

    /** A text added, tapped to edit again and left with Back keeps its words. */
    @Test
    public void backFromEditingATextKeepsIt() throws Exception {
        PhotoEditActivity edit = openEditor();
        edit.findViewById(R.id.layout_audio).performClick();
        FeedsFlow.later();
        EditTextDialogFragment dialog = (EditTextDialogFragment) edit.getFragmentManager().findFragmentByTag("dialog");
        ((EditText) dialog.getView().findViewById(R.id.et_input)).setText("Low tide at six");
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        AppAFlow.await(() -> edit.editHistory.getElements().size() == 1 && !dialog.isAdded());
        TextDrawable text = (TextDrawable) edit.editHistory.getElements().get(0);

        // A tap on the text (in the board's middle) opens it for editing.
        stroke(edit.drawingBoard, edit.drawingBoard.getWidth() / 2f, edit.drawingBoard.getHeight() / 2f, 0);
        FeedsFlow.later();
        EditTextDialogFragment again = (EditTextDialogFragment) edit.getFragmentManager().findFragmentByTag("dialog");
        again.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        again.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppAFlow.await(() -> !again.isAdded());
        assertEquals("Low tide at six", text.getText());
    }

    /** A crop (the photo turned) closed with the crop panel's ✓: 完成 saves the photo. */
    @Test
    public void doneAfterAClosedCropSaves() throws Exception {
        PhotoEditActivity edit = openEditor();
        edit.findViewById(R.id.layout_video).performClick();
        FeedsFlow.later();
        edit.findViewById(R.id.iv_rotation).performClick();
        FeedsFlow.later();
        edit.findViewById(R.id.img_done).performClick();
        FeedsFlow.later();

        edit.navigation.getRightNormalButton().performClick();
        AppAFlow.await(edit::isFinishing);
        assertTrue(new File(BitmapCache.getSavePath(photo())).exists());
    }

    /** After a drawing, ✕ asks first, and 确定 leaves the editor without saving the photo. */
    @Test
    public void confirmedCloseLeavesWithoutSaving() throws Exception {
        PhotoEditActivity edit = openEditor();
        edit.findViewById(R.id.layout_vote).performClick();
        FeedsFlow.later();
        stroke(edit.drawingBoard, edit.drawingBoard.getWidth() / 2f - 60, edit.drawingBoard.getHeight() / 2f, 120);
        FeedsFlow.later();
        edit.navigation.findViewById(R.id.navImageLeft).performClick();
        MiscFlow.touch(AppAFlow.findText(AppAFlow.root(AppAFlow.dialog(edit, CommonDialog.class).getDialog()), "确定"));
        AppAFlow.await(edit::isFinishing);
        assertFalse(new File(BitmapCache.getSavePath(photo())).exists());
    }

    /** A portrait photo as phones take it (3:4) opens in the editor from its badge. */
    @Test
    public void portraitPhotoOpensInTheEditor() throws Exception {
        assertEquals(photo(), openEditor(300, 400).originalUri);
    }

    /** A view drawn as it shows. */
    private static Bitmap drawn(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** The pixels of a picture whose colour differs clearly (beyond JPEG noise) from the given one. */
    private static int differing(Bitmap b, int color) {
        int n = 0;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                int p = b.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) + Math.abs(Color.alpha(p) - Color.alpha(color)) > 60) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * ✕ closes the editor at once while nothing is edited; after a filter of the 素材 panel it asks first, and 完成
     * saves the photo with the filter.
     */
    @Test
    public void closeAsksOnlyAfterAnEdit() throws Exception {
        PhotoEditActivity edit = openEditor();
        edit.navigation.findViewById(R.id.navImageLeft).performClick();
        FeedsFlow.later();
        assertTrue(edit.isFinishing());

        edit = badge();
        edit.findViewById(R.id.layout_location).performClick();
        FeedsFlow.later();
        ((DragMediaResourcePickerView) edit.findViewById(R.id.resource_picker)).recyclerView.getChildAt(2).performClick();
        FeedsFlow.later();
        edit.navigation.findViewById(R.id.navImageLeft).performClick();
        CommonDialog ask = AppAFlow.dialog(edit, CommonDialog.class);
        ask.getDialog().findViewById(R.id.firstButton).performClick();
        FeedsFlow.later();
        assertFalse(edit.isFinishing());

        // 完成 keeps the filter: the saved copy's colours are not the photo's.
        edit.navigation.getRightNormalButton().performClick();
        AppAFlow.await(edit::isFinishing);
        assertSavedCopyIsNotThePhoto();
    }

    /** A native filter of the 素材 panel (drawn by the image view) alone: 完成 saves the image view's photo. */
    @Test
    public void nativeFilterOfTheMaterialPanelIsSaved() throws Exception {
        PhotoEditActivity edit = openEditor();
        edit.findViewById(R.id.layout_location).performClick();
        FeedsFlow.later();
        RecyclerView filters = ((DragMediaResourcePickerView) edit.findViewById(R.id.resource_picker)).recyclerView;
        filters.scrollToPosition(12);
        FeedsFlow.later();
        filters.findViewHolderForAdapterPosition(12).itemView.performClick();
        AppAFlow.await(() -> "心境".equals(edit.imageView.getMCurFilterType()));

        edit.navigation.getRightNormalButton().performClick();
        AppAFlow.await(edit::isFinishing);
        assertSavedCopyIsNotThePhoto();
    }

    /** The picked photo in the gallery. */
    private static String photo() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "IMG_0.jpg").getPath();
    }

    /** The editor's saved copy of the photo does not keep the photo's colours. */
    private static void assertSavedCopyIsNotThePhoto() {
        assertNotEquals(BitmapFactory.decodeFile(photo()).getPixel(200, 200),
                BitmapFactory.decodeFile(BitmapCache.getSavePath(photo())).getPixel(180, 180));
    }

    /** From the app's start: a photo picked on the post page, opened in the editor. */
    private PhotoEditActivity openEditor() throws Exception {
        return openEditor(400, 400);
    }

    /** From the app's start: a photo of this size picked on the post page, opened in the editor. */
    private PhotoEditActivity openEditor(int width, int height) throws Exception {
        AppAFlow.loggedIn("13500003719", 90);
        UgcFlow.allowMedia();
        UgcFlow.gallery(400);
        UgcFlow.reshape(0, width, height);
        main = AppAFlow.followTo(AppAFlow.launch(), MainActivity.class);
        ActivityModel.toInnerShareFeedActivity(main, 68, new ArrayList<>());
        post = AppAFlow.follow(main);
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
        return badge();
    }

    /** The picked photo's edit badge (drawn in its bottom-right corner) tapped by a finger: the editor it opens. */
    private PhotoEditActivity badge() {
        View picked = post.findViewById(R.id.ugc_nine_square_image).findViewById(R.id.round_image);
        // The page scrolled to the photo, whose bottom stands under the page's lower panel at first.
        picked.requestRectangleOnScreen(new Rect(0, 0, picked.getWidth(), picked.getHeight()), true);
        FeedsFlow.later();
        picked.draw(new Canvas(Bitmap.createBitmap(picked.getWidth(), picked.getHeight(), Bitmap.Config.ARGB_8888)));
        AvatarBadgeDrawer badge = ReflectionHelpers.getField(picked, "signTypeHelper");
        assertTrue("the edit badge is drawn", badge.getBadgeWidth() > 0 && badge.getBadgeHeight() > 0);
        MiscFlow.touch(picked, picked.getWidth() - badge.getBadgePadding() - badge.getBadgeWidth() / 2f,
                picked.getHeight() - badge.getBadgePadding() - badge.getBadgeHeight() / 2f);
        PhotoEditActivity edit = (PhotoEditActivity) AppAFlow.follow(post);
        FeedsFlow.later();
        return edit;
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
