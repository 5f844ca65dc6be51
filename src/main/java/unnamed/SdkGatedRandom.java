/*
 * Picks a Random implementation at creation time, based on a platform SDK level that is read once.
 */
package unnamed;

import java.lang.reflect.Field;

import kotlin.random.Random;

/**
 * 平台 [Random] 包装。SDK 34 及以上、或无法读取 SDK 版本时使用 [ThreadLocalRandomImpl]，
 * 否则沿用父类实现。
 */
public class SdkGatedRandom extends BaseRandom {

    @Override
    public Random createRandom() {
        if (isSdkAtLeast(34)) {
            return new ThreadLocalRandomImpl();
        }
        return super.createRandom();
    }

    public final boolean isSdkAtLeast(int requiredSdk) {
        Integer version = SdkVersion.sdkInt;
        return version == null || version >= requiredSdk;
    }

    /**
     * 通过反射读取 android.os.Build.VERSION.SDK_INT；读取失败或值不大于 0 时为 null，
     * 调用方视作满足要求。
     */
    public static final class SdkVersion {

        public static final SdkVersion INSTANCE = new SdkVersion();

        /**
         * Read once when the class is initialized; later calls to isSdkAtLeast compare against
         * this cached value.
         */
        public static final Integer sdkInt = readSdkIntOrNull();

        private static Integer readSdkIntOrNull() {
            Integer result;
            try {
                Class<?> cls = Class.forName("android.os.Build$VERSION");
                Field field = cls.getField("SDK_INT");
                Object value = field.get(null);
                // A field value that is not an Integer is treated the same as a failed read.
                result = value instanceof Integer ? (Integer) value : null;
            } catch (Throwable ignore) {
                result = null;
            }
            // A value of 0 becomes null here, so isSdkAtLeast(34) returns true and createRandom
            // returns ThreadLocalRandomImpl.
            if (result == null || result <= 0) {
                result = null;
            }
            return result;
        }
    }
}
