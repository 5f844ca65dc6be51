/*
 * Ping packet with command PING, message id "0" and QoS 0; when its payload array is empty it
 * writes nothing and reports length 0, otherwise Packet2 encodes it.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class PingMessage extends Packet2 {
    public PingMessage() {
        setCommand("PING", null);
        setMessageId("0");
        setQos(0);
    }

    @Override
    public ByteBuffer encode(ByteBuffer out) {
        if (getPayload().length == 0) {
            return out;
        }
        return super.encode(out);
    }

    @Override
    public int encodedLength() {
        if (getPayload().length == 0) {
            return 0;
        }
        return super.encodedLength();
    }
}
