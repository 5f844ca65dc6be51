/*
 * ImageView that draws its content inside an oval clip with a white oval stroke on top. When
 * clipEnabled is true, a second oval of the same size, shifted by (offsetX, offsetY), is cut away,
 * which leaves a crescent. onSizeChanged and setOffset rebuild both oval paths from the measured
 * size, and onDraw only uses the cached paths. A setOffset call made before measuring gives
 * zero-size ovals until the next size change rebuilds them with the stored offset.
 */
package hy.sohu.com.ui_lib.avatar.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public class AvatarItemImageView extends ImageView {

    public Paint paint;
    public int offsetX, offsetY;
    public Path outerPath;//裁剪path
    public Path innerPath;//裁剪path
    public RectF outerRect, innerRect;
    public boolean clipEnabled;
    public int strokeWidth;

    public AvatarItemImageView(Context context) {
        this(context, null);
    }

    public AvatarItemImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarItemImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        offsetX = offsetY = 0;
        paint = new Paint();
        // Ring width is 3 dp converted to pixels.
        strokeWidth = DensityUtils.dp2px(getContext(), 3.0F);
        outerRect = new RectF();
        innerRect = new RectF();
        outerPath = new Path();
        innerPath = new Path();
        clipEnabled = true;
        initPaint();
    }

    public final void initPaint() {
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
    }


    /**
     * Example: on a 100×100 view, setOffset(60, 0) places the inner oval from left 60 to right
     * 160. The difference clip then removes the right part and keeps a left crescent. No
     * invalidate happens here.
     */
    public void setOffset(int dx, int dy) {
        this.offsetX = dx;
        this.offsetY = dy;
        outerRect.top = 0;
        outerRect.left = 0;
        outerRect.right = getMeasuredWidth();
        outerRect.bottom = getMeasuredHeight();
        outerPath = new Path();
        outerPath.addOval(outerRect, Path.Direction.CW);
        innerRect.top = dy;
        innerRect.left = dx;
        innerRect.right = dx + getMeasuredWidth();
        innerRect.bottom = dy + getMeasuredHeight();
        innerPath = new Path();
        innerPath.addOval(innerRect, Path.Direction.CW);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clipping comes first, so both the image and the stroke drawn after it stay inside the
        // outer oval. The stroke is centred on the oval edge, so only its inner half shows, and it
        // is also cut where the inner oval removes area.
        canvas.clipPath(outerPath);
        if (clipEnabled)
            canvas.clipPath(innerPath, Region.Op.DIFFERENCE);
        super.onDraw(canvas);
        canvas.drawOval(outerRect, paint);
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
        // Both paths are rebuilt with the stored offsets, so after a resize the cut-out keeps the
        // same offset from the top-left corner.
        outerRect.top = 0;
        outerRect.left = 0;
        outerRect.right = getMeasuredWidth();
        outerRect.bottom = getMeasuredHeight();
        outerPath = new Path();
        outerPath.addOval(outerRect, Path.Direction.CW);
        innerRect.top = offsetY;
        innerRect.left = offsetX;
        innerRect.right = offsetX + getMeasuredWidth();
        innerRect.bottom = offsetY + getMeasuredHeight();
        innerPath = new Path();
        innerPath.addOval(innerRect, Path.Direction.CW);
    }

    // 是否裁剪  true
    public void setClipEnabled(boolean clipEnabled) {
        // Takes effect at the next draw, because nothing here invalidates the view.
        this.clipEnabled = clipEnabled;
    }


    /**
     * Updates both the field and the paint, so the new width is used the next time the ring is
     * drawn.
     */
    public void setmStrokeWidth(int mStrokeWidth) {
        this.strokeWidth = mStrokeWidth;
        paint.setStrokeWidth(mStrokeWidth);
    }


}
