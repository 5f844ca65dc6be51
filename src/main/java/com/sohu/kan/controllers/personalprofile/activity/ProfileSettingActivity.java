/*
 * Shows a user's profile, their own or another user's, as a column of setting rows, and lets the
 * logged-in user open editors, change gender and upload a new avatar. Startup reads a UserDetail
 * from the intent and uses it directly, or first fetches the logged-in user's data when its userId
 * is empty. dealUserInfosWithUserDetail then derives mSelfUser, mUserType and mPageStatus and
 * starts a network fetch of the extended detail, which is copied into the shared
 * mUserDetailWithEx. Each refresh goes through updateUI, which reads values from
 * ProfileSettingModel, rebuilds the education rows and reapplies row visibility, enabled state and
 * arrows. Avatar changes go through picker, permission and crop results into an UploadThread,
 * which reports back through UIHandler on the main thread.
 */
package com.sohu.kan.controllers.personalprofile.activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.AvatarManager;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.bussinessmodels.profile.UploadThread;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.images.corpper.RequestUtils;
import com.sohu.kan.common.images.crop.Crop;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.UUIDFileUtils;
import com.sohu.kan.common.utils.image.BitmapUtility;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.popdialog.PopItemDialog;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.personalprofile.model.ProfileSettingModel;
import com.sohu.kan.controllers.personalprofile.view.SetBirthdayViewHolder;
import com.sohu.kan.controllers.personalprofile.view.SetEduExpViewHolder;
import com.sohu.kan.controllers.personalprofile.view.SetHometownViewHolder;
import com.sohu.kan.controllers.personalprofile.view.SetIndustryViewHolder;
import com.sohu.kan.controllers.personalprofile.view.SetLocationViewHolder;
import com.sohu.kan.controllers.personalprofile.view.SetOccupationViewHolder;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.events.DeleteFeedEvent;
import com.sohu.kan.events.UserSettingEvent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.SohuhyTitleBar;
import com.sohu.kan.views.user.AvatarSettingItem;
import com.sohu.kan.views.user.SettingEmojiViewItem;
import com.sohu.kan.views.user.SettingItem;
import com.sohu.snsbridge.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives runtime permission results for two request codes: 62 (camera) and
 * REQUEST_EXTRA_STORAGE. Other codes go to the superclass.
 */
public class ProfileSettingActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {


    /**
     * Used both when storage access is requested in onActivityResult and when the answer is
     * matched in onRequestPermissionsResult, so the two uses must keep the same value. It is
     * static but not final, so it is not a compile-time constant.
     */
    private static int REQUEST_EXTRA_STORAGE = 77;

    /**
     * Created in initDatas during onCreate, so the no-argument Handler binds to the main looper.
     * The same instance is handed to every ProfileSettingModel and to each UploadThread, so their
     * results are handled on the UI thread.
     */
    private UIHandler mUIHanlder;

    /**
     * msg.what value that UIHandler treats as an avatar upload result. Together with arg1 == 1 it
     * means msg.obj holds the new avatar URL.
     */
    public static final int UPLOADIMAGE = 125;

    public static final int CHECK_MP_USERNAME = 3;
    /**
     * Passed to toInputSettingActivity to pick the field the input screen edits; the profile row
     * passes SET_PROFILE the same way.
     */
    public static final int SET_USERNAME = 0;

    public static final int CODE_MOBILE = 0x68;

    public static final int SET_OCCUPATION = 1;

    public static final int SET_PROFILE = 2;
    /**
     * Broadcast after a successful avatar upload, carrying the new URL under KEY_AVATAR.
     */
    public static final String USER_INFO_UPDATE_ACTION = "com.sohu.newssdk.action.userInfoEditSuccess";//我的界面发送修改之后的广播
    public static final String KEY_AVATAR = "headurl";
    public static final String KEY_USER_NAME = "nickname";
    
    private SohuhyTitleBar titleBar;

    /**
     * Built once in initDatas and rebuilt in dealUserInfosWithUserDetail once mSelfUser is known.
     * Every instance receives the same mUserDetailWithEx.
     */
    private ProfileSettingModel mProfileModel;
    /**
     * Both this field and mPageStatus stay null until resetUserType runs, and that method sets
     * them together. Methods that run before the data arrives check for null and do nothing.
     */
    private UserType mUserType;
    private PageStatus mPageStatus;
    /**
     * Single instance for the page's lifetime. It is filled from the passed detail and later
     * overwritten with the network response, never replaced.
     */
    private UserDetailWithEx mUserDetailWithEx;

    /**
     * Decides whether the network response is also copied into the global user detail, and which
     * branch of resetUserType applies.
     */
    private boolean mSelfUser;//要显示个人资料是否是当前用户的

    private LoadingViewSns mLoadingView;

    /**
     * Read from the "key_user_detail" extra. It may be null, and an empty userId inside it means
     * the logged-in user's data must be fetched first.
     */
    private UserDetail mPassedUserDetail;//传递过来的用户detail

    /**
     * Shown when any load fails. Its retry button hides it again and repeats
     * getUserDetailByPassed.
     */
    private View mNetworkErrorView;
    /**
     * Handles the extended-detail response. It dismisses the loading view, mirrors the data into
     * the global user detail for the page's own user, and then refreshes the page from the
     * response.
     */
    private RequestCallBackListener<ApiBeans.UserShowDetialWithExData> mUserDetailWithExCallback = new RequestCallBackListener<ApiBeans.UserShowDetialWithExData>() {

        @Override
        public void onResponse(ApiBeans.UserShowDetialWithExData response, String url) {

            try {
                mLoadingView.dismissLoadingView();

                // Only the logged-in user's own page may overwrite the global user detail, so
                // viewing someone else's profile leaves it unchanged.
                if (null != response && response.isStatusOk() && mSelfUser) {
                    UserDetailWithEx userDe = response.data;
                    Global.copyUserDetailWithEx(userDe);
                }

            } catch (Exception e) {
                SnsMPAgent.addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
                e.printStackTrace();
            } finally {

                // This sits in finally so the page still updates with an OK response even if
                // copying into the global detail threw. A null or failed response leaves the page
                // as it was.
                if (null != response && response.isStatusOk()) {
                    mUserDetailWithEx.copyUserDetailWithEx(response.data);
                    updateUI();
                    ViewUtils.dismiss(mNetworkErrorView);
                }
            }
        }

        @Override
        public void onErrorResponse(Exception error) {
            // The rows already filled from the passed detail stay visible underneath the error
            // view.
            ViewUtils.show(mNetworkErrorView);
            mLoadingView.dismissLoadingView();
        }
    };

