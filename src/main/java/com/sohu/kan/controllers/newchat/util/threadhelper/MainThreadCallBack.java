package com.sohu.kan.controllers.newchat.util.threadhelper;

/**
 * 在UI线程执行工作的生命周期回调，isActivie 为 false 时不执行
 */
public interface MainThreadCallBack extends ThreadCallBack{
    /**
     * Read on the main thread right before onWork, not when the work is posted, so delayed work is
     * skipped if this turns false in the meantime.
     */
    public boolean isActivie();
}
