/*
 * Base RecyclerView holder for search rows whose item view must be a HyRelationFaceHolderView,
 * because that is the only type the constructor accepts.
 */
package hy.sohu.com.app.search.common.view;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;

import org.jetbrains.annotations.NotNull;

public class BaseSearchViewHolder extends RecyclerView.ViewHolder {

    public BaseSearchViewHolder(@NotNull HyRelationFaceHolderView view) {
        super(view);
    }
}
