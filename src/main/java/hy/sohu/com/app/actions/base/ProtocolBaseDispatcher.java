package hy.sohu.com.app.actions.base;

import android.content.Context;

import hy.sohu.com.app.actions.bean.ArgumentBean;

import unnamed.BrowserView;

public abstract class ProtocolBaseDispatcher {

    public transient ArgumentBean arguments;

    /**
     * 分发操作入口
     * @param context 上下文
     * @param browserView 页面
     * @param data 协议内容
     */
    public  void execute(Context context, BrowserView browserView, String data) {

    }

    /**
     * 添加参数
     * @param arguments 参数
     */
    public void addArguments(ArgumentBean arguments){
        this.arguments = arguments;
    }

    /**
     * 是否为站内调用：有页面或参数标记为站内时为true
     * @return 是不是站内调用
     */
    public boolean isInstation(BrowserView browserView){

        if (browserView != null){
            return true;
        }

        if(arguments == null){
            return false;
        }

        return arguments.isInstation;
    }
}
