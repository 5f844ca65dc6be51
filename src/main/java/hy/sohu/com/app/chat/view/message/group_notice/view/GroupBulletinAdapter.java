/*
 * Fills a list of group bulletins, where each row shows the author's avatar and name, the bulletin
 * text and its formatted creation time. When a bulletin carries no avatar URL, the adapter asks
 * UserNameResolver for the author and draws the avatar from the callback; otherwise it loads the
 * given URL directly. Tapping either the avatar or the name opens the author's profile.
 */
package hy.sohu.com.app.chat.view.message.group_notice.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.UserNameResolver;
import hy.sohu.com.app.chat.view.message.group_notice.GroupBulletinBean;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.TimeUtils;

public final class GroupBulletinAdapter extends HyBaseNormalAdapter<GroupBulletinBean, GroupBulletinAdapter.ViewHolder> {

    public GroupBulletinAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public void bindItem(@NotNull GroupBulletinAdapter.ViewHolder holder, @Nullable GroupBulletinBean pm, int position, boolean isInEditMode) {
        if (pm == null)
            return;
        //头像
        if (TextUtils.isEmpty(pm.getAvatar())) { //如果接口没返回头像 就单独获取
            // The avatar is drawn by AvatarLoadCallback, which ignores a null user, so this row's
            // avatar is drawn only once the lookup yields a non-null user.
            UserNameResolver.INSTANCE.fetchUserName(pm.getCreate_user(), new AvatarLoadCallback(holder));
        } else { //接口有头像 用原来的
            GlideUtils.loadAvatar(holder.getAvatarView(), pm.getAvatar());
        }
        // Listeners are set on every bind and capture the current pm, so a recycled holder opens
        // the profile of the bulletin it now shows; the avatar and the name make the same call.
        holder.getAvatarView().setOnClickListener(v -> {
            ActivityModel.toProfileActivity(getContext2(), 9, pm.getCreate_user(), pm.getUserName(), pm.getAvatar());
        });
        //姓名
        holder.getNameView().setText(pm.getUserName());
        holder.getNameView().setOnClickListener(v -> {
            ActivityModel.toProfileActivity(getContext2(), 9, pm.getCreate_user(), pm.getUserName(), pm.getAvatar());
        });
        //内容
        holder.getContentView().setText(pm.getContent());
        //时间
        holder.getTimeView().setText(TimeUtils.formatTime(pm.getCreate_time()));
    }

    @Override
    public @NotNull GroupBulletinAdapter.ViewHolder createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout parameters are resolved against it.
        View inflate = LayoutInflater.from(getContext2()).inflate(R.layout.item_group_notice, parent, false);
        return new GroupBulletinAdapter.ViewHolder(Objects.requireNonNull(inflate));
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final HyAvatarView avatarView;
        public final TextView nameView;
        public final TextView timeView;
        public final TextView contentView;

        /**
         * The four ids must exist in item_group_notice, because findViewById returns null
         * otherwise and binding would fail.
         */
        public ViewHolder(@NotNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            timeView = itemView.findViewById(R.id.tv_time);
            contentView = itemView.findViewById(R.id.tv_content);
        }

        public HyAvatarView getAvatarView() {
            return avatarView;
        }

        public TextView getContentView() {
            return contentView;
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getTimeView() {
            return timeView;
        }

    }
}
