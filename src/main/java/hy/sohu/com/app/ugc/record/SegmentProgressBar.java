/*
 * Draws a horizontal recording progress bar with a fill up to the current progress, marks where
 * recorded segments end, a blinking cursor and thumb at the progress point, and an optional
 * background-coloured span over the last segment for deletion. Every x coordinate is value / max *
 * viewWidth, and onMeasure supplies viewWidth and viewHeight. addSegment records the current
 * progress as a mark. showBackSegment highlights the span after the last mark. deleteLastSegment
 * drops the last mark, rolls progress back to it and restarts blinking. Blinking is a
 * self-reposting Runnable on a 500 ms cycle, removed by stopBlink or on detach.
 */
package hy.sohu.com.app.ugc.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger2;
import com.sohu.sohuhy.R;

public class SegmentProgressBar extends View {

    public static final int defaultProgressColor = Color.parseColor("#76B034");
    public static final int defaultBackgroundColor = Color.parseColor("#EFEFEF");

    /**
     * Pixel width used for the thumb when the layout gives no sp_thumb_width attribute.
     */
    public static int defaultThumbWidth = 24;

    public Paint paint;
    public float startX,startY;
    public int progressColor;
    public int backgroundColor;
    public int cursorColor;

    public float  thumbWidth;
    public int thumbColor;

    //光标进度
    public int progress=0;
    //最大进度
    public int max=100;

    /**
     * Raw list of Integer progress values, one per segment mark, in the order added; each is cast
     * back to int when read.
     */
    public List segments;
    public boolean backSegment = false;
    /**
     * pending tracks that deletion is being previewed. It outlives backSegment, which onDraw
     * clears after drawing the highlight once.
     */
    public boolean pending = false;
    public boolean showCursor = false;
    public boolean blinkOn = false;


    /**
     * Used until onMeasure runs; drawing reads these fields, not getWidth or getHeight.
     */
    public int viewWidth = 450;
    public int viewHeight = 40;


    public SegmentProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressColor = defaultProgressColor;
        backgroundColor = defaultBackgroundColor;
        cursorColor = defaultProgressColor;
        thumbColor = 0xB3B7B7B7;

