/*
 * Value object for a pending image capture request: JPEG quality, rotation in degrees and the
 * completer that will finish its future. Equality and hashing cover all three fields, and equals
 * accepts any SnapshotBase by reading its getters.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class PendingSnapshotImpl extends ImageCaptureSnapshot.SnapshotBase {
    public final int jpegQuality;
    public final int rotationDegrees;
    public final CallbackToFutureAdapter.Completer completer;

    public PendingSnapshotImpl(int quality, int rotation, CallbackToFutureAdapter.Completer completer) {
        jpegQuality = quality;
        rotationDegrees = rotation;
        if (completer != null) {
            this.completer = completer;
        } else {
            // If the helper returns without throwing, throw null still raises a
            // NullPointerException, so construction never succeeds with a null completer.
            NullChecks2.throwNullPointer("Null completer");
            throw null;
        }
    }

    @Override
    public CallbackToFutureAdapter.Completer getCompleter() {
        return completer;
    }

    @Override
    public int getJpegQuality() {
        return jpegQuality;
    }

    @Override
    public int getRotationDegrees() {
        return rotationDegrees;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (object instanceof ImageCaptureSnapshot.SnapshotBase) {
            ImageCaptureSnapshot.SnapshotBase that = (ImageCaptureSnapshot.SnapshotBase) object;
            if (jpegQuality == that.getJpegQuality()
                    && rotationDegrees == that.getRotationDegrees()
                    && completer.equals(that.getCompleter())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes each field by multiplying by 1000003 and XORing, and int overflow wraps silently.
        // After the first step h is 1000003, and a jpegQuality of 90 gives 1000003 ^ 90 = 999961
        // before the next multiply.
        int h = 1;
        h *= 1000003;
        h ^= jpegQuality;
        h *= 1000003;
        h ^= rotationDegrees;
        h *= 1000003;
        h ^= completer.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "PendingSnapshot{"
                + "jpegQuality=" + jpegQuality + ", "
                + "rotationDegrees=" + rotationDegrees + ", "
                + "completer=" + completer
                + "}";
    }
}
