/*
 * Holds one bytes value plus a flag that records whether it was set, reads it from
 * protobuf-encoded input, and writes and sizes it only when the flag is set. parseFrom builds a
 * fresh instance and casts the result of the inherited parseFromBytes.
 */
package unnamed;

import com.xiaomi.push.c_2;

import java.io.IOException;

/**
 * Wrapper message for {@code bytes}.
 */
public final class BytesValue extends ProtoMessage2 {

  public ByteString2 value = ByteString2.EMPTY;

  public boolean valueSet;

  public static BytesValue parseFrom(final byte[] bytes) {
    return (BytesValue) new BytesValue().parseFromBytes(bytes);
  }

  public BytesValue setValue(final ByteString2 value) {
    valueSet = true;
    this.value = value;
    return this;
  }

  public boolean hasValue() {
    return valueSet;
  }

  public ByteString2 getValue() {
    return value;
  }

  @Override
  public BytesValue mergeFrom(final CodedInputReader input) {
    int tag;    while (true) {
    tag = input.readTag();
    switch(tag) {
        case 0:
            return this;
        // Tag 10 is field 1 with wire type 2, since 1 * 8 + 2 = 10; a repeated field 1 overwrites
        // the earlier value.
        case 10:
            setValue(input.readBytes());
            break;
        default:
            {
              if (!hasTag(input, tag)) {
                return this;
              }
          break;
            }
    }
}
  }

  @Override
  public void writeTo(final c_2 output) throws IOException {
    if (hasValue()) {      output.v(1, getValue());
    }
  }

  /**
   * -1 means the size has not been computed yet; each getSerializedSize call stores its result
   * here.
   */
  public int memoizedSize = -1;

  @Override
  public int getCachedSize() {
    if (memoizedSize < 0) {
      // getSerializedSize sets memoizedSize
      getSerializedSize();
    }
    return memoizedSize;
  }

  @Override
  public int getSerializedSize() {
    int size = 0;
    if (hasValue()) {      size += c_2.e(1, getValue());
    }
    memoizedSize = size;
    return size;
  }

}
