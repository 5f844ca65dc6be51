/*
 * Binds one group from the list response into a row: up to five member avatars, a title and the
 * member count. The views are looked up once in the constructor and exposed through getters. The
 * check mark changes only through setChecked, and bindData never touches it.
 */
package hy.sohu.com.app.chat.view.message.groupclear;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.avatar.chat.AvatarLayout;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.GroupListResult;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;

public final class ClearGroupViewHolder extends AbsViewHolder<GroupListResult.GroupInfo> {
    @NotNull
    public final AvatarLayout avatarLayout;
    @NotNull
    public final CheckedTextView checkView;
    @NotNull
    public final EmojiTextView groupNameView;
    @NotNull
    public final TextView countView;
    @NotNull
    public final View divider;

    @Override
    public void bindData() {
        // At most five member avatars are shown.
        int avatarCount = this.data.group_user_num <= 5 ? this.data.group_user_num : 5;
        this.avatarLayout.setShowItem(avatarCount);

        // Reads user_info by position up to a count taken from group_user_num, so user_info must
        // hold at least that many entries. For example, a 3-member group needs 3 entries, and an
        // 8-member group needs 5.
        for (int i = 0; i < avatarCount; ++i) {
            String avatar = this.data.user_info.get(i).avatar;
            GlideUtils.loadImage(this.avatarLayout.getAvatarView(i), avatar);
        }

        // Without a group name, the title is built from member nicknames joined with full-width
        // commas, skipping empty ones. Nicknames "A", "", "B" give "A，B".
        if (!TextUtils.isEmpty(this.data.group_name)) {
            this.groupNameView.setText(this.data.group_name);
        } else {
            StringBuilder names = new StringBuilder();
            for (GroupListResult.UserInfo user : this.data.user_info) {
                if (!TextUtils.isEmpty(user.nickname)) {
                    names.append(user.nickname).append("，");
                }
            }

            // Removes only the trailing separator. With no non-empty nicknames, the builder is
            // empty and the title becomes an empty string.
            if (names.length() > 0) {
                names.deleteCharAt(names.length() - 1);
            }

            this.groupNameView.setText(names.toString());
        }

        // Shows the full member count, such as "(12人)", even though at most five avatars are
        // drawn.
        this.countView.setText("(" + this.data.group_user_num + "人)");
    }

    @NotNull
    public final AvatarLayout getAvatarLayout() {
        return this.avatarLayout;
    }

    @NotNull
    public final CheckedTextView getCheckView() {
        return this.checkView;
    }

    @NotNull
    public final View getDivider() {
        return this.divider;
    }

    @NotNull
    public final EmojiTextView getGroupNameView() {
        return this.groupNameView;
    }

    @NotNull
    public final TextView getCountView() {
        return this.countView;
    }

    public final void setChecked(boolean checked) {
        this.checkView.setChecked(checked);
    }

    /**
     * Each row view is found once here, so bindData only updates existing views for every item it
     * shows.
     */
    public ClearGroupViewHolder(@NotNull LayoutInflater layoutInflater, @Nullable ViewGroup items, int layoutid) {
        super(layoutInflater, items, layoutid);
        this.checkView = (CheckedTextView) this.itemView.findViewById(R.id.check_view);
        this.avatarLayout = (AvatarLayout) this.itemView.findViewById(R.id.avatar_view);
        this.groupNameView = (EmojiTextView) this.itemView.findViewById(R.id.tv_group_name);
        this.countView = (TextView) this.itemView.findViewById(R.id.tv_count);
        this.divider = this.itemView.findViewById(R.id.divider);
    }
}
