/*
 * Serializes nano protobuf messages to byte arrays, either bare or preceded by their size as a
 * varint. The size prefix lets several messages be written back to back and split apart later.
 * writeMessageTo appends the prefixed form to a stream, and computeVarintSize gives the length of
 * that prefix.
 */
package unnamed;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;

import java.io.ByteArrayOutputStream;

public abstract class ProtoUtil {
    public static byte[] toByteArray(MessageNano logMessage) throws java.io.IOException {
        // Buffers are sized to hold the whole serialized message.
        byte[] buffer = new byte[logMessage.getSerializedSize()];
        logMessage.writeTo(CodedOutputByteBufferNano.newInstance(buffer));
        return buffer;
    }

    public static byte[] toByteArrayWithLength(MessageNano logMessage) throws java.io.IOException {
        int serializedSize = logMessage.getSerializedSize();
        // Example: a 300-byte message needs a 2-byte varint prefix, so a 302-byte buffer is
        // allocated.
        byte[] buffer = new byte[computeVarintSize(serializedSize) + serializedSize];
        CodedOutputByteBufferNano output = CodedOutputByteBufferNano.newInstance(buffer);
        output.writeRawVarint32(serializedSize);
        logMessage.writeTo(output);
        return buffer;
    }

    public static int clampBufferSize(int i) {
        // Values above 4096 become 4096 and others pass through unchanged; 5000 gives 4096 and 100
        // gives 100.
        return i > 4096 ? 4096 : i;
    }

    public static void writeMessageTo(MessageNano logMessage, ByteArrayOutputStream byteArrayOutputStream) {
        try {
            byteArrayOutputStream.write(toByteArrayWithLength(logMessage));
        } catch (Exception e) {
            // A serialization failure is printed and swallowed, so nothing is written and the
            // caller is not told.
            e.printStackTrace();
        }
    }

    public static int computeVarintSize(int i) {
        // Each varint byte carries 7 bits. Values below 2^7 take 1 byte, below 2^14 take 2, below
        // 2^21 take 3, below 2^28 take 4, and the rest take 5. A negative int has its top bit set,
        // so it takes 5 bytes.
        if ((i & (-128)) == 0) {
            return 1;
        }
        if ((i & (-16384)) == 0) {
            return 2;
        }
        if (((-2097152) & i) == 0) {
            return 3;
        }
        return (i & 0xf0000000) == 0 ? 4 : 5;
    }
}
