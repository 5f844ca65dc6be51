/*
 * Concrete search holder that keeps its face view in a typed field, so binding code can reach
 * HyRelationFaceHolderView methods without casting itemView.
 */
package hy.sohu.com.app.search.common.view;

import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;

import org.jetbrains.annotations.NotNull;

public final class DefaultViewHolder extends BaseSearchViewHolder {
    @NotNull
    public final HyRelationFaceHolderView view;

    public DefaultViewHolder(@NotNull HyRelationFaceHolderView view) {
        super(view);
        this.view = view;
    }

    @NotNull
    public final HyRelationFaceHolderView getView() {
        return view;
    }
}
