/*
 * Turns a capture processing request into a CapturedImage. convert reads EXIF data only when
 * ImageUtil.i accepts the proxy's format, then asks JpegRotationPolicy whether the pixels must be
 * rotated. Without rotation, the pending request's crop rect, rotation and transform pass through
 * unchanged. With rotation, the output size, crop rect and transform are remapped through a
 * rect-to-rect matrix, and the reported rotation becomes the EXIF rotation. apply is the untyped
 * ValueMapper entry point and only casts before delegating.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Size;

import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.internal.utils.ImageUtil;

import java.io.IOException;
import java.nio.Buffer;

/** Converts a captured image proxy to a {@link CapturedImage}. */
public final class ImageProxyConverter implements ValueMapper {

    /** Converts an input to an output. */
    public CapturedImage convert(CaptureProcessor.Request request) throws ImageCaptureException {

        androidx.camera.core.k imageProxy = request.getImageProxy();
        PendingRequest captureRequest = request.getPendingRequest();

        ExifData exifData = null;

        if (ImageUtil.i(imageProxy.getFormat())) {
            try {
                exifData = ExifData.create(imageProxy);
                // Rewind the buffer after reading the exif data
                ((Buffer) imageProxy.f0()[0].getBuffer()).rewind();
            } catch (IOException e) {
                // An EXIF read failure is rethrown as an ImageCaptureException with error code 1,
                // keeping the IOException as its cause.
                throw new ImageCaptureException(1, "Failed to extract EXIF data.", e);
            }
        }

        CapturedImage captureResult;
        if (JpegRotationPolicy.INSTANCE.shouldRotate(imageProxy)) {
            // The rotated path reads the EXIF rotation, so exifData is checked for null before
            // going there.
            Checks.checkNotNull(exifData, "JPEG image must have exif.");
            captureResult = toRotatedResult(captureRequest, exifData, imageProxy);
        } else {
            captureResult = toCaptureResult(captureRequest, exifData, imageProxy);
        }

        return captureResult;
    }

    @Override
    public Object apply(Object input) throws ImageCaptureException {
        return convert((CaptureProcessor.Request) input);
    }

    public static CapturedImage toCaptureResult(
            PendingRequest captureRequest,
            ExifData exifData,
            androidx.camera.core.k imageProxy) {
        return CapturedImage.fromImageProxy(
                imageProxy,
                exifData,
                captureRequest.getCropRect(),
                captureRequest.getRotationDegrees(),
                captureRequest.getTransformMatrix(),
                getImageInfo(imageProxy));
    }

    public static CapturedImage toRotatedResult(
            PendingRequest captureRequest,
            ExifData exifData,
            androidx.camera.core.k imageProxy) {
        Size originalSize = new Size(imageProxy.getWidth(), imageProxy.getHeight());
        // The remaining rotation is the requested rotation minus what EXIF already records. For
        // example, 90 requested with EXIF 90 gives 0, while EXIF 0 gives 90, which swaps width and
        // height below.
        int rotationDegrees = captureRequest.getRotationDegrees() - exifData.getRotation();
        Size size = rotatedSize(rotationDegrees, originalSize);
        // Maps the full source rectangle onto the possibly swapped output rectangle with that
        // rotation. The same matrix then carries the crop rect and is appended after the request's
        // transform.
        Matrix imageToOutputMatrix = TransformHelper.getRectToRect(new RectF(0f, 0f,
                        originalSize.getWidth(), originalSize.getHeight()),
                new RectF(0f, 0f, size.getWidth(), size.getHeight()),
                rotationDegrees);

        return CapturedImage.fromImageProxyWithSize(
                imageProxy,
                exifData,
                size,
                mapRect(captureRequest.getCropRect(), imageToOutputMatrix),
                // update the rotation degrees after rotating the JPEG.
                exifData.getRotation(),
                concatMatrix(captureRequest.getTransformMatrix(), imageToOutputMatrix),
                getImageInfo(imageProxy)
        );
    }

    /**
     * When imageProxy.J0() returns a CaptureMetadataImageInfo, that object's metadata is used; any
     * other value yields CaptureMetadata.Empty.create().
     */
    public static CaptureMetadata getImageInfo(androidx.camera.core.k imageProxy) {
        return imageProxy.J0() instanceof CaptureMetadataImageInfo
                ? ((CaptureMetadataImageInfo) imageProxy.J0())
                .getCaptureMetadata() :
                CaptureMetadata.Empty.create();
    }

    /**
     * Gets the size to rotate the input size of {@link CapturedImage}.
     */
    public static Size rotatedSize(int rotationDegrees, Size size) {
        // Width and height swap only for a normalized angle of 90 or 270, e.g. 640x480 at 90
        // becomes 480x640, while 180 keeps it.
        if (TransformHelper.is90Or270(TransformHelper.normalizeDegrees(rotationDegrees))) {
            return new Size(size.getHeight(), size.getWidth());
        }
        return size;
    }

    /**
     * Maps the rect with the given matrix and rounds the result.
     */
    public static Rect mapRect(Rect rect, Matrix matrix) {
        RectF output = new RectF(rect);
        matrix.mapRect(output);
        // sort reorders the edges so left <= right and top <= bottom, which a rotating matrix can
        // flip. round then snaps each edge to the nearest integer.
        output.sort();
        Rect roundedOutput = new Rect();
        output.round(roundedOutput);
        return roundedOutput;
    }

    public static Matrix concatMatrix(Matrix matrix, Matrix newTransform) {
        // Copies first so the request's own matrix is left unmodified, and newTransform is applied
        // after the existing transform.
        Matrix matrix1 = new Matrix(matrix);
        matrix1.postConcat(newTransform);
        return matrix1;
    }

}
