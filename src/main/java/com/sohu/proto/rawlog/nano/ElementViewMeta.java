/*
 * Holds the eleven fields of an element-exposure log entry as a protobuf nano message and converts
 * them to and from the protobuf wire format. The constructor runs clear(), which sets each field
 * to its default (0 or the empty string), so no field is null after construction. writeTo and
 * computeSerializedSize walk the fields in ascending field number and skip defaults by the same
 * test. mergeFrom reads tags back into the fields, and both parseFrom helpers build a fresh
 * instance and merge into it.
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
 * Element-exposure part of a Log record (field 4 of Log), filled by ElementViewReporter.
 */
public final class ElementViewMeta extends MessageNano {

  /**
   * volatile so that the double-checked lazy initialisation in emptyArray publishes the array
   * safely to other threads.
   */
  private static volatile ElementViewMeta[] _emptyArray;

  /**
   * Returns one shared zero-length array, created on the first call under the library's lazy-init
   * lock; the second null check stops two racing threads from each creating one.
   */
  public static ElementViewMeta[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new ElementViewMeta[0];
        }
      }
    }
    return _emptyArray;
  }

  /** optional int32 viewElement = 1; */
  public int viewElement;

  /** optional string beUid = 2; */
  public String beUid;

  /** optional string feedIdList = 3; */
  public String feedIdList;

  /** optional string activityId = 4; */
  public String activityId;

  /** optional string content = 5; */
  public String content;

  /** optional int32 sourceClick = 6; */
  public int sourceClick;

  /** optional string circleName = 7; */
  public String circleName;

  /** optional string flowName = 8; */
  public String flowName;

  /** optional string content1 = 9; */
  public String content1;

  /** optional int32 sourcePage = 10; */
  public int sourcePage;

  /** optional string elementType = 11; */
  public String elementType;

  public ElementViewMeta() {
    clear();
  }

  public ElementViewMeta clear() {
    viewElement = 0;
    beUid = "";
    feedIdList = "";
    activityId = "";
    content = "";
    sourceClick = 0;
    circleName = "";
    flowName = "";
    content1 = "";
    sourcePage = 0;
    elementType = "";
    // -1 marks the cached serialized size as not yet computed, so the next size query recomputes
    // it after the reset.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Default values are not written; computeSerializedSize skips them by the same rule.
    if (viewElement != 0) {
      output.writeInt32(1, viewElement);
    }
    // String fields must be non-null here, because equals is called on them; a field set to null
    // makes both writing and sizing throw NullPointerException.
    if (!beUid.equals("")) {
      output.writeString(2, beUid);
    }
    if (!feedIdList.equals("")) {
      output.writeString(3, feedIdList);
    }
    if (!activityId.equals("")) {
      output.writeString(4, activityId);
    }
    if (!content.equals("")) {
      output.writeString(5, content);
    }
    if (sourceClick != 0) {
      output.writeInt32(6, sourceClick);
    }
    if (!circleName.equals("")) {
      output.writeString(7, circleName);
    }
    if (!flowName.equals("")) {
      output.writeString(8, flowName);
    }
    if (!content1.equals("")) {
      output.writeString(9, content1);
    }
    if (sourcePage != 0) {
      output.writeInt32(10, sourcePage);
    }
    if (!elementType.equals("")) {
      output.writeString(11, elementType);
    }
    super.writeTo(output);
  }

  /**
   * Must count exactly the bytes writeTo emits, field for field, since the library sizes the
   * output from this value; a condition changed in one method must change in the other.
   */
  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (viewElement != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(1, viewElement);
    }
    if (!beUid.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(2, beUid);
    }
    if (!feedIdList.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(3, feedIdList);
    }
    if (!activityId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, activityId);
    }
    if (!content.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, content);
    }
    if (sourceClick != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(6, sourceClick);
    }
    if (!circleName.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(7, circleName);
    }
    if (!flowName.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(8, flowName);
    }
    if (!content1.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(9, content1);
    }
    if (sourcePage != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(10, sourcePage);
    }
    if (!elementType.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(11, elementType);
    }
    return size;
  }

  /**
   * Reads tags until the input ends (tag 0) and stores each known field, overwriting any value
   * already set, so a field that appears twice keeps its last value. A tag is field number << 3 |
   * wire type: field 1 as a varint gives 1<<3|0 = 8, field 2 length-delimited gives 2<<3|2 = 18,
   * and field 11 gives 11<<3|2 = 90.
   */
  @Override
  public ElementViewMeta mergeFrom(CodedInputByteBufferNano input) throws IOException {
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        case 0:
          return this;
        default: {
          // Tags not listed below are skipped by WireFormatNano, so unexpected fields do not stop
          // parsing; a false result ends the merge with what was read so far.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        case 8: {
          viewElement = input.readInt32();
          break;
        }
        case 18: {
          beUid = input.readString();
          break;
        }
        case 26: {
          feedIdList = input.readString();
          break;
        }
        case 34: {
          activityId = input.readString();
          break;
        }
        case 42: {
          content = input.readString();
          break;
        }
        case 48: {
          sourceClick = input.readInt32();
          break;
        }
        case 58: {
          circleName = input.readString();
          break;
        }
        case 66: {
          flowName = input.readString();
          break;
        }
        case 74: {
          content1 = input.readString();
          break;
        }
        case 80: {
          sourcePage = input.readInt32();
          break;
        }
        case 90: {
          elementType = input.readString();
          break;
        }
      }
    }
  }

  public static ElementViewMeta parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new ElementViewMeta().mergeFrom(input);
  }

  public static ElementViewMeta parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    // Malformed bytes surface as InvalidProtocolBufferNanoException instead of a partly filled
    // message.
    return mergeFrom(new ElementViewMeta(), data);
  }
}
