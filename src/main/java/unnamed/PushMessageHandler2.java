/*
 * Message handler that passes each received message and its Context straight on to one static call
 * and does nothing else.
 */
package unnamed;

import android.content.Context;

public class PushMessageHandler2 implements ListHelper.MessageHandler
{
    public PushMessageHandler2()
    {

    }

    @Override
    public void onMessage(Context context, com.xiaomi.push.ir message)
    {
        com.xiaomi.mipush.sdk.c_2.a(context, message);

    }
}
