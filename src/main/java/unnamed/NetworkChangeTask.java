/*
 * Holds a NetworkStatusReceiver and a Context so that a call to the receiver's static method a
 * with both can run later as a Runnable.
 */
package unnamed;

import android.content.Context;

import com.xiaomi.push.service.receivers.NetworkStatusReceiver;

/**
 * Description:
 * 用于处理NetworkStatusReceiver的异步任务。
 */

public class NetworkChangeTask implements Runnable {

    public final NetworkStatusReceiver receiver;
    public final Context context;

    public NetworkChangeTask(NetworkStatusReceiver receiver, Context context) {
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        NetworkStatusReceiver.a(receiver, context);
    }
}
