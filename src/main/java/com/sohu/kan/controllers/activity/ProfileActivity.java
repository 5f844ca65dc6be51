package com.sohu.kan.controllers.activity;

import android.content.Context;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import com.sohu.kan.bussinessmodels.common.LoginClickManager;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.RequestBeans;
import com.sohu.kan.bussinessmodels.common.beans.SohuNewsSecondProtocolLink;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.ProfileTabParam;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.bussinessmodels.feed.FeedDataManager;
import com.sohu.kan.bussinessmodels.models.ProfileModel;
import com.sohu.kan.bussinessmodels.models.TimeLineModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.bussinessmodels.profile.ProfileDataManager;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.common.callbacks.CallbackViewOnClick;
import com.sohu.kan.common.callbacks.ListScrollDistanceCalculator;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.loading.ProfileLoadingView;
import com.sohu.kan.common.view.popdialog.PopItemCheckDialog;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.ProfileAdapterHolder;
import com.sohu.kan.controllers.adapter.viewholders.BaseHeaderBarLeftTitleRightTextViewHolder;
import com.sohu.kan.controllers.adapter.viewholders.LayoutUserProfileTabViewHolder;
import com.sohu.kan.controllers.adapter.viewholders.ProfileTopViewHolder;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.controllers.tweet.views.SourceFeedPhotoView;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.FullScreenVideoView;
import com.sohu.kan.views.PullToRefreshLayout;
import com.sohu.kan.views.floatview.FloatView;
import com.sohu.kan.views.floatview.UpPopHandFloatView;
import com.sohu.kan.views.user.ProfileFooterCenterViewHolder;
import com.sohu.snsbridge.JumpFrom;
import com.valsaro.api.SohuScreenView;
import java.util.ArrayList;
import java.util.Observer;

/**
 * Implementing these three interfaces means this activity must itself provide
 * onRequestPermissionsResult, Observer's update(Observable, Object), and the refresh listener's
 * methods.
 */
public class ProfileActivity extends BaseActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback, Observer, PullToRefreshLayout.OnRefreshListener {

    protected static final int WEB_LOAD = 1002;

    private static final int SHOW_AT_TOP = 0;// 刚进入详情页时显示
    private static final int SHOW_AT_BAR = 1;// 拖动到悬浮条时显示
    /**
     * This value is static and not final, so all instances share it. It stays 0 until some code
     * assigns it, and that assignment persists after the activity that made it is gone.
     */
    private static float TITLE_GRADIENT_MAX_VALUE = 0;
    private static final int SNS_PROFILESHARE_TAG = 110;

    /**
     * Both are final with no initializer, so every constructor must assign TAG and pageSize
     * exactly once or the class will not compile.
     */
    private final String TAG;
    private final int pageSize;

    private Context mContext;

    /**
     * These caches are public and mutable, so other classes can replace or modify them. Each list
     * goes with the hasmore flag of the same name below, and a list and its flag must be updated
     * together.
     */
    public ArrayList<Feed> cacheAllList;// 原创，转发
    public ArrayList<Feed> cacheOriginList;// 原创
    public boolean cacheAllHasmore;
    public boolean cacheOriginHasmore;

    private int feedCount;
    private int sliderLeft;
    private int sliderRight;
    /**
     * Each int declared here defaults to 0 until it is assigned.
     */
    private int inUnSee, inBList, inUnComm, inUnRecAt, canSeePhoto;
    private RequestBeans.ApiUserShow apiUserShow;
    private boolean isloadingUserDetail;
    private boolean isLoadingFeed;


    public boolean isOrigin;
    private boolean first;
    private String avatar;
    private String username;
    private JumpFrom jumpFrom;
    private LoginClickManager clickManager;


    private UpPopHandFloatView floatHandView;
    private FloatView floatView;
    private RelativeLayout mRootView;

    // 状态栏实现渐变
    private View mStatusBarTintView;
    private int mScrollHeight;
    private int mScrollHeaderHeight;
    private boolean mIsFloatHeaderViewHideByTimeLine;
    private boolean mIsFloatHeaderViewVisibleBefore;
    private View mShadow;
    private BaseHeaderBarLeftTitleRightTextViewHolder firstShowHiderLayout;
    private LayoutUserProfileTabViewHolder secondShowHiderLayout;

    private ImageView goBack;
    private ProfileLoadingView ivMore;
    private UserDetail userShow; // 用户信息对象

