/*
 * Lets a user edit the account's name and avatar and send both to the server in one request.
 * onCreate binds views, seeds mAvatarUrl and mUserName from Global.getUserDetail(), wires clicks,
 * then asks the server for the edit status, and updateUIByInfo maps the returned code to which
 * rows are enabled and whether submit shows. An image chosen from the photo wall or camera goes
 * through an optional storage-permission request to beginCrop, then handleCrop, then
 * uploadHeaderImg, which stores the returned URL. Name edits come back through onActivityResult,
 * and both paths update mCommitable, which gates the submit button through updateTvCommitUI.
 */
package com.sohu.kan.controllers.personalprofile.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.AvatarManager;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.images.crop.Crop;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.UUIDFileUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.user.SettingItem;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class SetMpNameAndAvatarActivity extends BaseActivity implements View.OnClickListener {

    //header用户名
    private final static int REQUEST_CHECK_MP_USERNAME = 21005;
    public static final int UPLOADIMAGE = 125;

    private AvatarManager mAvatarManager;//修改头像公共类
    private SettingItem mAvatarItem;//头像
    private SettingItem mNameItem;//昵称
    private TextView mTvSubmit;//完成
    private TextView mTvDesc;//描述文案
    private TextView mTvChecking;//正在审核中
    private LoadingViewSns mLoadingView;
    private View mErrNetView;//网络错误
    private Button mErrNetBtn;//重试按钮
    private RelativeLayout mRlRoot;//跟布局

    /**
     * Starts as the current avatar and is replaced only by a successful upload; submit sends it as
     * it stands even when no new image was chosen.
     */
    private String mAvatarUrl;//头像地址
    private String mUserName;
    /**
     * Defaults to false, so submit starts dimmed and unclickable; a name change can only turn it
     * on, while each upload result sets it outright.
     */
    private boolean mCommitable;//提交按钮是否可提交

    /**
     * Request code for the storage permission asked before cropping a photo-wall pick;
     * onRequestPermissionsResult resumes the crop when it matches.
     */
    private static int REQUEST_EXTRA_STORAGE = 77;

    // 上次从相册中选的图片
    private ArrayList<MediaFileBean> mSelectedMedias;


    //===============================================================

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_mp_name_and_avatar);
        // Order matters: initData and initListener use the views found here, and checkUpdateStatus
        // runs last so its callback adjusts rows that are already filled in.
        findViews();
        initData();
        initListener();
        checkUpdateStatus();
    }

    private void findViews() {
        setFullWidthBarView(R.id.base_footer_bar, R.layout.base_header_bar_left_image_go_back, null, null);
        setGoBack(getFullWidthBar().Left.layout, SnsBiPages.Other);
        mRlRoot = findViewById(R.id.rl_root);
        mAvatarItem = findViewById(R.id.v_set_avatar);
        mNameItem = findViewById(R.id.v_set_name);
        mNameItem.hideDivider();

        mTvSubmit = findViewById(R.id.tv_submit);
        mTvDesc = findViewById(R.id.tv_description);
        mTvChecking = findViewById(R.id.tv_verifying);

        mLoadingView = findViewById(R.id.rl_loading_view);
        mErrNetView = findViewById(R.id.layout_net_error);
        // The retry button sits inside the error layout, so it is looked up in that view rather
        // than in the activity.
        mErrNetBtn = mErrNetView.findViewById(R.id.layout_net_error_button);
    }

    private void initData() {

        mAvatarItem.setCategory("头像");
        mAvatarItem.setContent("");
        mAvatarItem.showTvGoImg();
        mAvatarItem.showImgRight();
        // Seeds the screen from the cached user detail so the current avatar and name show before
        // any server reply.
        ImageModel.setUserAvatarForSetting(mAvatarItem.getImgAvatar(), Global.getUserDetail().avatar);

        mAvatarUrl = Global.getUserDetail().avatar;
        mUserName = Global.getUserDetail().userName;

        mNameItem.setCategory("用户名");
        mNameItem.setContent(mUserName);
        mNameItem.hideImgRight();
        mNameItem.showTvGoImg();

        // Created with this activity; it drives the photo-wall and camera pickers opened from
        // onClick.
        mAvatarManager = new AvatarManager(this);

        getTitleView().setText("编辑搜狐号资料");
        // Starts empty, so a storage permission result that arrives before any pick finds no entry
        // and skips the crop.
        mSelectedMedias = new ArrayList<>();

    }

    private void initListener() {
        mAvatarItem.setOnClickListener(this);
        mNameItem.setOnClickListener(this);

        mTvSubmit.setOnClickListener(this);
        mErrNetBtn.setOnClickListener(this);

    }

    //申请状态检测
    private void checkUpdateStatus() {

        // Only a reply with OK status and non-null data updates the screen; any other reply leaves
        // the rows as initData set them and shows no error view.
        ApiRequest.checkMpUpdateStatus(Global.getPassportId(), new RequestCallBackListener<ApiBeans.UpdateMpInfo>() {
            @Override
            public void onResponse(ApiBeans.UpdateMpInfo response, String reqJson) {
                if (response != null && response.isStatusOk() && response.data != null) {
                    updateUIByInfo(response);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                //网络请求失败
                mErrNetView.setVisibility(View.VISIBLE);
                mTvSubmit.setVisibility(View.GONE);
                mTvDesc.setVisibility(View.GONE);
                mAvatarItem.setVisibility(View.GONE);
                mNameItem.setVisibility(View.GONE);

            }
        });
    }

    //根据请求返回的数据更新UI
    private void updateUIByInfo(final ApiBeans.UpdateMpInfo appInfo){

        // Each call first resets to a baseline of visible but disabled rows, so a retry does not
        // carry over state from an earlier code.
        mAvatarItem.setVisibility(View.VISIBLE);
        mAvatarItem.setEnabled(false);
        mNameItem.setVisibility(View.VISIBLE);
        mNameItem.setEnabled(false);
        mTvDesc.setVisibility(View.VISIBLE);
        mTvChecking.setVisibility(View.GONE);
        mTvDesc.setGravity(Gravity.LEFT);

        // Example: code 0 enables both rows and shows submit; 1300 keeps the rows disabled, shows
        // the verifying label and centers the message; any code not listed falls to the error
        // layout, as a network failure does.
        switch (appInfo.data.code) {
            // 可以操作
            case 0:

                // Only this case re-enables the rows, so taps on avatar or name reach onClick only
                // while editing is allowed.
                mAvatarItem.setEnabled(true);
                mNameItem.setEnabled(true);

                mErrNetView.setVisibility(View.GONE);
                mTvSubmit.setVisibility(View.VISIBLE);
                mTvSubmit.setBackgroundDrawable(StateListModel.setRectangleBackground(mContext, "Ylw_1", "Ylw_1", 0f, 44f, true));
                mTvSubmit.getLayoutParams().height = ScreenUtils.dp2Px(mContext, 44f);
                ColorModel.setGrayText1Clickable(mTvSubmit);
                // Applies the current mCommitable, which is still false unless an edit already
                // happened, so submit usually starts at 0.3 alpha and unclickable.
                updateTvCommitUI();
                mTvSubmit.setText(getText(R.string.submit));
                mTvDesc.setText(appInfo.data.msg);

                break;
            // 不可修改，仅显示服务端文案
            case 1100:
            case 1201:
            case 1400:
            case 1500:
            case 4000:
            case 4444:
                // These codes only show the server message; the rows stay disabled and submit
                // stays hidden.
                mErrNetView.setVisibility(View.GONE);
                mTvSubmit.setVisibility(View.GONE);
                mTvDesc.setText(appInfo.data.msg);
                break;
            // 审核中
            case 1300:
                mErrNetView.setVisibility(View.GONE);
                mTvSubmit.setVisibility(View.GONE);
                mTvChecking.setVisibility(View.VISIBLE);
                mTvDesc.setText(appInfo.data.msg);
                mTvDesc.setGravity(Gravity.CENTER_HORIZONTAL);
                break;
            // 其它错误，按网络错误显示
            default:
                mErrNetView.setVisibility(View.VISIBLE);
                mTvSubmit.setVisibility(View.GONE);
                mTvDesc.setVisibility(View.GONE);
                mAvatarItem.setVisibility(View.GONE);
                mNameItem.setVisibility(View.GONE);
                break;
        }

    }

    //提供提交按钮的UI显示
    private void updateTvCommitUI(){
        // Clickability and alpha always follow mCommitable together: true gives full opacity,
        // false gives 0.3.
        mTvSubmit.setClickable(mCommitable);
        mTvSubmit.setAlpha(mCommitable? 1f:0.3f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_set_avatar:
                //弹出选择上传头像的方式
                UserModel.showDialogAvatar(mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAvatarManager.chosePhotoFromPhotoWall(mActivity, SnsBiPages.Other);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(PermissionUtility.isPermissionGranted(mActivity, Manifest.permission.CAMERA)){
                            mAvatarManager.takePhoto(mActivity);
                        }else{
                            mAvatarManager.requestCamera();
                        }
                    }
                });
                break;
            case R.id.v_set_name:
                //进入公共输入页设置
                ActivityModel.toInputSettingActivity(mContext, null, 3, REQUEST_CHECK_MP_USERNAME);
                break;
            case R.id.tv_submit:
                // Submit sends name and avatar together even if only one changed.
                updateUserInfo();
                break;
            case R.id.layout_net_error_button:
                // Retry reruns the status check, whose callbacks either restore the rows or keep
                // the error layout.
                checkUpdateStatus();
                break;
            default:

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 62 matches the code passed by requestCamera in this class; a grant goes straight to
        // taking a photo.
        if (requestCode == 62) {
            if (PermissionUtility.verifyPermissions(grantResults)) {
                LogUtils.e("permission", "用户授予使用相机权限");
                mAvatarManager.takePhoto(mActivity);
            } else {
                mAvatarManager.dealCameraPermissionDenied();
            }
        } else if (requestCode == REQUEST_EXTRA_STORAGE) {
            if (PermissionUtility.verifyPermissions(grantResults)) {
                LogUtils.e("permission", "用户授予使用外存储器权限");
                // Resumes the crop that onActivityResult put off while storage permission was
                // missing; a denial does nothing and the pick stays unused.
                if (null != mSelectedMedias && (mSelectedMedias.size() > 0)) {
                    beginCrop(pathToUri(mSelectedMedias.get(0).uri));
                    UUIDFileUtils.writeUUIDFile();
                }
            }
        } else {
            // Other request codes go to the base activity.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A photo-wall pick is cropped at once if storage permission is held; otherwise the list
        // stays in mSelectedMedias and the crop resumes in onRequestPermissionsResult.
        if (PhotoWallActivity.REQUEST_CODE_TO_PHOTO_WALL == requestCode && Activity.RESULT_OK == resultCode) {
            if (data != null && data.hasExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST)) {
                mSelectedMedias = (ArrayList<MediaFileBean>) data.getSerializableExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST);
                if (mSelectedMedias != null && mSelectedMedias.size() > 0) {
                    if (PermissionUtility.isPermissionGranted(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        beginCrop(pathToUri(mSelectedMedias.get(0).uri));
                    } else {
                        // 申请权限
                        PermissionUtility.requestDirectory(mActivity, REQUEST_EXTRA_STORAGE);
                    }
                }
            }
        } else if (requestCode == REQUEST_CHECK_MP_USERNAME && resultCode == RESULT_OK) {
            if (data.hasExtra("key_mp_username")) {
                final String name = data.getStringExtra("key_mp_username");
                // The |= makes a change sticky. Example: original name A, user picks B, so the
                // flag becomes true; picking A again later leaves it true.
                mCommitable |= !mUserName.equals(name);
                updateTvCommitUI();
                // Storing the name after the comparison means each returned name is compared with
                // the last chosen one, not only the original.
                mUserName = name;
                mNameItem.setContent(mUserName);
            }
        } else if (requestCode == 6709) {
            // Request code 6709 is handled as a crop result by handleCrop.
            handleCrop(resultCode, data);
        }else if (requestCode == 20100){
            // This branch takes a single media result; only pictures go on to cropping, and
            // anything else is ignored.
            if(resultCode != RESULT_OK || data == null){
                return;
            }
            MediaFileBean resultBean = (MediaFileBean)data.getSerializableExtra("key_media_data_result");
            if(resultBean == null){
                return;
            }
            if(resultBean.isPicture()){
                beginCrop(pathToUri(resultBean.getUri()));
            }
        }
        // The base class still receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wraps a plain filesystem path as a file URI for the crop input.
     */
    private Uri pathToUri(String picturePath) {
        File file = new File(picturePath);
        return Uri.fromFile(file);
    }

    private void requestCamera() {
        // 用户曾拒绝过时，引导去设置页开启
        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {
            PermissionUtility.showGoSettingsForCamera(mActivity);
        } else {
            PermissionUtility.requestPermission(mActivity, 62,
                    Manifest.permission.CAMERA);
        }
    }

    //将拍摄或者从相册选择的大图片进行裁剪
    private void beginCrop(Uri source) {
        // Every crop writes to the same cropped.jpg in the cache directory, replacing the previous
        // output; asSquare fixes a 1:1 crop frame.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped.jpg"));
        Crop.of(source, destination).asSquare().start(this);
    }

    //处理裁剪页返回的结果
    private void handleCrop(int resultCode, Intent result) {
        // A successful crop uploads the output file path; a 404 result reports the crop error,
        // with an IOException shown as an unsupported animated-image message; other result codes
        // do nothing.
        if (resultCode == RESULT_OK) {
            final String resultPath = Crop.getOutput(result).getPath();
            uploadHeaderImg(resultPath);
        } else if (resultCode == 404) {
            Throwable e = Crop.getError(result);
            if (e != null && e instanceof IOException) {
                Toast.makeText(this, "暂不支持动图格式", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void uploadHeaderImg(final String path) {
        // Shows the loading view, runs the upload synchronously on the background executor, then
        // continues on the UI thread, where the loading view is dismissed even after a fault.
        mLoadingView.showLoadingViewDelay();
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The raw JSON is parsed here; the task result is the image URL, or null when the
                // status is not OK or data is missing, and the continuation treats null as a
                // failure.
                String json = ApiRequest.uploadPictureSync(
                        Global.getUserId(), new File(path), "22");
                Gson gson = new Gson();
                ApiBeans.UploadImage upLoadImage = gson.fromJson(json, ApiBeans.UploadImage.class);
                if (upLoadImage != null && upLoadImage.isStatusOk() && upLoadImage.data != null) {
                    return upLoadImage.data.imageUrl;
                } else {
                    return null;
                }
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                ViewUtils.dismiss(mLoadingView);
                // When the upload fails, mAvatarUrl keeps its previous value, initially the
                // current avatar from initData. Both the shown image and the submitted URL then
                // stay the old one.
                // The upload result overwrites mCommitable in both directions, so a failed
                // upload turns submit off even after a name change.
                if (!task.isFaulted() && task.getResult() != null && task.getResult() instanceof String) {
                    mAvatarUrl = (String) task.getResult();
                    mCommitable = true;
                    updateTvCommitUI();
                } else {
                    mCommitable = false;
                    updateTvCommitUI();
                    ToastModel.showRed(mContext, R.string.tip_upload_failure);
                }
                // The avatar is redrawn from mAvatarUrl after success or failure unless the
                // activity is finishing, so a failure shows the previous image again.
                if (!isFinishing() && mAvatarUrl != null) {
                    ImageModel.setUserAvatarLoadingImageNotUsed(mAvatarItem.getImgAvatar(),mAvatarUrl);
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }


    /**
     * 当用户任意更改其用户名或者头像时，这里将会一起向服务器进行提交
     */
    private void updateUserInfo() {

        // The loading view is dismissed on every path: in finally for responses and directly on
        // error.
        mLoadingView.showLoadingViewDelay();
        ApiRequest.updateMpUserInfo(Global.getPassportId(), mUserName, mAvatarUrl, new RequestCallBackListener<ApiBeans.UpdateMpInfo>() {
            @Override
            public void onResponse(ApiBeans.UpdateMpInfo response, String reqJson) {
                try {
                    if (response != null && response.isStatusOk() && response.data != null) {
                        // Code 0 saves and closes the screen; the listed codes, including 1300,
                        // only toast the server message and keep the screen open; other codes show
                        // nothing.
                        switch (response.data.code) {
                            //保存成功
                            case 0:
                                ToastModel.showRed(mContext, R.string.tip_save_success_sns);
                                self.finish();
                                break;
                            case 1100:
                            case 1201:
                            case 1400:
                            case 1500:
                            case 4000:
                            case 4444:
                                ToastModel.showRed(mContext, response.data.msg);
                                break;
                            // 审核中
                            case 1300:
                                ToastModel.showRed(mContext, response.data.msg);
                                break;
                        }
                    } else {//保存失败！
                        // A missing or non-OK response shows the generic save failure.
                        ToastModel.showError(mContext, R.string.tip_save_fail_sns);
                    }
                } catch (Exception e) {
                } finally {
                    mLoadingView.dismissLoadingView();
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                ToastModel.showError(mContext, R.string.tip_save_fail_sns);
                mLoadingView.dismissLoadingView();
            }
        });
    }

}
