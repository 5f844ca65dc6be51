/*
 * Builds push message objects from an incoming envelope. parseMessage picks a concrete message
 * class from the envelope's action type and then fills it with the envelope's payload bytes
 * through com.xiaomi.push.i.h. createMessage is the mapping from action type to a fresh, empty
 * instance.
 */
package unnamed;

import android.content.Context;

import com.xiaomi.push.in;
import com.xiaomi.push.jd;
import com.xiaomi.push.ji;
import com.xiaomi.push.jj;
import com.xiaomi.push.jp;
import com.xiaomi.push.jq;
import com.xiaomi.push.kd;

public abstract class PushMessageFactory {
    public static com.xiaomi.push.jy parseMessage(Context context, jj message) throws kd {
        // When b_5() is true the envelope yields null and its payload is never read.
        if (message.b_5()) {
            return null;
        }
        byte[] payload = message.a_7();
        com.xiaomi.push.jy result = createMessage(message.a_11(), message.b_5);
        // An action type with no mapping gives null, so no filling is attempted and null is
        // returned.
        if (result != null) {
            com.xiaomi.push.i.h(result, payload);
        }

        return result;
    }

    public static com.xiaomi.push.jy createMessage(in actionType, boolean flag) {
        switch (actionType) {
            case Registration:
                return new com.xiaomi.push.jo();
            case Command:
                return new ji();
            case UnRegistration:
                return new com.xiaomi.push.ju();
            case Subscription:
                return new com.xiaomi.push.js();
            case UnSubscription:
                return new com.xiaomi.push.jw();
            case SendMessage:
                return new jq();
            case AckMessage:
                return new jd();
            // For Notification the flag chooses the class, and in the non-flag case a(true) is
            // called before the object is returned. Command and SetConfig both produce ji.
            case Notification:
                if (flag) {
                    return new com.xiaomi.push.jm();
                }
                com.xiaomi.push.je notification = new com.xiaomi.push.je();
                notification.a(true);
                return notification;
            case SetConfig:
                return new ji();
            case ReportFeedback:
                return new jp();
            default:
                return null;
        }
    }
}
