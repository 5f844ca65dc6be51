/*
 * Holds the back button and the left header area found inside the activity's profile_footer_bar
 * view. The one-argument constructor looks both up and stores the holder as the footer's tag. The
 * two-argument constructor binds only the footer view, leaving ivGoBack and baseHeaderLeft unset.
 */
package com.sohu.kan.views.user;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.controllers.activity.ProfileActivity;

public class ProfileFooterCenterViewHolder extends ViewHolders.Basic {

    private ProfileActivity mActivity;

    public LinearLayout baseHeaderLeft;

    public ImageView ivGoBack;// 返回键
    public UserDetail userShow;
    private Context mContext;
    public ProfileFooterCenterViewHolder(ProfileActivity userActivity) {
        mActivity = userActivity;
        layout = mActivity.findViewById(R.id.profile_footer_bar);
        findViews();
    }

    public ProfileFooterCenterViewHolder(ProfileActivity userActivity, boolean isShowTab) {
        mActivity = userActivity;
        layout = mActivity.findViewById(R.id.profile_footer_bar);
    }

    private void setSimple() {
        ivGoBack = (ImageView) layout.findViewById(R.id.iv_go_back);
        baseHeaderLeft = (LinearLayout) layout.findViewById(R.id.base_header_left);
    }

    private ProfileFooterCenterViewHolder findViews() {
        baseHeaderLeft = (LinearLayout) layout.findViewById(R.id.base_header_left);
        ivGoBack = (ImageView) layout.findViewById(R.id.iv_go_back);
        // Tagging the footer with this holder lets code that holds only the view get the holder
        // back through getTag.
        layout.setTag(this);
        return this;
    }

}
