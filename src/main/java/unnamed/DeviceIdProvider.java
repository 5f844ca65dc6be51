package unnamed;

/**
 * 设备Id提供者
 *
 */
public interface DeviceIdProvider {
    /**
     * 获取IMEI
     */
    String getImei();

    /**
     * 获取IMSI
     */
    String getImsi();

    /**
     * 获取Android ID
     */
    String getAndroidId();
}
