/*
 * Nano protobuf message holding two optional strings, tag as field 1 and content as field 2. clear
 * sets both to the empty string, which writeTo and computeSerializedSize leave out, so an empty
 * field is never sent and reads back as empty. mergeFrom fills the fields from the stream until it
 * ends.
 */
package com.sohu.proto.rawlog.nano;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.WireFormatNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

public final class AppDebugMeta extends MessageNano {

  /**
   * Shared zero-length array, created at most once under the library's lazy-init lock.
   */
  private static volatile AppDebugMeta[] _emptyArray;

  public static AppDebugMeta[] emptyArray() {
    // Lazily initializes the empty array
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new AppDebugMeta[0];
        }
      }
    }
    return _emptyArray;
  }

  /**
   * optional string tag = 1;
   */
  public String tag;

  /**
   * optional string content = 2;
   */
  public String content;

  public AppDebugMeta() {
    clear();
  }

  public AppDebugMeta clear() {
    tag = "";
    content = "";
    // -1 marks the cached serialized size as not yet computed, so it is worked out again after a
    // reset.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    if (!tag.equals("")) {
      output.writeString(1, tag);
    }
    if (!content.equals("")) {
      output.writeString(2, content);
    }
    super.writeTo(output);
  }

  @Override
  public int computeSerializedSize() {
    int size = super.computeSerializedSize();
    // These checks must match writeTo exactly, or the computed size disagrees with the bytes
    // written.
    if (!tag.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(1, tag);
    }
    if (!content.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, content);
    }
    return size;
  }

  @Override
  public AppDebugMeta mergeFrom(
          CodedInputByteBufferNano input) throws IOException {
    while (true) {
      // This local shadows the field of the same name, hence this.tag below.
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Unrecognised fields are skipped; when the library reports false, parsing stops and the
          // partly filled message is returned.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        // 10 is field 1 with the length-delimited wire type (1 << 3 | 2), and 18 below is field 2
        // the same way; a repeated field overwrites the earlier value.
        case 10: {
          this.tag = input.readString();
          break;
        }
        case 18: {
          this.content = input.readString();
          break;
        }
      }
    }
  }

  public static AppDebugMeta parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new AppDebugMeta().mergeFrom(input);
  }

  public static AppDebugMeta parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return mergeFrom(new AppDebugMeta(), data);
  }
}
