package com.sohu.kan.controllers.activity;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.LoginClickManager;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.RequestBeans;
import com.sohu.kan.bussinessmodels.common.beans.SohuNewsInfoBean;
import com.sohu.kan.bussinessmodels.common.beans.SohuNewsSecondProtocolLink;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.ProfileTabParam;
import com.sohu.kan.bussinessmodels.common.beans.modle.RecommendUser;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.InitData;
import com.sohu.kan.bussinessmodels.feed.FeedCallBackModel;
import com.sohu.kan.bussinessmodels.feed.FeedDataManager;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ProfileModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.bussinessmodels.profile.ProfileDataManager;
import com.sohu.kan.bussinessmodels.profile.ProfileModelNew;
import com.sohu.kan.bussinessmodels.relation.RelationCallBackModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.common.callbacks.LoginCallback;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.clip_anima.ClipAnimatorUtil;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.ProfileAdapterHolder;
import com.sohu.kan.controllers.adapter.viewholders.LayoutUserProfileTabViewHolder;
import com.sohu.kan.controllers.adapter.viewholders.ProfileTopViewHolder;
import com.sohu.kan.controllers.fragments.SnsPluginFragment;
import com.sohu.kan.controllers.timeline.profile_recommend.ProfileRecommendItem;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiLoginAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiProtocolAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiRefer;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.PullToRefreshLayout;
import com.sohu.kan.views.floatview.UpPopHandFloatView;
import com.sohu.snsbridge.StringUtils;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 个人首页
 */
public class ProfileActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, Observer, PullToRefreshLayout.OnRefreshListener {
    /**
     * 上传secure data 是一次启动操作，因此这个变量在ProfileActivity里是静态的
     */
    private static boolean UPLOAD_SAFE_DATA = true;

    private Context mContext;

    private ProfileDataManager manager;

    private UserModel userModel;

    private PullToRefreshListView mPullToRefreshListView;
    public ProfileAdapterHolder adapterHolder;
    public ProfileTopViewHolder topViewHolder;
    private ListView mListView;


    private static float TITLE_GRADIENT_MAX_VALUE = 0.0f;


    boolean firstShowSlider;

    private ProfileOsHandler osHandler;
    private UploadBgHandler uploadBgHandler;

    private String profileUserId;
    public String channelId;//入口类型
    public SnsBiPages pageJump;


    private boolean showShare;

    private ProfileTabParam profileTabParam;

    private UserDetail userShow;

    private RequestBeans.ApiUserShow apiUserShow;

    private ProfileModel model;
    private LayoutUserProfileTabViewHolder tabViewHolder;

    private UpPopHandFloatView floatHandView;

    private LoginClickManager clickManager;

    private SohuNewsSecondProtocolLink secondProtocolLink;

    private RelativeLayout mRootView;
    private String subId;
    RelationDataManager mRelationDataManager;
    FeedDataManager mFeedDataManager;
    public int careFrom;
    private LoadingViewSns loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = new ProfileDataManager();
        closeSlide = true;
        LogUtils.e("ProfileActivity", " onCreate : " + System.currentTimeMillis());
        mContext = this;
        self = this;
        osHandler = new ProfileOsHandler(this);
        uploadBgHandler = new UploadBgHandler(this);
        userModel = new UserModel(mContext, osHandler);
        model = new ProfileModel(mContext);
        profileTabParam = new ProfileTabParam();

        doMemRegister();
        getDataPassed();
        prepareUserInfo();
        clickManager = new LoginClickManager();
        findViews();
        reLoadPicMode();

        setMyPage(profileUserId);

