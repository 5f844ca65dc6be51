/*
 * Binds user search results to rows that show an avatar, a title and a one-line description.
 * onHyBindViewHolder calls prepareItem, which runs rectifyHighLight on the item. Only after that
 * does it read the name and description through getShowUserName and getShowDescription, so the
 * shown text reflects that step.
 */
package hy.sohu.com.app.search.user.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.search.common.view.DefaultViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.app.search.user.view.base.IUserSearch;
import unnamed.EmptyActionAdapter;

/**
 * 用户搜索结果数据适配器
 */
public final class RelationUserSearchAdapter extends EmptyActionAdapter<UserDataBean, DefaultViewHolder> implements IUserSearch {


    public RelationUserSearchAdapter(@NotNull Context context) {
        super(context);
    }

    @NotNull
    public String getDisplayName(@NotNull UserDataBean item) {
        return getShowUserName(item);
    }

    @NotNull
    public String getDisplayDesc(@NotNull UserDataBean item) {
        return getShowDescription(item);
    }

    public void prepareItem(@Nullable UserDataBean item) {
        rectifyHighLight(item);
    }

    @Override
    public void onHyBindViewHolder(@NotNull DefaultViewHolder viewHolder, @Nullable UserDataBean item, int position, boolean isLast) {
        // prepareItem runs before the null check, so rectifyHighLight also receives null items.
        prepareItem(item);

        // An empty description, whether null or "", is replaced by the placeholder "暂无简介", drawn
        // in color Blk_2.
        if (item != null) {
            // Action type 1 selects row style 3; every other value selects style 1.
            int type = getActionType() == 1 ? 3 : 1;
            viewHolder.getView().setStyleIfChanged(type)
                    .setOperationVisible(false)
                    .loadAvatar(item.getAvatar())
                    .setTitleTextAsync(getDisplayName(item))
                    .setDescriptionColor(R.color.Blk_2)
                    .setDescription(TextUtils.isEmpty(getDisplayDesc(item)) ? "暂无简介" : getDisplayDesc(item));
        }
    }

    @NotNull
    @Override
    public DefaultViewHolder onHyCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new DefaultViewHolder(getDefaultView());
    }
}
