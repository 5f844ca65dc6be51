/*
 * A protobuf-style message with thirteen optional fields numbered 1 to 13. Fields 1, 8, 9 and 10
 * are int32; 2, 12 and 13 are int64; 3 to 7 and 11 are strings. Each field's setter raises its has
 * flag. writeTo and getSerializedSize visit the fields in number order and include only those
 * whose flag is set, so a default value is sent only if it was set explicitly. mergeFrom reads
 * tags until tag 0, decodes each known tag through the matching setter and hands the others to
 * hasTag. getSerializedSize stores its total in cachedSize, and getCachedSize reuses it.
 */
package unnamed;

import java.io.IOException;

public final class PushMessageProto extends ProtoMessage2 {
    /**
     * These presence flags, not the values, decide whether a field is written and counted in the
     * size.
     */
    public boolean hasIntValue1;
    public boolean hasLongValue2;
    public boolean hasStringValue3;
    public boolean hasStringValue4;
    public boolean hasStringValue5;
    public boolean hasStringValue6;
    public boolean hasStringValue7;
    public boolean hasIntValue8;
    public boolean hasIntValue9;
    public boolean hasIntValue10;
    public boolean hasStringValue11;
    public boolean hasLongValue12;
    public boolean hasLongValue13;
    public int intValue1;
    public long longValue2;
    public String stringValue3;
    public String stringValue4;
    public String stringValue5;
    public String stringValue6;
    public String stringValue7;
    public int intValue8;
    public int intValue9;
    public int intValue10;
    public String stringValue11;
    public long longValue12;
    public long longValue13;
    /**
     * -1 means the size has not yet been computed.
     */
    public int cachedSize;

    public PushMessageProto() {
        intValue1 = 0;
        longValue2 = 0;
        stringValue3 = "";
        stringValue4 = "";
        stringValue5 = "";
        stringValue6 = "";
        stringValue7 = "";
        // Field 8 defaults to 1, unlike the other ints. getIntValue8 returns 1 on a fresh message
        // even though the field is not marked present and so is not written.
        intValue8 = 1;
        intValue9 = 0;
        intValue10 = 0;
        stringValue11 = "";
        longValue12 = 0;
        longValue13 = 0;
        cachedSize = -1;
    }

    /**
     * Each setter marks its field present and returns this, so calls can be chained.
     */
    public PushMessageProto setLongValue13(long value) {
        this.hasLongValue13 = true;
        this.longValue13 = value;
        return this;
    }

    public PushMessageProto setStringValue5(String value) {
        this.hasStringValue5 = true;
        this.stringValue5 = value;
        return this;
    }

    public String getStringValue5() {
        return this.stringValue5;
    }

    public boolean hasStringValue3() {
        return this.hasStringValue3;
    }

    public int getIntValue8() {
        return this.intValue8;
    }

    public PushMessageProto setIntValue10(int value) {
        this.hasIntValue10 = true;
        this.intValue10 = value;
        return this;
    }

    public PushMessageProto setStringValue6(String value) {
        this.hasStringValue6 = true;
        this.stringValue6 = value;
        return this;
    }

    public String getStringValue6() {
        return this.stringValue6;
    }

    public boolean hasStringValue4() {
        return this.hasStringValue4;
    }

    public int getIntValue9() {
        return this.intValue9;
    }

    public PushMessageProto setStringValue7(String value) {
        this.hasStringValue7 = true;
        this.stringValue7 = value;
        return this;
    }

    public String getStringValue7() {
        return this.stringValue7;
    }

    public boolean hasStringValue5() {
        return this.hasStringValue5;
    }

    public int getIntValue10() {
        return this.intValue10;
    }

    public PushMessageProto setStringValue11(String value) {
        this.hasStringValue11 = true;
        this.stringValue11 = value;
        return this;
    }

    public String getStringValue11() {
        return this.stringValue11;
    }

    public boolean hasStringValue6() {
        return this.hasStringValue6;
    }

    public boolean hasStringValue7() {
        return this.hasStringValue7;
    }

    public boolean hasIntValue8() {
        return this.hasIntValue8;
    }

    public boolean hasIntValue9() {
        return this.hasIntValue9;
    }

    public boolean hasIntValue10() {
        return this.hasIntValue10;
    }

    public boolean hasStringValue11() {
        return this.hasStringValue11;
    }

    public boolean hasLongValue12() {
        return this.hasLongValue12;
    }

    public boolean hasLongValue13() {
        return this.hasLongValue13;
    }

    @Override
    public int getCachedSize() {
        // Setters do not reset cachedSize, so a size computed earlier stays until
        // getSerializedSize runs again.
        if (this.cachedSize < 0) {
            getSerializedSize();
        }
        return this.cachedSize;
    }

    @Override
    public void writeTo(com.xiaomi.push.c_2 output) throws IOException {
        // Fields are written in number order, the same order getSerializedSize counts them.
        if (hasIntValue1()) {
            output.t(1, getIntValue1());
        }
        if (hasLongValue2()) {
            output.N(2, getLongValue2());
        }
        if (hasStringValue3()) {
            output.x(3, getStringValue3());
        }
        if (hasStringValue4()) {
            output.x(4, getStringValue4());
        }
        if (hasStringValue5()) {
            output.x(5, getStringValue5());
        }
        if (hasStringValue6()) {
            output.x(6, getStringValue6());
        }
        if (hasStringValue7()) {
            output.x(7, getStringValue7());
        }
        if (hasIntValue8()) {
            output.t(8, getIntValue8());
        }
        if (hasIntValue9()) {
            output.t(9, getIntValue9());
        }
        if (hasIntValue10()) {
            output.t(10, getIntValue10());
        }
        if (hasStringValue11()) {
            output.x(11, getStringValue11());
        }
        if (hasLongValue12()) {
            output.N(12, getLongValue12());
        }
        if (hasLongValue13()) {
            output.N(13, getLongValue13());
        }
    }

