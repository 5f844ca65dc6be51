/*
 * Abstract feed view holder that shows a header (title, description, icon and divider) above a
 * nested RecyclerView, which lists one page of the items returned by the subclass's getDataList().
 * The constructor finds the views, sets the list margins, and attaches a layout manager and an
 * inner ItemContainerAdapter. bindData() then loads the page at pageIndex into that adapter and
 * shows or hides each header part according to the overridable getters. Paging state lives in
 * pageIndex, pageSize and pageCount. computePageCount() must run before nextPageData() can cycle
 * across more than one page. The inner adapter sends item clicks to onItemClick, and sends item
 * binding and creation back to the subclass's abstract methods.
 */
package hy.sohu.com.app.discover.view.adapter.viewholders.vlayoutviewholders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BitmapUtil;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.Logger2;

public abstract class RecyclerContainerViewHolder<T> extends AbsViewHolder<NewFeedBean> {
    public RecyclerView recyclerView;
    public TextView titleView;
    public TextView desView;
    public ImageView iconView;
    public View dividerView;
    public View containerView;
    /**
     * Taken from itemView in the constructor, before the margin getters run, because they use it
     * for dp conversion.
     */
    public @NotNull final Context context;
    // 默认为1页
    public int pageIndex;
    /**
     * Only computePageCount() or setPageCount() change this; while it stays 1, nextPageData()
     * always returns page 0.
     */
    public int pageCount = 1;
    // 默认设置6个为一页
    public int pageSize = 6;

    /**
     * Created once in the constructor and attached to recyclerView; bindData() replaces its
     * contents with the current page.
     */
    public final ItemContainerAdapter itemAdapter;

    /**
     * The margin getters and createLayoutManager() are called during this constructor, so a
     * subclass override runs before that subclass's own field initializers and must not depend on
     * them.
     */
    public RecyclerContainerViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        super(inflater, parent, R.layout.item_recycler_container);
        Context contextT = itemView.getContext();
        this.context = contextT;
        View viewT = itemView.findViewById(R.id.rc_container);
        this.recyclerView = (RecyclerView) viewT;

        //设置特定的margin
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // The cast above requires rc_container's parent in item_recycler_container to be a
        // LinearLayout; the params object is edited in place before the first layout pass.
        layoutParams.topMargin = getTopMargin();
        layoutParams.leftMargin = getLeftMargin();
        layoutParams.rightMargin = getRightMargin();
        layoutParams.bottomMargin = getBottomMargin();

        viewT = itemView.findViewById(R.id.tv_part_title);
        titleView = (TextView) viewT;

        viewT = itemView.findViewById(R.id.tv_part_des);
        desView = (TextView) viewT;

        viewT = itemView.findViewById(R.id.img_part_icon);
        iconView = (ImageView) viewT;
        // This icon-font bitmap is only the initial image: bindData() hides iconView unless
        // getIconDrawable() returns non-null, and in that case replaces the image.
        iconView.setImageBitmap(BitmapUtil.getIconFontBitmap(R.string.ic_shauxin_1, 20, R.color.Blk_4));

        viewT = itemView.findViewById(R.id.feed_item_divider);
        dividerView = viewT;

        viewT = itemView.findViewById(R.id.ly_part_des);
        containerView = viewT;

        // Objects.requireNonNull fails with a NullPointerException if itemView has no context.
        itemAdapter = new ItemContainerAdapter(Objects.requireNonNull(itemView.getContext()));
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(itemAdapter);

        // pagesize
        pageSize = getDefaultPageSize();

