/*
 * Adapter for choosing users, shown as relation face rows with a header and no default blank page.
 * Each bind styles the row and marks it checked when the user is in dataItems or extraItems. It
 * then wires two listeners: one blocks a new selection beyond getLimit() with a toast, and the
 * other adds or removes the user in dataItems and notifies the outer CheckChangeListener.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;
import hy.sohu.com.app.user.bean.UserDataBean;

public final class UserSelectAdapter extends BaseUserItemHolder<RelationFaceViewHolder> {
    public UserSelectAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean isShowDefaultBlankPage() {
        return false;
    }

    @Override
    public boolean isHeaderEnabled() {
        return true;
    }

    @Override
    public RelationFaceViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        return new RelationFaceViewHolder(getDefaultView());
    }

    @Override
    public void onHyBindViewHolder(
        RelationFaceViewHolder holder, UserDataBean item, int pos, boolean isInEditMode
    ) {
        this.bindUserItem(holder, item, pos, isInEditMode);
    }

    @Override
    public void bindUserItem(
        RelationFaceViewHolder holder, UserDataBean data, int pos, boolean isInEditMode
    ) {
        super.bindUserItem(holder, data, pos, isInEditMode);
        // The superclass binds first; a null item then skips all row-specific setup.
        if (data == null) {
            return;
        }
        boolean selected = getDataItems().contains(data) || getExtraItems().contains(data);

        // The avatar is visible only for action type 0, and the check box is enabled only for
        // users present in extraItems.
        holder.getView().setStyleIfChanged(0)
            .setOperationVisible(false).loadAvatar(data.getAvatar())
            .setAvatarVisible(getActionType() == 0)
            .setTitleTextAsync(resolveDisplayName(data)).setItemClickEnabled(true)
            .setCheckEnabled(getExtraItems().contains(data)).setChecked2(selected)
            .setSelectListener(
                it -> checkSelectionLimit(holder, it)
            ).setCheckChangeListener(it -> updateSelection(data, it));

        holder.getView().setOfficialMark(data.officialMark);
    }

    // Returns true (after a toast) when an unchecked item would exceed the selection limit.
    private boolean checkSelectionLimit(
        RelationFaceViewHolder holder, boolean isChecked
    ) {
        // For example, with a limit of 9, a selectedIndex of 2 and 7 data items, 2 + 7 >= 9 blocks
        // the tap. Unchecking is never blocked.
        if (!isChecked && getSelectedIndex() + getDataItems().size() >= getLimit()) {
            ToastUtil.showToastText(holder.getView().getContext(),
                "最多只能选" + getLimit() + "个");
            return true;
        }

        return false;
    }

    private void updateSelection(UserDataBean data, boolean selecting) {
        // The contains checks keep dataItems free of duplicates and make removal a no-op for
        // absent users.
        if (selecting && getDataItems().contains(data) == false) {
            getDataItems().add(data);
        } else if (!selecting && getDataItems().contains(data)) {
            getDataItems().remove(data);
        }

        // The outer listener, if one is set, is notified only after dataItems has been updated.
        HyRelationFaceHolderView.CheckChangeListener listener = getListener();
        if (listener != null) {
            listener.onCheckChanged(selecting);
        }
    }
}
