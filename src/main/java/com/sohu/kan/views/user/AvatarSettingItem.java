/*
 * A SettingItem that inflates an avatar layout into itself and overrides the right-side display
 * calls to show the inherited rImgAvatar and ivGoRight views.
 */
package com.sohu.kan.views.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.view.ViewUtils;

public class AvatarSettingItem extends SettingItem {

    public AvatarSettingItem(Context context) {
        super(context);
    }


    public AvatarSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void inflateContentView() {
        // With this view passed as root, inflate attaches the layout and returns this view, so
        // layout refers to this item.
        layout = LayoutInflater.from(context).inflate(R.layout.avatar_view_settingitem_kan, this);
    }

    @Override
    public void showImgRight() {
        ViewUtils.show(rImgAvatar);
    }

    @Override
    public void showTvGoImg(){
        ViewUtils.show(ivGoRight);
    }

}
