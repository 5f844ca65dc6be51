/*
 * Draws a horizontal range selector with two bitmap thumbs on a line that maps linearly onto
 * minValue to maxValue. The constructor reads attributes, then scaleThumbs resizes the thumbs and
 * sizes the text area. measureWidth derives lineStartX, lineEndX and lineLength from the measured
 * width and places thumbs that are still unset at the two ends. The pixel positions lowX and highX
 * are the working state: updateValues turns them into rounded values through pixelToValue,
 * setValues turns values back into pixels, and both notify rangeListener. onTouchEvent drags one
 * thumb per gesture or jumps a thumb to a tap beside it, and onDraw paints the line segments, the
 * optional tick scale, the thumbs and the value labels.
 */
package hy.sohu.com.ui_lib.widgets;


import hy.sohu.com.ui_lib.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import unnamed.Logger2;

/**
 * 双滑块seek bar
 */

public class HyDoubleSlideSeekBar extends View {
    /**
     * 左滑块中心的x坐标
     */
    public int lowX = -1;
    /**
     * 右滑块中心的x坐标
     */
    public int highX = -1;
    /**
     * 滑动线的长度
     */
    public int lineLength = 400;

    /**
     * Created lazily in onDraw and reused for both line colors.
     */
    public Paint linePaint;

    public Paint thumbPaint;

    public Paint textPaint;

    /**
     * inColor paints the segment between the thumbs, while rangeColor paints the two outer
     * segments.
     */
    public int inColor = Color.BLUE;
    public int rangeColor = Color.BLUE;
    public int scaleLineColor = Color.BLUE;
    public int scaleTextColor = Color.BLUE;

    public int strokeWidth;

    /**
     * Replaced by scaled copies in scaleThumbs, and left as the default resource when no thumb
     * attribute yields a bitmap.
     */
    public Bitmap leftThumb;
    public Bitmap rightThumb;

    /**
     * padding左
     */
    public int paddingLeft = 0;
    /**
     * padding右
     */
    public int paddingRight = 0;

    /**
     * 底部text区域高度
     */
    public int textAreaHeight = 0;

    /**
     * 顶部与上边框的高度
     */
    public int paddingTop=0;


    /**
     * 滑动线的起始位置
     */
    public int lineStartX=0;

    /**
     * 滑动线的结束位置
     */
    public int lineEndX=400;

    /**
     * 最大值
     */
    public int maxValue = 100;

    /**
     * 最小值
     */
    public int minValue = 0;

    /**
     * value的单位
     */
    public String unitSuffix=" ";

    /**
     * tick的刻度数
     */
    public int tickStepCount=20;
    /**
     * Tick的下标文字的单位
     */
    public String tickSuffix=" ";
    /**
     * Tick的下标文字的字体大小
     */
    public int tickTextSize = 20;
    /**
     * Tick的高
     */
    public int tickLength = 20;

    /**
     * 滑动线的Y位置
     */
    public int lineY;

    /**
     * 滑块数值文字的Y位置
     */
    public int labelY;

    /**
     * 滑块数值文字的大小
     */
    public int valueTextSize;

    public int valueTextColor;
    /**
     * leftThumb 的高度
     */
    public int thumbHeight;

    /**
     * leftThumb 的宽度
     */
    public int thumbWidth;

    /**
     * 最终的左滑块值
     */
    public float leftValue;
    /**
     * 最终的右滑块值
     */
    public float rightValue;
    /**
     * 是否显示下标
     */
    public boolean showScale;

    /**
     * Set on ACTION_DOWN over a thumb and cleared on ACTION_UP. The else-if chain sets at most one
     * of them per gesture.
     */
    public boolean lowerMoving;
    public boolean upperMoving;

    /**
     * Scale targets for the thumbs; scaleThumbs divides them by the bitmap size to get the matrix
     * factors.
     */
    public int thumbTargetWidth;
    public int thumbTargetHeight;

    /**
     * 是否开启滑动
     */
    public boolean selectorEnabled = true;

