/*
 * Decodes a tag payload made of UTF-8 strings separated by zero bytes. decode counts the
 * separators, allocates the result array through ArrayAllocator, then cuts the bytes between zeros
 * into strings.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

public class NullSeparatedStrings extends TagDef {
    public NullSeparatedStrings(int id, String name) {
        super(id, name, 1);
    }

    // Splits the raw bytes at zero bytes into UTF-8 strings; a single value is returned as a plain String.
    @Override
    public Object decode(ByteInput byteInput) {
        byte[] bytes = byteInput.readBytes();
        // The count loop stops before the last byte, so a trailing zero adds no slot. For example,
        // the bytes 'a', 0 give a count of 1, and decode returns "a".
        int count = 1;
        for (int i = 0; i < bytes.length - 1; i++) {
            if (bytes[i] == 0) {
                count++;
            }
        }
        String[] values = (String[]) ArrayAllocator.allocate(count, size -> new String[size], 24);
        // This covers empty input, where no slice is written and the result is the empty string.
        values[0] = "";
        int start = 0;
        int index = 0;
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] == 0) {
                values[index] = new String(bytes, start, i - start, StandardCharsets.UTF_8);
                index++;
                start = i + 1;
            }
        }
        if (start < bytes.length) {
            values[index] = new String(bytes, start, bytes.length - start, StandardCharsets.UTF_8);
        }
        return values.length == 1 ? values[0] : values;
    }
}
