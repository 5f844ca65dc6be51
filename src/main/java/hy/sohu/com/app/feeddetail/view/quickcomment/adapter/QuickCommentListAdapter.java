/*
 * Binds a list of QuickCommentData.QuickCommentItem rows to QuickCommentViewHolder views on top of
 * HyBaseNormalAdapter: createItemViewHolder builds each holder from the base adapter's inflater
 * and the parent, and onBindViewHolder4 asks that holder to fill itself.
 */
package hy.sohu.com.app.feeddetail.view.quickcomment.adapter;

import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.feeddetail.view.quickcomment.adapter.viewholder.QuickCommentViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.QuickCommentData;

public final class QuickCommentListAdapter extends HyBaseNormalAdapter<QuickCommentData.QuickCommentItem, QuickCommentViewHolder> {

    public QuickCommentListAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder4(@NotNull QuickCommentViewHolder holder, @Nullable QuickCommentData.QuickCommentItem quickCommentItem, int position, boolean isOriginalVH) {
        // The item, position and isOriginalVH arguments are not passed on; bindData takes no
        // arguments, so the row's content comes from the holder itself.
        holder.bindData();
    }

    @NotNull
    @Override
    public QuickCommentViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new QuickCommentViewHolder(inflater, parent);
    }
}
