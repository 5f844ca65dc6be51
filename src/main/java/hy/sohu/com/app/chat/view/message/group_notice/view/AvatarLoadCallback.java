package hy.sohu.com.app.chat.view.message.group_notice.view;

import unnamed.AvatarHelper;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;

/**
 * Shows an avatar that was fetched separately. The result is dereferenced, so it must not be null.
 */
final class AvatarLoadCallback implements AvatarHelper.Callback {
    private final GroupBulletinAdapter.ViewHolder holder;

    public AvatarLoadCallback(GroupBulletinAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResult(UserDataBean avatar) {
        GlideUtils.loadAvatar(holder.getAvatarView(), avatar.getAvatar());
    }
}
