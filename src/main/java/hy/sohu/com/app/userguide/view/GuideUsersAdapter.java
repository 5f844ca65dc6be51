/*
 * Adapter for the recommended-users list. createItemViewHolder inflates item_guide_usercare
 * without attaching it to the parent and wraps it in a GuideUserViewHolder. bindItem lets that
 * holder draw itself.
 */
package hy.sohu.com.app.userguide.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.adapter.HyBaseExposureAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.GuideUserModel;

/**
 * @Description: 用户引导的推荐关注适配器
 */

public final class GuideUsersAdapter extends HyBaseExposureAdapter<GuideUserModel,HyBaseViewHolder<GuideUserModel>> {

    @NotNull
    public Context context;

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    /**
     * Keeps the context for inflating item views.
     */
    public GuideUsersAdapter(@NotNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void bindItem(@NotNull HyBaseViewHolder<GuideUserModel> holder, @Nullable GuideUserModel data, int position, boolean isRefresh) {
        // Redraws the whole row from the holder's own data field; the data and position arguments
        // are unused.
        holder.bindData();
    }

    @Override
    @NotNull
    public HyBaseViewHolder<GuideUserModel> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_guide_usercare, parent, false);
        return new GuideUserViewHolder(Objects.requireNonNull(view), parent);
    }

}
