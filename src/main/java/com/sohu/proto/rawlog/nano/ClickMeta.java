/*
 * Holds one click record as a nano protobuf message of 25 optional fields: strings and int32
 * values plus one bool. clear sets every field to its default, which is what the constructor and
 * parseFrom start from. writeTo and computeSerializedSize walk the fields in number order and skip
 * any field at its default, so 0, false or "" never reaches the wire and reads back the same as an
 * absent field. mergeFrom reads tags until the input ends and overwrites each field it meets.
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
 * Click part of a Log record (field 5 of Log), filled by ClickEventReporter.
 */
public final class ClickMeta extends MessageNano {

  /**
   * Volatile, so a thread that sees it non-null also sees the finished array; the lock is the one
   * InternalNano shares.
   */
  private static volatile ClickMeta[] _emptyArray;

  /**
   * Returns one shared zero-length array, the same instance on every call after the first.
   */
  public static ClickMeta[] emptyArray() {
    if (_emptyArray == null) {
      synchronized (InternalNano.LAZY_INIT_LOCK) {
        if (_emptyArray == null) {
          _emptyArray = new ClickMeta[0];
        }
      }
    }
    return _emptyArray;
  }

  /** optional string commonType = 1; */
  public String commonType;

  /** optional int32 clickPosition = 2; */
  public int clickPosition;

  /** optional int32 status = 3; */
  public int status;

  /** optional string feedIdList = 4; */
  public String feedIdList;

  /** optional string content = 5; */
  public String content;

  /** optional string beUid = 6; */
  public String beUid;

  /** optional string newFeedId = 7; */
  public String newFeedId;

  /** optional bool isCancel = 8; */
  public boolean isCancel;

  /** optional string platformSourceId = 9; */
  public String platformSourceId;

  /** optional string activityId = 10; */
  public String activityId;

  /** optional int32 feedSource = 11; */
  public int feedSource;

  /** optional int32 feedType = 12; */
  public int feedType;

  /** optional int32 isAnalyse = 13; */
  public int isAnalyse;

  /** optional int32 playMode = 14; */
  public int playMode;

  /** optional int32 sourcePage = 15; */
  public int sourcePage;

  /** optional string sourceFeedId = 16; */
  public String sourceFeedId;

  /** optional string repostFeedId = 17; */
  public String repostFeedId;

  /** optional int32 pushStyle = 18; */
  public int pushStyle;

  /** optional string circleName = 19; */
  public String circleName;

  /** optional string flowName = 20; */
  public String flowName;

  /** optional string content1 = 21; */
  public String content1;

  /** optional int32 sourceClick = 22; */
  public int sourceClick;

  /** optional string selectedItem = 23; */
  public String selectedItem;

  /** optional string clickType = 24; */
  public String clickType;

  /** optional string dynamicPage = 25; */
  public String dynamicPage;

  /**
   * Strings start as "" rather than null; writeTo and computeSerializedSize call equals on each,
   * so a string field set to null throws NullPointerException when serialising.
   */
  public ClickMeta() {
    clear();
  }

  /**
   * Returns this so it can be chained, e.g. to reset a reused instance before mergeFrom.
   */
  public ClickMeta clear() {
    commonType = "";
    clickPosition = 0;
    status = 0;
    feedIdList = "";
    content = "";
    beUid = "";
    newFeedId = "";
    isCancel = false;
    platformSourceId = "";
    activityId = "";
    feedSource = 0;
    feedType = 0;
    isAnalyse = 0;
    playMode = 0;
    sourcePage = 0;
    sourceFeedId = "";
    repostFeedId = "";
    pushStyle = 0;
    circleName = "";
    flowName = "";
    content1 = "";
    sourceClick = 0;
    selectedItem = "";
    clickType = "";
    dynamicPage = "";
    // -1 marks the size as not yet computed, so the next getSerializedSize recomputes it instead
    // of reusing one from before the clear.
    cachedSize = -1;
    return this;
  }

