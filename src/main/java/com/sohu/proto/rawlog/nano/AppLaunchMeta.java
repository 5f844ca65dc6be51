/*
 * Nano protobuf message for a launch record with an enum launchType as field 1 and a string ptcol
 * as field 2. Defaults are 0 and the empty string, and a field at its default is neither written
 * nor counted in the size. mergeFrom reads fields until the stream ends and accepts launchType
 * only within 0 to 3.
 */
package com.sohu.proto.rawlog.nano;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

public final class AppLaunchMeta extends MessageNano {

  /**
   * Zero-length array shared by callers, built at most once under the library's lazy-init lock.
   */
  private static volatile AppLaunchMeta[] _emptyArray;

  public static AppLaunchMeta[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new AppLaunchMeta[0];
        }
      }
    }
    return _emptyArray;
  }

  /**
   * optional enum launch_type = 1; accepted values 0 to 3
   */
  public int launchType;

  /**
   * optional string ptcol = 2;
   */
  public String ptcol;

  public AppLaunchMeta() {
    clear();
  }

  public AppLaunchMeta clear() {
    launchType = 0;
    ptcol = "";
    // Resets the cached size to not computed.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (launchType != 0) {
      output.writeInt32(1, launchType);
    }
    if (!ptcol.equals("")) {
      output.writeString(2, ptcol);
    }
    super.writeTo(output);
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Same conditions as writeTo, so the size matches the bytes written.
    if (launchType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, launchType);
    }
    if (!ptcol.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, ptcol);
    }
    return size;
  }

  @Override
  public AppLaunchMeta mergeFrom(
          CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Unknown fields are skipped; a false result ends parsing with what has been read so
          // far.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        // Tag 8 is field 1 as a varint (1 << 3 | 0). A value outside 0 to 3 is read and dropped,
        // so an input of 5 leaves launchType at whatever it held, 0 after construction.
        case 8: {
          int value = input.readInt32();
          switch (value) {
            case 0:
            case 1:
            case 2:
            case 3:
              launchType = value;
              break;
          }
          break;
        }
        // Field 2, length-delimited (2 << 3 | 2); the last occurrence wins.
        case 18: {
          this.ptcol = input.readString();
          break;
        }
      }
    }
  }

  public static AppLaunchMeta parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new AppLaunchMeta().mergeFrom(input);
  }

  public static AppLaunchMeta parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return mergeFrom(new AppLaunchMeta(), data);
  }
}
