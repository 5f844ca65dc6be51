/*
 * Shows circle log entries about users. Each row shows the operated user's avatar and name, the
 * operation type, the operator with a role label, the formatted operation time, and the reason
 * with an optional note. Views are looked up once in the holder constructor and filled in bindData
 * from the holder's data. Tapping the avatar opens the operated user's profile unless that user is
 * flagged anonymous.
 */
package hy.sohu.com.app.circle.adapter;

import hy.sohu.com.app.circle.bean.LogListBean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.StringUtil2;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.TimeUtils;

/**
 * Description : 用户操作记录adapter
 */
public final class CircleManagerLogUserAdapter extends HyBaseNormalAdapter<LogListBean, CircleManagerLogUserAdapter.CircleLogUserViewHolder> {

    /**
     * Row holder for item_admin_user_log. Its view fields are set in the constructor, and the
     * setters let callers swap them.
     */
    public static final class CircleLogUserViewHolder extends AbsViewHolder<LogListBean> {
        @NotNull
        public HyAvatarView avatarView;
        @NotNull
        public TextView userNameText;
        @NotNull
        public TextView operateTypeText;
        @NotNull
        public TextView operatorNameText;
        @NotNull
        public TextView operateTimeText;
        @NotNull
        public TextView reasonText;
        @NotNull
        public ConstraintLayout contentLayout;

        // Opens the operated user's home page unless the user is anonymous
        public static void onAvatarClick(CircleLogUserViewHolder holder, View view) {
            if (holder.data.getOperatedUser().getAnonymous()) {
                return;
            }
            // Opens the profile with the holder's context and the operated user's id, name and
            // avatar.
            ActivityModel.toProfileActivity(holder.context, 0, holder.data.getOperatedUser().getUserId(),
                    holder.data.getOperatedUser().getUserName(), holder.data.getOperatedUser().getAvatar());
        }

        /**
         * Reads everything from this.data, so data must be set on the holder before this runs.
         */
        @Override
        public void bindData() {
            GlideUtils.loadAvatar(this.avatarView, this.data.getOperatedUser().getAvatar());
            this.userNameText.setText(this.data.getOperatedUser().getUserName());
            // The type line is a fixed label followed by the entry's type description.
            this.operateTypeText.setText("操作类型：" + this.data.getOpTypeDesc());
            String opUserName = this.data.getOpUserName();
            int opUserCircleBilateral = this.data.getOpUserCircleBilateral();
            String role;
            // Maps the operator's circle role code to a label: 1 gives 圈主, 4 gives 管理员, and
            // anything else gives an empty string. Operator "abc" with code 4 shows "abc(管理员)",
            // and with code 2 shows "abc()".
            switch (opUserCircleBilateral) {
                case 1:
                    role = "圈主";
                    break;
                case 4:
                    role = "管理员";
                    break;
                default:
                    role = "";
            }

            this.operatorNameText.setText(opUserName + "(" + role + ")");
            this.operateTimeText.setText(TimeUtils.formatTime(this.data.getOpTimeId()));
            // The note goes on a second line only when it is non-empty; reason "r" with note "n"
            // gives "r\nn", and with an empty note just "r".
            boolean hasNote = StringUtil2.isNotEmpty(this.data.getNote());
            if (hasNote) {
                this.reasonText.setText(this.data.getReason() + "\n" + this.data.getNote());
            } else {
                this.reasonText.setText(this.data.getReason());
            }

            // 8 and 0 are View.GONE and View.VISIBLE. The reason block is hidden whenever the
            // reason is empty, even if a note exists.
            this.contentLayout.setVisibility(StringUtil2.isEmpty(this.data.getReason()) ? 8 : 0);
            // The listener is replaced on every bind, so a recycled holder opens the profile of
            // the row it now shows.
            this.avatarView.setOnClickListener(view -> onAvatarClick(this, view));
        }

        @NotNull
        public final ConstraintLayout getContentLayout() {
            return this.contentLayout;
        }

        public final void setContentLayout(@NotNull ConstraintLayout contentLayout) {
            this.contentLayout = contentLayout;
        }

        @NotNull
        public final HyAvatarView getAvatarView() {
            return this.avatarView;
        }

        public final void setAvatarView(@NotNull HyAvatarView avatarView) {
            this.avatarView = avatarView;
        }

        @NotNull
        public final TextView getOperatorNameText() {
            return this.operatorNameText;
        }

        public final void setOperatorNameText(@NotNull TextView operatorNameText) {
            this.operatorNameText = operatorNameText;
        }

        @NotNull
        public final TextView getUserNameText() {
            return this.userNameText;
        }

        public final void setUserNameText(@NotNull TextView userNameText) {
            this.userNameText = userNameText;
        }

        @NotNull
        public final TextView getOperateTypeText() {
            return this.operateTypeText;
        }

        public final void setOperateTypeText(@NotNull TextView operateTypeText) {
            this.operateTypeText = operateTypeText;
        }

        @NotNull
        public final TextView getOperateTimeText() {
            return this.operateTimeText;
        }

        public final void setOperateTimeText(@NotNull TextView operateTimeText) {
            this.operateTimeText = operateTimeText;
        }

        @NotNull
        public final TextView getReasonText() {
            return this.reasonText;
        }

        public final void setReasonText(@NotNull TextView reasonText) {
            this.reasonText = reasonText;
        }

        /**
         * Inflates item_admin_user_log and caches each child view once, so bindData does no
         * lookups.
         */
        public CircleLogUserViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
            super(inflater, parent, R.layout.item_admin_user_log);
            this.avatarView = (HyAvatarView) itemView.findViewById(R.id.img_avatar);
            this.userNameText = (TextView) itemView.findViewById(R.id.tv_user_name);
            this.operateTypeText = (TextView) itemView.findViewById(R.id.tv_operate_type);
            this.operatorNameText = (TextView) itemView.findViewById(R.id.tv_operate_name);
            this.operateTimeText = (TextView) itemView.findViewById(R.id.tv_operate_time);
            this.reasonText = (TextView) itemView.findViewById(R.id.tv_reason);
            this.contentLayout = (ConstraintLayout) itemView.findViewById(R.id.cstlayout);
        }
    }

    @Override
    @NotNull
    public CircleLogUserViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Every row uses the same holder, whatever viewType is.
        return new CircleLogUserViewHolder(this.inflater, parent);
    }

    @Override
    public void bindItem(@NotNull CircleLogUserViewHolder holder, @Nullable LogListBean data, int position, boolean isInEditMode) {
        holder.bindData();
    }

    public CircleManagerLogUserAdapter(@NotNull Context ctx) {
        super(ctx);
    }
}
