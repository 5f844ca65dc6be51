/*
 * Shows CircleSecretApply records in a recycler list. Each row gets a CircleSecretApplyViewHolder
 * built from the adapter's context, its inherited inflater and the parent. Binding hands the
 * record to that holder and asks it to render.
 */
package hy.sohu.com.app.circle.adapter;

import hy.sohu.com.app.circle.bean.CircleSecretApply;

import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.circle.view.widgets.holder.CircleSecretApplyViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


public final class CircleSecretApplyAdapter extends HyBaseNormalAdapter<CircleSecretApply, HyBaseViewHolder<CircleSecretApply>> {

	@Override
	@NotNull
	public HyBaseViewHolder<CircleSecretApply> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {

		return new CircleSecretApplyViewHolder(getAdapterContext(), inflater, parent);
	}

	@Override
	public void bindItem(@NotNull HyBaseViewHolder<CircleSecretApply> holder, @Nullable CircleSecretApply data, int pos, boolean isScrolling) {
		// The record is stored before bindData so the holder renders this row rather than one it
		// showed before; a null record is stored as is.
		holder.data = data;
		holder.bindData();
	}

	public CircleSecretApplyAdapter(@NotNull Context context) {
		super(context);
	}
}
