/*
 * Adapter that lists DialogHintBean items, each in a DialogHintViewHolder built from the inflater
 * of the adapter's context. bindItem hands the item to the holder with setData2 and then calls
 * bindData.
 */
package hy.sohu.com.app.circle.view.widgets.adapter;

import hy.sohu.com.app.circle.bean.DialogHintBean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.circle.view.widgets.holder.DialogHintViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public final class DialogHintAdapter extends HyBaseNormalAdapter<DialogHintBean, DialogHintViewHolder> {
    public DialogHintAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public void bindItem(@NotNull DialogHintViewHolder dialogHintViewHolder, @Nullable DialogHintBean hintItem, int i, boolean b) {
        // The item is stored before binding because bindData works on the holder's stored item; a
        // null hint item is passed through unchanged.
        dialogHintViewHolder.setData2(hintItem);
        dialogHintViewHolder.bindData();
    }

    @NotNull
    @Override
    public DialogHintViewHolder createItemViewHolder(@NotNull ViewGroup viewGroup, int i) {
        return new DialogHintViewHolder(Objects.requireNonNull(LayoutInflater.from(getAdapterContext())), viewGroup);
    }
}
