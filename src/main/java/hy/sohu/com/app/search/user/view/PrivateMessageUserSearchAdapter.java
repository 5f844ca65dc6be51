package hy.sohu.com.app.search.user.view;

import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;
import hy.sohu.com.app.search.common.view.DefaultViewHolder;
import hy.sohu.com.app.search.user.view.base.BaseLimitUserSearchAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.user.bean.UserDataBean;
import unnamed.ToastUtil;

/**
 * Selection adapter for picking users to message. The limit, preselected items and selection list
 * come from the base adapter.
 */
public final class PrivateMessageUserSearchAdapter extends BaseLimitUserSearchAdapter<DefaultViewHolder> {

    public PrivateMessageUserSearchAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public boolean isCheckable() {
        // Checkability follows the allow-multiple flag, which the last check change below sets.
        // Unchecking an item therefore turns checkboxes off for every row.
        return isAllowMultiple();
    }

    @Override
    public void bindItem(@NotNull DefaultViewHolder viewHolder, @Nullable UserDataBean item, int position, boolean isLast) {
        // Must run first: the base call prepares the item before its display name is read.
        super.bindItem(viewHolder, item, position, isLast);
        if (item != null) {
            viewHolder.getView().setFaceType(0)
                    .setCheckFlag(true)
                    .setShowRelation(false)
                    .setAvatar(item.getAvatar())
                    .setName(getDisplayName(item))
                    .setCheckable(true)
                    .setChecked(getSelectedItems().contains(item) || getPreselectedItems().contains(item))
                    .setMultiSelect(getMaxSelectCount() > 1)
                    .setOnCheckInterceptor(checked -> {
                        // Returning true blocks the change. It blocks only when checked is false
                        // and preselected plus selected already reach the maximum; for example, 2
                        // preselected + 3 selected with a maximum of 5 blocks. Unchecking is never
                        // blocked.
                        if (!checked && getPreselectedCount() + getSelectedItems().size() >= getMaxSelectCount()) {
                            // 选择状态发生变化时，判断是否超过最大选择人数
                            ToastUtil.show(viewHolder.getView().getContext(), "您选择的好友数量已达上限");
                            return true;
                        }
                        return false;
                    })
                    .setOnCheckChanged(checked -> {
                        // The contains test keeps the list free of duplicates.
                        if (checked && !getSelectedItems().contains(item)) {
                            getSelectedItems().add(item);
                        } else if (getSelectedItems().contains(item)) {
                            getSelectedItems().remove(item);
                        }
                        // Every check change rewrites the shared flag that isCheckable reads.
                        setAllowMultiple(checked);
                        HyRelationFaceHolderView.OnSelectListener selectionListener = getSelectionListener();
                        if (selectionListener != null) {
                            selectionListener.onSelect(checked);
                        }
                    });

        }
    }

    @NotNull
    @Override
    public DefaultViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new DefaultViewHolder(createFaceView());
    }

}
