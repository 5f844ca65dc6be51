/*
 * Immutable value holding a capture request id and its non-null ImageCaptureException, reported
 * through getCode and getException. Equality and hashing cover both fields, so any
 * ImageCaptureError with the same code and an equal exception compares equal.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageCaptureException;

public final class CaptureErrorResult extends ImageCaptureCallbacks.ImageCaptureError {
    public final int requestId;
    public final ImageCaptureException imageCaptureException;

    public CaptureErrorResult(int requestId, ImageCaptureException imageCaptureException) {
        this.requestId = requestId;
        // A null exception is rejected at construction, which lets equals and hashCode dereference
        // the field without checks.
        if (imageCaptureException == null) {
            NullChecks2.throwNullPointer("Null imageCaptureException");
            throw null;
        }
        this.imageCaptureException = imageCaptureException;
    }

    @NonNull
    @Override
    public ImageCaptureException getException() {
        return this.imageCaptureException;
    }

    @Override
    public int getCode() {
        return this.requestId;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof ImageCaptureCallbacks.ImageCaptureError) {
            ImageCaptureCallbacks.ImageCaptureError e = (ImageCaptureCallbacks.ImageCaptureError)o;
            return this.requestId == e.getCode() && this.imageCaptureException.equals(e.getException());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int h = 1;
        // Each field is folded in by multiplying the running value and XOR-ing in the field, so
        // both fields affect the result.
        h = h * 1000003 ^ this.requestId;
        h = h * 1000003 ^ this.imageCaptureException.hashCode();
        return h;
    }

    @Override
    public String toString() {
        int id = this.requestId;
        return "CaptureError{requestId=" + id + ", imageCaptureException=" + this.imageCaptureException + "}";
    }
}
