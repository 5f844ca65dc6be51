package hy.sohu.com.ui_lib.cardswipe_recycleview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.j;

import unnamed.Logger2;
import unnamed.MotionEventUtils;

/**
 * Stacks at most three items, each centered, with position 0 on top. Only the top item carries
 * cardTouchListener.
 */
public class CardLayoutManager extends RecyclerView.m {

    public RecyclerView recyclerView;
    public j itemTouchHelper;
    public boolean swipeEnabled = true;
    /**
     * Cleared when a drag starts and set again on ACTION_UP or ACTION_CANCEL. So one gesture
     * starts at most one drag, apart from a fresh ACTION_DOWN.
     */
    public boolean canSwipe = true;
    public View.OnTouchListener externalTouchListener;

    public CardLayoutManager(RecyclerView recyclerView, j itemTouchHelper) {
        // Null arguments fail here at construction rather than later inside the touch listener.
        this.recyclerView = requireNonNull(recyclerView);
        this.itemTouchHelper = requireNonNull(itemTouchHelper);
    }


    // 自定义onTouch 监听
    public View.OnTouchListener cardTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            RecyclerView.b0 viewHolder = recyclerView.q0(v);
            int position = recyclerView.p0(v);
            final int action = MotionEventUtils.actionMasked(event);
            if (position == 0) {
                if (swipeEnabled) {
                    //positon=0时，canSwipe = true 允许滑动进行item的拖动， canSwipe=false 不允许滑动
                    //但是当action=ACTION_DOWN时也允许item的拖动
                    if (canSwipe || action == MotionEvent.ACTION_DOWN) {
                        canSwipe = false;
                        //进行item的拖动
                        itemTouchHelper.J(viewHolder);
                    }
                } else {
                    // With swiping off, top-card events go to externalTouchListener. If it is
                    // null, they are dropped.
                    if (externalTouchListener != null) {
                        externalTouchListener.onTouch(v, event);
                    }
                }
            } else {
                // A card no longer at position 0 loses the listener, and the listener moves to the
                // RecyclerView's first child.
                v.setOnTouchListener(null);
                recyclerView.getChildAt(0).setOnTouchListener(cardTouchListener);
            }
            //手指离开屏幕时才允许item滑动
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                canSwipe = true;
            }
            Logger2.log("card_dev", "onTouch position = " + position);
            // Returning false leaves the event unconsumed, so the card's own handling still runs.
            return false;
        }
    };

    @Override
    public RecyclerView.n d0() {
        return new RecyclerView.n(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public final <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    @Override
    public void u1(RecyclerView.t recycler, RecyclerView.x state) {
        X(recycler);
        final int itemCount = z0();//获取卡片的张数
        //只展示前三张卡片
        if (itemCount > 2) {
            for (int i = 2; i >= 0; i--) {
                final View view = recycler.o(i);//获取指定位置的卡片
                E(view);//把卡片添加到当前的RecycleView
                n(view, 0, 0);//测量卡片的尺寸
                //获取卡片的宽高，然后计算卡片摆放位置
                int widthSpace = K0() - t0(view);
                int heightSpace = x0() - s0(view);
                // The card is centered. For example, 400 px available and a 300 px card give a
                // left offset of 50.
                int leftOffset = widthSpace / 2;
                int topOffset = heightSpace / 2;
                X0(view, leftOffset, topOffset, leftOffset
                        + t0(view), topOffset + s0(view));
                //设置最上层的卡片可以拖拽
                if (i == 0) {
                    view.setOnTouchListener(cardTouchListener);
                }
                //设置卡片的缩放比例
                if (i == 2) {
                    // The (i - 1) factor gives 0.92, the same scale as position 1.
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
                final View view = recycler.o(i);//获取指定位置的卡片
                E(view);//把卡片添加到当前的RecycleView
                n(view, 0, 0);//测量卡片的尺寸
                //获取卡片的宽高，然后计算卡片摆放位置
                int widthSpace = K0() - t0(view);
                int heightSpace = x0() - s0(view);
                int leftOffset = widthSpace / 2;
                int topOffset = heightSpace / 2;

                X0(view, leftOffset, topOffset, leftOffset
                        + t0(view), topOffset + s0(view));
                //设置最上层的卡片可以拖拽
                if (i == 0) {
                    view.setOnTouchListener(cardTouchListener);
                }
                //设置卡片的缩放比例
                if (i > 0) {
                    // Only position 1 reaches this branch: 1 - 0.08 = 0.92.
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
