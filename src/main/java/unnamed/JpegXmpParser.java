/*
 * Checks that a JPEG segment starts with the XMP identifier and decodes the bytes that follow it
 * as UTF-8 text.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

public class JpegXmpParser extends BinaryDumper {

    public boolean isValidXmpSegment(byte[] bytes) {
        return JpegMarkers.xmpIdentifier.isPrefixOf(bytes);
    }

    public String extractXmpString(byte[] xmpSegment) {
        if (!isValidXmpSegment(xmpSegment)) {
            ImagingExceptionThrower.throwImagingException("Invalid JPEG XMP Segment.");
            // Reached only if the thrower call returns normally.
            return null;
        }

        int offset = JpegMarkers.xmpIdentifier.size();
        // Only the bytes after the identifier prefix are decoded.
        return new String(xmpSegment, offset, xmpSegment.length - offset, StandardCharsets.UTF_8);
    }
}
