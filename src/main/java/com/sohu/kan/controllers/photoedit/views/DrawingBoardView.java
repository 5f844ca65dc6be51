/*
 * Shows one photo fitted and centred in the view and turns touches into strokes while drawing is
 * on. mMatrix maps photo pixels to the view and mInverse maps touches back, so every stroke is
 * kept in the photo's own coordinates and handed to the DrawInvoker when the finger lifts. init
 * must run before the view draws or is touched: it binds the invoker, the BitmapsManager and the
 * tools helper, then loads the photo. saveDrawDatas copies the photo at full size, lays the second
 * temp bitmap over it and writes a JPEG.
 */
package com.sohu.kan.controllers.photoedit.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.photoedit.draws.RestoreBean;
import com.sohu.kan.controllers.photoedit.utils.BitmapsManager;
import com.sohu.kan.controllers.photoedit.utils.DrawInvoker;
import com.sohu.kan.controllers.photoedit.utilsmodel.PhotoTabToolsHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The photo just taken on the media screen, fitted into the view, on which the user draws
 * strokes in the chosen colour while the graffiti tool is on. The strokes go to the temp layer
 * through the DrawInvoker; saving writes the photo with them to the photo's edited file.
 */
public class DrawingBoardView extends View {

    private static final String TAG = "DrawingBoardView";

    private DrawInvoker mInvoker;
    private BitmapsManager mBitmapsManager;
    private PhotoTabToolsHelper mHelper;
    private String mPhotoUri;
    /**
     * The photo-to-view transform. mInverse holds its inverse for mapping touches, and
     * updateMatrix rebuilds both together.
     */
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    private boolean mDrawing;
    /**
     * Remembers that strokes existed when drawing last ended, so isPhotoEdited stays true after
     * them. Only a new photo resets it.
     */
    private boolean mCommitted;
    private Paint mPaint = DrawInvoker.newPaint(0xFFFF3B30, 12);
    /**
     * The stroke under the finger, in photo coordinates, together with the paint captured when it
     * began. Both are null between strokes.
     */
    private Path mPath;
    private Paint mPathPaint;

    public DrawingBoardView(Context context) {
        super(context);
    }

    public DrawingBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawingBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(DrawInvoker invoker, BitmapsManager bitmapsManager, String photoUri, PhotoTabToolsHelper helper) {
        mInvoker = invoker;
        mBitmapsManager = bitmapsManager;
        mHelper = helper;
        replaceBitmapUrl(photoUri);
    }

    /**
     * Shows the photo at photoUri (a file path or file uri); a new photo drops the strokes made.
     */
    public void replaceBitmapUrl(String photoUri) {
        // The same photo is not decoded again while its bitmap is still loaded.
        if (photoUri == null || (photoUri.equals(mPhotoUri) && mBitmapsManager.getInternalBitmap() != null)) {
            return;
        }
        // A "file:" uri is reduced to its path, because BitmapFactory.decodeFile takes a file
        // path.
        String path = photoUri.startsWith("file:") ? Uri.parse(photoUri).getPath() : photoUri;
        Bitmap photo = BitmapFactory.decodeFile(path);
        // If the file cannot be decoded, the current photo, its strokes and mPhotoUri all stay as
        // they were.
        if (photo == null) {
            LogUtils.e(TAG, "cannot decode " + photoUri);
            return;
        }
        mPhotoUri = photoUri;
        mBitmapsManager.setInternalBitmap(photo);
        photo.recycle();
        // The strokes are in the old photo's coordinates, so they are cleared along with it.
        mInvoker.clear();
        mCommitted = false;
        updateMatrix();
        invalidate();
    }

    /**
     * Turns drawing on with the given colour, or off.
     */
    public void setDrawing(boolean drawing, int color) {
        mDrawing = drawing;
        // Only the colour changes; the stroke width of the current paint is carried over.
        mPaint = DrawInvoker.newPaint(color, mPaint.getStrokeWidth());
    }

