/*
 * Callback reporting which user entry was clicked, with its view and position.
 */
package unnamed;

import android.view.View;

import hy.sohu.com.app.home.bean.PrivacyUserBean;

/**
 * 用户信息回调通知
 */
public interface PrivacyUserListener {
    void onUserClick(View view, PrivacyUserBean.UserBean userBean, int position);
}