  @Override
  public void writeTo(CodedOutputByteBufferNano output) throws IOException {
    // Default values are not written; computeSerializedSize skips them by the same rule.
    if (!commonType.equals("")) {
      output.writeString(1, commonType);
    }
    if (clickPosition != 0) {
      output.writeInt32(2, clickPosition);
    }
    if (status != 0) {
      output.writeInt32(3, status);
    }
    if (!feedIdList.equals("")) {
      output.writeString(4, feedIdList);
    }
    if (!content.equals("")) {
      output.writeString(5, content);
    }
    if (!beUid.equals("")) {
      output.writeString(6, beUid);
    }
    if (!newFeedId.equals("")) {
      output.writeString(7, newFeedId);
    }
    // A bool is written only when true; false is the default and is left out.
    if (isCancel) {
      output.writeBool(8, isCancel);
    }
    if (!platformSourceId.equals("")) {
      output.writeString(9, platformSourceId);
    }
    if (!activityId.equals("")) {
      output.writeString(10, activityId);
    }
    if (feedSource != 0) {
      output.writeInt32(11, feedSource);
    }
    if (feedType != 0) {
      output.writeInt32(12, feedType);
    }
    if (isAnalyse != 0) {
      output.writeInt32(13, isAnalyse);
    }
    if (playMode != 0) {
      output.writeInt32(14, playMode);
    }
    if (sourcePage != 0) {
      output.writeInt32(15, sourcePage);
    }
    if (!sourceFeedId.equals("")) {
      output.writeString(16, sourceFeedId);
    }
    if (!repostFeedId.equals("")) {
      output.writeString(17, repostFeedId);
    }
    if (pushStyle != 0) {
      output.writeInt32(18, pushStyle);
    }
    if (!circleName.equals("")) {
      output.writeString(19, circleName);
    }
    if (!flowName.equals("")) {
      output.writeString(20, flowName);
    }
    if (!content1.equals("")) {
      output.writeString(21, content1);
    }
    if (sourceClick != 0) {
      output.writeInt32(22, sourceClick);
    }
    if (!selectedItem.equals("")) {
      output.writeString(23, selectedItem);
    }
    if (!clickType.equals("")) {
      output.writeString(24, clickType);
    }
    if (!dynamicPage.equals("")) {
      output.writeString(25, dynamicPage);
    }
    // The base class's part goes last, matching computeSerializedSize, which starts from the base
    // size.
    super.writeTo(output);
  }

  @Override
  protected int computeSerializedSize() {
    int size = super.computeSerializedSize();
    if (!commonType.equals("")) {
      // A string costs its tag, a varint length and its UTF-8 bytes: "ab" in field 1 gives 1 + 1 +
      // 2 = 4 bytes.
      size += CodedOutputByteBufferNano.computeStringSize(1, commonType);
    }
    if (clickPosition != 0) {
      // An int32 costs its tag plus a varint: 3 gives 1 + 1 = 2 bytes, while a negative value is
      // sign-extended to 10 bytes, so -1 gives 11.
      size += CodedOutputByteBufferNano.computeInt32Size(2, clickPosition);
    }
    if (status != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(3, status);
    }
    if (!feedIdList.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(4, feedIdList);
    }
    if (!content.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(5, content);
    }
    if (!beUid.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(6, beUid);
    }
    if (!newFeedId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(7, newFeedId);
    }
    if (isCancel) {
      size += CodedOutputByteBufferNano.computeBoolSize(8, isCancel);
    }
    if (!platformSourceId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(9, platformSourceId);
    }
    if (!activityId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(10, activityId);
    }
    if (feedSource != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(11, feedSource);
    }
    if (feedType != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(12, feedType);
    }
    if (isAnalyse != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(13, isAnalyse);
    }
    if (playMode != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(14, playMode);
    }
    if (sourcePage != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(15, sourcePage);
    }
    if (!sourceFeedId.equals("")) {
      // From field 16 on the tag itself needs two bytes, since 16 << 3 | 2 = 130 is above 127.
      size += CodedOutputByteBufferNano.computeStringSize(16, sourceFeedId);
    }
    if (!repostFeedId.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(17, repostFeedId);
    }
    if (pushStyle != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(18, pushStyle);
    }
    if (!circleName.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(19, circleName);
    }
    if (!flowName.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(20, flowName);
    }
    if (!content1.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(21, content1);
    }
    if (sourceClick != 0) {
      size += CodedOutputByteBufferNano.computeInt32Size(22, sourceClick);
    }
    if (!selectedItem.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(23, selectedItem);
    }
    if (!clickType.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(24, clickType);
    }
    if (!dynamicPage.equals("")) {
      size += CodedOutputByteBufferNano.computeStringSize(25, dynamicPage);
    }
    return size;
  }

