/*
 * Chooses between two row layouts for new-member applications. The choice depends on the
 * adapter-wide status field, not on the row: status 3 gives every row the reason layout, and any
 * other status gives the normal one. createItemViewHolder maps that type to the matching holder,
 * and bindItem assigns the bean and then calls bindData.
 */
package hy.sohu.com.app.circle.adapter;

import hy.sohu.com.app.circle.bean.CircleNewMemberApplyBean;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.view.ViewGroup;

import hy.sohu.com.app.circle.view.widgets.holder.CircleAddNewMemberNormalTypeViewHolder;
import hy.sohu.com.app.circle.view.widgets.holder.CircleAddNewMemberReasonTypeViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;


/**
 * Description : 新成员申请adapter
 */
public final class CircleNewMemberApplyAdapter extends HyBaseNormalAdapter<CircleNewMemberApplyBean, HyBaseViewHolder<CircleNewMemberApplyBean>> {
    /**
     * View type ids: the reason type is 0 and the normal type is 1. They are read through the
     * static getters and the Companion.
     */
    public static final int TYPE_REASON;
    @NotNull
    public static final Companion Companion;
    public static final int TYPE_NORMAL;
    public int status;
    public int sourceType;
    @NotNull
    public final String TAG;

    static {
        // Initialization order here does not affect the Companion getters, which read the type
        // fields only when they are called.
        TYPE_REASON = 0;
        Companion = new Companion(null);
        TYPE_NORMAL = 1;
    }

    public static final int getTypeNormal() {
        return TYPE_NORMAL;
    }

    public static final int getTypeReason() {
        return TYPE_REASON;
    }

    /**
     * Returns the same value for every position. RecyclerView calls this when it creates and binds
     * rows, so status should be set before rows are laid out.
     */
    @Override
    public int getItemViewType(int position) {
        return this.status == 3 ? CircleNewMemberApplyAdapter.Companion.getReasonViewType() : CircleNewMemberApplyAdapter.Companion.getNormalViewType();
    }

    public final int getStatus() {
        return this.status;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final int getSourceType() {
        return this.sourceType;
    }

    public final void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    @NotNull
    public HyBaseViewHolder<CircleNewMemberApplyBean> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        HyBaseViewHolder<CircleNewMemberApplyBean> holder;
        // Any type other than the reason type, including unexpected values, gets the normal
        // holder.
        if (viewType == CircleNewMemberApplyAdapter.Companion.getReasonViewType()) {
            holder = new CircleAddNewMemberReasonTypeViewHolder(this.getAdapterContext(), this.inflater, parent);
        } else {
            holder = new CircleAddNewMemberNormalTypeViewHolder(this.getAdapterContext(), this.inflater, parent);
        }

        return holder;
    }

    @Override
    public void bindItem(@NotNull HyBaseViewHolder<CircleNewMemberApplyBean> holder, @Nullable CircleNewMemberApplyBean data, int position, boolean isInEditMode) {
        // Data is assigned before bindData so the holder renders the current bean.
        holder.data = data;
        holder.bindData();
    }

    public CircleNewMemberApplyAdapter(@NotNull Context ctx) {
        super(ctx);
        this.TAG = "CircleNewMemberApplyAda";
    }

    /**
     * Kotlin-style companion exposing the two view type ids. The marker constructor just delegates
     * to the no-argument one.
     */
    public static final class Companion {
        public final int getNormalViewType() {
            return CircleNewMemberApplyAdapter.getTypeNormal();
        }

        public final int getReasonViewType() {
            return CircleNewMemberApplyAdapter.getTypeReason();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