    @Override
    public int getSerializedSize() {
        int size;

        // The first field sets the running total; when it is absent the total starts at 0.
        if (hasIntValue1()) {
            size = com.xiaomi.push.c_2.c(1, getIntValue1());
        } else
            size = 0;
        if (hasLongValue2()) {
            size += com.xiaomi.push.c_2.I(2, getLongValue2());
        }
        if (hasStringValue3()) {
            size += com.xiaomi.push.c_2.g(3, getStringValue3());
        }
        if (hasStringValue4()) {
            size += com.xiaomi.push.c_2.g(4, getStringValue4());
        }
        if (hasStringValue5()) {
            size += com.xiaomi.push.c_2.g(5, getStringValue5());
        }
        if (hasStringValue6()) {
            size += com.xiaomi.push.c_2.g(6, getStringValue6());
        }
        if (hasStringValue7()) {
            size += com.xiaomi.push.c_2.g(7, getStringValue7());
        }
        if (hasIntValue8()) {
            size += com.xiaomi.push.c_2.c(8, getIntValue8());
        }
        if (hasIntValue9()) {
            size += com.xiaomi.push.c_2.c(9, getIntValue9());
        }
        if (hasIntValue10()) {
            size += com.xiaomi.push.c_2.c(10, getIntValue10());
        }
        if (hasStringValue11()) {
            size += com.xiaomi.push.c_2.g(11, getStringValue11());
        }
        if (hasLongValue12()) {
            size += com.xiaomi.push.c_2.I(12, getLongValue12());
        }
        if (hasLongValue13()) {
            size += com.xiaomi.push.c_2.I(13, getLongValue13());
        }
        // Every full size computation refreshes the cache used by getCachedSize.
        this.cachedSize = size;
        return size;
    }

    public long getLongValue2() {
        return this.longValue2;
    }

    /**
     * Clearing restores the constructor default and drops the flag, so field 6 is neither written
     * nor counted.
     */
    public PushMessageProto clearStringValue6() {
        this.hasStringValue6 = false;
        this.stringValue6 = "";
        return this;
    }

    public PushMessageProto setIntValue1(int value) {
        this.hasIntValue1 = true;
        this.intValue1 = value;
        return this;
    }

    public PushMessageProto setLongValue2(long value) {
        this.hasLongValue2 = true;
        this.longValue2 = value;
        return this;
    }

    @Override
    public PushMessageProto mergeFrom(ProtoInput input) {
        while (true) {
            // Each tag is the field number shifted left three bits, joined with the wire type in
            // the low three bits.
            int tag = input.readTag();
            switch (tag) {
                // A tag of 0 ends the merge and returns this message.
                case 0:
                    return this;
                // 8 = (1 << 3) | 0: field 1 as a varint.
                case 8:
                    // A field seen more than once keeps its last value, because the setter
                    // overwrites it.
                    setIntValue1(input.readInt32());
                    break;
                case 16:
                    setLongValue2(input.readInt64());
                    break;
                // 26 = (3 << 3) | 2: field 3 as a length-delimited string.
                case 26:
                    setStringValue3(input.readString());
                    break;
                case 34:
                    setStringValue4(input.readString());
                    break;
                case 42:
                    setStringValue5(input.readString());
                    break;
                case 50:
                    setStringValue6(input.readString());
                    break;
                case 58:
                    setStringValue7(input.readString());
                    break;
                case 64:
                    setIntValue8(input.readInt32());
                    break;
                case 72:
                    setIntValue9(input.readInt32());
                    break;
                case 80:
                    setIntValue10(input.readInt32());
                    break;
                // 90 = (11 << 3) | 2: field 11 as a string.
                case 90:
                    setStringValue11(input.readString());
                    break;
                // 96 = (12 << 3) | 0: field 12 as a varint.
                case 96:
                    setLongValue12(input.readInt64());
                    break;
                case 104:
                    setLongValue13(input.readInt64());
                    break;
                default:
                    // An unknown tag goes to hasTag; a false result stops the merge and keeps the
                    // fields read so far.
                    if (!hasTag(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public PushMessageProto setStringValue3(String value) {
        this.hasStringValue3 = true;
        this.stringValue3 = value;
        return this;
    }

    public String getStringValue3() {
        return this.stringValue3;
    }

    public boolean hasIntValue1() {
        return this.hasIntValue1;
    }

    public long getLongValue12() {
        return this.longValue12;
    }

    public PushMessageProto setIntValue8(int value) {
        this.hasIntValue8 = true;
        this.intValue8 = value;
        return this;
    }

    public PushMessageProto setLongValue12(long value) {
        this.hasLongValue12 = true;
        this.longValue12 = value;
        return this;
    }

    public PushMessageProto setStringValue4(String value) {
        this.hasStringValue4 = true;
        this.stringValue4 = value;
        return this;
    }

    public String getStringValue4() {
        return this.stringValue4;
    }

    public boolean hasLongValue2() {
        return this.hasLongValue2;
    }

    public int getIntValue1() {
        return this.intValue1;
    }

    public long getLongValue13() {
        return this.longValue13;
    }

    public PushMessageProto setIntValue9(int value) {
        this.hasIntValue9 = true;
        this.intValue9 = value;
        return this;
    }
}
