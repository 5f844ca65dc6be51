package hy.sohu.com.app.chat.view.message.group_notice.view;

import unnamed.UserNameResolver;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;

/**
 * Shows an avatar that was fetched separately. UserNameResolver ends its stream with null, which
 * draws nothing.
 */
final class AvatarLoadCallback implements UserNameResolver.UserCallback {
    private final GroupBulletinAdapter.ViewHolder holder;

    public AvatarLoadCallback(GroupBulletinAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void cacheUser(UserDataBean avatar) {
        if (avatar != null) {
            GlideUtils.loadAvatar(holder.getAvatarView(), avatar.getAvatar());
        }
    }
}
