/*
 * The editing surface. init decodes the photo in the background, and back on the main thread it
 * builds the element and crop layers around a shared imageMatrix. Strokes, frame and elements are
 * recorded in the DrawManager in bitmap coordinates. Touches go to the crop layer while cropping,
 * to the element layer in select mode, and to a stroke otherwise. A filter is previewed as
 * curFilterType and kept as doneFilterType. createExportState renders the committed layers,
 * filter, elements and crop to a file.
 */
package hy.sohu.com.photoedit.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.List;

import hy.sohu.com.photoedit.draws.CappedDraw;
import hy.sohu.com.photoedit.draws.DrawElement;
import hy.sohu.com.photoedit.draws.FrameDraw;
import hy.sohu.com.photoedit.draws.QuotaDraw;
import hy.sohu.com.photoedit.draws.Stroke;
import unnamed.ActionCallback;
import unnamed.BitmapCache;
import unnamed.ColorPickCallback;
import unnamed.CropImageView;
import unnamed.DrawManager;
import unnamed.FilterRegistry;
import unnamed.ImageMatrix;
import unnamed.ImageUtils;
import unnamed.ItemContext;
import unnamed.StepDoneCallback;
import unnamed.SpecialElement;
import unnamed.StickerStateListener;
import unnamed.TouchDrawHandler;
import unnamed.ViewTransformState;

/**
 * The photo being edited with its strokes, frame, stickers and texts, the crop frame and the
 * preview of the board filters. Strokes and elements are kept in bitmap coordinates; imageMatrix
 * maps them onto the view.
 */
public class DrawingBoardView extends View implements ItemContext {
    public interface InitFinishCallback {
        void onInitFinish();
    }

    public interface OnGetBitmapRealWidth {
        void onGetRealWidth(int realWidth);
    }

    /**
     * Select mode hands touches to the element layer. The other four modes draw a stroke, each
     * with its own paint.
     */
    private static final int MODE_SELECT = 0, MODE_BRUSH = 1, MODE_ERASER = 2, MODE_MOSAIC = 3, MODE_PATTERN = 4;

    public DrawManager drawManager;
    public BitmapCache cache;
    public String uri;
    public ActionCallback callback;
    public final ImageMatrix imageMatrix = new ImageMatrix();
    public TouchDrawHandler elementLayer;
    public CropImageView cropLayer;
    public ColorPickCallback colorPicker;
    public StickerStateListener stickerListener;
    public InitFinishCallback initFinishCallback;
    public OnGetBitmapRealWidth onGetBitmapRealWidth;
    public boolean initResultOk;
    public boolean isSaving;
    public boolean isExported;
    public boolean cropping;
    public boolean cropApplied;
    public int mode = MODE_SELECT;
    public int brushColor = 0xffffffff;
    /**
     * A multiplier for the stroke width, at least 1. It sets the width of the next stroke only.
     */
    public int step = 1;
    public Shader patternShader;
    public Stroke currentStroke;
    public String curFilterType = "original";
    public String doneFilterType = "original";
    public float filterStrength = 1f;
    public final Paint photoPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final ScaleGestureDetector scaleDetector;
    /**
     * The view and bitmap coordinates of the previous event, used as the start point of each move.
     */
    private float lastX, lastY, lastImageX, lastImageY;

