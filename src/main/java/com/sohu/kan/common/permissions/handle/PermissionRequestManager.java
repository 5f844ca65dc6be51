/*
 * Builds an ordered chain of PermissionHandler links, one per request call, and starts it. Each
 * request method wraps the code and permission in a Request, picks the handler type and appends it
 * with addHandler; build then runs the first link, which walks the rest of the chain itself. The
 * hosting activity must forward its permission results to onRequestPermissionsResult, which routes
 * them by request code to the matching link. setPermissionCallback must come after all request
 * calls, since it only reaches links already added.
 */
package com.sohu.kan.common.permissions.handle;

import android.app.Activity;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PermissionRequestManager implements RequestPermissionCallback.OnActivityRequestPermissionResult {
    /**
     * Keyed by request code so results can be routed; a repeated code replaces the earlier entry
     * in the map, though the earlier link stays in the chain.
     */
    private Map<Integer, PermissionHandler> mHandlerMap = new HashMap<>();

    /**
     * Head of the chain, started by build.
     */
    private PermissionHandler mFirstHandler;
    /**
     * Tail of the chain, so the next added link can be attached after it.
     */
    private PermissionHandler mPreHandler;

    private RequestPermissionCallback mRequestPermissionCallback;
    private WeakReference<Activity> mActivity;

    public PermissionRequestManager(Activity activity) {
        mActivity = new WeakReference<Activity>(activity);
    }

    public static PermissionRequestManager newInstance(Activity activity) {
        return new PermissionRequestManager(activity);
    }

    /**
     * 通用的请求权限接口
     *
     * @param permissionRequestCode
     * @param permissionRequest
     * @return
     */
    public PermissionRequestManager requestPermission(int permissionRequestCode, String permissionRequest) {
        Request request = new Request(permissionRequestCode, permissionRequest);
        PermissionHandler mRequestHandler = new PermissionHandler(mActivity, request);
        addHandler(permissionRequestCode, mRequestHandler);
        return this;
    }

    /**
     * 相机权限请求
     *
     * @param permissionRequestCode
     * @param permissionRequest
     * @return
     */
    public PermissionRequestManager requestCameraPermission(int permissionRequestCode, String permissionRequest) {
        Request request = new Request(permissionRequestCode, permissionRequest);
        PermissionHandler mRequestHandler = new CameraPermissionHandler(mActivity, request);
        addHandler(permissionRequestCode, mRequestHandler);
        return this;
    }

    /**
     * 麦克风权限请求
     *
     * @param permissionRequestCode
     * @param permissionRequest
     * @return
     */
    public PermissionRequestManager requestAudioPermission(int permissionRequestCode, String permissionRequest) {
        Request request = new Request(permissionRequestCode, permissionRequest);
        PermissionHandler mRequestHandler = new AudioPermissionHandler(mActivity, request);
        addHandler(permissionRequestCode, mRequestHandler);
        return this;
    }

    /**
     * 配置用于接口申请后的回调接口
     *
     * @param callback
     * @return
     */
    public PermissionRequestManager setPermissionCallback(RequestPermissionCallback callback) {
        if (mHandlerMap != null && mHandlerMap.size() > 0) {
            for (PermissionHandler handler : mHandlerMap.values()) {
                handler.setPermissionRequestCallback(callback);
            }
        }
        return this;
    }

    /**
     * 请求权限
     */
    public void build() {
        // With no requests added, build does nothing and no callback fires.
        if (mFirstHandler != null) {
            mFirstHandler.handlePermissionRequest();
        }
    }

    /**
     * 移除掉所有的权限配置信息
     */
    public void clearRequest(){;
        if(mHandlerMap != null){
            mHandlerMap.clear();
        }
        // Resetting both ends lets the next request call start a new chain instead of linking onto
        // the old tail.
        mFirstHandler = null;
        mPreHandler = null;
    }

    /**
     * 权限申请结果回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mHandlerMap != null && mHandlerMap.size() > 0) {
            // Results for codes with no matching link are ignored.
            PermissionHandler handler = mHandlerMap.get(requestCode);
            if (handler != null) {
                handler.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Example: requestCameraPermission(1, ...) makes the camera link both head and tail; a later
     * requestAudioPermission(2, ...) links camera to audio and makes audio the tail, so build asks
     * for camera before audio.
     */
    private void addHandler(int permissionRequestCode, PermissionHandler handler) {
        mHandlerMap.put(permissionRequestCode, handler);
        if (mPreHandler != null) {
            mPreHandler.mNextHandler = handler;
        }
        if (mFirstHandler == null) {
            mFirstHandler = handler;
        }
        mPreHandler = handler;
    }

    protected static class Request {
        public String permissionRequest;
        public int permissionRequestCode;

        public Request(int permissionRequestCode, String permissionRequest) {
            this.permissionRequestCode = permissionRequestCode;
            this.permissionRequest = permissionRequest;
        }
    }
}
