/*
 * Relays each received broadcast to the push SDK's PushMessageHandler by copying the intent's
 * extras and action into an explicit intent addressed to that class.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.PushMessageHandler;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //抛到service处理
        Intent sintent = new Intent(context, PushMessageHandler.class);
        sintent.putExtras(intent);
        sintent.setAction(intent.getAction());
        PushMessageHandler.a(context, sintent);
    }
}
