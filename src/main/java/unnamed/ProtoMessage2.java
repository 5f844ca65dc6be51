/*
 * Base for a compact protocol-buffer style message. Subclasses supply mergeFrom, writeTo and the
 * size methods, and this class turns them into byte-array parsing and serialisation. toByteArray
 * sizes its buffer from getSerializedSize before writing, so that value must match what writeTo
 * produces.
 */
package unnamed;

import java.io.IOException;

public abstract class ProtoMessage2 {
    public abstract int getCachedSize();

    public abstract ProtoMessage2 mergeFrom(CodedInputReader input);

    public abstract int getSerializedSize();

    public abstract void writeTo(com.xiaomi.push.c_2 output) throws IOException;

    public ProtoMessage2 parseFromBytes(byte[] bytes) {
        return parseFromBytesRange(bytes, 0, bytes.length);
    }

    /**
     * Parses into this instance and returns it, not a new object, so fields already set stay in
     * place unless the input sets them.
     */
    public ProtoMessage2 parseFromBytesRange(byte[] bytes, int offset, int length) {
        try {
            CodedInputReader input = CodedInputReader.newInstance(bytes, offset, length);
            mergeFrom(input);
            input.checkLastTagWas(0);
            return this;
        } catch (com.xiaomi.push.d e) {
            // The library's parse exception is rethrown unchanged, though undeclared, through the
            // generic cast in rethrowUnchecked.
            throw ProtoMessage2.<RuntimeException>rethrowUnchecked(e);
        } catch (IOException e2) {
            // An IOException while reading an in-memory array is reported through
            // ThrowHelper4.fail. The null return is reached only if fail returns.
            ThrowHelper4.fail("Reading from a byte array threw an IOException (should never happen).");
            return null;
        }
    }

    public void writeToBytes(byte[] bytes, int offset, int length) {
        try {
            com.xiaomi.push.c_2 output = com.xiaomi.push.c_2.p(bytes, offset, length);
            writeTo(output);
            output.K();
        } catch (IOException e) {
            ThrowHelper4.fail("Serializing to a byte array threw an IOException (should never happen).");
        }
    }

    public boolean hasTag(CodedInputReader input, int tag) {
        return input.skipField(tag);
    }

    public byte[] toByteArray() {
        // The array is exactly the serialized size, so writeTo must fill it without running past
        // its end.
        byte[] bytes = new byte[getSerializedSize()];
        writeToBytes(bytes, 0, bytes.length);
        return bytes;
    }

    // Rethrows the parse exception without declaring it on the method.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
