/*
 * One link in a chain of permission requests; each instance holds one Request and a pointer to the
 * next link. handlePermissionRequest checks the permission and either passes straight on to the
 * next link or asks the system for it. The answer comes back through onRequestPermissionsResult,
 * which rechecks and then continues or stops the chain. The last granted link reports
 * onAllGranted, and a refusal at any link reports onDenied with that link's permission and ends
 * the chain there.
 */
package com.sohu.kan.common.permissions.handle;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.sohu.kan.common.permissions.PermissionUtility;

import java.lang.ref.WeakReference;

public class PermissionHandler implements RequestPermissionCallback.OnActivityRequestPermissionResult {
    private static final String TAG = "PermissionHandler";
    /**
     * Held weakly so the chain does not keep the activity alive; once it is collected,
     * handlePermissionRequest does nothing and no callback fires.
     */
    protected WeakReference<Activity> mActivity;
    /**
     * Set by PermissionRequestManager.addHandler; null marks the last link, whose grant triggers
     * onAllGranted.
     */
    protected PermissionHandler mNextHandler;
    protected PermissionRequestManager.Request mRequest;
    protected RequestPermissionCallback mPermissionRequestCallback;

    public PermissionHandler(WeakReference<Activity> activity, PermissionRequestManager.Request request) {
        this.mActivity = activity;
        this.mRequest = request;
    }

    /**
     * 配置权限并请求权限
     */
    public final void handlePermissionRequest() {
        Activity activity = mActivity.get();
        if (activity != null) {
            if (checkPermissionGranted(activity, mRequest.permissionRequest)) {
                nextHandler();
            } else {
                requestPermission(activity);
            }
        }
    }

    public void setPermissionRequestCallback(RequestPermissionCallback callback) {
        this.mPermissionRequestCallback = callback;
    }

    /**
     * 如果有的权限都已经被用户允许了的话，会分发下一个权限的申请。
     * 如果申请完所有的权限，就会执行回调接口
     */
    private final void nextHandler() {
        if (mNextHandler != null) {
            mNextHandler.handlePermissionRequest();
        } else {
            if (mPermissionRequestCallback != null) {
                mPermissionRequestCallback.onAllGranted();
            }
        }
    }

    /**
     * 如果有权限没有被允许就会取消申请并回调用户接口
     */
    private final void cancelHandle() {
        if (mPermissionRequestCallback != null) {
            mPermissionRequestCallback.onDenied(mRequest.permissionRequest);
        }
    }

    /**
     * 检测权限是否被允许
     *
     * @return
     */
    protected boolean checkPermissionGranted(Context context, String permission) {
        return PermissionUtility.checkPermissionGranted(context, permission);
    }

    /**
     * 权限被拒绝后请求权限
     *
     * @param activity
     */
    protected void requestPermission(Activity activity) {
        PermissionUtility.requestPermission(activity, mRequest.permissionRequestCode, mRequest.permissionRequest);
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
        if (requestCode == mRequest.permissionRequestCode) {
            for (int i = 0; i < permissions.length; i++) {
                String permission = permissions[i];
                if (permission.equalsIgnoreCase(mRequest.permissionRequest)) {
                    // The grant is rechecked through checkPermissionGranted rather than read from
                    // grantResults, so subclasses with their own checks decide the outcome here as
                    // well.
                    if (checkPermissionGranted(mActivity.get(), mRequest.permissionRequest)) {
                        nextHandler();
                    } else {
                        cancelHandle();
                    }
                }
            }
        }
    }
}
