/*
 * Drag support for the share-feed grid, used with an ItemTouchHelper. getMovementFlags records
 * whether the touched holder may move and isLongPressDragEnabled reports that flag. onMove
 * reorders the list given to the constructor and notifies the adapter, and the selection callbacks
 * animate the dragged photo and toggle the adapter's delete and add icons. The add cell can
 * neither be dragged nor take a drop. When a media cell is released, clearView shows the icons
 * again and rebinds the whole grid.
 */
package com.sohu.kan.controllers.photos.sharefeed;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.tweet.MediaFileBean;

import java.util.List;

public class ShareFeedItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private static final String TAG = "ShareFeedItemTouchHelperCallback";

    private List<MediaFileBean> mDatas = null;
    /**
     * Written by getMovementFlags and read by isLongPressDragEnabled, so it reflects the last
     * holder passed to getMovementFlags.
     */
    private boolean mCanItemMove = true;
    private ShareFeedGridAdapter2 mAdapter;

    /**
     * Last media holder picked up. It is kept so that the drop branch of onSelectedChanged, which
     * receives a null holder, can animate it back.
     */
    private RecyclerView.ViewHolder mCurDragViewHolder;

    public ShareFeedItemTouchHelperCallback(List<MediaFileBean> datas, ShareFeedGridAdapter2 adapter) {
        this.mAdapter = adapter;
        mDatas = datas;
    }

    /**
     * 根据当前项决定是否允许长按拖拽，并返回拖拽方向
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        LogUtils.d(TAG, "getMovementFlags");
        // The add cell is never movable, and a list with one media or none has nothing to reorder.
        if (viewHolder instanceof ShareFeedGridAdapter2.AddItemViewHolder) {
            // 如果是加号，不可移动
            mCanItemMove = false;
        } else if (mDatas != null && mDatas.size() > 1) {
            // 大于1项，可移动
            mCanItemMove = true;
        } else {
            // 小于等于1项，不可移动
            mCanItemMove = false;
        }
        // 设置拖拽
        final int dragFlags;

        final int swipeFlags;
        // Grids drag in all four directions with no swipe. Other layouts drag only vertically and
        // report start/end swipe, which onSwiped ignores.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        LogUtils.d(TAG, "isLongPressDragEnabled " + mCanItemMove);
        // Also closes the keyboard each time ItemTouchHelper queries this.
        mAdapter.hideSoftInput();
        return mCanItemMove;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        LogUtils.d(TAG, "onMove");
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        // Removing and then inserting shifts the items in between: [A,B,C] moved from 0 to 2
        // becomes [B,C,A]. The positions come from the adapter and are used to index this list
        // directly.
        MediaFileBean mediaFileBean = mDatas.remove(fromPosition);
        mDatas.add(toPosition, mediaFileBean);
        mAdapter.notifyItemMoved(fromPosition, toPosition);

        return true;
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
        LogUtils.d(TAG, "onMoved");
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    // 是否可以落在某个viewholder上
    @Override
    public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current,
                               RecyclerView.ViewHolder target) {
        // 如果是加号，不可拖动到此处
        if (target instanceof ShareFeedGridAdapter2.AddItemViewHolder) {
            return false;
        }
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        LogUtils.d(TAG, "onSelectedChanged viewholder: " + viewHolder);
        if (viewHolder == null) {
            //如果view holder为null的state,这是item进入静止状态的回调（drop）
            if (mCurDragViewHolder != null && (mCurDragViewHolder instanceof ShareFeedGridAdapter2.ItemViewHolder)) {
                // Returns the scale to 1 and the alpha from 0.6 to 1 over 200 ms, undoing the
                // pick-up animation.
                View iv = ((ShareFeedGridAdapter2.ItemViewHolder) mCurDragViewHolder).ivPhoto;

                PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", iv.getScaleX(), 1.0f);
                PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", iv.getScaleY(), 1.0f);
                PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0.6f, 1.0f);
                ObjectAnimator.ofPropertyValuesHolder(iv,
                        pvhScaleX, pvhScaleY, pvhAlpha).setDuration(200).start();
            }
        } else if (viewHolder instanceof ShareFeedGridAdapter2.ItemViewHolder) {
            //开始拖拽普通项：放大并半透明，加号项忽略
            mCurDragViewHolder = viewHolder;
            View iv = ((ShareFeedGridAdapter2.ItemViewHolder) mCurDragViewHolder).ivPhoto;
            // Grows the photo to 1.2x and fades it to 0.6 over 300 ms; the add cell gets no
            // animation.
            PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", iv.getScaleX(), 1.2f);
            PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", iv.getScaleY(), 1.2f);
            PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0.6f);
            ObjectAnimator.ofPropertyValuesHolder(iv,
                    pvhScaleX, pvhScaleY, pvhAlpha).setDuration(300).start();
            //隐藏所有的关闭按钮和加号
            mAdapter.hideAllItemCloseIconAndAddIcon();

        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        LogUtils.d(TAG, "clearView");
        // Only the release of a media cell restores the icons. notifyDataSetChanged then rebinds
        // every cell so that click listeners and icons match the new order.
        if (viewHolder instanceof ShareFeedGridAdapter2.ItemViewHolder) {
            //显示所有的关闭按钮和加号
            mAdapter.showAllItemCloseIconAndAddIcon();
            mAdapter.notifyDataSetChanged();
        }

        super.clearView(recyclerView, viewHolder);
    }
}
