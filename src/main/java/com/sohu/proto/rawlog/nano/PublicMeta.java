/*
 * Holds the common attributes of a log record as a nano protocol buffer message with fields 1 to
 * 14: several identifier and channel strings, event and os codes, two 64-bit times, a version, an
 * ip string and a properties string. Strings default to empty and numbers to zero, and
 * computeSerializedSize and writeTo both treat those defaults as absent, skipping them in the same
 * field order, so a field set to "" or 0 never reaches the wire and reads back as the default.
 * mergeFrom reads tags until the input ends, overwriting a scalar on each occurrence and storing
 * event and os only when the code is one it lists.
 */
package com.sohu.proto.rawlog.nano;

import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;

import java.io.IOException;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class PublicMeta extends MessageNano
{
    /**
     * Shared zero-length array, created once by emptyArray under double-checked locking.
     */
    private static volatile PublicMeta[] _emptyArray;
    public String channelId;
    public long createTime;
    public String deviceId;
    public int event;
    public String ip;
    public int os;
    public String passportId;
    public String properties;
    public String sessionId;
    public String subChannelId;
    public long submitTime;
    public String tel;
    public String userId;
    public String version;
    
    public PublicMeta() {
        this.clear();
    }
    
    /**
     * Returns the single shared empty array; the second null check under the library lock stops
     * two racing threads from each creating one.
     */
    public static PublicMeta[] emptyArray() {
        if (PublicMeta._emptyArray == null) {
            final Object lock = InternalNano.LAZY_INIT_LOCK;
            synchronized (lock) {
                if (PublicMeta._emptyArray == null) {
                    PublicMeta._emptyArray = new PublicMeta[0];
                }
            }
        }
        return PublicMeta._emptyArray;
    }
    
    public static PublicMeta parseFrom(final CodedInputByteBufferNano codedInputReader) throws IOException {
        return new PublicMeta().mergeFrom(codedInputReader);
    }
    
    public static PublicMeta parseFrom(final byte[] array) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PublicMeta(), array);
    }
    
    /**
     * Strings are reset to empty rather than null because computeSerializedSize and writeTo call
     * equals on each one and would throw NullPointerException on null, so any code assigning these
     * fields must keep them non-null.
     */
    public PublicMeta clear() {
        this.deviceId = "";
        this.sessionId = "";
        this.userId = "";
        this.passportId = "";
        this.tel = "";
        this.channelId = "";
        this.subChannelId = "";
        this.event = 0;
        this.createTime = 0L;
        this.submitTime = 0L;
        this.version = "";
        this.os = 0;
        this.ip = "";
        this.properties = "";
        // -1 marks the cached size as stale so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }
    
    @Override
    public int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        // Empty strings and zero numbers are skipped; each check here must mirror the one in
        // writeTo or the reported size will differ from the bytes written.
        if (!this.deviceId.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.deviceId);
        }
        if (!this.sessionId.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.sessionId);
        }
        if (!this.userId.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(3, this.userId);
        }
        if (!this.passportId.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(4, this.passportId);
        }
        if (!this.tel.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(5, this.tel);
        }
        if (!this.channelId.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(6, this.channelId);
        }
        if (!this.subChannelId.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(7, this.subChannelId);
        }
        // event and os are counted as int32 varints; e.g. event 3 under field 8 takes 1 tag byte
        // and 1 value byte, 2 in all.
        if (this.event != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(8, this.event);
        }
        // Times are 64-bit varints: a value below 128 takes one byte after the tag, larger ones
        // take more, and a negative value takes ten.
        if (this.createTime != 0L) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(9, this.createTime);
        }
        if (this.submitTime != 0L) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(10, this.submitTime);
        }
        if (!this.version.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(11, this.version);
        }
        if (this.os != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(12, this.os);
        }
        if (!this.ip.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(13, this.ip);
        }
        if (!this.properties.equals("")) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(14, this.properties);
        }
        return computeSerializedSize;
    }
    
    // Each tag is (field number << 3) | wire type; unknown enum values are ignored.
    @Override
    public PublicMeta mergeFrom(final CodedInputByteBufferNano codedInputReader) throws IOException {
    // Every case ends in continue, so the loop leaves only through the labelled breaks on tag 0 or
    // on an unknown field the library will not skip.
    readLoop:
        while (true) {
            final int tag = codedInputReader.readTag();
            switch (tag) {
                // Unknown tags, including a known field number sent with an unexpected wire type,
                // are skipped; a false result ends parsing and keeps what was read.
                default: {
                    if (!WireFormatNano.parseUnknownField(codedInputReader, tag)) {
                        break readLoop;
                    }
                    continue;
                }
                case 0: {
                    break readLoop;
                }
                // Strings are replaced, not appended: if field 1 appears twice, the last value
                // wins.
                case 10: {
                    this.deviceId = codedInputReader.readString();
                    continue;
                }
                case 18: {
                    this.sessionId = codedInputReader.readString();
                    continue;
                }
                case 26: {
                    this.userId = codedInputReader.readString();
                    continue;
                }
                case 34: {
                    this.passportId = codedInputReader.readString();
                    continue;
                }
                case 42: {
                    this.tel = codedInputReader.readString();
                    continue;
                }
                case 50: {
                    this.channelId = codedInputReader.readString();
                    continue;
                }
                case 58: {
                    this.subChannelId = codedInputReader.readString();
                    continue;
                }
                // 64 is field 8 as a varint (8 << 3 | 0); only codes 0 to 6 are stored, so reading
                // 7 leaves event at its previous value, which is 0 right after clear.
                case 64: {
                    final int eventValue = codedInputReader.readEnum();
                    switch (eventValue) {
                        default: {
                            continue;
                        }
                        case 6:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 0: {
                            this.event = eventValue;
                            continue;
                        }
                    }
                }
                // 72 and 80 are fields 9 and 10 as varints, read as full 64-bit values.
                case 72: {
                    this.createTime = codedInputReader.readInt64();
                    continue;
                }
                case 80: {
                    this.submitTime = codedInputReader.readInt64();
                    continue;
                }
                case 90: {
                    this.version = codedInputReader.readString();
                    continue;
                }
                // 96 is field 12 as a varint; os accepts only codes 0 to 3, so 4 or a negative
                // code keeps the earlier value.
                case 96: {
                    final int osValue = codedInputReader.readEnum();
                    switch (osValue) {
                        default: {
                            continue;
                        }
                        case 0:
                        case 1:
                        case 2:
                        case 3: {
                            this.os = osValue;
                            continue;
                        }
                    }
                }
                // 106 and 114 are fields 13 and 14 with wire type 2; e.g. 13 << 3 | 2 = 106.
                case 106: {
                    this.ip = codedInputReader.readString();
                    continue;
                }
                case 114: {
                    this.properties = codedInputReader.readString();
                    continue;
                }
            }
        }
        return this;
    }
    
    @Override
    public void writeTo(final CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // Fields are written in ascending number order under the same non-default checks as
        // computeSerializedSize; changing one without the other makes the written length differ
        // from the computed size.
        if (!this.deviceId.equals("")) {
            codedOutputByteBufferNano.writeString(1, this.deviceId);
        }
        if (!this.sessionId.equals("")) {
            codedOutputByteBufferNano.writeString(2, this.sessionId);
        }
        if (!this.userId.equals("")) {
            codedOutputByteBufferNano.writeString(3, this.userId);
        }
        if (!this.passportId.equals("")) {
            codedOutputByteBufferNano.writeString(4, this.passportId);
        }
        if (!this.tel.equals("")) {
            codedOutputByteBufferNano.writeString(5, this.tel);
        }
        if (!this.channelId.equals("")) {
            codedOutputByteBufferNano.writeString(6, this.channelId);
        }
        if (!this.subChannelId.equals("")) {
            codedOutputByteBufferNano.writeString(7, this.subChannelId);
        }
        // event and os are written with writeInt32, a varint encoding that readEnum decodes on the
        // way back in.
        if (this.event != 0) {
            codedOutputByteBufferNano.writeInt32(8, this.event);
        }
        if (this.createTime != 0L) {
            codedOutputByteBufferNano.writeInt64(9, this.createTime);
        }
        if (this.submitTime != 0L) {
            codedOutputByteBufferNano.writeInt64(10, this.submitTime);
        }
        if (!this.version.equals("")) {
            codedOutputByteBufferNano.writeString(11, this.version);
        }
        if (this.os != 0) {
            codedOutputByteBufferNano.writeInt32(12, this.os);
        }
        if (!this.ip.equals("")) {
            codedOutputByteBufferNano.writeString(13, this.ip);
        }
        if (!this.properties.equals("")) {
            codedOutputByteBufferNano.writeString(14, this.properties);
        }
        super.writeTo(codedOutputByteBufferNano);
    }
}
