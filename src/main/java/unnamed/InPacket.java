/*
 * Holds an image and its JPEG quality as one value. Equality and hashing use both fields, so
 * requests carrying the same image and quality compare equal.
 */
package unnamed;

public final class InPacket extends JpegEncodeStep.ProcessingRequest {

    public final CapturedImage packet;
    public final int jpegQuality;

    public InPacket(CapturedImage packet, int jpegQuality) {
        if (packet == null) {
            NullChecks2.throwNullPointer("Null packet");
        }
        this.packet = packet;
        this.jpegQuality = jpegQuality;
    }

    @Override
    public int getJpegQuality() {
        return jpegQuality;
    }

    @Override
    public CapturedImage getImageProxy() {
        return packet;
    }

    /**
     * Equality accepts any ProcessingRequest, not only InPacket, comparing it through
     * getImageProxy and getJpegQuality.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof JpegEncodeStep.ProcessingRequest) {
            JpegEncodeStep.ProcessingRequest that = (JpegEncodeStep.ProcessingRequest) o;
            return this.packet.equals(that.getImageProxy())
                    && this.jpegQuality == that.getJpegQuality();
        } else {
            return false;
        }
    }

    public int hashCode() {
        // Mixes each field in with the multiplier 1000003, so swapping packet hashes or qualities
        // changes the result.
        int h = 1;
        h *= 1000003;
        h ^= packet.hashCode();
        h *= 1000003;
        h ^= jpegQuality;
        return h;
    }

    public String toString() {
        return "In{"
                + "packet=" + packet + ", "
                + "jpegQuality=" + jpegQuality
                + "}";
    }
}
