/*
 * Arranges up to five image children on a ring around the view's center. The five children are
 * created once in init. setShowItem picks how many are shown, and onSizeChanged derives the child
 * size, the ring radius and the shared center points, and hides the unused children. onLayout then
 * places each visible child as a square around its point and passes it the offset to the previous
 * child's center. Because a new count changes both size and positions while the view keeps its own
 * size, setShowItem runs both steps itself.
 */
package com.sohu.kan.controllers.newchat.widget.avatar;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sohu.kan.common.utils.view.ScreenUtils;

/**
 * 头像布局控件
 *
 * 自定义ViewGroup 子控件按圆形排列 并设置各自的裁剪点
 */
public class AvatarLayout extends ViewGroup {

    /**
     * The shorter constructors delegate here. Field initializers such as radiusOffsets run after
     * super returns and before init, so getContext() is already usable in them.
     */
    public AvatarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AvatarLayout(Context context) {
        this(context, null);
    }

    public AvatarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    //最多几个子控件
    private AvatarItemImageView[] itemViews;
    //计算出来的位置中心点 最多五个位置点
    private Point[] points;
    //圆形半径
    private int radius;

    //圆形半径 偏移
    private int[] radiusOffsets = new int[]{
            ScreenUtils.dp2Px(getContext(), 0.f),   //0
            ScreenUtils.dp2Px(getContext(), -5.f),  //1
            ScreenUtils.dp2Px(getContext(), 0.f),   //2
            ScreenUtils.dp2Px(getContext(), 1.f),   //3
            ScreenUtils.dp2Px(getContext(), 2.f)    //4
    };

    int padding = ScreenUtils.dp2Px(getContext(), 1.f);

    /**
     * 对外提供读取子控件 用于自己设置属性
     */
    public ImageView getItemImageView(int index) {
        // Valid indices are 0 to 4, one for each child made in init. A child that is hidden by the
        // current count is still returned.
        if (index >= itemViews.length) {
            throw new IllegalArgumentException("获取子控件超过限制 index="+index+"  max="+itemViews.length);
        }
        else if (index < 0) {
            throw new IllegalArgumentException("获取子控件超过限制 index="+index+"  min=0");
        }
        return itemViews[index];
    }

    /**
     * 设置显示几个子项
     * @param showItem  最多显示几个项目
     */
    public void setShowItem(int showItem) {
        // Rejecting counts outside 1..5 keeps radiusOffsets[showItem-1] in range and ensures the
        // switches in onSizeChanged and getItemSize always hit a case.
        if (showItem > itemViews.length || showItem < 1) {
            throw new IllegalArgumentException("不支持的显示个数 showItem="+showItem+"  max="+itemViews.length+"  min=1");
        }
        if (showItem != this.showItem) {
            this.showItem = showItem;
            // Size and positions depend on showItem, so they are recomputed with the current size.
            // onLayout is then forced with changed=true so its early return does not skip the new
            // positions.
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            onLayout(true, getLeft(), getTop(), getRight(), getBottom());
        }
        this.showItem = showItem;
        postInvalidate();
    }

