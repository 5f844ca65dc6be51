/*
 * Text view that paints a blurred, translucent rounded rectangle behind its text. The constructor
 * sets up the paint, the corner radius and an empty rect. onSizeChanged fits the rect inside the
 * padding, and onDraw paints it before the normal text drawing.
 */
package hy.sohu.com.app.badge.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import unnamed.ClickGuard;

public class BadgeBlurBgTextView extends AppCompatTextView {

    public Paint blurPaint;
    public RectF bgRect;
    public float cornerRadius;

    public BadgeBlurBgTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        initBlurBackground();
    }

    private void initBlurBackground() {
        // 关键：TextView 必须用软件渲染
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ClickGuard.guard(this);
        // 初始化模糊画笔
        blurPaint = new Paint();
        blurPaint.setAntiAlias(true);
        blurPaint.setColor(0x40AF9DFF); // 半透明淡紫色
        blurPaint.setStyle(Paint.Style.FILL);

        // 设置模糊效果
        blurPaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.NORMAL));

        // Holds 10 dp in pixels, computed once at construction.
        cornerRadius = DensityUtils.dipToPx(getContext(), 10.0F);
        bgRect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 1. 先绘制模糊背景
        if (bgRect != null && bgRect.width() > 0 && bgRect.height() > 0) {
            // The size check skips drawing until onSizeChanged has given the rect a real area.
            canvas.drawRoundRect(bgRect, cornerRadius, cornerRadius, blurPaint);
        }

        // 2. 再绘制原本文字
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 背景区域 = 控件区域减去 padding
        int pl = getPaddingLeft();
        int pt = getPaddingTop();
        int pr = getPaddingRight();
        int pb = getPaddingBottom();

        // For example, a 200×80 view with 10 px padding on every side gives the rect (10, 10, 190,
        // 70); the 30 px blur then spreads past these edges into the padding.
        bgRect.set(pl, pt, w - pr, h - pb);
    }
}
