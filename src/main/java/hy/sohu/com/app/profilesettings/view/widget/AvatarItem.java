/*
 * A settings row view that inflates an avatar layout into itself and shows an avatar image loaded
 * through GlideUtils. The avatar view is found during inflateContentView, so setAvatar depends on
 * that step having run first.
 */
package hy.sohu.com.app.profilesettings.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import hy.sohu.com.app.R;
import hy.sohu.com.app.home.view.SelectItem;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

/**
 * @Description 头像设置项自定义view
 */
public class AvatarItem extends SelectItem {
    /**
     * Assigned in inflateContentView and null until then.
     */
    public HyAvatarView avatarView;

    public AvatarItem(Context context) {
        super(context);
    }

    public AvatarItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void inflateContentView() {
        layout = inflate(getContext(), R.layout.avatar_view_settingitem, this);
        avatarView = (HyAvatarView) layout.findViewById(R.id.rImg_avatar);
    }

    public void setAvatar(String avatar) {
        GlideUtils.loadAvatar(avatarView, avatar);
    }
}
