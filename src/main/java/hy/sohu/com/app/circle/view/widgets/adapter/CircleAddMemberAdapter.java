/*
 * Shows the options for adding circle members, picking one of four holder classes from each item's
 * add type. Binding hands the item to the holder and then renders it, and records that holder as
 * currentHolder. The adapter also carries a settable position and clears a static flag held in
 * AddFlagStore.
 */
package hy.sohu.com.app.circle.view.widgets.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.circle.view.widgets.holder.BaseCircleAddMemberTypeViewHolder;
import hy.sohu.com.app.circle.view.widgets.holder.CircleAddMemberTypeAnswerQuestionViewHolder;
import hy.sohu.com.app.circle.view.widgets.holder.CircleAddMemberTypeNeedReasonViewHolder;
import hy.sohu.com.app.circle.view.widgets.holder.CircleAddNeedIdentityHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AddMemberItem;

public final class CircleAddMemberAdapter extends HyBaseNormalAdapter<AddMemberItem, HyBaseViewHolder<AddMemberItem>> {
    /**
     * The holder passed to the most recent bindItem call, which is not necessarily one that is
     * still on screen.
     */
    @Nullable
    public HyBaseViewHolder<AddMemberItem> currentHolder;
    /**
     * Changed only through setCurrentPosition and never by binding.
     */
    public int currentPosition;

    public CircleAddMemberAdapter(@NotNull Context appContext) {
        super(appContext);
    }

    @Override
    public int getItemViewType(int position) {

        // The item's add type becomes the view type that createItemViewHolder switches on;
        // position must be a valid index into getItems().
        return ((AddMemberItem) this.getItems().get(position)).getItemAddType();
    }

    @Nullable
    public final HyBaseViewHolder<AddMemberItem> getCurrentHolder() {
        return this.currentHolder;
    }

    public final void setCurrentHolder(@Nullable HyBaseViewHolder<AddMemberItem> currentHolder) {
        this.currentHolder = currentHolder;
    }

    public final int getCurrentPosition() {
        return this.currentPosition;
    }

    public final void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    @SuppressLint({"NotifyDataSetChanged"})
    public void bindItem(@NotNull HyBaseViewHolder<AddMemberItem> holder, @Nullable AddMemberItem item, int position, boolean isInflate) {

        // Overwritten on every bind, so after a full layout pass it holds the last holder bound.
        this.currentHolder = holder;
        // The item is set before bindData so the holder renders with the current data.
        holder.setData2(item);
        holder.bindData();
    }

    public final void resetAddFlag() {
        // Writes the static field, so the cleared value is seen through every AddFlagStore
        // reference.
        AddFlagStore.INSTANCE.setFlag(false);
    }


    @Override
    @NotNull
    public HyBaseViewHolder<AddMemberItem> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {

        // Types 1, 2 and 3 get their own holder classes; type 0 and any unknown value fall back to
        // the base holder.
        switch (viewType) {
            case 0:
                return new BaseCircleAddMemberTypeViewHolder(this.inflater, parent);
            case 1:
                return new CircleAddMemberTypeNeedReasonViewHolder(this.inflater, parent);
            case 2:
                return new CircleAddMemberTypeAnswerQuestionViewHolder(this.inflater, parent);
            case 3:
                return new CircleAddNeedIdentityHolder(this.inflater, parent);
            default:
                return new BaseCircleAddMemberTypeViewHolder(this.inflater, parent);
        }
    }

    /**
     * Shared flag that {@link #resetAddFlag()} clears.
     */
    public static final class AddFlagStore {
        @NotNull
        public static final AddFlagStore INSTANCE = new AddFlagStore();
        /**
         * Static, so getFlag and setFlag on any instance, INSTANCE included, read and write this
         * one value.
         */
        public static boolean flag;

        public AddFlagStore() {
        }

        public final boolean getFlag() {
            return flag;
        }

        public final void setFlag(boolean value) {
            flag = value;
        }
    }
}
