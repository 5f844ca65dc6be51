/*
 * Routes camera exceptions to one process-wide handler held in a static field. A handler installed
 * through setHandler receives every dispatched exception, even a null one. With none installed,
 * dispatchError only prints the stack trace of a non-null exception. defaultHandler is a separate
 * ready-made callback that logs the type and message before printing the trace.
 */
package unnamed;

import android.util.Log;

import com.tencent.cloud.huiyansdkface.wecamera.error.c_2;

/**
 * 相机错误处理工具类
 */
public abstract class CameraErrorHandler {

    private static final String TAG = "CameraErrorCallback";

    public static ErrorCallback customHandler;

    public static ErrorCallback defaultHandler = new ErrorCallback() {
        @Override
        public void onError(c_2 cameraException) {
            Log.e(TAG, String.format("camera exception: type=%s,msg=%s", cameraException.d(), cameraException.getMessage()));
            cameraException.printStackTrace();
        }
    };

    /**
     * Passing null removes the custom handler and brings back the print-only fallback.
     */
    public static void setHandler(ErrorCallback errorHandler) {
        customHandler = errorHandler;
    }

    public static void dispatchError(c_2 cameraException) {
        if (customHandler != null) {
            customHandler.onError(cameraException);
        } else if (cameraException != null) {
            cameraException.printStackTrace();
        }
    }
}
