/*
 * Wraps a single call to i.c with the stored context, channel id and channel as a Callable,
 * returning that call's result converted by String.valueOf.
 */
package unnamed;

import android.app.NotificationChannel;
import android.content.Context;

import java.util.concurrent.Callable;

public class PushChannelIdTask implements Callable {
    public final NotificationChannel channel;
    public final Context context;
    public final String channelId;
    public final PushChannelManager owner;

    public PushChannelIdTask(PushChannelManager owner, Context context, String channelId, NotificationChannel channel) {
        this.owner = owner;
        this.context = context;
        this.channelId = channelId;
        this.channel = channel;
    }

    public String resolveChannelId() {
        return String.valueOf(com.xiaomi.push.i.c(context, channelId, channel));
    }

    @Override
    public Object call() {
        return resolveChannelId();
    }
}
