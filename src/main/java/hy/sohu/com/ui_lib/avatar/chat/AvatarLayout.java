/*
 * Draws up to five circular avatar images in one area and arranges them by count: one in the
 * center, two side by side, three in a triangle, four in a square, or five in a ring that starts
 * at the top. The constructor creates all five image views once. onSizeChanged takes the smaller
 * side and the current showItem and derives a shared radius and the item centers from them; it
 * also hides the items past that count. onMeasure sizes every child with the same formula, and
 * onLayout places each visible child on its center and passes it the offset to the previous item
 * through updateClipPaths. setShowItem runs the center and layout steps directly when the count
 * changes.
 */
package hy.sohu.com.ui_lib.avatar.chat;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import unnamed.ArgumentChecks2;
import unnamed.ArgumentErrorThrower;
import unnamed.Checks;
import unnamed.ClipCircleImageView;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * Description :聊天头像控件
 */
public class AvatarLayout extends ViewGroup {

    // 单个子元素半径
    public int itemRadius;
    // 子视图中心
    public Point[] itemCenters;
    /**
     * Holds five entries once the constructor has run; index 0 is added to the group last, so it
     * draws above the others.
     */
    public ClipCircleImageView[] childViews;
    // 子视图间距，按显示个数取值
    public int[] itemSpacings = new int[]{
            DensityUtils.dp2px(getContext(), 0),
            DensityUtils.dp2px(getContext(), -5),
            DensityUtils.dp2px(getContext(), 0),
            DensityUtils.dp2px(getContext(), 1),
            DensityUtils.dp2px(getContext(), 2)
    };
    // 整体容器内距
    public int edgeInset = DensityUtils.dp2px(getContext(), 1);
    // 当前显示子项个数
    public int showItem = 5;


    /**
     * The new view is appended to this group, so the order of calls sets the drawing order; the
     * caller stores the returned view.
     */
    public final ClipCircleImageView createChildView() {
        ClipCircleImageView childView = new ClipCircleImageView(getContext());
        childView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(childView);
        return childView;
    }

    /**
     * Valid indexes are 0 to childViews.length - 1; any other index is passed with its bound to an
     * argument-error helper, and null is returned only if that helper returns.
     */
    public ImageView getChildView(int index) {
        if (index < childViews.length) {
            if (index >= 0) {
                return childViews[index];
            } else {
                Checks.throwIllegalArgument("获取子控件超过限制 index=", index, "  min=0");
            }
        } else {
            ArgumentChecks2.throwIllegalArgument("获取子控件超过限制 index=", index, "  max=", childViews.length);
        }
        return null;
    }

    /**
     * Returns the diameter in pixels of one avatar for a box whose shorter side is size, picking
     * the formula for showItem and reading itemSpacings[showItem - 1]. With 1 dp equal to 1 px and
     * size 100: one item gives 99, two give round((100 - 5) / 2 - 1) = 47, three give 49, four
     * give round((100 - 0.707) / 1.707 - 2) = 56, five give round(-2 + 50 - 1) = 47.
     */
    public final int computeChildSize(int size) {
        switch (showItem) {
            case 1:
                return Math.round(size - edgeInset);
            case 2:
                return Math.round((size + itemSpacings[showItem - 1]) / 2f - edgeInset);
            case 3:
                return Math.round(size / 2f - edgeInset);
            case 4:
                // 360 / showItem is integer division, here 90, halved to 45 degrees; this case
                // subtracts edgeInset twice rather than once.
                return (int) Math.round((size - itemSpacings[showItem - 1] * Math.sin(Math.toRadians((360 / showItem) / 2))) / (1 + Math.sin(Math.toRadians(360 / showItem / 2))) - edgeInset * 2);
            case 5:
                return Math.round(-itemSpacings[showItem - 1] + size / 2f - edgeInset);
            default:
                // Reached only when showItem lies outside 1 to 5; size / showItem is integer
                // division before the float multiply.
                return Math.round(0 + size / showItem * 0.2f + 1.4f);
        }
    }

