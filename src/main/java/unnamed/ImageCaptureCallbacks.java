/*
 * Declares the calls of an image capture component: start, stop, pause, and setting a frame
 * processor and an output config. Adds a Factory that creates one for a CaptureController, and an
 * abstract error value that pairs an int code with an ImageCaptureException; of() builds that
 * value as a CaptureErrorResult.
 */
package unnamed;

import androidx.camera.core.ImageCaptureException;

public interface ImageCaptureCallbacks
{
    void onStart();

    void onStop();

    void setFrameProcessor(FrameProcessor processor);

    void setOutputConfig(OutputConfig config);

    void pause();

    public interface Factory
    {
        ImageCaptureCallbacks create(CaptureController controller);
    }

    public static abstract class ImageCaptureError
    {
        public static ImageCaptureError of(int code, ImageCaptureException imageCaptureException) {
            return new CaptureErrorResult(code, imageCaptureException);
        }

        public abstract int getCode();
        public abstract ImageCaptureException getException();
    }
}
