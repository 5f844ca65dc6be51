/*
 * Renders one tab of the sticker panel's bottom bar: a group icon with a red-point badge inside a
 * clickable container. bindGroup attaches a StickerGroupBean and sets the badge from its
 * needNotice flag. A tap on the container passes the bound group to the OnGroupClickListener. The
 * navigator calls onSelected and onDeselected to switch the background colour. Selecting a tab
 * whose badge is in the state bindGroup sets for needNotice 1 clears the badge on screen at once,
 * then clears the stored flag on the disk executor. initView, run by every constructor, must come
 * before any other call, because the view getters read the views it finds.
 */
package hy.sohu.com.app.sticker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sohu.hy.linearlayoutmanager.NavigationHelper;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.ui_lib.widgets.ChatRedPointView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ar5;
import unnamed.Logger2;
import unnamed.StickerGroupBean;
import unnamed.StickerManager;

/**
 * 表情底部工具栏
 */
public final class StickerBottomWidget extends FrameLayout implements NavigationHelper.OnNavigatorScrollListener {
    public Context mContext;
    public String TAG = StickerBottomWidget.class.getSimpleName();
    public ChatRedPointView redPoint;
    public RelativeLayout fl;
    public ImageView ivIcon;
    public OnGroupClickListener mStickerBottomToolBarInerface;
    /**
     * Group shown by this tab. It stays null until bindGroup or setMStickerGroupBean runs; until
     * then a tap reports null and onSelected skips clearing the badge.
     */
    public StickerGroupBean mStickerGroupBean;

