package com.sohu.kan.bussinessmodels.live.module;

import android.view.View;

import com.sohu.kan.bussinessmodels.live.event.EventCallback;

/**
 * 直播模块中各View的公共接口
 */

public interface IComponent {
    /**
     * 获取本View的实例。通常为此View的RootView
     */
    public <T extends View> T getView();

    /**
     * 为View的UI元素初始化或做好准备
     */
    public void initComponent();

    /**
     * 定制或应用主题皮肤
     */
    public void onApplyTheme();

    /**
     * 与父级组件沟通通信必须的设置
     */
    public void setComponentEventCallback(EventCallback callback);
}
