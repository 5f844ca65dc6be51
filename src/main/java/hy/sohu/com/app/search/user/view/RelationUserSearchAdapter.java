package hy.sohu.com.app.search.user.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.search.common.view.ActionTypeSearchAdapter;
import hy.sohu.com.app.search.common.view.DefaultViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.user.bean.UserDataBean;
import unnamed.UserSearchHelper;

/**
 * 用户搜索结果数据适配器
 */
public final class RelationUserSearchAdapter extends ActionTypeSearchAdapter<UserDataBean, DefaultViewHolder> implements UserSearchHelper {


    /**
     * Adapter for user search results, with no selection. Rows show a face, name and a description
     * line.
     */
    public RelationUserSearchAdapter(@NotNull Context context) {
        super(context);
    }

    @NotNull
    @Override
    public String getDisplayName(@NotNull UserDataBean item) {
        return UserSearchHelper.super.getDisplayName(item);
    }

    @NotNull
    @Override
    public String getDisplayDesc(@NotNull UserDataBean item) {
        return UserSearchHelper.super.getDisplayDesc(item);
    }

    @Override
    public void prepareItem(@Nullable UserDataBean item) {
        UserSearchHelper.super.prepareItem(item);
    }

    @Override
    public void bindItem(@NotNull DefaultViewHolder viewHolder, @Nullable UserDataBean item, int position, boolean isLast) {
        // Runs before the null check, so prepareItem also receives null items.
        prepareItem(item);

        if (item != null) {
            // Action type 1 maps to face type 3, and every other action type to 1.
            // UserOrCircleSearchAdapter uses the same mapping.
            int type = getActionType() == 1 ? 3 : 1;
            // An empty display description falls back to the "暂无简介" placeholder.
            viewHolder.getView().setFaceType(type)
                    .setShowRelation(false)
                    .setAvatar(item.getAvatar())
                    .setName(getDisplayName(item))
                    .setDescColor(R.color.Blk_2)
                    .setDesc(TextUtils.isEmpty(getDisplayDesc(item)) ? "暂无简介" : getDisplayDesc(item));
        }
    }

    @NotNull
    @Override
    public DefaultViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new DefaultViewHolder(createFaceView());
    }
}
