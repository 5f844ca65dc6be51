/*
 * Lays out a stack of up to three cards from a RecyclerView adapter, all centered, with the first
 * adapter item on top and the cards behind it shrunk to 92 percent. The top card carries
 * cardTouchListener. On a touch it asks the ItemTouchHelper to start a swipe once per gesture, or
 * passes the event to externalTouchListener when swiping is off. canSwipe is the flag shared
 * between touches: starting a swipe clears it, and ACTION_UP or ACTION_CANCEL sets it again. The
 * listener looks up view holders through the given RecyclerView, so the cards must belong to it.
 */
package hy.sohu.com.ui_lib.cardswipe_recycleview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import unnamed.Logger2;

public class CardLayoutManager extends RecyclerView.LayoutManager {

    public RecyclerView recyclerView;
    public ItemTouchHelper itemTouchHelper;
    /**
     * When false, touches on the top card start no swipe and go to externalTouchListener instead.
     */
    public boolean swipeEnabled = true;
    /**
     * Cleared when a swipe starts and set again on ACTION_UP or ACTION_CANCEL.
     */
    public boolean canSwipe = true;
    public View.OnTouchListener externalTouchListener;

    /**
     * Both arguments pass through requireNonNull, so the fields are never null after construction.
     */
    public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper itemTouchHelper) {
        this.recyclerView = requireNonNull(recyclerView);
        this.itemTouchHelper = requireNonNull(itemTouchHelper);
    }


    // 自定义onTouch 监听
    public View.OnTouchListener cardTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(v);
            // The layout position comes from the last layout pass; 0 is the card that
            // onLayoutChildren puts on top.
            int position = recyclerView.getChildLayoutPosition(v);
            final int action = event.getActionMasked();
            if (position == 0) {
                if (swipeEnabled) {
                    //positon=0时，canSwipe = true 允许滑动进行item的拖动， canSwipe=false 不允许滑动
                    //但是当action=ACTION_DOWN时也允许item的拖动
                    if (canSwipe || action == MotionEvent.ACTION_DOWN) {
                        // Clearing the flag first stops later MOVE events of the same gesture from
                        // calling startSwipe again; a new ACTION_DOWN always can.
                        canSwipe = false;
                        //进行item的拖动
                        itemTouchHelper.startSwipe(viewHolder);
                    }
                } else {
                    // With swiping off and no external listener, the event is ignored here.
                    if (externalTouchListener != null) {
                        externalTouchListener.onTouch(v, event);
                    }
                }
            } else {
                // A card no longer at position 0 loses the listener, and the listener moves to the
                // RecyclerView's last child, which is the top card.
                v.setOnTouchListener(null);
                recyclerView.getChildAt(recyclerView.getChildCount() - 1).setOnTouchListener(cardTouchListener);
            }
            //手指离开屏幕时才允许item滑动
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                canSwipe = true;
            }
            Logger2.log("card_dev", "onTouch position = " + position);
            // Returning false leaves the event unconsumed, so the card view still runs its own
            // touch handling.
            return false;
        }
    };

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Wrap-content params let each card take its own measured size, which onLayoutChildren
        // then centers.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Throws a NullPointerException with no message on null; otherwise returns the argument
     * unchanged.
     */
    public final <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every attached view is scrapped first, so each pass rebuilds the stack from the adapter
        // positions alone.
        detachAndScrapAttachedViews(recycler);
        final int itemCount = getItemCount();//获取卡片的张数
        //只展示前三张卡片
        if (itemCount > 2) {
            // Positions are added from 2 down to 0 so that position 0 is the last child and draws
            // on top; items at position 3 and above are not laid out.
            for (int i = 2; i >= 0; i--) {
                final View view = recycler.getViewForPosition(i);//获取指定位置的卡片
                addView(view);//把卡片添加到当前的RecycleView
                measureChildWithMargins(view, 0, 0);//测量卡片的尺寸
                //获取卡片的宽高，然后计算卡片摆放位置
                int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
                int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
                // For example, a list 1080 px wide and a card 900 px wide give a leftOffset of
                // (1080 - 900) / 2 = 90.
                int leftOffset = widthSpace / 2;
                int topOffset = heightSpace / 2;
                layoutDecoratedWithMargins(view, leftOffset, topOffset, leftOffset
                        + getDecoratedMeasuredWidth(view), topOffset + getDecoratedMeasuredHeight(view));
                //设置最上层的卡片可以拖拽
                if (i == 0) {
                    view.setOnTouchListener(cardTouchListener);
                }
                //设置卡片的缩放比例
                if (i == 2) {
                    // The (i - 1) term gives the third card the same factor as the second: 1 - 1 ×
                    // 0.08 = 0.92.
                    final float scale = 1.0f - (i - 1) * 0.08f;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else if (i > 0) {
                    final float scale = 1.0f - i * 0.08f;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else {
                    view.setOnTouchListener(cardTouchListener);
                }
            }
        } else {
            //卡片不足三张时，全部展示
            for (int i = itemCount - 1; i >= 0; i--) {
                final View view = recycler.getViewForPosition(i);//获取指定位置的卡片
                addView(view);//把卡片添加到当前的RecycleView
                measureChildWithMargins(view, 0, 0);//测量卡片的尺寸
                //获取卡片的宽高，然后计算卡片摆放位置
                int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
                int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
                int leftOffset = widthSpace / 2;
                int topOffset = heightSpace / 2;

                layoutDecoratedWithMargins(view, leftOffset, topOffset, leftOffset
                        + getDecoratedMeasuredWidth(view), topOffset + getDecoratedMeasuredHeight(view));
                //设置最上层的卡片可以拖拽
                if (i == 0) {
                    view.setOnTouchListener(cardTouchListener);
                }
                //设置卡片的缩放比例
                if (i > 0) {
                    // With two items only position 1 is scaled, to 0.92; with zero items the loop
                    // adds nothing.
                    final float scale = 1.0f - i * 0.08f;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else {
                    view.setOnTouchListener(cardTouchListener);
                }
            }
        }
    }
}
