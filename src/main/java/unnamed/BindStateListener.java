/*
 * Records the first change of connection state away from binding and later turns it into one
 * report message. attach passes the listener to connectionManager.i and stores client info. Each
 * call to a saves the first change and queues a DelayedBindTask. reportBindResult calls
 * connectionManager.n on the listener and builds the message type from the saved state and reason.
 * It sends the message only if a change was saved.
 */
package unnamed;

import com.xiaomi.push.gf;
import com.xiaomi.push.service.XMPushService;

public class BindStateListener implements com.xiaomi.push.service.bf.b.a {
    private BindClient clientInfo;
    private int errorCode;
    /**
     * Once true, it stays true, so later state changes never overwrite state or errorCode.
     */
    public boolean bound = false;
    private XMPushService service;
    private com.xiaomi.push.service.bf.c_2 state;
    private com.xiaomi.push.service.bf.b connectionManager;

    public BindStateListener(XMPushService service, com.xiaomi.push.service.bf.b connectionManager) {
        this.service = service;
        state = com.xiaomi.push.service.bf.c_2.binding;
        this.connectionManager = connectionManager;
    }

    /**
     * A static entry point that only runs reportBindResult on the given listener.
     */
    public static void updateStatus(BindStateListener bindStateListener) {
        bindStateListener.reportBindResult();
    }

    @Override
    public void a(com.xiaomi.push.service.bf.c_2 oldState, com.xiaomi.push.service.bf.c_2 newState, int reason) {
        // only the first change away from binding is kept
        if (!bound && oldState == com.xiaomi.push.service.bf.c_2.binding) {
            state = newState;
            errorCode = reason;
            bound = true;
        }
        // A new task is queued on every call, whether or not the change was saved, so several
        // changes give several tasks.
        service.a(new DelayedBindTask(this, 4));
    }

    public void attach() {
        connectionManager.i(this);
        // reportBindResult reads clientInfo whenever it sends a message, so attach must run first
        // or describe() is called on null.
        clientInfo = service.a_17();
    }

    public final void removeListener() {
        connectionManager.n(this);
    }

    public final void reportBindResult() {
        // Runs on every path, even when nothing is reported.
        removeListener();
        // Nothing is sent if no change from binding was saved or if its reason was 11.
        if (bound && this.errorCode != 11) {
            gf message = com.xiaomi.push.b.e().a();
            switch (state) {
                case unbind:
                    {
                        // Reasons 17 and 21 map to fixed timeout types. Any other reason takes its
                        // type and text from ErrorMapper applied to com.xiaomi.push.b.f().a().
                        int code = this.errorCode;
                        if (code == 17) {
                            message.a_8 = com.xiaomi.push.ge.BIND_TCP_READ_TIMEOUT.a();
                            break;
                        }
                        if (code == 21) {
                            message.a_8 = com.xiaomi.push.ge.BIND_TIMEOUT.a();
                            break;
                        }
                        try {
                            ErrorMapper.ErrorDetail detail = ErrorMapper.map(com.xiaomi.push.b.f().a());
                            message.a_8 = detail.type.a();
                            message.c(detail.message);
                            break;
                        } catch (NullPointerException e) {
                            message = null;
                            break;
                        }
                    }
                case binded:
                    message.a_8 = com.xiaomi.push.ge.BIND_SUCCESS.a();
                    break;
                // For any other state the message is still sent, with a_8 not set by this switch.
                default:
                    break;
            }
            if (message != null) {
                message.b(clientInfo.describe());
                message.d(connectionManager.b_3);
                message.b_4 = 1;
                try {
                    // The h field is parsed as a decimal int and narrowed to a byte, so "300"
                    // becomes 44. A non-numeric value skips only this field, and the message is
                    // still sent.
                    message.a((byte) Integer.parseInt(connectionManager.h));
                } catch (NumberFormatException e) {
                }
                com.xiaomi.push.b.e().i(message);
            }
        }
    }
}
