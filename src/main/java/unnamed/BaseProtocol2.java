/*
 * Declares the operations of a Thrift-style protocol. Subclasses turn messages, fields, lists,
 * sets and primitive values into bytes on the stored transport, and read them back in the same
 * shapes. The read side also has map and double methods, and a 16-bit read to match writeI16. The
 * only concrete code here is the constructor, which stores the transport, and an empty reset hook,
 * so subclasses decide the whole encoding.
 */
package unnamed;

import com.xiaomi.push.kd;
import com.xiaomi.push.ku;

import java.nio.ByteBuffer;

public abstract class BaseProtocol2 {
    /**
     * Byte source and sink that subclasses read and write through. It is public and non-final, so
     * it can be replaced after construction.
     */
    public ByteTransport transport;

    public BaseProtocol2(ByteTransport t) {
        transport = t;
    }

    public abstract void writeMessageBegin(ThriftMessage message) throws ku;

    public abstract void writeMessageEnd();

    public abstract void writeFieldBegin(ByteIntPair field) throws ku;

    public abstract void writeI16(short i) throws ku;

    public abstract void writeFieldEnd();

    public abstract void writeFieldStop() throws ku;

    /**
     * The list header uses the same ThriftMapHeader type that readListBegin returns, so both
     * directions describe a list in the same form.
     */
    public abstract void writeListBegin(ThriftMapHeader list) throws ku;

    public abstract void writeListEnd();

    public abstract void writeSetBegin(ThriftSet set);

    public abstract void writeSetEnd();

    public abstract void writeBool(boolean b) throws ku;

    public abstract void writeByte(byte b) throws ku;

    public abstract void writeInt(int i) throws ku;

    public abstract void writeLong(long j) throws ku;

    public abstract void writeString(String str) throws kd;

    public abstract void writeBinary(ByteBuffer buf) throws ku;

    public abstract ThriftMessage readMessageBegin() throws kd;

    public abstract void readMessageEnd();

    public abstract ByteIntPair readFieldBegin() throws kd;

    public abstract void readFieldEnd();

    public abstract ModeEntry readMapBegin() throws kd;

    public abstract void readMapEnd();

    public abstract ThriftMapHeader readListBegin() throws kd;

    public abstract void readListEnd();

    public abstract ThriftSet readSetBegin();

    public abstract void readSetEnd();

    public abstract boolean readBool() throws kd;

    public abstract byte readByte() throws kd;

    public abstract short readI16() throws kd;

    public abstract int readInt() throws kd;

    public abstract long readLong() throws kd;

    public abstract double readDouble() throws kd;

    public abstract String readString() throws kd;

    public abstract ByteBuffer readBinary() throws kd;

    /**
     * Does nothing by default. Subclasses that keep state between messages can override it.
     */
    public void reset() {
    }
}
