/*
 * Runs the first step of a new-user profile guide, where the user enters a nickname, picks a
 * gender and sets an avatar, and the host activity's next button is enabled only while
 * checkProfileValid passes for all three. An avatar image comes back through onActivityResult from
 * the photo wall, a media picker or the camera. It is cropped to a square, decoded, rotated and
 * uploaded on an UploadThread, which reports the URL back through UIHandler. Each nickname edit
 * clears the uniqueness state, and when the keyboard hides the name is sent to the server unless
 * it is empty, locally invalid or the same as the last answered name. The next click sends name,
 * avatar URL and gender in one update request, and on the success status stores them globally and
 * moves the activity to page 1.
 */
package com.sohu.kan.userguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.models.AvatarManager;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.bussinessmodels.profile.UploadThread;
import com.sohu.kan.common.callbacks.KeyboardVisibilityEventListener;
import com.sohu.kan.common.callbacks.Unregistrar;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.images.corpper.RequestUtils;
import com.sohu.kan.common.images.crop.Crop;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.KeyboardVisibilityEvent;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.UUIDFileUtils;
import com.sohu.kan.common.utils.image.BitmapUtility;
import com.sohu.kan.common.utils.view.InputUtils;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProfileFirstFragment extends Fragment implements View.OnClickListener {

    /**
     * Message.what value that UIHandler accepts as a finished avatar upload, and only together
     * with arg1 == 1, in which case msg.obj holds the avatar URL.
     */
    public static  final int UPLOADIMAGE = 125;
    private static final String TAG = "ProfileFirstFragment";

    private Context mContext;
    private NewUserProfileEditActivity mActivity;

    //选照片
    private static final int REQUEST_EXTRA_STORAGE = 77;
    /**
     * Gender codes sent to updateUserInfo and stored in the global user detail; 2 is not used, and
     * -1 in mSelectedGender means no gender chosen yet.
     */
    private static final int FEMALE = 0;
    private static final int MALE = 1;
    private static final int GENDER_SECRET = 3;

    private AvatarManager mAvatarManager;
    private TextInputFilter mTextLengthFilter;
    private UIHandler mUIHanlder;
    private Unregistrar mKeyboardListener;
    private EditText mEtNickname;
    private ImageView mImgChangeAvatar;
    private TextView mTvChangeAvatar;

    /**
     * Set only by UIHandler after a successful upload; while it is empty, checkAvatarValid fails
     * and the next button stays disabled.
     */
    private String mAvatarUrl;
    private Button mBtnMale;
    private Button mBtnFemale;
    private Button mBtnSecret;

    private boolean mNicknameChecked = false;
    private int mSelectedGender = -1;
    private LoadingViewSns mLoadingView;

    /**
     * Nickname text captured when the keyboard hides, compared with mPreUserName, which is the
     * name that the last server answer applied to.
     */
    private String mCurUserName;
    private String mPreUserName;
    /**
     * -1 means unknown, otherwise the server's nameIsUnique value; only 0 stops onNextStepClick,
     * so an unchecked or failed check does not block the next step.
     */
    private int mCheckUsernameStatus = -1;

    private TextView mTvErrorTip;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The stored context is what the toasts, input hiding and crop cache directory use;
        // mActivity stays null unless the host is a NewUserProfileEditActivity, and the setup
        // below calls it directly.
        mContext = context;
        if (context instanceof NewUserProfileEditActivity){
            mActivity = (NewUserProfileEditActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: views must be found before initViews and initListeners use them, and
        // initDatas must create mAvatarManager and the handler before any click or upload can
        // reach them.
        View view = inflater.inflate(R.layout.fragment_user_guide_first_page_kan,container,false);
       //1.find view
        findViews(view);
        //2.init datas
        initDatas();
        //3.init view
        initViews();
        //4.add listener
        initListeners();

        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops every queued message and callback, so an upload result already waiting is never
        // handled and the loading view and avatar are left as they are.
        if(mUIHanlder != null) {
            mUIHanlder.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        // The keyboard listener holds callbacks that read mEtNickname, so it is removed with the
        // view; nulling it keeps a repeated call from unregistering twice.
        if (mKeyboardListener != null) {
            mKeyboardListener.unregister();
            mKeyboardListener = null;
        }
        super.onDestroyView();
    }

    /**
     * 权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtils.e(ProfileFirstFragment.TAG,requestCode);
        LogUtils.e(ProfileFirstFragment.TAG,JsonUtils.objToStr(permissions));
        LogUtils.e(ProfileFirstFragment.TAG,JsonUtils.objToStr(grantResults));
        // A result with request code 62 is treated as the camera permission answer: a grant opens
        // the camera at once, and a denial is handed to the avatar manager.
        if (requestCode == 62) {
            if (PermissionUtility.verifyPermissions(grantResults)) {
                LogUtils.e(TAG,"用户授予使用相机权限");
                // Camera permission has been granted, preview can be displayed
                mAvatarManager.takePhoto(mActivity);
            } else {
                LogUtils.d(TAG,"has not camera");
                // Camera permission request was denied.
                mAvatarManager.dealCameraPermissionDenied();
            }

        }else if (requestCode == REQUEST_EXTRA_STORAGE) {
            // A storage grant resumes the crop of the URI the picker left in the avatar manager,
            // then writes the UUID file; a denial only logs, so the picked image is dropped.
            if (PermissionUtility.verifyPermissions(grantResults)) {
                LogUtils.e(TAG,"用户授予使用外存储器权限");
                beginCrop(mAvatarManager.outputFileUri);
                UUIDFileUtils.writeUUIDFile();
            }else {
                LogUtils.d(TAG,"has not write");
            }
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选照片
        if (requestCode == 20100 && resultCode == Activity.RESULT_OK && data.hasExtra("key_media_data_result")) {
            MediaFileBean mediaFileBean = (MediaFileBean) data.getSerializableExtra("key_media_data_result");
            if (mediaFileBean != null) {
                mAvatarManager.setOutputFileUri(mediaFileBean.getUri());
            }
            // Checked after the assignment because a null bean leaves whatever URI the manager
            // held before.
            if (mAvatarManager.outputFileUri != null) {
                if (PermissionUtility.isPermissionGranted(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    mAvatarManager.beginCropAvatar(mActivity, mAvatarManager.outputFileUri);
                } else {
                    PermissionUtility.requestDirectory(mActivity, REQUEST_EXTRA_STORAGE);
                }
            }
        }
        // 从照片墙返回的结果
        if (requestCode == PhotoWallActivity.REQUEST_CODE_TO_PHOTO_WALL && resultCode == Activity.RESULT_OK && data != null && data.hasExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST)) {
            ArrayList<MediaFileBean> beans = (ArrayList<MediaFileBean>) data.getSerializableExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST);
            // Only the first selected item is used; its path is turned into a file URI before
            // cropping.
            if (beans != null && beans.size() > 0) {
                MediaFileBean bean = beans.get(0);
                Uri output = Uri.fromFile(new File(bean.getUri()));
                beginCrop(output);
            }
        }
        //剪裁之后
        if (requestCode == 6709) {
            // The loading view shown here is dismissed by handleCrop when the crop is cancelled
            // or fails. After a successful crop it stays up until UIHandler gets the upload
            // result.
            mLoadingView.showLoadingViewDelay();
            handleCrop(resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Hides the soft keyboard on finger lift; every other action is ignored.
     */
    public void onTouchEvent(MotionEvent e){
        switch (e.getAction()){
            case MotionEvent.ACTION_UP:
                InputUtils.hide(mEtNickname, mContext);
                break;
            default:
                break;
        }
    }

    //1.find Views
    private void findViews(View view){
        mBtnMale = (Button) view.findViewById(R.id.btn_male);
        mBtnFemale = (Button) view.findViewById(R.id.btn_female);
        mBtnSecret = (Button) view.findViewById(R.id.btn_gender_secret);
        mTvErrorTip = (TextView) view.findViewById(R.id.tv_error_tip);
        mEtNickname = (EditText) view.findViewById(R.id.et_nickname);
        mImgChangeAvatar = (ImageView)view.findViewById(R.id.img_avatar);
        mTvChangeAvatar=(TextView) view.findViewById(R.id.tv_change_avatar);
        mLoadingView = (LoadingViewSns) view.findViewById(R.id.rl_loading_view);

    }

    //2.init datas
    private void  initDatas(){
        mAvatarManager = new AvatarManager(mActivity);
        mUIHanlder = new UIHandler();

    }

    //3.init view

    private void initViews(){
        setGenderUnSelect(mBtnMale);
        setGenderUnSelect(mBtnFemale);
        setGenderUnSelect(mBtnSecret);
        // The next button starts disabled because no nickname, gender or avatar is set yet.
        mActivity.updateNextUI(false); // 默认不可点击
    }

    //4.add listener
    private void initListeners(){
        //性别选择
        mBtnMale.setOnClickListener(this);
        mBtnFemale.setOnClickListener(this);
        mBtnSecret.setOnClickListener(this);
        //change avatar
        mImgChangeAvatar.setOnClickListener(this);
        mTvChangeAvatar.setOnClickListener(this);
        // The activity's next button is routed into this fragment's onClick, where R.id.img_next
        // starts onNextStepClick.
        mActivity.setNextBtnClickListener(this);

        //昵称输入框的输入长度控制
        mTextLengthFilter = new TextInputFilter(15); // 设置允许的最大长度
        // Shows a red toast whenever the filter reports that input reached its 15-character limit.
        mTextLengthFilter.setInputMaxCallback(new TextInputFilter.OnInputMaxCallback() {
            @Override
            public void onInputMax() {
                ToastModel.showRed(mContext, "最多输入15个字符");
            }
        });
        mEtNickname.setFilters(new InputFilter[]{
                mTextLengthFilter
        });

        // 输入框 监听
        mEtNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit discards the previous server answer: status back to -1 and the last
                // checked name cleared, so the next keyboard hide checks again and an old "taken"
                // result no longer blocks the next step.
                mNicknameChecked = false; // 标记当前昵称没有检测
                mCheckUsernameStatus = -1;
                mPreUserName = null;
                String tip = getUserNameTip();
                updateErrorTipUI(tip);
                mActivity.updateNextUI(checkProfileValid());
            }
        });

        //监听键盘
        mKeyboardListener = KeyboardVisibilityEvent.registerEventListener(mActivity, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                if (isOpen) {
                    LogUtils.d(TAG, "input keyboard open");
                } else {
                    LogUtils.d(TAG, "input keyboard hide");
                    // Captured before the request, and onResponse copies it into mPreUserName, so
                    // the answer is tied to the text at request time.
                    mCurUserName = mEtNickname.getText().toString();
                    //检查用户名是否可用，
                    if (!needCheckUniqueNameFromNet()) {
                        ApiRequest.checkUserNameUnique(mEtNickname.getText().toString(), new RequestCallBackListener<ApiBeans.UserNameUniqueData>() {
                            @Override
                            public void onResponse(ApiBeans.UserNameUniqueData response, String url) {
                                try {
                                    if(response != null && response.data != null) {
                                        LogUtils.d(TAG, response.toString());
                                        mPreUserName = mCurUserName;
                                        // A value of 0 shows the "name exists" toast and later
                                        // blocks onNextStepClick; a null response or an error
                                        // leaves the status at -1.
                                        mCheckUsernameStatus = response.data.nameIsUnique;
                                        if(mCheckUsernameStatus == 0) {
                                            ToastModel.showRed(mContext, "用户名已存在");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onErrorResponse(Exception error) {
                                error.printStackTrace();

                            }
                        });
                    }
                }
            }
        });
    }

    //检测用户名的正确性
    /*
*1.输入为空
*2.上次检测
*3.检测字符是否正确
*检测相同就不检测了，不同网络检测
*/
    private boolean needCheckUniqueNameFromNet() {
        // True means skip the network check: empty name, a name equal to the last answered one, or
        // a name failing local rules. Example: "abc" is answered, then the keyboard opens and
        // closes with no edit, so mPreUserName is still "abc" and no request goes out; any edit
        // nulls mPreUserName and forces a new check.
        return TextUtils.isEmpty(mCurUserName) || mCurUserName.equals(mPreUserName) || !checkUserNameValid();
    }

    private void updateErrorTipUI(String tip) {
        LogUtils.d(TAG, "updateErrorTipUI: " + tip);
        // A null or empty tip hides the error line entirely, rather than showing empty text.
        if (!TextUtils.isEmpty(tip)) {
            mTvErrorTip.setVisibility(View.VISIBLE);
            mTvErrorTip.setText(tip);
        } else {
            // 昵称检查通过时，不显示错误信息
            mTvErrorTip.setVisibility(View.GONE);
        }
    }

    private boolean checkProfileValid() {
        // All three checks must pass; gender and avatar are plain presence checks, and only the
        // nickname has content rules.
        return checkUserNameValid() && checkAvatarValid() && checkGenderValid();
    }

    private String getUserNameTip() {
        String username = mEtNickname.getText().toString();
        // The returned string is an error tip; the callers read an empty result as a valid name.
        return UserModel.isUsernameValid(username, "", false);
    }

    private boolean checkUserNameValid() {
        // 1.判断昵称是否为空
        // 2.判断昵称是否有输入错误提示
        return !TextUtils.isEmpty(mEtNickname.getText().toString().trim()) &&
                TextUtils.isEmpty(getUserNameTip());
    }

    private boolean checkAvatarValid() {
        return !TextUtils.isEmpty(mAvatarUrl);
    }

    private boolean checkGenderValid() {
        return mSelectedGender != -1;
    }

    private void beginCrop(Uri source) {
        // Every crop writes to the same cache file, so each new crop overwrites the last; the crop
        // screen is started from the activity and its result comes back under code 6709.
        Uri destination = Uri.fromFile(new File(mContext.getCacheDir(), "cropped.jpg"));
        Crop.of(source, destination).asSquare().start(mActivity);
    }

    //剪裁给UI的反应
    private void handleCrop(int resultCode, Intent result) {
        // On success the loading view stays up: the cropped file is decoded, its rotation
        // corrected, and the bitmap handed to the upload thread.
        if (resultCode == Activity.RESULT_OK) {
            //剪裁成功
            String path = Crop.getOutput(result).getPath();
            Bitmap photo = BitmapFactory.decodeFile(path);
            photo = BitmapUtility.reviewPicRotate(photo,path);
            uploadHeaderImg(photo);
        } else if (resultCode == 404) {
            mLoadingView.dismissLoadingView();
            Throwable throwable = Crop.getError(result);
            if (throwable != null && throwable instanceof IOException) {
                Toast.makeText(mContext, "暂不支持动图格式", Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(mContext, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
            }
        }else {
            // Any other result, such as a cancelled crop, only dismisses the loading view shown in
            // onActivityResult.
            mLoadingView.dismissLoadingView();
        }
    }

    private void uploadHeaderImg(Bitmap bitmap){
        // User id, token and app id travel as the URL query string, while the bitmap is sent under
        // the part name avatar_image; the thread reports success or failure through mUIHanlder.
        Map<String, String> params = new HashMap<>();
        params.put("user_id", Global.getUserId());
        params.put("token", Global.getToken());

        params.put("appid", "YOUR_APP_ID");
        String requestUrl = ApiAddress.AVATOR_UPLOAD_FOR_USERGUIDE + "?" + RequestUtils.map2QueryString(params);
        String paramKey = "avatar_image";
        Thread uploadThread = new UploadThread(bitmap, mUIHanlder, requestUrl, paramKey);
        uploadThread.start();
    }


    //6.性别
    private void selectMale() {
        // Each select method marks one button, clears the other two and re-evaluates the next
        // button, so exactly one gender looks selected at a time.
        mSelectedGender = MALE;
        setGenderSelected(mBtnMale);
        setGenderUnSelect(mBtnFemale);
        setGenderUnSelect(mBtnSecret);
        mActivity.updateNextUI(checkProfileValid());
    }

    private void selectFemale() {
        mSelectedGender = FEMALE;
        setGenderUnSelect(mBtnMale);
        setGenderSelected(mBtnFemale);
        setGenderUnSelect(mBtnSecret);
        mActivity.updateNextUI(checkProfileValid());
    }

    private void selectGenderSecret() {
        mSelectedGender = GENDER_SECRET;
        setGenderUnSelect(mBtnMale);
        setGenderUnSelect(mBtnFemale);
        setGenderSelected(mBtnSecret);
        mActivity.updateNextUI(checkProfileValid());
    }

    private void setGenderUnSelect(View view) {
        // The same rectangle background builder is used for both states; only the colour names
        // passed in differ between unselected and selected.
        view.setBackgroundDrawable(StateListModel.setRectangleBackground(mContext, "F3F3F3", "F3F3F3", 0, 4, false));
    }

    private void setGenderSelected(View view) {
        view.setBackgroundDrawable(StateListModel.setRectangleBackground(mContext, "Ylw_1", "Ylw_1", 0, 4, false));
    }

    @Override
    public void onClick(View view) {

        // One listener serves the gender buttons, both avatar views and the activity's next
        // button, told apart by view id.
        int id = view.getId();
        switch (id) {
            case R.id.img_avatar:
            case R.id.tv_change_avatar:
                // 更改头像
                changeAvatar();
                break;
            case R.id.img_next:
                // 进入下一步
                onNextStepClick();
                // The analytics event fires after the update request is started, whatever its
                // outcome.
                MixPanelBIAgent.app_guide_click_1();
                break;
            case R.id.btn_male:
                selectMale();
                break;
            case R.id.btn_female:
                selectFemale();
                break;
            case R.id.btn_gender_secret:
                selectGenderSecret();
                break;
            default:
                break;
        }
    }
    // 点击"下一步"
    private void onNextStepClick() {
        // Only a name the server reported as taken stops here; an unchecked name goes straight to
        // the update request.
        if(mCheckUsernameStatus == 0) {
            ToastModel.showRed(mContext, "请重新输入用户名");
            return;
        }
        //上传名字
        final String username = mEtNickname.getText().toString();

        // Sends nickname, avatar URL and gender in one request; the nickname is read fresh from
        // the field rather than from mCurUserName.
        ApiRequest.updateUserInfo(username, mAvatarUrl, mSelectedGender, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String url) {
                if(response != null) {
                    switch (response.status) {
                        // On the success status the global user detail is updated first, then the
                        // activity moves to page 1 and guide step 1 is saved with no callback;
                        // statuses other than these two are ignored.
                        case 100000:
                            //保存成功
                            Global.getUserDetail().userName = username;
                            Global.getUserDetail().avatar = mAvatarUrl;
                            Global.getUserDetail().gender = mSelectedGender;

                            // 下一步
                            mActivity.gotoPage(1);
                            // 保存guide步骤
                            ApiRequest.saveUserGuideStep(1, null);
                            break;
                        case 200001:
                            // 保存昵称错误
                            ToastModel.showError(getActivity(), "昵称保存失败");
                            break;
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                // A network failure keeps the user on this page with a toast, and nothing is
                // stored globally.
                LogUtils.e(ProfileFirstFragment.TAG,error.toString());
                ToastModel.showRed(mContext, "请检查网络连接");
            }
        });


    }

    // 修改头像
    private void changeAvatar() {
        InputUtils.hide(mEtNickname, mContext);
        // The first listener picks from the photo wall; the second opens the camera when
        // permission is held, otherwise asks the avatar manager to request it.
        UserModel.showDialogAvatar(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAvatarManager.chosePhotoFromPhotoWall(mActivity, SnsBiPages.Other);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PermissionUtility.isPermissionGranted(mActivity, "android.permission.CAMERA")) {
                    mAvatarManager.takePhoto(mActivity);
                } else {
                    mAvatarManager.requestCamera();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs the guide's exposure event on every resume, including returns from the picker,
        // camera and crop screens.
        MixPanelBIAgent.app_guide_exposure_1();
    }

    /**
     * Created on the main thread in initDatas, so upload results posted from UploadThread are
     * handled on the UI thread. arg1 -1 and -2 are network and upload failures that dismiss the
     * loading view; every other message re-evaluates the next button.
     */
    private class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            LogUtils.d(TAG, "msg.arg1: " + msg.arg1);
            LogUtils.d(TAG, "msg.what: " + msg.what);
            if (msg.arg1 == -1) {
                mLoadingView.dismissLoadingView();
                ToastModel.showRed(mContext, "请检查网络连接");
            } else if (msg.arg1 == -2) {
                mLoadingView.dismissLoadingView();
                ToastModel.showRed(mContext, R.string.tip_upload_failure);
            } else {
                if (msg.what == UPLOADIMAGE && msg.arg1 == 1) {
                    mAvatarUrl = (String) msg.obj;
                    LogUtils.d(TAG, "avatar url: " + mAvatarUrl);
                    // The global avatar is updated as soon as the upload succeeds, before the user
                    // confirms with the next button.
                    Global.getUserDetail().avatar = mAvatarUrl;
                    // The avatar image is not loaded into the view while the activity is
                    // finishing, but the URL is still kept and the loading view dismissed.
                    if (!mActivity.isFinishing()) {
                        ImageModel.setUserAvatarLoadingImageNotUsed(mImgChangeAvatar, mAvatarUrl);
                    }
                    mLoadingView.dismissLoadingView();
                }
                mActivity.updateNextUI(checkProfileValid());
            }
        }
    }
}