        // This returns true only when already logged in, letting the click go ahead. A detected
        // double click returns false without opening login. Otherwise a news login callback is
        // registered that resets the common-friend flag and reloads the profile. Login is then
        // opened with a channel id chosen by the click type, and false is returned so the click
        // itself is dropped.
        clickManager.setPreClickAction(new LoginCallback<Boolean>() {
            @Override
            public Boolean call(int type) {
                LogUtils.d("ProfileActivity", "---call---");
                if (Global.isLoginSns()) {
                    return true;
                } else {
                    if (SnsBiz.getIns().ifDoubleClick()) {
                        return false;
                    } else {
                        LoginDataManager.getInstance().setNewsLoginICallbackMap(SnsApplication.getInstance(), new LoginDataManager.CallBackListener() {
                            @Override
                            public void onNewsCallBack() {
                                topViewHolder.isLoadedCommonFriend = false;
                                getUserProfile();
                            }
                        });
                    }

                    switch (type) {
                        case 9:
                            SnsBiLoginAgent.setChannelId("100021");
                            ISohuNews.toLoginActivity(ProfileActivity.this, "sns_profile", ISohuNews.getCallerForLogin(), type);
                            break;
                        case 10:
                            SnsBiLoginAgent.setChannelId("100005");
                            ISohuNews.toLoginActivity(ProfileActivity.this, "sns_profile", ISohuNews.getCallerForLogin(), type, true, mContext.getResources()
                                    .getString(R.string.screen_login_title_profile_care));
                            break;
                        case 15:
                            SnsBiLoginAgent.setChannelId("100006");
                            ISohuNews.toLoginActivity(ProfileActivity.this, "sns_profile", ISohuNews.getCallerForLogin(), type);
                            break;
                        case 16:
                            SnsBiLoginAgent.setChannelId("100007");
                            ISohuNews.toLoginActivity(ProfileActivity.this, "sns_profile", ISohuNews.getCallerForLogin(), type);
                            break;
                        default:
                            SnsBiLoginAgent.setChannelId("100008");
                            ISohuNews.toLoginActivity(ProfileActivity.this, "sns_profile", ISohuNews.getCallerForLogin(), type);
                            break;
                    }
                    return false;
                }
            }
        });

        // This is null when the intent has no page-from extra.
        pageJump = (SnsBiPages) getIntent().getSerializableExtra("KEY_PAGE_FROM");

        initUi();
        initData();
        initListener();
        mRelationDataManager.addObserver(this);
        mFeedDataManager.addObserver(this);

