package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.camera.core.DynamicRange;

import java.util.Set;

/**
 * Camera 动态范围兼容类
 *
 * <p>相机设备上支持的所有动态范围的集合。关于动态范围的详细信息可以通过 {@link
 * DynamicRange} 找到。
 */
public final class DynamicRangesCompat {

    /**
     * 底层实现接口，用于定义动态范围相关操作。
     */
    public interface Impl {

        /**
         * 获取动态范围查询的结果。
         *
         * @return 动态范围列表
         */
        Set<DynamicRange> getAllRanges();

        /**
         * 获取与指定动态范围相兼容的其他动态范围。
         *
         * @param dynamicRange 需要查询的动态范围
         * @return 与指定动态范围兼容的动态范围集合
         */
        Set<DynamicRange> getRangesFor(DynamicRange dynamicRange);

        /**
         * 获取内部维护的动态范围配置。
         *
         * @return 动态范围配置对象
         */
        @RequiresApi(33)
        DynamicRangeProfiles getDynamicRangeProfiles();
    }

    /**
     * 使用指定的底层实现创建兼容类对象。
     */
    public DynamicRangesCompat(@NonNull Impl impl) {
        this.from = impl;
    }

    /**
     * Named from, like the static factory; every query method on this class delegates to it.
     */
    public final DynamicRangesCompat.Impl from;

    /**
     * 根据相机特征创建动态范围兼容类对象。
     *
     * @param characteristics 相机属性
     * @return 兼容类对象
     */
    @NonNull
    public static DynamicRangesCompat from(@NonNull CameraCharacteristicsHolder characteristics) {
        DynamicRangesCompat dynamicRangesCompat = null;
        int mSDKInt = Build.VERSION.SDK_INT;
        // Below API 33, or when the device reports no profiles, this falls back to
        // DynamicRangeProvider.dynamicRangeProvider, so from() never returns null.
        if (mSDKInt >= 33) {
            DynamicRangeProfiles dynamicRangeProfiles3 = (DynamicRangeProfiles) characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
            dynamicRangesCompat = fromProfiles(dynamicRangeProfiles3);
        }
        return dynamicRangesCompat != null ? dynamicRangesCompat : DynamicRangeProvider.dynamicRangeProvider;
    }

    /**
     * 从动态范围配置创建兼容类对象。
     *
     * @param dynamicRangeProfiles 动态范围配置对象
     * @return 兼容类对象，配置为空时返回 null
     */
    @RequiresApi(33)
    @Nullable
    public static DynamicRangesCompat fromProfiles(@Nullable DynamicRangeProfiles dynamicRangeProfiles) {
        DynamicRangesCompat compat = null;
        // A null profiles object yields null rather than a default; from() relies on this to pick
        // the fallback.
        if (dynamicRangeProfiles != null) {
            int mSDKInt = Build.VERSION.SDK_INT;
            // A runtime check is still needed because @RequiresApi is only a lint hint and does
            // not stop calls on older devices.
            Checks2.checkState(mSDKInt >= 33, "DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.");
            DynamicRangesCompat dynamicRangesCompat = new DynamicRangesCompat(new DynamicRangeProfilesWrapper(dynamicRangeProfiles));
            compat = dynamicRangesCompat;
        }
        return compat;
    }

    /**
     * 获取与指定动态范围相兼容的所有其他动态范围的集合。
     *
     * @param dynamicRange 需要查询的动态范围
     * @return 与指定动态范围兼容的动态范围集合
     */
    @NonNull
    public Set<DynamicRange> getProfilesFor(@NonNull DynamicRange dynamicRange) {
        return this.from.getRangesFor(dynamicRange);
    }

    /**
     * 获取相机支持的所有动态范围的集合。
     *
     * @return 动态范围集合
     */
    @NonNull
    public Set<DynamicRange> getAllRanges() {
        return this.from.getAllRanges();
    }

    /**
     * 获取底层使用的原始 DynamicRangeProfiles 对象。
     *
     * <p>只能在 Android 13 或更高版本上使用。使用此 API 时，您需要检查设备的 SDK 版本。
     *
     * @return 底层 DynamicRangeProfiles 对象
     */
    @RequiresApi(33)
    @NonNull
    public DynamicRangeProfiles unwrap() {
        int mSDKInt = Build.VERSION.SDK_INT;
        // The API level is checked before delegating; the object returned is whatever the wrapped
        // impl holds.
        Checks2.checkState(mSDKInt >= 33, "DynamicRangesCompat can only be converted to DynamicRangeProfiles on API 33 or higher.");
        return this.from.getDynamicRangeProfiles();
    }
}