    public boolean isDrawing() {
        return mDrawing;
    }

    /**
     * Ends drawing; touches no longer make strokes.
     */
    public void switchToIdleLayer() {
        mDrawing = false;
        // Once set, mCommitted is not cleared here, even if the strokes are undone later.
        mCommitted = mCommitted || mInvoker.canUndo();
    }

    public boolean isPhotoEdited() {
        return mCommitted || (mInvoker != null && mInvoker.canUndo());
    }

    public boolean undo() {
        boolean undone = mInvoker.undo();
        invalidate();
        return undone;
    }

    /**
     * Writes the photo with its strokes to its edited file.
     *
     * @return where it went, or null when it could not be written
     */
    public RestoreBean saveDrawDatas(boolean withTempLayer) {
        Bitmap internal = mBitmapsManager.getInternalBitmap();
        if (internal == null || mPhotoUri == null) {
            return null;
        }
        // A mutable ARGB_8888 copy is made, so drawing the strokes onto it leaves the loaded photo
        // untouched.
        Bitmap out = internal.copy(Bitmap.Config.ARGB_8888, true);
        if (withTempLayer && mBitmapsManager.getSecondTempBitmap() != null) {
            // Drawn at 0,0 with no scaling, because the strokes are already in the photo's pixel
            // coordinates.
            new Canvas(out).drawBitmap(mBitmapsManager.getSecondTempBitmap(), 0, 0, null);
        }
        File file = new File(BitmapsManager.getSaveEditedUri(mPhotoUri));
        file.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // Written as a JPEG at quality 95. The result pairs the photo's uri with the written
            // file's absolute path.
            out.compress(Bitmap.CompressFormat.JPEG, 95, stream);
            return new RestoreBean(mPhotoUri, file.getAbsolutePath());
        } catch (Exception e) {
            LogUtils.e(TAG, "save failed: " + e.getMessage());
            return null;
        } finally {
            // The copy is recycled on success and on failure alike.
            out.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /** Fits the photo into the view, centred. */
    private void updateMatrix() {
        Bitmap photo = mBitmapsManager == null ? null : mBitmapsManager.getInternalBitmap();
        // Before layout the view has no size; onSizeChanged calls this again once it has one.
        if (photo == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // CENTER scales evenly to fit and centres what is left over. For example, a 2000×1000
        // photo in a 1000×1000 view is halved to 1000×500 and placed 250 pixels down.
        mMatrix.setRectToRect(new RectF(0, 0, photo.getWidth(), photo.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        mMatrix.invert(mInverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmapsManager == null || mBitmapsManager.getInternalBitmap() == null) {
            return;
        }
        canvas.drawBitmap(mBitmapsManager.getInternalBitmap(), mMatrix, null);
        canvas.drawBitmap(mBitmapsManager.getSecondTempBitmap(), mMatrix, null);
        if (mPath != null) {
            canvas.save();
            // The live path is in photo coordinates, so the canvas takes the photo's transform
            // only while drawing it.
            canvas.concat(mMatrix);
            canvas.drawPath(mPath, mPathPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mDrawing || mBitmapsManager == null || mBitmapsManager.getInternalBitmap() == null) {
            // Returning false while not drawing lets touches fall through to the views behind.
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        // Maps the touch into the photo. With the transform in the example above, a touch at (500,
        // 500) becomes (1000, 500).
        mInverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPath = new Path();
                // The paint is copied so that a colour picked during the stroke does not change
                // it.
                mPathPaint = new Paint(mPaint);
                mPath.moveTo(point[0], point[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPath != null) {
                    mPath.lineTo(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mPath != null) {
                    mPath.lineTo(point[0], point[1]);
                    // The finished stroke goes to the invoker, and the helper is told that an undo
                    // is now possible.
                    mInvoker.addStroke(mPath, mPathPaint);
                    mPath = null;
                    if (mHelper != null) {
                        mHelper.onUndoStateChange(true);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops its stroke without adding it.
                mPath = null;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
