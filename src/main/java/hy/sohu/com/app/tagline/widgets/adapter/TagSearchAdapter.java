/*
 * Shows tag search results, picking one of three view holders from each item's circle content
 * bean. getItemViewType returns the bean's stpl value, or 4 when the bean is null.
 * createItemViewHolder receives that same value as viewType and chooses the holder and layout.
 * bindItem gives the item to the holder and then calls bindData, so the holder's data is set
 * before it draws.
 */
package hy.sohu.com.app.tagline.widgets.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.search.circle_content.CircleContentSearchItem;
import hy.sohu.com.app.search.circle_content.viewholder.CircleSearchContentImageViewholder;
import hy.sohu.com.app.search.circle_content.viewholder.CircleSearchContentTextViewholder;
import hy.sohu.com.app.search.circle_content.viewholder.CircleSearchContentVideoViewholder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.TagSearchItem;

public final class TagSearchAdapter extends HyBaseNormalAdapter<TagSearchItem, HyBaseViewHolder<TagSearchItem>> {
    public TagSearchAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        TagSearchItem tagSearchItem = getItem(position);
        CircleContentSearchItem circleSearchContentBean = tagSearchItem.getCircleSearchContentBean();
        // 4 is the fallback type for an item with no content bean. It matches neither the image
        // nor the video cases, so such items get the text holder.
        int itemType = 4;
        if (circleSearchContentBean != null) {
            itemType = circleSearchContentBean.getStpl();
        }

        return itemType;
    }

    @Override
    public void bindItem(@NotNull HyBaseViewHolder<TagSearchItem> viewHolder, @Nullable TagSearchItem data, int position, boolean isScrolling) {
        viewHolder.setData2(data);
        viewHolder.bindData();
    }

    @NotNull
    @Override
    public HyBaseViewHolder<TagSearchItem> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // viewType 对应 getStpl() 的取值
        switch (viewType) {
            case 1:
            case 7:
            case 9:
            case 16:
                // Types 1, 7, 9 and 16 all share the image holder and the image layout.
                return new CircleSearchContentImageViewholder(Objects.requireNonNull(View.inflate(getContext2(), R.layout.item_circle_search_content_image, null)), parent);
            case 2:
                // The video holder reuses the image layout rather than having a layout of its own.
                return new CircleSearchContentVideoViewholder(Objects.requireNonNull(View.inflate(getContext2(), R.layout.item_circle_search_content_image, null)), parent);
            default:
                // Every unlisted type, including the fallback 4, gets the text holder.
                return new CircleSearchContentTextViewholder(Objects.requireNonNull(View.inflate(getContext2(), R.layout.item_circle_search_content_text, null)), parent);
        }
    }
}
