/*
 * Fills one row of a user-switching list from a BumpUser. init looks up the five child views once.
 * bindData then reads the holder's data to set the check state, the display name, the avatar, a
 * rounded white background and the sex icon. Every view field is nullable and each use is guarded,
 * so a layout without one of these ids just skips that part. The views are assigned only in init,
 * so bindData must run after it.
 */
package hy.sohu.com.app.circle.view.widgets.holder;

import hy.sohu.com.app.circle.bean.BumpUser;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.DrawableBuilder;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import hy.sohu.com.comm_lib.utils.StringUtils2;
import unnamed.UserSession;

/**
 * Binds one BumpUser row of the switch-user list: avatar, name, sex icon, and a check box that
 * appears only on the currently selected user.
 */
public final class SwitchUserViewHolder extends HyBaseViewHolder<BumpUser> {

    // 头像
    @Nullable public HyAvatarView avatarView;

    // 昵称
    @Nullable public TextView nameView;

    // 性别
    @Nullable public ImageView sexView;

    // 选择框
    @Nullable public CheckBox checkBox;

    // 最外层布局
    @Nullable public ConstraintLayout rootLayout;

    public SwitchUserViewHolder(@NotNull View itemView, @NotNull ViewGroup parent) {
        super(itemView, parent);
    }

    /**
     * 获取view
     */
    @Override
    public void init() {
        super.init();
        avatarView = itemView.findViewById(R.id.iv_avatar);
        nameView = itemView.findViewById(R.id.tv_name);
        sexView = itemView.findViewById(R.id.iv_sex);
        checkBox = itemView.findViewById(R.id.check_box);
        rootLayout = itemView.findViewById(R.id.cl_root);
    }

    /**
     * 绑定数据
     */
    @Override
    public void bindData() {
        // The check box is shown and ticked only when the row's user id matches the selection id
        // carried on the same BumpUser. Otherwise it is hidden with GONE and unticked, so a
        // recycled row never keeps a stale tick.
        if (StringUtils2.stringEquals(data.getUserId(), data.getCurrentSelectId(), false)) {
            if (checkBox != null) checkBox.setVisibility(View.VISIBLE);
            if (checkBox != null) checkBox.setChecked(true);
        } else {
            if (checkBox != null) checkBox.setVisibility(View.GONE);
            if (checkBox != null) checkBox.setChecked(false);
        }
        if (nameView != null) nameView.setSingleLine(true);
        // A row counts as self only when its user id is non-null and equals the signed-in session
        // user's id.
        boolean isSelf = data.getUserId() != null && data.getUserId().equals(UserSession.getInstance().getUserId());
        int num = data.getUserName() != null ? data.getUserName().length() : 0;
        String name;
        // Only the user's own name is shortened, because the suffix added below makes it longer. A
        // 12-character own name becomes its first 9 characters plus "...". Names of other users,
        // and own names of 9 characters or fewer, are used as given.
        if (num > 9 && isSelf) {
            String userName = data.getUserName();
            if (userName != null) {
                userName = userName.substring(0, 9);
            }
            name = userName + "...";
        }
        else {
            name = data.getUserName();
        }
        // Self rows append the "（个人账号）" label after the possibly shortened name; other rows show
        // the plain name.
        if (isSelf) {
            if (nameView != null) nameView.setText(name + "（个人账号）");

        }
        else {
            if (nameView != null) nameView.setText(name);
        }

        GlideUtils.loadAvatar(avatarView, data.getAvatar());
        // 设置圆角背景框
        Drawable drawable = new DrawableBuilder()
                .cornerRadius(12f)
                .solidColor(ContextCompat.getColor(itemView.getContext(), R.color.white))
                .build();
        // The rounded background is rebuilt on every bind, with a corner radius of 12 and a fill
        // colour taken from the white colour resource.
        if (rootLayout != null) rootLayout.setBackground(drawable);
        // 设置性别图标显示
        int currSex = data.getSex();
        // Visibility is reset to VISIBLE before the switch, so a recycled row that hid the icon
        // shows it again. A sex value of 0 shows the girl icon, 1 shows the boy icon, and any
        // other value hides the icon.
        if (sexView != null) sexView.setVisibility(View.VISIBLE);
        switch (currSex) {
            case 0: {
                if (sexView != null) sexView.setImageDrawable(itemView.getContext().getDrawable(R.drawable.ic_profilegirl));
                break;
            }
            case 1: {
                if (sexView != null) sexView.setImageDrawable(itemView.getContext().getDrawable(R.drawable.ic_profileboy));
                break;
            }
            default: {
                if (sexView != null) sexView.setVisibility(View.GONE);
                break;
            }
        }
    }

}