        // Taps on the description row go to onContainerClick(), which does nothing unless a
        // subclass overrides it.
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContainerClick();
            }
        });
    }

    public void onContainerClick(){

    }

    @Nullable
    public abstract String getTitle();

    /**
     * Default list margins are converted from dp with the current context: 14dp at the top, left
     * and right, and 18dp at the bottom.
     */
    public int getBottomMargin(){
        return DensityUtils.dp2px( context,18f);
    }

    public int getRightMargin(){
        return DensityUtils.dp2px( context,14f);
    }

    public int getLeftMargin(){
        return DensityUtils.dp2px( context,14f);
    }

    public int getTopMargin(){
        return DensityUtils.dp2px( context,14f);
    }

    /**
     * Null hides desView in bindData(); getTitle() and getIconDrawable() follow the same rule,
     * where null means hidden.
     */
    public String getDesText(){
        return null;
    }

    /**
     * Null leaves desView's current text color unchanged, so a color applied on an earlier bind
     * stays in place.
     */
    public Integer getDesColor(){
        return null;
    }

    public Drawable getIconDrawable(){
        return null;
    }

    /**
     * Passed straight to dividerView.setVisibility, so it should be View.VISIBLE, INVISIBLE or
     * GONE.
     */
    public int getDividerVisibility(){
        return View.VISIBLE;
    }

    public boolean isContainerVisible(){
        return true;
    }

    public Integer getTitleColor(){
        return null;
    }

    /**
     * Read once in the constructor to replace pageSize's initial 6; later changes go through
     * setPageSize().
     */
    public int getDefaultPageSize(){
        return 6;
    }

    /**
     * Receives only non-null items, because the inner adapter drops clicks on null entries.
     */
    public abstract void onItemClick(@NotNull T data);

    /**
     * Runs after the inner adapter has set the row's click listener, so setting another listener
     * on holder.itemView here replaces the one that calls onItemClick.
     */
    public abstract void bindItem(@NotNull HyBaseViewHolder<T> holder, @Nullable T data, int position, boolean isLast);

    @Nullable
    public abstract List<T> getDataList();

    @NotNull
    public abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * The inner adapter passes its own second argument as viewType and its current item count as
     * itemCount.
     */
    @NotNull
    public abstract HyBaseViewHolder<T> createItemViewHolder(@NotNull ViewGroup parent, int viewType, int itemCount);

    /**
     * Non-static inner class, so each callback reaches the enclosing holder's methods through
     * RecyclerContainerViewHolder.this.
     */
    public final class ItemContainerAdapter extends HyBaseNormalAdapter<T, HyBaseViewHolder<T>> {

        public ItemContainerAdapter(@NotNull Context context) {
            super(context);
        }

        @Override
        public void bindItem(@NotNull HyBaseViewHolder<T> holder, @Nullable T data, int position, boolean isLastPosition) {
            // The listener captures this bind's data, so a recycled row reports the item it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data != null) {
                        onItemClick(data);
                    }
                }
            });
            RecyclerContainerViewHolder.this.bindItem(holder, data, position, isLastPosition);
        }

        @Override
        @NotNull
        public HyBaseViewHolder<T> createItemViewHolder(@NotNull ViewGroup viewGroup, int position) {
            return RecyclerContainerViewHolder.this.createItemViewHolder(viewGroup, position, getItems().size());
        }
    }

    @Override
    public void bindData() {
        // Rebinds from the stored pageIndex; when the data list is null, the adapter keeps what it
        // already holds instead of being cleared.
        List<T> dataList = getPageData(pageIndex);
        if (dataList != null) {
            itemAdapter.replaceAllData(dataList);
        }

        if (isContainerVisible()) {
            containerView.setVisibility(View.VISIBLE);
        }else {
            containerView.setVisibility(View.GONE);
        }

        if (getTitle() != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(getTitle());
        }else {
            titleView.setVisibility(View.GONE);
        }

        if (getDesText() != null) {
            desView.setVisibility(View.VISIBLE);
            desView.setText(getDesText());
            if (getDesColor() != null) {
                Integer color = getDesColor();
                if (color != null) {
                    desView.setTextColor(color);
                }
            }
        }else {
            desView.setVisibility(View.GONE);
        }

        if (getIconDrawable() != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(getIconDrawable());
        }else {
            iconView.setVisibility(View.GONE);
        }

        dividerView.setVisibility(getDividerVisibility());
    }

    /**
     * Rounds up. With pageSize 6, 14 items give 14/6 = 2 pages plus one for the remainder 2, so 3
     * pages; 12 items give exactly 2; fewer than 6 items, including none, give 1. A null list
     * returns 1 without changing pageCount, and a pageSize of 0 throws ArithmeticException.
     */
    public final int computePageCount() {
        List<T> datas = getDataList();
        if (datas != null) {
            if (datas.size() / pageSize == 0) {
                pageCount = 1;
            }else {
                // 除不尽的份数
                int remainderCount = datas.size() % pageSize;
                int divisibleCount = datas.size();

                // 有余数时多算一页
                if (remainderCount > 0) {
                    divisibleCount = datas.size() / pageSize + 1;
                }else {
                    divisibleCount = datas.size() / pageSize;
                }

                pageCount = divisibleCount;
            }

            return pageCount;
        }else {
            return 1;
        }
    }

    /**
     * 获取下一页数据
     */
    @Nullable
    public final List<T> nextPageData() {
        // With a single page, the index is reset to 0 and page 0 is returned.
        if (pageCount == 1) {
            pageIndex = 0;
            return getPageData(pageIndex);
        }
        // Advances one page and wraps modulo pageCount: with 3 pages, index 0 goes to 1, 1 goes to
        // 2, and 2 goes back to 0.
        int currentPage = (pageIndex + 1);
        if (currentPage % pageCount == pageCount) {
            currentPage = pageCount - currentPage % pageCount;
        }else {
            currentPage = currentPage % pageCount;
        }
        // The new index is stored, so a later bindData() shows the same page that was returned
        // here.
        pageIndex = currentPage;

        Logger2.e("zf", "maxPage = " + pageCount + ",currentPage = " + currentPage);
        return getPageData(pageIndex);
    }

    /**
     * Returns the slice from pageIndex*pageSize up to that plus pageSize, capped at the list size.
     * For example, with 14 items and pageSize 6, page 2 covers items 12 and 13. The result is a
     * subList view of the data list. A start past the list size throws IndexOutOfBoundsException,
     * and null data gives null.
     */
    @Nullable
    public final List<T> getPageData(int pageIndex) {
        List<T> pages = null;
        List<T> dataList = getDataList();
        if (dataList != null) {
            int fromIndex = pageIndex * pageSize;
            int toIndex;
            // 防越界处理
            if (fromIndex + pageSize < dataList.size()) {
                toIndex = fromIndex + pageSize;
            }else {
                toIndex = dataList.size();
            }
            Logger2.e("zf", "start = " + fromIndex + ",end = " + toIndex);
            pages = dataList.subList(fromIndex, toIndex);
        }
        return pages;
    }

    /**
     * Not range-checked; getPageData() throws if this index starts beyond the data.
     */
    public final void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public final int getPageIndex() {
        return this.pageIndex;
    }

    public final void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public final int getPageCount() {
        return this.pageCount;
    }

    /**
     * Does not recompute pageCount, so call computePageCount() afterwards to keep paging
     * consistent with the new size.
     */
    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public final int getPageSize() {
        return pageSize;
    }

    @NotNull
    public final ItemContainerAdapter getItemAdapter() {
        return itemAdapter;
    }

    @NotNull
    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Only replaces the field: the adapter and layout manager from the constructor stay on the
     * original view, and the new view is not added to the layout.
     */
    public final void setRecyclerView(@NotNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NotNull
    public final TextView getTitleView() {
        return titleView;
    }

    public final void setTitleView(@NotNull TextView titleView) {
        this.titleView = titleView;
    }

    @NotNull
    public final TextView getDesView() {
        return desView;
    }

    public final void setDesView(@NotNull TextView desView) {
        this.desView = desView;
    }

    @NotNull
    public final ImageView getIconView() {
        return iconView;
    }

    public final void setIconView(@NotNull ImageView iconView) {
        this.iconView = iconView;
    }

    @NotNull
    public final View getDividerView() {
        return dividerView;
    }

    public final void setDividerView(@NotNull View dividerView) {
        this.dividerView = dividerView;
    }

    @NotNull
    public final View getContainerView() {
        return containerView;
    }

    public final void setContainerView(@NotNull View containerView) {
        this.containerView = containerView;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

}
