/*
 * Base adapter for capped user search lists whose items are CircleMemberBean. The display name,
 * the description and the prepare step are routed to UserSearchHelper's default methods. bindItem
 * does nothing but prepare the item, so subclasses call super.bindItem first and then read the
 * prepared name and text.
 */
package hy.sohu.com.app.search.user.view.base;

import android.content.Context;

import hy.sohu.com.app.search.base.BaseLimitSearchAdapter;
import hy.sohu.com.app.search.common.view.BaseSearchViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.CircleMemberBean;
import unnamed.UserSearchHelper;

public abstract class BaseLimitUserSearchAdapter<VH extends BaseSearchViewHolder> extends BaseLimitSearchAdapter<CircleMemberBean, VH> implements UserSearchHelper {
    public BaseLimitUserSearchAdapter(@NotNull Context context) {
        super(context);
    }

    @NotNull
    @Override
    public String getDisplayName(@NotNull CircleMemberBean item) {
        return UserSearchHelper.super.getDisplayName(item);
    }

    @NotNull
    @Override
    public String getDisplayDesc(@NotNull CircleMemberBean item) {
        return UserSearchHelper.super.getDisplayDesc(item);
    }

    @Override
    public void prepareItem(@Nullable CircleMemberBean item) {
        UserSearchHelper.super.prepareItem(item);
    }

    @Override
    public void bindItem(@NotNull VH viewHolder, @Nullable CircleMemberBean item, int position, boolean isLast) {
        prepareItem(item);
    }
}
