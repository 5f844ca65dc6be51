/*
 * Opens the passport SDK's security center web page for the current user, after checking for a
 * mobile or Wi-Fi connection and showing a retry toast when there is none.
 */
package hy.sohu.com.app.actions.model;

import android.content.Context;
import android.graphics.Color;

import com.sohu.passport.sdk.PassportSDKUtil;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.PushBaseDispatcher;

import unnamed.ActivityStack;
import unnamed.BrowserView;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.NetworkUtil2;
import unnamed.ToastUtil;
import unnamed.UserManager2;

public class SecurityCenterDispatcher extends PushBaseDispatcher {
    @Override
    public void execute(Context mContext, BrowserView webView, String hy_app_data) {
        super.execute(mContext, webView, hy_app_data);
        if (!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
            ToastUtil.showRetryToast(mContext);
            return;
        }
        // The style is set before the jump, so the page uses this back icon, a 56 dp bar height
        // converted to pixels, and the given colors.
        PassportSDKUtil.getInstance().settingH5PageStyle(R.drawable.go_back_src_light,
                DensityUtils.dp2px(mContext, 56.0F), 16,
                Color.WHITE, Color.WHITE, Color.BLACK);//此句根据情况调用
        // Launches from the top activity of the stack rather than mContext, passing the user id
        // and the stored passport id.
        PassportSDKUtil.getInstance().jumpToH5(ActivityStack.getInstance().getTopActivity(),
                0,
                PassportSDKUtil.H5URL.H5_CENTER,
                UserManager2.getInstance().getUserId(),
                UserManager2.getInstance().getPassportIdFromStore());
    }
}
