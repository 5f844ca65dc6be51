/*
 * Decides which device maker's live-photo codec applies, either from the device's own identity
 * (pickDetector) or by trying codecs against a file (detect). Both work only through the injected
 * registry. detect turns the Uri into a local file and asks each registry codec in order, then the
 * Google codec. The first live-photo result wins. safeDetect turns null results and thrown errors
 * into NOT_LIVE_PHOTO, so one faulty codec never stops the scan.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import hy.sohu.com.livephoto.core.model.DetectResult;
import hy.sohu.com.livephoto.core.model.VendorType;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 归属识别器：通过 {@link VendorCodecRegistry} 注入式持有所有可识别厂商，给定 Uri 输出归属。
 */
public final class LivePhotoVendorDetector {
    private static final String TAG = "VendorDetector";

    @NotNull
    public final VendorCodecRegistry registry;

    public LivePhotoVendorDetector(@NotNull VendorCodecRegistry registry) {
        // The null check here makes a missing registry fail at construction rather than at first
        // lookup.
        if (registry == null) {
            throw new NullPointerException("registry");
        }
        this.registry = registry;
    }

    /** 按 {@link VendorType} 直接从注册表获取对应的 codec 实例。 */
    @Nullable
    public LivePhotoVendor findDetector(@NotNull VendorType vendor) {
        return registry.findCodec(vendor);
    }

    /**
     * 从 Android 设备上查询对应厂商的 detector。{@code Build.MANUFACTURER} / {@code Build.BRAND}
     * 命中即取出，并用 {@code isAvailable(context)} 自检；未命中或自检不通过时返回 Google 兜底 codec。
     */
    @NotNull
    public LivePhotoVendor pickDetector(@NotNull Context context) {
        // Lower-casing with Locale.ROOT keeps matching independent of the device locale. Null
        // build fields become empty strings, which match no branch.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);

        // Checks run in a fixed order: vivo/iqoo, huawei, xiaomi/redmi, oppo, then honor, and the
        // first hit wins.
        LivePhotoVendor detector = null;
        // Because huawei is tested before honor, a device with manufacturer "HUAWEI" and brand
        // "HONOR" gets the Huawei codec, never the Honor one.
        if (manufacturer.contains("vivo") || brand.contains("vivo") || brand.contains("iqoo")) {
            detector = registry.vivoCodec();
        } else if (manufacturer.contains("huawei") || brand.contains("huawei")) {
            detector = registry.huaweiCodec();
        } else if (manufacturer.contains("xiaomi") || brand.contains("xiaomi") || brand.contains("redmi")) {
            detector = registry.xiaomiCodec();
        } else if (manufacturer.contains("oppo") || brand.contains("oppo")) {
            detector = registry.oppoCodec();
        } else if (manufacturer.contains("honor") || brand.contains("honor")) {
            detector = registry.honorCodec();
        }

        if (detector != null) {
            boolean available;
            // Any Throwable from the availability check counts as unavailable, so the method falls
            // back to Google instead of propagating it.
            try {
                available = detector.isAvailable(context);
            } catch (Throwable t) {
                available = false;
            }
            if (available) {
                return detector;
            }
        }
        // Reached when no maker matched or when the matched codec failed its self-check.
        return registry.googleCodec();
    }

    /**
     * 识别 {@code uri} 的归属。codec 抛出的异常会打印日志并按 NOT_LIVE_PHOTO 处理。
     */
    @NotNull
    public DetectResult detect(@NotNull Context context, @NotNull Uri uri) {
        // A null result means the Uri could not be opened as a local file, and no codec is tried.
        UriFiles.LocalFileResult fileResult = UriFiles.INSTANCE.toLocalFileResult(context, uri, null);
        if (fileResult == null) {
            Log.d(TAG, "detectForFile uri=" + uri + " -> NOT_LIVE_PHOTO (cannot open)");
            return DetectResult.Companion.getNOT_LIVE_PHOTO();
        }
        // The finally block deletes a temporary local copy on every exit.
        try {
            // The iteration order of allCodecs decides the winner when more than one codec would
            // report a live photo.
            for (LivePhotoVendor vendor : registry.allCodecs()) {
                DetectResult result = safeDetect(context, vendor, fileResult, uri);
                Log.d(TAG, "detectForFile uri=" + uri + ", vendor=" + vendor.getVendorType()
                        + " -> isLivePhoto=" + result.isLivePhoto());
                if (result.isLivePhoto()) {
                    return result;
                }
            }
            // The Google codec runs as a separate final pass after every registry codec.
            DetectResult google = safeDetect(context, registry.googleCodec(), fileResult, uri);
            Log.d(TAG, "detectForFile uri=" + uri + ", vendor=GOOGLE -> isLivePhoto=" + google.isLivePhoto());
            if (google.isLivePhoto()) {
                return google;
            }
            Log.d(TAG, "detectForFile uri=" + uri + " -> NOT_LIVE_PHOTO (no codec matched)");
            return DetectResult.Companion.getNOT_LIVE_PHOTO();
        } finally {
            if (fileResult.isTemp()) {
                fileResult.getFile().delete();
            }
        }
    }

    private static DetectResult safeDetect(Context context, LivePhotoVendor vendor,
                                           UriFiles.LocalFileResult file, Uri uri) {
        try {
            DetectResult result = vendor.detect(context, file.getFile());
            // A codec that returns null is treated as a negative answer, so detect never hands
            // null to its callers.
            return result != null ? result : DetectResult.Companion.getNOT_LIVE_PHOTO();
        } catch (Throwable t) {
            Log.e(TAG, "detectForFile uri=" + uri + ", vendor=" + vendor.getVendorType() + " codec.detect threw", t);
            return DetectResult.Companion.getNOT_LIVE_PHOTO();
        }
    }
}
