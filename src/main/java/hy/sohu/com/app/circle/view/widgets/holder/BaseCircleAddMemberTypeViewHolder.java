/*
 * Binds one add-member option row by handing its CircleAddMemberBean and a last-row flag to the
 * CircleAddMemberTypeView found in the inflated layout, and refresh simply runs bindData again.
 */
package hy.sohu.com.app.circle.view.widgets.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.widgets.CircleAddMemberTypeView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.circle.bean.CircleAddMemberBean;

public final class BaseCircleAddMemberTypeViewHolder extends HyBaseViewHolder<CircleAddMemberBean> {
    @NotNull
    public CircleAddMemberTypeView memberTypeView;

    public BaseCircleAddMemberTypeViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        super(inflater, parent, R.layout.item_base_circle_add_member);

        final View view = this.itemView.findViewById(R.id.circle_add_member_base);
        this.memberTypeView = (CircleAddMemberTypeView) view;
    }

    @Override
    public void bindData() {
        CircleAddMemberBean item = this.data;
        if (item != null) {
            CircleAddMemberTypeView typeView = this.memberTypeView;
            // The flag compares the adapter position minus one with getAllCount(): adapter
            // position 5 with a count of 4 gives 4 == 4, so true. Nothing is bound while data is
            // null.
            int position = this.getAdapterPosition() - 1;
            boolean isLast = position == this.getAllCount();
            typeView.bind(item, isLast);
        }
    }

    /** Draws the current item again. */
    public final void refresh() {
        bindData();
    }
}
