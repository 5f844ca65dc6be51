/*
 * Wraps a ThreadCallBack as a Runnable for executor pools; run calls onWork, skipping a null
 * callback.
 */
package com.sohu.kan.controllers.newchat.util.threadhelper;

/**
 *子线程执行工序
 */
public class BackgroundRunnable implements Runnable {
    private ThreadCallBack doSomeThing;

    BackgroundRunnable( ThreadCallBack threadCallBack )
    {
        this.doSomeThing = threadCallBack;
    }
    @Override
    public void run() {
        if (null != doSomeThing) {
            doSomeThing.onWork();
        }
    }
}