    /**
     * Index 4 is created first and index 0 last, so getChildAt(0) is childViews[4] and
     * childViews[0] sits on top; the center points stay at (0, 0) until onSizeChanged fills them.
     */
    public final void initChildren() {
        this.itemCenters = new Point[]{new Point(), new Point(), new Point(), new Point(), new Point()};
        childViews = new ClipCircleImageView[5];
        childViews[4] = createChildView();
        childViews[3] = createChildView();
        childViews[2] = createChildView();
        childViews[1] = createChildView();
        childViews[0] = createChildView();
    }

    public int getShowItem() {
        return showItem;
    }

    /**
     * Delegates with defStyleAttr 0; there is no one-argument constructor, so the view is always
     * built with an attribute set, as from an XML layout.
     */
    public AvatarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChildren();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // itemRadius is half the computed diameter, truncated as an integer; for size 100 and five
        // items it is 47 / 2 = 23.
        itemRadius = computeChildSize(Math.min(w, h)) / 2;
        // spacing is the distance from the box center to each item center: the radius plus the gap
        // for this count, which is negative for two items so they overlap.
        int spacing = itemRadius + itemSpacings[showItem - 1];
        // Integer degrees between neighbouring items: 360, 180, 120, 90 or 72.
        int angle = 360 / showItem;
        int centerX = w / 2;
        int centerY = h / 2;

        switch (showItem) {
            case 1: {
                itemCenters[0].x = centerX;
                itemCenters[0].y = centerY;
            }
            break;
            case 2: {
                itemCenters[0].x = centerX - spacing;
                itemCenters[0].y = centerY;
                itemCenters[1].x = centerX + spacing;
                itemCenters[1].y = centerY;
            }
            break;
            // With angle 120 the sine and cosine terms are 0.866 and 0.5, giving the top,
            // lower-right and lower-left points of an equal-sided triangle.
            case 3: {
                itemCenters[0].x = centerX;
                itemCenters[0].y = centerY - spacing;
                itemCenters[1].x = (int) Math.round(centerX + spacing * Math.sin(Math.toRadians(180 - angle)));
                itemCenters[1].y = (int) Math.round(centerY + spacing * Math.cos(Math.toRadians(180 - angle)));
                itemCenters[2].x = (int) Math.round(centerX - spacing * Math.sin(Math.toRadians(angle * 2 - 180)));
                itemCenters[2].y = (int) Math.round(centerY + spacing * Math.cos(Math.toRadians(angle * 2 - 180)));
            }
            break;
            // angle / 2 is 45 degrees, so the four centers sit at upper-left, upper-right,
            // lower-right and lower-left, in clockwise order.
            case 4: {
                itemCenters[0].x = (int) Math.round(centerX - spacing * Math.sin(Math.toRadians(angle / 2)));
                itemCenters[0].y = (int) Math.round(centerY - spacing * Math.cos(Math.toRadians(angle / 2)));
                itemCenters[1].x = (int) Math.round(centerX + spacing * Math.sin(Math.toRadians(angle / 2)));
                itemCenters[1].y = (int) Math.round(centerY - spacing * Math.cos(Math.toRadians(angle / 2)));
                itemCenters[2].x = (int) Math.round(centerX + spacing * Math.sin(Math.toRadians(angle / 2)));
                itemCenters[2].y = (int) Math.round(centerY + spacing * Math.cos(Math.toRadians(angle / 2)));
                itemCenters[3].x = (int) Math.round(centerX - spacing * Math.sin(Math.toRadians(angle / 2)));
                itemCenters[3].y = (int) Math.round(centerY + spacing * Math.cos(Math.toRadians(angle / 2)));
            }
            break;
            // Centers go clockwise from the top at 0, 72, 144, 216 and 288 degrees; for size 100
            // with spacing 25, item 1 lands at (round(50 + 25 × 0.951), round(50 - 25 × 0.309)) =
            // (74, 42).
            case 5: {
                itemCenters[0].x = centerX;
                itemCenters[0].y = centerY - spacing;
                itemCenters[1].x = (int) Math.round(centerX + spacing * Math.sin(Math.toRadians(angle)));
                itemCenters[1].y = (int) Math.round(centerY - spacing * Math.cos(Math.toRadians(angle)));
                itemCenters[2].x = (int) Math.round(centerX + spacing * Math.sin(Math.toRadians(180 - angle * 2)));
                itemCenters[2].y = (int) Math.round(centerY + spacing * Math.cos(Math.toRadians(180 - angle * 2)));
                itemCenters[3].x = (int) Math.round(centerX - spacing * Math.sin(Math.toRadians(angle * 3 - 180)));
                itemCenters[3].y = (int) Math.round(centerY + spacing * Math.cos(Math.toRadians(angle * 3 - 180)));
                itemCenters[4].x = (int) Math.round(centerX - spacing * Math.sin(Math.toRadians(angle)));
                itemCenters[4].y = (int) Math.round(centerY - spacing * Math.cos(Math.toRadians(angle)));
            }
            break;
        }

