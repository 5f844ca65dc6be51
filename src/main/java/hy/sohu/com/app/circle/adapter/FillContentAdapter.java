/*
 * Binds BumpUser rows into FillContentViewHolder views inflated from item_fill_content;
 * HyBaseNormalAdapter calls createItemViewHolder once per new view and bindItem for each row
 * shown.
 */
package hy.sohu.com.app.circle.adapter;

import hy.sohu.com.app.circle.bean.BumpUser;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.widgets.holder.FillContentViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public final class FillContentAdapter extends HyBaseNormalAdapter<BumpUser, FillContentViewHolder> {
    public FillContentAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public void bindItem(@NotNull FillContentViewHolder holder, @Nullable BumpUser data, int position, boolean isInEditMode) {
        // The item is stored before updateUI runs, because updateUI works from the stored item.
        // The item may be null.
        holder.setData(data);
        holder.updateUI();
    }

    @Override
    @NotNull
    public FillContentViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {

        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while leaving the RecyclerView to attach it.
        View itemview= LayoutInflater.from(getContext2()).inflate(R.layout.item_fill_content,parent,false);

        // requireNonNull makes a failed inflation throw at once instead of creating a holder with
        // no view.
        return new FillContentViewHolder(Objects.requireNonNull(itemview),parent);
    }
}
