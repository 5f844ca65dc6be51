/*
 * Posts a system notification for each push. send swallows any exception, so a failed push shows
 * and reports nothing. showNotification registers the channel, builds a high-priority notification
 * from the push title and description, and makes a tap open SnsBrowser with the push's
 * fullProtocolUrl as intent data. Each notification takes the next counter value as its id, so new
 * pushes add entries instead of replacing older ones.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.SnsBrowser;
import hy.sohu.com.app.push.bean.HyPushData;

public class PushNotifier {
    /**
     * Starts at 1 in each process and is shared by all instances.
     */
    public static int nextId = 1;

    public void send(HyPushData data) {
        try {
            dispatch(data);
        } catch (Exception ignored) {
        }
    }

    public final void dispatch(HyPushData data) {
        showNotification(data);
    }

    public final void showNotification(HyPushData data) {
        Context context = HyApp.getContext();
        String channelId = "sns_push_notification_channel_push";
        // Registering the same id on later pushes keeps the one existing channel rather than
        // adding another.
        NotificationChannel channel = new NotificationChannel(channelId, "\u72d0\u53cb", NotificationManager.IMPORTANCE_HIGH);

        // Private visibility hides the content on a secure lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        channel.setShowBadge(false);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);

        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setContentTitle(data.title)
                .setContentText(data.description)
                .setPriority(Notification.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis());

        builder.setSmallIcon(R.drawable.ic_pushic_white);
        builder.setColor(0xffffe801);

        Intent intent = new Intent(HyApp.getContext(), SnsBrowser.class);
        intent.setData(Uri.parse(data.fullProtocolUrl));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 is shared, so two pushes with the same URL map to the same PendingIntent;
        // FLAG_IMMUTABLE keeps its intent from being changed later.
        PendingIntent pending = PendingIntent.getActivity(
                HyApp.getContext(),
                0,
                intent,
                PendingIntent.FLAG_IMMUTABLE);

        builder.setContentIntent(pending);
        builder.setAutoCancel(true);

        Notification notification = builder.build();
        manager.notify(nextId, notification);
        nextId++;
    }
}
