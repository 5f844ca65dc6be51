/*
 * Builds an indented text dump of EXIF metadata out of NestedTextBuilder nodes. Each
 * ExifSubdirectory prints one TIFF directory as a heading line, followed by one key-value child
 * per TiffRecord added through addChild. getAllKeys flattens the keys of all subdirectories into
 * one list.
 */
package unnamed;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class ExifMetadata extends NestedTextBuilder {

    public final ListPair tiff;

    public ExifMetadata(ListPair tiff) {
        this.tiff = tiff;
    }

    @Override
    public List getAllKeys() {
        List keys = new ArrayList<>();

        // Every entry returned by super.getAllKeys() must be an ExifSubdirectory, or the cast
        // throws ClassCastException; the keys are appended in subdirectory order.
        for (Metadata.Resolver item : (List<Metadata.Resolver>) super.getAllKeys()) {
            keys.addAll(((ExifSubdirectory) item).getAllKeys());
        }

        return keys;
    }

    public static class ExifSubdirectory extends NestedTextBuilder implements Metadata.Resolver {

        public final int offset;

        public final ImageDirectory2 tiffData;

        public final ByteOrder byteOrder;

        public ExifSubdirectory(ByteOrder byteOrder, ImageDirectory2 tiffData) {
            // The offset is copied once at construction, so it keeps the directory's offset as it
            // was at that moment.
            this.offset = tiffData.offset;
            this.tiffData = tiffData;
            this.byteOrder = byteOrder;
        }

        @Override
        public String resolve(String indentation) {
            StringBuilder builder = new StringBuilder();
            // Format: indentation, description, ": ", then the markers, then a newline, the
            // children and a newline; for description IFD0 with JPEG data the heading reads "IFD0:
            // (jpegImageData)", with two spaces because each marker begins with a space.
            builder.append(indentation != null ? indentation : "").append(this.tiffData.description()).append(": ").append(this.getTiffImageData() != null ? " (tiffImageData)" : "").append(this.getJpegImageData() != null ? " (jpegImageData)" : "").append("\n").append(super.resolve(indentation)).append("\n");
            return builder.toString();
        }


        public void addChild(TiffRecord dir) {
            // Each record becomes one key-value child of this subdirectory.
            this.addEntry(new ExifDirectoryEntry(dir));
        }

        public JpegImageData getJpegImageData() {
            return this.tiffData.getJpegImageData();
        }

        public TiffImageData getTiffImageData() {
            return this.tiffData.getTiffImageData();
        }
    }

    public static class ExifDirectoryEntry extends NestedTextBuilder.KeyValueEntry {

        public final TiffRecord directory;

        public ExifDirectoryEntry(TiffRecord directory) {
            // The key and value text are taken from the record when the entry is built; later
            // changes to the record do not update them.
            super(directory.getTagName(), directory.getValueDescription());
            this.directory = directory;
        }
    }

}
