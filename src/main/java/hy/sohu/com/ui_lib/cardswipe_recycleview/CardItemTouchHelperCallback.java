/*
 * Drives a card stack in a RecyclerView. getMovementFlags allows left and right swipes only under
 * CardLayoutManager. isItemViewSwipeEnabled returns false, so a touch swipe starts only when
 * startSwipe is called on the helper. During a swipe, applySwipeProgress tilts the swiped card and
 * scales the cards behind it. When the swipe completes, the next card is bound, the first data
 * item is removed and the adapter is notified. swipeLeft and swipeRight reach the same removal by
 * animating the card at adapter position 0. The animating flag lets only one of these animations
 * run at a time.
 */
package hy.sohu.com.ui_lib.cardswipe_recycleview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.Logger2;

public class CardItemTouchHelperCallback<T> extends ItemTouchHelper.Callback
{
    /**
     * Set by canStartAnimation. It is cleared when animateSwipe gives up, when the list is empty
     * at the end of the animation, or 300 ms after a card is removed.
     */
    public boolean animating = false;
    /**
     * Cached in getMovementFlags and read by onSwiped, so it must be set by an earlier
     * getMovementFlags call.
     */
    public RecyclerView recyclerView;
    /**
     * Serves as both the swipe threshold and a multiplier on the default escape velocity. With
     * 0.2, dragging a card past 20% of the width releases it.
     */
    public float swipeRatio = 0.2f;
    public final CardSwipeAdapter<T, RecyclerView.ViewHolder> adapter;

    public CardItemTouchHelperCallback(@NonNull CardSwipeAdapter adapter) {
        this.adapter = requireNonNull(adapter);
    }