        if (showShare) {
            // Posting defers the share dialog until after onCreate has returned and the rest of
            // the setup has run.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    toShare("发送到", "sns_cardhomeline");
                }
            });
        }


        //open animation
        mRootView = (RelativeLayout) findViewById(R.id.profile_clip_root_layout);
        int windowAnimationStartY1 = getIntent().getIntExtra("intent_key_windowanimationstarty1", 0);
        int windowAnimationStartY2 = getIntent().getIntExtra("intent_key_windowanimationstarty2", 0);

        LogUtils.e("ProfileActivity", "windowAnimationStartY1: " + windowAnimationStartY1);
        LogUtils.e("ProfileActivity", "windowAnimationStartY2: " + windowAnimationStartY2);
        // Missing extras default to 0, so the clip animation runs only when both start positions
        // were passed and are non-zero.
        if (windowAnimationStartY1 != 0 && windowAnimationStartY2 != 0) {
            ClipAnimatorUtil.setupNewsTabItemOpenActivityAnimation(ProfileActivity.this, mRootView, windowAnimationStartY1, windowAnimationStartY2);
        }


        initChangeListener();

        channelId = getIntent().getStringExtra(ProfileModel.Keys.KEY_CHANNELID);
        if (!TextUtils.isEmpty(channelId)) {
            // An empty id or the none-marker means no profile id came in, so the second protocol
            // link's sub id is reported instead. That sub id is empty when there is no link.
            if (TextUtils.isEmpty(profileUserId) || "profile_id_is_none_from_sohu_news".equals(profileUserId)) {
                String subId = "";
                if (secondProtocolLink != null) {
                    subId = secondProtocolLink.getSubId();
                }
                SnsBiProtocolAgent.protocolJumpEvent(this, channelId, Global.getCid(), subId);
            } else {
                SnsBiProtocolAgent.protocolJumpEvent(this, channelId, Global.getCid(), profileUserId);
            }
        }

        showFloatView();
        // This runs after the protocol jump event above, so that event always gets the channel id
        // from the intent. Only later readers of channelId see the refer override.
        refer = getIntent().getStringExtra(ProfileModel.Keys.KEY_REFER);
        if (!TextUtils.isEmpty(refer)) {
            channelId = refer;
        }

        // A null refer while the plugin fragment is hidden starts a session with the news refer.
        // The fragment existing and shown with an empty refer skips the session update and reads
        // careFrom instead. Every other case, including an empty but non-null refer with the
        // fragment hidden, passes refer through as given.
        if (!SnsPluginFragment.isSnsPluginFragmentShow && refer == null) {
            SnsBiAgent.updateBiSession(mContext, "", "", SnsBiPages.ProfileDynamic.getName(), SnsBiRefer.sohuNews.getName());
        } else if (SnsPluginFragment.isSnsPluginFragmentExist && SnsPluginFragment.isSnsPluginFragmentShow && TextUtils.isEmpty(refer)) {
            // UPLOAD_SAFE_DATA is static, so the wallet security upload runs at most once per
            // process, whichever ProfileActivity instance gets here first. Clearing the flag right
            // after the call keeps later profile pages from sending it again.
            if (UPLOAD_SAFE_DATA) {
                ApiRequest.walletSecurityData(this);
                UPLOAD_SAFE_DATA = false;
            }
            careFrom = getIntent().getIntExtra("careFrom", 0);
        } else {
            SnsBiAgent.updateBiSession(mContext, "", "", SnsBiPages.ProfileDynamic.getName(), refer);
        }
    }

    @Override
    protected void setImmersiveStatusBar() {
        ScreenUtils.setImmersiveStatusBar(this, true, Build.VERSION_CODES.M);
        setStatusBarTransparent();
    }

    String refer;

    /**
     * This builds the request once, and later calls leave it unchanged. column_id falls back to
     * "0" when the link has none or there is no link.
     */
    private void initApiUserShow() {
        if (apiUserShow == null) {
            apiUserShow = new RequestBeans.ApiUserShow();
            apiUserShow.user_id = Global.getUserId();
            apiUserShow.profile_user_id = profileUserId;
            apiUserShow.p1 = Global.getCid();
            apiUserShow.apiversion = Global.getNewsUserInfo().api_version;
            apiUserShow.pid = Global.getPid();
            apiUserShow.sid = Global.getPid();
            if (secondProtocolLink != null) {
                apiUserShow.subid = secondProtocolLink.getSubId();
                apiUserShow.column_id = secondProtocolLink.getColumnId();
                if (StringUtils.isEmpty(apiUserShow.column_id)) {
                    apiUserShow.column_id = "0";
                }
                // A non-empty sub passport other than the none-marker replaces profileUserId as
                // well as the request field. Code that reads profileUserId after this sees the new
                // id.
                if (!StringUtils.isEmpty(secondProtocolLink.getSubPassport()) && !"profile_id_is_none_from_sohu_news".equals(secondProtocolLink.getSubPassport())) {
                    profileUserId = apiUserShow.profile_user_id = secondProtocolLink.getSubPassport();
                }
            } else {
                apiUserShow.column_id = "0";
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // This runs once, on the first focus gain after firstShowSlider is set. It resets the tabs
        // to the normal one without animation.
        if (firstShowSlider) {
            firstShowSlider = false;
            tabViewHolder.slectNormal_NoAnima();
            tabViewHolder.unSelectMeida();
            tabViewHolder.unSelectGallery();
        }
    }

    @Override
    public void update(Observable o, Object data) {
        LogUtils.d("ProfileActivity", "--update--");
        if (data == null) {
            LogUtils.d("ProfileActivity", "--data == null--");
        } else {
            if (data instanceof RelationCallBackModel) {
                LogUtils.d("ProfileActivity", "--RelationCallBackModel--");
                RelationCallBackModel callbackData = (RelationCallBackModel) data;
                int valueType = callbackData.valueType;
                Object key = callbackData.key;
                // value[0] is read before valueType is checked, so the callback's value array must
                // have at least one element.
                Object value = callbackData.value[0];
                LogUtils.d("ProfileActivity", "valueType: " + valueType);
                switch (valueType) {
                    case 0:
                        LogUtils.d("ProfileActivity", "---RELATION_CHANGE---");
                        if (value != null) {
                            RelationCallBackModel.RelationData relationData = (RelationCallBackModel.RelationData) value;
                            updateCareStatusByUserIdAndRelation(relationData.userId, relationData.relation);
                            if (topViewHolder != null) {
                                topViewHolder.updateRecommendRelation(relationData.userId, relationData.relation);
                            }
                            // The relation change affects the shown profile only when its user id
                            // matches. In that case the stored bilateral value and the header are
                            // updated and the float hint is closed.
                            if (userShow.userId.equals(relationData.userId)) {
                                userShow.bilateral = relationData.relation;
                                if (topViewHolder != null) {
                                    topViewHolder.setUserRelation(userShow);
                                }
                                if (floatHandView != null) {
                                    floatHandView.closeView();
                                }
                            }

                        }
                        break;
                }
            }

            if (data instanceof FeedCallBackModel) {
                LogUtils.d("ProfileActivity", "--FeedCallBackModel--");
                FeedCallBackModel callbackData = (FeedCallBackModel) data;
                int valueType = callbackData.valueType;
                Object key = callbackData.key;
                Object value = callbackData.value[0];
                LogUtils.d("ProfileActivity", "valueType: " + valueType);
                switch (valueType) {
                    // Types 0 and 1 carry a feed id in value[0]. The feed is removed from the list
                    // and then checked for refresh. Type 3 only redraws.
                    case 0:
                    case 1:
                        LogUtils.d("ProfileActivity", "---RELATION_CHANGE---");
                        if (value != null) {
                            String feedId = (String) value;
                            if (!TextUtils.isEmpty(feedId)) {
                                adapterHolder.removeFeed(feedId);
                                adapterHolder.adapter.notifyDataSetChanged();
                                checkIfNeedRefresh(1);
                            }
                        }
                        break;
                    case 3:
                        adapterHolder.adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    /**
     * This only touches template 8 feeds that have a recommend-user list. An empty userId returns
     * before any update.
     */
    public void updateCareStatusByUserIdAndRelation(String userId, int bilateral) {
        LogUtils.d("ProfileActivity", "--updateCareStatusByUserRelation--");
        LogUtils.d("ProfileActivity", "userId: " + userId);
        LogUtils.d("ProfileActivity", "bilateral: " + bilateral);
        if (TextUtils.isEmpty(userId)) {
            LogUtils.d("ProfileActivity", "TextUtils.isEmpty(userId) ");
            return;
        }
        if (adapterHolder != null && adapterHolder.getListData() != null) {
            for (int m = 0; m < adapterHolder.getListData().size(); m++) {
                Feed fc = (Feed) adapterHolder.getListData().get(m);
                LogUtils.d("ProfileActivity", "fc: " + fc);
                LogUtils.d("ProfileActivity", "m: " + m);
                LogUtils.d("ProfileActivity", "fc.template: " + fc.template);
                if (fc.template != 8 || fc.tplShowList_8 == null) {
                    continue;
                }
                RecommendUser recommendUser = null;
                // No break here, so the last matching user whose relation differs wins. The match
                // only decides whether to update views.
                for (RecommendUser ru : fc.tplShowList_8) {
                    LogUtils.d("ProfileActivity", "---------");
                    LogUtils.d("ProfileActivity", "userId: " + userId);
                    LogUtils.d("ProfileActivity", "bilateral: " + bilateral);
                    LogUtils.d("ProfileActivity", "ru.userId: " + ru.userId);
                    LogUtils.d("ProfileActivity", "ru.bilateral: " + ru.bilateral);
                    if (userId.equals(ru.userId) && bilateral != ru.bilateral) {
                        recommendUser = ru;
                    }
                }
                if (recommendUser == null) {
                    continue;
                }
                LogUtils.d("ProfileActivity", "---recommendUser != null---");
                // Only rows currently attached to the ListView are updated directly. Every
                // ProfileRecommendItem on screen gets the change, not just the one for this feed.
                // Off-screen rows pick it up from the notifyDataSetChanged below.
                for (int n = 0; n < mListView.getChildCount(); n++) {
                    View view = mListView.getChildAt(n);
                    Object tag = view.getTag();
                    if (tag != null && tag instanceof ProfileRecommendItem) {
                        ProfileRecommendItem timelineHolderPushUser = (ProfileRecommendItem) tag;
                        timelineHolderPushUser.onCareStatusChange(userId, bilateral);
                    }
                }
            }
            LogUtils.d("ProfileActivity", "--notifyDataSetChanged--");
            adapterHolder.notifyDataSetChanged();
        } else {
            LogUtils.d("ProfileActivity", "mTimeLineAdapter.getFeedList() == null");
        }
    }

    public void initData() {
        LogUtils.d("ProfileActivity", "---initData---");
        // initData starts the cache-then-network load chain behind a delayed loading view.
        loadingView.showLoadingViewDelay();
        LogUtils.time("initData start", 5, 5);
        getUserCache();
        // This is 44dp in pixels. For example, at density 3.0 it is 132. The field is static, so
        // every instance shares the last value written.
        TITLE_GRADIENT_MAX_VALUE = ScreenUtils.dp2Px(this, 44.0F);
    }

    /**
     * The cached user is used only when type is 1. getFeedCache is called either way, so the chain
     * of cached user, cached feeds and then network profile continues on a cache miss.
     */
    private void getUserCache() {
        manager.getUser(profileUserId, new InitData<UserDetailWithEx>() {
            @Override
            public void onPostExecute(int type, UserDetailWithEx data) {
                if (type == 1) {
                    userShow = data;
                    // profileBgs is never left null after a cache load.
                    userShow.profileBgs = userShow.profileBgs == null ? "www.sss.com" : userShow.profileBgs;
                    setTopView();
                }
                getFeedCache();
            }
        });
    }

    /**
     * Cached feeds replace the adapter list only when type is 1. The media footer is removed and
     * the network profile is fetched in every case.
     */
    private void getFeedCache() {
        manager.getFeedList(profileUserId, new InitData<ArrayList<Feed>>() {
            @Override
            public void onPostExecute(int type, ArrayList<Feed> data) {
                if (type == 1) {
                    adapterHolder.adapter.feedList = (ArrayList) Constant.dealFeedListSet(data);
                    mListView.setAdapter(adapterHolder.adapter);
                }
                mPullToRefreshListView.removeMediaFooter();
                getUserProfile();
            }
        });
    }

    RequestCallBackListener<ApiBeans.UserSafeForOtherSetting> userSettingCallBack;

    /**
     * The result is delivered to userSettingCallBack, so that field must be assigned before this
     * is called.
     */
    private void getUserSetting() {
        // 获取他人的用户设置信息
        ProfileModelNew.getSecuritySettingForOther(Global.getUserId(), Global.getToken(), "3,4,10,11,12", profileUserId, userSettingCallBack);
    }

    /**
     * 检测用户状态
     */
    private void prepareUserInfo() {
        // This runs only when not logged in to SNS. Login info from the news app is preferred, and
        // a user saved locally is copied into Global only when the news app gives no user id.
        try {
            if (!Global.isLoginSns()) {
                // The cast holds because mContext is set to this before this method runs.
                SohuNewsInfoBean bean = ISohuNews.getSohuNewsInfo((Activity) mContext);
                UserDetail savedUser = UserModel.getSavedUser(mContext);
                if (bean != null && !StringUtils.isEmpty(bean.userId)) {
                    LogUtils.d("ProfileActivity", "getLoginInfo");
                    ISohuNews.getLoginInfo(mContext);
                } else if (savedUser != null && StringUtils.isNotEmpty(savedUser.userId)) {
                    Global.copyUserDetail(savedUser);
                    LogUtils.d("ProfileActivity", "Global.getUserDetail().userName: " + Global.getUserDetail().userName);
                }
            }
        } catch (Exception e) {
            SnsMPAgent.addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
            e.printStackTrace();
        }
    }
}
