/*
 * Binds BumpUser rows into SwitchUserViewHolder views inflated from item_circle_switch_user; for
 * each row the data is handed to the holder and then drawn.
 */
package hy.sohu.com.app.circle.adapter;

import hy.sohu.com.app.circle.bean.BumpUser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.widgets.holder.SwitchUserViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


/**
 * Row adapter for the switch-user list. Each BumpUser row is inflated from
 * item_circle_switch_user.
 */
public final class SwitchUserAdapter extends HyBaseNormalAdapter<BumpUser, SwitchUserViewHolder> {

    public SwitchUserAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public void bindItem(@NotNull SwitchUserViewHolder holder, @Nullable BumpUser data, int position, boolean isInEditMode) {
        // The data is stored before bindData because bindData draws from the stored value; a null
        // row is passed through unchanged.
        holder.setData2(data);
        holder.bindData();
    }

    @Override
    @NotNull
    public SwitchUserViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {

        // attachToRoot is false so the RecyclerView attaches the row itself while the parent
        // supplies layout params.
        View itemview= LayoutInflater.from(getAdapterContext()).inflate(R.layout.item_circle_switch_user,parent,false);

        return new SwitchUserViewHolder(Objects.requireNonNull(itemview),parent);
    }
}
