/*
 * Saves one captured image to its requested output. It writes the image bytes to the target file,
 * adds EXIF data with the capture rotation, then saves the file and reports the resulting Uri.
 * apply lets the processor act as a ValueMapper over ProcessingRequest inputs, and write failures
 * surface as an unchecked ImageCaptureException.
 */
package unnamed;

import android.net.Uri;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public class ImageCaptureProcessor implements ValueMapper {

    public static void writeBytesToFile(File outputFile, byte[] bytes) {
        try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
            ImageDataLengthParser lengthParser = new ImageDataLengthParser();
            // Only the prefix that the parser reports as valid is written; any bytes beyond it are
            // dropped.
            int length = lengthParser.getValidLength(bytes);
            outputStream.write(bytes, 0, length);
        } catch (IOException e) {
            // sneakyThrow throws on its own; the outer throw only lets Java see that this path
            // ends.
            throw sneakyThrow(new ImageCaptureException(1, "Failed to write to temp file", e));
        }
    }

    public ImageCapture.OutputFileResults processRequest(ProcessingRequest request)
    {
        CapturedImage capturedImage = request.getImageData();
        ImageCapture.OutputFileOptions outputOptions = request.getOutputOptions();

        File outputFile = ImageCaptureFiles.getOutputFile(outputOptions);

        writeBytesToFile(outputFile, (byte[]) capturedImage.getImage());

        // EXIF is required and is written into the file before saveImage, so the saved image
        // carries it. A null EXIF throws after the bytes are already on disk.
        ExifData2 exifData = capturedImage.getExif();
        Objects.requireNonNull(exifData);
        ImageCaptureFiles.writeExifData(outputFile, exifData, outputOptions, capturedImage.getRotation());

        Uri uri = ImageCaptureFiles.saveImage(outputFile, outputOptions);

        return new ImageCapture.OutputFileResults(uri, 256);
    }

    @Override
    public Object apply(Object o) {
        return processRequest((ProcessingRequest) o);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static abstract class ProcessingRequest {
        public abstract CapturedImage getImageData();

        public abstract ImageCapture.OutputFileOptions getOutputOptions();
    }
}
