/*
 * Holds a protobuf-style message with four optional fields, each paired with a has-flag that its
 * setter raises. writeTo and getSerializedSize emit or count only fields whose flag is set, under
 * field numbers 1 to 4, and the size pass stores its result for getCachedSize. mergeFrom reads
 * tags until a zero tag and routes each known tag to the matching setter, so parsed fields also
 * get their flags set. parseFrom wraps the base class's byte parsing and casts the result.
 */
package unnamed;

import com.xiaomi.push.c_2;

import java.io.IOException;

/**
 * PushMessage Message.
 */
public final class PushMessage extends ProtoMessage2 {

    public String title;
    public boolean enabled;
    public String alias;
    public String description;

    /**
     * Separates an explicitly set value from the default; setting "" or false still marks the
     * field present and gets it written.
     */
    public boolean hasEnabled;
    public boolean hasTitle;
    public boolean hasAlias;
    public boolean hasDescription;

    public PushMessage() {
        enabled = false;
        title = "";
        alias = "";
        description = "";
    }

    public boolean hasEnabled() {
        return hasEnabled;
    }

    public PushMessage setEnabled(boolean enabled) {
        hasEnabled = true;
        this.enabled = enabled;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean hasTitleValue() {
        return hasTitle;
    }

    public PushMessage setTitle(String title) {
        hasTitle = true;
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public boolean hasAliasValue() {
        return hasAlias;
    }

    public String getAlias() {
        return alias;
    }

    public PushMessage setAlias(String alias) {
        hasAlias = true;
        this.alias = alias;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public PushMessage setDescription(String description) {
        hasDescription = true;
        this.description = description;
        return this;
    }

    public boolean hasDescriptionValue() {
        return hasDescription;
    }

    /**
     * -1 means no size has been computed yet; getSerializedSize overwrites it on every call.
     */
    public int cachedSize = -1;

    @Override
    public void writeTo(c_2 output) throws IOException {
        if (hasEnabled()) {
            output.y(1, isEnabled());
        }
        if (hasTitleValue()) {
            output.x(2, getTitle());
        }
        if (hasAliasValue()) {
            output.x(3, getAlias());
        }
        if (hasDescriptionValue()) {
            output.x(4, getDescription());
        }
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        if (hasEnabled()) {
            size += c_2.h(1, isEnabled());
        }
        if (hasTitleValue()) {
            size += c_2.g(2, getTitle());
        }
        if (hasAliasValue()) {
            size += c_2.g(3, getAlias());
        }
        if (hasDescriptionValue()) {
            size += c_2.g(4, getDescription());
        }
        cachedSize = size;
        return size;
    }

    @Override
    public int getCachedSize() {
        // Computes the size on first use; later calls return the stored value.
        if (cachedSize < 0) {
            getSerializedSize();
        }
        return cachedSize;
    }

    @Override
    public PushMessage mergeFrom(CodedInputReader input) {
        while (true) {
            // Each tag is the field number times 8 plus the wire type, e.g. 8 = 1 × 8 + 0 for the
            // varint flag and 18 = 2 × 8 + 2 for the length-delimited title.
            int tag = input.readTag();
            // A zero tag ends the loop and returns the message built so far.
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                setEnabled(input.readBool());
            } else if (tag == 18) {
                setTitle(input.readString());
            } else if (tag == 26) {
                setAlias(input.readString());
            } else if (tag == 34) {
                setDescription(input.readString());
            } else if (!parseUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }

    public static PushMessage parseFrom(byte[] bs) {
        return (PushMessage) new PushMessage().parseFromBytes(bs);
    }
}
