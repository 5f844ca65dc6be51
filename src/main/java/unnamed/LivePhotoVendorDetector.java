package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import hy.sohu.com.livephoto.core.model.DetectResult;
import hy.sohu.com.livephoto.core.model.VendorType;

import java.io.File;
import java.util.Locale;

import kotlin.Result;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 归属识别器：通过 {@link VendorCodecRegistry} 注入式持有所有可识别厂商，给定 Uri 输出归属。
 *
 */
public final class LivePhotoVendorDetector {

    @NotNull
    public final VendorCodecRegistry registry;

    public LivePhotoVendorDetector(@NotNull VendorCodecRegistry registry) {
        // getClass() throws NullPointerException on a null registry, so the fault shows at
        // construction instead of on first use.
        registry.getClass();
        this.registry = registry;
    }

    /** 按 {@link VendorType} 直接从注册表获取对应的 codec 实例。 */
    @Nullable
    public final LivePhotoVendor findDetector(@NotNull VendorType vendor) {
        vendor.getClass();
        return registry.findCodec(vendor);
    }

    /**
     * 从 Android 设备上查询对应厂商的 detector。{@code Build.MANUFACTURER} / {@code Build.BRAND}
     * 命中即取出，并用 {@code isAvailable(context)} 自检；未命中或自检不通过时返回 Google 兜底 codec。
     */
    public final LivePhotoVendor pickDetector(@NotNull Context context) {
        context.getClass();

        String manufacturer = Build.MANUFACTURER;
        // Locale.ROOT keeps keyword matching independent of the device locale. A null field
        // becomes "", and every keyword check then sees no hit.
        String lowerManufacturer = manufacturer != null ? manufacturer.toLowerCase(Locale.ROOT) : null;
        if (lowerManufacturer == null) {
            lowerManufacturer = "";
        }

        String brand = Build.BRAND;
        String lowerBrand = brand != null ? brand.toLowerCase(Locale.ROOT) : null;
        if (lowerBrand == null) {
            lowerBrand = "";
        }

        // Checks run in a fixed order: vivo/iqoo, huawei, xiaomi/redmi, oppo, then honor, and the
        // first hit wins. A device whose manufacturer and brand hit different keywords gets the
        // earlier codec. With no hit, detector stays null.
        LivePhotoVendor detector = null;
        // 按厂商 / 品牌关键词选择对应 codec。
        if (!mw8.X(lowerManufacturer, "vivo", false, 2, null)
                && !mw8.X(lowerBrand, "vivo", false, 2, null)
                && !mw8.X(lowerBrand, "iqoo", false, 2, null)) {
            if (!mw8.X(lowerManufacturer, "huawei", false, 2, null)
                    && !mw8.X(lowerBrand, "huawei", false, 2, null)) {
                if (!mw8.X(lowerManufacturer, "xiaomi", false, 2, null)
                        && !mw8.X(lowerBrand, "xiaomi", false, 2, null)
                        && !mw8.X(lowerBrand, "redmi", false, 2, null)) {
                    if (mw8.X(lowerManufacturer, "oppo", false, 2, null)
                            || mw8.X(lowerBrand, "oppo", false, 2, null)) {
                        detector = this.registry.oppoCodec();
                    } else if (mw8.X(lowerManufacturer, "honor", false, 2, null)
                            || mw8.X(lowerBrand, "honor", false, 2, null)) {
                        detector = this.registry.honorCodec();
                    }
                } else {
                    detector = this.registry.xiaomiCodec();
                }
            } else {
                detector = this.registry.huaweiCodec();
            }
        } else {
            detector = this.registry.vivoCodec();
        }

        // An isAvailable that throws counts as false, so a failing self-check falls through to the
        // Google codec instead of propagating.
        if (detector != null) {
            Object lambdaResult;
            try {
                lambdaResult = Result.constructor_impl(Boolean.valueOf(detector.isAvailable(context)));
            } catch (Throwable throwable) {
                lambdaResult = Result.constructor_impl(kotlin.ResultKt.createFailure(throwable));
            }
            Boolean matched = Boolean.FALSE;
            if (Result.isFailure_impl(lambdaResult)) {
                lambdaResult = matched;
            }
            if (((Boolean) lambdaResult).booleanValue()) {
                return detector;
            }
        }
        return this.registry.googleCodec();
    }

