/*
 * Frame layout for items inside a RecyclerView. It tracks where each gesture starts and stops
 * consuming touches once a move goes mostly across the list's scroll direction. On measure it
 * walks up the view tree to find the enclosing RecyclerView and copies its LinearLayoutManager
 * orientation. onInterceptTouchEvent resets per-gesture state on each down, and onTouchEvent
 * compares each move against touchSlop to set noDeal. With no RecyclerView found, or a non-linear
 * layout manager, orientation stays -1 and no move sets noDeal.
 */
package hy.sohu.com.ui_lib.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger2;

/**
 * 处理横向 recycleView 子view嵌套fragment，或者嵌入layout中的，的touch时间的处理
 *
 */
public final class HyRvItemFrameLayout extends FrameLayout {
    @NotNull
    public final String tag = "HyRvItemFrameLayout";
    public float downX;
    public float downY;
    public int touchSlop;
    @Nullable
    public RecyclerView parentRecyclerView;
    /**
     * Holds RecyclerView.HORIZONTAL or VERTICAL, or -1 until a linear parent is found.
     */
    public int orientation = -1;//0:HORIZONTAL;1:VERTICAL
    /**
     * Once true, onTouchEvent returns false for the rest of the gesture; only a down seen by
     * onInterceptTouchEvent clears it.
     */
    public boolean noDeal;//true -- 不处理也不给子view ； false：给子view

    public HyRvItemFrameLayout(@NotNull Context context) {
        super(context);
        WidgetInitHelper();
    }

    public HyRvItemFrameLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        WidgetInitHelper();
    }

    public HyRvItemFrameLayout(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WidgetInitHelper();
    }

    /**
     * Starts at the given group itself and climbs parents, returning the first RecyclerView. The
     * climb stops once the current group's parent is the activity's content root, so that root and
     * everything above it are never checked. A context that is not a FragmentActivity, or a parent
     * that is not a ViewGroup, throws inside the try and yields null.
     */
    public final RecyclerView findParentRecyclerView(final ViewGroup preViewGroup) {
        try {
            final Context context = getContext();
            final ViewGroup rootView = ((FragmentActivity) context).findViewById(android.R.id.content);

            ViewGroup currentView = preViewGroup;
            while (currentView != null) {
                if (currentView instanceof RecyclerView) {
                    return (RecyclerView) currentView;
                }
                if (Intrinsics.areEqual(currentView.getParent(), rootView)) {
                    break;
                }
                currentView = (ViewGroup) currentView.getParent();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The lookup is retried on each measure until a RecyclerView is found, then cached.
        // GridLayoutManager also passes the instanceof check because it extends
        // LinearLayoutManager.
        if (parentRecyclerView == null) {
            parentRecyclerView = findParentRecyclerView(this);
            RecyclerView.LayoutManager manager;
            if (parentRecyclerView != null && parentRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                manager = parentRecyclerView.getLayoutManager();
                LinearLayoutManager lm = (LinearLayoutManager) manager;
                orientation = lm.getOrientation();
            }
        }
    }

    private void WidgetInitHelper(){
        // 动态设置该ViewGroup的属性
        // 宽 = MATCH_PARENT，高 = WRAP_CONTENT
        ViewGroup.LayoutParams layoutParams =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // A parent that later adds this view with its own layout params replaces these.
        setLayoutParams(layoutParams);
        // Device-scaled minimum move in pixels before a drag is judged.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 添加子view
     * @param childView view
     * @param layoutParams 可为空，不为空时设置为自身的布局参数
     */
     public final void addChildView(@NotNull View childView , @Nullable ViewGroup.LayoutParams layoutParams) {
        if (layoutParams != null){
            setLayoutParams(layoutParams);
        }
        addView(childView);
    }


    @Override
    public boolean onInterceptTouchEvent(@Nullable MotionEvent ev) {
        try {
            Integer actionMasked = ev != null ? ev.getActionMasked() : null;
            // Each new gesture starts here, so noDeal is reset before any move is judged.
            if (actionMasked != null && actionMasked == MotionEvent.ACTION_DOWN) {
                downX = ev != null ? ev.getX() : 0;
                downY = ev != null ? ev.getY() : 0;
                noDeal = false;
            }
            // Interception is left to FrameLayout's default; any exception is logged and treated
            // as not intercepting.
            boolean selfChildIntercept = super.onInterceptTouchEvent(ev);
            return selfChildIntercept;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(@Nullable MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

     public final int getOrientation(){
         return orientation;
     }

    public final void setOrientation(int orientation){
        this.orientation = orientation;
    }

     public final boolean getNoDeal(){
         return noDeal;
     }

     public final void setNoDeal(boolean noDeal){
         this.noDeal = noDeal;
     }

    @Nullable
    public final RecyclerView getParentRecyclerView(){
        return parentRecyclerView;
    }

     public final void setParentRecyclerView(@Nullable RecyclerView parentRecyclerView){
         this.parentRecyclerView = parentRecyclerView;
     }


    @Override
    public boolean onTouchEvent(@Nullable MotionEvent ev) {
        try {
            Integer actionMasked = ev != null ? ev.getActionMasked() : null;
            if (actionMasked != null && actionMasked == MotionEvent.ACTION_DOWN) {
                downX = ev != null ? ev.getX() : 0;
                downY = ev != null ? ev.getY() : 0;
            } else if (actionMasked != null && actionMasked == MotionEvent.ACTION_MOVE) {
                float curX = ev.getX();
                float curY = ev.getY();
                float diffX = downX - curX;
                float diffY = downY - curY;
                // Example for a horizontal list: a down at (100, 100) and a move to (104, 130)
                // give |diffX| 4 < |diffY| 30. With touchSlop 8, this vertical drag sets noDeal.
                // The slop is checked only on the dominant axis.
                if (this.orientation == RecyclerView.HORIZONTAL && Math.abs(diffX) < Math.abs(diffY) && Math.abs(diffY) > touchSlop) {
                    Logger2.e(tag, "onTouchEvent: 水平方向----- ");
                    noDeal = true;
                } else if (this.orientation == RecyclerView.VERTICAL && Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > touchSlop) {
                    Logger2.e(tag, "onTouchEvent: 竖直方向===== ");
                    noDeal = true;
                }
            } else if ((actionMasked != null && actionMasked == MotionEvent.ACTION_CANCEL) ||
                    (actionMasked != null && actionMasked == MotionEvent.ACTION_UP)) {
                // Coordinates are cleared, but noDeal is kept until the next down.
                downX = 0;
                downY = 0;
            }
            // When noDeal is true, the short-circuit skips FrameLayout's onTouchEvent entirely.
            boolean selfChildTouch = (!noDeal && super.onTouchEvent(ev));
            Logger2.e(tag, "onTouchEvent: " + selfChildTouch);
            return selfChildTouch;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

}
