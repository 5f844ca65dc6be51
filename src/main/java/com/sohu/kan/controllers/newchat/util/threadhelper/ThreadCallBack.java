/*
 * A single unit of work; ThreadHelper chooses its thread.
 */
package com.sohu.kan.controllers.newchat.util.threadhelper;

/**
 * 工作回调
 */
public interface ThreadCallBack {
    public void onWork();
}
