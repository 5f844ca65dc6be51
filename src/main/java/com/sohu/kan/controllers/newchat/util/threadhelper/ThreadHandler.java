/*
 * Handler that runs ThreadCallBack work on the thread of the Looper it is built with. executeWork
 * wraps the callback in a message and handleMessage unwraps it. Callbacks that implement
 * MainThreadCallBack get their own message code, so they can be skipped when the message is
 * delivered.
 */
package com.sohu.kan.controllers.newchat.util.threadhelper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ThreadHandler extends Handler {
    public static final int MSG_DEFAULT=1;
    public static final int MSG_AUTH=2;

    ThreadHandler(Looper looper )
    {
        super(looper);
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what)
        {
            case MSG_DEFAULT:
            {
                if(null != msg.obj && msg.obj instanceof ThreadCallBack){
                    ((ThreadCallBack)msg.obj).onWork();
                }
            }break;
            case MSG_AUTH:
            {
                if(null != msg.obj && msg.obj instanceof MainThreadCallBack){
                    // Checked on delivery, not when sending, so delayed work is dropped if the
                    // callback became inactive in the meantime.
                    if(((MainThreadCallBack)msg.obj).isActivie()) {
                        ((MainThreadCallBack) msg.obj).onWork();
                    }
                }
            }break;
        }
    }

    void executeWork(ThreadCallBack threadCallBack)
    {
        sendMessage(obtainMessage(threadCallBack instanceof MainThreadCallBack?MSG_AUTH:MSG_DEFAULT,threadCallBack));
    }
    void executeWork(ThreadCallBack threadCallBack, long delayMillis)
    {
        sendMessageDelayed(obtainMessage(threadCallBack instanceof MainThreadCallBack?MSG_AUTH:MSG_DEFAULT,threadCallBack),delayMillis);
    }
}
