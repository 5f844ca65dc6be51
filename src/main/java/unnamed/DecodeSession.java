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
import kotlin.Result;

/**
 * Wraps the vivo live-photo SDK. Every SDK call is caught, logged where noted, and turned into
 * null or false, so callers never see an SDK exception.
 */
public final class DecodeSession {

    public static final Factory factory = new Factory(null);
    public final VivoLivePhoto livePhoto;

    /**
     * Result of decodeLivePhoto. hashCode dereferences both paths, so they must be non-null;
     * decodeLivePhoto enforces this before building one.
     */
    public static final class VivoParts {
        public final String imagePath;
        public final String videoPath;
        public final long timestampUs;

        public VivoParts(String imagePath, String videoPath, long timestampUs) {
            this.imagePath = imagePath;
            this.videoPath = videoPath;
            this.timestampUs = timestampUs;
        }

        public final String getImagePath() {
            return imagePath;
        }

        public final String getVideoPath() {
            return videoPath;
        }

        public final long getTimestampUs() {
            return timestampUs;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof VivoParts)) return false;
            VivoParts that = (VivoParts) other;
            if (!Checks.areEqual(this.imagePath, that.imagePath)) return false;
            if (!Checks.areEqual(this.videoPath, that.videoPath)) return false;
            return this.timestampUs == that.timestampUs;
        }

        @Override
        public int hashCode() {
            // Throws NullPointerException if imagePath is null. Only instances built by
            // decodeLivePhoto are checked for this.
            int result = imagePath.hashCode();
            result = result * 31 + videoPath.hashCode();
            return result * 31 + Long.hashCode(timestampUs);
        }

        @Override
        public String toString() {
            return "VivoParts(imagePath=" + imagePath + ", videoPath=" + videoPath + ", timestampUs=" + timestampUs + ")";
        }
    }

    public DecodeSession(VivoLivePhoto livePhoto) {
        this.livePhoto = livePhoto;
    }

    public DecodeSession(VivoLivePhoto livePhoto, ConstructorMarker marker) {
        this(livePhoto);
    }

    /**
     * Returns null if the SDK returns null, if either decoded path is null, or on any throwable.
     * The SDK receives videoName and a public name built from FileNames.baseName of the photo plus
     * ".mp4".
     */
    public final VivoParts decodeLivePhoto(String photoPath, String decodePath, String videoName) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            String publicVideoName = FileNames.baseName(new File(photoPath)) + ".mp4";
            LivePhoto livePhoto = this.livePhoto.decode(photoPath, videoName, publicVideoName);
            Log.d("VivoSdkAdapter", "decode path=" + photoPath + " -> imagePath=" + (livePhoto != null ? livePhoto.getImagePath() : null) + ", videoPath=" + (livePhoto != null ? livePhoto.getVideoPath() : null));
            // requireNonNull throws inside the try. A missing path therefore becomes a logged
            // failure and a null return, not an incomplete VivoParts.
            result = Result.constructor_impl(livePhoto != null ? new VivoParts(
                    Objects.requireNonNull(livePhoto.getImagePath()),
                    Objects.requireNonNull(livePhoto.getVideoPath()),
                    livePhoto.getPhotoTimeStamp()) : null);
        } catch (Throwable t) {
            Result.Companion companion = Result.Companion;
            result = Result.constructor_impl(kotlin.ResultKt.createFailure(t));
        }

        Throwable exception = Result.exceptionOrNull_impl(result);
        if (exception != null) {
            Log.e("VivoSdkAdapter", "decode threw exception", exception);
        }
        // A failure maps to null. A success holds the value itself, which may also be null.
        Object value = Result.isFailure_impl(result) ? null : result;
        return (VivoParts) value;
    }

    /**
     * Returns the absolute path of outputPath/outputName.jpg, or null. Because ".jpg" is appended
     * here, outputName must not carry an extension. A null playInfo throws inside the try and also
     * yields null.
     */
    public final String encodeLivePhoto(String imagePath, String videoPath, String outputPath, String outputName, PlayInfo playInfo) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            int ret = this.livePhoto.encode(outputPath, outputName, imagePath, videoPath, playInfo.getPresentationTimestampUs());
            Log.d("VivoSdkAdapter", "encode ret=" + ret + ", outDir=" + outputPath + ", outFileName=" + outputName + ", imagePath=" + imagePath + ", videoPath=" + videoPath);
            String destPath = null;
            // A negative SDK return code counts as failure.
            if (ret >= 0) {
                File destFile = new File(outputPath, outputName + ".jpg");
                // A non-negative code alone is not accepted; the output file must also exist on
                // disk.
                if (destFile.exists()) {
                    destPath = destFile.getAbsolutePath();
                } else {
                    Log.w("VivoSdkAdapter", "encode ret=" + ret + " but output file not found at " + destFile.getAbsolutePath());
                }
            }
            result = Result.constructor_impl(destPath);
        } catch (Throwable t) {
            Result.Companion companion = Result.Companion;
            result = Result.constructor_impl(kotlin.ResultKt.createFailure(t));
        }

        Throwable exception = Result.exceptionOrNull_impl(result);
        if (exception != null) {
            Log.e("VivoSdkAdapter", "encode threw exception", exception);
        }
        Object value = Result.isFailure_impl(result) ? null : result;
        return (String) value;
    }

    /**
     * Any exception from the SDK is logged and reported as false.
     */
    public final boolean isLivePhoto(String path) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            result = Result.constructor_impl(this.livePhoto.isLivePhoto(path));
        } catch (Throwable t) {
            Result.Companion companion = Result.Companion;
            result = Result.constructor_impl(kotlin.ResultKt.createFailure(t));
        }

        Throwable exception = Result.exceptionOrNull_impl(result);
        if (exception != null) {
            Log.e("VivoSdkAdapter", "isLivePhoto threw exception, path=" + path, exception);
        }
        if (Result.isSuccess_impl(result)) {
            // This cast is reached only on success, where result is the SDK's Boolean.
            Log.d("VivoSdkAdapter", "isLivePhoto path=" + path + " -> " + ((Boolean) result).booleanValue());
        }
        Object value = Result.isFailure_impl(result) ? Boolean.FALSE : result;
        return ((Boolean) value).booleanValue();
    }

    /**
     * Failures are not logged here; they only come back as false.
     */
    public final boolean isDeviceSupported() {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            result = Result.constructor_impl(this.livePhoto.isDeviceSupportLivePhoto());
        } catch (Throwable t) {
            Result.Companion companion = Result.Companion;
            result = Result.constructor_impl(kotlin.ResultKt.createFailure(t));
        }

        Object value = Result.isFailure_impl(result) ? Boolean.FALSE : result;
        return ((Boolean) value).booleanValue();
    }

    /**
     * Returns Pair(offset, size) from the SDK's player info. Returns null, without logging, when
     * the SDK has no info or throws.
     */
    public final Pair getVideoRange(String videoPath) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            VideoPlayerInfo info = this.livePhoto.getVideoPlayerInfo(videoPath);
            Pair range = null;
            if (info != null) {
                range = Pairs.of(info.getOffset(), info.getSize());
            }
            result = Result.constructor_impl(range);
        } catch (Throwable t) {
            Result.Companion companion = Result.Companion;
            result = Result.constructor_impl(kotlin.ResultKt.createFailure(t));
        }

        Object value = Result.isFailure_impl(result) ? null : result;
        return (Pair) value;
    }

    public static final class Factory {
        public Factory(ConstructorMarker marker) {
            this();
        }

        public Factory() {
        }

        /**
         * Lowercasing uses Locale.ROOT so the device's locale cannot change the mapping. The
         * search itself is case-sensitive. Null build fields become "", which matches nothing.
         * "iqoo" is checked in the brand only.
         */
        public final boolean isVivoDevice() {
            String manufacturer = Build.MANUFACTURER;
            String manufacturerLower = manufacturer != null ? manufacturer.toLowerCase(Locale.ROOT) : null;
            String manufacturerSafe = manufacturerLower != null ? manufacturerLower : "";

            String brand = Build.BRAND;
            String brandLower = brand != null ? brand.toLowerCase(Locale.ROOT) : null;
            String brandSafe = brandLower != null ? brandLower : "";

            return StringChecks.contains(manufacturerSafe, "vivo", false, 2, null)
                    || StringChecks.contains(brandSafe, "vivo", false, 2, null)
                    || StringChecks.contains(brandSafe, "iqoo", false, 2, null);
        }

        /**
         * On non-vivo devices this returns null without touching the SDK. Otherwise any throwable
         * or a null SDK instance yields null. Each outcome is logged with manufacturer, brand and
         * model.
         */
        public final DecodeSession createIfVivo(Context context) {
            String manufacturer = Build.MANUFACTURER;
            String brand = Build.BRAND;
            String model = Build.MODEL;
            if (!isVivoDevice()) {
                Log.w("VivoSdkAdapter", "tryCreate skip: not a vivo device, manufacturer=" + manufacturer + ", brand=" + brand + ", model=" + model);
                return null;
            }

            Object result;
            try {
                Result.Companion companion = Result.Companion;
                // The application context is passed, not the caller's context.
                VivoLivePhoto livePhoto = VivoLivePhotoFactory.create(context.getApplicationContext());
                result = Result.constructor_impl(new DecodeSession(Objects.requireNonNull(livePhoto), null));
            } catch (Throwable t) {
                Result.Companion companion = Result.Companion;
                result = Result.constructor_impl(kotlin.ResultKt.createFailure(t));
            }

            Throwable exception = Result.exceptionOrNull_impl(result);
            if (exception != null) {
                Log.e("VivoSdkAdapter", "tryCreate failed, manufacturer=" + manufacturer + ", brand=" + brand + ", model=" + model, exception);
            }
            if (Result.isSuccess_impl(result)) {
                Log.d("VivoSdkAdapter", "tryCreate success, manufacturer=" + manufacturer + ", brand=" + brand + ", model=" + model);
            }

            Object value = Result.isFailure_impl(result) ? null : result;
            return (DecodeSession) value;
        }
    }
}
