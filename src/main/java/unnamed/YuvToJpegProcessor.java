/*
 * Turns a captured image into a JPEG-backed CapturedImage. process reads the input format and
 * encodes YUV_420_888 frames using their crop rect, quality and rotation. It re-encodes JPEG or
 * JPEG_R frames through JpegEncoder and rejects every other format. In all cases the input's
 * ImageProxy is closed in a finally block, so callers must not use it after process returns or
 * throws. YUV output gets Exif parsed from the new bytes and a transform adjusted for the crop,
 * while JPEG output reuses the input's Exif and geometry.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.util.Size;

import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.internal.utils.ImageUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Objects;

// Processor to convert an incoming YUV_420_888 image to JPEG using {@link ImageUtil#yuvImageToJpegByteArray}.
public final class YuvToJpegProcessor implements ValueMapper {

    /**
     * Built from the camera quirks and used only on the JPEG and JPEG_R path.
     */
    public final JpegEncoder encoder;

    public static abstract class ProcessingRequest {

        public static ProcessingRequest create(CapturedImage imageProxy, int format) {
            return new InPacket(imageProxy, format);
        }


        // The incoming image.
        public abstract CapturedImage getImageProxy();

        // Output JPEG image quality.
        public abstract int getJpegQuality();
    }

    public YuvToJpegProcessor(CameraQuirks2 quirks) {
        encoder = new JpegEncoder(quirks);
    }

    /**
     * The input image can only be JPEG, JPEG_R or YUV_420_888 format; YUV_420_888 input is
     * encoded to JPEG.
     */
    public CapturedImage process(
            ProcessingRequest in) {
        CapturedImage result;
        try {
            // Reading the format inside the try means an unexpected value throws
            // IllegalArgumentException and the image is still closed.
            int inputFormat = in.getImageProxy().getFormat();
            if (inputFormat == ImageFormat.YUV_420_888) {
                result = convertYuvToJpeg(in);
            } else if (inputFormat == ImageFormat.JPEG || inputFormat == ImageFormat.JPEG_R) {
                result = processJpegImage(in, inputFormat);
            } else {
                throw new IllegalArgumentException("Unexpected format: " + inputFormat);
            }
        } finally {
            // Runs on success and failure alike, so the returned CapturedImage must not depend on
            // the closed ImageProxy; both branches build it from a fresh byte array.
            ImageProxy image = (ImageProxy) in.getImageProxy().getImage();
            image.close();
        }
        return result;
    }

    @Override
    public Object apply(Object in) {
        // Unchecked cast: an input that is not a ProcessingRequest throws ClassCastException
        // before any image is closed.
        return process((ProcessingRequest) in);
    }

    public final CapturedImage processJpegImage(ProcessingRequest in, int format) {
        CapturedImage cacheImage = in.getImageProxy();
        // The format argument is carried over unchanged, so JPEG_R input stays tagged JPEG_R in
        // the output.
        byte[] data = encoder.encode((ImageProxy) cacheImage.getImage());

        ExifData2 fromOutputOptions = cacheImage.getExif();
        // JPEG input must already carry Exif; a null value throws NullPointerException here, and
        // process still closes the image.
        Objects.requireNonNull(fromOutputOptions);

        CapturedImage inWithExif = CapturedImage.fromBytes(data, fromOutputOptions, format, cacheImage.getSize(),
                cacheImage.getCropRect(), cacheImage.getRotation(), cacheImage.getSensorToBufferTransform(),
                cacheImage.getImageInfo());
        return inWithExif;
    }

    public final CapturedImage convertYuvToJpeg(ProcessingRequest in) {
        try {
            CapturedImage cacheImage = in.getImageProxy();
            ImageProxy image = (ImageProxy) cacheImage.getImage();
            Rect cropRect = cacheImage.getCropRect();

            byte[] data;
            try {
                // Crop rect, requested quality and rotation all go into the one conversion call.
                data = ImageUtil.yuvImageToJpegByteArray(
                        image,
                        cropRect,
                        in.getJpegQuality(),
                        cacheImage.getRotation());
            } catch (ImageUtil.CodecFailedException e) {
                // A codec failure is wrapped as ImageCaptureException with code 1, while
                // extractExif uses code 0.
                throw new ImageCaptureException(1,
                        "Failed to encode the image to JPEG.", e);
            }
            // Geometry is rebased to the cropped bytes. A 640x480 crop at (100,50) gives size
            // 640x480 and crop rect (0,0,640,480), and the transform is shifted by that crop.
            CapturedImage out = CapturedImage.fromBytes(
                    data,
                    extractExif(data),
                    256,
                    new Size(cropRect.width(), cropRect.height()),
                    new Rect(0, 0, cropRect.width(), cropRect.height()),
                    cacheImage.getRotation(),
                    TransformUtil.applyCropRect(cacheImage.getSensorToBufferTransform(), cropRect), // Applies crop rect change to original image transform
                    cacheImage.getImageInfo());
            return out;
        } catch (Throwable thrown) {
            // Any throwable, including the checked ImageCaptureException, propagates unchanged
            // without being declared on this method.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is and the
        // RuntimeException return type is never produced.
        throw (T) thrown;
    }

    // Creates an ExifData instance from a source Exif bytearray input.
    public static ExifData2 extractExif(byte[] source) throws ImageCaptureException {
        try {
            // Parses Exif back out of the freshly encoded JPEG; an IOException becomes
            // ImageCaptureException with code 0.
            return ExifData2.fromInputStream(new ByteArrayInputStream(source));
        } catch (IOException e) {
            throw new ImageCaptureException(
                    0,
                    "Failed to extract Exif from YUV-generated JPEG",
                    e);
        }
    }
}
