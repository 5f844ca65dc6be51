package hy.sohu.com.app.circle.adapter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import unnamed.RxBus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.circletogether.CircleMemberAdapter;
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.Arrays;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.circle.bean.CircleMemberBean;
import unnamed.StringUtil2;
import unnamed.TimeUtils;

/**
 * Member list for blacklisted users. It reuses the generic member row to show the time of
 * blacklisting and a manage action.
 */
public final
class CircleBlackRoomAdapter extends CircleMemberAdapter {
    @Override
    @NotNull
    public HyBaseViewHolder<CircleMemberBean> onCreateHolder(
            @NotNull ViewGroup parent,
            int viewType) {


        // Only hy_holderview is looked up from this layout.
        View itemView =
                LayoutInflater.from(
                        parent.getContext()
                ).inflate(
                        R.layout.item_circle_member_list,
                        parent, false
                );
        CircleBlackRoomAdapter.BlackViewHolder holder =
                new CircleBlackRoomAdapter.BlackViewHolder(
                        Objects.requireNonNull(itemView), parent
                );
        return (HyBaseViewHolder)holder;
    }

    @Override
    public void onBindHolder(
            @NotNull HyBaseViewHolder<CircleMemberBean> viewHolder,
            @Nullable CircleMemberBean data,
            int viewType,
            boolean isPayload) {
        viewHolder.setData2(data);
        viewHolder.bindData();
    }

    public CircleBlackRoomAdapter(@NotNull Context context) {
        super(context);
    }

    /**
     * Registers only once, even if this is called again.
     */
    @Override
    public void registerEventBus() {
        RxBus bus = RxBus.getDefault();
        if (!bus.isRegistered(this)) {
            RxBus bus2 = RxBus.getDefault();
            bus2.scanSubscribers(this, 1);
        }
    }

    /**
     * Description : 群主/管理员界面的黑名单用户布局，继承群成员布局
     */
    public final class BlackViewHolder extends HyBaseViewHolder<CircleMemberBean> {
        public HyRelationFaceHolderView faceHolder;

        public boolean checked;

        @Override
        public void bindData() {
            CircleMemberBean data = (CircleMemberBean) this.data2;
            if (data != null) {
                CircleMemberBean memberBean = (CircleMemberBean)data;
                // A highlight style, when present, replaces the plain name.
                if (StringUtil2.isEmpty(memberBean.getHighlightStyle())) {
                    this.getFaceHolder().name(memberBean.getUser_name());
                } else {
                    this.getFaceHolder()
                            .highlightName
                                    (memberBean.getHighlightStyle
                                            ());
                }

                HyRelationFaceHolderView faceView = this.getFaceHolder();
                faceView.style(CircleBlackRoomAdapter.this.getFaceStyle()).
                        avatar(memberBean.getAvatar()).
                        showAvatar().
                        rightText(R.string.circle_black_member_manage_right_text).
                        showRightText(true).
                        rightClickListener(
                                (view)
                                        -> {

                                        CircleMemberAdapter.OnMemberActionListener listener = CircleBlackRoomAdapter.this.getListener();
                                        if (listener != null) {
                                            listener.onRightClick(data);
                                        }


                                });

                // blackTimeId goes through TimeUtils.formatTime before filling the time string
                // resource shared with the ban adapter.
                Object[] args = new Object[]{
                        TimeUtils.formatTime(memberBean.blackTimeId)};
                StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
                String format = HyApp.getContext().getString(R.string.circle_black_member_time);

                String text = String.format(format, Arrays.copyOf(args, args.length));
                this.getFaceHolder().description(text);
                // The check state is only set up in multi-select mode. The selection set belongs
                // to the adapter and is shared by all rows.
                if (CircleBlackRoomAdapter.this.getMode() == CircleMemberAdapter.Companion.getMultiSelectMode()) {
                    faceView = this.getFaceHolder();

                    faceView.checkable(true)
                            .checked(CircleBlackRoomAdapter.this.
                                    getSelectedMembers().contains(data)).
                            checkedChangeListener((isChecked)
                                    -> {

                                        // The selection set is updated first, then
                                        // onSelectionChanged runs, then onItemChecked, in that
                                        // order.
                                        if (isChecked) {
                                            CircleBlackRoomAdapter.this.getSelectedMembers().add(data);
                                        } else {
                                            CircleBlackRoomAdapter.this.getSelectedMembers().remove(data);
                                        }

                                        CircleMemberAdapter.OnMemberActionListener listener = CircleBlackRoomAdapter.this.getListener();
                                        if (listener != null) {
                                            listener.onSelectionChanged(CircleBlackRoomAdapter.this.getSelectedMembers());
                                        }

                                        CircleMemberAdapter.OnMemberActionListener checkListener = CircleBlackRoomAdapter.this.getListener();
                                        if (checkListener != null) {
                                            checkListener.onItemChecked(data, isChecked);
                                        }

                                    });


                }
            }
        }

        @NotNull
        public final HyRelationFaceHolderView getFaceHolder() {
            HyRelationFaceHolderView holderView = this.faceHolder;
            if (holderView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("holderView");
            }

            return holderView;
        }

        public final boolean getChecked() {
            return this.checked;
        }

        public final void setFaceHolder(@NotNull HyRelationFaceHolderView holderView) {

            this.faceHolder = holderView;
        }

        public final void setChecked(boolean checked) {
            this.checked = checked;
        }

        /**
         * hy_holderview in the inflated layout must be a HyRelationFaceHolderView, or this cast
         * fails.
         */
        public BlackViewHolder(@NotNull View itemView, @NotNull ViewGroup parent) {

            super(itemView, parent);
            View findViewById = itemView.findViewById(R.id.hy_holderview);

            HyRelationFaceHolderView holderView = (HyRelationFaceHolderView)findViewById;
            this.setFaceHolder(holderView);
        }
    }
}
