/*
 * Holds six optional string fields and reads and writes them in protocol-buffer form through the
 * coded reader and writer, as fields 1 to 6. A has-flag records whether each setter was called,
 * and only flagged fields are written and counted in the size. mergeFrom sets fields from known
 * tags, and getSerializedSize stores its result for getCachedSize.
 */
package unnamed;

import com.xiaomi.push.CodedOutputWriter;

import java.io.IOException;

 final public class PushPayload extends ProtoMessage2 {
    public String packageName = "";
    public String title = "";
    public String content = "";
    public String description = "";
    public String extraValue = "";
    public String ext = "";
    /**
     * Set only by the setters, so a field set to an empty string is still written.
     */
    public boolean hasPackageName = false;
    public boolean hasTitle = false;
    public boolean hasContent = false;
    public boolean hasDescription = false;
    public boolean hasExtra = false;
    public boolean hasExt = false;
    /**
     * -1 means no size has been worked out yet.
     */
    public int cachedSize = -1;

    public PushPayload setPackageName(String str) {
        this.hasPackageName = true;
        this.packageName = str;
        return this;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public boolean hasPackageNameFlag() {
        return this.hasPackageName;
    }

    public PushPayload setTitle(String str) {
        this.hasTitle = true;
        this.title = str;
        return this;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean hasTitleFlag() {
        return this.hasTitle;
    }

    public PushPayload setContent(String str) {
        this.hasContent = true;
        this.content = str;
        return this;
    }

    public String getContent() {
        return this.content;
    }

    public boolean hasContentFlag() {
        return this.hasContent;
    }

    public PushPayload setDescription(String str) {
        this.hasDescription = true;
        this.description = str;
        return this;
    }

    public String getDescription() {
        return this.description;
    }

    public boolean hasDescriptionFlag() {
        return this.hasDescription;
    }

    public PushPayload setExtraValue(String str) {
        this.hasExtra = true;
        this.extraValue = str;
        return this;
    }

    public String getExtraValue() {
        return this.extraValue;
    }

    public boolean hasExtraFlag() {
        return this.hasExtra;
    }

    public PushPayload setExt(String str) {
        this.hasExt = true;
        this.ext = str;
        return this;
    }

    public String getExt() {
        return this.ext;
    }

    public boolean hasExt() {
        return this.hasExt;
    }

    @Override
    public int getCachedSize() {
        // Returns the size from the last getSerializedSize call; the setters do not clear it.
        if (this.cachedSize < 0) {
            getSerializedSize();
        }
        return this.cachedSize;
    }

    @Override
    public void writeTo(CodedOutputWriter codedOutputWriter) throws IOException {
        // Fields are written in number order, each as a string with its field number.
        if (hasPackageNameFlag()) {
            codedOutputWriter.writeString(1, getPackageName());
        }
        if (hasTitleFlag()) {
            codedOutputWriter.writeString(2, getTitle());
        }
        if (hasContentFlag()) {
            codedOutputWriter.writeString(3, getContent());
        }
        if (hasDescriptionFlag()) {
            codedOutputWriter.writeString(4, getDescription());
        }
        if (hasExtraFlag()) {
            codedOutputWriter.writeString(5, getExtraValue());
        }
        if (hasExt()) {
            codedOutputWriter.writeString(6, getExt());
        }
    }

    @Override
    public int getSerializedSize() {
        // Sums the encoded size of each flagged field, tag and length prefix included, and caches
        // the total.
        int g = hasPackageNameFlag() ? CodedOutputWriter.computeStringSize(1, getPackageName()) : 0;
        if (hasTitleFlag()) {
            g += CodedOutputWriter.computeStringSize(2, getTitle());
        }
        if (hasContentFlag()) {
            g += CodedOutputWriter.computeStringSize(3, getContent());
        }
        if (hasDescriptionFlag()) {
            g += CodedOutputWriter.computeStringSize(4, getDescription());
        }
        if (hasExtraFlag()) {
            g += CodedOutputWriter.computeStringSize(5, getExtraValue());
        }
        if (hasExt()) {
            g += CodedOutputWriter.computeStringSize(6, getExt());
        }
        this.cachedSize = g;
        return g;
    }

    @Override
    public PushPayload mergeFrom(CodedInputReader codedInputReader) {
        while (true) {
            // A tag of 0 marks the end of input.
            int b = codedInputReader.readTag();
            if (b == 0) {
                return this;
            }
            // Each tag is field number times 8 plus wire type 2 for strings, so field 1 is 10 and
            // field 3 is 26; a repeated tag overwrites the earlier value.
            if (b == 10) {
                setPackageName(codedInputReader.readString());
            } else if (b == 18) {
                setTitle(codedInputReader.readString());
            } else if (b == 26) {
                setContent(codedInputReader.readString());
            } else if (b == 34) {
                setDescription(codedInputReader.readString());
            } else if (b == 42) {
                setExtraValue(codedInputReader.readString());
            } else if (b == 50) {
                setExt(codedInputReader.readString());
            } else if (!hasTag(codedInputReader, b)) {
                return this;
            }
        }
    }
}
