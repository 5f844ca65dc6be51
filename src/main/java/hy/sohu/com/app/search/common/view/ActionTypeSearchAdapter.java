/*
 * Base search adapter that holds an integer actionType and builds the row view its subclasses
 * share. createFaceView makes a HyRelationFaceHolderView that spans the list width and takes its
 * height from its content. isActionTypeVisible returns true by default, and subclasses can
 * override it.
 */
package hy.sohu.com.app.search.common.view;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * Description : 带actionType的搜索adapter
 */
public abstract class ActionTypeSearchAdapter<T,VH extends RecyclerView.ViewHolder> extends HyBaseNormalAdapter<T, VH> {
    /**
     * Read by subclasses at bind time. ChatConversationSearchAdapter shows the action type only
     * when this is 0.
     */
    public int actionType;

    public ActionTypeSearchAdapter(@NotNull Context context) {
        super(context);
    }

    public final int getActionType() {
        return actionType;
    }

    public final void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public final @NotNull HyRelationFaceHolderView createFaceView() {
        // The explicit RecyclerView.LayoutParams give each row full width and a height that wraps
        // its content.
        HyRelationFaceHolderView relationFaceHolderView = HyRelationFaceHolderView.create(getContext2(), 1);
        relationFaceHolderView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return relationFaceHolderView;
    }

    public boolean isActionTypeVisible() {
        return true;
    }


}
