/*
 * Holds a presentation timestamp and an ordered list of container entries, and turns them into
 * media3 MotionPhotoMetadata. toMotionPhotoMetadata walks the entries from last to first, giving
 * each a range that ends where the later one begins. The first entry becomes the photo, and a
 * video/mp4 entry with a non-empty range gives the video.
 */
package unnamed;

import androidx.media3.common.C;
import androidx.media3.common.MimeTypes;
import androidx.media3.extractor.metadata.mp4.MotionPhotoMetadata;

import java.util.List;

public final class MotionPhotoDescriptor {
    public final long presentationTimestampUs;

    public final List containerEntries;

    public MotionPhotoDescriptor(long presentationTimestampUs, List containerEntries) {
        this.presentationTimestampUs = presentationTimestampUs;
        this.containerEntries = containerEntries;
    }

    /**
     * Returns {@link MotionPhotoMetadata} computed by laying out the container entries backwards
     * from the given end position, or {@code null} if there are fewer than two entries or a
     * position could not be determined.
     *
     * @param videoStartPosition The end position from which the entries are laid out.
     * @return The {@link MotionPhotoMetadata}.
     */
    public MotionPhotoMetadata toMotionPhotoMetadata(long videoStartPosition) {
        if (containerEntries.size() < 2) {
            return null;
        }

        long photoStartPosition = C.POSITION_UNSET;
        long photoSize = C.LENGTH_UNSET;
        long videoPosition = C.POSITION_UNSET;
        long videoSize = C.LENGTH_UNSET;
        boolean inVideoContainerEntry = false;
        // Example: an image entry with duration 0 and an mp4 entry with padding 500, laid out from
        // 1000. The mp4 entry gets 500 to 1000 and the image 0 to 500, giving photo start 0, photo
        // size 500, video at 500 and video size 500.
        for (int i = containerEntries.size() - 1; i >= 0; i--) {
            ContainerEntry entry = (ContainerEntry) containerEntries.get(i);
            // The flag stays set until an entry with a non-empty range is reached, so a
            // zero-length video entry passes its role to the entry before it. A later match in the
            // walk overwrites the earlier video range.
            inVideoContainerEntry |= MimeTypes.VIDEO_MP4.equals(entry.mimeType);
            long entryStart;
            // Only the first entry moves the end back by durationUs, and it always starts at 0;
            // every other entry spans paddingUs.
            if (i == 0) {
                videoStartPosition -= entry.durationUs;
                entryStart = 0L;
            } else {
                entryStart = videoStartPosition - entry.paddingUs;
            }
            long entryEnd = videoStartPosition;
            videoStartPosition = entryStart;

            if (inVideoContainerEntry && videoStartPosition != entryEnd) {
                videoSize = entryEnd - videoStartPosition;
                videoPosition = videoStartPosition;
                inVideoContainerEntry = false;
            }

            if (i == 0) {
                photoStartPosition = videoStartPosition;
                photoSize = entryEnd;
            }
        }

        return videoPosition != C.POSITION_UNSET
                && videoSize != C.LENGTH_UNSET
                && photoStartPosition != C.POSITION_UNSET
                && photoSize != C.LENGTH_UNSET
                ? new MotionPhotoMetadata(
                photoStartPosition,
                photoSize,
                presentationTimestampUs,
                videoPosition,
                videoSize)
                : null;
    }

    /**
     * Raw container item.
     */
    public static final class ContainerEntry {

        public final String mimeType;

        public final String label;

        public final long paddingUs;

        public final long durationUs;

        public ContainerEntry(String mimeType, String label, long paddingUs, long durationUs) {
            this.mimeType = mimeType;
            this.label = label;
            this.paddingUs = paddingUs;
            this.durationUs = durationUs;
        }
    }
}
