/*
 * Abstract exposure-tracking adapter for search result lists that stores an integer action type
 * for callers to set and read. CommonSearchFragment checks whether its list adapter is of this
 * type when it chooses the empty page. Subclasses build their rows from face holder views created
 * here, and exposure reporting stays on unless a subclass overrides isExposeEnabled.
 */
package hy.sohu.com.app.search.common.view;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.NotNull;

public abstract class ActionTypeSearchExposeAdapter<T, VH extends HyBaseViewHolder<T>>
        extends HyBaseExposureAdapter<T, HyBaseViewHolder<T>> {

    public ActionTypeSearchExposeAdapter(@NotNull Context context) {
        super(context);
    }

    public int actionType;

    public final int getActionType() {
        return actionType;
    }

    public final void setActionType(int i) {
        actionType = i;
    }

    @NotNull
    public final HyRelationFaceHolderView createFaceHolderView() {
        HyRelationFaceHolderView hyRelationFaceHolderView = HyRelationFaceHolderView.create(getContext2(), 1);
        // The row spans the list's full width and is only as tall as its content, since -1 and -2
        // are MATCH_PARENT and WRAP_CONTENT.
        hyRelationFaceHolderView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return hyRelationFaceHolderView;
    }

    public boolean isExposeEnabled() {
        return true;
    }
}
