/*
 * Draws its image inside the oval of its bounds, optionally cutting away an equal oval shifted by
 * an offset, then outlines the outer oval in white. updateClipPaths and onSizeChanged rebuild both
 * clip paths from the measured size and the stored offsets, and onDraw applies them on each frame.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ClipCircleImageView extends ImageView {

    /**
     * Outline width in pixels, 3dp by default; the paint only picks it up through initPaint or
     * setmStrokeWidth.
     */
    public int strokeWidth;
    /**
     * Shift of the cut-out oval from the outer one, kept so onSizeChanged rebuilds it at the same
     * place.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    public Paint paint;
    public boolean clipEnabled;
    public RectF outerBounds;
    public RectF innerBounds;
    public Path outerClipPath;
    public Path innerClipPath;

    public ClipCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        clipEnabled = true;
        // Set before initPaint runs, since initPaint copies it into the paint.
        strokeWidth = DensityUtils.dpToPx(getContext(), 3f);
        outerBounds = new RectF();
        innerBounds = new RectF();
        outerClipPath = new Path();
        innerClipPath = new Path();
        initPaint();
    }

    public ClipCircleImageView(Context context) {
        this(context, null);
    }


    public final void initPaint() {
        //初始化画笔
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }

    /**
     * 更新裁剪区域
     */
    public void updateClipPaths(int offsetX, int offsetY) {
        // Example: a 100x100 view with offsets 20,20 gives an outer oval 0..100 and an inner one
        // 20..120, so the lower-right overlap is cut away.
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        outerBounds.top = 0;
        outerBounds.left = 0;
        outerBounds.right = getMeasuredWidth();
        outerBounds.bottom = getMeasuredHeight();
        outerClipPath = new Path();
        outerClipPath.addOval(outerBounds, Path.Direction.CW);

        innerBounds.top = offsetY;
        innerBounds.left = offsetX;
        innerBounds.right = getMeasuredWidth() + offsetX;
        innerBounds.bottom = getMeasuredHeight() + offsetY;
        innerClipPath = new Path();
        innerClipPath.addOval(innerBounds, Path.Direction.CW);
    }


    @Override
    public void onDraw(Canvas canvas) {
        canvas.clipPath(outerClipPath);
        if(clipEnabled) {
            // Removes the shifted oval from the circle, so the image shows only outside the
            // overlap.
            canvas.clipPath(innerClipPath, Region.Op.DIFFERENCE);
        }
        super.onDraw(canvas);
        // Drawn after clipping, so only the inner half of the stroke shows and, with clipping on,
        // it is also cut where the inner oval overlaps.
        canvas.drawOval(outerBounds, paint);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Same geometry as updateClipPaths, reusing the last offsets.
        outerBounds.top = 0;
        outerBounds.left = 0;
        outerBounds.right = getMeasuredWidth();
        outerBounds.bottom = getMeasuredHeight();
        outerClipPath = new Path();
        outerClipPath.addOval(outerBounds, Path.Direction.CW);

        innerBounds.top = offsetY;
        innerBounds.left = offsetX;
        innerBounds.right = getMeasuredWidth() + offsetX;
        innerBounds.bottom = getMeasuredHeight() + offsetY;
        innerClipPath = new Path();
        innerClipPath.addOval(innerBounds, Path.Direction.CW);
    }

    public void setClipEnabled(boolean clipEnabled) {
        this.clipEnabled = clipEnabled;
    }

    public void setmStrokeWidth(int width) {
        this.strokeWidth = width;
        // Sets the paint directly, since initPaint runs only once from the constructor.
        paint.setStrokeWidth(width);
    }
}
