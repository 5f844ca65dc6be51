/*
 * A protobuf-style message with two string fields, 1 and 2, and one nested ProtoMessage field, 3.
 * Each field is paired with a flag that records whether it was set. writeTo and getSerializedSize
 * handle only set fields, in field-number order, and getSerializedSize caches its total for
 * getCachedSize. mergeFrom reads tags until end of input, and parseFrom hands a new instance to
 * the inherited parseFromBytes and casts the result.
 */
package unnamed;

import java.io.IOException;

public final class PushCommandPayload extends ProtoMessage2 {
    public boolean idSet;
    public java.lang.String id_ = "";
    public boolean nameSet;
    public java.lang.String name_ = "";
    public boolean nestedSet;
    public unnamed.ProtoMessage nested_ = null;
    /**
     * -1 means not yet computed; getCachedSize recomputes only while it is negative, and each
     * getSerializedSize call overwrites it.
     */
    public int cachedSize;

    public PushCommandPayload() {
        this.cachedSize = -1;
    }

    public static unnamed.PushCommandPayload parseFrom(final byte[] data) {
        return (unnamed.PushCommandPayload) new unnamed.PushCommandPayload().parseFromBytes(data);
    }

    @Override
    public int getCachedSize() {
        if (this.cachedSize < 0) {
            this.getSerializedSize();
        }
        return this.cachedSize;
    }

    @Override
    public void writeTo(final com.xiaomi.push.c_2 output) throws IOException {
        if (this.hasId()) {
            output.x(1, this.getId());
        }
        if (this.hasName()) {
            output.x(2, this.getName());
        }
        if (this.hasNested()) {
            output.w(3, this.getNested());
        }
    }

    @Override
    public int getSerializedSize() {
        int n = 0;
        if (this.hasId()) {
            n = com.xiaomi.push.c_2.g(1, this.getId());
        }
        // A term is added only for a set field; for example, with only name and nested set, n
        // stays 0 and the total is the name term plus the nested term.
        int n2 = n;
        if (this.hasName()) {
            n2 = n + com.xiaomi.push.c_2.g(2, this.getName());
        }
        n = n2;
        if (this.hasNested()) {
            n = n2 + com.xiaomi.push.c_2.f(3, this.getNested());
        }
        this.cachedSize = n;
        return n;
    }

    public unnamed.ProtoMessage getNested() {
        return this.nested_;
    }

    @Override
    public unnamed.PushCommandPayload mergeFrom(final CodedInputReader CodedInputReader) {
        while (true) {
            final int n = CodedInputReader.readTag();
            if (n == 0) {
                return this;
            }
            // Tags combine field number and wire type as (field << 3) | type, so 10, 18 and 26 are
            // fields 1, 2 and 3 with length-delimited type 2; a tag of 0 marks end of input.
            if (n == 10) {
                this.setId(CodedInputReader.readString());
            } else if (n == 18) {
                this.setName(CodedInputReader.readString());
            } else if (n != 26) {
                // Any other tag goes to hasTag; when it returns false the loop ends and the
                // message read so far is returned.
                if (!this.hasTag(CodedInputReader, n)) {
                    break;
                }
                continue;
            } else {
                // Each field-3 occurrence builds a fresh ProtoMessage, so a repeated field 3
                // replaces the earlier one instead of merging into it.
                final ProtoMessage protoMessage = new ProtoMessage();
                CodedInputReader.readMessage(protoMessage);
                this.setNested(protoMessage);
            }
        }
        return this;
    }

    public unnamed.PushCommandPayload setNested(final unnamed.ProtoMessage nested) {
        // Unlike setId and setName, null is rejected here, so nested_ is non-null whenever
        // nestedSet is true.
        if (nested == null) {
            throw new NullPointerException();
        }
        this.nestedSet = true;
        this.nested_ = nested;
        return this;
    }

    public unnamed.PushCommandPayload setId(final java.lang.String id_) {
        this.idSet = true;
        this.id_ = id_;
        return this;
    }

    public java.lang.String getId() {
        return this.id_;
    }

    public boolean hasId() {
        return this.idSet;
    }

    public unnamed.PushCommandPayload setName(final java.lang.String name_) {
        this.nameSet = true;
        this.name_ = name_;
        return this;
    }

    public java.lang.String getName() {
        return this.name_;
    }

    public boolean hasName() {
        return this.nameSet;
    }

    public boolean hasNested() {
        return this.nestedSet;
    }
}