    private FullScreenVideoView fullScreenVideoView;
    private SourceFeedPhotoView.SeekBarChangedCallback seekBarChangedCallback;
    private SourceFeedPhotoView.VideoReturnListener returnListener;
    private SourceFeedPhotoView.VideoChangeListener changeListener;
    private TimeLineModel.VideoDeleteCallback videoDeleteCallback;
    private SohuScreenView sohuScreenView;

    private PullToRefreshLayout rootView;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private LoadingViewSns loadingView;
    private ProfileFooterCenterViewHolder footerView;

    private View titleBarLayout;
    private boolean isOnPause;
    private ProfileModel model;
    private int[] webViewPosition;
    /**
     * The field defaults to false, so the second status bar state applies until it is set to true.
     */
    private boolean statusForMemory;// true 显示第一个状态栏 false 第二个

    private String profileUserId; // 用户个人页id
    public ProfileTopViewHolder topViewHolder;// 个人页头部viewHolder
    private LayoutUserProfileTabViewHolder tabViewHolder;// tab切换viewHolder
    private ProfileOsHandler osHandler;
    private UploadBgHandler uploadBgHandler;

    private boolean isRequestAddTopFeed;
    private int mFromListType;

    // 传入的页面参数
    public String page;
    public String reco_id;
    public String openWay;
    public String channelId;

    /**
     * 数据管理器
     */
    private ProfileDataManager manager;
    /**
     * These managers have package-private access, so other classes in this package can reach them
     * directly.
     */
    RelationDataManager mRelationDataManager;
    FeedDataManager mFeedDataManager;

    /**
     * 第一页数据
     */
    private ProfileTabParam profileTabParam;
    private int sourceFeedCount, originFeedCount;

    private int actionType;
    private UserModel userModel;

    private SohuNewsSecondProtocolLink secondProtocolLink;

    private String secondProtocolLintString;
    public int careFrom; // 关注来源
    public SnsBiPages pageJump; // 个人主页来源

    /**
     * Because this flag is static, changing it affects every ProfileActivity instance for the life
     * of the process. It starts out true.
     */
    private static boolean UPLOAD_SAFE_DATA = true;// 上传保存状态开关
    private boolean showShare;
    /**
     * This permission request code is public, static and not final, so any class can change it. A
     * permission result must be matched against the value it had when the request was made.
     */
    public static int REQUEST_EXTRA_STORAGE = 77;

    SnsBiPages pageThis;
    private String subId;
    String refer;
    boolean firstShowSlider;
    RequestCallBackListener<ApiBeans.UserSafeForOtherSetting> userSettingCallBack;
    private String termId;
    RequestCallBackListener<ApiStatus> userSetChangeCallBack;
    RequestCallBackListener<ApiBeans.UserSafeForOtherSetting> checkSettingCallBack;
    private PopItemCheckDialog userSettingDialog;

    private FeedItemWindowViewHolder mWindowViewHolder;

    private int mMediaTabItemTop;
    private int mFeedTabItemTop;
    private int mGalleryTabItemTop;
    private int mMediaTabItemPosition;
    private int mGalleryTabItemPosition;

    RequestCallBackListener<ApiBeans.UserShow> userShowCallback;

    private UserDetailWithEx mUserShowEx;
    RequestCallBackListener<ApiBeans.UserShowDetialWithExData> userShowExCallback;

    RequestCallBackListener<ApiBeans.ManageMediaInfo> manageMediaCallBack;

    RequestCallBackListener<ApiBeans.ApiFeeds> firstLoading;
    RequestCallBackListener<ApiBeans.ApiFeeds> firstClickTabLoading;
    RequestCallBackListener<ApiBeans.ApiFeeds> moreLoading;

    private View.OnClickListener manageMediaOnClcikListener;
    private CallbackViewOnClick mediaOnClick;
    private CallbackViewOnClick mediaOnClickAtBar;
    private View.OnClickListener profileReload;
    private CallbackViewOnClick galleryOnClick;
    private CallbackViewOnClick galleryOnClickAtBar;
    private CallbackViewOnClick feedOnClick;
    private CallbackViewOnClick feedOnClickAtBar;

    private int mFeedTabItemPosition;

    public ProfileAdapterHolder adapterHolder; // 列表adapter
    private int topFeedOldPosition;
    ListScrollDistanceCalculator calculator;
}
