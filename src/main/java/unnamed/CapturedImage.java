/*
 * Wraps a Bitmap, an ImageProxy or a byte array, with its frame metadata, into CapturedImageImpl
 * through static factories. The Bitmap and ImageProxy factories take the size from the source's
 * own dimensions. The byte-array and explicit-size factories take the size from the caller.
 * fromImageProxy delegates to fromImageProxyWithSize, so the Exif check there covers both
 * ImageProxy paths.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Size;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.internal.utils.ImageUtil;

/**
 * 捕获的图像帧：图像数据、Exif、格式、尺寸、裁剪区域、旋转角度、变换矩阵及相机信息。
 */
public abstract class CapturedImage {

        /**
         * The factories pass a Bitmap, an ImageProxy or a byte array as the image, so callers must
         * check its type before casting.
         */
        public abstract Object getImage();

        public abstract int getFormat();

        public abstract Size getSize();

        public abstract ExifData2 getExif();

        public abstract int getRotation();

        public abstract Rect getCropRect();

        public abstract Matrix getSensorToBufferTransform();

        public abstract CameraInfoHolder getImageInfo();

    /**
     * A bitmap carries no image format code, so a constant is supplied. The size is read from the
     * bitmap: a 640 by 480 bitmap gives Size(640, 480).
     */
    public static CapturedImage fromBitmap(
            Bitmap bitmap,
            ExifData2 exifData,
            Rect capturedCropRect,
            int targetRotation,
            Matrix sensorToBufferTransform,
            CameraInfoHolder imageInfo) {
        return new CapturedImageImpl(
                bitmap,
                exifData,
                42, // ImageFormat.FLEX_RGBA_8888
                new Size(bitmap.getWidth(), bitmap.getHeight()),
                capturedCropRect,
                targetRotation,
                sensorToBufferTransform,
                imageInfo);
    }

    /**
     * Uses the proxy's full width and height, not the crop rect. A 4000 by 3000 proxy with a
     * smaller crop still reports Size(4000, 3000).
     */
    public static CapturedImage fromImageProxy(
            ImageProxy imageProxy,
            ExifData2 exifData,
            Rect capturedCropRect,
            int targetRotation,
            Matrix sensorToBufferTransform,
            CameraInfoHolder imageInfo) {
        return fromImageProxyWithSize(
                imageProxy,
                exifData,
                new Size(imageProxy.getWidth(), imageProxy.getHeight()),
                capturedCropRect,
                targetRotation,
                sensorToBufferTransform,
                imageInfo);
    }

    public static CapturedImage fromImageProxyWithSize(
            ImageProxy imageProxy,
            ExifData2 exifData,
            Size size,
            Rect capturedCropRect,
            int targetRotation,
            Matrix  sensorToBufferTransform,
            CameraInfoHolder imageInfo) {
        // For formats accepted by ImageUtil.i, exifData goes to Checks2.checkNotNull with a
        // message saying Exif is required, before any object is built.
        if (ImageUtil.i(imageProxy.getFormat())) {
            Checks2.checkNotNull(exifData, "JPEG image must have Exif.");
        }

        return new CapturedImageImpl(
                imageProxy,
                exifData,
                imageProxy.getFormat(),
                size,
                capturedCropRect,
                targetRotation,
                sensorToBufferTransform,
                imageInfo);
    }


    /**
     * Nothing is checked or derived here, unlike the ImageProxy path. The format and size must
     * already describe the bytes, and no Exif requirement applies.
     */
    public static CapturedImage fromBytes(
            byte[] byteArray,
            ExifData2 exifData,
            int format,
            Size size,
            Rect capturedCropRect,
            int targetRotation,
            Matrix sensorToBufferTransform,
            CameraInfoHolder cameraInfo) {
        return new CapturedImageImpl(
                byteArray,
                exifData,
                format,
                size,
                capturedCropRect,
                targetRotation,
                sensorToBufferTransform,
                cameraInfo);
    }
    }
