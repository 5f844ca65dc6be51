/*
 * CoordinatorLayout behavior that places a child below a header view that subclasses pick from the
 * child's dependencies. onMeasureChild gives the child the available height, adjusted for the
 * header and, when the header fits system windows, for vertical insets. layoutChild positions it
 * under the header's bottom and shifts it up by getOffsetForView. maxOffset turns the subclass's
 * overlap ratio into that pixel shift, and a maxOffset of 0 disables it. overlap records the last
 * layout's gap between the child's top and the header's bottom.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

public abstract class VerticalOffsetBehavior extends ViewOffsetBehaviorBase {
    /**
     * Reused across layouts so that laying out allocates no rectangles.
     */
    public final Rect childRect = new Rect();
    public final Rect resultRect = new Rect();
    public int maxOffset;
    public int overlap = 0;

    public static int resolveGravity(int gravity) {
        // A gravity of 0 becomes 8388659, which is Gravity.TOP | Gravity.START (0x800033).
        return gravity == 0 ? 8388659 : gravity;
    }

    public VerticalOffsetBehavior() {
    }

    public VerticalOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract View findHeaderView(List<View> dependencies);

    public abstract float getOverlapRatio(View header);

    @Override
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        View headerView = findHeaderView(parent.r(child));
        if (headerView != null) {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
            Rect available = childRect;
            // The bottom is pushed down by the header's bottom, so the area keeps the parent's
            // height below the header. For example, a 1000 px parent with a header bottom of 200
            // and no padding or margins gives top 200 and bottom 1200.
            available.set(
                    parent.getPaddingLeft() + lp.leftMargin,
                    headerView.getBottom() + lp.topMargin,
                    parent.getWidth() - parent.getPaddingRight() - lp.rightMargin,
                    parent.getHeight() + headerView.getBottom()
                            - parent.getPaddingBottom()
                            - lp.bottomMargin);

            WindowInsetsCompat parentInsets = parent.getLastWindowInsets();
            if (parentInsets != null
                    && ViewCompat.z(parent)
                    && !ViewCompat.z(child)) {
                // Apply the parent's horizontal insets to the child's bounds.
                available.left += parentInsets.j();
                available.right -= parentInsets.k();
            }
            Rect out = resultRect;
            int gravity = resolveGravity(lp.c);
            GravityUtils.apply(
                    gravity, child.getMeasuredWidth(), child.getMeasuredHeight(), available, out, layoutDirection);

            final int overlap = getOffsetForView(headerView);
            // Top and bottom move by the same amount, so the child keeps its height.
            child.layout(out.left, out.top - overlap, out.right, out.bottom - overlap);
            // Measured before the shift, so this reflects only gravity placement. With top gravity
            // and no top margin, it is 0.
            this.overlap = out.top - headerView.getBottom();
        } else {
            // If we don't have a dependency, let super handle it
            super.layoutChild(parent, child, layoutDirection);
            // With no header there is no gap to record.
            overlap = 0;
        }
    }

    public final int getOffsetForView(View header) {
        if (maxOffset == 0) {
            return 0;
        }
        float overlapRatio = getOverlapRatio(header);
        int headerOffsetRange = maxOffset;
        // The int cast truncates. For example, a ratio of 0.333 with maxOffset 300 gives 99 before
        // clamping to the range 0 to maxOffset.
        return RangeUtils.clamp((int) (overlapRatio * headerOffsetRange), 0, maxOffset);
    }

    public final int getMaxOffset() {
        return maxOffset;
    }

    public final void setMaxOffset(int offset) {
        maxOffset = offset;
    }

    public final int getOverlap() {
        return overlap;
    }

    /**
     * Subclasses return true to let the child extend under the header; onMeasureChild then
     * translates the child up by the header's height.
     */
    public boolean shouldOverlapHeader() {
        return false;
    }

    /**
     * Subclasses can override this to change how much height the header adds in onMeasureChild.
     */
    public int getHeightOf(View view) {
        return view.getMeasuredHeight();
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        final int childLpHeight = child.getLayoutParams().height;
        // Only MATCH_PARENT and WRAP_CONTENT children are re-measured; for fixed heights, false
        // lets the parent measure as usual.
        if (childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT || childLpHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            View headerView = findHeaderView(parent.r(child));
            if (headerView != null) {
                int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
                // A spec size of 0 means no height was given, so the parent's current height is
                // used instead.
                if (availableHeight > 0) {
                    if (ViewCompat.z(headerView)) {
                        // The header fits system windows, so add the vertical insets.
                        final WindowInsetsCompat parentInsets = parent.getLastWindowInsets();
                        if (parentInsets != null) {
                            final int topInset = parentInsets.i();
                            final int bottomInset = parentInsets.l();
                            availableHeight += topInset + bottomInset;
                        }
                    }
                } else {
                    // If the measure spec doesn't specify a size, use the current height
                    availableHeight = parent.getHeight();
                }

                // getHeightOf(header) is added and the measured header height is subtracted unless
                // the child overlaps the header. For example, 1000 available with a 200 px header
                // gives 1000, or 1200 when overlapping.
                int heightExcludeHeader = availableHeight + getHeightOf(headerView);
                final int headerHeight = headerView.getMeasuredHeight();

                if (shouldOverlapHeader()) {
                    child.setTranslationY(-headerHeight);
                } else {
                    child.setTranslationY(0);
                    heightExcludeHeader -= headerHeight;
                }

                // MATCH_PARENT children get exactly this height; WRAP_CONTENT children get at most
                // this height.
                final int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        heightExcludeHeader,
                        childLpHeight == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
                // Returning true tells the parent the child is already measured.
                parent.onMeasureChild(child, parentWidthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
                return true;
            }
        }
        return false;
    }
}
