/*
 * Adds selection state on top of ActionTypeSearchAdapter for search lists whose rows can be
 * ticked, with an optional cap on the number ticked. The class only stores state: the selected
 * items, the preselected items and their count, the cap and a change listener. Subclasses such as
 * ChatConversationSearchAdapter read this state when binding rows. They lock preselected rows,
 * block new ticks past the cap and report changes. isCheckable and isFilterable return false here
 * until a subclass overrides them.
 */
package hy.sohu.com.app.search.base;

import android.content.Context;

import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;
import hy.sohu.com.app.search.common.view.ActionTypeSearchAdapter;
import hy.sohu.com.app.search.common.view.BaseSearchViewHolder;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Description : 带选择框及选择数量限制的search
 */
public abstract class BaseLimitSearchAdapter<T,VH extends BaseSearchViewHolder> extends ActionTypeSearchAdapter<T,VH> {
    /**
     * Items ticked in this adapter. The getters return this same list, so callers read and change
     * it in place.
     */
    public final @NotNull ArrayList<T> selectedItems = new ArrayList<>();
    /**
     * Rows in this list are shown checked and locked. The cap check in the subclass adds
     * preselectedCount, not this list's size, so the caller must set the two consistently.
     */
    public final @NotNull ArrayList<T> preselectedItems = new ArrayList<>();
    public int preselectedCount;
    public int maxSelectCount = Integer.MAX_VALUE; // 最大可选数量（默认无限制）
    public @Nullable HyRelationFaceHolderView.CheckChangeListener selectionListener;

    public boolean allowMultiple;

    public BaseLimitSearchAdapter(@NotNull Context context) {
        super(context);
    }

    public final boolean isAllowMultiple() {
        return allowMultiple;
    }

    public final void setAllowMultiple(boolean allowMultiple) {
        this.allowMultiple = allowMultiple;
    }

    public final @Nullable HyRelationFaceHolderView.CheckChangeListener getSelectionListener() {
        return selectionListener;
    }

    public final void setSelectionListener(@Nullable HyRelationFaceHolderView.CheckChangeListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public final int getPreselectedCount() {
        return preselectedCount;
    }

    public final void setPreselectedCount(int preselectedCount) {
        this.preselectedCount = preselectedCount;
    }

    public final @NotNull ArrayList<T> getPreselectedItems() {
        return preselectedItems;
    }

    public final int getMaxSelectCount() {
        return maxSelectCount;
    }

    public final void setMaxSelectCount(int maxSelectCount) {
        this.maxSelectCount = maxSelectCount;
    }

    /**
     * Base default; ChatConversationSearchAdapter overrides it to return true.
     */
    public boolean isCheckable() {
        return false;
    }

    public boolean isFilterable() {
        return false;
    }


    public final @NotNull ArrayList<T> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Overridable view of the selection. The base returns the live selectedItems list itself.
     */
    public @NotNull ArrayList<T> getSelectedItemList() {
        return getSelectedItems();
    }
}
