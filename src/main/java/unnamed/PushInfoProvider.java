/*
 * Implements PushChannel for one Context by delegation. The registration id comes from PushConfig
 * and messages go to IntentRouter, each looked up from that context on every call.
 */
package unnamed;

import android.content.Context;

import com.xiaomi.push.in;
import com.xiaomi.push.ja;
import com.xiaomi.push.jm;

public class PushInfoProvider implements PushChannel {
    public Context context;

    public PushInfoProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getRegId() {
        return PushConfig.getInstance(context).getRegId();
    }

    @Override
    public void send(jm message, in actionType, ja metaInfo) {
        IntentRouter.getInstance(context).send(message, actionType, metaInfo);
    }
}