    /**
     * Read from the "key_edit_direct" extra. It chooses the title, and in resetUserType it turns
     * the user's own page into EDIT_ONLY instead of READ_AND_EDITABLE.
     */
    private boolean mEditDirect;//直接跳转到编辑状态

    /** 头像 */
    private AvatarSettingItem mSetAvatar;

    /** 搜狐号介绍 */
    private SettingEmojiViewItem mSetSohuAccountProfile;
    /** 出品人介绍 */
    private SettingEmojiViewItem mSetProducerProfile;
    /** 基本资料 */
    private TextView mTvBasicProfile;

    private SettingItem mSetUsername;
    private SettingItem mSetGender;
    private SettingItem mSetBirth;
    private SettingItem mSetStarSign;

    private SettingItem mSetLocation;
    private SettingItem mSetHometown;

    private SettingItem mSetOccupation;
    private SettingItem mSetIndustry;
    /**
     * Refreshed from the model on every updateEduExpUI call and sorted in place there.
     */
    private ArrayList<UserDetailWithEx.Education> mEducations;//教育经历
    private LinearLayout mLlEduExpContainer;//教育经历容器
    private RelativeLayout mRlAddEduExp;//添加教育经历
    /**
     * Updated in updateUI before updateEduExpUI reads it. A value of 0 or below means the add
     * button is never hidden because of count.
     */
    private int mEduExpMaxCount;//教育经历最大个数

    private SettingEmojiViewItem mSetProfile;

    private TextView mTvDistrict;
    private TextView mTvIndustry;//行业
    private TextView mTvEduExp;//教育经历
    private TextView mTvAddEduExp;//添加教育经历
    private ImageView mImgAddEduExp;//添加教育经历图标
    private TextView mTvPhone;
    private TextView mTvEditData;//编辑资料
    private TextView mTvDesSohuAccount;//搜狐号 [头像 / 用户名]
    private TextView mTvDesMyIdentity;//描述 [我的身份]
    private RelativeLayout mRlDistrict;//所在地区
    private RelativeLayout mRlIndustry;//行业
    private RelativeLayout mRlRoot;

    /**
     * Holds outputFileUri across the picker result and the later storage-permission callback, so
     * the crop can start after the permission prompt.
     */
    private AvatarManager mAvatarManager;
    /**
     * Gender chosen in the dialog: 1 male, 0 female, 3 private. It is stored before the request is
     * sent so the success callback can apply it to the model.
     */
    private int mCurGender;

