package com.sohu.kan.sns_pay.widget.password;

/**
 * <p>描述：</p>
 * * 1.输入密码（输入框）完成；
 * * 2.设置点击事件之后的监听；
 */
public interface OnPasswordInputListener {

    /**
     * <p>描述：输入密码的监听接口了</p>
     *
     * @param password 输入密码
     */
    void onFinishInput(String password);
}
