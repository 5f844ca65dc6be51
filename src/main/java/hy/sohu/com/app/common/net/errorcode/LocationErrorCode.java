/*
 * Negative client codes for unavailable GPS and failed location requests.
 */
package hy.sohu.com.app.common.net.errorcode;

/**
 * 定位错误码
 */
public interface LocationErrorCode {
    int NATIVE_GPS_UNABLE = -105;  //GPS不可用
    int NATIVE_LOCATION_FAIL = -104; //定位请求异常
}
