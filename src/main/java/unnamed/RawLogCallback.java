package unnamed;

import com.sohu.proto.rawlog.nano.Log;

/**
 * 上报结果回调接口
 */
public interface RawLogCallback {

    /**
     * 上报成功时回调
     * @param raw 上报成功的日志对象
     */
    void onLogSent(Log raw);

    /**
     * 上报失败时回调
     * @param raw 上报失败的日志对象
     */
    void onLogFailed(Log raw);
}