    public void clearAllViews(RecyclerView rv) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            final RecyclerView.ViewHolder vh = rv.findViewHolderForLayoutPosition(i);
            if (vh != null) {
                clearView(rv, vh);
            }
        }
    }
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // A negative position means the view is no longer laid out, so its touch listener is
        // removed. Only the card at layout position 0 reaches adapter.onClearView. Every card gets
        // its scale and rotation reset.
        final int viewPosition = recyclerView.getChildLayoutPosition(viewHolder.itemView);
        if(viewPosition<0)
        {
            viewHolder.itemView.setOnTouchListener(null);
        }

        if (viewPosition == 0) {
            adapter.onClearView(viewHolder);
        }
        viewHolder.itemView.setScaleY(1);
        viewHolder.itemView.setScaleX(1);
        viewHolder.itemView.setRotation(0);
    }

    public final <T> T requireNonNull(T obj) {
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }
    public final float getSwipeDistance(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Example: a 1080 px wide list times 0.2 gives 216 px.
        return recyclerView.getWidth() * getSwipeThreshold(viewHolder);
    }

    /**
     * 判断是否可以开启滑动动画，防止多次触发
     *
     * @return 是否可以开启动画
     */
    public final boolean canStartAnimation(RecyclerView recyclerView) {
        if (animating) {
            return false;
        }
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return false;
        }
        if (recyclerView.getAdapter().getItemCount() == 0) {
            return false;
        }
        // Check-and-set: a caller that gets true must go through animateSwipe, which clears the
        // flag on every path it takes.
        animating = true;
        return true;
    }

    /**
     * 执行滑动动画
     *
     * @param rv    列表
     * @param right 是否向右滑出
     * @param type  回调中传递的类型
     */
    public final void animateSwipe(RecyclerView rv, final boolean right, final int type) {
        if (rv == null) {
            animating = false;
            return;
        }
        // Only the card at adapter position 0 is animated.
        final RecyclerView.ViewHolder target = rv.findViewHolderForAdapterPosition(0);
        if (target == null) {
            animating = false;
            return;
        }

        final View view = target.itemView;
        final float screenWidth = rv.getWidth();
        // Moves translationX from 0 to plus or minus the list width over 500 ms. Each frame also
        // applies rotation and scale through applySwipeProgress.
        ValueAnimator animator = ValueAnimator.ofFloat(0, right ? screenWidth : -1 * screenWidth);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float cardX = (float) animation.getAnimatedValue();
                view.setTranslationX(cardX);
                applySwipeProgress(cardX, rv, target, type);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // If the data is already empty, the card is only reset and nothing is removed.
                if(adapter.getItemCount()<=0)
                {
                    clearView(rv,target);
                    animating = false;
                    return;
                }
                // The card at layout position 1 becomes the new top card. It is bound with data
                // item 1 before item 0 is removed, and that data then moves to index 0.
                RecyclerView.ViewHolder nowposholder = rv.findViewHolderForLayoutPosition(1);
                if (nowposholder!=null) {
                    T nextPosData = adapter.getData().get(1);
                    adapter.onBindNextCard(nowposholder,nextPosData);
                }
                T removedBean = adapter.getData().remove(0);
                // The card stays hidden through the reset and removal. It becomes visible again
                // after 300 ms, at the same moment animating clears, so no new programmatic swipe
                // can start before then.
                target.itemView.setVisibility(View.INVISIBLE);
                clearView(rv,target);
                adapter.notifyItemRemoved(0);
                // Right swipes report 4 and left swipes report 1, the same codes onSwiped uses.
                adapter.onCardSwiped(target,removedBean, right?
                        4:1, type);

                if(adapter.getItemCount()==0)
                {
                    adapter.onAllCardsSwiped();//all cards have removed, notify adapter
                }
                target.itemView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        target.itemView.setVisibility(View.VISIBLE);
                        animating = false;
                    }
                },300);

            }


            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }


    /**
     * 程序触发向左的滑动操作
     */
    public void animateSwipeLeft(RecyclerView rv, int type) {
        if (canStartAnimation(rv)) {
            animateSwipe(rv, false,type);
        }
    }
    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
    /**
     * 程序触发向左的滑动操作 ：触发回调 type = 1
     */
    public void swipeLeft(RecyclerView rv) {
        animateSwipeLeft(rv, 1);
    }
    /**
     * 程序触发向右的滑动操作
     */
    public void animateSwipeRight(RecyclerView rv, int type) {
        if (canStartAnimation(rv)) {
            animateSwipe(rv, true, type);
        }
    }
    public void swipeRight(RecyclerView rv) {
        animateSwipeRight(rv, 4);
    }
    /**
     * 处理滑动进度改变时的旋转和缩放
     */
    public final void applySwipeProgress(float transProgress, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int type)
    {
        // 计算旋转比例，将移动距离转换为0-1之间的比例值
        float rotatePercent = transProgress / (recyclerView.getWidth() * 0.2f);
        if (rotatePercent > 1) {
            rotatePercent = 1;
        } else if (rotatePercent < -1) {
            rotatePercent = -1;
        }
        // 应用旋转
        viewHolder.itemView.setRotation(20 * rotatePercent);
        // 处理非第一个ItemView的缩放
        int childCount = recyclerView.getChildCount();
        // With more than two children, children 1 through childCount-2 are scaled. Example with 4
        // children: child 1 starts at 0.84 and child 2 at 0.92. At full progress each gains 0.08,
        // giving 0.92 and 1.0. With two children only child 0 is scaled, and with one child
        // nothing is.
        if (childCount > 2) { //more than 2 views
            for (int i = 1; i < childCount - 1; ++i) {
                View itemView = recyclerView.getChildAt(i);
                float scale = 1.0f - (((childCount - i - 1) * 0.08f));
                itemView.setScaleX(scale + Math.abs(rotatePercent) * 0.08f);
                itemView.setScaleY(scale + Math.abs(rotatePercent) * 0.08f);
            }
        }else {
            for (int i = 0; i < childCount - 1; ++i) {
                View itemView = recyclerView.getChildAt(i);
                float scale = 1.0f - (((childCount - i - 1) * 0.08f));
                itemView.setScaleX(scale + Math.abs(rotatePercent) * 0.08f);
                itemView.setScaleY(scale + Math.abs(rotatePercent) * 0.08f);
            }
        }

        // onSwiping receives state 4 for negative progress, 8 for positive progress and 1 at
        // exactly zero.
        if(rotatePercent != 0.0f)
            adapter.onSwiping(viewHolder, rotatePercent, rotatePercent<0?4:8, type);
        else
            adapter.onSwiping(viewHolder, rotatePercent, 1, type);

    }
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        Logger2.d("kami","getMovementFlags");
        this.recyclerView = recyclerView;
        final int swipeFlags = recyclerView.getLayoutManager() instanceof CardLayoutManager
                ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : 0;
        return makeMovementFlags(0, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        return swipeRatio;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        return defaultValue * swipeRatio;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        recyclerView.getChildLayoutPosition(viewHolder.itemView);
        // Only swipe drags update progress, and user gestures pass type 0.
        if(actionState == ItemTouchHelper.ACTION_STATE_SWIPE)
            applySwipeProgress(dX, recyclerView, viewHolder,0);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // Same steps as the end of animateSwipe, but using the swiped card's own layout position.
        // The card at position+1 is bound before the data at position is removed.
        int position = viewHolder.getLayoutPosition();//原先的0位置（被滑动）
        RecyclerView.ViewHolder nowposholder = recyclerView.findViewHolderForLayoutPosition(position + 1);//现在的0位置
        if (nowposholder!=null) {
            T nextPosData = adapter.getData().get(position + 1);
            adapter.onBindNextCard(nowposholder,nextPosData);
        }
        T removedBean = adapter.getData().remove(position);
        adapter.notifyItemRemoved(position);
        adapter.onCardSwiped(viewHolder,removedBean, direction==ItemTouchHelper.LEFT?1:4, 0);
        if(adapter.getItemCount()==0)
        {
            adapter.onAllCardsSwiped();//all cards have removed, notify adapter
        }
    }
}