    public HyDoubleSlideSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     *
     *scaleLineColor：Tick的刻度的颜色
     *
     */
    public HyDoubleSlideSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Uses the defStyle passed to the constructor, which is 0 when the two-argument
        // constructor is used.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HySlideSeekBar, defStyle, 0);
        int N = a.getIndexCount();
        // Only attributes present in the set are visited, so an absent attribute leaves its field
        // at the initializer value rather than the default passed to the getter.
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.HySlideSeekBar_inColor) {
                inColor = a.getColor(attr, Color.BLACK);
            } else if (attr == R.styleable.HySlideSeekBar_strokeWidth) {
                strokeWidth = (int) a.getDimension(attr, dpToPx(getContext(), 10));
            } else if (attr == R.styleable.HySlideSeekBar_rangeColor) {
                rangeColor = a.getColor(attr, Color.YELLOW);
            } else if (attr == R.styleable.HySlideSeekBar_thumbTextColor) {
                valueTextColor = a.getColor(attr, Color.BLUE);
            } else if (attr == R.styleable.HySlideSeekBar_thumbTextSize) {
                valueTextSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.HySlideSeekBar_thumbLeft) {
                leftThumb = drawableToBitmap(a.getDrawable(attr));
            } else if (attr == R.styleable.HySlideSeekBar_thumbRight) {
                rightThumb = drawableToBitmap(a.getDrawable(attr));
            } else if (attr == R.styleable.HySlideSeekBar_targetHeight) {
                thumbTargetHeight = (int) a.getDimension(attr, dpToPx(getContext(), 20));
            } else if (attr == R.styleable.HySlideSeekBar_targetWidth) {
                thumbTargetWidth = (int) a.getDimension(attr, dpToPx(getContext(), 20));
            } else if(attr==R.styleable.HySlideSeekBar_showScale){
                showScale = a.getBoolean(attr, false);
            }else if(attr==R.styleable.HySlideSeekBar_scaleLineColor){
                scaleLineColor=a.getColor(attr,Color.BLUE);
            }else if(attr==R.styleable.HySlideSeekBar_scaleTextColor){
                scaleTextColor=a.getColor(attr,Color.BLUE);
            }
            else if(attr==R.styleable.HySlideSeekBar_unitSuffix){
                unitSuffix=a.getString(attr);
            }else if(attr==R.styleable.HySlideSeekBar_tickStepCount){
                tickStepCount=a.getInt(attr,10);
            }else if(attr==R.styleable.HySlideSeekBar_tickSuffix){
                tickSuffix=a.getString(attr);
            }else if(attr==R.styleable.HySlideSeekBar_tickTextSize){
                tickTextSize = a.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.HySlideSeekBar_tickLength) {
                tickLength = (int) a.getDimension(attr, dpToPx(getContext(), 10));
            }else if (attr == R.styleable.HySlideSeekBar_largestValue) {
                maxValue = a.getInteger(attr, 100);
            }else if (attr == R.styleable.HySlideSeekBar_smallestValue) {
                minValue = a.getInteger(attr, 100);
            }
        }
        a.recycle();
        // Must run after the attribute loop, because it reads thumbTargetWidth/Height, showScale,
        // valueTextSize, tickLength and tickTextSize.
        scaleThumbs();
    }
    public final float pixelToValue(float x){
        // Linear map from pixel to value. Example: lineStartX 30, lineLength 400, range 0 to 100,
        // x = 230 gives 200 * 100 / 400 = 50.
        return ((x-lineStartX)*(maxValue-minValue)/(lineLength))+minValue;
    }

    public int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. Example: 10dp at density 2.75
        // gives 27.5 + 0.5, cast to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public void drawScale(Canvas canvas) {
        if (scalePaint == null)
            scalePaint = new Paint();
        scalePaint.setStrokeWidth(1);
        scalePaint.setTextSize(tickTextSize);
        scalePaint.setTextAlign(Paint.Align.CENTER);
        scalePaint.setAntiAlias(true);
        // The step is an integer division. Example: range 0 to 100 with 20 steps gives a step of 5
        // and ticks at 0, 5, ..., 100. The x offset is also integer math before it widens to
        // float, so lineLength 400 at i = 5 gives 2000 / 100 = 20.
        for (int i = minValue;i<=maxValue;i+=(maxValue-minValue)/tickStepCount){
            float x=lineStartX+(lineLength*(i-minValue))/(maxValue-minValue);
            /***
             * tickLength单位是PX
             */
            float y=lineY-tickLength;
            scalePaint.setColor(scaleLineColor);
            // Each tick rises tickLength pixels above the line, and its label is drawn centered
            // with its baseline at the tick's top.
            canvas.drawLine(x,lineY,x,y,scalePaint);
            scalePaint.setColor(scaleTextColor);
            canvas.drawText(String.valueOf(i)+tickSuffix,x,y,scalePaint);
        }
    }
    public Paint scalePaint;
    /**
     * 图片资源准备
     */
    public final Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Drawables without an intrinsic size report -1, for example color drawables, and produce
        // null. scaleThumbs then substitutes the default thumb.
        if (width < 0 || height < 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 测量高
     *
     * @param measureSpec
     * @return
     */
    public final int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = specSize;
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                // The desired height is paddingTop + textAreaHeight + thumbHeight + 10. Under
                // EXACTLY the larger of that and the spec wins, under AT_MOST the smaller.
                // Example: 0 + 48 + 60 + 10 = 118.
                result = Math.max(specSize, paddingTop+textAreaHeight+thumbHeight+10);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = paddingTop+textAreaHeight+thumbHeight+10;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(specSize, paddingTop+textAreaHeight+thumbHeight+10);
                break;
        }
        return result;
    }

    /**
     * 测量宽，设置默认lineStartX 和 lineEndX的值和滑块值
     *
     * @param measureSpec
     * @return
     */
    public final int measureWidth(int measureSpec) {
        int specMode  = MeasureSpec.getMode(measureSpec);
        int specSize  = MeasureSpec.getSize(measureSpec);
        int result    = specSize;
        switch (specMode)
        {
            case MeasureSpec.EXACTLY:
                /**
                 * thumbWidth在scaleThumbs中赋值
                 */
                result = Math.max(specSize, paddingLeft+paddingRight+thumbWidth * 2);
                break;
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                result = Math.min(specSize, paddingLeft+paddingRight+thumbWidth * 2);
                break;
        }
        // Removing one thumb width leaves half a thumb at each end, so thumbs centered on the end
        // points stay inside the view. Example: width 1000, paddings 0, thumbWidth 60 gives
        // lineLength 940, lineStartX 30 and lineEndX 970.
        lineLength = result - paddingLeft - paddingRight - thumbWidth;
        lineEndX=thumbWidth / 2 + lineLength + paddingLeft;
        lineStartX=thumbWidth / 2 + paddingLeft;
        // Only positions still at or below 0, such as the initial -1, move to the ends, so
        // positions already set survive a re-measure.
        if(highX<=0){
            highX=lineEndX;
        }if(lowX<=0){
            lowX=lineStartX;
        }
        return result;
    }

    /**
     * 图片缩放
     */
    public final void scaleThumbs() {
        if (leftThumb==null) {
            leftThumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_seek_bar_thumb);
        }
        if (rightThumb==null) {
            rightThumb = BitmapFactory.decodeResource(getResources(), R.drawable.ic_seek_bar_thumb);
        }
        thumbHeight = leftThumb.getHeight();
        thumbWidth = leftThumb.getWidth();

        // The factors map the source bitmap to the target size. Example: a 90px bitmap with a 60px
        // target gives 0.667.
        float wScal = (float) thumbTargetWidth / thumbWidth;
        float hScal = (float) thumbTargetHeight / thumbHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(wScal, hScal);
        leftThumb = Bitmap.createBitmap(leftThumb, 0, 0, thumbWidth, thumbHeight, matrix, true);
        rightThumb = Bitmap.createBitmap(rightThumb, 0, 0, thumbWidth, thumbHeight, matrix, true);
        // Sizes are read again after scaling, because the created bitmap's dimensions replace the
        // unscaled ones used above.
        thumbHeight = leftThumb.getHeight();
        thumbWidth = leftThumb.getWidth();
        // Resets the committed values to the full range.
        leftValue = minValue;
        rightValue = maxValue;
        if(showScale){
            // Adds to textAreaHeight rather than assigning it. With a scale shown, the area must
            // fit the taller of the value label or the tick plus its text.
            textAreaHeight = textAreaHeight + Math.max(valueTextSize,tickLength+tickTextSize);
        }else{
            textAreaHeight = textAreaHeight + valueTextSize;
        }
    }


    /**
     * 设置滑块的值
     * @param left, right 新的value值
     */
    public void setValues(float left, float right) {
        // Rebuilds the end points from the current lineLength, then maps each value to a pixel and
        // rounds up. Example: range 0 to 100, lineStartX 30, lineLength 400, left 25 gives lowX =
        // ceil(30 + 100) = 130.
        lineEndX=lineLength + paddingLeft + thumbWidth / 2;
        lineStartX=paddingLeft + thumbWidth / 2;
        leftValue=left;
        lowX= (int) Math.ceil(lineStartX+(lineLength*(left-minValue))/(maxValue-minValue));
        rightValue=right;
        highX= (int) Math.ceil(lineStartX+(lineLength*(right-minValue))/(maxValue-minValue));
        postInvalidate();
        // Notifies the listener on every call, even when the values are unchanged, including each
        // ACTION_UP.
        if (rangeListener != null) {
            rangeListener.onRangeChanged(leftValue, rightValue);
        }
    }

    /**
     * 计算坐标变化后的对应value值
     */
    public final void updateValues() {
        // Rounds to whole values. Example: with the geometry above, lowX 131 maps to 25.25 and is
        // stored as 25.
        leftValue = Math.round(pixelToValue(lowX));
        rightValue = Math.round(pixelToValue(highX));
        if (rangeListener != null) {
            rangeListener.onRangeChanged(leftValue, rightValue);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        /**
         * 滑块中心线离底部的距离等于滑块高的一半
          */
        lineY = getHeight() - paddingTop - thumbHeight / 2;
        /**
         * 滑块数值文字的Y位置
          */
        labelY = lineY - thumbHeight/2 - 10;

        if(showScale) {
            drawScale(canvas);
        }

        if (linePaint == null) {
            linePaint = new Paint();
        }
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(strokeWidth);
        linePaint.setColor(inColor);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        // The inner segment is drawn first and the outer segments after it. The thumbs are painted
        // last, so they cover the segment ends.
        canvas.drawLine(lowX, lineY, highX, lineY, linePaint);

        linePaint.setColor(rangeColor);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawLine(lineStartX, lineY, lowX, lineY, linePaint);          //滑块左侧线
        canvas.drawLine(highX, lineY, lineEndX, lineY, linePaint);

        if (thumbPaint == null) {
            thumbPaint = new Paint();
        }
        canvas.drawBitmap(leftThumb, lowX - thumbWidth/2, lineY - thumbHeight/2, thumbPaint);
        canvas.drawBitmap(rightThumb, highX - thumbWidth/2, lineY - thumbHeight/2, thumbPaint);
        if (textPaint == null) {
            textPaint = new Paint();
        }
        textPaint.setColor(valueTextColor);
        textPaint.setTextSize(valueTextSize);
        textPaint.setAntiAlias(true);
        // Labels start at the thumb's left edge, and "%.0f" drops the fraction. unitSuffix becomes
        // part of the format pattern.
        canvas.drawText(String.format("%.0f"+unitSuffix, leftValue), lowX - thumbWidth/2, labelY, textPaint);        //显示下标数字
        canvas.drawText(String.format("%.0f"+unitSuffix, rightValue), highX - thumbWidth/2, labelY, textPaint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // measureWidth runs first and also sets the line geometry that onDraw and the touch
        // handling depend on.
        int mMeasuredWidth  = measureWidth(widthMeasureSpec);
        int mMeasuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass result is ignored, and the method returns true in every branch, so the
        // view consumes whole gestures even when disabled.
        super.onTouchEvent(event);
        if(selectorEnabled == false)
        {
            return true;
        }
        // Stops ancestors such as scrolling containers from taking over a horizontal drag.
        this.getParent().requestDisallowInterceptTouchEvent(true);     //缩放组件时，Disables intercepting touch events for all ancestors of this view.
        float currentX = event.getX();
        float currentY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press counts when it lies within half a thumb of the line vertically and of a
                // thumb center horizontally. The lower thumb is tested first, so it wins where the
                // two overlap.
                boolean isLineScope = Math.abs(currentY - lineY) < thumbHeight / 2;       //“滑动条的中线“ 和 "手指落点垂线"距离小于滑块的一半
                boolean isLowerPressed = Math.abs(currentX - lowX) < thumbWidth / 2;
                boolean isUpperPressed = Math.abs(currentX - highX) < thumbWidth / 2;
                if (isLineScope && isLowerPressed) {
                    lowerMoving = true;
                } else if (isLineScope && isUpperPressed) {
                    upperMoving = true;
                } else if(currentX>=lineStartX&&currentX<=lowX - thumbWidth / 2&&isLineScope){
                    lowX = (int) currentX;
                    updateValues();
                    postInvalidate();
                }else if(currentX<=lineEndX&&currentX>=highX + thumbWidth / 2&&isLineScope){
                    highX = (int) currentX;
                    updateValues();
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (lowerMoving) {
                    Logger2.log("seekbar_trace", "isLowerMoving: " + lowerMoving);
                    // A drag is followed only while the finger stays left of highX and no more
                    // than half a thumb before the line start. lowX is then clamped to lineStartX.
                    if (currentX < highX && currentX >= lineStartX - thumbWidth / 2) {
                        Logger2.log("seekbar_trace", "bigRange: " + rightValue + "  Math.ceil(computRange(slideLowX)): " + Math.ceil(pixelToValue(lowX)));
                        lowX = (int) currentX;
                        if (lowX < lineStartX) {
                            lowX = lineStartX;
                        }
                        // A move is committed only if the new left value, rounded up, stays below
                        // rightValue. Otherwise setValues puts lowX back at the last committed
                        // value. Example: rightValue 50 and lowX mapping to 49.6 gives ceil 50,
                        // which is not below 50, so the move is reverted.
                        if (rightValue > Math.ceil(pixelToValue(lowX))) {  //滑块的左侧 不能等于或超过  滑块的右侧
                            updateValues();
                            postInvalidate();
                        } else {
                            setValues(leftValue, rightValue);
                        }
                    }
                } else if (upperMoving) {
                    Logger2.log("seekbar_trace", "isUpperMoving:  " + upperMoving);
                    if (currentX > lowX && currentX <= lineEndX + thumbWidth / 2) {
                        Logger2.log("seekbar_trace", "smallRange: " + leftValue + "  Math.floor(computRange(slideBigX)): " + Math.floor(pixelToValue(highX)));

                        highX = (int) currentX;
                        if (highX > lineEndX) {
                            highX = lineEndX;
                        }
                        // Mirrors the left-thumb rule with floor: the upper thumb moves only while
                        // its rounded-down value stays above leftValue.
                        if (leftValue < Math.floor(pixelToValue(highX))) {  //滑块的右侧 不能等于或低于  滑块的左侧
                            updateValues();
                            postInvalidate();
                        } else {
                            setValues(leftValue, rightValue);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                upperMoving = lowerMoving = false;
                // Snaps both thumbs to the pixel positions of their committed rounded values and
                // notifies the listener.
                setValues(leftValue, rightValue);
                break;
        }
        return true;
    }


    /**
     * Optional; when set it receives leftValue and rightValue after each commit.
     */
    public OnRangeListener rangeListener;

    public void setOnRangeListener(OnRangeListener listener){
        this.rangeListener = listener;
    }

    public interface OnRangeListener{
        void onRangeChanged(float min, float max);
    }
    public void setBigValue(int maxValue) {
        // Only stores the bound; thumb positions and values are not recomputed until setValues or
        // updateValues runs.
        this.maxValue = maxValue;
    }

    public void setSmallValue(int minValue) {
        this.minValue =minValue;
    }
    
    public void setInColor(int inColor) {
        this.inColor = inColor;
        postInvalidate();
    }
    
    /**
     * seekBar总长度发生变化,同步updateLineLength
     * @param width
     */
    public void setLineLength(int width){
        // Uses the same formula as measureWidth but leaves lineStartX and lineEndX alone;
        // setValues rebuilds them from this length.
        lineLength = width - paddingLeft - paddingRight - thumbWidth;
    }
    
    public void setSelectorEnabled(boolean selectorEnabled) {
        this.selectorEnabled = selectorEnabled;
    }
}