    //显示多少个子控件 最多5个！
    private int showItem = 5;
    public int getShowItem(){
        return showItem;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int smallW = Math.min(w, h);
        //计算悬浮小球尺寸
        int itemSize = getItemSize(smallW);
        // For example, with three items a child is 24dp, so radius is 12dp. With five items it is
        // 20dp, so radius is 10dp and the ring radius (outter) is 10dp + 2dp = 12dp.
        radius = itemSize / 2;

        //加了偏移后的大圆半径
        int outter = this.radius + radiusOffsets[(showItem-1)];

        //--------
        //开始计算子控件所在的位置
        //--------
        //总共多少个 360/X
        int preAngle = 360 / showItem;
        // The center is relative to this view, because the points are later given to child.layout,
        // which uses the parent's coordinates.
        int px = w / 2;
        int py = h / 2;

        // For every count above one, the points go clockwise around the center. Each child's
        // predecessor in onLayout is therefore its neighbour on the ring.
        switch (showItem) {
            case 1: {
                points[0].x = px;
                points[0].y = py;
            } break;

            case 2: {
                // With two items, outter is 12dp - 5dp = 7dp. The centers are 14dp apart, so the
                // two 24dp circles overlap by 10dp.
                points[0].x = px - outter;
                points[0].y = py;

                points[1].x = px + outter;
                points[1].y = py;
            } break;

            case 3: {
                //第一个 总是在正上方
                points[0].x = px;
                points[0].y = py - outter;

                //第二个
                points[1].x = (int) Math.round(px + outter * Math.sin(Math.toRadians(180-preAngle)));
                points[1].y = (int) Math.round(py + outter * Math.cos(Math.toRadians(180-preAngle)));

                //这个点是左下角 夹角2个preAngle
                points[2].x = (int) Math.round(px - outter * Math.sin(Math.toRadians(preAngle*2 - 180)));
                points[2].y = (int) Math.round(py + outter * Math.cos(Math.toRadians(preAngle*2 - 180)));
            } break;

            case 4:
            {
                //第一个点
                points[0].x = (int) Math.round(px - outter * Math.sin(Math.toRadians((float)preAngle/2)));
                points[0].y = (int) Math.round(py - outter * Math.cos(Math.toRadians((float)preAngle/2)));
                //第二个点
                points[1].x = (int) Math.round(px + outter * Math.sin(Math.toRadians((float)preAngle/2)));
                points[1].y = (int) Math.round(py - outter * Math.cos(Math.toRadians((float)preAngle/2)));
                //第三个点
                points[2].x = (int) Math.round(px + outter * Math.sin(Math.toRadians((float)preAngle/2)));
                points[2].y = (int) Math.round(py + outter * Math.cos(Math.toRadians((float)preAngle/2)));
                //第四个点
                points[3].x = (int) Math.round(px - outter * Math.sin(Math.toRadians((float)preAngle/2)));
                points[3].y = (int) Math.round(py + outter * Math.cos(Math.toRadians((float)preAngle/2)));
            } break;

            case 5: {
                //第一个 总是在正上方
                points[0].x = px;
                points[0].y = py - outter;

                //第二个
                points[1].x = (int) Math.round(px + outter * Math.sin(Math.toRadians(preAngle)));
                points[1].y = (int) Math.round(py - outter * Math.cos(Math.toRadians(preAngle)));

                //这个点是右下角 夹角2个preAngle
                points[2].x = (int) Math.round(px + outter * Math.sin(Math.toRadians(180 - preAngle*2)));
                points[2].y = (int) Math.round(py + outter * Math.cos(Math.toRadians(180 - preAngle*2)));

                //这是左下角 夹角3个preAngle
                points[3].x = (int) Math.round(px - outter * Math.sin(Math.toRadians(preAngle*3 - 180)));
                points[3].y = (int) Math.round(py + outter * Math.cos(Math.toRadians(preAngle*3 - 180)));

                //左上角
                points[4].x = (int) Math.round(px - outter * Math.sin(Math.toRadians(preAngle)));
                points[4].y = (int) Math.round(py - outter * Math.cos(Math.toRadians(preAngle)));
            } break;

            default:break;
        }


        //设置显示和隐藏
        int n = itemViews.length;
        for (int i=0; i<n; i++) {
            AvatarItemImageView item = itemViews[i];
            // Visibility is only updated here, so a new count takes effect when this method runs.
            item.setVisibility(i < showItem ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // setShowItem passes true on purpose, so that it gets past this check even when the bounds
        // are unchanged.
        if (!changed) {
            return;
        }
        //布局 并且设置裁剪位置
        int n = itemViews.length;
        for (int i=0; i<n; i++) {
            AvatarItemImageView item = itemViews[i];
            if (item.getVisibility() == GONE) {
                continue;
            }

            //计算前一点
            int prePosition = 0;
            // Child 0 wraps to the last shown child. Each child then gets, as its clip point, the
            // vector from its own center to that previous center, and a square of side 2·radius
            // laid out around its point.
            if ((i - 1) < 0) {
                prePosition = showItem - 1;
            } else {
                prePosition = i-1;
            }

            //设置裁剪点 计算 更前的一个点坐标
            item.setClipPoint(points[prePosition].x - points[i].x, points[prePosition].y - points[i].y);

            //布局
            item.layout(points[i].x - radius, points[i].y - radius, points[i].x + radius, points[i].y + radius);
        }

        //两个及以下时 第一个子控件的裁剪点放到控件范围外
        if (showItem <= 2) {
            // With one item, the wrapped vector would be (0,0). With two, it would point straight
            // at the other child. In both cases child 0 gets a point at (2r, 2r) instead, which
            // lies outside its bounds.
            itemViews[0].setClipPoint(radius*2, radius*2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = 0, h = 0;
        int myWidth = -1;
        int myHeight = -1;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode != MeasureSpec.UNSPECIFIED) {
            myWidth = widthSize;
        }
        if (heightMode != MeasureSpec.UNSPECIFIED) {
            myHeight = heightSize;
        }

        // Only EXACTLY sizes are taken. Under AT_MOST or UNSPECIFIED, the matching measured
        // dimension stays 0.
        if (widthMode == MeasureSpec.EXACTLY) {
            w = myWidth;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            h = myHeight;
        }

        //子控件是正方形
        int smallW = Math.min(widthSize, heightSize);

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            //设置子控件尺寸
            LayoutParams params = child.getLayoutParams();
            // Every child, hidden or not, gets square layout params of the size for the current
            // count. This means it already has a fitting size when it is shown later.
            params.width = getItemSize(smallW);
            params.height = getItemSize(smallW);
            //测量子控件
            if (child.getVisibility() != GONE) {
                // GONE children are skipped, because onLayout does not place them either.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }

        }
        //测量
        setMeasuredDimension(w, h);
    }

    private void init() {
        //子控件的中心点 最多五个
        points = new Point[5];
        // There are five points, one per child, reused on every resize rather than reallocated.
        points[0] = new Point();
        points[1] = new Point();
        points[2] = new Point();
        points[3] = new Point();
        points[4] = new Point();

        //倒序创建 使第一个子控件最后添加
        itemViews = new AvatarItemImageView[5];
        // Children are added from index 4 down to 0, so child 0 is added last. Under the default
        // drawing order it is drawn on top of the others.
        itemViews[4] = createItemView();
        itemViews[3] = createItemView();
        itemViews[2] = createItemView();
        itemViews[1] = createItemView();
        itemViews[0] = createItemView();
    }

    private AvatarItemImageView createItemView() {
        AvatarItemImageView item = new AvatarItemImageView(getContext());
        item.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each child is attached at creation, so getChildCount in onMeasure sees all five.
        this.addView(item);
        return item;
    }

    private int getItemSize(int smallW) {
        int size = 0;

        // The size depends only on the shown count: 46dp for one, 24dp for two to four, and 20dp
        // for five. setShowItem keeps the count in 1..5, so the 0 default is never returned.
        switch (showItem) {
            case 1: {
                size = ScreenUtils.dp2Px(getContext(), 46.f);
            } break;

            //基础尺寸
            case 2:
            case 3:
            case 4: {
                size = ScreenUtils.dp2Px(getContext(), 24.f);
            } break;

            case 5: {
                size = ScreenUtils.dp2Px(getContext(), 20.f);
            } break;
        }

        return size;
    }
}
