/*
 * Holds a protobuf-style message with an optional bytes field 1 and an optional nested message
 * field 2, each with a flag telling whether it was set. Serialization writes only the fields that
 * are set, and the size pass caches its result. Parsing reads tags until the input ends or an
 * unhandled tag is rejected.
 */
package unnamed;

import java.io.IOException;

public final class ProtoPayloadMessage extends ProtoMessage2 {
    public ByteString2 payload = ByteString2.EMPTY;
    public boolean hasPayload;
    public ProtoMessage extra = null;
    public boolean hasExtra;
    /**
     * -1 means no size has been computed yet; getCachedSize then runs the size pass to fill it.
     */
    public int cachedSize = -1;

    public static ProtoPayloadMessage parseFrom(byte[] bArr) {
        return (ProtoPayloadMessage) new ProtoPayloadMessage().parseFromBytes(bArr);
    }

    public ByteString2 getPayload() {
        return payload;
    }

    public ProtoPayloadMessage setPayload(ByteString2 byteString2) {
        hasPayload = true;
        payload = byteString2;
        return this;
    }

    public boolean hasPayload() {
        return hasPayload;
    }

    public ProtoMessage getExtra() {
        return extra;
    }

    public ProtoPayloadMessage setExtra(ProtoMessage protoMessage) {
        if (protoMessage == null) {
            throw new NullPointerException();
        }
        hasExtra = true;
        extra = protoMessage;
        return this;
    }

    public boolean hasExtra() {
        return hasExtra;
    }

    @Override
    public int getCachedSize() {
        if (cachedSize < 0) getSerializedSize();
        return cachedSize;
    }

    @Override
    public void writeTo(com.xiaomi.push.c_2 output) throws IOException {
        if (hasPayload()) output.v(1, getPayload());
        if (hasExtra()) output.w(2, getExtra());
    }

    @Override
    public int getSerializedSize() {
        int size = hasPayload() ? com.xiaomi.push.c_2.e(1, getPayload()) : 0;
        if (hasExtra()) size += com.xiaomi.push.c_2.f(2, getExtra());
        cachedSize = size;
        return size;
    }

    @Override
    public ProtoPayloadMessage mergeFrom(ProtoInputStream input) {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags pack field number and wire type as field << 3 | type, so 10 is field 1 and 18
            // is field 2, both length-delimited (type 2).
            if (tag != 10) {
                if (tag != 18) {
                    // Other tags are passed to hasTag; a false result stops parsing and returns
                    // what has been read so far.
                    if (!hasTag(input, tag)) {
                        return this;
                    }
                } else {
                    ProtoMessage protoMessage = new ProtoMessage();
                    input.readMessage(protoMessage);
                    setExtra(protoMessage);
                }
            } else {
                setPayload(input.readBytes());
            }
        }
    }
}
