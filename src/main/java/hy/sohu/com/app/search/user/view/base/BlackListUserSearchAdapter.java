package hy.sohu.com.app.search.user.view.base;

import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;
import hy.sohu.com.app.search.common.view.DefaultViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.user.bean.UserDataBean;
import unnamed.TimeUtils;

/**
 * Search result rows for users, each with a checkbox. Checked state comes from the base adapter's
 * selected and preselected collections.
 */
public final class BlackListUserSearchAdapter extends BaseLimitUserSearchAdapter<DefaultViewHolder> {
    public BlackListUserSearchAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public boolean isCheckable() {
        return true;
    }

    @Override
    public void bindItem(@NotNull DefaultViewHolder holder, @Nullable UserDataBean item, int position, boolean isInEditMode) {
        // The base binding runs first, and the row is then restyled on top of it. Reordering these
        // lines would let the base binding overwrite the style, texts and checkbox below.
        super.bindItem(holder, item, position, isInEditMode);
        if (item != null) {
            HyRelationFaceHolderView view = holder.getView()
                    .setStyle(4)
                    .setShowRightButton(false)
                    .setAvatar(item.getAvatar())
                    .setName(getShowName(item))
                    .setDescription(getRelationDesc(item))
                    .setTime(TimeUtils.formatTime(item.getCreate_time()))
                    .setCheckable(true);
            // A row shows as checked if the item is in either collection, but toggling only ever
            // edits the selected collection.
            view.setChecked(getSelectedItems().contains(item) || getPreselectedItems().contains(item))
                    .setOnCheckListener(checked -> toggleSelection(this, item, checked));
        }
    }

    /**
     * Adds the item if it is absent and removes it if present. isSelect does not drive this and is
     * only forwarded to the listener, so an item that is only preselected is added on its first
     * toggle.
     */
    public static final void toggleSelection(BlackListUserSearchAdapter adapter, UserDataBean item, boolean isSelect) {
        if (!adapter.getSelectedItems().contains(item)) {
            adapter.getSelectedItems().add(item);
        } else if (adapter.getSelectedItems().contains(item)) {
            adapter.getSelectedItems().remove(item);
        }

        // Runs after the collection change, so the listener sees the updated selection.
        HyRelationFaceHolderView.OnCheckListener selectionListener = adapter.getSelectionListener();
        if (selectionListener != null) {
            selectionListener.onCheck(isSelect);
        }
    }


    @NotNull
    @Override
    public DefaultViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new DefaultViewHolder(createItemView());
    }
}
