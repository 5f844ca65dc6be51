/*
 * Wraps one live-photo SDK instance and turns every SDK call's throwable into a null or false
 * result, logging under a single tag. The nested Factory, exposed as Companion, creates a session
 * only when the build fields match the device check and the SDK returns an instance. With a
 * session, callers can split a live photo into image and video paths plus a timestamp, join an
 * image and a video back into a .jpg, test a path or the device for support, and read a video's
 * offset and size.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.vivo.external_livephoto.LivePhoto;
import com.vivo.external_livephoto.VideoPlayerInfo;
import com.vivo.external_livephoto.VivoLivePhoto;
import com.vivo.external_livephoto.VivoLivePhotoFactory;

import hy.sohu.com.livephoto.core.model.PlayInfo;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

import kotlin.Pair;

public final class DecodeSession {
    private static final String TAG = "VivoSdkAdapter";

    /**
     * This is a shared stateless Factory, used as DecodeSession.Companion.createIfVivo(context).
     */
    public static final Factory Companion = new Factory();
    public final VivoLivePhoto livePhoto;

    /**
     * Result of decodeLivePhoto; both paths are non-null.
     */
    public static final class VivoParts {
        public final String imagePath;
        public final String videoPath;
        /**
         * This is copied from the SDK's photo timestamp during decoding.
         */
        public final long timestampUs;

        public VivoParts(String imagePath, String videoPath, long timestampUs) {
            this.imagePath = imagePath;
            this.videoPath = videoPath;
            this.timestampUs = timestampUs;
        }

        public String getImagePath() {
            return imagePath;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public long getTimestampUs() {
            return timestampUs;
        }

        /**
         * Equality covers all three fields and matches hashCode, so two decodes of the same photo
         * compare equal.
         */
        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof VivoParts)) return false;
            VivoParts that = (VivoParts) other;
            return Objects.equals(imagePath, that.imagePath)
                    && Objects.equals(videoPath, that.videoPath)
                    && timestampUs == that.timestampUs;
        }

        @Override
        public int hashCode() {
            return Objects.hash(imagePath, videoPath, timestampUs);
        }

        @Override
        public String toString() {
            return "VivoParts(imagePath=" + imagePath + ", videoPath=" + videoPath + ", timestampUs=" + timestampUs + ")";
        }
    }

    public DecodeSession(VivoLivePhoto livePhoto) {
        this.livePhoto = livePhoto;
    }

    /**
     * Only the text after the last dot is stripped: "a.b.jpg" gives "a.b", and "noext" stays
     * "noext". A leading dot is kept, so ".hidden" stays ".hidden".
     */
    private static String baseName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Returns null if the SDK returns null, if either decoded path is null, or on any throwable.
     * The SDK receives videoName and a public name built from the photo's base name plus ".mp4".
     */
    public VivoParts decodeLivePhoto(String photoPath, String decodePath, String videoName) {
        try {
            // For example, a photoPath of "/x/IMG_1.jpg" gives the public video name "IMG_1.mp4".
            String publicVideoName = baseName(new File(photoPath)) + ".mp4";
            LivePhoto parts = livePhoto.decode(photoPath, videoName, publicVideoName);
            Log.d(TAG, "decode path=" + photoPath + " -> imagePath=" + (parts != null ? parts.getImagePath() : null)
                    + ", videoPath=" + (parts != null ? parts.getVideoPath() : null));
            if (parts == null || parts.getImagePath() == null || parts.getVideoPath() == null) {
                return null;
            }
            return new VivoParts(parts.getImagePath(), parts.getVideoPath(), parts.getPhotoTimeStamp());
        } catch (Throwable t) {
            Log.e(TAG, "decode threw exception", t);
            return null;
        }
    }

    /**
     * Returns the absolute path of outputPath/outputName.jpg, or null. Because ".jpg" is appended
     * here, outputName must not carry an extension.
     */
    public String encodeLivePhoto(String imagePath, String videoPath, String outputPath, String outputName,
                                  PlayInfo playInfo) {
        try {
            // A null playInfo throws inside the try block, so the method then returns null.
            int ret = livePhoto.encode(outputPath, outputName, imagePath, videoPath,
                    playInfo.getPresentationTimestampUs());
            Log.d(TAG, "encode ret=" + ret + ", outDir=" + outputPath + ", outFileName=" + outputName
                    + ", imagePath=" + imagePath + ", videoPath=" + videoPath);
            // Negative return codes give null without checking for a file.
            if (ret >= 0) {
                File destFile = new File(outputPath, outputName + ".jpg");
                // A non-negative code alone is not accepted; the output file must also exist.
                if (destFile.exists()) {
                    return destFile.getAbsolutePath();
                }
                Log.w(TAG, "encode ret=" + ret + " but output file not found at " + destFile.getAbsolutePath());
            }
            return null;
        } catch (Throwable t) {
            Log.e(TAG, "encode threw exception", t);
            return null;
        }
    }

    /**
     * A thrown error is logged and reported as false, so false does not distinguish "not a live
     * photo" from a failed check.
     */
    public boolean isLivePhoto(String path) {
        try {
            boolean live = livePhoto.isLivePhoto(path);
            Log.d(TAG, "isLivePhoto path=" + path + " -> " + live);
            return live;
        } catch (Throwable t) {
            Log.e(TAG, "isLivePhoto threw exception, path=" + path, t);
            return false;
        }
    }

    /**
     * Any throwable from the SDK counts as unsupported.
     */
    public boolean isDeviceSupported() {
        try {
            return livePhoto.isDeviceSupportLivePhoto();
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * On success the Pair's first value is the offset and its second the size. It is null when the
     * SDK returns no info or throws.
     */
    public Pair<Long, Long> getVideoRange(String videoPath) {
        try {
            VideoPlayerInfo info = livePhoto.getVideoPlayerInfo(videoPath);
            return info == null ? null : new Pair<Long, Long>(info.getOffset(), info.getSize());
        } catch (Throwable t) {
            return null;
        }
    }

    public static final class Factory {
        public Factory() {
        }

        /**
         * Lowercasing uses Locale.ROOT so the device's locale cannot change the mapping. Null
         * build fields become "", which matches nothing. "iqoo" is checked in the brand only.
         */
        public boolean isVivoDevice() {
            String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
            String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
            return manufacturer.contains("vivo") || brand.contains("vivo") || brand.contains("iqoo");
        }

        /**
         * On non-vivo devices this returns null without touching the SDK. Otherwise any throwable
         * or a null SDK instance yields null.
         */
        public DecodeSession createIfVivo(Context context) {
            // These fields are read up front only so that every log line below can name the
            // device.
            String manufacturer = Build.MANUFACTURER;
            String brand = Build.BRAND;
            String model = Build.MODEL;
            if (!isVivoDevice()) {
                Log.w(TAG, "tryCreate skip: not a vivo device, manufacturer=" + manufacturer + ", brand=" + brand + ", model=" + model);
                return null;
            }
            try {
                // The application context is passed instead of the caller's context, so the SDK
                // keeps a context that lasts as long as the process.
                VivoLivePhoto sdk = VivoLivePhotoFactory.create(context.getApplicationContext());
                if (sdk == null) {
                    Log.w(TAG, "tryCreate failed: vivo live photo SDK not present, model=" + model);
                    return null;
                }
                Log.d(TAG, "tryCreate success, manufacturer=" + manufacturer + ", brand=" + brand + ", model=" + model);
                return new DecodeSession(sdk);
            } catch (Throwable t) {
                Log.e(TAG, "tryCreate failed, manufacturer=" + manufacturer + ", brand=" + brand + ", model=" + model, t);
                return null;
            }
        }
    }
}
