/*
 * Shows recommended tags as list rows. Whatever the view type, each row gets a TagsItemViewHolder
 * built with the shared inflater, and binding gives the row's tag to that holder before asking it
 * to bind.
 */
package hy.sohu.com.app.timeline.view.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.app.timeline.view.adapter.viewholders.TagsItemViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import hy.sohu.com.app.timeline.bean.RecommendTagsBean;

public class RecommendTagsAdapter extends HyBaseNormalAdapter<RecommendTagsBean.Tag, AbsViewHolder> {

    public RecommendTagsAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void bindItem(@NonNull AbsViewHolder holder, RecommendTagsBean.Tag recommendTags, int position, boolean isTail) {
        // The tag is handed to the holder first and bindData is called after it; position and
        // isTail play no part here.
        holder.setData2(recommendTags);
        holder.bindData();
    }

    @Override
    public AbsViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagsItemViewHolder(inflater, parent);
    }
}
