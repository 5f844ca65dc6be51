/*
 * Base holder for a titled section that shows its data list a page at a time in an inner
 * RecyclerView. The constructor inflates item_recycler_container, applies margins and a layout
 * manager from overridable hooks, and attaches PagedAdapter. Subclasses supply the data, title,
 * optional subtitle, icon and item holders. updateUI gives the adapter the slice of getDataList
 * for currentPage and shows or hides each header view depending on whether its getter returns
 * null. updatePageCount must be called after the data changes so that nextPageData wraps at the
 * right page, because updateUI does not recount.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.sohuhy.R;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import java.util.List;
import java.util.Objects;

public abstract class PagedSectionViewHolder extends BaseRecycleViewHolder {

    public RecyclerView recyclerView;
    public TextView titleView, subtitleView;
    public ImageView iconView;
    public View dividerView, containerView;
    public final Context context;
    /**
     * Cached result of updatePageCount; it stays 1 until that method is called.
     */
    public int pageCount = 1;
    /**
     * The constructor replaces this with getDefaultPageSize, so overriding that hook changes the
     * page size.
     */
    public int pageSize = 6; //默认6
    public int currentPage;// 0 默认第一页

    public abstract String getTitle();

    @Override
    public void updateUI() {
        // getPageData returns null only when getDataList does, and in that case the adapter keeps
        // its old items.
        List<?> pageData = getPageData(currentPage);
        if (pageData != null) {
            adapter.setData(pageData);
        }
        if (shouldShowContainer()) {
            containerView.setVisibility(View.VISIBLE);
        } else {
            containerView.setVisibility(View.GONE);
        }
        //处理title
        if (getTitle() != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }
        //处理小标题
        if (getSubtitle() != null) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(getSubtitle());
            if (getSubtitleColor() != null) {
                Integer subtitleColor = getSubtitleColor();
                if (subtitleColor != null) {
                    subtitleView.setTextColor(subtitleColor);
                }
            }
        } else {
            subtitleView.setVisibility(View.GONE);
        }
        //处理图标
        if (getIcon() != null) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(getIcon());
        } else {
            iconView.setVisibility(View.GONE);
        }
        //处理分割线
        dividerView.setVisibility(getDividerVisibility());
    }

    public Integer getSubtitleColor() {
        return null;
    }

    public String getSubtitle() {
        return null;
    }

    public int getDividerVisibility() {
        return View.VISIBLE;
    }

    public Drawable getIcon() {
        return null;
    }

    public abstract List<?> getDataList();

    public boolean shouldShowContainer() {
        return true;
    }


    /**
     * Runs after the super constructor and before the constructor body, so it takes the context
     * from itemView because the context field is still unassigned here.
     */
    public final PagedAdapter adapter = new PagedAdapter(Objects.requireNonNull(itemView.getContext()));

    public PagedSectionViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_recycler_container);
        context = itemView.getContext();
        recyclerView = itemView.findViewById(R.id.rc_container);
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // The margin hooks are called inside the constructor, so overrides must not rely on
        // subclass fields, which are not initialised yet; the defaults read only context, assigned
        // just above.
        params.topMargin = getTopMargin();
        params.leftMargin = getLeftMargin();
        params.rightMargin = getRightMargin();
        params.bottomMargin = getBottomMargin();
        titleView = itemView.findViewById(R.id.tv_part_title);
        subtitleView = itemView.findViewById(R.id.tv_part_des);
        iconView = itemView.findViewById(R.id.img_part_icon);
        // Sets a default icon bitmap, which updateUI later replaces or hides depending on getIcon.
        iconView.setImageBitmap(IconBitmapFactory.create(R.string.ic_shauxin_1, 20, R.color.Blk_4));
        dividerView = itemView.findViewById(R.id.feed_item_divider);
        containerView = itemView.findViewById(R.id.ly_part_des);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);
        // Overridable hook called from the constructor; its value drives both updatePageCount and
        // getPageData.
        pageSize = getDefaultPageSize();
        // Clicks on the header container go to onContainerClick, which does nothing unless
        // overridden.
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContainerClick();
            }
        });
    }

    public int getRightMargin() {
        return DensityUtils.dpToPx(context, 14);
    }

    public int getLeftMargin() {
        return DensityUtils.dpToPx(context, 14);
    }

    public void onContainerClick() {

    }

    public int getTopMargin() {
        return DensityUtils.dpToPx(context, 14);
    }

    public int getBottomMargin() {
        return DensityUtils.dpToPx(context, 18);
    }


    public abstract RecyclerView.LayoutManager createLayoutManager();


    /**
     * Computes the ceiling of size over pageSize, with at least 1. For example, 13 items with
     * pageSize 6 give 13/6 = 2 remainder 1, so 3 pages, while 0 to 5 items give 1 page. pageSize
     * must be above zero. A null list returns 1 without touching pageCount.
     */
    public final int updatePageCount() {
        List<?> dataList = getDataList();
        if (dataList != null) {
            if (dataList.size() / pageSize == 0) {
                pageCount = 1;
            } else {
                int pageDiff = dataList.size() % pageSize;
                pageCount = pageDiff > 0 ? dataList.size() / pageSize + 1 : dataList.size() / pageSize;
            }
            return pageCount;
        }
        return 1;
    }

    public int getDefaultPageSize() {
        return 6;
    }

    /**
     * Advances currentPage by one and wraps to 0 after the last page, so with pageCount 3
     * successive calls from page 0 give 1, 2, 0; with a single page it always yields page 0. The
     * caller must hand the result to the adapter itself.
     */
    public final List<?> nextPageData() {
        if (pageCount == 1) {
            currentPage = 0;
            return getPageData(currentPage);
        }
        int maxPage = pageCount;
        currentPage++;
        if (currentPage % maxPage == maxPage) {
            currentPage = maxPage - currentPage % maxPage;
        } else {
            currentPage = currentPage % maxPage;
        }

        Logger2.log("zf", "maxPage = " + maxPage + ",currentPage = " + currentPage);
        return getPageData(currentPage);
    }

    /**
     * Returns page i as a subList view of the data. With 13 items and pageSize 6, page 2 gives
     * start 12 and end 13. If start goes beyond the list size, subList throws
     * IndexOutOfBoundsException, so i must stay within the page range of the current list.
     */
    public final List<?> getPageData(int i) {
        List<?> dataList = getDataList();
        if (dataList != null) {
            int start = i * pageSize;
            int end = start + pageSize < dataList.size() ?
                    start + pageSize : dataList.size();
            Logger2.log("zf", "start = " + start + ",end = " + end);
            List<?> list = dataList.subList(start, end);
            return list;
        }
        return null;
    }

    public abstract void bindItem(BaseRecycleViewHolder holder, Object item, int position, boolean isFullItem);

    public abstract BaseRecycleViewHolder createViewHolder(ViewGroup parent, int type, int itemSize);

    public abstract void onItemClick(Object rcItemData);

    public final Context getContext() {
        return this.context;
    }

    public final PagedAdapter getAdapter() {
        return this.adapter;
    }

    public final int getCurrentPage() {
        return this.currentPage;
    }

    /**
     * Routes the adapter's create and bind calls back to the enclosing holder's abstract methods.
     */
    public final class PagedAdapter extends BaseListAdapter<Object, RecyclerView.ViewHolder> {
        public PagedAdapter(Context context) {
            super(context);
        }

        @Override
        public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position, boolean isFullItem) {
            bindViewHolder((BaseRecycleViewHolder) holder, item, position, isFullItem);
        }

        @Override
        public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
            // itemSize is the number of items the adapter holds at creation time, which is the
            // size of the page shown.
            return PagedSectionViewHolder.this.createViewHolder(parent, viewType, this.getDatas().size());
        }

        public void bindViewHolder(BaseRecycleViewHolder holder, final Object item, int position,
                boolean isFullItem) {
            // The listener is replaced at every bind, so a recycled holder reports the item it now
            // shows; for a null item, clicks do nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item != null) {
                        onItemClick(item);
                    }
                }
            });

            PagedSectionViewHolder.this.bindItem(holder, item, position, isFullItem);
        }
    }
}
