/*
 * Touch layer for placing and handling drawable elements. A touch down picks the element under the
 * finger through the DrawManager, then moves, scales and rotates act on it, and a touch up ends
 * the gesture. Each gesture tracks whether it was a click or a long press, and whether the
 * element's y position lies below the height of viewMatrix's bounds. Changes go to TouchListener,
 * and an element released in that state is removed. New elements start at the view centre mapped
 * through viewMatrix.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.view.ViewConfiguration;

import hy.sohu.com.photoedit.draws.DrawElement;
import hy.sohu.com.photoedit.draws.TextDraw;

public class TouchDrawHandler extends ClipTransformBase
{
    /**
     * True only when the last touch up counted as a click; cleared at every touch down.
     */
    public boolean clicked;

    /**
     * Element held by the current gesture, or null between gestures or when the touch began on
     * empty space; move, scale and rotate do nothing while it is null.
     */
    public DrawElement currentDraw;

    public DrawManager controller;

    public Context context;

    public BitmapCache sender;

    public Paint paint;

    public PaintFlagsDrawFilter drawFilter;

    public float lastX;

    public float lastY;

    public float downX;

    public float downY;

    public int viewWidth;

    public int viewHeight;

    public boolean longPressed;

    public LongPressRunnable longPressRunnable;

    public int longPressTimeout;

    /**
     * True while the held element's y position exceeds the bounds height. If still true at touch
     * up, the element is removed.
     */
    public boolean isOverflowing;

    public RectF tempRect;

    public ImageMatrix viewMatrix;

    public TouchListener listener;

    /**
     * onSizeChanged runs here so tempRect exists before any other call. The ViewConfiguration
     * lookup is wrapped so that, if it throws, the long press delay falls back to 500 ms.
     */
    public TouchDrawHandler(ItemContext itemContext, Context context, DrawManager drawManager, Matrix matrix, int width, int height, BitmapCache bitmapCache, ImageMatrix viewMatrix)
    {
        super(itemContext, 111, matrix);
        this.clicked = false;
        this.context = context;
        this.controller = drawManager;
        this.sender = bitmapCache;
        this.drawFilter = new PaintFlagsDrawFilter(0, 3);
        this.viewMatrix = viewMatrix;
        Paint paint = new Paint();
        this.paint = paint;
        paint.setAntiAlias(true);
        this.paint.setColor(-65536);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setFlags(1);
        onSizeChanged(width, height, 0, 0);
        this.viewWidth = width;
        this.viewHeight = height;
        try
        {
            this.longPressTimeout = ViewConfiguration.getLongPressTimeout();
        }
        catch (Exception e)
        {
            this.longPressTimeout = 500;
        }
    }

    public static void setLongPressed(TouchDrawHandler handler, boolean longPressed)
    {
        handler.longPressed = longPressed;
    }

    @Override
    public void drawOverlay(Canvas canvas)
    {
        this.controller.drawElementsOnScreen(canvas);
    }

    /**
     * Returns true only when an element is held and scaled by x; false leaves the gesture to the
     * caller.
     */
    @Override
    public boolean onScale(float x, float px, float py)
    {
        if (this.currentDraw != null)
        {
            this.currentDraw.scale(x);
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean onRotate(float degrees, float px, float py)
    {
        if (this.currentDraw != null)
        {
            this.currentDraw.rotate(degrees, px, py);
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
    {
        this.viewWidth = width;
        this.viewHeight = height;
        if (this.tempRect == null)
        {
            this.tempRect = new RectF();
        }
    }

    /**
     * Returns true even when nothing is hit. On a hit it schedules the long press check, selects
     * and re-sorts the elements, then notifies the listener.
     */
    @Override
    public boolean onTouchDown(float x, float y, float rawX, float rawY)
    {
        this.clicked = false;
        this.longPressed = false;
        this.currentDraw = this.controller.findElementAt(x, y);
        this.downX = x;
        this.downY = y;
        if (this.currentDraw != null)
        {
            if (this.longPressRunnable == null)
            {
                this.longPressRunnable = new LongPressRunnable();
            }
            this.view.getHandler().postDelayed(this.longPressRunnable, this.longPressTimeout);
            this.controller.selectElement(this.currentDraw);
            this.controller.sortElements();
            if (this.listener != null)
            {
                this.listener.onSelectionChanged(this.currentDraw, true);
                // With a bounds height of 800, a position y of 820 starts the gesture as
                // overflowing.
                this.isOverflowing = this.currentDraw.getPosition()[1] > this.viewMatrix.getBounds().height();
                this.listener.onOutOfBounds(this.currentDraw, this.isOverflowing);
            }
        }
        return true;
    }

    @Override
    public boolean onTouchMove(float preX, float preY, float x, float y, float rawPreX, float rawPreY, float rawX, float rawY)
    {
        if (this.currentDraw != null)
        {
            this.currentDraw.move(preX, preY, x, y, rawPreX, rawPreY, rawX, rawY);
            // The listener hears only transitions: moving from y 790 to 810 with height 800 fires
            // once with true, and further moves below stay silent.
            boolean lastOverflow = this.isOverflowing;
            this.isOverflowing = this.currentDraw.getPosition()[1] > this.viewMatrix.getBounds().height();
            if (this.listener != null && lastOverflow != this.isOverflowing)
            {
                this.listener.onOutOfBounds(this.currentDraw, this.isOverflowing);
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public boolean onTouchUp(float x, float y, float rawX, float rawY)
    {
        this.lastX = x;
        this.lastY = y;
        if (this.currentDraw != null)
        {
            // Cancels a long press that has not fired yet, so releasing before the timeout leaves
            // longPressed false.
            this.view.getHandler().removeCallbacks(this.longPressRunnable);
            if (this.listener != null)
            {
                // a short tap without long press counts as a click
                if (!this.longPressed && java.lang.Math.abs(this.lastX - this.downX) < 20.0F && java.lang.Math.abs(this.lastY - this.downY) < 20.0F)
                {
                    // Both axes must move less than 20: down at (100,100) and up at (115,90) is a
                    // click, but up at (125,100) is not.
                    this.listener.onClick3(this.currentDraw);
                    this.clicked = true;
                }
                this.listener.onSelectionChanged(this.currentDraw, false);
            }
            // The element leaves the DrawManager here, with no further onOutOfBounds call for it.
            if (this.isOverflowing)
            {
                this.controller.removeElement(this.currentDraw);
                this.isOverflowing = false;
            }
            this.currentDraw = null;
            return true;
        }
        else
        {
            return false;
        }
    }

    @Override
    public void reset(ClipTransformBase base)
    {
        // Type 102 leaves this layer enabled and active; any other type leaves it enabled but
        // inactive.
        if (base.getItemType() == 102)
        {
            setLayerEnabled(true);
            setLayerActive(true);
        }
        else
        {
            setLayerEnabled(true);
            setLayerActive(false);
        }
    }

    @Override
    public void enable()
    {
        setLayerEnabled(true);
        setLayerActive(true);
    }

    /**
     * The centre uses integer division, so a 1081 by 1921 view maps (540, 960) through viewMatrix
     * before the new text element is placed there.
     */
    public void addTextDraw(String text)
    {
        float[] center = new float[2];
        float[] centerTarget = {this.viewWidth / 2, this.viewHeight / 2};
        this.viewMatrix.mapPoints(center, centerTarget);
        TextDraw textDraw = new TextDraw(101, this.sender, this.transform, null, text, center[0], center[1], viewMatrix);
        this.controller.addElement(textDraw);
    }

    /**
     * Uses the same centre mapping as addTextDraw, then adds an image element built from crop,
     * filePath and i.
     */
    public void addImageDraw(String filePath, String crop, int i)
    {
        float[] center = new float[2];
        float[] centerTarget = {this.viewWidth / 2, this.viewHeight / 2};
        this.viewMatrix.mapPoints(center, centerTarget);
        TextDrawable testDraw = new TextDrawable(this.sender, this.transform, null, crop, filePath, i, center[0], center[1], viewMatrix);
        this.controller.addElement(testDraw);
    }

    /**
     * Rebuilds a text element from a saved TransformDraw, keeping its matrix and content, but does
     * not add it to the DrawManager; the caller must do that.
     */
    public DrawElement createTextDraw(TransformDraw transformDraw)
    {
        float[] center = new float[2];
        float[] centerTarget = {this.viewWidth / 2, this.viewHeight / 2};
        this.viewMatrix.mapPoints(center, centerTarget);
        return new TextDraw(101, this.sender, this.transform, transformDraw.getMatrix(), transformDraw.content, center[0], center[1], viewMatrix);
    }

    /**
     * Like createTextDraw, this rebuilds without adding; matrix, content, label and color come
     * from the saved TransformDraw.
     */
    public TextDrawable createImageDraw(TransformDraw transformDraw)
    {
        float[] center = new float[2];
        float[] centerTarget = {this.viewWidth / 2, this.viewHeight / 2};
        this.viewMatrix.mapPoints(center, centerTarget);
        return new TextDrawable(this.sender, this.transform, transformDraw.matrix, transformDraw.content, transformDraw.label, transformDraw.color, center[0], center[1], viewMatrix);
    }

    public boolean isClicked()
    {
        return this.clicked;
    }

    public void setListener(TouchListener listener)
    {
        this.listener = listener;
    }

    public class LongPressRunnable implements Runnable
    {
        public LongPressRunnable()
        {

        }

        /**
         * Runs after longPressTimeout unless onTouchUp removed it first.
         */
        @Override
        public void run()
        {
            TouchDrawHandler.setLongPressed(TouchDrawHandler.this, true);
        }
    }

    public interface TouchListener
    {

        void onSelectionChanged(DrawElement draw, boolean selected);

        void onClick3(DrawElement draw);

        void onOutOfBounds(DrawElement draw, boolean outOfBounds);
    }
}
