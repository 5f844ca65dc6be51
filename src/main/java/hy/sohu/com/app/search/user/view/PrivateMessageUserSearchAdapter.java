/*
 * Configures each row of a user list that allows picking several users up to getLimit().
 * bindUserItem first runs the inherited binding, then styles the row and installs two callbacks.
 * The select callback returns true, with a toast, once getSelectedIndex() plus the size of
 * getDataItems() reaches getLimit(). The check-change callback adds or removes the item in
 * getDataItems(), updates the selectable flag and forwards the new state to the listener from
 * getListener(). Each bind reads the checked state from getDataItems() and getExtraItems(), so a
 * recycled row shows the state of its current item.
 */
package hy.sohu.com.app.search.user.view;

import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.user.bean.UserDataBean;
import unnamed.BaseUserItemHolder;
import unnamed.RelationFaceViewHolder;
import unnamed.ToastUtil;

public final class PrivateMessageUserSearchAdapter extends BaseUserItemHolder<RelationFaceViewHolder> {

    public PrivateMessageUserSearchAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public boolean isHeaderEnabled() {
        // Closing on a check follows the selectable flag, which the last check change below sets.
        // Unchecking an item therefore turns it off for every row.
        return isSelectable();
    }

    @Override
    public void bindUserItem(@NotNull RelationFaceViewHolder viewHolder, @Nullable UserDataBean item, int position, boolean isLast) {
        super.bindUserItem(viewHolder, item, position, isLast);
        if (item != null) {
            // The check box is shown only when getLimit() is above 1, so a single-pick list hides
            // it. The row counts as checked if the item is in either getDataItems() or
            // getExtraItems().
            viewHolder.getView().setStyleIfChanged(0)
                    .setCheckEnabled(true)
                    .setOperationVisible(false)
                    .loadAvatar(item.getAvatar())
                    .setTitleTextAsync(resolveDisplayName(item))
                    .setItemClickEnabled(true)
                    .setChecked2(getDataItems().contains(item) || getExtraItems().contains(item))
                    .setCheckVisible(getLimit() > 1)
                    .setSelectListener(checked -> {
                        // Example: with getLimit() 9, getSelectedIndex() 3 and six items in
                        // getDataItems(), 3 + 6 = 9 reaches the limit, so the toast appears and
                        // true is returned. With five items the sum is 8 and false is returned.
                        if (!checked && getSelectedIndex() + getDataItems().size() >= getLimit()) {
                            // 选择状态发生变化时，判断是否超过最大选择人数
                            ToastUtil.show(viewHolder.getView().getContext(), "您选择的好友数量已达上限");
                            return true;
                        }
                        return false;
                    })
                    .setCheckChangeListener(checked -> {
                        // The contains checks keep getDataItems() free of duplicates when the same
                        // row reports the same state twice.
                        if (checked && !getDataItems().contains(item)) {
                            getDataItems().add(item);
                        } else if (!checked && getDataItems().contains(item)) {
                            getDataItems().remove(item);
                        }
                        setSelectable(checked);
                        // The listener is read when the change happens, not at bind time, so a
                        // listener set after binding still gets the event.
                        HyRelationFaceHolderView.CheckChangeListener selectionListener = getListener();
                        if (selectionListener != null) {
                            selectionListener.onCheckChanged(checked);
                        }
                    });

        }
    }

    @NotNull
    @Override
    public RelationFaceViewHolder onHyCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Every row wraps the view from getDefaultView().
        return new RelationFaceViewHolder(getDefaultView());
    }

}
