/*
 * loadBitmap uses the bean's original uri as the key into DrawDataManager; that is the bean's uri
 * when the photo was never edited. If an earlier edit left an edited file that still exists, that
 * file is loaded instead of the original. goBack saves the decoded photo with the board's brush
 * strokes and stickers, records the edited file under the original uri, and returns the updated
 * bean as the result. If saving fails, no result is set, and the superclass goBack runs either
 * way.
 */
package com.sohu.kan.controllers.photoedit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.photoedit.draws.DrawDataManager;
import com.sohu.kan.controllers.photoedit.draws.RestoreBean;
import com.sohu.kan.controllers.photoedit.utils.BitmapsManager;
import com.sohu.kan.controllers.photos.photoedit.DrawInvoker;
import com.sohu.kan.controllers.photos.photoedit.TestDrawingBoardActivity;
import com.sohu.kan.controllers.photos.photoedit.draws.IBrush;
import com.sohu.kan.controllers.tweet.MediaFileBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Edits one photo of a post on the drawing board (extra "key_media_file_bean"). Leaving the page
 * saves the photo with its strokes and stickers to its edited file and hands back the bean
 * pointing there; the original stays. A photo edited before goes on from its edited copy.
 */
public class PhotoEditActivity extends TestDrawingBoardActivity {

    private static final String TAG = "PhotoEditActivity";
    public static final String KEY_MEDIA_FILE_BEAN = "key_media_file_bean";

    private MediaFileBean mBean;
    private String mOriginalUri;
    private Bitmap mPhoto;

    @Override
    protected Bitmap loadBitmap(BitmapFactory.Options options) {
        mBean = (MediaFileBean) getIntent().getSerializableExtra(KEY_MEDIA_FILE_BEAN);
        if (mBean == null) {
            // Without the extra, an empty bean is used so goBack can still update it; if it has no
            // uri, nothing is decoded from a file and nothing is saved.
            mBean = new MediaFileBean();
        }
        // The original uri is the stable key: after an edit, the bean's uri points to the edited
        // file, so a second edit still finds the same entry.
        mOriginalUri = mBean.getOriginalUri() != null ? mBean.getOriginalUri() : mBean.getUri();
        RestoreBean restore = DrawDataManager.getInstance().getRestoreBean(mOriginalUri);
        // Uses the original when there is no entry or the edited file has been deleted.
        String path = restore != null && new File(restore.getEditedUri()).exists() ? restore.getEditedUri() : mOriginalUri;
        mPhoto = path == null ? null : BitmapFactory.decodeFile(path, options);
        if (mPhoto == null) {
            LogUtils.e(TAG, "cannot decode " + path);
            // mPhoto then holds whatever the superclass returns, and save works on that bitmap as
            // well.
            mPhoto = super.loadBitmap(options);
        }
        return mPhoto;
    }

    @Override
    public void goBack() {
        String edited = save();
        if (edited != null) {
            // Stored under the original uri, so the next loadBitmap for this photo goes on from
            // the edited file.
            DrawDataManager.getInstance().updateRestoreBean(mOriginalUri, new RestoreBean(mOriginalUri, edited));
            mBean.setOriginalUri(mOriginalUri);
            mBean.setUri(edited);
            mBean.setEdited(true);
            setResult(Activity.RESULT_OK, new Intent().putExtra(KEY_MEDIA_FILE_BEAN, mBean));
        }
        super.goBack();
    }

    /**
     * Writes the photo with what was drawn on it; null when it could not be written.
     */
    private String save() {
        if (mPhoto == null || mOriginalUri == null) {
            return null;
        }
        // Strokes and stickers are drawn on a mutable ARGB copy, which leaves mPhoto unchanged.
        Bitmap out = mPhoto.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        DrawInvoker invoker = mBord.getInvoker();
        invoker.drawUnderBrushOnBitmap(canvas, IBrush.Level.BRUSH);
        invoker.drawAllSticker(canvas);
        // Every save of the same original goes to the same file, so each save overwrites the
        // previous edit.
        File file = new File(BitmapsManager.getSaveEditedUri(mOriginalUri));
        OutputStream stream = null;
        try {
            // The result of mkdirs is not checked; if the folder cannot be made, opening the
            // stream fails and the catch returns null.
            file.getParentFile().mkdirs();
            stream = new FileOutputStream(file);
            // JPEG at quality 95; the path is returned once compress has written to the stream.
            out.compress(Bitmap.CompressFormat.JPEG, 95, stream);
            return file.getAbsolutePath();
        } catch (Exception e) {
            LogUtils.e(TAG, "save failed: " + e.getMessage());
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
            // The copy is recycled on every path, after the return value has been taken.
            out.recycle();
        }
    }
}
