/*
 * Lists circle sections so one can be chosen. The row whose section type equals the adapter's
 * selectedSectionType shows a check icon, and every other row shows an unchecked icon bitmap. The
 * adapter holds the selection and the click listener, and bindItem copies both into each holder. A
 * tap reports that row's section type to the listener but changes no selection. To move the check,
 * the caller must call setSelectedSectionType and get the rows bound again.
 */
package hy.sohu.com.app.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BitmapUtil;
import hy.sohu.com.app.circle.bean.CircleSection;

public final class CircleSectionSortAdapter
        extends HyBaseNormalAdapter<CircleSection, CircleSectionSortAdapter.SectionSortViewHolder> {
    /**
     * Receives the section type of a tapped row; while it is null, taps do nothing. Each holder
     * gets it on bind.
     */
    @Nullable
    public OnItemClickListener clickListener;

    /**
     * Section type of the checked row. Holders read it only when bound. With the default -1, no
     * row is checked unless a section reports type -1.
     */
    public int selectedSectionType = -1;

    @Nullable
    public final OnItemClickListener getClickListener() {
        return clickListener;
    }

    public final int getSelectedSectionType() {
        return selectedSectionType;
    }

    @Override
    public void bindItem(@NotNull SectionSortViewHolder holder, @Nullable CircleSection data, int pos, boolean isScrolling) {
        holder.data = data;
        // Selection and listener are copied before bindData, which reads both; the other order
        // would draw with values left from an earlier bind.
        holder.setSelectedSectionType(selectedSectionType);
        holder.setClickListener(clickListener);
        holder.bindData();
    }

    @Override
    @NotNull
    public SectionSortViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // requireNonNull makes a null inflater fail here at once rather than later inside the
        // holder.
        LayoutInflater inflater = Objects.requireNonNull(LayoutInflater.from(getAdapterContext()));
        return new SectionSortViewHolder(inflater, parent);
    }

    /**
     * Receives the tapped row's section type, not its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(int sectionType);
    }

    /**
     * Inner class, so each holder belongs to an adapter instance, yet it keeps its own copies of
     * the selection and listener.
     */
    public final class SectionSortViewHolder extends HyBaseViewHolder<CircleSection> {

        @NotNull
        public TextView nameView;

        @NotNull
        public TextView tipsView;

        @NotNull
        public ImageView checkView;

        @NotNull
        public ImageView moveView;

        @Nullable
        public OnItemClickListener clickListener;

        @NotNull
        public View rootView;

        /**
         * Copy of the adapter's selection, set by bindItem; stays -1 until the first bind.
         */
        public int selectedSectionType = -1;

        @NotNull
        public final ImageView getCheckView() {
            return this.checkView;
        }

        @NotNull
        public final ImageView getMoveView() {
            return this.moveView;
        }

        @Nullable
        public final OnItemClickListener getClickListener() {
            return this.clickListener;
        }

        @NotNull
        public final View getRootView() {
            return this.rootView;
        }

        public final int getSelectedSectionType() {
            return this.selectedSectionType;
        }

        public final void setCheckView(@NotNull ImageView checkView) {
            this.checkView = checkView;
        }

        public final void setMoveView(@NotNull ImageView moveView) {
            this.moveView = moveView;
        }

        public final void setClickListener(@Nullable OnItemClickListener clickListener) {
            this.clickListener = clickListener;
        }

        public final void setRootView(@NotNull View rootView) {
            this.rootView = rootView;
        }

        public final void setSelectedSectionType(int selectedSectionType) {
            this.selectedSectionType = selectedSectionType;
        }

        @NotNull
        public final TextView getNameView() {
            return this.nameView;
        }

        public final void setNameView(@NotNull TextView nameView) {
            this.nameView = nameView;
        }

        @NotNull
        public final TextView getTipsView() {
            return this.tipsView;
        }

        public final void setTipsView(@NotNull TextView tipsView) {
            this.tipsView = tipsView;
        }

        /**
         * Inflates item_circle_section_sort through the base holder and caches its children; each
         * cast throws ClassCastException if an id names a different view type.
         */
        public SectionSortViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
            super(inflater, parent, R.layout.item_circle_section_sort);
            View findViewById = this.itemView.findViewById(R.id.tv_name);
            this.nameView = (TextView) findViewById;

            View findViewById1 = this.itemView.findViewById(R.id.iv_move);
            this.moveView = (ImageView) findViewById1;

            View findViewById2 = this.itemView.findViewById(R.id.tv_tips);
            this.tipsView = (TextView) findViewById2;

            View findViewById3 = this.itemView.findViewById(R.id.iv_check);
            this.checkView = (ImageView) findViewById3;

            View findViewById4 = this.itemView.findViewById(R.id.root_view);
            this.rootView = findViewById4;
        }

        @Override
        public void bindData() {
            // Compares by section type, not position, so the check stays with the section after
            // reordering. Example: with a selection of 3, only the row whose data.getSectionType()
            // is 3 gets the finish drawable. data must be non-null here.
            if (selectedSectionType == data.getSectionType()) {
                checkView.setImageResource(R.drawable.ic_photo_finish_normal);
            } else {
                // The unchecked state is a bitmap built from an icon string, with size argument 20
                // and color Blk_5.
                checkView.setImageBitmap(BitmapUtil.createIconBitmap(R.string.ic_weixuanzhong_1, 20, R.color.Blk_5));
            }
            nameView.setText(data.getName());
            // The lambda reads the holder's clickListener and data when tapped, not when bound, so
            // it reports the section the holder shows at tap time.
            rootView.setOnClickListener(v -> {
                if (clickListener != null) clickListener.onItemClick(data.getSectionType());
            });
        }
    }

    public final void setClickListener(@Nullable OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only stores the value; a row shows it after its next bind.
     */
    public final void setSelectedSectionType(int selectedSectionType) {
        this.selectedSectionType = selectedSectionType;
    }

    public CircleSectionSortAdapter(@NotNull Context context) {
        super(context);
        this.selectedSectionType = -1;
    }
}
