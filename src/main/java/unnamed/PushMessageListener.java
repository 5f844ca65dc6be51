/*
 * Listens on a push channel and forwards the payload of each incoming message that has one.
 * Messages without a payload are ignored.
 */
package unnamed;

public class PushMessageListener extends PushChannel.Listener {
    public final com.xiaomi.push.b client;

    public PushMessageListener(com.xiaomi.push.b client) {
        super();
        this.client = client;
    }

    @Override
    public void onMessage(ProtoMessage proto) {
        if (proto.hasPayload()) {
            // The payload goes to h on the object returned by the static b.e(), not through the
            // client field.
            com.xiaomi.push.b.e().h(proto.getPayload());
        }

    }
}