  @Override
  public ClickMeta mergeFrom(CodedInputByteBufferNano input) throws IOException {
    // Loops until readTag reports the end; when a field occurs more than once the last value wins,
    // and fields absent from the input keep their current values.
    while (true) {
      int tag = input.readTag();
      switch (tag) {
        // readTag returns 0 when the input is used up, which ends the message.
        case 0:
          return this;
        // Listed first but taken only when no case below matches, since Java matches cases
        // regardless of order.
        default: {
          // Unknown fields are skipped; parseUnknownField returns false on an end-group tag, which
          // stops parsing here.
          if (!WireFormatNano.parseUnknownField(input, tag)) {
            return this;
          }
          break;
        }
        // Each tag is field number << 3 | wire type: 10 = 1 << 3 | 2, a length-delimited string.
        case 10: {
          commonType = input.readString();
          break;
        }
        // 16 = 2 << 3 | 0, a varint; the same field sent with another wire type falls to default
        // and is skipped.
        case 16: {
          clickPosition = input.readInt32();
          break;
        }
        case 24: {
          status = input.readInt32();
          break;
        }
        case 34: {
          feedIdList = input.readString();
          break;
        }
        case 42: {
          content = input.readString();
          break;
        }
        case 50: {
          beUid = input.readString();
          break;
        }
        case 58: {
          newFeedId = input.readString();
          break;
        }
        // 64 = 8 << 3 | 0; readBool turns any non-zero varint into true.
        case 64: {
          isCancel = input.readBool();
          break;
        }
        case 74: {
          platformSourceId = input.readString();
          break;
        }
        case 82: {
          activityId = input.readString();
          break;
        }
        case 88: {
          feedSource = input.readInt32();
          break;
        }
        case 96: {
          feedType = input.readInt32();
          break;
        }
        case 104: {
          isAnalyse = input.readInt32();
          break;
        }
        case 112: {
          playMode = input.readInt32();
          break;
        }
        case 120: {
          sourcePage = input.readInt32();
          break;
        }
        // 130 = 16 << 3 | 2, the first tag here that takes two bytes on the wire.
        case 130: {
          sourceFeedId = input.readString();
          break;
        }
        case 138: {
          repostFeedId = input.readString();
          break;
        }
        case 144: {
          pushStyle = input.readInt32();
          break;
        }
        case 154: {
          circleName = input.readString();
          break;
        }
        case 162: {
          flowName = input.readString();
          break;
        }
        case 170: {
          content1 = input.readString();
          break;
        }
        case 176: {
          sourceClick = input.readInt32();
          break;
        }
        case 186: {
          selectedItem = input.readString();
          break;
        }
        case 194: {
          clickType = input.readString();
          break;
        }
        // 202 = 25 << 3 | 2, the highest field number this message reads.
        case 202: {
          dynamicPage = input.readString();
          break;
        }
      }
    }
  }

  /**
   * Parses into a new instance, so fields missing from the input keep the defaults set by clear.
   */
  public static ClickMeta parseFrom(CodedInputByteBufferNano input) throws IOException {
    return new ClickMeta().mergeFrom(input);
  }

  /**
   * Uses MessageNano's static mergeFrom over the whole array; malformed bytes raise
   * InvalidProtocolBufferNanoException rather than a plain IOException.
   */
  public static ClickMeta parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
    return mergeFrom(new ClickMeta(), data);
  }
}
