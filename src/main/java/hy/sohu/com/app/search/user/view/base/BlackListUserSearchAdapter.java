/*
 * Binds searched users into rows that carry a check mark. bindUserItem first runs the base binding
 * and then styles the row. A row shows as checked when its user is in getDataItems() or
 * getExtraItems(). Flipping the check calls toggleSelection, which edits getDataItems() and passes
 * the new state to the adapter's listener. Headers are always enabled.
 */
package hy.sohu.com.app.search.user.view.base;

import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.user.bean.UserDataBean;
import unnamed.BaseUserItemHolder;
import unnamed.RelationFaceViewHolder;
import unnamed.TimeUtils;

public final class BlackListUserSearchAdapter extends BaseUserItemHolder<RelationFaceViewHolder> {
    public BlackListUserSearchAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public boolean isHeaderEnabled() {
        return true;
    }

    @Override
    public void bindUserItem(@NotNull RelationFaceViewHolder holder, @Nullable UserDataBean item, int position, boolean isInEditMode) {
        super.bindUserItem(holder, item, position, isInEditMode);
        // A null item keeps only what the base binding drew; the row gets no style, text or check
        // handling.
        if (item != null) {
            HyRelationFaceHolderView view = holder.getView()
                    .setStyleIfChanged(4)
                    .setOperationVisible(false)
                    .loadAvatar(item.getAvatar())
                    .setTitleTextAsync(resolveDisplayName(item))
                    .setDescription(resolveDescription(item))
                    .setTimeText(TimeUtils.formatTime(item.getCreate_time()))
                    .setItemClickEnabled(true);
            // Membership in either list checks the row, but toggleSelection only adds to or
            // removes from getDataItems().
            view.setChecked2(getDataItems().contains(item) || getExtraItems().contains(item))
                    .setCheckChangeListener(checked -> toggleSelection(this, item, checked));
        }
    }

    /**
     * Adds the item if isSelect is true and it is absent, and removes it if isSelect is false and it
     * is present. isSelect is also forwarded to the listener.
     */
    public static final void toggleSelection(BlackListUserSearchAdapter adapter, UserDataBean item, boolean isSelect) {
        // The contains checks keep getDataItems() free of duplicates. For example, two "checked"
        // callbacks for the same user add it once.
        if (isSelect && !adapter.getDataItems().contains(item)) {
            adapter.getDataItems().add(item);
        } else if (!isSelect && adapter.getDataItems().contains(item)) {
            adapter.getDataItems().remove(item);
        }

        // The listener hears isSelect even when the list did not change, such as when an
        // already-selected user is checked again.
        HyRelationFaceHolderView.CheckChangeListener selectionListener = adapter.getListener();
        if (selectionListener != null) {
            selectionListener.onCheckChanged(isSelect);
        }
    }


    @NotNull
    @Override
    public RelationFaceViewHolder onHyCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new RelationFaceViewHolder(getDefaultView());
    }
}
