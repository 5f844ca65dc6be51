/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, bound phone number and
 * signature. onCreate loads the cached user from UserModel, builds the row holders, fills them and
 * wires click handlers. For media accounts only the gender row stays editable. It then asks
 * UserModel for fresh basic info, and the reply arrives on OsHandler and redraws the rows. Avatar
 * changes go through the photo wall or the camera, optional permission requests, a square crop and
 * an UploadThread whose result also lands on OsHandler. Nickname, signature, phone and gender
 * edits come back through onActivityResult, a callback map or a request callback, and each is
 * written to userAccessor and stored with UserModel.storeUserInfoForSns.
 */
package com.sohu.kan.controllers.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.UserAccessor;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.AvatarManager;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.SettingModel;
import com.sohu.kan.bussinessmodels.models.SettingModel.RowItem;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.bussinessmodels.models.ValuesModel;
import com.sohu.kan.bussinessmodels.profile.UploadThread;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.images.corpper.RequestUtils;
import com.sohu.kan.common.images.crop.Crop;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.UUIDFileUtils;
import com.sohu.kan.common.utils.image.BitmapUtility;
import com.sohu.kan.common.view.FullWidthBar;
import com.sohu.kan.common.view.dialog.DialogLoading;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.popdialog.PopItemDialog;
import com.sohu.kan.common.view.popdialog.PopItemDialog.PopItemModel;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.events.UserSettingEvent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.ICallbackMap;
import com.sohu.snsbridge.JsonUtils;
import com.sohu.snsbridge.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserSettingActivity extends BaseActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback{

    /**
     * Type codes passed to showPop to choose which dialog opens.
     */
    public static final int TypeAvatar = 6;
    public static final int TypeGender = 3;
    /**
     * Request codes for the signature, nickname and phone screens; onActivityResult matches
     * CODE_SIGNATURE and CODE_USERNAME to read the edited value back.
     */
    public static final int CODE_SIGNATURE = 101;
    public static final int CODE_USERNAME = 103;
    public static final int CODE_MOBILE = 104;
    /**
     * Compared against msg.what in OsHandler to recognise the avatar upload result.
     */
    public static int UPLOADIMAGE = 125;
    public static final int UPLOAD_AVATAR = 1011;

    /**
     * Request code for the storage permission asked before cropping a picked image;
     * onRequestPermissionsResult resumes the crop when it is granted.
     */
    private static int REQUEST_EXTRA_STORAGE = 77;

    private SettingModel model;
    private UserModel userModel;
    /**
     * One handler shared by UserModel and UploadThread; it is created in onCreate on the main
     * thread, so its messages are handled there and may touch views.
     */
    private OsHandler osHandler;

    // Views
    private DialogLoading dialogLoading;
    private LoadingViewSns loadingView;
    private FullWidthBar fullWidthBar;
    private RoundedImageView ivAvatar;
    private View avatarRow;

    /**
     * Each RowItem wraps one settings row and exposes its title and content text views plus click
     * toggles.
     */
    private RowItem usernameHolder, genderHolder, phoneHolder, signatureHolder;
    /**
     * Cached user record read in onCreate; every edit updates it so the rows and stored info stay
     * in step.
     */
    private UserAccessor userAccessor;
    /**
     * Last number reported by the phone binding callback, reused by OsHandler when the mobile
     * update succeeds.
     */
    public String mobile;
    public String username;
    /**
     * mContext, mActivity and self are all set to this activity in onCreate and used
     * interchangeably.
     */
    public Context mContext;
    public UserSettingActivity mActivity;
    private UserSettingActivity self;

    /**
     * Runs camera and photo-wall picking and holds outputFileUri, the picked image that later gets
     * cropped.
     */
    private AvatarManager avatarManager;
    private TextView avatarNameTitle;

    /**
     * Receives the outcome of ISohuNews.managePhoneNumber. On success with a phoneNumber entry it
     * updates the global user, shows the masked number, sends the update through userModel, then
     * unregisters itself so it fires once per binding flow. Masking keeps the first three
     * characters and everything from the eighth on: 13812345678 becomes 138****5678.
     */
    private ICallbackMap mobileBoundCallbackMap = new ICallbackMap() {

        @Override
        public void call(boolean isStatusOk, Map<String, String> info) {
            if (isStatusOk && info != null) {
                if (info.containsKey("phoneNumber")) {
                    mobile = info.get("phoneNumber");
                    Global.getUserDetail().mobile = mobile;
                    String phone = mobile;
                    // phone.length() minus substring(3).length() is always 3, so this takes the
                    // first three characters; the number needs at least seven characters, since
                    // substring(7) throws on shorter input.
                    phone = phone.substring(0, phone.length() - phone.substring(3).length()) + "****"
                            + phone.substring(7);
                    phoneHolder.tvContent.setText(phone);
                    if (StringUtils.isNotEmpty(mobile)) {
                        userModel.updateMobile(userAccessor, mobile);
                    }
                    ISohuNews.removeMobileBindedCallback();
                }
            }
        }
    };
    /**
     * Order matters. userAccessor is read before initViews fills rows from it. osHandler exists
     * before UserModel is given it. findViews runs before initViews, initAction and
     * setMediaUserAction, which all use the row holders. The event subscriber is registered last
     * and removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sns_setting);
        mContext = this;
        self =this;
        mActivity = this;
        this.userAccessor = UserModel.getUserInfo(this.getApplicationContext());

        setFullWidthBarView(R.id.base_footer_bar,
                R.layout.base_header_bar_left_image_go_back,
                R.layout.base_header_bar_center_text,
                R.layout.base_header_bar_right_text);

        getTitleView().setText(R.string.activity_settings_title);

        fullWidthBar = getFullWidthBar();

        osHandler = new OsHandler();
        model = new SettingModel(this);
        userModel = new UserModel(mContext, osHandler);
        findViews();
        initViews();
        initAction();
        setMediaUserAction();
        // Asynchronous refresh; a TYPE_SHOW reply with arg1 and arg2 both 1 makes OsHandler rerun
        // initViews with the newer data.
        userModel.getUserBasicInfo(userAccessor.getUserId());
        avatarManager = new AvatarManager(this);
        EventHelper2.getDefault().register(this);
    }

    /**
     * Binds views and wraps each row layout in a RowItem; must run before any method that touches
     * the holders.
     */
    private void findViews() {
        ivAvatar = (RoundedImageView) findViewById(R.id.iv_profile_avatar);
        avatarRow = findViewById(R.id.ll_row_avatar);
        usernameHolder = new RowItem(findViewById(R.id.layout_username));
        genderHolder = new RowItem(findViewById(R.id.layout_gender));
        phoneHolder = new RowItem(findViewById(R.id.layout_phone_number));
        signatureHolder = new RowItem(findViewById(R.id.layout_signature));
        loadingView = (LoadingViewSns) findViewById(R.id.rl_loading_view);
    }

    /**
     * For media accounts the read-only rows' text is recoloured, using the day colour when
     * Global.skin is 1 and the night colour otherwise; other accounts hide the media-user tip
     * instead.
     */
    private void setMediaUserAction() {
        avatarNameTitle = (TextView) findViewById(R.id.avatar_name_title);
        if (Global.getUserDetail().isMedia()) {
            if (Global.skin == 1) {
                ThemeUtility.setTextViewsTextColor(mContext.getResources().getColor(R.color.Blk_6), usernameHolder.tvContent, phoneHolder.tvContent, signatureHolder.tvContent);
            } else {
                ThemeUtility.setTextViewsTextColor(mContext.getResources().getColor(R.color.Blk_6_night), usernameHolder.tvContent, phoneHolder.tvContent, signatureHolder.tvContent);
            }
        } else {
            findViewById(R.id.tv_media_user_tip).setVisibility(View.GONE);
        }
    }

    /**
     * Fills every row from userAccessor and Global.getUserDetail(); returns early once the
     * activity is finishing, since OsHandler can call it when a reply arrives late.
     */
    private void initViews() {
        if (isFinishing()) {
            return;
        }
        ImageModel.setUserAvatarForSetting(ivAvatar, userAccessor.getAvatar());
        usernameHolder.tvTitle.setText(R.string.nickname_sns);
        usernameHolder.tvContent.setText(userAccessor.getUserName());
        genderHolder.tvTitle.setText(R.string.gender);
        genderHolder.tvContent.setText(UserModel.getGender(self, userAccessor.getGender()));

        phoneHolder.tvTitle.setText(R.string.phone_number_sns);
        // An empty mobile shows the not-bound text; otherwise the same three-character-prefix mask
        // as the bind callback is applied.
        if (StringUtils.isEmpty(Global.getUserDetail().mobile)) {
            phoneHolder.tvContent.setText(ValuesModel.getString(R.string.activity_user_setting_default_text_for_mobile_not_bound));
        } else {
            String phone = Global.getUserDetail().mobile;
            phone = phone.substring(0, phone.length() - phone.substring(3).length()) + "****"
                    + phone.substring(7);
            phoneHolder.tvContent.setText(phone);
        }

        signatureHolder.tvTitle.setText("简介");
        String temp = userAccessor.getSignature();
        // An empty signature falls back to the default signature string.
        signatureHolder.tvContent.setText(StringUtils.isEmpty(temp) ? getString(R.string.activity_user_setting_default_signature) : temp);
    }

    /**
     * Back always works and gender stays editable for everyone. Avatar, nickname, signature and
     * phone open editors only for non-media accounts; for media accounts those rows are made
     * unclickable.
     */
    private void initAction() {
        fullWidthBar.Left.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        if (!Global.getUserDetail().isMedia()) {
            avatarRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPop(TypeAvatar);
                }
            });
            usernameHolder.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The media check repeats at click time against the current global user.
                    if (!Global.getUserDetail().isMedia()) {
                        ActivityModel.toUserNameActivity(mContext, userAccessor, CODE_USERNAME);
                    }
                }
            });

            signatureHolder.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityModel.toSignatureActivity(mContext, userAccessor, CODE_SIGNATURE);
                }
            });

            phoneHolder.setOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The binding flow reports back through mobileBoundCallbackMap, not through
                    // onActivityResult.
                    ISohuNews.managePhoneNumber(self, CODE_MOBILE,
                            mobileBoundCallbackMap);
                }
            });
        } else {
            avatarRow.setClickable(false);
            ivAvatar.setOnClickListener(null);

            usernameHolder.setUnClick();
            signatureHolder.setUnClick();
            phoneHolder.setUnClick();
        }

        genderHolder.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(TypeGender);
            }
        });
    }

    // 动态请求权限--camera
    public void requestCamera() {
        // When a rationale should be shown, the user is sent to the settings prompt instead of
        // being asked again. Otherwise the system dialog is requested with code 62, which
        // onRequestPermissionsResult handles.
        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {
            PermissionUtility.showGoSettingsForCamera(mActivity);
        } else {
            LogUtils.e("permission", "rationale on previous not denied");
            PermissionUtility.requestPermission(mActivity, 62, Manifest.permission.CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        LogUtils.e("permission", requestCode);
        LogUtils.e("permission", JsonUtils.objToStr(permissions));
        LogUtils.e("permission", JsonUtils.objToStr(grantResults));

        // Code 62 comes from requestCamera. A grant opens the camera. A denial where no rationale
        // is to be shown means the system will not ask again, so the settings prompt appears.
        if (requestCode == 62) {
            if (PermissionUtility.verifyPermissions(grantResults)) {
                LogUtils.e("permission", "用户授予使用相机权限");
                avatarManager.takePhoto(this);
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.CAMERA)) {
                PermissionUtility.showGoSettingsForCamera(mActivity);
            }
        } else if (requestCode == REQUEST_EXTRA_STORAGE) {
            // Storage was requested from onActivityResult before cropping; on grant the crop of
            // the saved outputFileUri starts here, and a denial does nothing.
            if (PermissionUtility.verifyPermissions(grantResults)) {
                LogUtils.e("permission", "用户授予使用外存储器权限");
                beginCrop(avatarManager.outputFileUri);
                UUIDFileUtils.writeUUIDFile();
            }
        } else {
            // Other request codes go to the base activity.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 裁剪图片
     */
    private void beginCrop(Uri source) {
        // The output always overwrites the same cropped.jpg in the cache directory, so only the
        // latest crop is kept.
        Uri destination = Uri.fromFile(new File(this.getCacheDir(), "cropped.jpg"));
        Crop.of(source, destination).asSquare().start(this);
    }

    //裁剪图片
    private void handleCrop(int resultCode, Intent result) {
        // On RESULT_OK the cropped file is decoded, rotated according to the image at that path,
        // then uploaded. Result code 404 shows the crop error message, and any other code is
        // ignored.
        if (resultCode == RESULT_OK) {
            String path = Crop.getOutput(result).getPath();
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            bitmap = BitmapUtility.reviewPicRotate(bitmap, path);
            uploadHeaderImg(bitmap);
        } else if (resultCode == 404) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Several independent checks rather than one chain. Picker result 20100 and the photo-wall
     * result start cropping, 6709 goes to handleCrop and 63 uploads a returned bitmap. The
     * signature and nickname codes copy the edited value into userAccessor, the row and stored
     * info. super runs before those editor cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A picked media file replaces outputFileUri. Cropping waits for write-storage permission;
        // if it is missing, it is requested and the crop resumes in onRequestPermissionsResult.
        if (requestCode == 20100 && resultCode == RESULT_OK) {
            if (data.hasExtra("key_media_data_result")) {
                MediaFileBean bean = (MediaFileBean) data.getSerializableExtra("key_media_data_result");
                if (bean != null) {
                    avatarManager.setOutputFileUri(bean.getUri());
                }
                if (avatarManager.outputFileUri != null) {
                    if (PermissionUtility.isPermissionGranted(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        avatarManager.beginCropAvatar(mActivity, avatarManager.outputFileUri);
                    } else {
                        PermissionUtility.requestDirectory(mActivity, REQUEST_EXTRA_STORAGE);
                    }
                }
            }
        } else if (requestCode == PhotoWallActivity.REQUEST_CODE_TO_PHOTO_WALL && resultCode == RESULT_OK
                && data != null && data.hasExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST)) {
            // 获取传来的数据
            ArrayList<MediaFileBean> beans = (ArrayList<MediaFileBean>) data.getSerializableExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST);
            // Only the first selected file is used, and its uri string is treated as a file path.
            if (beans != null && beans.size() > 0) {
                Uri source = Uri.fromFile(new File(beans.get(0).getUri()));
                beginCrop(source);
            }
        }
        // Checked on its own, so it runs whichever earlier branch matched.
        if (requestCode == 6709) {
            handleCrop(resultCode, data);
        }
        //收到返回的选中图像
        if (requestCode == 63
                && resultCode == RESULT_OK && data != null
                && data.getExtras() != null && data.getExtras().getParcelable("data") != null) {
            // Loading is shown on this path before the bitmap from the data extra is uploaded;
            // OsHandler dismisses it when the upload reports back.
            loadingView.showLoadingViewDelay();
            uploadHeaderImg((Bitmap) data.getExtras()
                    .getParcelable("data"));
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Any result that carries data is taken, regardless of resultCode.
        if (requestCode == CODE_SIGNATURE && data != null) {
            String signature = data.getStringExtra("signature");
            userAccessor.setSignature(signature);
            signatureHolder.tvContent.setText(signature);
            UserModel.storeUserInfoForSns(mContext);
        }

        if (requestCode == CODE_USERNAME && data != null) {
            String username = data.getStringExtra("username");
            userAccessor.setUserName(username);
            usernameHolder.tvContent.setText(username);
            UserModel.storeUserInfoForSns(mContext);
        }
    }


    //上传头像
    private void uploadHeaderImg(Bitmap photo) {
        // The query carries the user id, token and app id read at call time. UploadThread sends
        // the photo under the form key avatar_image on its own thread and is given osHandler for
        // its result, so this method returns at once.
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", Global.getUserId());
        map.put("token", Global.getToken());
        map.put("appid", "YOUR_APP_ID");
        String requestURL = ApiAddress.Avatar + "?" + RequestUtils.map2QueryString(map);
        String key = "avatar_image";
        Thread uploadThread = new UploadThread(photo, osHandler, requestURL,
                key);
        uploadThread.start();
    }
    
    /**
     * Gender opens showGenderDialog. Avatar opens a two-choice dialog: the first listener picks
     * from the photo wall, and the second takes a photo, asking for the camera permission first
     * when it is missing.
     */
    private void showPop(int type) {
        if(type == TypeGender) {
            showGenderDialog(mContext, Global.getUserId(), Global.getToken(), userModel);
        }

        if(type == TypeAvatar) {
            UserModel.showDialogAvatar(mContext, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    avatarManager.chosePhotoFromPhotoWall(mContext, SnsBiPages.UserSetting);
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PermissionUtility.isPermissionGranted(mActivity, Manifest.permission.CAMERA)) {
                        avatarManager.takePhoto(self);
                    } else {
                        requestCamera();
                    }
                }
            });
        }
    }

    /**
     * Unregisters the phone callback and saves the current global user to the repo. It refreshes
     * chat user and relation data while SNS login holds, then unregisters from the event bus
     * joined in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ISohuNews.removeMobileBindedCallback();
        if (Global.getUserDetail() != null && userAccessor != null) {
            Repo.getUser(mContext).saveUserBean(Global.getUserDetail());
        }
        if (Global.isLoginSns()) {
            ChatDataManager.getInstance(mContext).refreshUserAndRelation(Global.getUserId(), Global.getUserId());
        }
        LogUtils.e("log_out", DateUtil.getModifyTime() + "  SNS onDestroy");
        EventHelper2.getDefault().unregister(this);
    }

    /**
     * Handles messages from UserModel and UploadThread. arg1 values -1 and -2 are failures that
     * dismiss loading and show a network or upload-failure toast; otherwise what, arg1 and arg2
     * pick the success case.
     */
    private class OsHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            LogUtils.e("===Usersetting.arg1===", msg.arg1 + "");
            LogUtils.e("===Usersetting.what===", msg.what + "");
            if (msg.arg1 == -1) {
                loadingView.dismissLoadingView();
                ToastModel.showNetworkError(mContext);
            } else if (msg.arg1 == -2) {
                loadingView.dismissLoadingView();
                ToastModel.showRed(mContext, R.string.tip_upload_failure);
            } else {
                // msg.obj is the new avatar url. It is stored globally, shown unless the activity
                // is finishing, and broadcast so other screens refresh the avatar.
                if (msg.what == UPLOADIMAGE && msg.arg1 == 1) {
                    Global.getUserDetail().avatar = (String) msg.obj;
                    if (!isFinishing()) {
                        ImageModel.setUserAvatarLoadingImageNotUsed(ivAvatar, (String) msg.obj);
                    }
                    LogUtils.e("==== loading url===", (String) msg.obj);
                    loadingView.dismissLoadingView();
                    LoginDataManager.getInstance().sendLoginUserInfoChangedMessage("avatar", Global.getUserDetail());  //更改后发消息，提示其他位置改变头像
                }

                if (msg.what == UserModel.TYPE_SHOW && msg.arg1 == 1 && msg.arg2 == 1) {
                    initViews();
                } else if (msg.what == UserModel.TYPE_UPDATE_MOBILE && msg.arg1 == 1 && msg.arg2 == 1) {
                    try {
                        userAccessor.setMobile(mobile);
                        String phone = userAccessor.getMobile();
                        phone = phone.substring(0, phone.length() - phone.substring(3).length()) + "****"
                                + phone.substring(7);
                        phoneHolder.tvContent.setText(phone);
                        UserModel.storeUserInfoForSns(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //修改性别
    public void showGenderDialog(final Context mContext, final String userId, final String token,
                                 final UserModel model) {
        // Builds a two-item dialog. Each item skips the request when its value already matches the
        // global gender (1 for 男, 0 for 女). Otherwise it shows loading, records the value and
        // calls updateUserGender with the shared callback.
        final PopItemDialog dialog = new PopItemDialog(mContext);
        List<PopItemModel> menuList = new ArrayList<PopItemModel>();
        //----- 更改性别回调------------------------------

        final int[] requestedGender = new int[1];
        // requestedGender is a one-slot array so the shared callback can read which value the
        // tapped item sent; each item writes it just before its request.
        RequestCallBackListener<ApiStatus> httpCallback = new RequestCallBackListener<ApiStatus>() {

            @Override
            public void onResponse(ApiStatus apiStatus, String dh) {
                try {
                    // On success the new gender goes to the global user, userAccessor, the row and
                    // stored info. A UserSettingEvent of type 2 with a gender flag is then posted
                    // for other listeners. A failed status shows an error toast.
                    if (apiStatus.isStatusOk()) {
                        // Stores the value the item listener sent with the request.
                        Global.getUserDetail().gender = requestedGender[0];
                        //更改本地数据库的性别
                        userAccessor.setGender(Global.getUserDetail().gender);
                        //更改UI显示
                        genderHolder.tvContent.setText(UserModel.getGender(Global.getUserDetail().gender));
                        UserModel.storeUserInfoForSns(mContext);

                        Map<String, Boolean> map = new HashMap<>();
                        map.put("gender", true);
                        EventHelper2.getDefault().post(new UserSettingEvent(2, map));
                    } else {
                        ToastModel.showRed(mContext, R.string.change_gender_error);
                    }
                } catch (Exception e) {
                    //更改失败
                } finally {
                    // finally dismisses loading and the dialog even when the update throws, since
                    // the catch swallows the exception.
                    loadingView.dismissLoadingView();
                    dialog.dismiss();
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                // Transport errors dismiss loading and the dialog the same way and show a network
                // toast.
                loadingView.dismissLoadingView();
                dialog.dismiss();
                ToastModel.showNetworkError(mContext);
            }
        };
        PopItemModel item01 = new PopItemModel();
        item01.name = "男";
        item01.listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the current gender just closes the dialog without a request.
                if (Global.getUserDetail().gender == 1) {
                    dialog.dismiss();
                } else {
                    loadingView.showLoadingViewDelay();
                    requestedGender[0] = 1;
                    model.updateUserGender(userId, token, 1, httpCallback);
                }

            }
        };

        menuList.add(item01);

        PopItemModel item02 = new PopItemModel();
        item02.name = "女";
        item02.listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Global.getUserDetail().gender == 0) {
                    dialog.dismiss();
                } else {
                    loadingView.showLoadingViewDelay();
                    requestedGender[0] = 0;
                    model.updateUserGender(userId, token, 0, httpCallback);
                }
            }
        };
        menuList.add(item02);
        dialog.build(menuList, true);
        dialog.show();
    }
    
    /**
     * Reapplies the signature, or the default, on every resume, so the row matches userAccessor
     * after returning from other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        signatureHolder.tvContent.setText(StringUtils.isEmpty(userAccessor.getSignature()) ? getString(R.string.activity_user_setting_default_signature) : userAccessor.getSignature());
    }

    /**
     * Delivered on the main thread. Only type 1 events with a nonempty image path are handled: the
     * file is decoded and shown, and a failed decode leaves the avatar unchanged. Other types,
     * including the type 2 this class posts, are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserSettingMessageReceive(UserSettingEvent event) {
        if (event.type == 1 && !TextUtils.isEmpty(event.imagePath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(event.imagePath);
            if (bitmap != null) {
                ivAvatar.setImageBitmap(bitmap);
            }
        }
    }
}