    /**
     * 识别 {@code uri} 的归属。codec 抛出的异常会打印日志并按 NOT_LIVE_PHOTO 处理。
     */
    @NotNull
    public final DetectResult detect(@NotNull Context context, @NotNull Uri uri) {
        context.getClass();
        uri.getClass();

        // 第三个参数使用默认值
        UriFiles.LocalFileResult fileResult = UriFiles.toLocalFileResult(UriFiles.INSTANCE, context, uri, null, 4, null);
        // The finally block deletes a temporary local copy on every exit, including early returns
        // and exceptions.
        try {
            File localFile = fileResult.getFile();

            // Codecs run in allCodecs() order and the first live-photo result returns. A codec
            // that throws is logged and treated as NOT_LIVE_PHOTO, so later codecs still run.
            for (LivePhotoVendor vendor : this.registry.allCodecs()) {
                DetectResult detectResult;
                Object lambdaResult;
                try {
                    lambdaResult = Result.constructor_impl(vendor.detect(context, localFile));
                } catch (Throwable e) {
                    lambdaResult = Result.constructor_impl(kotlin.ResultKt.createFailure(e));
                }
                Throwable throwable = Result.exceptionOrNull_impl(lambdaResult);
                if (throwable != null) {
                    VendorType vendorType = vendor.getVendorType();
                    Log.e("VendorDetector", "detectForFile uri=" + uri + ", vendor=" + vendorType + " codec.detect threw", throwable);
                }
                DetectResult.Companion companion = DetectResult.Companion;
                DetectResult fallback = companion.getNOT_LIVE_PHOTO();
                DetectResult vendorDetectResult = (DetectResult) (Result.isFailure_impl(lambdaResult) ? fallback : lambdaResult);
                VendorType vendorType2 = vendor.getVendorType();
                boolean isLivePhoto2 = vendorDetectResult.isLivePhoto();
                Log.d("VendorDetector", "detectForFile uri=" + uri + ", vendor=" + vendorType2 + " -> isLivePhoto=" + isLivePhoto2);
                if (vendorDetectResult.isLivePhoto()) {
                    detectResult = vendorDetectResult;
                    return detectResult;
                }
            }
            // The Google codec runs as a separate final pass after every registry codec, with the
            // same handling where a throw is logged and counts as not live.
            Object obj;
            try {
                obj = Result.constructor_impl(this.registry.googleCodec().detect(context, localFile));
            } catch (Throwable e) {
                obj = Result.constructor_impl(kotlin.ResultKt.createFailure(e));
            }
            Throwable googleError = Result.exceptionOrNull_impl(obj);
            if (googleError != null) {
                Log.e("VendorDetector", "detectForFile uri=" + uri + ", google detect threw", googleError);
            }
            DetectResult.Companion detectCompanion = DetectResult.Companion;
            DetectResult googleFallback = detectCompanion.getNOT_LIVE_PHOTO();
            DetectResult googleResult = (DetectResult) (Result.isFailure_impl(obj) ? googleFallback : obj);
            boolean isLivePhoto = googleResult.isLivePhoto();
            Log.d("VendorDetector", "detectForFile uri=" + uri + ", vendor=GOOGLE -> isLivePhoto=" + isLivePhoto);
            if (googleResult.isLivePhoto()) {
                return googleResult;
            }
            Log.d("VendorDetector", "detectForFile uri=" + uri + " -> NOT_LIVE_PHOTO (no codec matched)");
            // Reached only when no codec, Google included, returned a live-photo result.
            return detectCompanion.getNOT_LIVE_PHOTO();
        } finally {
            if (fileResult.isTemporary()) {
                fileResult.getFile().delete();
            }
        }
    }
}