    public DrawingBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Pinch scaling goes to the crop layer while cropping, and to the elements only in
                // select mode. In a drawing mode the pinch does nothing.
                if (cropping) {
                    cropLayer.onScale(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                } else if (mode == MODE_SELECT && elementLayer != null) {
                    elementLayer.onScale(d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                }
                invalidate();
                return true;
            }
        });
    }

    /**
     * Decodes the photo at the view's size in the background, then builds the layers and tells
     * the InitFinishCallback.
     */
    public void init(DrawManager drawManager, BitmapCache cache, String uri, ActionCallback callback) {
        this.drawManager = drawManager;
        this.cache = cache;
        this.uri = uri;
        this.callback = callback;
        post(() -> cache.submit(() -> {
            Bitmap decoded = null;
            try {
                // The decode is fitted to the view's size read inside the task, clamped to at
                // least 1 by 1. Any failure leaves decoded null, which onPhotoLoaded reports as a
                // failed init.
                decoded = ImageUtils.decodeFileScaled(uri, Math.max(getWidth(), 1), Math.max(getHeight(), 1));
            } catch (Exception ignored) {
                // reported through getInitResultOk
            }
            // The copy is a mutable ARGB_8888 bitmap, a form the cache can draw on.
            Bitmap photo = decoded == null ? null : decoded.copy(Bitmap.Config.ARGB_8888, true);
            // Posting returns the result to the main thread before the view's fields and layers
            // are touched.
            post(() -> onPhotoLoaded(photo));
        }));
    }

    private void onPhotoLoaded(Bitmap photo) {
        // initResultOk gates onDraw, onTouchEvent and getBitmapRealWidth. Until it is true, the
        // layers and the crop layer stay null.
        initResultOk = photo != null;
        if (initResultOk) {
            cache.init(photo);
            imageMatrix.setup(photo.getWidth(), photo.getHeight(), new RectF(0, 0, getWidth(), getHeight()));
            elementLayer = new TouchDrawHandler(this, getContext(), drawManager, imageMatrix.getMatrix(),
                    getWidth(), getHeight(), cache, imageMatrix);
            // A sticker listener set before loading finished takes priority. Otherwise the action
            // callback gets element events.
            elementLayer.setListener(stickerListener != null ? stickerListener : callback);
            cropLayer = new CropImageView(this, drawManager, imageMatrix.getMatrix(), imageMatrix);
            if (onGetBitmapRealWidth != null) {
                onGetBitmapRealWidth.onGetRealWidth(getBitmapRealWidth());
            }
            // The filter chosen before loading finished is applied to the photo paint now.
            applyFilterPaint();
        }
        // The callback runs whether loading succeeded or failed, so the caller should check
        // getInitResultOk.
        if (initFinishCallback != null) {
            initFinishCallback.onInitFinish();
        }
        invalidate();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!initResultOk) {
            return;
        }
        int save = canvas.save();
        // The photo and all layers are drawn in bitmap coordinates through imageMatrix.
        canvas.concat(imageMatrix.getMatrix());
        // Only this first bitmap is drawn with the filter paint. The stroke preview, the committed
        // layer and the elements drawn after it get no filter on screen.
        canvas.drawBitmap(cache.secondTempBitmap, 0, 0, photoPaint);
        // The temp bitmap holds the preview of the stroke still being drawn.
        canvas.drawBitmap(cache.tempBitmap, 0, 0, null);
        canvas.drawBitmap(cache.internalBitmap, 0, 0, null);
        elementLayer.drawOverlay(canvas);
        canvas.restoreToCount(save);
        if (cropping) {
            // The crop overlay is drawn after the restore, in view coordinates.
            cropLayer.drawOverlay(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!initResultOk) {
            return false;
        }
        // The scale detector sees every event first. Once a second finger is down the event stops
        // here, so a pinch never extends a stroke or a drag.
        scaleDetector.onTouchEvent(event);
        if (event.getPointerCount() > 1) {
            return true;
        }
        float x = event.getX(), y = event.getY();
        float[] p = {x, y};
        // p receives the touch point in bitmap coordinates. Crop gets view coordinates; elements
        // and strokes get bitmap coordinates.
        imageMatrix.mapPoints(p, new float[]{x, y});
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (cropping) {
                    cropLayer.onTouchDown(x, y, x, y);
                } else if (mode == MODE_SELECT) {
                    elementLayer.onTouchDown(p[0], p[1], x, y);
                } else {
                    startStroke(p[0], p[1]);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (cropping) {
                    cropLayer.onTouchMove(lastX, lastY, x, y, lastX, lastY, x, y);
                } else if (mode == MODE_SELECT) {
                    elementLayer.onTouchMove(lastImageX, lastImageY, p[0], p[1], lastX, lastY, x, y);
                } else if (currentStroke != null) {
                    currentStroke.lineTo(p[0], p[1]);
                    // The preview is cleared and the whole path redrawn on every move, so the temp
                    // bitmap always shows one copy of the stroke.
                    cache.resetTempCanvas();
                    // The eraser's clear mode would only wipe the temp bitmap, so the eraser shows
                    // no preview. It takes effect when the stroke is committed.
                    if (mode != MODE_ERASER) {
                        currentStroke.draw(cache.getTempCanvas());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (cropping) {
                    cropLayer.onTouchUp(x, y, x, y);
                } else if (mode == MODE_SELECT) {
                    elementLayer.onTouchUp(p[0], p[1], x, y);
                } else {
                    finishStroke();
                }
                break;
            default:
                break;
        }
        // These are saved after every event so the next move starts from this point.
        lastX = x;
        lastY = y;
        lastImageX = p[0];
        lastImageY = p[1];
        invalidate();
        return true;
    }

    private void startStroke(float x, float y) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The width is divided by the view scale, so every stroke shows at 6 dp times step on
        // screen whatever the zoom. For example, density 3, step 2 and scale 0.5 give 72 bitmap
        // pixels.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 6 * step / imageMatrix.getScale());
        if (mode == MODE_MOSAIC) {
            // When the manager refuses another stroke of this kind, no stroke starts.
            // currentStroke stays null, so the move and the release that follow do nothing.
            if (!drawManager.canAddCappedDraw()) {
                return;
            }
            paint.setShader(patternShader);
            // Mosaic, pattern and eraser strokes are three times the width of a colour brush.
            paint.setStrokeWidth(paint.getStrokeWidth() * 3);
            currentStroke = new CappedDraw(7, paint);
        } else if (mode == MODE_PATTERN) {
            if (!drawManager.canAddQuotaDraw()) {
                return;
            }
            paint.setShader(patternShader);
            paint.setStrokeWidth(paint.getStrokeWidth() * 3);
            currentStroke = new QuotaDraw(5, paint);
        } else if (mode == MODE_ERASER) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            paint.setStrokeWidth(paint.getStrokeWidth() * 3);
            currentStroke = new Stroke(3, paint);
        } else {
            paint.setColor(brushColor);
            currentStroke = new Stroke(4, paint);
        }
        currentStroke.moveTo(x, y);
        // The tiny second segment lets a tap with no movement still leave a round dot.
        currentStroke.lineTo(x + 0.1f, y);
    }

    private void finishStroke() {
        if (currentStroke == null) {
            return;
        }
        // The preview is cleared before the stroke is committed, so it is not shown twice.
        cache.resetTempCanvas();
        drawManager.addDraw(currentStroke);
        // The stroke is recorded first and then drawn onto the committed layer. Clearing
        // currentStroke afterwards ends the gesture.
        drawManager.drawOnScreen(currentStroke);
        currentStroke = null;
        if (callback != null) {
            callback.finishEdit();
            callback.refreshPanel();
        }
    }

    // ---------------------------------------------------------------- modes

    public void setSelectMode() {
        mode = MODE_SELECT;
    }

    public void setNormalBrushMode(int color) {
        // Each drawing mode deselects the elements first, so no selection frame stays up while
        // drawing.
        deselectSticker();
        brushColor = color;
        mode = MODE_BRUSH;
    }

    public void setEraserMode() {
        deselectSticker();
        mode = MODE_ERASER;
    }

    public void setBrushMosaicsMode(String key) {
        setPatternMode(MODE_MOSAIC, cache.get(key));
    }

    public void setBackgroundBrushMode(String key) {
        setPatternMode(MODE_PATTERN, cache.get(key));
    }

    public void setStickerListMode(String key) {
        List<Bitmap> list = cache.getList(key);
        // Only the first bitmap of the list becomes the pattern. A missing or empty list gives no
        // shader.
        setPatternMode(MODE_PATTERN, list == null || list.isEmpty() ? null : list.get(0));
    }

    private void setPatternMode(int newMode, Bitmap pattern) {
        deselectSticker();
        mode = newMode;
        // The bitmap repeats in both directions, so the pattern tiles under the whole stroke
        // however long it is.
        patternShader = pattern == null ? null : new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    public void setStep(int step) {
        // Values below 1 become 1, which keeps the stroke width positive.
        this.step = Math.max(1, step);
    }

    public void setIColorPicker(ColorPickCallback colorPicker) {
        this.colorPicker = colorPicker;
    }

    public void setStickerStateChangeListener(StickerStateListener listener) {
        this.stickerListener = listener;
        // Before init there is no element layer. The listener is kept and handed to the layer when
        // onPhotoLoaded creates it.
        if (elementLayer != null) {
            elementLayer.setListener(listener);
        }
    }

    public void setInitFinishCallback(InitFinishCallback callback) {
        this.initFinishCallback = callback;
    }

    public void setOnGetBitmapRealWidth(OnGetBitmapRealWidth listener) {
        this.onGetBitmapRealWidth = listener;
    }

    // ---------------------------------------------------------------- elements

    public void addSticker(String key) {
        RectF image = imageMatrix.getImageRect();
        // The new sticker is centred on the photo's rectangle. The switch to select mode right
        // after lets it be dragged at once.
        drawManager.addElement(new SpecialElement(cache, imageMatrix.getMatrix(), key, image.centerX(), image.centerY(), imageMatrix));
        setSelectMode();
        invalidate();
    }

    public void addTextSticker(String text, String key, int color) {
        // This needs the element layer, which exists only after a successful init.
        elementLayer.addImageDraw(text, key, color);
        setSelectMode();
        invalidate();
    }

    public void deselectSticker() {
        // Before init there is no manager and nothing to deselect.
        if (drawManager == null) {
            return;
        }
        // Every element is deselected, so no selection frame is drawn.
        for (DrawElement e : drawManager.getElements()) {
            e.setSelected(false);
        }
        invalidate();
    }

    public void setPhotoFrame(String key) {
        Bitmap frame = cache.get(key);
        if (frame == null) {
            // A frame missing from the cache is decoded from the key used as a file path and
            // stored under that key. If it still cannot be had, the frame is left as it is.
            frame = BitmapFactory.decodeFile(key);
            cache.put(key, frame);
        }
        if (frame == null) {
            return;
        }
        RectF image = imageMatrix.getImageRect();
        // The frame is sized to the photo's rectangle, cut down to whole pixels.
        drawManager.setFrameDraw(new FrameDraw(frame, (int) image.width(), (int) image.height()));
        drawManager.refreshFrame();
        invalidate();
    }

    public void clearPhotoFrame() {
        drawManager.removeFrame();
        invalidate();
    }

    public void refreshBoard() {
        invalidate();
    }

    public void clearPreview() {
        cache.resetTempCanvas();
        invalidate();
    }

    // ---------------------------------------------------------------- filters and crop

    public void setFilter(String filterType) {
        curFilterType = filterType;
        // This changes only the preview. doneFilterType stays as it was until a commit.
        applyFilterPaint();
    }

    public void setFilterStrength(float strength) {
        filterStrength = strength;
        applyFilterPaint();
    }

    public void resetFilterStrength() {
        setFilterStrength(1f);
    }

    private void applyFilterPaint() {
        photoPaint.setColorFilter(FilterRegistry.createColorFilter(curFilterType, filterStrength));
        invalidate();
    }

    public void commitFilterTab() {
        doneFilterType = curFilterType;
    }

    public void commitCurrentFilter() {
        doneFilterType = curFilterType;
    }

    /** Keeps the crop that was set and leaves crop mode. */
    public void commitFilterOption() {
        // Marks the current crop as applied, so export and isEdited take it into account.
        cropApplied = true;
        cropping = false;
        invalidate();
    }

    /** Drops the previewed filter and crop mode, back to what was last committed. */
    public void restoreFilterMode() {
        cropping = false;
        // The preview goes back to the committed filter, and the photo paint is rebuilt.
        setFilter(doneFilterType);
    }

    /** Leaves crop mode and animates the photo back to its full view. */
    public void clearFilterMode() {
        cropping = false;
        // This drops the applied crop, so export and isEdited no longer use it.
        cropApplied = false;
        if (cropLayer != null) {
            cropLayer.animateReset();
        }
        invalidate();
    }

    public void setFilterListener(CropImageView.OnStateChangeListener listener) {
        // Before init there is no crop layer, and crop mode is not entered.
        if (cropLayer == null) {
            return;
        }
        cropLayer.setListener(listener);
        // The crop starts on the photo's current view rectangle.
        cropLayer.setImage(null, new RectF(imageMatrix.getViewRect()));
        cropping = true;
        invalidate();
    }

    public void applyCrop(StepDoneCallback callback) {
        // The crop is marked applied before the animation runs. The callback is handed to the crop
        // layer's animation.
        cropApplied = true;
        cropLayer.animateToFit(callback);
    }

    public void rotateCrop() {
        cropLayer.animateToRotation();
    }

    public void setCropRatio(float ratio) {
        cropLayer.animateToAspectRatio(ratio);
    }

    public String getCurFilterType() {
        return curFilterType;
    }

    public String getDoneFilterType() {
        return doneFilterType;
    }

    public void setDoneFilterType(String doneFilterType) {
        this.doneFilterType = doneFilterType;
    }

    public boolean getInitResultOk() {
        return initResultOk;
    }

    public int getBitmapRealWidth() {
        // This is the photo's displayed width in view pixels, not its decoded width, and 0 before
        // a successful init.
        return initResultOk ? (int) imageMatrix.getViewRect().width() : 0;
    }

    public boolean isEdited() {
        // Any recorded stroke, a frame, any element, an applied crop, or a committed filter other
        // than "original" counts as an edit. A preview that was never committed does not count.
        return drawManager != null && (drawManager.hasDraws || drawManager.frameDraw != null
                || !drawManager.getElements().isEmpty() || cropApplied || !"original".equals(doneFilterType));
    }

    // ---------------------------------------------------------------- save / export

    public void prepareExport() {
        deselectSticker();
        // Deselecting first keeps selection frames out of the render. Only the committed filter is
        // then used.
        cropping = false;
        curFilterType = doneFilterType;
    }

    public ViewTransformState createSaveState(boolean enabled) {
        // The bounds are the crop rectangle when a crop is applied and a crop layer exists.
        // Otherwise they are the photo's view rectangle. Both are in view coordinates.
        RectF bounds = cropApplied && cropLayer != null ? new RectF(cropLayer.cropRect) : new RectF(imageMatrix.getViewRect());
        return new ViewTransformState(new Matrix(imageMatrix.getMatrix()), bounds,
                cropLayer == null ? null : cropLayer.getCurrentState(), enabled);
    }

    /**
     * Renders the edited photo (layers, elements, filter, crop) to the save path of the uri;
     * null when it could not be written.
     */
    public ViewTransformState createExportState(boolean enabled) {
        // The layers are composed at bitmap size. The elements are drawn after the filter pass, so
        // they are not filtered.
        Bitmap layers = cache.compose();
        Bitmap out = Bitmap.createBitmap(layers.getWidth(), layers.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(FilterRegistry.createColorFilter(doneFilterType, filterStrength));
        canvas.drawBitmap(layers, 0, 0, paint);
        // The composed bitmap is no longer needed once it has been drawn into out, so it is
        // recycled.
        layers.recycle();
        for (DrawElement e : drawManager.getElements()) {
            // The elements draw through their own matrices in bitmap coordinates. Their frames are
            // left out because they are not drawn to the screen.
            e.draw(canvas);
        }
        if (cropApplied && cropLayer != null) {
            Matrix inverse = new Matrix();
            imageMatrix.getMatrix().invert(inverse);
            RectF crop = new RectF();
            // The crop rectangle is mapped from view to bitmap coordinates. For example, scale 0.5
            // and offset (50, 100) turn (100, 200, 500, 600) into (100, 200, 900, 1000). Clipping
            // to an 800 by 1000 bitmap then gives (100, 200, 800, 1000).
            inverse.mapRect(crop, cropLayer.cropRect);
            // A crop outside the bitmap, or one under a pixel wide or high, is skipped, and the
            // full image is saved.
            if (crop.intersect(0, 0, out.getWidth(), out.getHeight()) && crop.width() >= 1 && crop.height() >= 1) {
                Bitmap cropped = Bitmap.createBitmap(out, (int) crop.left, (int) crop.top, (int) crop.width(), (int) crop.height());
                // createBitmap may return the same bitmap when the crop covers all of it. The
                // source is recycled only when it is a different object.
                if (cropped != out) {
                    out.recycle();
                    out = cropped;
                }
            }
        }
        // Quality 100 is passed to the save, which writes to the path the cache gives for the uri.
        boolean saved = ImageUtils.saveBitmapToFile(out, 100, BitmapCache.getSavePath(uri));
        out.recycle();
        if (!saved) {
            return null;
        }
        ViewTransformState state = createSaveState(enabled);
        // The state is tagged with the filter that went into the saved file.
        state.setTag(doneFilterType);
        return state;
    }
}
