/*
 * Gives a list a section that reports zero rows. If a row is ever created, it shows the blank-page
 * layout, and its holder stores its string but draws nothing on bind.
 */
package hy.sohu.com.app.circle.view.circletogether.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public final class CircleEmptyAdapter extends HyBaseNormalAdapter<String, AbsViewHolder<String>> {

    public CircleEmptyAdapter(@org.jetbrains.annotations.NotNull Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void bindItem(@org.jetbrains.annotations.NotNull AbsViewHolder<String> holder, @Nullable String data, int position, boolean isInBound) {
        holder.setData(data);
        holder.bindData();
    }

    @org.jetbrains.annotations.NotNull
    @Override
    public AbsViewHolder<String> createItemViewHolder(@org.jetbrains.annotations.NotNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so layout params come from the parent
        // while the RecyclerView does the attaching.
        return new EmptyViewHolder(Objects.requireNonNull(inflater.inflate(R.layout.blankpage_layout, parent, false)), parent);
    }

    public static final class EmptyViewHolder extends AbsViewHolder<String> {

        public EmptyViewHolder(@org.jetbrains.annotations.NotNull View itemView, @org.jetbrains.annotations.NotNull ViewGroup parent) {
            super(itemView, parent);
        }

        @Override
        public void bindData() {
        }

    }

}
