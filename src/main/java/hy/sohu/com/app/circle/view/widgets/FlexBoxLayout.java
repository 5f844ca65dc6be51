/*
 * Places children left to right and wraps them into rows. horizontalSpace and verticalSpace are
 * stored in dp and converted with dpToPx, while closeViewWidth is in pixels and is kept free only
 * at the end of the first row. onMeasure measures every child and walks the wrapping rule to sum
 * the row heights into this layout's height. onLayout repeats the walk to place each child. The
 * two passes compare against different widths: the width spec size in onMeasure and the laid-out
 * width in onLayout.
 */
package hy.sohu.com.app.circle.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.Logger2;

public class FlexBoxLayout extends ViewGroup {
    public int horizontalSpace;//列间距
    public int verticalSpace;//行间距
    /**
     * Becomes the measured width when the parent gives an UNSPECIFIED width spec.
     */
    public int screenWidth;//屏幕宽
    public float density;//屏幕密度
    /**
     * Pixels kept free at the end of the first row only.
     */
    public int closeViewWidth;

    public FlexBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5 px.
     */
    public final int dpToPx(float dp) {
        return (int) (dp * density + 0.5f);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        int childLeft = 0;
        int childTop = 0;

        childLeft += getPaddingLeft();
        childTop += getPaddingTop();
        int childCount = getChildCount();

        int lineMaxHeight = 0;
        int linesNum = 0;

        // Each child's position is derived from the previous child, so children are placed in
        // index order and the first one always starts at the top-left padding corner.
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (i > 0) {
                //记录一行的最大行高
                if (getChildAt(i - 1).getMeasuredHeight() > lineMaxHeight) {
                    lineMaxHeight = getChildAt(i - 1).getMeasuredHeight();
                }
                //childLeft 往右移动childView.getWidth() + horizontalSpace，childTop不变，即在第一行横向摆放View
                childLeft += getChildAt(i - 1).getMeasuredWidth() + dpToPx(horizontalSpace);
                //摆放view的left坐标 + view宽度 的结果 与 本视图剩余可用的宽度（去掉两侧的padding值）进行比较
                //从1开始累加 一旦超过给外面预留位置就换行
                if (linesNum == 0) {
                    // Example: width 300, no padding, closeViewWidth 40, horizontalSpace 8 dp at
                    // density 2, children 100 px wide: the third child's left is 232, and 232 +
                    // 100 + 8 = 340 ≥ 260, so it starts the second row.
                    if (childLeft + childView.getMeasuredWidth() + horizontalSpace >= getWidth() - getPaddingRight() - getPaddingLeft() - closeViewWidth) {
                        //父视图宽度 - 两侧边距 - 小差号View占用宽度 = 屏幕剩余可用宽度，超出就换行
                        childTop += lineMaxHeight + dpToPx(verticalSpace);
                        childLeft = getPaddingLeft();
                        linesNum++;
                        lineMaxHeight = 0;
                    }
                } else {
                    // Later rows use the full inner width: in the same example the fifth child at
                    // 232 gives 332 ≥ 300 and wraps again.
                    if (childLeft + childView.getMeasuredWidth() >= getWidth() - getPaddingRight() - getPaddingLeft()) {
                        childTop += lineMaxHeight + dpToPx(verticalSpace);
                        childLeft = getPaddingLeft();
                        lineMaxHeight = 0;
                    }
                }
            }
            //刷新位置参数，并吧当前的childView摆放上去
            int left = childLeft;

            int top = childTop;

            int right = childLeft + childView.getMeasuredWidth();


            int bottom = childTop + childView.getMeasuredHeight();
            // Children keep their measured size; a child wider than a row is neither shrunk nor
            // clipped here.
            childView.layout(left, top, right, bottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size set by super.onMeasure is overwritten by setMeasuredDimension below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //获取测量模式
        int widthSize = getChildCount();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpaceSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpaceSize = MeasureSpec.getSize(heightMeasureSpec);
        int childCount = getChildCount();

        //记录本layout摆放位置
        int childLeft = 0;
        childLeft += getPaddingLeft();

        //行高
        int lineHeight = 0;
        //用于记录一个layout的高度 = 所有行高累加
        int allHeight = 0;
        int linesNum = 0;
        // Follows the same wrapping order as onLayout, so the summed height matches the rows that
        // get placed.
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            //测量
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            //其他行的位置参数不一样
            if (i > 0) {
                //childLeft 往右移动childView.getWidth() + horizontalSpace，childTop不变，即在第一行横向摆放View
                childLeft += getChildAt(i - 1).getMeasuredWidth() + dpToPx(horizontalSpace);
                //摆放view的left坐标 + view宽度 的结果 与 本视图剩余可用的宽度（去掉两侧的padding值）进行比较
                //从1开始累加 一旦超过给外面预留位置就换行
                if (linesNum == 0) {
                    if (childLeft + childView.getMeasuredWidth() + horizontalSpace >= widthSpaceSize - getPaddingRight() - getPaddingLeft() - closeViewWidth) {
                        allHeight += lineHeight + dpToPx(verticalSpace);

                        childLeft = getPaddingLeft();
                        // The current child's height is counted for the new row after this check.
                        lineHeight =  0;
                        linesNum ++;
                        Logger2.debug("xm--","index=>" + i+"allHeight=>"+allHeight);
                    }
                }else{
                    if(childLeft + childView.getMeasuredWidth() >= widthSpaceSize - getPaddingRight() - getPaddingLeft()){
                        allHeight += lineHeight + dpToPx(verticalSpace);
                        childLeft = getPaddingLeft();
                        lineHeight =  0;
                        Logger2.debug("xm--","index=>" + i+"allHeight=>"+allHeight);
                    }
                }
            }
            //记录本行子View的最大高度（padding + measuredHeight）
            if(childView.getMeasuredHeight() + childView.getPaddingTop() + childView.getPaddingBottom() > lineHeight){
                lineHeight = childView.getMeasuredHeight() + childView.getPaddingTop()+childView.getPaddingBottom();
            }
        }
        // The last row is added after the loop, because inside the loop a row's height is added
        // only when a wrap happens.
        allHeight += lineHeight;
        Logger2.debug("xm--",""+allHeight);


        // Only UNSPECIFIED width gets the full screen width; EXACTLY and AT_MOST use the spec size. Height is the
        // content height plus vertical padding unless EXACTLY.
        int realWidth = (widthMode != MeasureSpec.UNSPECIFIED) ? widthSpaceSize : screenWidth;
        int realHeight = (heightMode == MeasureSpec.EXACTLY) ? heightSpaceSize : allHeight + getPaddingBottom() + getPaddingTop();
        setMeasuredDimension(realWidth, realHeight);
    }

    /**
     * 设置标签间的水平距离
     *
     * @param horizontalSpace dp
     */
    public void setHorizontalSpace(int horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }

    /**
     * 设置标签间的垂直距离
     *
     * @param verticalSpace dp
     */
    public void setVerticalSpace(int verticalSpace) {
        this.verticalSpace = verticalSpace;
    }

    /**
     * 设置关闭按钮的宽度，为关闭按钮的宽度+padding
     *
     * @param width px
     */
    public void setCloseViewWidth(int width) {
        closeViewWidth = width;
    }
}
