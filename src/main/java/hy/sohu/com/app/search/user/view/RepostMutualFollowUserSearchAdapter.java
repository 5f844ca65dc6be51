/*
 * Binds user rows in a checkable list capped at getMaxSelectCount(). bindItem lets the base class
 * prepare the item, then sets up the face view: no relation, the avatar and name, and a tag only
 * for action type 0. A row is checked when its item is in getSelectedItems() or
 * getPreselectedItems(). The interceptor guards the cap with a toast that names the number, and
 * the change listener updates getSelectedItems() and forwards the state to getSelectionListener().
 */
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

public final class RepostMutualFollowUserSearchAdapter extends BaseLimitUserSearchAdapter<DefaultViewHolder> {

    public RepostMutualFollowUserSearchAdapter(@NotNull Context context) {
        super(context);
    }

    /**
     * Returns true unconditionally while the action-type switch is hidden below, so every row is
     * checkable.
     */
    @Override
    public boolean isCheckable() {
        return true;
    }

    @Override
    public boolean isActionTypeVisible() {
        return false;
    }

    @Override
    public void bindItem(@NotNull DefaultViewHolder viewHolder, @Nullable UserDataBean item, int position, boolean isLast) {
        super.bindItem(viewHolder, item, position, isLast);

        if (item != null) {
            // setCheckFlag marks preselected items apart from the checked state, which also counts
            // them as checked.
            viewHolder.getView().setFaceType(0)
                    .setShowRelation(false)
                    .setAvatar(item.getAvatar())
                    .setShowTag(getActionType() == 0)
                    .setName(getDisplayName(item))
                    .setCheckable(true)
                    .setCheckFlag(getPreselectedItems().contains(item))
                    .setChecked(getSelectedItems().contains(item) || getPreselectedItems().contains(item))
                    .setOnCheckInterceptor(checked -> {
                        // Example: with a cap of 5, two preselected and three selected items, 2 +
                        // 3 = 5 meets the cap, so the toast reads "最多只能选5个" and true is returned.
                        if (!checked && getPreselectedCount() + getSelectedItems().size() >= getMaxSelectCount()) {
                            // 选择状态发生变化时，判断是否超过最大选择人数
                            ToastUtil.show(viewHolder.getView().getContext(), "最多只能选" + getMaxSelectCount() + "个");
                            return true;
                        }
                        return false;
                    })
                    .setOnCheckChanged(checked -> {
                        // All rows share the one list from getSelectedItems(), read when the
                        // change happens.
                        if (checked && !getSelectedItems().contains(item)) {
                            getSelectedItems().add(item);
                        } else if (getSelectedItems().contains(item)) {
                            getSelectedItems().remove(item);
                        }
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
        // Each row wraps the view from createFaceView().
        return new DefaultViewHolder(createFaceView());
    }
}
