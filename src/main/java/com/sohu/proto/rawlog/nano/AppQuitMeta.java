/*
 * Nano protobuf message with one enum field, quitType as field 1, defaulting to 0. A value of 0 is
 * neither written nor counted, so it reads back the same as an absent field, and mergeFrom keeps
 * only values 0 to 2.
 */
package com.sohu.proto.rawlog.nano;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

public final class AppQuitMeta extends MessageNano {

  /**
   * Shared empty array, created at most once under the library's lazy-init lock.
   */
  private static volatile AppQuitMeta[] _emptyArray;

  public static AppQuitMeta[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new AppQuitMeta[0];
        }
      }
    }
    return _emptyArray;
  }

  /**
   * optional enum quit_type = 1; accepted values 0 to 2
   */
  public int quitType;

  public AppQuitMeta() {
    clear();
  }

  public AppQuitMeta clear() {
    quitType = 0;
    // Marks the cached serialized size as not yet computed.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (quitType != 0) {
      output.writeInt32(1, quitType);
    }
    super.writeTo(output);
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // Must stay in step with the check in writeTo so the size matches the output.
    if (quitType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, quitType);
    }
    return size;
  }

  @Override
  public AppQuitMeta mergeFrom(
          CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Skips unknown fields; false from the library ends parsing with the message as read so
          // far.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        // Field 1 as a varint (1 << 3 | 0). A value such as 3 falls outside the accepted cases and
        // is discarded, keeping the previous quitType.
        case 8: {
          int value = input.readInt32();
          switch (value) {
            case 0:
            case 1:
            case 2:
              quitType = value;
              break;
          }
          break;
        }
      }
    }
  }

  public static AppQuitMeta parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new AppQuitMeta().mergeFrom(input);
  }

  public static AppQuitMeta parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return mergeFrom(new AppQuitMeta(), data);
  }
}
