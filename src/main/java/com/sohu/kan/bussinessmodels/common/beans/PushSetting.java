package com.sohu.kan.bussinessmodels.common.beans;

/**
 * 推送设置Bean
 */
public class PushSetting {

    // 推送提示
    public String title;

    // 开启推送
    public boolean open;
}
