/*
 * Names where a subscriber callback runs: posting thread, main, background or async.
 */
package com.sohu.kan.controllers.newchat.util.eventhelper;

public enum ThreadMode {

    /**
     * 运行在发送事件的那个线程
     */
    POSTING,

    /**
     * 运行在android的主线程
     */
    MAIN,

    /**
     * 运行在后台线程
     */
    BACKGROUND,

    /**
     * 异步运行
     */
    ASYNC
}