    /**
     * Order matters: views must exist before initDatas, because getUserDetailByPassed may render
     * the page synchronously. The visibility and enable calls that follow are no-ops while the
     * user type is still unknown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setting);
        // Posts a DeleteFeedEvent with code 22 on the event bus before the page is built.
        EventHelper2.getDefault().post(new DeleteFeedEvent(22));

        findViews();
        initDatas();
        initViews();
        initListeners();
        // When the data is still loading, mUserType and mPageStatus are null here, so these calls
        // change nothing and the edit button is hidden. They run again from updateUI and
        // dealUserInfosWithUserDetail.
        updateItemsVisibility();
        resetItemsClickStatus();
        resetItemsGoImg();
        updateEditBtnVisibility();

        applyTheme();
    }

    /**
     * Each call passes a day and a night resource, and ThemeUtility applies one of the pair to the
     * view.
     */
    private void applyTheme() {
        ThemeUtility.setDrawableBackground(mRlRoot, R.drawable.Blk_9, R.drawable.Blk_9_night);
        ThemeUtility.setTextViewColor(mTvBasicProfile, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(mTvDistrict, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(mTvIndustry, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(mTvEduExp, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(mTvAddEduExp, R.color.Blk_4, R.color.Blk_4_night);

        ThemeUtility.setImageViewSrc(mImgAddEduExp, R.drawable.profile_setting_add_light, R.drawable.profile_setting_add_night);

        ThemeUtility.setDrawableBackground(mRlAddEduExp, R.drawable.commen_item_bg_light_selector, R.drawable.commen_item_bg_night_selector);

        ThemeUtility.setColorBackground(mTvEditData, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setTextViewColor(mTvPhone, R.color.Blk_5, R.color.Blk_5_night);

        ThemeUtility.setColorBackground(mNetworkErrorView, R.color.Blk_11, R.color.Blk_11_night);

    }

    /**
     * Re-reads every value from the model when the user comes back from another activity, such as
     * the editors opened by the row listeners, so those edits show without a new network request.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        updateUI();
    }

    /**
     * Persists the global user detail to the local Repo and refreshes chat data for the logged-in
     * user, who is passed as both parties. This runs whether or not the page showed that user.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ISohuNews.removeMobileBindedCallback();

        // 把个人信息存入数据库
        if (Global.getUserDetail() != null) {
            Repo.getUser(mContext).saveUserBean(Global.getUserDetail());
        }

        // 如果登陆发送刷新到数据库
        if (Global.isLoginSns()) {
            ChatDataManager.getInstance(mContext).refreshUserAndRelation(Global.getUserId(), Global.getUserId());
        }
    }

    /**
     * Must run before initDatas, because dealUserInfosWithUserDetail can be reached synchronously
     * from there and touches these views.
     */
    private void findViews() {
        titleBar = findView(R.id.base_header_bar);
        mRlRoot = findView(R.id.rl_root);
        mSetAvatar = findView(R.id.v_set_avatar);
        mSetUsername = findView(R.id.v_set_username);
        mSetGender = findView(R.id.v_set_gender);
        mSetBirth = findView(R.id.v_set_birth);
        mSetStarSign = findView(R.id.v_set_star_sign);
        mSetLocation = findView(R.id.v_set_location);
        mSetHometown = findView(R.id.v_set_hometown);
        mSetIndustry = findView(R.id.v_set_industry);
        mSetOccupation = findView(R.id.v_set_occupation);
        mLlEduExpContainer = findView(R.id.ll_edu_exp_container);
        mRlAddEduExp = findView(R.id.rl_add_edu_exp);
        mSetProfile = findView(R.id.v_set_profile);
        mSetSohuAccountProfile = findView(R.id.v_set_sohu_account_intro);
        mSetProducerProfile = findView(R.id.v_set_producer_intro);
        mTvBasicProfile = findView(R.id.tv_basic_profile);
        mTvDistrict = findView(R.id.tv_district);
        mTvIndustry = findView(R.id.tv_industry);
        mTvEduExp = findView(R.id.tv_edu_exp);
        mTvAddEduExp = findView(R.id.tv_add_edu_exp);
        mImgAddEduExp = findView(R.id.iv_add_edu_exp);
        mTvPhone = findView(R.id.tv_phone);
        mTvEditData = findView(R.id.tv_edit_data);
        mTvDesSohuAccount = findView(R.id.tv_des_sohu_account);
        mTvDesMyIdentity = findView(R.id.tv_des_my_identity);
        mNetworkErrorView = this.findViewById(R.id.layout_net_error);
        mLoadingView = (LoadingViewSns) this.findViewById(R.id.rl_loading_view);
        mRlDistrict = (RelativeLayout) this.findViewById(R.id.rl_district);
        mRlIndustry = (RelativeLayout) this.findViewById(R.id.rl_industry);
    }

    /**
     * Creates the shared detail object and the handler before getUserDetailByPassed, which may use
     * both right away.
     */
    private void initDatas() {
        mUserDetailWithEx = new UserDetailWithEx();
        mAvatarManager = new AvatarManager(this);
        mUIHanlder = new UIHandler();

        mEditDirect = this.getIntent().getBooleanExtra("key_edit_direct", false);
        mPassedUserDetail = (UserDetail) this.getIntent().getSerializableExtra("key_user_detail");
        // When the passed userId is non-empty, this already creates a model and renders the page
        // before returning.
        getUserDetailByPassed();

        // Replaces any model created just above with one built on the same detail and the current
        // mSelfUser. In the asynchronous path mSelfUser is still false here until the fetch
        // completes.
        mProfileModel = new ProfileSettingModel(mContext, mUIHanlder, mUserDetailWithEx, mSelfUser);
    }

    /**
     * Sets the title and row labels only. UIHandler calls this again on a TYPE_SHOW message, which
     * leaves the row contents as they are.
     */
    private void initViews() {

        if (mEditDirect) {
            titleBar.setTitle("编辑资料");
        } else {
            titleBar.setTitle("全部资料");
        }
        titleBar.setDefaultGoBackClickListener(this);

        mSetAvatar.setCategory("头像/用户名");
        mSetSohuAccountProfile.setCategory("搜狐号介绍");
        mSetProducerProfile.setCategory("出品人介绍");

        mSetUsername.setCategory("用户名");
        mSetGender.setCategory("性别");
        mSetBirth.setCategory("生日");
        mSetStarSign.setCategory("星座");

        mSetLocation.setCategory("所在地");
        mSetHometown.setCategory("家乡");

        mSetIndustry.setCategory("行业");
        mSetOccupation.setCategory("职业");

        mSetProfile.setCategory("简介");

    }

    /**
     * Every listener opens an editor or dialog. The rows are enabled only in EDIT_ONLY, and
     * resetUserType gives that status only to the logged-in user.
     */
    private void initListeners() {

        mSetAvatar.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar row never opens an editor; tapping it only shows an error toast.
                ToastModel.showError(mContext, "搜狐号资料修改请至搜狐号公众平台");
            }
        });
        mSetUsername.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityModel.toInputSettingActivity(mContext, null, SET_USERNAME, 0);
            }
        });
        mSetGender.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the global user id and token, so the request always changes the logged-in
                // user's gender.
                showGenderDialog(mContext, Global.getUserId(), Global.getToken(), mProfileModel);
            }
        });
        mSetBirth.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityModel.toSetDetailActivity(mContext, null, SetBirthdayViewHolder.class, 0);
            }
        });

        mSetLocation.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityModel.toSetDetailActivity(mContext, null, SetLocationViewHolder.class, 0);
            }
        });

        mSetHometown.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityModel.toSetDetailActivity(mContext, null, SetHometownViewHolder.class, 0);
            }
        });

        mSetIndustry.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityModel.toSetDetailActivity(mContext, null, SetIndustryViewHolder.class, 0);
            }
        });

        mSetOccupation.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityModel.toSetDetailActivity(mContext, null, SetOccupationViewHolder.class, 0);
            }
        });

        mRlAddEduExp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a school passes request code 102 and no data, while editing an existing
                // school row passes the Education object and 0.
                ActivityModel.toSetDetailActivity(mContext, null, SetEduExpViewHolder.class, 102);
            }
        });

        mSetProfile.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityModel.toInputSettingActivity(mContext, null, SET_PROFILE, 0);
            }
        });

        mTvEditData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this screen again with the current detail and a true flag. The button that
                // triggers this is visible only in READ_AND_EDITABLE.
                ActivityModel.toProfileSettingActivity(mContext, SnsBiPages.Other, mUserDetailWithEx, true, null);
            }
        });

        mNetworkErrorView.findViewById(R.id.layout_net_error_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the error view and shows the loading view before retrying, because the
                // failure callbacks only show the error view again.
                ViewUtils.dismiss(mNetworkErrorView);
                mLoadingView.showLoadingViewDelay();
                getUserDetailByPassed();
            }
        });

    }

    /**
     * 获取传递过来的数据
     */
    private void getUserDetailByPassed() {
        // A passed detail with an empty userId triggers a fetch of the logged-in user's data,
        // after which the global user detail is rendered. A detail with a userId is rendered
        // directly.
        if (null != mPassedUserDetail) {


            if (TextUtils.isEmpty(mPassedUserDetail.userId)) {
                mLoadingView.showLoadingViewDelay();

                LoginDataManager.getInstance().getUserShowReduced(this, false, new LoginDataManager.CallBackListener() {

                    @Override
                    public void onSnsCallBackOK() {
                        // After a successful fetch, the global user detail is used as the page's
                        // source rather than the passed object.
                        dealUserInfosWithUserDetail(Global.getUserDetail());
                        mLoadingView.dismissLoadingView();
                    }

                    @Override
                    public void onNewsCallBackFail() {
                        // Both failure callbacks behave the same: they show the error view, whose
                        // retry button calls this method again.
                        ViewUtils.show(mNetworkErrorView);
                        mLoadingView.dismissLoadingView();
                    }

                    @Override
                    public void onSnsCallBackError() {
                        ViewUtils.show(mNetworkErrorView);
                        mLoadingView.dismissLoadingView();
                    }
                });
            } else {
                dealUserInfosWithUserDetail(mPassedUserDetail);

            }
        } else {
            getIntent().getStringExtra("key_user_id");
        }


    }

    /**
     * Order matters: the copy supplies the userId that mSelfUser needs, and resetUserType needs
     * mSelfUser. The model is rebuilt with the correct flag, and the local data is rendered before
     * the network call refines it.
     */
    private void dealUserInfosWithUserDetail(UserDetail passedUserDetail) {
        copyUserDetail(passedUserDetail);

        mSelfUser = Global.isLoggedUser(mUserDetailWithEx.userId);
        resetUserType();
        mProfileModel = new ProfileSettingModel(mContext, mUIHanlder, mUserDetailWithEx, mSelfUser);

        mLoadingView.showLoadingViewDelay();
        updateUI();
        updateEditBtnVisibility();
        // Passes the logged-in user's id as the viewer and the displayed user's id as the target.
        // The result arrives in mUserDetailWithExCallback.
        mProfileModel.getUserDetailWithExFromNetAynsc(Global.getUserId(), mUserDetailWithEx.userId, mUserDetailWithExCallback);
    }

    /**
     * 更新页面统计信息
     */
    @Override
    protected void updatePage() {
        super.updatePage();


        if (Global.isLoggedUser(mUserDetailWithEx.userId)) {
            Global.mixPanelPage = SnsBiPages.HomelineEditProfile;
        }

    }

    /**
     * Copies the base and reduced fields from any UserDetail, and the extended fields only when
     * the object is a UserDetailWithEx at runtime.
     */
    private void copyUserDetail(UserDetail userDetail) {
        mUserDetailWithEx.copyUserDetail(userDetail);
        mUserDetailWithEx.copyUserReduce(userDetail);
        if (userDetail instanceof UserDetailWithEx) {
            mUserDetailWithEx.copyUserDetailWithEx((UserDetailWithEx) userDetail);
        }
    }

    //更新用户类型
    private void resetUserType() {
        // The account kinds are tested in a fixed priority order: enterprise media, personal
        // media, enterprise VIP, personal VIP, then normal. For example, a user who is both
        // personal media and enterprise VIP becomes PERSONAL_MEDIA. Other users' pages are always
        // READ_ONLY.
        if (!mSelfUser) {//其他用户
            mPageStatus = PageStatus.READ_ONLY;
            if (mUserDetailWithEx.isEnterpriseMedia()) {
                mUserType = UserType.OTHER_ENTERPRISE_MEDIA;
            } else if (mUserDetailWithEx.isPersonalMedia()) {
                mUserType = UserType.OTHER_PERSONAL_MEDIA;
            } else if (mUserDetailWithEx.isEnterpriseVip()) {
                mUserType = UserType.OTHER_ENTERPRISE_VIP;
            } else if (mUserDetailWithEx.isPersonalVip()) {
                mUserType = UserType.OTHER_PERSONAL_VIP;
            } else {
                mUserType = UserType.OTHER_NORMAL_USER;
            }
        } else {// 当前登录用户
            if (mUserDetailWithEx.isEnterpriseMedia()) {
                mUserType = UserType.SELF_ENTERPRISE_MEDIA;
            } else if (mUserDetailWithEx.isPersonalMedia()) {
                mUserType = UserType.SELF_PERSONAL_MEDIA;
            } else if (mUserDetailWithEx.isEnterpriseVip()) {
                mUserType = UserType.SELF_ENTERPRISE_VIP;
            } else if (mUserDetailWithEx.isPersonalVip()) {
                mUserType = UserType.SELF_PERSONAL_VIP;
            } else {
                mUserType = UserType.SELF_NORMAL_USER;
            }
            // The user's own enterprise-media page stays READ_ONLY even when it was opened with
            // the edit flag. The other four kinds of own page follow mEditDirect.
            if (mUserType == UserType.SELF_ENTERPRISE_MEDIA) {
                mPageStatus = PageStatus.READ_ONLY;
            } else {
                if (mEditDirect) {//如果是编辑个人状态
                    mPageStatus = PageStatus.EDIT_ONLY;
                } else {
                    mPageStatus = PageStatus.READ_AND_EDITABLE;
                }
            }

        }

    }

    /**
     * Unchecked cast: if the view is not of the assigned type, a ClassCastException is thrown at
     * the call site.
     */
    private <T extends View> T findView(int resId) {
        return (T) findViewById(resId);
    }

    private void requestCamera() {
        // When the system says a rationale should be shown, the user is sent to the settings
        // screen. Otherwise the camera permission is requested with code 62, and a grant leads to
        // takePhoto in onRequestPermissionsResult.
        if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, "android.permission.CAMERA")) {
            PermissionUtility.showGoSettingsForCamera(mActivity);
        } else {
            LogUtils.e("permission", "rationale on previous not denied");
            PermissionUtility.requestPermission(mActivity, 62, "android.permission.CAMERA");
        }

    }

    private void beginCrop(Uri source) {
        // Always writes to the same cache file, so each crop overwrites the previous output.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped.jpg"));

        Crop.of(source, destination).asSquare().start(this);

    }

    /**
     * Offers three choices. Picking the gender already stored in the global user detail just
     * closes the dialog. Any other choice records mCurGender, shows loading and sends the update,
     * and the callback applies the result.
     */
    private void showGenderDialog(final Context mContext, final String userId, final String token,
                                  final ProfileSettingModel model) {
        final PopItemDialog dialog = new PopItemDialog(mContext);
        List<PopItemDialog.PopItemModel> menuList = new ArrayList<PopItemDialog.PopItemModel>();

        final RequestCallBackListener<ApiStatus> httpCallback = new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String url) {
                try {
                    // A null response throws here and falls into the catch, which shows the same
                    // error toast as a failed status.
                    if (response.isStatusOk()) {
                        mProfileModel.setGender(mCurGender);
                        mSetGender.setContent(mProfileModel.getGender());

                        UserModel.storeUserInfoForSns(mContext);
                        Map<String, Boolean> changeMap = new HashMap<>();
                        changeMap.put("gender", true);
                        // Posts a UserSettingEvent with code 2 whose map marks only "gender" as
                        // changed.
                        EventHelper2.getDefault().post(new UserSettingEvent(2, changeMap));

                    } else {
                        ToastModel.showRed(mContext, R.string.change_gender_error);
                    }
                } catch (Exception e) {
                    SnsMPAgent.addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
                    ToastModel.showRed(mContext, R.string.change_gender_error);
                } finally {
                    // Loading and the dialog are dismissed on success, failure status and
                    // exception alike.
                    mLoadingView.dismissLoadingView();
                    dialog.dismiss();
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                mLoadingView.dismissLoadingView();
                dialog.dismiss();
                ToastModel.showNetworkError(mContext);
            }
        };

        PopItemDialog.PopItemModel item01 = new PopItemDialog.PopItemModel();
        item01.name = "男";
        item01.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares with the logged-in user's stored gender (1 for this option) to avoid
                // sending a request that would change nothing.
                if (Global.getUserDetail().gender == 1) {
                    dialog.dismiss();
                } else {
                    mCurGender = 1;
                    mLoadingView.showLoadingViewDelay();
                    model.updateUserGender(userId, token, 1, httpCallback);
                }
            }
        };
        menuList.add(item01);

        PopItemDialog.PopItemModel item02 = new PopItemDialog.PopItemModel();
        item02.name = "女";
        item02.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Global.getUserDetail().gender == 0) {
                    dialog.dismiss();
                } else {
                    mCurGender = 0;
                    mLoadingView.showLoadingViewDelay();
                    model.updateUserGender(userId, token, 0, httpCallback);
                }
            }
        };
        menuList.add(item02);

        PopItemDialog.PopItemModel item03 = new PopItemDialog.PopItemModel();
        item03.name = "保密";
        item03.listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Global.getUserDetail().gender == 3) {
                    dialog.dismiss();
                } else {
                    mCurGender = 3;
                    mLoadingView.showLoadingViewDelay();
                    model.updateUserGender(userId, token, 3, httpCallback);
                }
            }
        };
        menuList.add(item03);

        dialog.build(menuList, true);
        dialog.show();
    }

    /**
     * Makes every row visible before a type-specific dismissal. Without this, rows hidden for an
     * earlier user type would stay hidden after the type changes. The add-education button is
     * handled separately in updateEduExpUI.
     */
    private void showAllItems() {
        ViewUtils.show(mTvDesSohuAccount, mSetAvatar, mTvDesMyIdentity, mSetSohuAccountProfile, mSetProducerProfile,
                mSetUsername, mSetGender, mSetBirth, mSetStarSign,
                mSetProfile, mRlDistrict, mSetLocation, mSetHometown,
                mSetIndustry, mRlIndustry, mSetOccupation, mTvEduExp, mLlEduExpContainer);
    }

    /**
     * Chooses which rows are hidden from mUserType. Normal and personal VIP users lose the avatar
     * header, personal media users lose the username, and the enterprise kinds lose most personal
     * fields.
     */
    private void updateItemsVisibility() {
        // 根据UserType来遍历判定
        if (mUserType != null) {
            showAllItems();
            switch (mUserType) {
                case SELF_NORMAL_USER:
                case OTHER_NORMAL_USER:
                case OTHER_PERSONAL_VIP:
                case SELF_PERSONAL_VIP:
                    ViewUtils.dismiss(mTvDesSohuAccount, mSetAvatar);
                    updateMyIdentityVisibility();
                    break;
                case SELF_ENTERPRISE_VIP:
                case OTHER_ENTERPRISE_VIP:
                    mSetIndustry.hideDivider();
                    ViewUtils.dismiss(mTvDesSohuAccount, mSetAvatar,
                            mSetSohuAccountProfile, mSetGender, mSetBirth, mSetStarSign, mSetHometown, mSetOccupation,
                            mTvEduExp, mLlEduExpContainer, mRlAddEduExp);
                    updateMyIdentityVisibility();
                    mSetLocation.hideDivider();
                    break;
                case SELF_PERSONAL_MEDIA:
                case OTHER_PERSONAL_MEDIA:
                    ViewUtils.dismiss(mSetUsername);
                    updateMyIdentityVisibility();
                    break;
                case SELF_ENTERPRISE_MEDIA:
                case OTHER_ENTERPRISE_MEDIA:
                    ViewUtils.dismiss(mSetUsername, mSetGender, mSetBirth, mSetStarSign,
                            mSetHometown, mSetOccupation,
                            mTvEduExp, mLlEduExpContainer, mRlAddEduExp);
                    updateMyIdentityVisibility();
                    // For enterprise media accounts, the location and industry sections are
                    // removed entirely when the model has no value for them, header included.
                    if (mProfileModel.isLocationEmpty()) {
                        mRlDistrict.setVisibility(View.GONE);
                        mSetLocation.setVisibility(View.GONE);
                    }
                    if (mProfileModel.isIndustryEmpty()) {
                        mRlIndustry.setVisibility(View.GONE);
                        mSetIndustry.setVisibility(View.GONE);
                    }
                    mSetIndustry.hideDivider();
                    mSetLocation.hideDivider();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * In EDIT_ONLY both intro rows and their header are hidden. Otherwise a row is shown only when
     * its text is non-empty, and the last visible row loses its divider. For example, account
     * intro "abc" with an empty producer intro dismisses the producer row and hides the account
     * row's divider.
     */
    private void updateMyIdentityVisibility() {
        // Called only after mUserType was found non-null, and resetUserType sets mPageStatus at
        // the same time, so this equals call cannot be reached with a null status.
        if(mPageStatus.equals(PageStatus.EDIT_ONLY)) {
            ViewUtils.dismiss(mSetSohuAccountProfile, mSetProducerProfile, mTvDesMyIdentity);
        } else {
            if (TextUtils.isEmpty(mProfileModel.getSohuAccountProfile())
                    && TextUtils.isEmpty(mProfileModel.getProducerProfile())) {
                ViewUtils.dismiss(mSetSohuAccountProfile, mSetProducerProfile, mTvDesMyIdentity);
            } else if (!TextUtils.isEmpty(mProfileModel.getSohuAccountProfile())
                    && TextUtils.isEmpty(mProfileModel.getProducerProfile())) {
                ViewUtils.dismiss(mSetProducerProfile);
                mSetSohuAccountProfile.hideDivider();
            } else if (TextUtils.isEmpty(mProfileModel.getSohuAccountProfile())
                    && !TextUtils.isEmpty(mProfileModel.getProducerProfile())) {
                ViewUtils.dismiss(mSetSohuAccountProfile);
                mSetProducerProfile.hideDivider();
            } else {
                mSetProducerProfile.hideDivider();
            }
        }
    }

    /**
     * Pushes every model value into its row, then rebuilds the education rows before the enable
     * and arrow passes run, so newly created school rows also get the current state.
     */
    private void updateUI() {

        mSetAvatar.setContent(mProfileModel.getUsername());
        ImageModel.setUserAvatarForSetting(mSetAvatar.getImgAvatar(), mProfileModel.getAvatar());
        mSetAvatar.hideDivider();
        mSetAvatar.hideTvGoImg();
        mSetUsername.setContent(mProfileModel.getUsername());
        mSetSohuAccountProfile.setContent(mProfileModel.getSohuAccountProfile());
        mSetProducerProfile.setContent(mProfileModel.getProducerProfile());
        mSetProducerProfile.hideDivider();
        mSetGender.setContent(mProfileModel.getGender());
        mSetBirth.setContent(mProfileModel.getBirthDate());
        mSetStarSign.setContent(mProfileModel.getConstellation());
        mSetLocation.setContent(mProfileModel.getLocation());
        mSetHometown.setContent(mProfileModel.getHometown());
        mSetHometown.hideDivider();
        mSetIndustry.setContent(mProfileModel.getIndustry());
        mSetOccupation.setContent(mProfileModel.getOccupation());
        mSetOccupation.hideDivider();
        // Must be read before updateEduExpUI, which compares the education count against it.
        mEduExpMaxCount = mProfileModel.getEduExpMaxCount();
        mSetProfile.setContent(mProfileModel.getProfile());
        mSetProfile.hideDivider();
        updateEduExpUI();


        updateItemsVisibility();
        resetItemsClickStatus();
        resetItemsGoImg();



    }

    /**
     * In EDIT_ONLY, arrows are shown on the editable rows and on each school row. The star-sign
     * row, which has no click listener, has its arrow hidden, and so does the avatar row after the
     * loop. Every other status hides all arrows.
     */
    private void resetItemsGoImg() {
        if (mPageStatus != null) {
            if (mPageStatus.equals(PageStatus.EDIT_ONLY)) {
                mSetAvatar.showImgRight();
                showItemsGoImg(mSetAvatar, mSetUsername, mSetGender,
                        mSetBirth, mSetLocation, mSetHometown, mSetIndustry, mSetOccupation, mSetProfile, mSetSohuAccountProfile,
                        mSetProducerProfile);
                mSetStarSign.hideTvGoImg();
                for (int i = 0; i < mLlEduExpContainer.getChildCount(); i++) {
                    if (mLlEduExpContainer.getChildAt(i) != null) {
                        if (mLlEduExpContainer.getChildAt(i) instanceof SettingItem) {
                            ((SettingItem) mLlEduExpContainer.getChildAt(i)).showTvGoImg();
                        }
                    }
                }
                mSetAvatar.hideTvGoImg();
            } else {//ReadOnly  || ReadAndEditable
                mSetAvatar.showImgRight();
                hideItemsGoImg(mSetAvatar, mSetUsername, mSetGender, mSetStarSign, mSetBirth, mSetLocation, mSetHometown,
                        mSetIndustry, mSetOccupation, mSetProfile, mSetSohuAccountProfile, mSetProducerProfile);
                for (int i = 0; i < mLlEduExpContainer.getChildCount(); i++) {
                    if (mLlEduExpContainer.getChildAt(i) != null) {
                        if (mLlEduExpContainer.getChildAt(i) instanceof SettingItem) {
                            ((SettingItem) mLlEduExpContainer.getChildAt(i)).hideTvGoImg();
                        }
                    }
                }
                mSetAvatar.hideTvGoImg();
            }
        }
    }

    private void showItemsGoImg(SettingItem... items) {
        for (SettingItem item : items) {
            item.showTvGoImg();
        }
    }

    private void hideItemsGoImg(SettingItem... items) {
        for (SettingItem item : items) {
            item.hideTvGoImg();
        }
    }

    /**
     * Mirrors resetItemsGoImg: only EDIT_ONLY enables the rows, the add-education button and each
     * school row; other statuses disable them.
     */
    private void resetItemsClickStatus() {
        if (mPageStatus != null) {
            if (mPageStatus.equals(PageStatus.EDIT_ONLY)) {
                setItemsEnable(true, mSetAvatar, mSetSohuAccountProfile, mSetProducerProfile, mSetUsername, mSetGender,
                        mSetBirth, mSetStarSign, mSetLocation, mSetHometown, mSetIndustry, mSetOccupation, mSetProfile);
                mRlAddEduExp.setEnabled(true);
                for (int i = 0; i < mLlEduExpContainer.getChildCount(); i++) {
                    if (mLlEduExpContainer.getChildAt(i) != null) {
                        mLlEduExpContainer.getChildAt(i).setEnabled(true);
                    }
                }
            } else {//ReadOnly  || ReadAndEditable
                setItemsEnable(false, mSetAvatar, mSetSohuAccountProfile, mSetProducerProfile, mSetUsername, mSetGender,
                        mSetBirth, mSetStarSign, mSetLocation, mSetHometown, mSetIndustry, mSetOccupation, mSetProfile);
                mRlAddEduExp.setEnabled(false);
                for (int i = 0; i < mLlEduExpContainer.getChildCount(); i++) {
                    if (mLlEduExpContainer.getChildAt(i) != null) {
                        mLlEduExpContainer.getChildAt(i).setEnabled(false);
                    }
                }
            }
        }
    }

    private void setItemsEnable(boolean enable, SettingItem... items) {
        for (SettingItem item : items) {
            item.setEnabled(enable);
        }
    }

    /**
     * The edit button appears only in READ_AND_EDITABLE. This is called from onCreate and again once
     * the user detail is dealt with; a null status hides the button.
     */
    private void updateEditBtnVisibility() {
        if (mPageStatus == null) {
            mTvEditData.setVisibility(View.GONE);
        } else {
            if (mPageStatus.equals(PageStatus.READ_AND_EDITABLE)) {
                mTvEditData.setVisibility(View.VISIBLE);
            } else {
                mTvEditData.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A non-null list is sorted in place and turned into one row per school, and the last row
     * loses its divider. A null list leaves existing rows as they are and only sets the add
     * button.
     */
    private void updateEduExpUI() {
        mEducations = mProfileModel.getEducations();

        if (mEducations != null) {
            // Relies on Education's own ordering, so the display order follows its compareTo, not
            // the order the model returned.
            Collections.sort(mEducations);
            mLlEduExpContainer.removeAllViews();
            for (int i = 0; i < mEducations.size(); i++) {
                // Each Education must have a non-null schoolInfo, since its school name becomes
                // the row label.
                addEducationItems(mEducations.get(i).schoolInfo.schoolName, mEducations.get(i));
            }
            if (mLlEduExpContainer.getChildCount() > 0) {
                ((SettingItem) mLlEduExpContainer.getChildAt(mLlEduExpContainer.getChildCount() - 1)).hideDivider();
            }
            if (mPageStatus == PageStatus.EDIT_ONLY) {
                // For example, with a maximum of 3, three schools hide the add button and two show
                // it. A maximum of 0 never hides it.
                if (mEducations.size() == mEduExpMaxCount && mEduExpMaxCount > 0) {
                    ViewUtils.dismiss(mRlAddEduExp);
                } else {
                    ViewUtils.show(mRlAddEduExp);
                }
            } else {
                ViewUtils.dismiss(mRlAddEduExp);
                if (mEducations.size() == 0) {
                    // Outside edit mode, an empty list still shows one placeholder school row
                    // whose content is the "not filled" text, so the section is not blank.
                    addEducationItems("学校", null);
                    ((SettingItem) mLlEduExpContainer.getChildAt(0)).hideDivider();
                }
            }
        } else {
            if (mPageStatus == PageStatus.EDIT_ONLY) {
                ViewUtils.show(mRlAddEduExp);
            } else {
                ViewUtils.dismiss(mRlAddEduExp);
            }

        }
    }

    /**
     * Each row is a fixed 51dp high. Rows built from an Education open the editor for that entry,
     * while the placeholder row gets no click listener.
     */
    private void addEducationItems(String category, final UserDetailWithEx.Education education) {
        SettingItem setEduExp = new SettingItem(mContext);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) ScreenUtils.dp2Px(mContext, 51));
        setEduExp.setCategory(category);
        if (education != null) {
            setEduExp.setContent(education.entryTime);
            setEduExp.setOnItemClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityModel.toSetDetailActivity(mContext, education, SetEduExpViewHolder.class, 0);
                }
            });
        } else {
            setEduExp.setContent("未填写");
        }

        mLlEduExpContainer.addView(setEduExp, lp);
    }

    /**
     * On RESULT_OK, the cropped file is decoded, its rotation is corrected and the bitmap is
     * uploaded. A result code of 404 shows an error toast instead: an IOException gets a fixed
     * message about unsupported animated images, and other errors show their own message.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            String mImgPath = Crop.getOutput(result).getPath();
            Bitmap original_bitmap = BitmapFactory.decodeFile(mImgPath);
            original_bitmap = BitmapUtility.reviewPicRotate(original_bitmap, mImgPath);
            uploadHeaderImg(original_bitmap);
        } else if (resultCode == 404) {
            Throwable e = Crop.getError(result);
            if (e != null && e instanceof IOException) {
                Toast.makeText(this, "暂不支持动图格式", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the logged-in user's id and token as query parameters to the avatar address. The
     * upload runs on its own thread and reports back through mUIHanlder.
     */
    private void uploadHeaderImg(Bitmap photo) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", Global.getUserId());
        params.put("token", Global.getToken());
        params.put("appid", "YOUR_APP_ID");
        String httpUrl = ApiAddress.Avatar + "?" + RequestUtils.map2QueryString(params);
        String filepath = "avatar_image";
        Thread uploadThread = new UploadThread(photo, mUIHanlder, httpUrl, filepath);
        uploadThread.start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        LogUtils.e("permission", requestCode);
        LogUtils.e("permission", JsonUtils.objToStr(permissions));
        LogUtils.e("permission", JsonUtils.objToStr(grantResults));
        // A camera grant goes straight to taking a photo. A storage grant resumes the crop of the
        // image chosen earlier, whose URI was kept in mAvatarManager.
        if (requestCode == 62) {
            if (PermissionUtility.verifyPermissions(grantResults)) {
                LogUtils.e("permission", "用户授予使用相机权限");
                mAvatarManager.takePhoto(mActivity);
            }
        } else if (requestCode == REQUEST_EXTRA_STORAGE) {
            if (PermissionUtility.verifyPermissions(grantResults)) {
                LogUtils.e("permission", "用户授予使用外存储器权限");
                beginCrop(mAvatarManager.outputFileUri);
                UUIDFileUtils.writeUUIDFile();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * The checks are separate ifs rather than a chain, but each tests a different request code.
     * The superclass is always called at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 获取视图图片选取返回结果
        if (requestCode == 20100 && resultCode == RESULT_OK && data != null && data.hasExtra("key_media_data_result")) {
            MediaFileBean file = (MediaFileBean) data.getSerializableExtra("key_media_data_result");
            if (null != file) {
                // The picked media overrides the URI. Without a picked file, any URI kept from an
                // earlier step is still used below.
                mAvatarManager.setOutputFileUri(file.getUri());
            }
            if (null != mAvatarManager.outputFileUri) {
                if (PermissionUtility.isPermissionGranted(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    mAvatarManager.beginCropAvatar(mActivity, mAvatarManager.outputFileUri);
                } else {
                    // Without storage access, the crop is deferred until
                    // onRequestPermissionsResult receives REQUEST_EXTRA_STORAGE.
                    PermissionUtility.requestDirectory(mActivity, REQUEST_EXTRA_STORAGE);
                }
            }
        }

        if (requestCode == PhotoWallActivity.REQUEST_CODE_TO_PHOTO_WALL && resultCode == RESULT_OK && data != null
                && data.hasExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST)) {
            ArrayList<MediaFileBean> chosenImages = (ArrayList<MediaFileBean>) data
                    .getSerializableExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST);
            if (chosenImages != null && chosenImages.size() > 0) {
                // Only the first selected photo is used. Its getUri value is treated as a file
                // path and wrapped in a file URI for the cropper.
                Uri sourceUri = Uri.fromFile(new File(chosenImages.get(0).getUri()));
                beginCrop(sourceUri);
            }
        }

        if (requestCode == 6709) {
            // Forwarded regardless of resultCode, because handleCrop itself tells success from the
            // error result.
            handleCrop(resultCode, data);
        }

        if (requestCode == 63 && resultCode == RESULT_OK && data != null) {

            if (data != null && data.getExtras() != null && data.getExtras().getParcelable("data") != null) {
                mLoadingView.showLoadingViewDelay();
                // This path uploads the bitmap carried in the "data" extra directly, with no crop
                // step.
                uploadHeaderImg((Bitmap) (data.getExtras().getParcelable("data")));
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routes results sent to the shared handler. arg1 == -1 means a network error and -2 a failed
     * upload; both dismiss the loading view. Otherwise msg.what selects an avatar upload result or
     * a display refresh.
     */
    private class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.e("===Usersetting.arg1===", msg.arg1 + "");
            LogUtils.e("===Usersetting.what===", msg.what + "");
            if (msg.arg1 == -1) { // 网络异常提示
                mLoadingView.dismissLoadingView();
                ToastModel.showNetworkError(mContext);
            } else if (msg.arg1 == -2) {
                mLoadingView.dismissLoadingView();
                ToastModel.showRed(mContext, R.string.tip_upload_failure);
            } else {
                if (msg.what == UPLOADIMAGE && msg.arg1 == 1) {

                    // Stores the new URL in the global user detail first, so the listener notice
                    // and the broadcast below both carry it.
                    Global.getUserDetail().avatar = (String) msg.obj;
                    // This if has no braces, so only the image load is skipped when the activity
                    // is finishing; the rest of the block still runs.
                    if (!isFinishing())
                    ImageModel.setUserAvatarLoadingImageNotUsed(mSetAvatar.getImgAvatar(), (String) msg.obj);
                    LogUtils.e("==== loading url===", (String) msg.obj);
                    mLoadingView.dismissLoadingView();

                    LoginDataManager.getInstance().sendLoginUserInfoChangedMessage("avatar", Global.getUserDetail());
                    Intent intent = new Intent();
                    intent.setAction(USER_INFO_UPDATE_ACTION);
                    intent.putExtra(KEY_AVATAR, Global.getUserDetail().avatar);
                    sendBroadcast(intent);
                }
                if (msg.what == UserModel.TYPE_SHOW && msg.arg1 == 1) {
                    if (msg.arg2 == 1) {
                        initViews();
                    }
                }
            }
        }
    }

    /**
     * Combines whether the page shows the logged-in user with one of five account kinds.
     * resetUserType picks the value and updateItemsVisibility maps it to the rows shown.
     */
    private enum UserType {
        SELF_NORMAL_USER,//自己_普通用户
        SELF_PERSONAL_VIP,//自己_个人vip
        SELF_ENTERPRISE_VIP,//自己_企业vip
        SELF_PERSONAL_MEDIA,//自己_个人开放平台帐号
        SELF_ENTERPRISE_MEDIA,//自己_企业开放平台帐号
        OTHER_NORMAL_USER,//他人_普通用户
        OTHER_PERSONAL_VIP,//他人_个人vip
        OTHER_ENTERPRISE_VIP,//他人_企业vip
        OTHER_PERSONAL_MEDIA,//他人_个人开放平台帐号
        OTHER_ENTERPRISE_MEDIA;//他人_企业开放平台帐号
    }

    /**
     * resetUserType gives READ_ONLY to other users and to the user's own enterprise-media page.
     * EDIT_ONLY comes from the edit flag, and only READ_AND_EDITABLE shows the edit button.
     */
    public enum PageStatus {
        READ_ONLY,//只可以阅读
        EDIT_ONLY,//只可以编辑
        READ_AND_EDITABLE;//阅读和编辑两种状态,按编辑按钮
    }

}