        // Attributes override the defaults set just above. initAttributes also creates the Paint
        // and segment list, so drawing depends on it having run.
        initAttributes(context, attrs, 0);
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.segment_progress_style, defStyle, 0);
        max = a.getInteger(R.styleable.segment_progress_style_sp_max,100);
        progressColor = a.getColor(R.styleable.segment_progress_style_sp_progress,defaultProgressColor);
        backgroundColor = a.getColor(R.styleable.segment_progress_style_sp_background,defaultBackgroundColor);
        cursorColor = a.getColor(R.styleable.segment_progress_style_sp_cursor,defaultProgressColor);
        thumbWidth = a.getDimensionPixelSize(R.styleable.segment_progress_style_sp_thumb_width,defaultThumbWidth);
        thumbColor = a.getColor(R.styleable.segment_progress_style_sp_thumb_color,0xB3B7B7B7);

        paint = new Paint();
        segments = new ArrayList();
        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.FILL);

        a.recycle();
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: progress 30, max 120 and viewWidth 480 fill from 0 to 120 px. max must be
        // nonzero, because every x coordinate divides by it.
        startX = 0;
        startY = 0;
        //设置画笔颜色
        paint.setColor(progressColor);
        //绘制长度根据进度判断
        canvas.drawRect(startX, startY, (float) progress/max * viewWidth, viewHeight, paint);

        paint.setStrokeWidth(2);
        paint.setColor(cursorColor);
        if (segments.size() > 0) {
            for (int i = 0; i < segments.size(); i++) {
                // The (float)(int) cast unboxes the raw element before scaling, so each mark is a
                // 2 px line at its own progress value.
                canvas.drawLine((float) (int) segments.get(i) / max * viewWidth, startY, (float) (int) segments.get(i) / max * viewWidth, startY + (viewHeight - startY), paint);
            }
        }

        // Covers the fill from the last mark to the current progress. The flag clears after one
        // draw, so the highlight lasts until the next redraw unless it is set again. With no
        // segments nothing is drawn and the flag stays set.
        if (backSegment) {
            Logger2.debug("cx_rec","need back");
            paint.setColor(backgroundColor);
            int size = segments.size();
            if (size > 0) {
                Logger2.debug("cx_rec","need back size = " + size);
                int backProgress = (int) segments.get(size - 1);
                Logger2.debug("cx_rec","need back backProgress = " + backProgress);
                Logger2.debug("cx_rec","need back mProgress = " + progress);
                canvas.drawRect((float) backProgress / max * viewWidth, startY, (float) progress / max * viewWidth, viewHeight, paint);
                backSegment = false;
            }
        }

        if (showCursor) {
            paint.setStrokeWidth(2);
            paint.setColor(cursorColor);
            canvas.drawLine((float) progress / max * viewWidth, startY, (float) progress / max * viewWidth, startY + (viewHeight - startY), paint);
        }

        // The thumb starts 2 px right of the progress point and is shown on every other blink
        // tick.
        if (blinkOn) {
            paint.setColor(thumbColor);
            canvas.drawRect((float) progress / max * viewWidth + 2, startY, (float) progress / max * viewWidth + 2 + thumbWidth, viewHeight, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specModeW = MeasureSpec.getMode(widthMeasureSpec);
        int specSizeW = MeasureSpec.getSize(widthMeasureSpec);
        // 2.1 宽度获取
        if (specModeW ==MeasureSpec.EXACTLY){
            // 2.2 明确指定了
            //   对应于模式是EXACTLY
            //   如果是具体的数值  dp
            //   如果是 match_parent  但是父控件大小已经确定的
            viewWidth = specSizeW;

        }else {
            // 2.3 没有指定具体的值
            //  对应于模式是AT_MOST
            //  如果是wrap_content
            viewWidth = 450;
            // With wrap_content, the width is 450 px capped by the parent's limit (AT_MOST 300
            // gives 300). UNSPECIFIED keeps 450.
            if (specModeW == MeasureSpec.AT_MOST) {
                viewWidth = Math.min(viewWidth,specSizeW);
            }

        }
        // 3. 高度获取
        final int specModeH = MeasureSpec.getMode(heightMeasureSpec);
        final int specSizeH = MeasureSpec.getSize(heightMeasureSpec);

        if (specModeH ==MeasureSpec.EXACTLY){
            // 2.2 明确指定了
            //   对应于模式是EXACTLY
            //   如果是具体的数值  dp
            //   如果是 match_parent  但是父控件大小已经确定的
            viewHeight = specSizeH;

        }else {
            // 2.3 没有指定具体的值
            //  对应于模式是AT_MOST
            //  如果是wrap_content
            viewHeight = 40;
            // The same rule for height: 40 px, capped only in AT_MOST mode.
            if (specModeH == MeasureSpec.AT_MOST) {
                viewHeight = Math.min(viewHeight,specSizeH);
            }

        }

        setMeasuredDimension(viewWidth,viewHeight);
    }

    public void setProgress(int progress) {
        // Values above max are ignored without a redraw, but the back flag is cleared and a
        // visible cursor stops blinking either way.
        resetBackSegment();
        if (showCursor) {
            stopBlink();
        }
        if(progress <= max){
            this.progress=progress;
            invalidate();
        }
    }

    public void showBackSegment() {
        backSegment = true;
        // pending stays true until hideBackSegment, setDelStatus(false) or deleteLastSegment
        // clears it.
        pending = true;
        stopBlink();
        invalidate();
    }

    public void hideBackSegment() {
        backSegment = false;
        pending = false;
        startBlink();
        invalidate();
    }

    public final void resetBackSegment() {
        backSegment = false;
    }

    /**
     * Sets both flags to the same value. Unlike showBackSegment, it leaves blinking alone.
     */
    public void setDelStatus(boolean backStatus){
        this.backSegment = backStatus;
        pending = backSegment;
        invalidate();
    }

    public int getProgress(){
        return progress;
    }

    public void setMax(int max){
        this.max=max;
    }

    public boolean isPending() {
        return pending;
    }

    public void addSegment() {
        resetBackSegment();
        // Marks the current progress. Calling again with no progress change adds a duplicate mark
        // in the same place.
        segments.add(progress);
        invalidate();
    }

    /**
     * Example: marks [20, 50] become [20] and progress becomes 50. With no marks, progress and
     * pending stay as they are, but blinking still restarts.
     */
    public void deleteLastSegment() {
        int num = segments.size();
        if (num > 0) {
            int backProgress = (int) segments.get(num - 1);
            segments.remove(num - 1);
            progress = backProgress;
            pending = false;
        }
        resetBackSegment();
        startBlink();
        invalidate();
    }

    public void startBlink() {
        resetBackSegment();
        // Removing first keeps a single pending tick, so repeated calls don't speed up the blink.
        removeCallbacks(blinkRunnable);
        postDelayed(blinkRunnable, 500);
    }

    /**
     * Each tick turns the cursor on, flips the thumb and reposts itself, so it repeats until
     * stopBlink or detach removes it.
     */
    public Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            showCursor = true;
            blinkOn = !blinkOn;
            resetBackSegment();
            invalidate();
            postDelayed(blinkRunnable, 500);
        }
    };

    public void stopBlink() {
        removeCallbacks(blinkRunnable);
        showCursor = false;
        blinkOn = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the reposting loop so no tick is left queued after the view leaves the window.
        removeCallbacks(blinkRunnable);
    }
}
