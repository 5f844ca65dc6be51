/*
 * Records one freehand stroke from touch input and hands it to a DrawManager once finished.
 * beginStroke arms the tool with mode 5 and a tag. onTouchDown then builds a StrokeBuilder,
 * onTouchMove extends it with quadTo, and onTouchUp passes it to finishStroke, which commits it
 * only if the finger moved far enough. While the stroke is open, onDraw paints it through
 * canvasHost under a clip.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import hy.sohu.com.photoedit.draws.Stroke;
import hy.sohu.com.photoedit.draws.StrokeBuilder;
import hy.sohu.com.photoedit.draws.StrokeSource;
import hy.sohu.com.photoedit.utils.IPhotoEditType;

// brush
public class BrushTool extends ClipTransformBase {
    public int mode;
    public DrawManager canvasHost;
    public String strokeTag;
    public ImageMatrix brushStyle;
    public BitmapCache strokeSettings;
    public Paint paint;
    public Stroke currentStroke;
    //////  touch state
    public float downX;
    public float downY;
    public float lastX;
    public float lastY;
    /**
     * Filled by setClip through brushStyle.mapRect; onDraw uses it only while hasClip is set, and
     * otherwise uses brushStyle.getClipRect().
     */
    public RectF clipBounds;

    public BrushTool(ItemContext context, Matrix toParent, DrawManager canvasHost, BitmapCache strokeSettings, ImageMatrix brushStyle){
        super(context, 110, toParent);
        this.canvasHost = canvasHost;
        this.strokeSettings = strokeSettings;
        this.brushStyle = brushStyle;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The same getStrokeWidth(0) value is passed again to every StrokeBuilder made by
        // createStroke and restoreStroke.
        paint.setStrokeWidth(this.brushStyle.getStrokeWidth(0));
        paint.setAntiAlias(true);
        clipBounds = new RectF();
    }

    public void beginStroke(String color){
        this.mode = 5;
        this.strokeTag = color;
    }

    @Override
    public void onDraw(Canvas canvas){
        if(currentStroke == null){
            return;
        }

        // save/restore keeps the clip from affecting whatever is drawn on this canvas after the
        // stroke.
        canvas.save();
        if(hasClip) {
            canvas.clipRect(clipBounds);
        } else {
            canvas.clipRect(brushStyle.getClipRect());
        }
        canvasHost.drawDraw(canvas, currentStroke);
        canvas.restore();
    }

    @Override
    public boolean onTouchDown(float x, float y, float area, float pressure) {
        downX = x;
        downY = y;
        // Every down event returns true, but a stroke starts only in mode 5; without one, later
        // moves return false.
        if (mode == 5) {
            currentStroke = createStroke();
            currentStroke.start(x, y, area, pressure);
        }
        return true;
    }

    @Override
    public boolean onTouchMove(float x,
                               float y,
                               float lastX,
                               float lastY,
                               float lastLastX,
                               float lastLastY,
                               float area, float pressure){
        if (currentStroke == null) return false;
        currentStroke.quadTo(x, y, lastX, lastY, lastLastX, lastLastY, area, pressure);
        return true;
    }

    @Override
    public boolean onTouchUp(float lastX, float lastY, float area, float pressure){
        this.lastX = lastX;
        this.lastY = lastY;
        return currentStroke != null && finishStroke(currentStroke);
    }

    @Override
    public void enable() {
        super.enable();
        strokeSettings.clear();
        strokeSettings.prepare();
        strokeSettings.refresh();
        canvasHost.drawBelowFrame(IPhotoEditType.Order.BRUSH, true);
        canvasHost.drawAboveFrame(IPhotoEditType.Order.BRUSH, false);
    }

    @Override
    public void setClip(boolean enable, RectF logicRect){
        super.setClip(enable, logicRect);
        if(enable){
            brushStyle.mapRect(clipBounds, logicRect);
        }
    }

    // 返回值表示 是否有效完成
    public final boolean finishStroke(Stroke stroke){
        // Commits only if the up point is more than 4 units from the down point on either axis:
        // down (10,10) and up (13,16) commits because |16-10| = 6, while up (12,13) returns false
        // and commits nothing.
        if(Math.abs(downY - lastY) > 4 || Math.abs(downX - lastX) > 4){
            // From onTouchUp the argument is currentStroke, so it is added and sorted before being
            // ended, drawn on screen and cleared.
            canvasHost.addDrawAndSort(stroke);
            currentStroke.end();
            canvasHost.drawOnScreen(currentStroke);
            currentStroke = null;
            return true;
        }
        return false;
    }

    public StrokeBuilder createStroke(){
        return new StrokeBuilder(
              transform, strokeTag, strokeSettings, paint, brushStyle.getStrokeWidth(0));
    }

    public StrokeBuilder restoreStroke(final StrokeSource source) {
        return StrokeBuilder.create(source, transform, strokeSettings, paint, brushStyle.getStrokeWidth(0));
    }
}