    public StickerBottomWidget(@NotNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * The listener is stored after initView. That order is fine because the click handler reads
     * the field at tap time and does not capture it.
     */
    public StickerBottomWidget(@NotNull Context context, @NotNull OnGroupClickListener mStickerBottomToolBarInerface) {
        super(context);
        initView(context);
        this.mStickerBottomToolBarInerface = mStickerBottomToolBarInerface;
    }

    public StickerBottomWidget(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public StickerBottomWidget(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public StickerBottomWidget(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Horizontal midpoint in the parent's coordinates, e.g. left 100 and width 60 give 130.
     */
    public final int getCenterX() {
        return this.getLeft() + this.getWidth() / 2;
    }

    public final void initView(@NotNull Context context) {
        View parentView;
        this.setMContext(context);
        // Inflating with this as root attaches the layout's children directly to this FrameLayout.
        parentView = LayoutInflater.from(context).inflate(R.layout.view_sticker_bottom_index, this);
        View redPointView = parentView.findViewById(R.id.red_point);
        this.setRedPoint((ChatRedPointView) redPointView);

        View flView = parentView.findViewById(R.id.fl);
        this.setFl((RelativeLayout) flView);

        View ivIconView = parentView.findViewById(R.id.iv_icon);
        this.setIvIcon((ImageView) ivIconView);

        // Clicks are taken on the inner container, not on this view. With no listener the tap is
        // ignored; with no bound group the listener receives null.
        this.getFl().setOnClickListener(v -> {
            OnGroupClickListener mStickerBottomToolBarInerface = StickerBottomWidget.this.mStickerBottomToolBarInerface;
            if (mStickerBottomToolBarInerface != null) {
                mStickerBottomToolBarInerface.onGroupClick(StickerBottomWidget.this.mStickerGroupBean);
            }
        });
    }

    /**
     * Scroll-progress callbacks do nothing; only selection changes the tab's look.
     */
    @Override
    public void onEnter(int exLastIndex, int exCurr, float exLeaveRatio, boolean exByTap) {

    }

    @Override
    public void onLeave(int exLastIndex, int exCurr, float exLeaveRatio, boolean exByTap) {

    }


    @Override
    public void onDeselected(int exLastIndex, int exCurr) {
        setBackgroundResource(R.color.Blk_8);
    }

    /**
     * Selected tabs get the Blk_7 background and deselected ones Blk_8. Only a badge in the state
     * isRedPointEmpty checks for is cleared, and a tab with no bound group keeps its badge.
     */
    @Override
    public void onSelected(int exLastIndex, int exCurr) {
        setBackgroundResource(R.color.Blk_7);
        Logger2.e(TAG, "changeBottomToolbarState:index:" + exLastIndex);
        if (isRedPointEmpty()) {
            if (mStickerGroupBean != null) {
                // The numeric id is turned into the String key for the database update, e.g. id 42
                // becomes "42".
                clearRedPointAsync(mStickerGroupBean.getId() + "");
            }
        }
    }

    /**
     * Resets the badge to mode 0 with count 0 on the calling thread. The view therefore changes
     * before the database write that follows on the disk executor.
     */
    public final void clearRedPointAsync(@NotNull final String id) {
        getRedPoint().setmEmptyMode(0);
        getRedPoint().setShowCount(0);
        // the notice flag is persisted off the main thread
        HyApp.getExecutors().getDiskExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Runs on a disk executor thread, so the bean and the DAO are updated off the
                // caller's thread; no view is touched here.
                StickerBottomWidget.this.hideRedPoint(id);
            }
        });
    }

    /**
     * Clears the flag in two places: in memory on whichever bean is bound when this runs, and in
     * the stickerGroup DAO for the given id.
     */
    private void hideRedPoint(@NotNull final String id) {
        Logger2.e(TAG, "hideRedPoint:" + id);
        if (mStickerGroupBean != null) {
            mStickerGroupBean.setNeedNotice(0);
        }
        HyDatabase.getInstance(getMContext()).stickerGroupDao().updateNeedNotice(id, 0);
    }

    public final boolean isRedPointEmpty() {
        // True only for mode 1 with a last shown count of 0, the state bindGroup sets for
        // needNotice 1. Mode 0, or any count above 0, gives false.
        return getRedPoint().getmEmptyMode() == 1 && getRedPoint().getLastShowCount() == 0;
    }

    public final void bindGroup(@NotNull StickerGroupBean item) {
        this.mStickerGroupBean = item;
        // needNotice 1 puts the badge in mode 1 and any other value puts it in mode 0; the count
        // is 0 in both cases.
        if (item.getNeedNotice() == 1) {
            getRedPoint().setmEmptyMode(1);
            getRedPoint().setShowCount(0);
        } else {
            getRedPoint().setmEmptyMode(0);
            getRedPoint().setShowCount(0);
        }
        StickerManager.Companion.getInstance().loadGroupIcon(this.getIvIcon(), item, 2);
    }

    @NotNull
    public final Context getMContext() {
        Context context = this.mContext;
        if (context == null) {
            ar5.S("mContext");
        }

        return context;
    }

    public final void setMContext(@NotNull Context context) {
        this.mContext = context;
    }

    @NotNull
    public final ChatRedPointView getRedPoint() {
        ChatRedPointView pointView = this.redPoint;
        if (pointView == null) {
            ar5.S("redPoint");
        }

        return pointView;
    }

    public final void setRedPoint(@NotNull ChatRedPointView pointView) {
        this.redPoint = pointView;
    }

    @NotNull
    public final RelativeLayout getFl() {
        RelativeLayout layout = this.fl;
        if (layout == null) {
            ar5.S("fl");
        }

        return layout;
    }

    public final void setFl(@NotNull RelativeLayout layout) {
        this.fl = layout;
    }

    @NotNull
    public final ImageView getIvIcon() {
        ImageView imageView = this.ivIcon;
        if (imageView == null) {
            ar5.S("ivIcon");
        }

        return imageView;
    }

    public final void setIvIcon(@NotNull ImageView imageView) {
        this.ivIcon = imageView;
    }

    @Nullable
    public final OnGroupClickListener getMStickerBottomToolBarInerface() {
        return this.mStickerBottomToolBarInerface;
    }

    public final void setMStickerBottomToolBarInerface(@Nullable OnGroupClickListener listener) {
        this.mStickerBottomToolBarInerface = listener;
    }

    @Nullable
    public final StickerGroupBean getMStickerGroupBean() {
        return this.mStickerGroupBean;
    }

    public final void setMStickerGroupBean(@Nullable StickerGroupBean groupBean) {
        this.mStickerGroupBean = groupBean;
    }

    public final String getTAG() {
        return this.TAG;
    }

    public final void setTAG(String tag) {
        this.TAG = tag;
    }

    /**
     * Receives the bound group when the tab's container is tapped, or null if no group was bound.
     */
    public static interface OnGroupClickListener {
        void onGroupClick(@Nullable StickerGroupBean groupBean);
    }
}
