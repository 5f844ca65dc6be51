package hy.sohu.com.app.circle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.view.circletogether.CircleMemberAdapter;
import hy.sohu.com.app.user.bean.UserDataBean;
import unnamed.BaseRecycleViewHolder;

import org.jetbrains.annotations.NotNull;

import unnamed.TimeUtils;

/**
 * Member list for blacklisted users. It reuses the generic member row to show the time of
 * blacklisting and a remove action; manage mode (CircleMemberAdapter.MODE_MANAGE) adds the
 * check boxes of the member list.
 */
public final class CircleBlackRoomAdapter extends CircleMemberAdapter {

    public CircleBlackRoomAdapter(@NotNull Context context) {
        super(context);
    }

    @NotNull
    @Override
    public BaseRecycleViewHolder<Object> onHyCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        if (viewType != CircleMemberAdapter.Companion.getMODE_VIEW()) {
            // Rows without a user id keep the member list's empty row.
            return super.onHyCreateViewHolder(parent, viewType);
        }
        // Only hy_holderview is looked up from this layout.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_circle_member_list, parent, false);
        return new BlackViewHolder(itemView, parent);
    }

    /**
     * Description : 群主/管理员界面的黑名单用户布局，继承群成员布局
     */
    public final class BlackViewHolder extends MemberViewHolder {

        public BlackViewHolder(@NotNull View itemView, @NotNull ViewGroup parent) {
            super(itemView, parent);
        }

        @Override
        public void updateUI() {
            super.updateUI();
            UserDataBean user = (UserDataBean) mData;
            if (user == null) {
                return;
            }
            // blackTimeId goes through TimeUtils.formatTime before filling the time string
            // resource shared with the ban adapter.
            String format = HyApp.getContext().getString(R.string.circle_black_member_time);
            getHolderView().setDescription(String.format(format, TimeUtils.formatTime(user.getBlackTimeId())));
            // Each row carries its own remove button, as in the banned member list; the listener
            // asks to confirm the removal.
            getHolderView().setOperationText(HyApp.getContext().getString(R.string.circle_black_member_manage_right_text))
                    .setOperationVisible(true)
                    .setOperationClickListener(v -> {
                        MemberActionListener listener = getMemberActionListener();
                        if (listener != null) {
                            listener.onMemberClicked(user);
                        }
                    });
        }
    }
}
