/*
 * Wraps a single int32 page code as a protobuf nano message. It uses the same clear, write, size
 * and merge pattern as the element message. A code of zero is the default: writeTo does not write
 * it and computeSerializedSize does not count it, so such a message adds nothing for the field.
 * Both parseFrom helpers start from a fresh cleared instance.
 */
package com.sohu.proto.rawlog.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Page-view part of a Log record (field 3 of Log).
 */
public final class PageViewMeta extends MessageNano {

  private static volatile PageViewMeta[] _emptyArray;

  /**
   * Lazily creates and caches a shared zero-length array under the library lock, checking for null
   * twice so that concurrent first calls create only one.
   */
  public static PageViewMeta[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new PageViewMeta[0];
        }
      }
    }
    return _emptyArray;
  }

  /** optional int32 pageEnum = 1; */
  public int pageEnum;

  public PageViewMeta() {
    clear();
  }

  public PageViewMeta clear() {
    pageEnum = 0;
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Default values are not written; computeSerializedSize skips them by the same rule.
    if (pageEnum != 0) {
      output.writeInt32(1, pageEnum);
    }
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (pageEnum != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, pageEnum);
    }
    return size;
  }

  @Override
  public PageViewMeta mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      // Tag 8 is field 1 as a varint (1<<3|0); tag 0 means the input is exhausted, and any other
      // tag is handed to the unknown-field skipper.
      switch (tag) {
        case 0:
          return this;
        default: {
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 8: {
          pageEnum = input.readInt32();
          break;
        }
      }
    }
  }

  public static PageViewMeta parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new PageViewMeta().mergeFrom(input);
  }

  public static PageViewMeta parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    // Malformed bytes surface as InvalidProtocolBufferNanoException.
    return mergeFrom(new PageViewMeta(), data);
  }
}
