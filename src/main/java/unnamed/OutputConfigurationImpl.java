/*
 * Keeps an Android camera2 OutputConfiguration inside an OutputConfigurationHolder, stored in the
 * inherited field a, so a stream use case value travels with it. h unwraps the configuration, d
 * forwards a physical camera id to it, c writes the use case into the holder only, and e returns
 * null.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;
import android.view.Surface;

import java.util.Objects;

public class OutputConfigurationImpl extends me6 {

    /**
     * 创建实例
     */
    public OutputConfigurationImpl(int surfaceRotation, Surface surface) {
        // The int becomes the first argument of OutputConfiguration(int, Surface), which the
        // platform takes as a surface group id.
        this(new OutputConfigurationHolder(new OutputConfiguration(surfaceRotation, surface)));
    }

    /**
     * 从OutputConfiguration创建
     */
    public static OutputConfigurationImpl of(OutputConfiguration outputConfiguration) {
        return new OutputConfigurationImpl(new OutputConfigurationHolder(outputConfiguration));
    }

    /**
     * 设置holder中的streamUseCase
     */
    @Override
    public void c(long l) {
        ((OutputConfigurationHolder) a).streamUseCase = l;
    }


    /**
     * 设置物理摄像头id
     *
     * @param physicalCameraId
     */
    @Override
    public void d(String physicalCameraId) {
        ((OutputConfiguration) h()).setPhysicalCameraId(physicalCameraId);
    }

    /**
     * 返回null
     */
    @Override
    public String e() {
        return null;
    }

    /**
     * 外层holder判断原始field
     *
     * @return 原始field
     */
    @Override
    public Object h() {
        Checks2.a(a instanceof OutputConfigurationHolder);
        return ((OutputConfigurationHolder) a).configuration;
    }

    /**
     * c and h cast a to OutputConfigurationHolder, so the object passed here must be one; the
     * other two creation paths wrap first.
     */
    public OutputConfigurationImpl(Object obj) {
        super(obj);
    }

    /**
     * 这个类额外有一个字段
     */
    public static final class OutputConfigurationHolder {
        public final OutputConfiguration configuration;
        /**
         * Starts at 1 and takes part in equals and hashCode, so setting it through c changes the
         * holder's hash.
         */
        public long streamUseCase = 1;

        public OutputConfigurationHolder(OutputConfiguration outputConfiguration) {
            configuration = outputConfiguration;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof OutputConfigurationHolder)) {
                return false;
            }
            OutputConfigurationHolder other = (OutputConfigurationHolder) o;
            return Objects.equals(configuration, other.configuration)
                    && (streamUseCase == other.streamUseCase);
        }

        @Override
        public int hashCode() {
            // (x << 5) - x == 31 * x
            int x = 31 ^ configuration.hashCode();
            x = (x << 5) - x;
            // With a configuration hash of 0 and use case 1: x is 31, then 961, and the result is
            // 961 ^ 1 = 960.
            return Long.hashCode(streamUseCase) ^ x;
        }
    }

}
