/*
 * A touch-driven mosaic tool for the photo editor. Touch down starts a stroke: a pixel mosaic in
 * mode 8, or an image mosaic from `mosaicPath` in mode 7. Moves extend the stroke and redraw it on
 * the temp layer. Touch up commits it to the `DrawManager` only if the gesture moved more than 4
 * on either axis. One `Paint`, set up in the constructor, is shared by every stroke it creates.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import hy.sohu.com.photoedit.draws.BaseDraw;
import hy.sohu.com.photoedit.draws.ImageMosaicStroke;
import hy.sohu.com.photoedit.draws.PixelMosaicStroke;
import hy.sohu.com.photoedit.draws.Stroke;
import hy.sohu.com.photoedit.draws.StrokeSource;
import hy.sohu.com.photoedit.utils.IPhotoEditType$Order;

public class MosaicDrawTool extends ClipTransformBase {
    /**
     * Brush size is this base divided by the editor scale: scale 2 gives 20 and scale 0.5 gives
     * 80, truncated to int.
     */
    public static final float MOSAIC_WIDTH_BASE = 40.0F;

    public static final int DRAW_MODE_MOSAIC = 8;
    public static final int DRAW_MODE_PATH = 7;

    public BitmapCache layerManager;

    public float startX;
    public float startY;
    public float endX;
    public float endY;

    public Paint paint;

    /**
     * `drawMode` starts at 0, which matches neither case, so touches create no stroke until
     * `setMosaicPath` or `setAlternateMode` runs.
     */
    public int  drawMode;
    public int brushSize;    //画笔size

    public ImageMatrix editConfig;
    public Stroke currentDraw;
    public DrawManager editor;
    public String mosaicPath;

    public MosaicDrawTool(ItemContext itemContext, DrawManager editor, Matrix _initMatrix, BitmapCache layerManager, ImageMatrix editConfig) {
        super(itemContext, 104, _initMatrix);
        this.editConfig = editConfig;
        this.editor = editor;
        this.layerManager = layerManager;
        brushSize = (int) (MOSAIC_WIDTH_BASE / editConfig.getScale());
        initPaint();
        setActive(true);
    }

    private boolean commitDraw(Stroke currentDraw) {
        // Compares the touch-down point with the touch-up point. Start (10,10) and end (13,15)
        // commit, since dy 5 > 4. Otherwise `currentDraw` stays set but uncommitted until the next
        // touch down replaces it.
        if (Math.abs(startY - endY) > 4 || Math.abs(startX - endX) > 4) {
            editor.addDrawAndSort(currentDraw);
            this.currentDraw.finish();
            this.currentDraw.setDrawOnWhere(BaseDraw.DrawOnWhere.DRAW_ON_SECOND_TEMP_BITMAP);
            // Clearing the field stops later moves from changing a stroke that has already been
            // committed.
            this.currentDraw = null;
            return true;
        } else {
            return false;
        }
    }

    public void setMosaicPath(String mosaicPath) {
        // Clears any shader from the shared paint before switching to path mode, so later strokes
        // do not inherit it.
        paint.setShader(null);
        this.mosaicPath = mosaicPath;
        drawMode = DRAW_MODE_PATH;
    }

    @Override
    public boolean onTouchDown(float touchX, float touchY, float x, float y) {
        this.startX = touchX;
        this.startY = touchY;
        switch (drawMode) {
            case DRAW_MODE_MOSAIC: {
                currentDraw = createMosaicDraw();
                currentDraw.onDown(touchX, touchY, x, y);
                break;
            }
            case DRAW_MODE_PATH: {
                currentDraw = createPathDraw();
                currentDraw.onDown(touchX, touchY, x, y);
            }
            default: {
                break;
            }
        }
        return true;
    }

    @Override
    public boolean onTouchMove(float scrTouchX, float scrTouchY, float touchX, float touchY, float _currentDrawX, float _currentDrawY, float prePointDrawX, float prePointDrawY) {
        // There is no stroke after a touch down in mode 0 or after a commit, so the move is
        // ignored.
        if (currentDraw == null) {
            return false;
        }
        //拖动
        currentDraw.onMove(scrTouchX, scrTouchY, touchX, touchY, _currentDrawX, _currentDrawY, prePointDrawX, prePointDrawY);
        editor.drawOnTemp(currentDraw);
        return true;
    }

    @Override
    public boolean onTouchUp(float x, float y, float mPreX, float mPreY) {
        this.endX = x;
        this.endY = y;
        if (currentDraw != null) {
            return commitDraw(currentDraw);
        }
        return false;
    }

    @Override
    public void reset(ClipTransformBase from) {
        // `from` is not read; this only hides the tool and its stroke mask.
        setVisible(false);
        setStrokeMaskVisible(false);
    }

    @Override
    public void enable() {
        setVisible(false);
        setStrokeMaskVisible(true);
        // Both temp bitmaps are cleared and the layers refreshed before the frame ordering for the
        // mosaic layer is set.
        layerManager.clearTempBitmap();
        layerManager.clearSecondTempBitmap();
        layerManager.refreshLayers();
        editor.drawBelowFrame(IPhotoEditType$Order.MOSAICS, true);
        editor.drawAboveFrame(IPhotoEditType$Order.MOSAICS, false);
    }

    @Override
    public void setClip(boolean clip, RectF drawRect) {
        super.setClip(clip, drawRect);
    }

    public final PixelMosaicStroke createMosaicDraw() {
        // A pixel mosaic uses the stroke width and the brush size from construction, plus the
        // shared paint and bitmap cache.
        return new PixelMosaicStroke(itemContext, paint, editConfig.getStrokeWidth(0), brushSize, layerManager);
    }

    public PixelMosaicStroke createMosaicDrawFrom(StrokeSource source) {
        return PixelMosaicStroke.fromSource(source, itemContext, paint, brushSize, layerManager);
    }

    public final ImageMosaicStroke createPathDraw() {
        return new ImageMosaicStroke(itemContext, paint, mosaicPath, layerManager);
    }

    public ImageMosaicStroke createPathDrawFrom(StrokeSource source) {
        // Rebuilds an image mosaic from a saved source instead of from `mosaicPath`.
        return new ImageMosaicStroke(source, itemContext, paint, layerManager);
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // The stroke width is read from `editConfig` only here, so later changes there take effect
        // only if `initPaint` runs again.
        paint.setStrokeWidth(editConfig.getStrokeWidth(0));
        paint.setAntiAlias(true);
    }

    public void setAlternateMode() {
        drawMode = DRAW_MODE_MOSAIC;
    }
}