        // Entries before showItem become VISIBLE and the rest GONE, so onMeasure and onLayout skip
        // the hidden ones.
        int count = childViews.length;
        for (int i = 0; i < count; i++) {
            int vis = i < showItem ? VISIBLE : GONE;
            childViews[i].setVisibility(vis);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        final int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        final int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The -1 for UNSPECIFIED is overwritten by the next two lines, which keep the spec size
        // only for EXACTLY and measure every other mode as 0.
        int width = modeWidth == MeasureSpec.UNSPECIFIED ? -1 : sizeWidth;
        int height = modeHeight == MeasureSpec.UNSPECIFIED ? -1 : sizeHeight;
        width = modeWidth == MeasureSpec.EXACTLY ? width : 0;
        height = modeHeight == MeasureSpec.EXACTLY ? height : 0;

        // The child diameter comes from the smaller spec size whatever the modes are.
        final int size = Math.min(sizeWidth, sizeHeight);
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View childView = getChildAt(i);

            // Every child's layout params get the same diameter, hidden ones included, but only
            // children that are not GONE are measured against the parent specs.
            childView.getLayoutParams().width = computeChildSize(size);
            childView.getLayoutParams().height = computeChildSize(size);

            if (childView.getVisibility() != GONE) {
                measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            }

        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centers are reapplied only when the bounds changed; setShowItem calls this directly after
        // a count change.
        if (!changed) {
            return;
        }
        int count = childViews.length;
        for (int i = 0; i < count; i++) {
            ClipCircleImageView item = childViews[i];
            if (item.getVisibility() == GONE) {
                continue;
            }

            // 前一个子项的中心，第一个子项取最后一个显示的子项
            int previous = i - 1;
            // Item 0 wraps to the last shown item, so with five items it takes its offset from
            // item 4; with one item it refers to itself and gets (0, 0).
            if (previous < 0) {
                previous = showItem - 1;
            }
            // The offset is the previous center minus this center, in pixels relative to this
            // item, and it is passed to updateClipPaths before the view is positioned.
            int left = itemCenters[previous].x - itemCenters[i].x;
            int top = itemCenters[previous].y - itemCenters[i].y;
            item.updateClipPaths(left, top);
            // Each view gets a square of side 2 × itemRadius centered on its point; the measured
            // sizes are not used for placement.
            item.layout(itemCenters[i].x - itemRadius, itemCenters[i].y - itemRadius, itemCenters[i].x + itemRadius,
                    itemCenters[i].y + itemRadius);
        }

        // With one or two items, childViews[0] gets (2r, 2r) in place of the neighbour offset from
        // the loop.
        if (showItem <= 2) {
            childViews[0].updateClipPaths(itemRadius * 2, itemRadius * 2);
        }
    }

    /**
     * 最多展示头像个数，范围[1,5]之间
     *
     * @param showItem 头像个数
     */
    public void setShowItem(int showItem) {
        // Counts outside 1 to 5 go to the argument-error helper, and the method returns without
        // changing state.
        if (showItem > 5 || showItem < 1) {
            ArgumentErrorThrower.throwIllegalArgument("不支持的显示个数 showItem=", showItem, "  max=", childViews.length, "  min=1");
            return;
        }
        // A new count recomputes the centers at the current size and forces onLayout with changed
        // set to true. The bounds have not changed, so onLayout would otherwise return early.
        if (showItem != this.showItem) {
            this.showItem = showItem;
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            onLayout(true, getLeft(), getTop(), getRight(), getBottom());
        }
        this.showItem = showItem;
        // postInvalidate schedules a redraw and may be called from a thread other than the UI
        // thread.
        postInvalidate();
    }
}
