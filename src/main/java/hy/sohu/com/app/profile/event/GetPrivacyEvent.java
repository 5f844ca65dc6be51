/*
 * Bus event carrying a user's privacy settings and a flag for whether they belong to the logged-in
 * user, so receivers can tell their own profile apart from others.
 */
package hy.sohu.com.app.profile.event;

import hy.sohu.com.app.profile.bean.ProfileUserPrivacyBean;
import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

/**
 * @Description: 接收隐私设置的事件
 */
public class GetPrivacyEvent implements BusEvent {
    public ProfileUserPrivacyBean privacyBean;
    public boolean isLoginUser;

    public GetPrivacyEvent(ProfileUserPrivacyBean privacyBean, boolean isLoginUser) {
        this.privacyBean = privacyBean;
        this.isLoginUser = isLoginUser;
    }
}
