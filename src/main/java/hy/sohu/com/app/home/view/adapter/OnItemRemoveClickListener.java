package hy.sohu.com.app.home.view.adapter;

import android.view.View;

import hy.sohu.com.app.home.bean.PrivacyUserBean;

/**
 * 隐私设置中移除item监听
 */

public interface OnItemRemoveClickListener {
    /**
     * item中的移除按钮被点击
     *
     * @param view     被点击的view
     * @param userMode 被选择的对象
     * @param position 被点击的item的位置
     */
    void OnItemDeleteClik(View view, PrivacyUserBean.UserBean userMode, int position);
}
