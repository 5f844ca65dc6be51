/*
 * Shows a list of InteractionInfo rows, each built by InteractionVieHolder from the inflater and
 * parent that createItemViewHolder hands over.
 */
package hy.sohu.com.app.circle.map.view.widgets.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import hy.sohu.com.app.circle.map.view.widgets.holder.InteractionVieHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.InteractionInfo;

public final class InteractionListAdapter extends HyBaseNormalAdapter<InteractionInfo, InteractionVieHolder> {

    @Override
    @NotNull
    public InteractionVieHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new InteractionVieHolder(Objects.requireNonNull(LayoutInflater.from(parent.getContext())), parent);
    }

    public InteractionListAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public void bindItem(@NotNull InteractionVieHolder holder, @Nullable InteractionInfo data, int position, boolean isInEditMode) {
        // The item, position and edit flag are not passed on. What updateUI shows comes from the
        // holder itself or from what the base adapter gave it.
        holder.updateUI();
    }
}
