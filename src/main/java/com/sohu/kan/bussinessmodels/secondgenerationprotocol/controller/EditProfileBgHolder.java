/*
 * Handles the permission and activity results of the profile background flow inside
 * SnsWebViewActivity: picking a photo or a media item, cropping it, uploading it and reporting the
 * new URL back to the page. Each step starts the next through the activity's avatar manager.
 * Upload replies arrive on a Handler that holds only a weak reference to the activity. The final
 * URL goes to JavaScript through the activity's stored upload callback context, which is then
 * cleared.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.controller;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.BgSelectHandlerModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsWebViewActivity;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.sns_requests.request.RequestAgentPassport;
import com.sohu.snsbridge.JsonUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class EditProfileBgHolder {
    /**
     * Owning activity; its avatar manager, view holder and upload callback context are read and
     * changed here.
     */
    private SnsWebViewActivity mActivity;

    public EditProfileBgHolder(SnsWebViewActivity context) {
        this.mActivity = context;
    }

    /**
     * Creates the upload handler up front; getUploadBgHandler() also creates one lazily if this
     * was not called.
     */
    public void init(){
        mUploadBgHandler = new UploadBgHandler(mActivity);
    }

    /**
     * Returns true for codes 62 and 77 even when the permission was denied, since the code is
     * consumed. Any other code is passed to the activity and false is returned.
     */
    public boolean dealPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean hasDealPermission = false;
        if (requestCode == 62) {
            // On grant, retries the step that needed the permission. Code 77 resumes the crop that
            // the 20100 branch below could not start.
            if (PermissionUtility.verifyPermissions(grantResults)) {
                LogUtils.e("permission", "用户授予使用相机权限");
                mActivity.getAvatarManager().takePhoto(mActivity);
            }
            hasDealPermission = true;
        } else if (requestCode == 77) {
            if (PermissionUtility.verifyPermissions(grantResults)) {
                LogUtils.e("permission", "用户授予使用外存储器权限");
                mActivity.getAvatarManager().beginCropBg(mActivity, mActivity.getAvatarManager().outputFileUri);
            }

            hasDealPermission = true;
        } else {
            mActivity.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        return hasDealPermission;
    }

    /**
     * 裁切背景图
     */
    public boolean dealActivityResult(int requestCode, int resultCode, Intent data) {
        boolean hasDealResult = false;
        if (requestCode == PhotoWallActivity.REQUEST_CODE_FROM_PROFILE_UPLOAD_BG
                && resultCode == Activity.RESULT_OK) {
            // 取照片
            if (data != null && data.getStringArrayListExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST) != null) {
                ArrayList<MediaFileBean> fileList = (ArrayList) data.getSerializableExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST);
                // Only the first selected file is used; an empty list starts no crop.
                if (fileList != null && fileList.size() > 0) {
                    Uri uri = Uri.fromFile(new File(fileList.get(0).getUri()));
                    mActivity.getAvatarManager().beginCropBg(mActivity, uri);
                }
            }
            hasDealResult = true;
        } else if (requestCode == 6709) {
            // 处理裁切结果
            BgSelectHandlerModel model = mActivity.getAvatarManager().handleCrop(mActivity, resultCode, data);
            if (model != null) {
                mActivity.getAvatarManager().uploadProfileBg(model.mBitmap, model.mPath, getUploadBgHandler());
            }
            hasDealResult = true;
        } else if (requestCode == 20100
                && resultCode == Activity.RESULT_OK
                && data.hasExtra("key_media_data_result")) {

            MediaFileBean bean = (MediaFileBean) data.getSerializableExtra("key_media_data_result");
            if (bean != null) {
                mActivity.getAvatarManager().setOutputFileUri(bean.getUri());
            }

            if (mActivity.getAvatarManager().outputFileUri != null) {
                if (PermissionUtility.isPermissionGranted(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    mActivity.getAvatarManager().beginCropBg(mActivity, mActivity.getAvatarManager().outputFileUri);
                } else {
                    PermissionUtility.requestDirectory(mActivity, 77);
                }
            }
            hasDealResult = true;
        }

        // A separate if rather than an else branch, so it is checked after the others. It reports
        // the user's current profile background without any upload.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            dealBgResult(mActivity, Global.getUserDetail().profileBgs);
            hasDealResult = true;
        }
        return hasDealResult;
    }

    /**
     * Lazily created by init() or getUploadBgHandler(), then reused for every upload.
     */
    private UploadBgHandler mUploadBgHandler;

    public Handler getUploadBgHandler() {
        if (mUploadBgHandler == null) {
            mUploadBgHandler = new UploadBgHandler(mActivity);
        }
        return mUploadBgHandler;
    }

    /**
     * Static with a weak reference, so a pending message does not keep a closed activity in
     * memory.
     */
    private static class UploadBgHandler extends Handler {
        private WeakReference<SnsWebViewActivity> ref;

        public UploadBgHandler(SnsWebViewActivity context) {
            ref = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            final SnsWebViewActivity activity = ref.get();
            // Results that arrive after the activity is gone or finishing are dropped.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            ApiBeans.UploadProfileBg entity;
            // arg1: -1 网络未连接，-2 无法保存
            if (msg.arg1 == -1) {
                ViewUtils.dismiss(activity.viewHolder.loadingView);
                ToastModel.showNetworkError(activity);
            } else if (msg.arg1 == -2) {
                ViewUtils.dismiss(activity.viewHolder.loadingView);
                ToastModel.showRed(activity, activity.getString(R.string.upload_bg_cannot_save));
            } else {
                // Any other arg1 means the reply body is a JSON string in msg.obj. Success needs
                // an OK status and a non-empty data.url.
                entity = (ApiBeans.UploadProfileBg) JsonUtils.getFromStr(ApiBeans.UploadProfileBg.class, (String) msg.obj);
                if (entity != null && entity.isStatusOk() && entity.data != null && !TextUtils.isEmpty(entity.data.url)) {
                    dealBgResult(activity, entity.data.url);
                } else if (entity != null && entity.isTokenFailed()) {
                    // Token failures are handed to passport handling with no failure toast shown.
                    RequestAgentPassport.handleTokenFailed(entity.status, "profile upload picture", null);
                } else {
                    ViewUtils.dismiss(activity.viewHolder.loadingView);
                    ToastModel.showRed(activity, "上传失败");
                }
            }
        }
    }

    /**
     * Shared by the upload path and the request-code-1 path. It reports status 1 and the URL to
     * the page's callback.
     */
    private static void dealBgResult(SnsWebViewActivity activity, String bgUrl) {

        ViewUtils.dismiss(activity.viewHolder.loadingView);

        HashMap<String, Object> map = new HashMap<>();
        map.put("status", 1);
        map.put("profileBgUrl", bgUrl);
        // The script string built from the stored callback context and result map is loaded into
        // the page's web view.
        activity.viewHolder.mWebView.loadUrl(WebviewInsideUtil.getIns()
                .getJsResult(activity.mUploadBgCallbackContext, map));
        // Cleared after use, so a later result cannot reply to the same callback twice.
        activity.mUploadBgCallbackContext = null;
    }


}
