/*
 * Stops handling a touch gesture that moves across the parent RecyclerView's scroll axis. On
 * measure, the view walks up the view tree to find an enclosing RecyclerView. If that RecyclerView
 * uses a LinearLayoutManager, the view caches an orientation value from it. onTouchEvent compares
 * each move with the down point; once the move exceeds the touch slop across that orientation, it
 * sets noDeal. After that it returns false without calling FrameLayout's handling for the rest of
 * the gesture. The next ACTION_DOWN passes through onInterceptTouchEvent, which clears noDeal
 * again.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 嵌套在RecyclerView中的条目布局，手势方向与父RecyclerView滑动方向垂直时不再处理触摸事件
 */
public final class RecyclerItemFrameLayout extends FrameLayout {

    public final String tag = "HyRvItemFrameLayout";
    /**
     * Cached by the first onMeasure that finds a RecyclerView. While it is null, every measure
     * pass searches again.
     */
    public RecyclerView parentRecyclerView;

    //父 RV 滑动方向
    public int orientation = -1;
    public float downX;
    public float downY;

    /**
     * Once true, onTouchEvent returns false and skips FrameLayout's own handling. onTouchEvent
     * never clears it; only onInterceptTouchEvent does, on ACTION_DOWN.
     */
    public boolean noDeal;
    public int touchSlop;

    public RecyclerItemFrameLayout(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The slop is density-scaled, so the same finger travel gives the same decision on any
        // screen.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    // 参数默认值：mask 的第2位为1时不设置 params
    public static void addChildViewWithDefaults(RecyclerItemFrameLayout layout, View view, ViewGroup.LayoutParams params, int mask, Object marker) {
        // When bit 2 of mask is set, params are dropped, and the layout keeps whatever layout
        // params it already has.
        layout.addChildView(view, (mask & 2) != 0 ? null : params);
    }

    /**
     * 从传入的布局开始逐级向上寻找RecyclerView，到达根布局时停止
     * @return Recyclerview 或者 null
     */
    public final RecyclerView findParentRecyclerView(ViewGroup childView) {
        // Checks the starting view first, then each parent. A view whose parent is the content
        // root is still checked, but the content root itself never is.
        try {
            // A context that is not a FragmentActivity throws ClassCastException here; the catch
            // turns that into a null result.
            ViewGroup rootView = ((FragmentActivity) getContext()).findViewById(android.R.id.content);
            ViewGroup view = childView;
            while (view != null) {
                if (view instanceof RecyclerView) {
                    return (RecyclerView) view;
                }
                if (view.getParent() == rootView) { // 找到根布局
                    return null;
                }
                ViewParent parentView = view.getParent();
                // A parent that is not a ViewGroup throws ClassCastException; the catch returns
                // null.
                view = (ViewGroup) parentView;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void addChildView(View view, ViewGroup.LayoutParams params) {
        if (params != null) {
            // The params are applied to this frame layout itself, not to the child. The child is
            // added with addView's defaults.
            setLayoutParams(params);
        }
        this.addView(view);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    public final boolean getNoDeal() {
        return this.noDeal;
    }

    public final void setNoDeal(boolean noDeal) {
        this.noDeal = noDeal;
    }

    public final int getOrientation() {
        return this.orientation;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public final RecyclerView getParentRecyclerView() {
        return this.parentRecyclerView;
    }

    public final void setParentRecyclerView(RecyclerView parentRecyclerView) {
        this.parentRecyclerView = parentRecyclerView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            Integer action = event != null ? event.getActionMasked() : null;
            // Action 0 is ACTION_DOWN. Each new gesture records a fresh down point and re-enables
            // handling here.
            if (action != null && action == 0) {
                downX = event != null ? event.getX() : 0.0F;
                downY = event != null ? event.getY() : 0.0F;
                noDeal = false;
            }

            return super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // If a RecyclerView is found but its layout manager is not a LinearLayoutManager,
        // orientation stays -1 and no search runs again. With -1, neither direction branch in
        // onTouchEvent ever sets noDeal.
        if (parentRecyclerView == null) {
            parentRecyclerView = findParentRecyclerView(this);
            if ((parentRecyclerView != null ? parentRecyclerView.getLayoutManager() : null) instanceof LinearLayoutManager) {
                RecyclerView.LayoutManager layoutManager = (
                        parentRecyclerView != null ?
                                parentRecyclerView.getLayoutManager() :
                                null);
                orientation = ((LinearLayoutManager) layoutManager).h();
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            Integer action = event != null ? event.getActionMasked() : null;
            // A down event reaching onTouchEvent updates the down point but leaves noDeal as it
            // is. Action 2 below is ACTION_MOVE.
            if (action != null && action == 0) {
                downX = event != null ? event.getX() : 0.0F;
                downY = event != null ? event.getY() : 0.0F;
            } else if (action != null && action == 2) {
                float moveX = event.getX();
                float moveY = event.getY();
                float deltaX = downX - moveX;
                float deltaY = downY - moveY;

                // Orientation 0 is RecyclerView.HORIZONTAL. A move that is mostly vertical and
                // past the slop marks the gesture as not handled. With slop 24, a move from y 100
                // to 60 with x changing by 5 gives deltaY 40 > 24, so noDeal becomes true.
                if (orientation == 0 && Math.abs(deltaX) < Math.abs(deltaY) && Math.abs(deltaY) > touchSlop) {
                    Logger2.log(tag, "onTouchEvent: 水平方向----- ");
                    noDeal = true;
                } else if (orientation == 1 && Math.abs(deltaX) > Math.abs(deltaY) && Math.abs(deltaX) > touchSlop) {
                    Logger2.log(tag, "onTouchEvent: 竖直方向===== ");
                    noDeal = true;
                }
            } else if (action != null && action == 3 || action != null && action == 1) {
                downY = 0.0F;
                downX = 0.0F;
            }

            // Short-circuit: once noDeal is set, super.onTouchEvent is not called at all.
            boolean result = !noDeal && super.onTouchEvent(event);
            Logger2.log(tag, "onTouchEvent: " + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
