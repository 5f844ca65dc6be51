/*
 * An adapter base that registers the lifecycle of each view holder before the normal
 * HyBaseNormalAdapter binding runs.
 */
package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder;

import android.content.Context;

import androidx.annotation.NonNull;

import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

public abstract class BaseLifeCycleAdapter <T, VH extends BaseLifeCycleViewHolder> extends HyBaseNormalAdapter<T, VH> {
    public BaseLifeCycleAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // This runs on every bind, so a recycled holder is registered again each time it is
        // reused, before the base bind.
        holder.registerLifecycle(true);
        super.onBindViewHolder(holder, position);
    }
}
