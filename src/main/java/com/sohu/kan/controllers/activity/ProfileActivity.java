/*
 * Runs a user profile page as a pull-to-refresh list. The list has two header rows, the profile
 * top block and a tab row, and then shows one of three contents chosen by the adapter's
 * contentType: 1 for feeds, 2 for a media web view and 3 for a photo gallery. onCreate reads the
 * intent and builds the headers and adapter, then chains the cached user, the cached feeds and the
 * network detail request. userShowCallback caches the reply, rebuilds every header through
 * initUserNet and reloads whichever tab is showing. The tab row also exists as a floating bar, and
 * each row's click handlers mark the selection on the other row. Relation, feed, setting, top-feed
 * and low-memory changes arrive through Observer updates and EventHelper2 subscriptions, and two
 * weak-referencing Handlers bring upload and media results back to the page.
 */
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
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.ProfileUser;
import com.sohu.kan.bussinessmodels.database.dao.ProfileUserDao;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.RequestModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.user.SetBlackUserActivity;
import com.sohu.kan.controllers.user.SetUnShowUserActivity;
import com.sohu.kan.events.UserSettingEvent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPProfile;
import com.sohu.kan.sns_bi.snsbi.SnsBiProfileAgent;
import com.sohu.kan.sns_requests.request.exception.NoConnException;
import com.sohu.snsbridge.StringUtils;
import java.util.HashMap;
import java.util.Map;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.SohuNewsInfoBean;
import com.sohu.kan.bussinessmodels.common.beans.modle.RecommendUser;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.InitData;
import com.sohu.kan.bussinessmodels.feed.FeedCallBackModel;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.profile.ProfileModelNew;
import com.sohu.kan.bussinessmodels.relation.RelationCallBackModel;
import com.sohu.kan.common.callbacks.LoginCallback;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.utils.clip_anima.ClipAnimatorUtil;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.controllers.fragments.SnsPluginFragment;
import com.sohu.kan.controllers.timeline.profile_recommend.ProfileRecommendItem;
import com.sohu.kan.sns_bi.snsbi.SnsBiAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiLoginAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiProtocolAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiRefer;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.ApiRequest;
import java.util.Observable;
import android.content.DialogInterface;
import android.view.View.OnClickListener;
import com.sohu.kan.bussinessmodels.models.ProfileModel.Keys;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.Tuples.Three;
import com.sohu.kan.common.view.SwitchButton.OnToggleChangeListener;
import com.sohu.kan.common.view.dialog.SelectDialog.Builder;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.popdialog.PopItemCheckDialog.PopItemCheckModel;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase.IHeaderLayoutEventHandler;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.views.PullToRefreshLayout.OnRefreshListener;
import java.io.Serializable;
import java.util.List;
import android.view.KeyEvent;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.ManageMedia;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.common.callbacks.VideoViewCallback;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ClickUtils;
import com.sohu.kan.common.view.popdialog.PopItemDialog;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiLocation;
import java.io.File;
import java.net.URLEncoder;
import java.util.UUID;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import com.sohu.kan.common.view.pullrefreshview.NestedScrollListView;
import com.sohu.kan.controllers.adapter.ProfileAdapter;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.timeline.feed.FeedItem;
import com.sohu.kan.controllers.timeline.timeline_dialog.TimeLineOperationListenerConstant;
import android.graphics.Color;
import android.widget.AbsListView;
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.utils.webview.WebviewLocation;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.events.UserRelationEvent;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import java.util.Date;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import com.sohu.kan.bussinessmodels.common.beans.FeedBase;
import com.sohu.kan.bussinessmodels.models.BgSelectHandlerModel;
import com.sohu.kan.bussinessmodels.models.FeedDetailModel;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.UUIDFileUtils;
import com.sohu.kan.common.utils.glide.GlideARGB8888Module;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.events.FeedEvent;
import com.sohu.kan.events.LowMemoryEvent;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.JsonUtils;
import java.util.concurrent.Callable;
import android.os.Message;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.common.utils.view.MEIZUStatusBarColorUtils;
import com.sohu.kan.controllers.photos.photogallery.PhotoImageView;
import com.sohu.kan.events.TopFeedEvent;
import com.sohu.kan.sns_requests.request.RequestAgentPassport;
import java.lang.ref.WeakReference;

public class ProfileActivity extends BaseActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback, Observer, PullToRefreshLayout.OnRefreshListener {

    protected static final int WEB_LOAD = 1002;

    private static final int SHOW_AT_TOP = 0;// 刚进入详情页时显示
    private static final int SHOW_AT_BAR = 1;// 拖动到悬浮条时显示
    /**
     * Scroll distance in pixels at which the title bar becomes fully opaque. It starts at 0 and is
     * set to 44dp in pixels by initData; being static, every instance of the page shares the last
     * value written.
     */
    private static float TITLE_GRADIENT_MAX_VALUE = 0;
    /**
     * Same value, 110, that toShare passes as a literal to jumpBasisTwoGeneration.
     */
    private static final int SNS_PROFILESHARE_TAG = 110;


	private final String TAG = "ProfileActivity";

	private final int pageSize = 6;

    private Context mContext;

    /**
     * Snapshots used to switch between all feeds and original-only feeds without a new request.
     * cacheAllData and cacheOriginData fill them, writeAllCacheData and writeOriginCacheData put
     * them back into the adapter, and clearCache drops both when a new user reply arrives, so a
     * snapshot never outlives the user it was taken for.
     */
    public ArrayList<Feed> cacheAllList;// 原创，转发
    public ArrayList<Feed> cacheOriginList;// 原创
    public boolean cacheAllHasmore;
    public boolean cacheOriginHasmore;

    /**
     * Size of the last first page or restored snapshot, passed to addProfilePageMetalLog.
     */
    private int feedCount;

	private int sliderLeft = 0;

	private int sliderRight = 0;

    /**
     * 1 lets the in-list gallery tab load photos and 0 makes the adapter hide them. It starts at 0
     * and is set only by userSettingCallBack, so the gallery stays hidden until getUserSetting has
     * answered.
     */
    private int canSeePhoto = 0;
    /**
     * Request bean for the user-detail call; initApiUserShow builds it once and every later
     * refresh reuses it unchanged.
     */
    private RequestBeans.ApiUserShow apiUserShow;

	/**
	 * Starts true and is cleared when the user-detail reply arrives; addProfilePageMetalLog reads
	 * it together with isLoadingFeed.
	 */
	private boolean isloadingUserDetail = true; // 是否正在请求用户信息

	/**
	 * Starts true and is cleared by firstLoadSuccess or firstLoadErr.
	 */
	private boolean isLoadingFeed = true;


    /**
     * True while the list shows original-only feeds (showOriginFeed, writeOriginCacheData) and
     * false after writeAllCacheData or the listener form of refreshDataNew.
     */
    public boolean isOrigin;

	/**
	 * Cleared by addProfilePageMetalLog once the first complete load has been seen; it is never
	 * set back to true.
	 */
	private boolean first = true;
    private String avatar;
    private String username;
    private JumpFrom jumpFrom;
    /**
     * Gate for actions that need a login; the pre-click action set in onCreate decides whether the
     * click goes ahead.
     */
    private LoginClickManager clickManager;


    /**
     * Set only when the float-show reply has open_type 2 and the top block is the first visible
     * child; update() closes it when the relation to this user changes.
     */
    private UpPopHandFloatView floatHandView;
    private FloatView floatView;
    private RelativeLayout mRootView;

    // 状态栏实现渐变
    private View mStatusBarTintView;

	/**
	 * State for lifting the list while the timeline input panel is open. mScrollHeight is how far
	 * the list was scrolled up, mScrollHeaderHeight is non-zero when the title bar was slid out,
	 * and the two flags record that the floating tab anchor was hidden for this and whether it was
	 * visible before.
	 */
	private int mScrollHeight = 0;
	private int mScrollHeaderHeight = 0;
	private boolean mIsFloatHeaderViewHideByTimeLine = false;
	private boolean mIsFloatHeaderViewVisibleBefore = false;
    private View mShadow;
    /**
     * The title bar that fades in while scrolling and the floating copy of the tab row;
     * initTopView creates both and hides them at first.
     */
    private BaseHeaderBarLeftTitleRightTextViewHolder firstShowHiderLayout;
    private LayoutUserProfileTabViewHolder secondShowHiderLayout;

    private ImageView goBack;
    private ProfileLoadingView ivMore;
    /**
     * Profile being shown. initUi or getUserCache sets it first, cacheUser replaces it with the
     * network reply, and most handlers read it after that.
     */
    private UserDetail userShow; // 用户信息对象

    /**
     * Full-screen player, created by the first video change and added to mRootView; while visible
     * it takes the back key and blocks finish().
     */
    private FullScreenVideoView fullScreenVideoView;
    /**
     * These three listeners are taken out of the shared VideoViewCallback in onPause and put back
     * by attachChangeListener in onResume.
     */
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
    /**
     * True between onPause and onResume; the count updates in onFeedMessageReceive types 2 and 3
     * apply only while it is true.
     */
    private boolean isOnPause;
    private ProfileModel model;
    private int[] webViewPosition;
    /**
     * Written by updateMemStatus: true in onPause and false in onResume. onLowMemoryEvent finishes
     * the page only while it is true, that is, while the page is in the background.
     */
    private boolean statusForMemory;// true 显示第一个状态栏 false 第二个

    /**
     * Starts as the intent id; initApiUserShow may replace it with the link's sub-passport and
     * initUserNet replaces it with the loaded user's userId.
     */
    private String profileUserId; // 用户个人页id
    public ProfileTopViewHolder topViewHolder;// 个人页头部viewHolder
    private LayoutUserProfileTabViewHolder tabViewHolder;// tab切换viewHolder
    /**
     * Both handlers hold the activity weakly; osHandler is shared with the models, views and
     * adapter built in this class, uploadBgHandler goes to the avatar manager for uploads.
     */
    private ProfileOsHandler osHandler;
    private UploadBgHandler uploadBgHandler; // 关注来源


	/**
	 * Set true by TopFeedEvent type 2 so that the next first-page reply scrolls the tab row back
	 * under the bar; cleared after each first load, on success and on error.
	 */
	private boolean isRequestAddTopFeed = false;
    /**
     * -2000 when the intent has no fromListType; passed to the top view holder and returned by
     * getFromListType.
     */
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
	 * Shared observables; onCreate adds this page as an observer, onDestroy removes it, and
	 * update() handles their notifications.
	 */
	RelationDataManager mRelationDataManager = RelationDataManager
			.getInstance();

	FeedDataManager mFeedDataManager = FeedDataManager.getInstance();

    /**
     * 第一页数据
     */
    private ProfileTabParam profileTabParam;


	/**
	 * Total count from the last original-only reply, restored into the adapter by
	 * writeOriginCacheData; 0 after a failed original request.
	 */
	private int originFeedCount = 0;


	/**
	 * Code of the setting request in flight, read by userSetChangeCallBack with the encoding
	 * listed in that callback. Only one value is kept, so a reply is read against whichever code
	 * was written last.
	 */
	private int actionType = 0;
    private UserModel userModel;

    /**
     * Parsed from the intent as a ready object or from its string form. Its sub-passport can
     * replace profileUserId, its subId and column id go into the user-detail request, and its
     * originLink gives termId and subId for offline data.
     */
    private SohuNewsSecondProtocolLink secondProtocolLink;

    private String secondProtocolLintString;
    public int careFrom; // 关注来源
    public SnsBiPages pageJump; // 个人主页来源

    /**
     * Static and only ever set to false after use, so walletSecurityData is sent at most once per
     * process.
     */
    private static boolean UPLOAD_SAFE_DATA = true;// 上传保存状态开关
    private boolean showShare;
    /**
     * Same value as the literal 77 used to request storage permission and handled in
     * onRequestPermissionsResult.
     */
    public static int REQUEST_EXTRA_STORAGE = 77;

    /**
     * Analytics page for this profile, chosen by setMyPage and switched by initUserNet between
     * ProfileDynamic and ProfileArticle.
     */
    SnsBiPages pageThis;
    private String subId;
    /**
     * Intent refer; when non-empty it replaces channelId and is used as the session refer.
     */
    String refer;
	/**
	 * Cleared by the first window-focus gain or by initUserNet, whichever comes first;
	 * onWindowFocusChanged selects the feed tab only while it is still true.
	 */
	boolean firstShowSlider = true;

	/**
	 * 获取黑名单、隐身、评论、加@通用数据
	 */
	RequestCallBackListener<ApiBeans.UserSafeForOtherSetting> userSettingCallBack = new RequestCallBackListener<ApiBeans.UserSafeForOtherSetting>() {

		@Override
		public void onResponse(
				ApiBeans.UserSafeForOtherSetting response,
				String testStr) {
			// A successful reply copies the four privacy switches and canSeePhoto; any other
			// status keeps the previous values, which start at 0. Exceptions, including a null
			// response, are only printed.
			try {
				if (response.isStatusOk()) {
					inUnSee = response.data.inUnSee;
					inBList = response.data.inBList;
					inUnComm = response.data.inUnComm;
					inUnRecAt = response.data.inUnRcvAt;
                    canSeePhoto = response.data.canSeePhoto;

					LogUtils.e(TAG, "inUnSee " + inUnSee);
					LogUtils.e(TAG, "inBList " + inBList);
					LogUtils.e(TAG, "inUnComm " + inUnComm);
					LogUtils.e(TAG, "inUnRecAt " + inUnRecAt);

				}


			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void onErrorResponse(Exception ex) {
			if (ex != null) {
				ex.printStackTrace();
			}

		}
	};
    /**
     * Set by checkDataFromOffline from the link's query; the offline error path reads it with
     * subId to load the stored profile.
     */
    private String termId;

	/**
	 * Reply to updateSetting. The local switch is changed only after the server accepts the
	 * change, so showUserSetting keeps showing the confirmed state.
	 */
	RequestCallBackListener<ApiStatus> userSetChangeCallBack = new RequestCallBackListener<ApiStatus>() {

		@Override
		public void onResponse(ApiStatus response, String testStr) {

			try {

				SnsMPProfile.responseStatus(response.status, SnsMPAgent.getCallerStackTraceElement());
				// actionType：0/1 设置/取消不看他，2/3 加入/取消黑名单，4/5 设置/取消禁止评论，6/7 设置/取消不接收@
				if (response.isStatusOk()) {
					// On success the field that matches actionType is set to the requested value;
					// for example actionType 4 sets inUnComm to 1, and the next showUserSetting
					// shows that switch as off.
					switch (actionType) {

						case 0:
							// needRefresh on the list screens makes them reload next time they
							// show, since this page changed their content.
							SetUnShowUserActivity.needRefresh = true;
							inUnSee = 1;
							break;
						case 1:
							SetUnShowUserActivity.needRefresh = true;
							inUnSee = 0;
							break;
						case 2:
							inBList = 1;
							SetBlackUserActivity.needRefresh = true;
							ToastModel.showGreen(mContext, R.string.user_has_in_blist);
							// Blacklisting clears the relation, so the follow button in the top
							// block is redrawn from bilateral 0.
							userShow.bilateral = 0;
							topViewHolder
									.setUserRelation(userShow);

							break;
						case 3:
							SetBlackUserActivity.needRefresh = true;
							inBList = 4; //取消 ：新黑名单关系
							break;
						case 4:
							inUnComm = 1;
							break;
						case 5:
							inUnComm = 0;
							break;
						case 6:
							inUnRecAt = 1;
							break;
						case 7:
							inUnRecAt = 0;
							break;
					}

				} else {
					// A failed status leaves the local switch as it was and shows a red toast
					// naming the setting that failed, chosen by the same actionType.
					SnsMPProfile.prepareUserInfoActionType(actionType, SnsMPAgent.getCallerStackTraceElement());
					switch (actionType) {

						case 0:
							ToastModel.showRed(mContext,
									R.string.set_user_in_unshow_unsucess);
							break;
						case 1:
							ToastModel.showRed(mContext,
									R.string.unset_user_in_unshow_unsucess);
							break;
						case 2:
							ToastModel.showRed(mContext,
									R.string.unsucess_add_user_in_blist);
							break;
						case 3:
							ToastModel.showRed(mContext,
									R.string.unsucess_cancel_user_in_blist);
							break;
						case 4:
							ToastModel.showRed(mContext,
									R.string.set_user_in_uncomm_unsucess);
							break;
						case 5:
							ToastModel.showRed(mContext,
									R.string.unset_user_in_uncomm_unsucess);
							break;
						case 6:
							ToastModel.showRed(mContext,
									R.string.set_user_in_un_recv_at_unsucess);
							break;
						case 7:
							ToastModel.showRed(mContext,
									R.string.unset_user_in_un_recv_at_unsucess);
							break;
					}

				}
			} catch (Exception ex) {
				// Any exception while handling, including a null response, is reported as a
				// network error.
				ToastModel.showNetworkError(mContext);
				ex.printStackTrace();
			}
		}

		@Override
		public void onErrorResponse(Exception ex) {
			ToastModel.showNetworkError(mContext);
		}
	};


	/**
	 * Reply used by gotoSendMsg: it refreshes the four switches and then decides whether the chat
	 * window may open.
	 */
	RequestCallBackListener<ApiBeans.UserSafeForOtherSetting> checkSettingCallBack = new RequestCallBackListener<ApiBeans.UserSafeForOtherSetting>() {

		@Override
		public void onResponse(
				ApiBeans.UserSafeForOtherSetting response,
				String testStr) {
			try {
				SnsMPProfile.responseStatus(response.status, SnsMPAgent.getCallerStackTraceElement());
				if (response.isStatusOk()) {
					inUnSee = response.data.inUnSee;
					inBList = response.data.inBList;
					inUnComm = response.data.inUnComm;
					inUnRecAt = response.data.inUnRcvAt;
					// The checks run in this order. inBList 1 or 2 shows the "target in your
					// blacklist" message, because 2 is in both sets and the first check wins; 3
					// shows the "you are in their blacklist" message; other values such as 0 or 4
					// open the chat window.
					if (inMyBlockList(inBList)) {
						ToastModel.showRed(mContext,
								R.string.target_in_your_blacklist_cannot_send_message);
					} else if (inItsBlockList(inBList)) {
						ToastModel.showRed(mContext,
								R.string.you_in_black_list_cannot_send_message);
					} else {

						// Opens the chat with the loaded user's id, name, avatar and relation.
						ActivityModel.toNewChatWindowActivity(mContext,userShow.userId, userShow.userName, userShow.avatar,userShow.bilateral,null);
					}

				} else {
					ToastModel.showRed(mContext,
							R.string.tip_request_response_data_parser_error);
				}
			} catch (Exception ex) {
				SnsMPAgent.addCommonException(ex, SnsMPAgent.getCallerStackTraceElement());
				ex.printStackTrace();
			}
		}

		@Override
		public void onErrorResponse(Exception ex) {
			if (ex != null) {
				ex.printStackTrace();
			}
			ToastModel.showNetworkError(mContext);

		}
	};


	/**
	 * Settings popup built by showUserSetting; the blacklist confirmation dialog re-checks or
	 * dismisses it.
	 */
	private PopItemCheckDialog userSettingDialog = null;

    /**
     * Feed action window shared with the adapter; dismissFeedWindow closes it on scrolls, clicks
     * and header height changes.
     */
    private FeedItemWindowViewHolder mWindowViewHolder;

    /**
     * Top offsets of the first visible row saved by recordPosition for each tab, used with the
     * matching position field.
     */
    private int mMediaTabItemTop;
    private int mFeedTabItemTop;
    private int mGalleryTabItemTop;

	/**
	 * -1 until recordPosition saves the media tab's position; the bar click handler restores it,
	 * or scrolls the tab row under the bar while it is still -1.
	 */
	private int mMediaTabItemPosition = -1;

	/**
	 * Same as mMediaTabItemPosition but for the gallery tab.
	 */
	private int mGalleryTabItemPosition = -1;

	/**
	 * Reply to the user-detail request started by getDataMedia; it drives most of the page set-up
	 * after the first load.
	 */
	RequestCallBackListener<ApiBeans.UserShow> userShowCallback = new RequestCallBackListener<ApiBeans.UserShow>() {

		@Override
		public void onResponse(ApiBeans.UserShow response, String testStr) {
			LogUtils.d(TAG, "---onResponse---");
			try {

				// A new user reply makes the all/original snapshots stale, so both are dropped
				// before anything else.
				clearCache();
				loadingView.dismissLoadingView();
				LogUtils.time("userShowCallback start", 5,
						5);
				// Cleared before the status check, so addProfilePageMetalLog counts the user load
				// as finished even when the status is not ok.
				isloadingUserDetail = false;
				if (response.isStatusOk()) {
					LogUtils.i(TAG, "userShowCallback  timefortest: "
							+ System.currentTimeMillis());

					UserDetail details = response.data;
					// When no profile id is known yet, the exposure event is sent again with the
					// passportId taken from the reply.
					if(TextUtils.isEmpty(profileUserId)){
						SnsBiProfileAgent.profile_exposure(mContext, Global.getPid(), details.passportId);
					}
					LogUtils.d(TAG, "userDetail: " + details.toString());

					if (jumpFrom == JumpFrom.sohu_news_offline) {
						checkDataFromOffline(details);
					}
					// cacheUser must run before initUserNet because it replaces userShow, which
					// initUserNet reads.
					cacheUser(details);
					initUserNet(details);

					// Reloads the tab on show. Feed tab: page one through firstLoading plus a
					// quiet gallery refresh. Media tab: the media tab action runs again. Gallery
					// tab: the gallery reloads plus a quiet feed refresh, so the tab not shown is
					// current too.
					if (adapterHolder != null && adapterHolder.adapter != null) {
						switch (adapterHolder.adapter.contentType) {
							case 1: // 动态
								refreshDataNew("3014-10-8 10:10:57.000", false);
								refreshDataOnly("3014-10-8 10:10:57.000", false, true);
								break;
							case 2: // 媒体号在此处重新请求一次数据
								refreshEnd(true);
								mediaClickAction(false);
								break;
							case 3: // 相册
								showGalleryList(18);
								refreshDataOnly("3014-10-8 10:10:57.000", true, false);
								break;
						}
					}

					// On the logged user's own page it posts a type-2 UserSettingEvent with
					// avatar=true; this page receives it too in onUserMessageReceive, which
					// redraws the header and the avatars of its own feeds.
					if (details != null && Global.isLoggedUser(details.userId)) {
						// topViewHolder需要刷新，可能头像已变
						Map<String, Boolean> map = new HashMap<String, Boolean>();
						map.put("avatar", true);
						EventHelper2.getDefault().post(
								new UserSettingEvent(2,map));
					}

					// The privacy switches are fetched only after a successful detail reply.
					getUserSetting();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				LogUtils.time("userShowCallback ex", 5,
						5);
				loadingView.dismissLoadingView();
			} finally {
				// refreshEnd(false) runs on every path here, so the refresh indicators stop and
				// ivMore resets after its delay; the update time is stamped by the feed load
				// instead.
				refreshEnd(false);
				addProfilePageMetalLog(userShow, feedCount);
			}
		}

		@Override
		public void onErrorResponse(Exception ex) {
			LogUtils.d(TAG, "---onFailure---");
			LogUtils.time("onFailure", 5,
					5);

			loadingView.dismissLoadingView();
			// Without user detail the list is marked fully loaded, so scrolling to the end asks
			// for no more pages.
			adapterHolder.adapter.isAllLoaded = true;
			adapterHolder.adapter.notifyDataSetChanged();

			// Offline entries with an existing local file build the user from the stored
			// ProfileUser with relation 0 and apply it after 200 ms on the main looper; other
			// entries show the failure instead.
			if (jumpFrom == JumpFrom.sohu_news_offline) {
				final UserDetail tempUserDetail = new UserDetail();
				if (checkDataFromOffline(tempUserDetail)) {

					ProfileUserDao dao = new ProfileUserDao(mContext);
					ProfileUser profileUser = dao.getProfileUser(termId,
							subId);
					final UserDetail details = ProfileUser.turnProfileToDetail(
							profileUser, tempUserDetail);

					details.bilateral = 0;

					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							initUserNet(details);
						}
					}, 200);

				}
			} else {
				// A missing-connection error gets no refresh-failed toast here; a null error or
				// any other type does.
				if (ex == null || !(ex instanceof NoConnException)) {
					ToastModel.showTextToast(mContext,
							R.string.tip_activity_timeline_refresh_fail);
				}

				setFooterNoNet();
			}
			refreshEnd(false);
			addProfilePageMetalLog(userShow, feedCount);
		}
	};

    /**
     * Extended detail from the last successful reply; the top block and, on the own page, the
     * global user receive it.
     */
    private UserDetailWithEx mUserShowEx;

	/**
	 * Reply to getUserExData. It is requested together with the detail call, so userShow read here
	 * may still be the cached or placeholder user.
	 */
	RequestCallBackListener<ApiBeans.UserShowDetialWithExData> userShowExCallback = new RequestCallBackListener<ApiBeans.UserShowDetialWithExData>() {

		@Override
		public void onResponse(ApiBeans.UserShowDetialWithExData response, String testStr) {

			try
			{
				SnsMPProfile.responseStatus(response.status, SnsMPAgent.getCallerStackTraceElement());

				if (response.isStatusOk()) {

					// Hands the extended detail to the top block and redraws the constellation; on
					// the own page it is also copied into the global user.
					mUserShowEx = response.data;

					topViewHolder.setUserDetailWithEx(mUserShowEx);
					// 更新星座
					topViewHolder.updateConstellationUI();

					// 如果是自己的主页，更新本地保存的扩展信息
					if (Global.isLoggedUser(userShow.userId)
							|| Global.isLoggedUser(userShow.passportId)) {
						Global.copyUserDetailWithEx(mUserShowEx);

					}

				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
				SnsMPAgent.addCommonException(ex, SnsMPAgent.getCallerStackTraceElement());
			}
		}

		@Override
		public void onErrorResponse(Exception ex) {
			LogUtils.d(TAG, "---onFailure---");
			LogUtils.time("onFailure", 5, 5);

			loadingView.dismissLoadingView();

			// Same failure handling as userShowCallback: no toast for a missing connection, and
			// the no-network footer is built.
			if (ex == null || !(ex instanceof NoConnException)) {
				ToastModel.showTextToast(mContext, R.string.tip_activity_timeline_refresh_fail);
			}

			setFooterNoNet();
		}
	};

	/**
	 * 获得媒体号管理信息
	 */
	RequestCallBackListener<ApiBeans.ManageMediaInfo> manageMediaCallBack = new RequestCallBackListener<ApiBeans.ManageMediaInfo>() {

		@Override
		public void onResponse(ApiBeans.ManageMediaInfo response, String testStr) {
			// The reply is kept in Global.manageMedia so later clicks can skip the request. A null
			// reply or empty mUrl counts as an unknown error. Loading and refresh indicators end
			// on every branch.
			if (response.isStatusOk()) {
				try {
					LogUtils.i(TAG, "userShowCallback  timefortest: "
							+ System.currentTimeMillis());

					Global.manageMedia = response.data;
					if (Global.manageMedia == null || StringUtils.isEmpty(Global.manageMedia.mUrl)) {
						ToastModel.showTextToast(mContext,
								R.string.tip_un_know_error);
					} else {
						LogUtils.i(TAG,
								"manageMediaCallBack  Global.manageMedia: "
										+ Global.manageMedia);
						gotoManageMedia(Global.manageMedia);
					}
					refreshEnd(false);
					loadingView.dismissLoadingView();
				} catch (Exception ex) {
					ex.printStackTrace();
					refreshEnd(false);
					loadingView.dismissLoadingView();
					ToastModel.showTextToast(mContext,
							R.string.tip_un_know_error);
				}
			} else {
				refreshEnd(false);
				loadingView.dismissLoadingView();
				ToastModel.showTextToast(mContext, R.string.tip_un_know_error);
			}
		}

		@Override
		public void onErrorResponse(Exception ex) {
			loadingView.dismissLoadingView();
			// Connection errors go through handleNetworkError; other errors, and a null error,
			// show the refresh-failed toast.
			if (ex != null && ex instanceof NoConnException) {

				RequestModel.handleNetworkError(mContext, ex);
			} else {
				ToastModel.showTextToast(mContext,
						R.string.tip_activity_timeline_refresh_fail);
			}

			refreshEnd(false);
		}
	};


	RequestCallBackListener<ApiBeans.ApiFeeds> firstLoading = new RequestCallBackListener<ApiBeans.ApiFeeds>() {

		@Override
		public void onResponse(ApiBeans.ApiFeeds response, String testStr) {
			// Used for automatic first-page loads; firstClickTabLoading differs only in passing
			// isClickTab true, which puts the tab row under the bar once the page is shown.
			firstLoadSuccess(response, testStr,false);
		}

		@Override
		public void onErrorResponse(Exception error) {
			firstLoadErr(error);
		}
	};

	RequestCallBackListener<ApiBeans.ApiFeeds> firstClickTabLoading = new RequestCallBackListener<ApiBeans.ApiFeeds>() {

		@Override
		public void onResponse(ApiBeans.ApiFeeds response, String testStr) {
            firstLoadSuccess(response, testStr, true);
        }

		@Override
		public void onErrorResponse(Exception error) {
			firstLoadErr(error);
		}
	};


	RequestCallBackListener<ApiBeans.ApiFeeds> moreLoading = new RequestCallBackListener<ApiBeans.ApiFeeds>() {

		public void onResponse(ApiBeans.ApiFeeds response, String testStr) {
			LogUtils.d(TAG, "---onResponse---");
			// The media footer is removed because this callback only pages the feed tab.
			mPullToRefreshListView.removeMediaFooter();

			mPullToRefreshListView.onFooterLoadComplete();
			if (response != null && response.isStatusOk()) {
				// 判定是否最后一条

				if (CollectionUtils.isEmpty(response.data.feedList)) {
					response.data.hasMore = 0;
				}
				// Appended pages are also written to the stored feed cache for this profile.
				ProfileDataManager.saveFeed(profileUserId, response.data.feedList);

				adapterHolder.addAllFeeds(response.data.feedList);

				// Only hasMore == 1 means more pages; for example 0 or 2 both mark the list fully
				// loaded.
				adapterHolder.adapter.isAllLoaded = response.data.hasMore != 1;
				LogUtils.d("ProfileActivity", "response.data.hasMore: " + response.data.hasMore);
				mPullToRefreshListView.setIfHasMore(response.data.hasMore == 1, 3);
				mPullToRefreshListView.onFooterLoadComplete();
				adapterHolder.notifyDataSetChanged();
			}
		}

		// On error the footer is released and hasMore is left unchanged.
		public void onErrorResponse(Exception ex) {
			RequestModel.handleNetworkError(mContext, ex);
			mPullToRefreshListView.onFooterLoadComplete();
		}
	};


	private View.OnClickListener manageMediaOnClcikListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Acts only when profileTabParam.manageMedia is true. A cached Global.manageMedia with
			// both mUrl and ppinf opens at once; otherwise it is requested with the device gid and
			// token, and manageMediaCallBack opens it.
			if (profileTabParam.manageMedia) { // 是管理员账号的时候加载


				loadingView.showLoadingViewDelay();
				if (Global.manageMedia != null
						&& !StringUtils.isEmpty(Global.manageMedia.mUrl)
						&& !StringUtils.isEmpty(Global.manageMedia.ppinf)) {
					gotoManageMedia(Global.manageMedia);
				} else {
					UserModel.getManageMedia(profileUserId,
							DeviceInfoDataManager.getInstance().getGid(
									SnsApplication.getInstance()
											.getApplicationContext()),
							Global.getToken(), manageMediaCallBack);
				}

			}

		}
	};



	private CallbackViewOnClick mediaOnClick = new CallbackViewOnClick() {

		@Override
		public void call(View v) {

			// In-list tab row click: shows the media tab without restoring a saved position and
			// marks the selection on the floating bar's row. The analytics event is skipped on
			// one's own page.
			mediaClickAction(false);
			secondShowHiderLayout.selectMeidaTabNoAnim();
			secondShowHiderLayout.unSelectNormal();
			secondShowHiderLayout.unSelectGallery();
			if(!Global.isLoggedUser(profileUserId)){
				SnsBiProfileAgent.ph_media_click(mContext,Global.getPid(), userShow.passportId);
			}
		}

	};


	private CallbackViewOnClick mediaOnClickAtBar = new CallbackViewOnClick() {

		@Override
		public void call(View v) {

			// Saves the position of the tab being left before switching, so that returning to it
			// through the bar can restore it.
			recordPosition();
			mediaClickAction(true);
			tabViewHolder.selectMeidaTabNoAnim();
			tabViewHolder.unSelectNormal();
			tabViewHolder.unSelectGallery();
			if(!Global.isLoggedUser(profileUserId)){
				SnsBiProfileAgent.ph_media_click(mContext,Global.getPid(), userShow.passportId);
			}
		}

	};


	private View.OnClickListener profileReload = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Reload button for the media tab; it repeats the media tab action without restoring a
			// position.
			mediaClickAction(false);
		}

	};


	private CallbackViewOnClick galleryOnClick = new CallbackViewOnClick() {

		@Override
		public void call(View view) {
			// Three cases by load state and canSeePhoto. First visit with canSeePhoto 1 loads the
			// gallery; later visits with 1 restore contentType 3 and the saved hasMore without a
			// request; canSeePhoto 0 only tells the adapter to hide photos. Other canSeePhoto
			// values change nothing in these branches.
			SnsBiProfileAgent.profile_tab(mContext, Global.getPid(), userShow.passportId, 2);
			topViewHolder.setPage(SnsBiPages.ProfileGallery);
			mPullToRefreshListView.removeMediaFooter();
			if (profileTabParam != null
					&& !profileTabParam.isGalleryHasInit()
					&& canSeePhoto == 1) {
                adapterHolder.setCanSeePhoto(true);
                profileTabParam.setSelectNormal(false);
                showGalleryList(18);
			} else if (profileTabParam != null
					&& profileTabParam.isGalleryHasInit() && canSeePhoto ==1) {

                adapterHolder.setCanSeePhoto(true);
                profileTabParam.setSelectNormal(false);
				// 恢复原有
				adapterHolder.adapter.contentType = 3;
				adapterHolder.notifyDataSetChanged();
				mPullToRefreshListView.setIfHasMore(
						profileTabParam.isGalleryHasMore(),
						3);
				mPullToRefreshListView.onFooterLoadComplete();
			}else if(profileTabParam != null && canSeePhoto ==0){

                adapterHolder.setCanSeePhoto(false);

            }
			// The adapter and the floating row are switched to the gallery in every case above.
			adapterHolder.setGalleryTabClicked();
			secondShowHiderLayout.selectGalleryTabNoAnim();
			secondShowHiderLayout.unSelectMeida();
			secondShowHiderLayout.unSelectNormal();

		}

	};

	private CallbackViewOnClick galleryOnClickAtBar = new CallbackViewOnClick() {

		@Override
		public void call(View view) {
			SnsBiProfileAgent.profile_tab(mContext, Global.getPid(), userShow.passportId, 2);
			topViewHolder.setPage(SnsBiPages.ProfileGallery);
			mPullToRefreshListView.removeMediaFooter();
			recordPosition();
			// Unlike the in-list handler, this one decides only by whether the gallery has loaded
			// and does not read canSeePhoto.
			if (profileTabParam != null
					&& !profileTabParam.isGalleryHasInit()) {
				profileTabParam.setSelectNormal(false);
				showGalleryList(18);
			} else if (profileTabParam != null
					&& profileTabParam.isGalleryHasInit()) {
				profileTabParam.setSelectNormal(false);
				// 恢复原有
				adapterHolder.adapter.contentType = 3;
				adapterHolder.notifyDataSetChanged();
				mPullToRefreshListView.setIfHasMore(
						profileTabParam.isGalleryHasMore(),
						3);
				mPullToRefreshListView.onFooterLoadComplete();
			}
			adapterHolder.setGalleryTabClicked();
			tabViewHolder.selectGalleryTabNoAnim();
			tabViewHolder.unSelectMeida();
			tabViewHolder.unSelectNormal();
			// Restores the position recordPosition saved for the gallery; otherwise, after layout,
			// puts list item 1, the tab row header, right under the bar by offsetting it the bar's
			// height.
			if (mGalleryTabItemPosition != -1) {
				mListView.setSelectionFromTop(mGalleryTabItemPosition, mGalleryTabItemTop);
			} else {
				mListView.post(new Runnable() {
					@Override
					public void run() {
						mListView.setSelectionFromTop(1,(int) getResources().getDimension(R.dimen.profile_second_bar_height));
					}
				});
			}
		}

	};

	private CallbackViewOnClick feedOnClick = new CallbackViewOnClick() {

		@Override
		public void call(View view) {

			SnsBiProfileAgent.profile_tab(mContext, Global.getPid(), userShow.passportId, 1);
			topViewHolder.setPage(SnsBiPages.ProfileDynamic);
			mPullToRefreshListView.removeMediaFooter();

			// First visit shows loading and calls refreshTabData(false); later visits only apply
			// the saved hasMore to the footer, without a request.
			if (profileTabParam != null
					&& !profileTabParam.isDynamicHasInit()) {
				profileTabParam.setSelectNormal(true);
				loadingView.showLoadingViewDelay();
				refreshTabData(false);

			} else if (profileTabParam != null
					&& profileTabParam.isDynamicHasInit()) {

				if (profileTabParam != null) {
					profileTabParam.setSelectNormal(true);
					mPullToRefreshListView.setIfHasMore(profileTabParam.getHasMore(), 3);
					mPullToRefreshListView.onFooterLoadComplete();
				}

			}
			adapterHolder.setFeedTabClicked();
			secondShowHiderLayout.slectNormal_NoAnima();
			secondShowHiderLayout.unSelectMeida();
			secondShowHiderLayout.unSelectGallery();
		}
	};


	private CallbackViewOnClick feedOnClickAtBar = new CallbackViewOnClick() {

		@Override
		public void call(View view) {

			SnsBiProfileAgent.profile_tab(mContext, Global.getPid(), userShow.passportId, 1);
			topViewHolder.setPage(SnsBiPages.ProfileDynamic);
			mPullToRefreshListView.removeMediaFooter();
			recordPosition();

			// The bar variant uses refreshTabData(true), which scrolls the tab row under the bar
			// once the first page arrives.
			if (profileTabParam != null
					&& !profileTabParam.isDynamicHasInit()) {
				profileTabParam.setSelectNormal(true);
				loadingView.showLoadingViewDelay();
				refreshTabData(true);

			} else if (profileTabParam != null && profileTabParam.isDynamicHasInit()) {

				if (profileTabParam != null) {
					profileTabParam.setSelectNormal(true);
					// Unlike feedOnClick, this uses the one-argument setIfHasMore and does not
					// call onFooterLoadComplete.
					mPullToRefreshListView.setIfHasMore(profileTabParam.getHasMore());
				}

			}

			adapterHolder.setFeedTabClicked();
			tabViewHolder.slectNormal_NoAnima();
			tabViewHolder.unSelectMeida();
			tabViewHolder.unSelectGallery();

			if (mFeedTabItemPosition != -1) {
				mListView.setSelectionFromTop(mFeedTabItemPosition, mFeedTabItemTop);
			} else {
				mListView.post(new Runnable() {
					@Override
					public void run() {
						mListView.setSelectionFromTop(1,(int) getResources().getDimension(R.dimen.profile_second_bar_height));
					}
				});

			}
		}
	};

	/**
	 * -1 until recordPosition saves the feed tab's position; feedOnClickAtBar restores it or
	 * scrolls to the tab row.
	 */
	private int mFeedTabItemPosition = -1;

    /**
     * Owns the list adapter and its data for all three tabs; created in initUserUI, so code
     * running earlier in onCreate cannot use it.
     */
    public ProfileAdapterHolder adapterHolder;

	private int topFeedOldPosition = -1;
    /**
     * Wraps the list's scroll listener and also reports scroll distance; cleared whenever the list
     * is back at the top or the outer layout is dragged.
     */
    ListScrollDistanceCalculator calculator;


	/**
	 * Privacy switches for this user as the settings API returns them. This class writes 0 or 1 to
	 * inUnSee, inUnComm and inUnRecAt, while inBList is also read as 2 and 3 (see inMyBlockList
	 * and inItsBlockList) and written as 4 in case 3 of userSetChangeCallBack.
	 */
	private int inUnSee = 0;

	private int inBList = 0;

	private int inUnComm = 0;

	private int inUnRecAt = 0;


	/**
	 * Total count from the last all-feeds reply, restored into the adapter by writeAllCacheData.
	 */
	private int sourceFeedCount = 0;

	public ProfileActivity() {
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set-up order matters: event registration comes first, getDataPassed settles
        // profileUserId before setMyPage, findViews creates the views that initUi, initData and
        // initListener use, and the observers are added only after the adapter exists because
        // update() uses it.
        super.onCreate(savedInstanceState);
        manager = new ProfileDataManager();
        // closeSlide and self are inherited fields set for this page.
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

        // setMyPage needs the final profileUserId, which getDataPassed may have taken from the
        // link.
        setMyPage(profileUserId);

        // Login gate for clicks. Logged in: the click goes ahead. Not logged in: a fast second tap
        // returns false and does nothing; otherwise a callback is registered to reload the profile
        // after login, login opens with a channel id chosen by the action type, and the click is
        // dropped. For example type 11 from the more menu takes the default branch, "100008".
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
                                // Makes the common-friend block reload together with the profile
                                // after login.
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

        // Source page passed by the opener; initTopView hands its name to the top block.
        pageJump = (SnsBiPages) getIntent().getSerializableExtra("KEY_PAGE_FROM");

        initUi();
        initData();
        initListener();
        mRelationDataManager.addObserver(this);
        mFeedDataManager.addObserver(this);

        // Posted so the share screen opens after onCreate has finished.
        if (showShare) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    toShare("发送到", "sns_cardhomeline");
                }
            });
        }


        //open animation
        mRootView = (RelativeLayout) findViewById(R.id.profile_clip_root_layout);
        // The clip open animation runs only when both start Y values are non-zero; 0 is the
        // default when the extras are missing.
        int windowAnimationStartY1 = getIntent().getIntExtra("intent_key_windowanimationstarty1", 0);
        int windowAnimationStartY2 = getIntent().getIntExtra("intent_key_windowanimationstarty2", 0);

        LogUtils.e("ProfileActivity", "windowAnimationStartY1: " + windowAnimationStartY1);
        LogUtils.e("ProfileActivity", "windowAnimationStartY2: " + windowAnimationStartY2);
        if (windowAnimationStartY1 != 0 && windowAnimationStartY2 != 0) {
            ClipAnimatorUtil.setupNewsTabItemOpenActivityAnimation(ProfileActivity.this, mRootView, windowAnimationStartY1, windowAnimationStartY2);
        }


        // Must run after findViews, since the change listener adds the full-screen view to
        // mRootView.
        initChangeListener();

        // Jump analytics: when the profile id is empty or equal to the marker value that
        // initApiUserShow also ignores, the link's subId (or an empty string) is reported instead
        // of profileUserId.
        channelId = getIntent().getStringExtra(ProfileModel.Keys.KEY_CHANNELID);
        if (!TextUtils.isEmpty(channelId)) {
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
        // A non-empty refer replaces channelId after the jump event has been sent with the
        // intent's channel id.
        refer = getIntent().getStringExtra(ProfileModel.Keys.KEY_REFER);
        if (!TextUtils.isEmpty(refer)) {
            channelId = refer;
        }

        // Three session cases: plugin fragment not shown and refer null starts a session with the
        // default refer; plugin fragment present and shown with an empty refer sends the one-time
        // security data and reads careFrom; anything else starts a session with the given refer.
        if (!SnsPluginFragment.isSnsPluginFragmentShow && refer == null) {
            SnsBiAgent.updateBiSession(mContext, "", "", SnsBiPages.ProfileDynamic.getName(), SnsBiRefer.sohuNews.getName());
        } else if (SnsPluginFragment.isSnsPluginFragmentExist && SnsPluginFragment.isSnsPluginFragmentShow && TextUtils.isEmpty(refer)) {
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
        // Immersive status bar from API M, starting transparent; the scroll listener later fills
        // it with colour.
        ScreenUtils.setImmersiveStatusBar(this, true, Build.VERSION_CODES.M);
        setStatusBarTransparent();
    }

    private void initApiUserShow() {
        // Runs only once; later calls keep the existing bean. sid is filled with the pid as well.
        // A missing link or empty column id becomes "0". A link sub-passport that is neither empty
        // nor the marker value replaces profileUserId in both the bean and the field.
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

        // On the first focus gain, unless initUserNet ran first, the in-list tab row starts on the
        // feed tab with no animation.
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
                Object value = callbackData.value[0];
                LogUtils.d("ProfileActivity", "valueType: " + valueType);
                switch (valueType) {
                    // Relation change: updates recommend cards in the feeds and the top block, and
                    // when the change is for this profile it updates the shown relation and closes
                    // the float hand view.
                    case 0:
                        LogUtils.d("ProfileActivity", "---RELATION_CHANGE---");
                        if (value != null) {
                            RelationCallBackModel.RelationData relationData = (RelationCallBackModel.RelationData) value;
                            updateCareStatusByUserIdAndRelation(relationData.userId, relationData.relation);
                            if (topViewHolder != null) {
                                topViewHolder.updateRecommendRelation(relationData.userId, relationData.relation);
                            }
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
                    // Cases 0 and 1 carry a feed id to remove; if that empties the adapter,
                    // checkIfNeedRefresh(1) may reload the current tab.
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
                        // Case 3 has no payload to apply and only redraws the list.
                        adapterHolder.adapter.notifyDataSetChanged();
                        break;
                }
            }
        }
    }

    /**
     * Only template-8 feeds carry recommended users. A feed matters when one of its users has this
     * id and a different relation; then every visible ProfileRecommendItem row is told of the
     * change, not only the row for that feed. The adapter is notified once after the loop.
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
                // Rows are found through the view tags of the visible children, so off-screen rows
                // get the change from the adapter refresh instead.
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

    /**
     * Shows loading and starts the chain getUserCache → getFeedCache → getUserProfile.
     * TITLE_GRADIENT_MAX_VALUE becomes 44dp in pixels, e.g. 132 px at density 3.
     */
    public void initData() {
        LogUtils.d("ProfileActivity", "---initData---");
        loadingView.showLoadingViewDelay();
        LogUtils.time("initData start", 5, 5);
        getUserCache();
        TITLE_GRADIENT_MAX_VALUE = ScreenUtils.dp2Px(this, 44.0F);
    }

    private void getUserCache() {
        // type 1 is a cache hit; getFeedCache runs either way, so the network load follows with or
        // without cached data.
        manager.getUser(profileUserId, new InitData<UserDetailWithEx>() {
            @Override
            public void onPostExecute(int type, UserDetailWithEx data) {
                // The cached background falls back to a fixed non-null string, as initUi does for
                // other users.
                if (type == 1) {
                    userShow = data;
                    userShow.profileBgs = userShow.profileBgs == null ? "www.sss.com" : userShow.profileBgs;
                    setTopView();
                }
                getFeedCache();
            }
        });
    }

    private void getFeedCache() {
        // On a hit the cached feeds go straight into the adapter, which is set on the list again;
        // getUserProfile follows either way.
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

    /**
     * Asks for setting groups "3,4,10,11,12"; gotoSendMsg asks for the same list without 12.
     */
    private void getUserSetting() {
        // 获取他人的用户设置信息
        ProfileModelNew.getSecuritySettingForOther(Global.getUserId(), Global.getToken(), "3,4,10,11,12", profileUserId, userSettingCallBack);
    }

    /**
     * 检测用户状态
     */
    private void prepareUserInfo() {
        // Runs only when not logged in: the host app's login info is loaded when its bean has a
        // user id, otherwise a saved user is copied into Global. Errors are reported and do not
        // stop onCreate.
        try {
            if (!Global.isLoginSns()) {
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

	private void getDataPassed() {
		LogUtils.d("ProfileActivity", "---getDataPassed---");
		// Reads the intent's id, name, avatar, share flag, list type, open way and recommendation
		// id.
		profileUserId = getIntent().getStringExtra(Keys.Key_User_Id);
		username = getIntent().getStringExtra(Keys.Key_User_Name);
		avatar = getIntent().getStringExtra(Keys.Key_Avatar);
		showShare = getIntent().getBooleanExtra("showShare", false);
		mFromListType = getIntent().getIntExtra("fromListType", -2000);
		openWay = getIntent().getStringExtra("openWay");
		reco_id = getIntent().getStringExtra("reco_id");

		// Exposure is sent with the raw intent id, which may still be null or empty at this point.
		SnsBiProfileAgent.profile_exposure(mContext, Global.getPid(),
				profileUserId);

		LogUtils.d("ProfileActivity", "profileUserId: " + profileUserId);
		LogUtils.d("ProfileActivity", "username: " + username);
		LogUtils.d("ProfileActivity", "avatar: " + avatar);
		LogUtils.d("ProfileActivity", "showShare: " + showShare);

		try {
			// The second-protocol extra may be the object or its string form, and jumpFrom is read
			// from the intent only in that case. Without the extra, or on any exception, the link
			// is null and jumpFrom is this_sns; getSourcePage runs either way.
			if (getIntent() != null
					&& getIntent().hasExtra(Keys.Key_Second_Protocol_Link)) {
				Serializable obj = getIntent().getSerializableExtra(
						Keys.Key_Second_Protocol_Link);
				if (obj instanceof SohuNewsSecondProtocolLink)
					secondProtocolLink = (SohuNewsSecondProtocolLink) obj;
				else if (obj instanceof String)
					secondProtocolLink = new SohuNewsSecondProtocolLink(
							String.valueOf(obj));

				LogUtils.e("ProfileActivity", "secondProtocolLink: "
						+ secondProtocolLink);
				jumpFrom = (JumpFrom) getIntent().getSerializableExtra(
						Keys.Key_From_Where);
				if (jumpFrom != null)
					LogUtils.e("ProfileActivity",
							"jumpFrom: " + jumpFrom.getType());
			} else {
				secondProtocolLink = null;
				jumpFrom = JumpFrom.this_sns;
			}
		} catch (Exception e) {
			secondProtocolLink = null;
			jumpFrom = JumpFrom.this_sns;
		} finally {
			getSourcePage(jumpFrom);
		}

		// Must run after secondProtocolLink is known, since the link can supply profileUserId.
		initApiUserShow();

		// With no id even after the link, the guest page opens with the same animation extras and
		// this page finishes.
		if (StringUtils.isEmpty(profileUserId)) {
			int windowAnimationStartY1 = getIntent().getIntExtra(
					"intent_key_windowanimationstarty1", 0);
			int windowAnimationStartY2 = getIntent().getIntExtra(
					"intent_key_windowanimationstarty2", 0);
			ActivityModel.toGuestActivity(ProfileActivity.this,
					windowAnimationStartY1, windowAnimationStartY2);

			// finish() does not stop onCreate, so the remaining set-up still runs for this
			// instance.
			finish();
		}

	}

	private void getSourcePage(JumpFrom jumpFrom) {
		LogUtils.e("ProfileActivity", "----getSourcePage---");

		if (jumpFrom != null)
			LogUtils.e("jumpFrom", jumpFrom.getType());

		// Maps the entry point to the inherited pageFrom code "1" to "8"; other entry points,
		// including null, leave pageFrom unchanged.
		if (jumpFrom == JumpFrom.sohu_news_subscription_channel_magazine) {
			pageFrom = "1";
		} else if (jumpFrom == JumpFrom.sohu_news_subscription_plaza_magazine) {
			pageFrom = "2";
		} else if (jumpFrom == JumpFrom.sohu_news_comment_user) {
			pageFrom = "3";
		} else if (jumpFrom == JumpFrom.sohu_news_video_channel) {
			pageFrom = "4";
		} else if (jumpFrom == JumpFrom.sohu_news_news_detail) {
			pageFrom = "5";
		} else if (jumpFrom == JumpFrom.sohu_news_message_pushed_bar) {
			pageFrom = "6";
		} else if (jumpFrom == JumpFrom.sohu_news_search) {
			pageFrom = "7";
		} else if (jumpFrom == JumpFrom.sohu_news_third_share) {
			pageFrom = "8";
		}
	}

	private void setMyPage(String userId) {
		// Empty id gives Other, the own profile HomeLine, anyone else ProfileDynamic; initUserNet
		// may switch another user's page to ProfileArticle.
		if (StringUtils.isEmpty(userId)) {
			pageThis = SnsBiPages.Other;
		} else if (Global.isLoggedUser(profileUserId)) {
			pageThis = SnsBiPages.HomeLine;
		} else {
			pageThis = SnsBiPages.ProfileDynamic;
		}
	}

	private void findViews() {
		// The list's own pull header is hidden and its pull-to-refresh turned off; refreshing
		// comes from the outer PullToRefreshLayout through the onDrag callbacks.
		setContentView(R.layout.activity_profile);
		rootView = (PullToRefreshLayout) findViewById(R.id.profile_root_view);
		mShadow = findViewById(R.id.base_header_bar_shadow);
		loadingView = (LoadingViewSns) findViewById(R.id.rl_loading_view_profile);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.profile_list);
		mPullToRefreshListView.getHeadLayout().getLoadingView()
				.setVisibility(View.INVISIBLE);
		mPullToRefreshListView.getHeadLayout().getHeaderTextView()
				.setVisibility(View.INVISIBLE);
		mPullToRefreshListView.setPullToRefreshEnabled(false);
		mPullToRefreshListView.setDefaultHeaderPadding();
		floatView = (FloatView) findViewById(R.id.profile_float);
		floatView.setActivity(ProfileActivity.this);
		ivMore = (ProfileLoadingView) findViewById(R.id.iv_more);

		goBack = (ImageView) findViewById(R.id.imgGoBack);
		titleBarLayout = (View) findViewById(R.id.titleBarLayout);

		mPullToRefreshListView
				.setIHeaderLayoutEvent(new IHeaderLayoutEventHandler() {
					@Override
					public void refreshing() {
					}

					@Override
					public void releaseToRefresh() {

						// Releasing to refresh stops and releases a video that is playing.
						if (SnsVideoPlayerControl.getInstance()
								.isPlaybackState()) {
							SnsVideoPlayerControl.getInstance().stop();
							SnsVideoPlayerControl.getInstance().release();
						}
					}

					@Override
					public void reset() {
					}

					@Override
					public void pullToRefresh() {
					}

					@Override
					public void OnHeightChanged(int offset) {

						// Any header height change closes the feed action window, which would
						// otherwise stay at a stale place.
						if (mWindowViewHolder != null
								&& mWindowViewHolder.isWindowShown())
							mWindowViewHolder.dismiss();
					}

				});

		// The media footer is prepared before the inner ListView is taken, which the tab code
		// later adds and removes.
		mPullToRefreshListView.initMediaFooter();
		mListView = mPullToRefreshListView.getRefreshableView();

		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});

	}

	public void showUserSetting() {
		// Builds the popup from the current switch values. Each switch sends 1 minus its current
		// value, so 0 becomes 1 and 1 becomes 0.
		userSettingDialog = new PopItemCheckDialog(mContext);
		List<PopItemCheckModel> menuList = new ArrayList<PopItemCheckModel>();
		// The unseen switch appears only when this user is a friend or someone the viewer follows.
		if (UserRelation.isFriends(userShow.bilateral)
				|| UserRelation.isICare(userShow.bilateral)) {
			PopItemCheckModel item01 = new PopItemCheckModel();
			item01.name = mContext.getResources().getString(
					R.string.unshow_other_feed);
			// check is true when the setting is off (0).
			if (inUnSee == 0)
				item01.check = true;
			item01.listener = new OnToggleChangeListener() {
				@Override
				public void onChange(boolean isToggleOn) {
					if (inUnSee == 1) {

					}
					// inUnSee 0 gives actionType 0 (set) and 1 gives 1 (cancel), the codes
					// userSetChangeCallBack reads.
					actionType = inUnSee;

					ProfileModelNew
							.updateSetting(Global.getUserId(),
									Global.getToken(), 1 - inUnSee, null,
									null, null, profileUserId,
									null, userSetChangeCallBack);
					SnsBiProfileAgent.ph_unshow_other_feed_click(mContext,
							Global.getPid(), userShow.passportId);
				}
			};
			menuList.add(item01);
		}
		PopItemCheckModel itemDoNotCommentMyFeed = new PopItemCheckModel();
		itemDoNotCommentMyFeed.name = mContext.getResources().getString(
				R.string.selected_do_not_comment_my_feed);
		if (inUnComm == 0)
			itemDoNotCommentMyFeed.check = true;
		itemDoNotCommentMyFeed.listener = new OnToggleChangeListener() {

			@Override
			public void onChange(boolean isToggleOn) {
				// inUnComm 0 gives actionType 4 and 1 gives 5.
				if ((inUnComm == 0))
					actionType = 4;
				else if (inUnComm == 1)
					actionType = 5;
				// The longer updateSetting overloads place profileUserId at the argument position
				// of the setting being changed; the comment and @ switches use different
				// positions.
				ProfileModelNew.updateSetting(Global.getUserId(),
						Global.getToken(), 1 - inUnComm, null, null,
						null, null, null, null, null,
						profileUserId, null, null, userSetChangeCallBack);

			}
		};

		menuList.add(itemDoNotCommentMyFeed);
		PopItemCheckModel itemDoNotAcceptItsAt = new PopItemCheckModel();

		itemDoNotAcceptItsAt.name = mContext.getResources().getString(
				R.string.selected_do_not_accept_its_at);
		if (inUnRecAt == 0)
			itemDoNotAcceptItsAt.check = true;
		itemDoNotAcceptItsAt.listener = new OnToggleChangeListener() {

			@Override
			public void onChange(boolean isToggleOn) {
				if (inUnRecAt == 0)
					actionType = 6;
				else if (inUnRecAt == 1)
					actionType = 7;
				ProfileModelNew.updateSetting(Global.getUserId(),
						Global.getToken(), 1 - inUnRecAt, null, null,
						null, null, null, null, null,
						null, profileUserId, null, userSetChangeCallBack);

			}
		};

		menuList.add(itemDoNotAcceptItsAt);
		// Icon rows in order: back to the timeline, blacklist add or remove, complaint.
		List<Three<Integer, String, OnClickListener>> iconList = new ArrayList<>();
		iconList.add(new Three<Integer, String, OnClickListener>(
				ThemeUtility.getDrawableInteger(
						R.drawable.profile_pop_dialog_back,
						R.drawable.profile_pop_dialog_back_night), mContext
						.getString(R.string.go_back_sohu),
				new OnClickListener() {

					@Override
					public void onClick(View view) {
						// Leaving for the timeline dismisses without animation and finishes this
						// page.
						userSettingDialog.dismissNoAnima();
						ActivityModel.toTimeline(ProfileActivity.this);
						SnsBiProfileAgent.ph_back_to_timeline_click(mContext,
								Global.getPid(), userShow.passportId);
						ProfileActivity.this.finish();
					}
				}));

		// actionType is set here, when the dialog is built, and set again when the blacklist
		// request is sent, since the switches above may change it meanwhile.
		if (!inMyBlockList(inBList)) {
			actionType = 2;
			iconList.add(new Three<Integer, String, OnClickListener>(
					ThemeUtility.getDrawableInteger(
							R.drawable.profile_pop_dialog_blacklist,
							R.drawable.profile_pop_dialog_blacklist_night),
					mContext.getString(R.string.select_black_user_select),
					new OnClickListener() {

						@Override
						public void onClick(View view) {
							userSettingDialog.dismiss();
							// Adding to the blacklist asks for confirmation first; removing sends
							// 0 at once.
							showAddBackTipDialog();
							SnsBiProfileAgent.ph_put_in_black_list_click(
									mContext, Global.getPid(),
									userShow.passportId);
						}
					}));

		} else if (inMyBlockList(inBList)) {
			actionType = 3;
			iconList.add(new Three<Integer, String, OnClickListener>(
					ThemeUtility.getDrawableInteger(
							R.drawable.profile_pop_dialog_blacklist,
							R.drawable.profile_pop_dialog_blacklist_night),
					mContext.getString(R.string.remove_black_user_select),
					new OnClickListener() {

						@Override
						public void onClick(View view) {
							userSettingDialog.dismiss();
							actionType = 3;
							ProfileModelNew
									.updateSetting(Global.getUserId(), Global
											.getToken(), 0, null, null,
											null, null, profileUserId,
											userSetChangeCallBack);
							SnsBiProfileAgent.ph_put_in_black_list_click(
									mContext, Global.getPid(),
									userShow.passportId);
						}
					}));
		}

		iconList.add(new Three<Integer, String, OnClickListener>(ThemeUtility
				.getDrawableInteger(R.drawable.profile_pop_dialog_complain,
						R.drawable.profile_pop_dialog_complain_night),
				mContext.getString(R.string.complaint), new OnClickListener() {
					@Override
					public void onClick(View view) {
						SnsBiProfileAgent.ph_complaint_click(mContext,
								Global.getPid(), userShow.passportId);
						userSettingDialog.dismissNoAnima();
						// The complaint opens the user's complaint H5 page in the in-app browser.
						ActivityModel.toHUYOUBrowser(mContext,
								userShow.complainH5Url, true,
								SnsBiPages.ProfileDynamic);
					}
				}));

		// build then show; the true flag is passed along unchanged.
		userSettingDialog.build(menuList, iconList, true);
		userSettingDialog.show();
	}

	private void showAddBackTipDialog() {
		// Cancel checks all popup items again; confirm closes the popup, sets actionType 2 and
		// sends 1 for the blacklist.
		Builder builder = new Builder(mContext);
		builder.setMessage(
				mContext.getResources().getString(
						R.string.selected_black_user_tips))
				.setNegativeBtn(
						mContext.getResources().getString(R.string.cancel_sns),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								userSettingDialog.setAllItemChecked();
								dialog.dismiss();
							}

						})
				.setPositiveBtn(
						mContext.getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								userSettingDialog.dismissNoAnima();
								dialog.dismiss();
								actionType = 2;
								ProfileModelNew.updateSetting(
										Global.getUserId(), Global.getToken(), 1, null, null, null,
										null, profileUserId,
										userSetChangeCallBack);
							}
						}).onCreate().show();
	}

	public void initUi() {

		// The own profile uses the global user detail as it is; another user gets a placeholder
		// from the intent's id, name and avatar, with a fixed string in place of a null
		// profileBgs.
		if (Global.isLoggedUser(profileUserId)) {
			userShow = Global.getUserDetail();
		} else {
			{
				if (userShow == null) {
					userShow = new UserDetail();
					userShow.userId = profileUserId;
					userShow.description = "";
					userShow.userName = username == null ? "" : username;
					userShow.avatar = avatar;
				}

				userShow.profileBgs = userShow.profileBgs == null ? "www.sss.com"
						: userShow.profileBgs;
			}
		}
		initUserUI();
	}

	/**
	 * Must run after initTopView, since the adapter holder takes tabViewHolder and the floating
	 * layouts created there.
	 */
	private void initUserUI() {
		initTopView();
		setTopView();
		// The adapter holder gets userShow, the list, osHandler, the page and the outer layout;
		// Global.noPic was set by reLoadPicMode just before.
		adapterHolder = new ProfileAdapterHolder(mContext, userShow,
				mPullToRefreshListView, osHandler, pageThis, rootView,
				Global.noPic);
		adapterHolder.setClickManager(clickManager);
		adapterHolder.setTabViewHolder(tabViewHolder);
		adapterHolder.setJumpFrom(jumpFrom);
		adapterHolder.setPage(pageThis);
		adapterHolder.adapter.mProfileUserId = profileUserId;
		adapterHolder.adapter.setLoadingView(loadingView);
		mWindowViewHolder = new FeedItemWindowViewHolder(mContext);
		adapterHolder.adapter.setWindowHolder(mWindowViewHolder);
		mListView.setAdapter(adapterHolder.adapter);
		adapterHolder.setListView(mListView);
		mPullToRefreshListView.setSecondShowHider(secondShowHiderLayout.layout);
		mPullToRefreshListView.setFirstShowHider(firstShowHiderLayout.layout);
	}

	private void setFooterNoNet() {
		// Footer for the no-network case; its left button only goes back, while setFooterViews
		// also sends push-bar entries to the news tab.
		footerView = new ProfileFooterCenterViewHolder(ProfileActivity.this);
		footerView.baseHeaderLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
				if (Global.isLoggedUser(profileUserId)) {
					// 个人主页返回
					SnsBiProfileAgent.hm_back_icon_click(mContext,
							Global.getPid());
				}
			}
		});
	}

	private void setFooterViews() {
		footerView = new ProfileFooterCenterViewHolder(ProfileActivity.this);
		footerView.baseHeaderLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Entries from the pushed message bar return to the news tab instead of the
				// previous screen, as onKeyDown does.
				if (jumpFrom == JumpFrom.sohu_news_message_pushed_bar) {
					// 跳到手机搜狐新闻
					toNewsTab();
				} else {
					goBack();
				}
				if (Global.isLoggedUser(profileUserId)) {
					// 个人主页返回
					SnsBiProfileAgent.hm_back_icon_click(mContext,
							Global.getPid());
				}
			}
		});
	}

    /**
     * 0 binds the top-right ivMore and 1 binds the fading title bar's buttons. The own profile
     * gets the back-to-timeline menu, other users the privacy popup; both pass the login gate with
     * type 11.
     */
    private void setMoreIcon(int showPosition) {
        // 右侧的点击事件
        View.OnClickListener noLoggedUserListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickManager != null && clickManager.onPreClick(11)) {
                    showUserSetting();
                }
                dismissFeedWindow();
            }
        };
        View.OnClickListener loggedUserListener = new View.OnClickListener() {//点击之后弹窗
            @Override
            public void onClick(View v) {
                dismissFeedWindow();
                if (showShare) {
                }
                if (clickManager != null && clickManager.onPreClick(11)) {
                    SnsBiProfileAgent.hm_more_icon_click(mContext, Global.getPid());
                    final PopItemDialog dialog = new PopItemDialog(mContext);
                    List<PopItemDialog.PopItemModel> menuList = new ArrayList<>();

                    PopItemDialog.PopItemModel item = new PopItemDialog.PopItemModel();
                    item.name = mContext.getString(R.string.go_back_huyou);
                    item.listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            ActivityModel.toTimeline(ProfileActivity.this);
                            ProfileActivity.this.finish();
                            SnsBiProfileAgent.hm_back_to_timeline_click(mContext, Global.getPid());
                        }
                    };
                    menuList.add(item);

                    dialog.build(menuList, true);
                    dialog.show();
                }
            }
        };
        // ivMore is made visible only for the own profile; for other users it keeps its layout
        // visibility and only gets the listener.
        switch (showPosition) {
            case 0:
                if (Global.isLoggedUser(profileUserId)) {
                    ivMore.setVisibility(View.VISIBLE);
                    ivMore.setOnClickListener(loggedUserListener);
                } else {
                    ivMore.setOnClickListener(noLoggedUserListener);
                }
                break;
            case 1:
                firstShowHiderLayout.setRightSrc(R.drawable.title_more_src_light,R.drawable.sel_profile_more_icon_night_at_bar);
                firstShowHiderLayout.setLeftSrc(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goBack();
                    }
                });
                if (Global.isLoggedUser(profileUserId)) {
                    firstShowHiderLayout.setRightClickListener(loggedUserListener);
                } else {
                    firstShowHiderLayout.setRightClickListener(noLoggedUserListener);
                }
                break;
            default:
                break;
        }
    }

    private void setRelationBtn() {
        // Follow state changes redraw the top block from userShow; the relation click passes the
        // login gate with type 10 before acting.
        topViewHolder.setViewDispather(new ProfileTopViewHolder.ProfileTopViewDispatcher() {

            @Override
            public void onUserCared() {
                topViewHolder.setUserRelation(userShow);// 关注
            }

            @Override
            public void onUserUnCared() {
                topViewHolder.setUserRelation(userShow);// 取消关注
            }

            @Override
            public void onUserRelationClick(View view) {

                if (UserRelation.isICare(userShow.bilateral)) {
                }
                if (clickManager != null && clickManager.onPreClick(10)) {
                    topViewHolder.performUserRelationClick();// 关注
                }
            }
        });
    }

    private void setPrivateMessageBtn() {
        topViewHolder.messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Private message passes the login gate with type 9, then checks the block
                // settings through gotoSendMsg before the chat can open.
                if (clickManager != null && clickManager.onPreClick(9)) {
                    gotoSendMsg();
                    SnsBiProfileAgent.ph_private_message_click(mContext, Global.getPid(), userShow.passportId);
                    dismissFeedWindow();
                }
            }
        });
    }

    private void toShare(String title, String logType) {
        StringBuilder urlSb = new StringBuilder();
        urlSb.append("share://").append("hideShareIcons=")
                .append(Global.getUserDetail() == null ? ""
                        : Global.getUserDetail().getHideShareIcons())
                .append("&logstaisType=").append(logType)
                .append("&shareonInfo=")
                .append(URLEncoder
                        .encode("profile_user_id=" + profileUserId
                                + "&feed_id=&shareType=1&log_user_id="
                                + Global.getUserId()));
        if (!TextUtils.isEmpty(title)) {
            urlSb.append("&floatTitle=").append(URLEncoder.encode(title));
        }
        String url = urlSb.toString();
        ISohuNews.jumpBasisTwoGeneration(mContext, 110, String.valueOf(110), url, null);
    }

    /**
     * sohu新闻前往发送私信界面的通用跳转
     */
    private void gotoSendMsg() {
        // The chat opens from checkSettingCallBack only after fresh switches arrive.
        ProfileModelNew.getSecuritySettingForOther(Global.getUserId(), Global.getToken(),
                "3,4,10,11", profileUserId, checkSettingCallBack);
    }

    /**
     * inBList 1 or 2 means the viewer has blocked this user.
     */
    private boolean inMyBlockList(int inBList) {
        return inBList == 1 || inBList == 2;
    }

    /**
     * inBList 2 or 3 means this user has blocked the viewer; 2 is in both sets.
     */
    private boolean inItsBlockList(int inBList) {
        return inBList == 2 || inBList == 3;
    }

    private void refreshTabData(boolean isClickAtTab) {
        LogUtils.time("refreshTabData",5,5);
        // The feed tab reloads its first page; other tabs apply hasMore to the footer and start a
        // media load in the adapter.
        if (profileTabParam.isSelectFeedTab()) {
            mPullToRefreshListView.removeMediaFooter();
            refreshDataNew("3014-10-8 10:10:57.000", isClickAtTab);
        } else {
            mPullToRefreshListView.setIfHasMore(profileTabParam.getHasMore(),3);
            mPullToRefreshListView.onFooterLoadComplete();
            mPullToRefreshListView.loadMediaMoreStart();
            adapterHolder.loadMediaView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with a visible full-screen video returns to the inline player; back from a pushed
        // message bar goes to the news tab. Both are consumed; other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && fullScreenVideoView != null && fullScreenVideoView.isVisible()) {
            fullScreenVideoView.returnTo(this, mRootView, sohuScreenView);
        } else if (keyCode == KeyEvent.KEYCODE_BACK && jumpFrom == JumpFrom.sohu_news_message_pushed_bar) {
            toNewsTab();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private void toNewsTab() {

        // Slides in from the left to match returning to the news tab.
        ISohuNews.toNewsTabActivity(this);
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    /**
     * 检验资源包是否存在
     */
    private Boolean checkDataFromOffline(UserDetail userDetail) {
        LogUtils.d("ProfileActivity", "---checkDataFromOffline---");
        Boolean isExist = false;
        try {
            // Returns false without a link, without the file, or on any exception; termId and
            // subId may still have been set.
            if (secondProtocolLink != null) {
                HashMap<String, String> params = SnsUtil
                        .parseGetMap(secondProtocolLink.originLink);
                termId = params.get("termId");
                subId = params.get("subId");

                String localUrl = ISohuNews.getUrlFromOffLine(termId, subId);
                LogUtils.d("ProfileActivity", "localUrl: " + localUrl);
                File file = new File(localUrl);
                if (file.exists()) {
                    userDetail.profileUrl = "file://" + localUrl;
                    LogUtils.d("ProfileActivity", "userDetail.profileUrl: " + userDetail.profileUrl);
                    isExist = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!StringUtils.isEmpty(e.getMessage())) {
                LogUtils.e("loadDataFromOffline", e.getMessage());
            }
        }
        return isExist;
    }

    private void initTopView() {
        // The top block gets the page, osHandler, list type and source page name; the tab row
        // starts fully opaque.
        topViewHolder = new ProfileTopViewHolder(this, mContext, userShow, pageThis, osHandler, mFromListType, pageJump != null ? pageJump.getName() : null);
        topViewHolder.findViews();
        topViewHolder.setClickManager(clickManager);
        tabViewHolder = new LayoutUserProfileTabViewHolder(mContext).setUserDetail(userShow);
        tabViewHolder.findViews();
        tabViewHolder.setBackgroundAlpha(1.0f);
        firstShowHiderLayout = new BaseHeaderBarLeftTitleRightTextViewHolder(mContext, findViewById(R.id.first_show_hider_layout));
        firstShowHiderLayout.setLeft(UserModel.getLimiteUsername(username,13));
        secondShowHiderLayout = new LayoutUserProfileTabViewHolder(mContext,
                findViewById(R.id.layout_anchor));
        secondShowHiderLayout.findViews();

        ClickUtils.setEmptyListener(secondShowHiderLayout.layout);
        ClickUtils.setEmptyListener(firstShowHiderLayout.layout);
      
        secondShowHiderLayout.layout.setVisibility(View.GONE);
        firstShowHiderLayout.layout.setVisibility(View.GONE);
        rootView.setExpandHeader(topViewHolder.rlBody);
        rootView.setChildListView(mListView);
        rootView.setOnRefreshListener(this);
        // Header order sets list positions: the top block is position 0 and the tab row position
        // 1, which is why tab switches scroll to position 1.
        mListView.addHeaderView(topViewHolder.layout);
        mListView.addHeaderView(tabViewHolder.layout);
        RelativeLayout.LayoutParams firstLayoutParams = (RelativeLayout.LayoutParams) firstShowHiderLayout.layout.getLayoutParams();
        RelativeLayout.LayoutParams mIconParams = (RelativeLayout.LayoutParams) ivMore.getLayoutParams();

        // From API 23 the title bar sits under the status bar; below that the icon margin is
        // reduced by the status bar height instead.
        if (Build.VERSION.SDK_INT >= 23) {
            firstLayoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
            mIconParams.topMargin = (int) mContext.getResources().getDimension(R.dimen.topic_share_icon_margin_screen_top);
        } else {
            firstLayoutParams.topMargin = 0;
            mIconParams.topMargin = (int) (mContext.getResources().getDimension(R.dimen.topic_share_icon_margin_screen_top) - ScreenUtils.getStatusBarHeight(mContext));
        }
    }

    private void setTopView() {
        // Binds userShow into the top block and redraws it; called after each change of userShow.
        topViewHolder.setUserDetail(userShow).setViews();
    }

    /**
     * 拉取用户简要信息(包括媒体信息)
     */
    private void getUserProfile() {
        // Starts the detail and extended-detail requests together; their callbacks run
        // independently of each other.
        LogUtils.d("ProfileActivity", "---getUserProfile---");
        try {
            getDataMedia();
            getUserExData();
        } catch (Exception e) {
            e.printStackTrace();
            loadingView.dismissLoadingView();
        }
    }

    private void getDataMedia() {
        LogUtils.d("ProfileActivity", "---getDataMedia---");
        try {
            // openWay lives in the static ToProfileBIUtil.openWay: "slide" is set from this
            // intent, cleared when the current page is HomeLine, and otherwise carries over from
            // earlier pages.
            if (openWay != null && openWay.contains("slide")) {
                ToProfileBIUtil.openWay = "slide";
            }
            if(Global.mCurrPage == SnsBiPages.HomeLine) {
                ToProfileBIUtil.openWay = "";
            }
            UserModel.getUserDetailMedia(apiUserShow, userShowCallback, ToProfileBIUtil.openWay);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户额外信息
     */
    private void getUserExData() {
        LogUtils.d("ProfileActivity", "---getUserExtraData---");
        try {
            // Extended detail is requested by the intent or resolved profile id, not through
            // apiUserShow.
            UserModel.getUserExData(profileUserId, userShowExCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void cacheUser(UserDetail userDetail) {
        // An empty name gets the default name so the headers never show an empty name.
        userShow = userDetail;
        if (StringUtils.isEmpty(userShow.userName)) {
            userShow.userName = UserModel.getDefaultUsername(mContext);
        }

        userShow.gender = userShow.sex;

        // Own profile: the reply goes into the global user with the earlier mutalCareCount kept,
        // is marked logged in and saved; other profiles are written to the profile cache under
        // profileUserId.
        if (Global.isLoggedUser(userShow.userId)
                || Global.isLoggedUser(userShow.passportId)) {
            int mutalCareCount = Global.getUserDetail().mutalCareCount;
            Global.copyUserDetail(userShow);
            Global.getUserDetail().mutalCareCount = mutalCareCount;
            // copyUserDetail leaves SnsUserReduce's fields: the page's header shows this count from here.
            Global.getUserDetail().followCount = userShow.followCount;
            Global.getUserDetail().isLogin = 1;
            Global.getUserDetail().gender = Global.getUserDetail().sex;
            LogUtils.d("ProfileActivity", "Global.getUserDetail().userName: " + Global.getUserDetail().userName);
            Repo.getUser(mContext).saveUserBean(Global.getUserDetail());
        } else {
            ProfileDataManager.saveUser(userDetail,profileUserId);
        }
    }

    /**
     * 去媒体详情
     *
     * @param manageMedia
     */
    public void gotoManageMedia(ManageMedia manageMedia) {
        try {
            // The media URL is converted with dealLink before opening; loading ends here too
            // because the click path may have shown it.
            String mediaUrl = manageMedia.mUrl;
            String finalUrl = SohuNewsSecondProtocolLink.dealLink(mediaUrl);
            ISohuNews.toSohuNewsDetail(mContext, finalUrl, null);

            refreshEnd(false);
            loadingView.dismissLoadingView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reLoadPicMode() {
        // Global.noPic is 2 in no-picture mode and 1 otherwise; the adapter is told only after it
        // exists, which is not yet the case in onCreate.
        if (ISohuNews.isNoPicMode()) {
            Global.noPic = 2;
        } else {
            Global.noPic = 1;
        }
        if (adapterHolder != null) {
            adapterHolder.changePicModel();
        }
    }

    public void initUserNet(UserDetail userDetail) {

        // Applies a loaded user to every header: tab rows, title, more icons, footer, relation and
        // message buttons. Any exception ends the refresh indicators and skips the rest.
        LogUtils.d("ProfileActivity", "doInItListViewData: " + userDetail.toString());
        LogUtils.d("ProfileActivity", "Global.getUserDetail(): " + Global.getUserDetail());

        try {
            LogUtils.time("doInItListViewData", 5, 5);
            // Stops onWindowFocusChanged from overriding the tab selection chosen below.
            firstShowSlider = false;
            adapterHolder.setUserDetail(userShow);

            // 切换 feed 和 media 视图的标识
            Boolean can = profileTabParam.firstCreate;
            // firstCreate is read before initParam runs, so a change initParam makes to it does
            // not affect the page choice below.
            profileTabParam.initParam(jumpFrom, userShow, adapterHolder.adapter);

            if(profileTabParam != null){
                // On the first call for another user, the analytics page follows the tab initParam
                // selected.
                if(can) {
                    if (!Global.isLoggedUser(profileUserId)){
                        if(profileTabParam.selectFeedTab) {
                            pageThis = SnsBiPages.ProfileDynamic;

                            adapterHolder.setPage(pageThis);
                        }else{
                            pageThis = SnsBiPages.ProfileArticle;
                            adapterHolder.setPage(pageThis);
                        }
                    }
                }
            }

            setTopView();

            // 切换头部 tab
            tabViewHolder.setUserDetail(userShow).setViews(adapterHolder.adapter.contentType,
                    ((profileTabParam.isNeedHideMedia() || !userShow.isShowArticle()) ? true : false), false);

            // Name, avatar and id are taken from the loaded user.
            username = userShow.userName;
            avatar = userShow.avatar;
            // From here the loaded user's id replaces profileUserId in every later request.
            profileUserId = userShow.userId;
            firstShowHiderLayout.setLeft(UserModel.getLimiteUsername(userShow.userName,13));

            // 隐藏的 tab 视图切换;
            secondShowHiderLayout.setUserDetail(userShow).setViews(adapterHolder.adapter.contentType,
                    ((profileTabParam.isNeedHideMedia() || !userShow.isShowArticle()) ? true : false), true);

            // Binds the title bar first, then the footer, then ivMore.
            setMoreIcon(1);
            setFooterViews();
            setMoreIcon(0);
            setRelationBtn();
            setPrivateMessageBtn();

            LogUtils.i("ProfileActivity", "userShowCallback   timefortest notifyDataSetChanged: " + System.currentTimeMillis());

        } catch (Exception e) {
            refreshEnd(false);
        }
    }

    @Override
    protected void updatePage() {
        super.updatePage();
        // page becomes the page name plus a random UUID, so each visit gets its own value.
        Global.mixPanelPage = Global.isLoggedUser(profileUserId) ? SnsBiPages.HomeLine : SnsBiPages.ProfileDynamic;
        page = Global.mixPanelPage.getName() + UUID.randomUUID();//这里是我们自己随机生成的
    }

    @Override
    public void onResume() {
        // Puts back the video listeners saved in onPause before super.onResume.
        attachChangeListener();
        reLoadPicMode();
        // Marks the current page for analytics and for getDataMedia's openWay check.
        Global.mCurrPage = Global.isLoggedUser(profileUserId) ? SnsBiPages.HomeLine : SnsBiPages.ProfileDynamic;
        SnsBiz.getIns().refreshAtUsers(mContext);
        super.onResume();
        isOnPause = false;

        // Redraws the relation only when logged in and after initUserNet has built the footer.
        if (!StringUtils.isEmpty(Global.getUserId())) {
            if (footerView != null)
                topViewHolder.setUserRelation(userShow);
        }

        if (adapterHolder != null) {
            // When another player took over, the shared player is reset and released before this
            // page picks a video to play.
            if (SnsVideoPlayerControl.toOtherPlayer) {
                SnsVideoPlayerControl.getInstance().reset();
                SnsVideoPlayerControl.getInstance().stop();
                SnsVideoPlayerControl.getInstance().release();
                SnsVideoPlayerControl.getInstance().stop();
            }
            SnsVideoPlayerControl.toOtherPlayer = false;

            // A visible full-screen video keeps playing, so no list video is started.
            if (fullScreenVideoView == null || !fullScreenVideoView.isVisible()) {
                adapterHolder.findVideoToPlay();
            }
        }

        if (changeListener != null) {
            VideoViewCallback.getInstance().setChangeListener(changeListener);
        }

        // 如果该页面是登陆用户，默认为个人页，这里判断页面来源
        if(Global.isLoggedUser(profileUserId)){
            // Location codes 143 and 144 tell the own page apart from another user's page.
            SnsBiLocation.current = 143;
        }else{
            SnsBiLocation.current = 144;
        }

        updateMemStatus(false);

    }

    @Override
    protected void onPause() {
        // Type-2 playback is stopped and other playback paused.
        if(adapterHolder.mVideoPlayController.mCurPlayVideoType == 2){
            SnsVideoPlayerControl.getInstance().stop();
        }else{
            SnsVideoPlayerControl.getInstance().pause();
        }
        super.onPause();
        isOnPause = true;

        // The shared VideoViewCallback listeners are saved and cleared so onResume can restore
        // them.
        returnListener = VideoViewCallback.getInstance().getReturnListener();
        videoDeleteCallback = VideoViewCallback.getInstance().getVideoDeleteCallback();
        seekBarChangedCallback = VideoViewCallback.getInstance().getSeekBarChangedCallback();
        VideoViewCallback.getInstance().unregisterAll();
        updateMemStatus(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeLineOperationSuccess(FeedItem.TimeLineOperationSuccessEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimelineWindowChanged(TimeLineOperationListenerConstant.OnWindowVisibilityChangedEvent event) {
        // Acts only for events naming this activity. When the window hides, onResume() is called
        // directly, the title bar slides back into place, and after 200 ms the list scrolls back
        // by mScrollHeight.
        if (getClass().getSimpleName().equals(event.getActivityName())) {
            if (!event.isVisible()) {
                onResume();
                // Nothing moved when the panel opened if mScrollHeight is 0, so nothing is undone.
                if (mScrollHeight != 0) {
                    if (mScrollHeaderHeight != 0) {
                        View rootView = firstShowHiderLayout.getRootView();
                        if (rootView != null) {
                            // Animates from minus its height to 0, the reverse of the slide done
                            // in onTimeEditTextLocationChanged.
                            final int height = rootView.getMeasuredHeight();
                            ObjectAnimator headerAnim = ObjectAnimator.ofFloat(rootView, "translationY", -height, 0f)
                                    .setDuration(400);
                            headerAnim.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    mShadow.setVisibility(View.VISIBLE);
                                    mScrollHeaderHeight = 0;
                                    // The floating tab anchor is shown again only if it was
                                    // visible before the panel hid it.
                                    if(mIsFloatHeaderViewHideByTimeLine){
                                        View rootAnchor = mPullToRefreshListView.secondShowHider.anchor;
                                        mIsFloatHeaderViewHideByTimeLine = false;
                                        if(rootAnchor != null){
                                            if(mIsFloatHeaderViewVisibleBefore){
                                                rootAnchor.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator animation) {
                                }
                            });
                            headerAnim.start();
                        }
                    }
                    // The 200 ms delay matches the one used when the panel opened; mScrollHeight
                    // is reset after the scroll is started.
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.smoothScrollBy(-mScrollHeight, 400);
                            mScrollHeight = 0;
                        }
                    }, 200);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeEditTextLocationChanged(final TimeLineOperationListenerConstant.OnEditTextLocationChangedEvent event) {
        // Acts only for events naming this activity; the nested list is first told not to scroll
        // back by itself.
        if (getClass().getSimpleName().equals(event.getActivityName())) {
            if (mListView instanceof NestedScrollListView) {
                if (mListView.getChildCount() > 0) {
                    ((NestedScrollListView) mListView).setNeedScrollBack(false, Global.screenHeight);
                }
            }
            mListView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 200 ms the list lifts the panel into view: mScrollHeight = surplus +
                    // panel top - status bar, e.g. 300 + 900 - 60 = 1140, then the list scrolls by
                    // that amount.
                    mScrollHeight = event.getSurplusHeight();
                    if (mScrollHeight != 0) {
                        final int statusBarHeight = ScreenUtils.getStatusBarHeight(ProfileActivity.this);
                        mScrollHeight = mScrollHeight + event.getPanelTopInScreen() - statusBarHeight;
                        int[] locations = new int[2];
                        View rootView = firstShowHiderLayout.getRootView();
                        if (rootView != null) {
                            rootView.getLocationOnScreen(locations);
                            final int height = rootView.getMeasuredHeight();
                            // The title bar is slid up by its height only when its bottom is below
                            // the status bar, and that bottom is saved so the bar can be brought
                            // back.
                            if ((locations[1] + height) > statusBarHeight) {
                                mScrollHeaderHeight = (locations[1] + height);
                                ObjectAnimator.ofFloat(rootView, "translationY", -height).setDuration(400).start();
                                mShadow.setVisibility(View.GONE);
                            }
                            View rootAnchor = mPullToRefreshListView.secondShowHider.anchor;
                            // The floating anchor is hidden while the panel is open and its
                            // earlier visibility remembered for onTimelineWindowChanged.
                            if(rootAnchor != null){
                                mIsFloatHeaderViewHideByTimeLine = true;
                                mIsFloatHeaderViewVisibleBefore = rootAnchor.getVisibility() == View.VISIBLE;
                                rootAnchor.setVisibility(View.GONE);
                            }
                        }
                        mListView.smoothScrollBy(mScrollHeight, 400);
                    }
                }
            }, 200);
        }
    }

    public void refreshDataOnly(String page, boolean isMainPageOnly, boolean isGirdViewOnly) {
        // Quiet reloads without the loading view: isMainPageOnly reloads feed page one and
        // isGirdViewOnly the gallery. Both callbacks ignore errors.
        if (isMainPageOnly) {
            model.getFeeds(profileUserId, page, 6,
                new RequestCallBackListener<ApiBeans.ApiFeeds>() {

                    @Override
                    public void onResponse(ApiBeans.ApiFeeds response, String tag) {
                        if (response != null && response.isStatusOk()) {
                            // An empty page clears the stored feed cache; a non-empty one replaces
                            // it.
                            if (CollectionUtils.isEmpty(response.data.feedList)) {
                                response.data.hasMore = 0;
                                ProfileDataManager.deleteProfileFeedList(profileUserId);
                            } else {
                                ProfileDataManager.saveFeed(profileUserId, response.data.feedList);
                            }
                            feedCount = CollectionUtils.size(response.data.feedList);
                            adapterHolder.setListData((ArrayList) Constant.dealFeedListSet(response.data.feedList));
                            adapterHolder.adapter.isAllLoaded = RequestModel.isAllLoaded(response.data.hasMore);
                            profileTabParam.setDynamicHasMore(RequestModel.isHasMore(response.data.hasMore));

                            sourceFeedCount = response.data.totalCount;
                            adapterHolder.adapter.feedCount = sourceFeedCount;
                        }

                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                    }
                });
        }


        // The gallery reply marks the gallery as loaded, so a later gallery click shows it without
        // a request.
        if (isGirdViewOnly) {
            // Gallery requests start from this fixed score string, as showGalleryList does.
            String lastFeedDate = "-32503654861000";
            ApiRequest.profileGallery(profileUserId, 18, lastFeedDate,
                new RequestCallBackListener<ApiBeans.ProfileGallery>() {
                    @Override
                    public void onResponse(ApiBeans.ProfileGallery response, String tag) {
                        if (response == null || response.data == null) {
                            return;
                        }
                        switch (response.status) {
                            case 200:
                            case 100000:
                                profileTabParam.setGalleryHasMore(response.data.hasMore == 1);
                                profileTabParam.setGalleryHasInit(true);
                                // The list pages the gallery only while it shows the gallery; on the feed tab the
                                // feeds' own answer sets it (this refresh runs beside the feeds' one).
                                if (adapterHolder.adapter.contentType == 3) {
                                    mPullToRefreshListView.setIfHasMore(profileTabParam.isGalleryHasMore(), 3);
                                }
                                if (response.data.list != null) {
                                    adapterHolder.setGalleryList(response.data.list);
                                }
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception throwable) {
                    }
                });

        }

    }

    public void refreshDataNew(String timeSince, boolean isClickAtTab) {
        // Both paths ask for 6 feeds from the same start string; only the callback, and so the
        // scroll after loading, differs.
        if (!isClickAtTab) {
            model.getFeeds(profileUserId, timeSince, 6, firstLoading);
        } else {
            model.getFeeds(profileUserId, timeSince, 6, firstClickTabLoading);
        }
    }

    public void refreshDataNew(String timeSince, final ProfileAdapter.SwitchOriginFeed listener) {
        // Loads page one and passes it to firstLoading, then tells the switch listener: true and
        // isOrigin false on an ok status, false on any other status or on error.
        ApiRequest.getProfileFeedList(profileUserId, timeSince, 6, new RequestCallBackListener<ApiBeans.ApiFeeds>() {
            @Override
            public void onResponse(ApiBeans.ApiFeeds response, String tag) {
                firstLoading.onResponse(response, tag);
                if (response != null && response.isStatusOk()) {
                    isOrigin = false;
                    if (listener != null) {
                        listener.onResult(true);
                    }
                } else if (listener != null) {
                    listener.onResult(false);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                firstLoading.onErrorResponse(e);
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });
    }

    private void addListDataNew(int orgFlage) {
        // Pages from the last feed's publishTime; with an empty list nothing is requested. The int
        // goes to the count argument and is 6 in every call in this class.
        Feed feed = CollectionUtils.getLast(adapterHolder.getListData());
        if (feed != null) {
            String publishTime = feed.publishTime;
            model.getFeeds(profileUserId, publishTime, orgFlage, moreLoading);
        }
    }

    private void addListDataNew(int orgFlage, String publishTime) {
        // Used when the cursor comes from a reply rather than from the adapter list.
        model.getFeeds(profileUserId, publishTime, orgFlage, moreLoading);
    }

    private void firstLoadSuccess(ApiBeans.ApiFeeds response, String tag, boolean isClickTab) {
        // Replaces the feed list with page one and stores or clears the feed cache. An error
        // status or exception marks the list fully loaded; the finally block ends loading, updates
        // the footer and logs on every path.
        try {
            LogUtils.time("firstLoading", 5, 5);
            isLoadingFeed = false;
            SnsMPProfile.responseStatus(response.status, SnsMPAgent.getCallerStackTraceElement());

            if (response.isStatusOk()) {

                // An empty page sets hasMore to 0 and deletes the stored feeds so the next start
                // shows no stale cache.
                if (CollectionUtils.isEmpty(response.data.feedList)) {
                    response.data.hasMore = 0;
                    ProfileDataManager.deleteProfileFeedList(profileUserId);
                } else {
                    ProfileDataManager.saveFeed(profileUserId, response.data.feedList);

                }
                feedCount = CollectionUtils.size(response.data.feedList);
                adapterHolder.setListData((ArrayList) Constant.dealFeedListSet(response.data.feedList));
                // The adapter's isAllLoaded and the tab's dynamic hasMore are both taken from the
                // same hasMore value.
                adapterHolder.adapter.isAllLoaded = RequestModel.isAllLoaded(response.data.hasMore);
                profileTabParam.setDynamicHasMore(RequestModel.isHasMore(response.data.hasMore));
                refreshEnd(true);
                sourceFeedCount = response.data.totalCount;
                adapterHolder.adapter.feedCount = sourceFeedCount;

            } else {
                adapterHolder.adapter.isAllLoaded = true;
                refreshEnd(false);
            }

            // The feed tab is marked loaded even after an error status, so a later tab click does
            // not request again.
            profileTabParam.setDynamicHasInit(true);
        } catch (Exception e) {
            adapterHolder.adapter.isAllLoaded = true;
            refreshEnd(false);
            SnsMPAgent.addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
        } finally {
            loadingView.dismissLoadingView();
            // Footer state comes from profileTabParam.getHasMore, which reflects the selected tab.
            mPullToRefreshListView.setIfHasMore(profileTabParam.getHasMore(), 3);
            mPullToRefreshListView.onFooterLoadComplete();
            adapterHolder.notifyDataSetChanged();
            // Only tab clicks scroll the tab row under the bar; automatic loads keep the list
            // where it is.
            if (isClickTab) {
                mListView.setSelectionFromTop(1,
                    (int) getResources().getDimension(R.dimen.profile_second_bar_height));
            }

            addProfilePageMetalLog(userShow, feedCount);
            // When more pages remain but the adapter list ended up empty although the reply had
            // feeds, the next page is requested after the reply's last feed; e.g. six feeds in the
            // reply but none in the list leads to a request from the sixth one's publishTime.
            if (!adapterHolder.adapter.isAllLoaded && adapterHolder.getListData().size() == 0 && response != null && response.data != null && !CollectionUtils.isEmpty(response.data.feedList)) {
                Feed f = response.data.feedList.get(response.data.feedList.size() - 1);
                if (f != null) {
                    addListDataNew(6, f.publishTime);
                }
            }
            // A top-feed change scrolls smoothly to the tab row over 300 ms.
            if (isRequestAddTopFeed) {
                mListView.smoothScrollToPositionFromTop(1,
                    (int) getResources().getDimension(R.dimen.profile_second_bar_height), 300);

            }
            isRequestAddTopFeed = false;
        }
    }

    private void firstLoadErr(Exception e) {
        // Clears both flags so a later success does not scroll, marks the list fully loaded and
        // logs, just as firstLoadSuccess does on its error path.
        isRequestAddTopFeed = false;
        isLoadingFeed = false;
        RequestModel.handleNetworkError(mContext, e);
        loadingView.dismissLoadingView();
        adapterHolder.adapter.isAllLoaded = true;
        adapterHolder.notifyDataSetChanged();
        refreshEnd(false);

        addProfilePageMetalLog(userShow, feedCount);
    }

    private void initListener() {
        // Each row's handlers mark the selection on the other row: the in-list row's handlers
        // update the floating bar and the bar's handlers update the in-list row.
        tabViewHolder.findViews().setTabFeedClickListener(feedOnClick).setTabMediaClickListener(mediaOnClick).setTabGalleryClickListener(galleryOnClick);
        secondShowHiderLayout.findViews().setTabFeedClickListener(feedOnClickAtBar).setTabMediaClickListener(mediaOnClickAtBar).setTabGalleryClickListener(galleryOnClickAtBar);
        // Scrolling cache is turned off for the list.
        this.mListView.setScrollingCacheEnabled(false);
        // A pull on the inner list resets the footer and reloads the user; pull-up does nothing
        // here.
        this.mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            public void onPullDownToRefresh() {
                mPullToRefreshListView.resetFooter();
                getUserProfile();
            }

            public void onPullUpToRefresh() {
            }
        });
        AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

            // Positions recorded when the current touch scroll began, used to tell whether the
            // list moved down since then.
            int lastPosition = mListView.getFirstVisiblePosition();
            int firstPosition = mListView.getLastVisiblePosition();

            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogUtils.d("cx_scroll", "onScrollStateChanged scrollState=" + scrollState);
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // Back at the top: transparent status bar, hidden title bar and shadow, a
                        // cleared distance calculator and the plain title layout shown.
                        if (isOnTop()) {
                            setStatusBarTransparent();
                            firstShowHiderLayout.setVisible(View.GONE);
                            mShadow.setVisibility(View.GONE);
                            calculator.clear();
                            titleBarLayout.setVisibility(View.VISIBLE);
                        }

                        // Impression logging for the feed ids on screen. Rows are read through
                        // getItem at position firstVP - 3 + i + 1, with firstVP raised by 3 when
                        // below 3; for example visible positions 0 to 5 give firstVP 3 and items
                        // 1, 2 and 3.
                        int firstVP = mListView.getFirstVisiblePosition();
                        int lastVP = mListView.getLastVisiblePosition();
                        StringBuilder feed_id = new StringBuilder();
                        if (adapterHolder != null && adapterHolder.getListData() != null) {
                            if (firstVP < 3) {
                                firstVP = firstVP + 3;
                            }
                            // lastVP is capped at footer count plus list size, and the loop only
                            // reads items up to the list size.
                            if (lastVP > mListView.getFooterViewsCount() + adapterHolder.getListData().size()) {
                                lastVP = mListView.getFooterViewsCount() + adapterHolder.getListData().size();
                            }
                            for (int i = 0; i <= (lastVP - firstVP); i++) {
                                if ((firstVP - 3 + i + 1) <= adapterHolder.getListData().size()) {
                                    if (adapterHolder.adapter.getItem(firstVP - 3 + i + 1) instanceof Feed) {
                                        Feed feed = (Feed) adapterHolder.adapter.getItem(firstVP - 3 + i + 1);
                                        feed_id.append(feed.feedId);
                                        feed_id.append(",");
                                    }
                                }

                            }
                        }

                        // The trailing comma is cut off before sending.
                        if (feed_id.length() > 0) {
                            String feed_ids = feed_id.substring(0, feed_id.length() - 1);
                            MixPanelBIAgent.ex_ph_feed(feed_ids, profileUserId);

                        }

                        // The float view's main view is shown when the first or last visible
                        // position has grown since the touch began.
                        if (mListView.getFirstVisiblePosition() - firstPosition > 0 || mListView.getLastVisiblePosition() - lastPosition > 0) {
                            floatView.showMainView();
                        }
                        if (topViewHolder != null) {
                            topViewHolder.addSlideRecommendBI();
                        }
                        // The next page loads when idle at the last or second-to-last position, no
                        // load is running and more pages exist: feeds from the last feed, the
                        // gallery from the last score, media through the adapter.
                        int position = mListView.getLastVisiblePosition();
                        if (!mPullToRefreshListView.isLoadingData() && mPullToRefreshListView.getIfHasMore() && (position == mListView.getAdapter().getCount() || position == mListView.getAdapter().getCount() - 1)) {
                            if (adapterHolder.adapter.contentType == 1) {
                                mPullToRefreshListView.onFooterLoadStart();
                                addListDataNew(6);
                            } else if (adapterHolder.adapter.contentType == 3) {
                                mPullToRefreshListView.onFooterLoadStart();
                                appendGalleryList(18);
                            } else {
                                LogUtils.e("ProfileActivity", "  next page ");
                                mPullToRefreshListView.loadMediaMoreStart();
                                adapterHolder.loadMediaMore();
                            }
                        }
                        // For the media tab the web view's position on screen is measured and
                        // passed to the media view holder.
                        if (adapterHolder.adapter.contentType == 2 && adapterHolder != null && adapterHolder.mediaViewHolder != null) {
                            webViewPosition = WebviewLocation.getIns().getSendPostion(adapterHolder.mediaViewHolder.mWebView, mContext);
                            adapterHolder.mediaViewHolder.setHight(webViewPosition[1], webViewPosition[0], webViewPosition[2]);
                        }
                        if (adapterHolder != null) {
                            adapterHolder.findVideoToPlay();
                        }

                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // The touch start positions are saved for the idle check above.
                        lastPosition = mListView.getLastVisiblePosition();
                        firstPosition = mListView.getFirstVisiblePosition();
                        break;
                    default:
                        break;
                }
                // Any scroll state change closes the feed action window.
                dismissFeedWindow();

            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                LogUtils.d("cx_scroll", "onScroll");
                // The floating tab row appears once the first visible item passes the header index
                // (1 when the top block is gone, 2 otherwise) or the top block's bottom is under
                // the bar. While the timeline panel has hidden it, the row is left alone.
                if (mPullToRefreshListView.firstShowHider != null && mPullToRefreshListView.secondShowHider != null) {
                    if (visibleItemCount > 0) {
                        int visibleIndex;
                        if(topViewHolder.getLayoutVisibility() == View.GONE){
                            visibleIndex = 1;
                        }else{
                            visibleIndex = 2;
                        }
                        if (firstVisibleItem <= visibleIndex && !isShowSecondBar()) {
                            if (!mIsFloatHeaderViewHideByTimeLine) {
                                ViewUtils.dismiss(mPullToRefreshListView.secondShowHider.anchor);
                            }
                        } else {
                            if (!mIsFloatHeaderViewHideByTimeLine) {
                                ViewUtils.show(mPullToRefreshListView.secondShowHider.anchor);
                            }
                        }
                        // The media web view's location is refreshed on every scroll frame.
                        if (adapterHolder.adapter.contentType == 2 && adapterHolder.mediaViewHolder != null) {
                            if (adapterHolder.mediaViewHolder.mWebView != null) {
                                WebviewLocation.getIns().locationRefresh(adapterHolder.mediaViewHolder.mWebView);
                            }
                        }
                    }
                }

            }


        };

        ListScrollDistanceCalculator.ScrollDistanceListener scrollDistanceListener = new ListScrollDistanceCalculator.ScrollDistanceListener() {

            @Override
            public void onScrollDistanceChanged(int delta, int total, int scrollUp, int scrollDown) {
                LogUtils.d("cx_scroll", "onScrollDistanceChanged total=" + total);
                // Fades the title bar with scroll distance: 0 gives a transparent bar, at or past
                // TITLE_GRADIENT_MAX_VALUE an opaque white bar with its title, and in between an
                // alpha of 255 × distance / max.
                int absTotal = Math.abs(total);
                if (absTotal <= 0) {
                    setStatusBarTransparent();
                    firstShowHiderLayout.setVisible(View.GONE);
                    mShadow.setVisibility(View.GONE);
                    titleBarLayout.setVisibility(View.VISIBLE);
                } else if (absTotal >= TITLE_GRADIENT_MAX_VALUE) {
                    firstShowHiderLayout.getRootView().setBackgroundColor(0xffffffff);
                    firstShowHiderLayout.showTitle();
                    setStatusBarWithColor("#ffffffff");
                    mShadow.setBackgroundColor(Color.parseColor("#ffc7c8c9"));
                } else {

                    // For example, with max 132 and distance 66, percent is 0.5, alpha 127, hex
                    // "7f", and the colour "#7fffffff".
                    float percent = (float) absTotal / (float) TITLE_GRADIENT_MAX_VALUE;
                    if (percent > 0 && percent < 1) {
                        // The 0.01 floor gives an alpha of at least 2, written "02", so the hex
                        // part is never "00".
                        if (percent < 0.01f) {
                            percent = 0.01f;//避免透明度为"00"的颜色值
                        }
                        int colorAlpha = (int) (255 * percent);
                        String colorAlphaHex = Integer.toHexString(colorAlpha);
                        // Single-digit hex is padded to two digits so "#" + alpha + "ffffff" forms
                        // an 8-digit colour.
                        if (colorAlphaHex.length() < 2) {
                            colorAlphaHex = "0" + colorAlphaHex;
                        }
                        String colorAffix = "#" + colorAlphaHex;

                        firstShowHiderLayout.hideTitle();
                        firstShowHiderLayout.setVisible(View.VISIBLE);
                        firstShowHiderLayout.getRootView().setBackgroundColor(Color.parseColor(colorAffix + "ffffff"));
                        setStatusBarWithColor(colorAffix + "ffffff");
                        mShadow.setVisibility(View.VISIBLE);
                        mShadow.setBackgroundColor(Color.parseColor(colorAffix + "c7c8c9"));
                        titleBarLayout.setVisibility(View.GONE);
                    }
                }
            }
        };

        // The calculator passes list events to onScrollListener and distance changes to
        // scrollDistanceListener.
        calculator = new ListScrollDistanceCalculator();
        calculator.setOnScrollListener(onScrollListener);
        calculator.setScrollDistanceListener(scrollDistanceListener);
        mPullToRefreshListView.setOnScrollListener(calculator);
    }

    private boolean isOnTop() {
        // At the top when position 0 is first and its top is not above the list; an empty list
        // also counts as at the top.
        return mListView.getFirstVisiblePosition() == 0 && (mListView.getChildCount() > 0 ? mListView.getChildAt(0).getTop() : 0) >= 0;
    }

    private boolean isShowFirstBar() {
        boolean isShow = false;
        // True once the first child has scrolled up by a third of the screen width; from API 23
        // the status bar height is subtracted. E.g. width 1080 gives 360, so the top must reach
        // -360, or -300 with a 60 px status bar.
        int picHeight = mContext.getResources().getDisplayMetrics().widthPixels / 3;
        if (Build.VERSION.SDK_INT >= 23) {
            if ((mPullToRefreshListView.getRefreshableView().getChildAt(0).getTop() + picHeight) - ScreenUtils.getStatusBarHeight(mContext) <= 0) {
                isShow = true;
            }
        } else {
            if ((mPullToRefreshListView.getRefreshableView().getChildAt(0).getTop() + picHeight) <= 0) {
                isShow = true;
            }
        }
        return isShow;

    }

    private boolean isShowSecondBar() {
        boolean isShow = false;
        // True when the top block's bottom minus the bar height, and from API 23 the status bar
        // height, is at most 0; e.g. 200 - 150 - 60 = -10 shows the bar.
        if (Build.VERSION.SDK_INT >= 23) {
            if (topViewHolder.layout.getBottom() - getResources().getDimension(R.dimen.profile_second_bar_height) - ScreenUtils.getStatusBarHeight(mContext) <= 0) {
                isShow = true;
            }
        } else {
            if (topViewHolder.layout.getBottom() - getResources().getDimension(R.dimen.profile_second_bar_height) <= 0) {
                isShow = true;
            }
        }
        return isShow;
    }


    @Override
    public void onDragStart() {
        // Dragging the outer layout resets the scroll distance so the title bar fade restarts from
        // zero.
        calculator.clear();
    }

    @Override
    public void onDragMoving(float percentage) {
        LogUtils.d("cx_drag", "percentage=" + percentage);
        calculator.clear();
        if (ivMore != null) {
            // Progress is capped at 1 before it reaches the refresh icon.
            percentage = percentage > 1.0F ? 1.0F : percentage;
            ivMore.setProgress(percentage);
        }
    }

    @Override
    public void onDragRelease(float percentage) {
        LogUtils.d("cx_drag", "percentage=" + percentage);
        percentage = percentage > 1.0F ? 1.0F : percentage;
        // Release past 0.6 shows loading on ivMore and reloads the user; a shorter pull puts the
        // icon back.
        if (percentage > 0.6F) {
            if (ivMore != null) {
                ivMore.setStatus(ProfileLoadingView.Status.LOADING);
            }
            getUserProfile();
        } else {
            if (ivMore != null) {
                ivMore.setStatus(ProfileLoadingView.Status.DEFAULT);
            }
        }
    }

    private void refreshEnd(Boolean success) {
        // Only a success stamps the last update time.
        if (success) {
            this.mPullToRefreshListView.setLastUpdatedTime(new Date());
        }

        this.mPullToRefreshListView.OnRefreshComplete();
        mPullToRefreshListView.onFooterLoadComplete();

        if (ivMore != null) {
            // ivMore returns to RESET 2.5 s after any refresh ends.
            ivMore.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivMore.setStatus(ProfileLoadingView.Status.RESET);

                }
            }, 2500);

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // refreshAtUsers runs both here and in onResume.
        SnsBiz.getIns().refreshAtUsers(mContext);
        super.onDestroy();
        // Tells other screens the final relation: type 1 with a briefing when followed, type 3
        // otherwise, then careStatusChange on the relation manager.
        if (userShow != null && StringUtils.isNotEmpty(userShow.userId)) {
            if (UserRelation.isICare(userShow.bilateral)) {
                UserBriefing userBriefing = new UserBriefing();
                userBriefing.userId = userShow.userId;
                userBriefing.userName = userShow.userName;
                EventHelper2.getDefault().post(new UserRelationEvent(1, userShow.userId, userBriefing));
            } else {
                EventHelper2.getDefault().post(new UserRelationEvent(3, userShow.userId));
            }
            RelationDataManager.getInstance().careStatusChange("111", userShow.userId, userShow.bilateral);
        }

        // The media web view is cleared and destroyed so it does not outlive the page.
        if (adapterHolder != null && adapterHolder.mediaViewHolder != null && adapterHolder.mediaViewHolder.mWebView != null) {
            adapterHolder.mediaViewHolder.mWebView.clearHistory();
            adapterHolder.mediaViewHolder.mWebView.clearCache(true);
            adapterHolder.mediaViewHolder.mWebView.removeAllViews();
            adapterHolder.mediaViewHolder.mWebView.destroy();
            System.gc();
        }
        // Observers and event subscriptions are removed last, after the relation events above were
        // posted.
        mRelationDataManager.deleteObserver(this);
        mFeedDataManager.deleteObserver(this);
        doMemUnregister();
    }

    private void mediaClickAction(boolean isClickAtTab) {
        // Switches to the media tab: stops video and starts a media load, showing loading the
        // first time. When clicked on the bar it restores the saved media position, or on the
        // first visit scrolls the tab row under the bar. Nothing happens if profileTabParam is
        // null.
        if (profileTabParam != null) {
            SnsBiProfileAgent.profile_tab(mContext, Global.getPid(), userShow.passportId, 3);
            profileTabParam.setSelectNormal(false);
            mPullToRefreshListView.setIfHasMore(profileTabParam.getHasMore(), 3);
            mPullToRefreshListView.onFooterLoadComplete();
            // Both branches start the media load; only the first visit also shows the loading
            // view.
            if (profileTabParam.isMediaHasInit()) {
                mPullToRefreshListView.loadMediaMoreStart();
            } else {
                loadingView.showLoadingViewDelay();
                mPullToRefreshListView.loadMediaMoreStart();
            }
            adapterHolder.setMediaTabClicked();
            topViewHolder.setPage(SnsBiPages.ProfileArticle);
            SnsVideoPlayerControl.getInstance().stop();
            // Video is stopped again after restoring the position, in case the jump started a
            // video.
            if (isClickAtTab && profileTabParam.isMediaHasInit() && mMediaTabItemPosition != -1) {
                mListView.setSelectionFromTop(mMediaTabItemPosition, mMediaTabItemTop);
                SnsVideoPlayerControl.getInstance().stop();
            } else if (isClickAtTab && profileTabParam.isMediaHasInit() == false) {
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setSelectionFromTop(1, (int) getResources().getDimension(R.dimen.profile_second_bar_height));
                    }
                });

            }
        }

    }


    private void recordPosition() {

        // Saves the first visible position and its top offset for whichever tab is showing, only
        // when that tab has loaded; the gallery and feed tabs also need a non-empty feedList.
        if (profileTabParam.isMediaHasInit() && adapterHolder.adapter.contentType == 2) {
            if (mListView.getChildAt(0) != null) {
                mMediaTabItemPosition = mListView.getFirstVisiblePosition();
                mMediaTabItemTop = mListView.getChildAt(0).getTop();
            }
        }
        // Without a visible child nothing is saved and the old value stays.
        if (profileTabParam.isGalleryHasInit() && adapterHolder.adapter.contentType == 3 && adapterHolder.adapter.feedList.size() > 0) {
            if (mListView.getChildAt(0) != null) {
                mGalleryTabItemPosition = mListView.getFirstVisiblePosition();
                mGalleryTabItemTop = mListView.getChildAt(0).getTop();
            }
        }
        if (profileTabParam.isDynamicHasInit() && adapterHolder.adapter.contentType == 1 && adapterHolder.adapter.feedList.size() > 0) {
            if (mListView.getChildAt(0) != null) {
                mFeedTabItemPosition = mListView.getFirstVisiblePosition();
                mFeedTabItemTop = mListView.getChildAt(0).getTop();
            }
        }
    }

    private void addProfilePageMetalLog(UserDetail user, int feedsCount) {
        LogUtils.e("isloadingUserDetail", "" + isloadingUserDetail);
        LogUtils.e("isLoadingFeed", "" + isLoadingFeed);
        // Only the first flag changes: on the feed tab it clears once both user and feeds have
        // loaded, on other tabs once the user has, and isloadingUserDetail is set back to true in
        // that case.
        if (first) {
            if (profileTabParam.selectFeedTab) {
                if (!isloadingUserDetail && !isLoadingFeed) {
                    first = false;
                }
            } else {
                if (!isloadingUserDetail) {
                    isloadingUserDetail = true;
                    first = false;
                }
            }
        }
    }

    private void resetBg() {
        try {
            // Reloads the background from the global user when the top block shows the logged user
            // and a background is set; errors are only printed.
            if (topViewHolder != null && topViewHolder.userShow != null && !StringUtils.isEmpty(topViewHolder.userShow.userId)
                    && Global.getUserDetail() != null && !StringUtils.isEmpty(Global.getUserId())) {
                // The comparison uses the top block's userId against the logged user's id.
                boolean isSelf = topViewHolder.userShow.userId.equals(Global.getUserId());
                if (topViewHolder != null && isSelf) {
                    if (!StringUtils.isEmpty(Global.getUserDetail().profileBgs)) {
                        topViewHolder.reloadBg(Global.getUserDetail().profileBgs);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogUtils.e("permission", requestCode);
        LogUtils.e("permission", JsonUtils.objToStr(permissions));
        LogUtils.e("permission", JsonUtils.objToStr(grantResults));
        // Code 62 continues taking a photo when granted and reports the denial otherwise.
        if (requestCode == 62) {
            if (PermissionUtility.verifyPermissions(grantResults)) {
                LogUtils.e("permission", "用户授予使用相机权限");
                topViewHolder.avatarManager.takePhoto(this);
            } else {
                topViewHolder.avatarManager.dealCameraPermissionDenied();
            }
        } else if (requestCode == 77) {
            // Code 77 (REQUEST_EXTRA_STORAGE) writes the UUID file and, when granted, resumes
            // cropping the chosen image: avatar for flag 2, background for flag 1.
            if (PermissionUtility.verifyPermissions(grantResults)) {
                UUIDFileUtils.writeUUIDFile();
                LogUtils.e("permission", "用户授予使用外存储器权限");
                //再次加载
                if (topViewHolder.mAvatarClickFlag == 2) {
                    topViewHolder.avatarManager.beginCropAvatar(ProfileActivity.this, topViewHolder.avatarManager.outputFileUri);
                } else if (topViewHolder.mAvatarClickFlag == 1) {
                    topViewHolder.avatarManager.beginCropBg(ProfileActivity.this, topViewHolder.avatarManager.outputFileUri);
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A photo-wall result starts a crop of the first chosen file: background for flag 1,
        // avatar for flag 2.
        if (requestCode == PhotoWallActivity.REQUEST_CODE_TO_PHOTO_WALL && resultCode == RESULT_OK) {
            if (data != null && data.hasExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST)) {
                ArrayList<MediaFileBean> mediaFileBeanList = (ArrayList<MediaFileBean>) data.getSerializableExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST);
                if (mediaFileBeanList != null && mediaFileBeanList.size() > 0) {
                    // The first item's path is turned into a file URI; extra items are ignored.
                    Uri sourceUri = Uri.fromFile(new File(mediaFileBeanList.get(0).getUri()));
                    if (topViewHolder.mAvatarClickFlag == 1) {
                        //如果是背景图
                        topViewHolder.avatarManager.beginCropBg(this, sourceUri);
                    } else if (topViewHolder.mAvatarClickFlag == 2) {
                        //如果是头像
                        topViewHolder.avatarManager.beginCropAvatar(mActivity, sourceUri);
                    }
                }
            }
        } else if (requestCode == PhotoWallActivity.REQUEST_CODE_FROM_PROFILE_UPLOAD_BG && resultCode == RESULT_OK) {
            if (data != null && data.getStringArrayListExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST) != null) {
                ArrayList<MediaFileBean> mediaFileBeanList = (ArrayList<MediaFileBean>) data.getSerializableExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST);
                if (mediaFileBeanList != null && mediaFileBeanList.size() > 0) {
                    Uri sourceUri = Uri.fromFile(new File(mediaFileBeanList.get(0).getUri()));
                    topViewHolder.avatarManager.beginCropBg(this, sourceUri);
                }
            }
        } else if (requestCode == 6709) {
            // Code 6709 is the crop result; when the crop gives a model it is uploaded as avatar
            // or background, with uploadBgHandler handling the reply.
            BgSelectHandlerModel bgSelectHandlerModel = topViewHolder.avatarManager.handleCrop(this, resultCode, data);
            if (bgSelectHandlerModel != null) {
                loadingView.showLoadingViewDelay();
                if (topViewHolder.mAvatarClickFlag == 2) {
                    topViewHolder.avatarManager.uploadHeaderImg(bgSelectHandlerModel.mBitmap, uploadBgHandler);
                } else if (topViewHolder.mAvatarClickFlag == 1) {
                    topViewHolder.avatarManager.uploadProfileBg(bgSelectHandlerModel.mBitmap, bgSelectHandlerModel.mPath, uploadBgHandler);
                }
            }
        } else if (requestCode == 20100 && resultCode == RESULT_OK && data.hasExtra("key_media_data_result")) {  // 选择照片回调
            // Code 20100 is a chosen photo: its URI is stored and cropped when storage permission
            // is granted; otherwise permission is requested with 77 and cropping resumes in
            // onRequestPermissionsResult.
            MediaFileBean mediaFileBean = (MediaFileBean) data.getSerializableExtra("key_media_data_result");
            if (mediaFileBean != null) {
                topViewHolder.avatarManager.setOutputFileUri(mediaFileBean.getUri());
            }

            if (topViewHolder.avatarManager.outputFileUri != null) {
                // Without permission the URI stays in outputFileUri so the crop can use it after
                // the grant.
                if (PermissionUtility.isPermissionGranted(mActivity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (topViewHolder.mAvatarClickFlag == 1) {
                        topViewHolder.avatarManager.beginCropBg(ProfileActivity.this, topViewHolder.avatarManager.outputFileUri);
                    } else if (topViewHolder.mAvatarClickFlag == 2) {
                        topViewHolder.avatarManager.beginCropAvatar(mActivity, topViewHolder.avatarManager.outputFileUri);
                    }
                } else {
                    PermissionUtility.requestDirectory(mActivity, 77);
                }
            }
        }
        // Request 1 with OK resets the background independently of the branches above.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            resetBg();
        }
    }

    public void refresh() {
        // Shows loading at once, unlike the delayed loading used elsewhere, and reloads the user.
        loadingView.showLoadingView();
        getUserProfile();
    }

    private void showPullToRefresh() {
        LogUtils.d("ProfileActivity", "----showPullToRefresh----");
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.setRefreshing();
        }
    }

    @Override
    public void onBackPressed() {
    }

    public String getProfileUserId() {
        return profileUserId;
    }

    public String getProfilePid() {
        return userShow.passportId;
    }


    public int getFromListType() {
        return mFromListType;
    }

    public int getBilateral() {
        // 0 when no user is set.
        return userShow != null ? userShow.bilateral : 0;
    }

    private void initChangeListener() {
        // On each video change it keeps the screen view, creates the full-screen view once inside
        // mRootView and hands it the cache info, the image and the inline layout.
        changeListener = new SourceFeedPhotoView.VideoChangeListener() {
            @Override
            public void onVideoChange(ViewGroup layout, SohuScreenView sohuScreenView,
                                      long vid, int site, int defaultQualityNum,
                                      String imgUrl) {
                LogUtils.d("VideoReset", "onVideoChange");
                if (sohuScreenView != null) {
                    ProfileActivity.this.sohuScreenView = sohuScreenView;
                    LogUtils.d("VideoReset", "onVideoChange Add");
                    // The full-screen view is created once and reused for later videos.
                    if (fullScreenVideoView == null) {
                        fullScreenVideoView = new FullScreenVideoView(ProfileActivity.this);
                        mRootView.addView(fullScreenVideoView.getRoot());
                    }

                    fullScreenVideoView.setCacheInfo(vid, site, defaultQualityNum);
                    fullScreenVideoView.setImgUrl(imgUrl);
                    fullScreenVideoView.handleVideoChange(ProfileActivity.this,mRootView, sohuScreenView, layout);
                }
                dismissFeedWindow();
            }
        };
        attachChangeListener();
    }

    private void attachChangeListener() {
        VideoViewCallback.getInstance().setChangeListener(changeListener);
        VideoViewCallback.getInstance().setVideoDeleteCallback(videoDeleteCallback);
        VideoViewCallback.getInstance().setReturnListener(returnListener);
        VideoViewCallback.getInstance().setSeekBarChangedCallback(seekBarChangedCallback);
    }

    @Override
    public void finish() {
        // While the full-screen video is visible the call does nothing and the page stays open;
        // otherwise the shared player is stopped and reset first.
        if (fullScreenVideoView != null && fullScreenVideoView.isVisible()) {

        } else {
            SnsVideoPlayerControl.getInstance().stop();
            SnsVideoPlayerControl.getInstance().reset();
            super.finish();
        }
    }

    public void checkIfNeedRefresh(int position) {
        // Reloads the current tab only on Wi-Fi or Ethernet, for position 1, and when the adapter
        // is empty.
        if (NetworkUtils.isWifiEthernetConnect(mContext)) {
            if (adapterHolder != null && adapterHolder.adapter != null) {
                if (position == 1 && adapterHolder.adapter.getCount() == 0) {
                    refreshTabData(false);
                }
            }
        }
    }

    /**
     * 显示浮层
     */
    private void showFloatView() {
        // The float request is made only when the plugin tab is hidden and the profile belongs to
        // another user.
        if (!Global.isSnsTabShow && !TextUtils.isEmpty(profileUserId)) {
            if (!Global.isLoggedUser(profileUserId)) {
                ApiRequest.floatShow(profileUserId, new RequestCallBackListener<ApiBeans.FloatDataResult>() {

                    @Override
                    public void onResponse(ApiBeans.FloatDataResult response, String flag) {
                        if (null != response && response.isStatusOk() && null != response.data) {
                            // open_type 1 fills the page float view; 2 uses the top block's float
                            // only when the top block is still the first visible row.
                            switch (response.open_type) {
                                case 1:
                                    floatView.setShowData(response.data);
                                    break;
                                case 2:
                                    if (mListView != null) {
                                        View view = mListView.getChildAt(0);
                                        if (topViewHolder != null && view == topViewHolder.layout) {
                                            floatHandView = topViewHolder.mfloatView;
                                            floatHandView.setShowData(response.data);
                                            floatHandView.showFirstMainView();
                                        }
                                    }
                                    break;
                            }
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

    public void dismissFeedWindow() {
        if (mWindowViewHolder != null) {
            if (mWindowViewHolder.isWindowShown()) {
                mWindowViewHolder.dismiss();
            }
        }
    }

    private void doMemRegister() {
        // Registration must come before any event can arrive, so onCreate calls this first.
        EventHelper2.getDefault().register(this);
        checkUsageMemory();
    }

    private void doMemUnregister() {
        EventHelper2.getDefault().unregister(this);
    }

    private void updateMemStatus(boolean status) {
        this.statusForMemory = status;
    }

    private void checkUsageMemory() {
        // Runs on a background executor and posts a LowMemoryEvent when usage passes 60% of the
        // Glide limit: memUsage / 1024 against maxMemorySize / 1048576 × 0.6, e.g. a limit of
        // 209715200 gives 120, reached at a memUsage of 122880.
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                int memUsage = SnsUtil.getUsageMemory();
                long kmemUsage = memUsage / 1024;
                if (kmemUsage >= GlideARGB8888Module.maxMemorySize / (1024 * 1024) * 0.6f) {
                    EventHelper2.getDefault().post(new LowMemoryEvent());
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLowMemoryEvent(LowMemoryEvent event) {
        // Only a paused page finishes itself, so the visible page stays open under memory
        // pressure.
        if (statusForMemory && !isFinishing()) {
            ProfileActivity.this.finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationMessageReceive(UserRelationEvent event) {
        String userId = event.userId;
        // Type 1 marks this user as followed unless already followed; type 3 marks them as not
        // followed. Both derive the new value with UserRelation.getRelation and redraw the top
        // block.
        switch (event.type) {
            case 1:
                if (StringUtils.equals(userId, userShow.userId)) {
                    if (!UserRelation.isICare(userShow.bilateral)) {
                        userShow.bilateral = UserRelation.getRelation(userShow.bilateral, 100);
                        topViewHolder.setUserRelation(userShow);
                    }
                }
                break;
            case 3:
                if (StringUtils.equals(userId, userShow.userId)) {
                    userShow.bilateral = UserRelation.getRelation(userShow.bilateral, 101);
                    topViewHolder.setUserRelation(userShow);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserMessageReceive(UserSettingEvent event) {
        // Only type 2 with a map is handled; each key is handled on its own and several may change
        // in one event.
        if (event.type == 2 && event.map != null) {
            Map<String, Boolean> map = event.map;
            if (map.containsKey("avatar") || map.containsKey("username")) {
                boolean changedAvatar = false;
                boolean changedUserName = false;
                if (map.containsKey("avatar")) {
                    changedAvatar = map.get("avatar");
                }
                if (map.containsKey("username")) {
                    changedUserName = map.get("username");
                }
                // The top block is redrawn from the global user only on the own page; feeds
                // written by the logged user take the new avatar and name on any page.
                if (changedAvatar || changedUserName) {
                    if (Global.isLoggedUser(profileUserId)) {//主人的个人主页
                        topViewHolder.setUserDetail(Global.getUserDetail()).setViews();
                    }
                    // The loop holds the feed list's lock while it changes the feeds.
                    synchronized (adapterHolder.adapter.feedList) {
                        for (Feed feed : adapterHolder.adapter.feedList) {
                            if (Global.isLoggedUser(feed.userId)) {
                                feed.avatar = Global.getUserDetail().avatar;
                                feed.userName = Global.getUserDetail().userName;
                            }
                        }
                    }
                    adapterHolder.adapter.notifyDataSetChanged();
                }
            }
            // Gender and constellation changes also redraw the constellation, since it is shown in
            // the top block.
            if (map.containsKey("gender")) {
                boolean changedGender = map.get("gender");
                if (changedGender) {
                    if (Global.isLoggedUser(profileUserId)) {//主人的个人主页
                        topViewHolder.setUserDetail(Global.getUserDetail()).setViews();
                        topViewHolder.updateConstellationUI();
                    }
                }
            }
            if (map.containsKey("signature")) {
                boolean changedSignature = map.get("signature");
                if (changedSignature) {
                    if (Global.isLoggedUser(profileUserId)) {//主人的个人主页
                        topViewHolder.setUserDetail(Global.getUserDetail()).setViews();
                    }
                }
            }
            if (map.containsKey("constellation")) {
                boolean constellation = map.get("constellation");
                if (constellation) {
                    if (Global.isLoggedUser(profileUserId)) {//主人的个人主页
                        topViewHolder.setUserDetailWithEx(Global.getUserDetail()).updateConstellationUI();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedMessageReceive(FeedEvent event) {
        // Type 1 removes a type-2 feed; types 2 and 3 change counts of the matching feed only
        // while the page is paused.
        FeedBase feedBase = event.feedBase;
        switch (event.type) {
            case 1:
                LogUtils.e("ProfileActivity", "feedId: " + feedBase.feedId);
                // A removal may empty the list, and checkIfNeedRefresh(1) then reloads it.
                if (feedBase != null && StringUtils.isNotEmpty(feedBase.feedId)) {
                    if ((feedBase.feedType == 2)) {
                        adapterHolder.removeFeed(feedBase.feedId);
                        adapterHolder.adapter.notifyDataSetChanged();
                        if (mContext instanceof ProfileActivity) {
                            ((ProfileActivity) mContext).checkIfNeedRefresh(1);
                        }
                    }
                }
                break;
            case 2:
                // Counts for the first matching feed: new type 2 adds a comment, 3 a pure repost,
                // 4 a repost that for submitType 3 also counts as pure.
                if (isOnPause && feedBase != null && StringUtils.isNotEmpty(feedBase.feedId)) {
                    synchronized (adapterHolder.getListData()) {
                        for (Feed f : adapterHolder.getListData()) {
                            if (feedBase.feedId.equals(f.feedId)) {
                                // The loop stops after the first match, so one event changes one
                                // feed.
                                if (feedBase.newFeedType == 2) {
                                    FeedModel.addCommentCount(f);
                                } else if (feedBase.newFeedType == 3) {
                                    FeedModel.addPurePostCount(f);
                                    f.pureRepostId = feedBase.newFeedId;
                                    FeedDetailModel.setAddFollowUserList(f);
                                } else if (feedBase.newFeedType == 4) {
                                    if (feedBase.submitType == 3) {
                                        f.pureRepostId = feedBase.newFeedId;
                                        FeedModel.addPurePostCount(f);
                                    }
                                    f.repostsCount++;
                                    FeedDetailModel.setAddFollowUserList(f);
                                }
                                adapterHolder.adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
                break;
            case 3:
                // Undo: type 3 drops the pure repost and removes the logged user from
                // followRepostsUserList; type 2 removes one comment.
                if (isOnPause && feedBase != null && StringUtils.isNotEmpty(feedBase.feedId)) {
                    ArrayList<Feed> feedslist = adapterHolder.getListData();
                    synchronized (feedslist) {
                        for (Feed f : feedslist) {
                            if (!StringUtils.isEmpty(f.feedId) && f.feedId.equals(feedBase.feedId)) {
                                if (feedBase.feedType == 3) {
                                    f.pureRepostId = "";
                                    FeedModel.subOnePurePostCount(f);
                                    if (f.followRepostsUserList != null) {
                                        int removeIndex = -1;
                                        for (int j = 0; j < f.followRepostsUserList.size(); j++) {
                                            if (f.followRepostsUserList.get(j).userId.equals(Global.getUserId())) {
                                                removeIndex = j;
                                                break;
                                            }
                                        }
                                        if (removeIndex != -1) {
                                            f.followRepostsUserList.remove(removeIndex);
                                        }
                                    }
                                } else if (feedBase.feedType == 2) {
                                    FeedModel.subbOneCommentCount(f);
                                }
                                adapterHolder.adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
                break;
        }
    }

	//设置状态栏颜色
	private void setStatusBarWithColor(String color) {
		// 6.0及以上才设置状态栏颜色
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The night theme ignores the given colour and uses bg_3_night with light icons; the
			// day theme uses the colour with dark icons. Below API M nothing changes.
			if (Global.skin == ThemeUtility.Theme_Night) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				getWindow().setStatusBarColor(getResources().getColor(R.color.bg_3_night));
				MEIZUStatusBarColorUtils.setStatusBarDarkIcon(this, false);
			} else {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				getWindow().setStatusBarColor(Color.parseColor(color));
			    MEIZUStatusBarColorUtils.setStatusBarDarkIcon(this, true);
			}
		}
	}


	private void setStatusBarTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Below API M the status bar is left as it is.
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
		}
	}

	/**
	 * 查看原创
	 */
	public  void showOriginFeed(final ProfileAdapter.SwitchOriginFeed  listener) {
		// Loads 20 original feeds from the fixed start string and replaces the list on success.
		loadingView.showLoadingViewDelay();
		// On success the listener is told true before the list changes; a non-ok status tells it
		// false and leaves the list alone.
		ApiRequest.profileOriginFeed(userShow.userId, "3014-10-8 10:10:57.000", 20, new RequestCallBackListener<ApiBeans.ApiFeeds>() {
			@Override
			public void onResponse(ApiBeans.ApiFeeds response,String rawData) {
				loadingView.dismissLoadingView();
				if (response != null && response.isStatusOk()) {
					listener.onResult(true);
					if (CollectionUtils.isEmpty(response.data.feedList))
					{
						response.data.hasMore = 0;
						ProfileDataManager.deleteProfileFeedList(profileUserId);
					}
					else
						ProfileDataManager.saveFeed(profileUserId, response.data.feedList);

					feedCount = CollectionUtils.size(response.data.feedList);
					adapterHolder.setListData((ArrayList<Feed>) Constant.dealFeedListSet(response.data.feedList));
					adapterHolder.adapter.isAllLoaded = RequestModel.isAllLoaded(response.data.hasMore);
					profileTabParam.setDynamicHasMore(RequestModel.isHasMore(response.data.hasMore));
					refreshEnd(true);
					mPullToRefreshListView.setIfHasMore(profileTabParam.getHasMore(), 3);
					mPullToRefreshListView.onFooterLoadComplete();
					originFeedCount = response.data.totalCount;
					adapterHolder.adapter.feedCount =  originFeedCount;
					adapterHolder.adapter.notifyDataSetChanged();

					isOrigin = true;
				} else {
					listener.onResult(false);
				}
			}
			@Override
			public void onErrorResponse(Exception exception) {
				ToastModel.showNetworkError(mContext);
				loadingView.dismissLoadingView();
				// On error it still reports true, switches to original mode and shows an empty
				// list with count 0 and no more pages.
				listener.onResult(true);
				isOrigin = true;
				//请求失败时这些数据都判定为 0
				originFeedCount = 0;
				profileTabParam.setDynamicHasMore(false);
				adapterHolder.adapter.isAllLoaded = true;
				adapterHolder.adapter.feedCount = originFeedCount;
				adapterHolder.setListData((ArrayList<Feed>) Constant.dealFeedListSet(new ArrayList<Feed>()));
				adapterHolder.adapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * 缓存所有 数据
	 */
	public void cacheAllData() {
		// Copies the current list into the snapshot, so later changes to the adapter list do not
		// change it.
		if (cacheAllList == null) {
			cacheAllList = new ArrayList<Feed>();
		}
		cacheAllList.clear();
		cacheAllList.addAll(adapterHolder.getListData());
		// hasMore is saved with the list so a restore can put the footer back as it was.
		cacheAllHasmore = profileTabParam.getHasMore();
	}

	/**
	 * 是否存了数据
	 */
	public boolean hasAllCacheData() {
		return !CollectionUtils.isEmpty(cacheAllList);
	}
    /**
     * 恢复数据
     */
	public void writeAllCacheData() {
		// Restores the all-feeds snapshot with its total count; nothing happens when the snapshot
		// is empty.
		if (hasAllCacheData()) {
			feedCount = cacheAllList.size();
			adapterHolder.clearFeed();
			adapterHolder.addAllFeeds(cacheAllList);
			profileTabParam.setDynamicHasMore(cacheAllHasmore);
			adapterHolder.adapter.isAllLoaded = !cacheAllHasmore;
	        // The all-feeds total comes from sourceFeedCount, the value of the last all-feeds
	        // reply.
	        adapterHolder.adapter.feedCount =  sourceFeedCount;
			isOrigin = false;
			adapterHolder.notifyDataSetChanged();
		}
	}


	/**
	 * 缓存 原创数据
	 */
	public void cacheOriginData() {
		// Same as cacheAllData for the original-only list.
		if (cacheOriginList == null) {
			cacheOriginList = new ArrayList<Feed>();
		}
		cacheOriginList.clear();
		cacheOriginList.addAll(adapterHolder.getListData());
		cacheOriginHasmore = profileTabParam.getHasMore();
	}

	/**
	 * 是否存了原创数据
	 */
	public boolean hasOriginCacheData() {
		return !CollectionUtils.isEmpty(cacheOriginList);
	}
	/**
	 * 恢复 原创数据
	 */
	public void writeOriginCacheData() {
		// Restores the original snapshot with originFeedCount; an empty snapshot changes nothing.
		if (hasOriginCacheData()) {
			feedCount = cacheOriginList.size();
			adapterHolder.clearFeed();
			adapterHolder.addAllFeeds(cacheOriginList);
			profileTabParam.setDynamicHasMore(cacheOriginHasmore);
			adapterHolder.adapter.isAllLoaded = !cacheOriginHasmore;
			adapterHolder.adapter.feedCount =  originFeedCount;
			isOrigin = true;
			adapterHolder.notifyDataSetChanged();
		}
	}

	private void clearCache() {
		// Called by userShowCallback before the new user is applied.
		cacheAllList = null;
		cacheOriginList = null;
	}
	/**
	 * 图库数据
	 */
	private void showGalleryList(int type) {
		// The loading view is shown by visibility rather than showLoadingView and is hidden on
		// every path.
		loadingView.setVisibility(View.VISIBLE);
		// 首次请求使用的起始 score
		String score = "-32503654861000";
		// The type argument, 18 in every call in this class, is passed through as the second
		// request argument; the first page starts from the fixed score string.
		ApiRequest.profileGallery(profileUserId, type, score, new RequestCallBackListener<ApiBeans.ProfileGallery>() {
			@Override
			public void onResponse(ApiBeans.ProfileGallery response, String rawData) {
				if (null != response && null != response.data) {
					switch (response.status) {
						case 200:
						case 100000:
							// hasMore == 1 means more gallery pages; the gallery is then marked
							// loaded and shown with contentType 3.
							profileTabParam.setGalleryHasMore(response.data.hasMore == 1);
							profileTabParam.setGalleryHasInit(true);
							mPullToRefreshListView.setIfHasMore(profileTabParam.isGalleryHasMore(), 3);
							mPullToRefreshListView.onFooterLoadComplete();
							if (response.data.list != null) {
								adapterHolder.setGalleryList(response.data.list);
							}
							adapterHolder.adapter.contentType = 3;
							adapterHolder.notifyDataSetChanged();
							break;
						default:
							// A non-success status shows the reply's message and leaves
							// contentType unchanged.
							ToastModel.showError(mContext, response.msg);
					}
				}
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onErrorResponse(Exception exception) {
				loadingView.setVisibility(View.GONE);
				ToastModel.showNetworkError(mContext);
				// A network error still switches the adapter to the gallery view.
				adapterHolder.adapter.contentType = 3;
				adapterHolder.adapter.notifyDataSetChanged();
			}
		});
	}

	private void appendGalleryList(int type) {
		// With no gallery items there is no cursor, so nothing is requested.
		if(CollectionUtils.isEmpty(adapterHolder.getGalleryList())){
			return;
		}
		// The last gallery item's score is the cursor for the next page.
		String score = ((ApiBeans.ProfileGallery.GalleryData) adapterHolder.getGalleryList().get(adapterHolder.getGalleryList().size()-1)).score;
		ApiRequest.profileGallery(profileUserId, type, score, new RequestCallBackListener<ApiBeans.ProfileGallery>() {
			@Override
			public void onResponse(ApiBeans.ProfileGallery response, String rawData) {
				// The footer is released before the reply is checked, so it stops on every reply.
				mPullToRefreshListView.onFooterLoadComplete();
				if (null != response && null != response.data) {
					switch (response.status) {
						case 200:
						case 100000:
							mPullToRefreshListView.removeMediaFooter();
							profileTabParam.setGalleryHasMore(response.data.hasMore == 1);
							profileTabParam.setGalleryHasInit(true);
							mPullToRefreshListView.setIfHasMore(profileTabParam.isGalleryHasMore(), 3);
							if (response.data.list != null) {
								adapterHolder.addGalleryList(response.data.list);
							}
							adapterHolder.adapter.contentType = 3;
							adapterHolder.notifyDataSetChanged();
							break;
						default:
							ToastModel.showError(mContext, response.msg);
					}
				}
			}

			@Override
			public void onErrorResponse(Exception exception) {
				mPullToRefreshListView.onFooterLoadComplete();
			}
		});
	}


	public ArrayList<PhotoImageView.ImageInfo> getImageViewLocations() {
		// Collects, in on-screen order, the info of up to three photo views per visible row whose
		// tagged data has type 14, linking each to its data through refrence; returns null before
		// the list exists.
		if (null == mListView) {
			return null;
		}
		ArrayList<PhotoImageView.ImageInfo> imageLocList = new ArrayList<>();
		View convertView;
		for (int i = 0; i < mListView.getChildCount(); i++) {
			convertView = mListView.getChildAt(i);
			if (null == convertView) {
				continue;
			}
			PhotoImageView photo1 = (PhotoImageView) convertView.findViewById(R.id.iv_photo1);
			PhotoImageView photo2 = (PhotoImageView) convertView.findViewById(R.id.iv_photo2);
			PhotoImageView photo3 = (PhotoImageView) convertView.findViewById(R.id.iv_photo3);
			if (null != photo1) {
				ApiBeans.ProfileGallery.GalleryData temp = (ApiBeans.ProfileGallery.GalleryData) photo1.getTag(R.id.tag_item_data);
				// Views without tagged data or with another type are skipped.
				if (null != temp && temp.type == 14) {
					PhotoImageView.ImageInfo imageInfo = photo1.getImageInfo();
					imageInfo.refrence = temp;
					imageLocList.add(imageInfo);
				}
			}
			if(null!=photo2){
				ApiBeans.ProfileGallery.GalleryData temp = (ApiBeans.ProfileGallery.GalleryData) photo2.getTag(R.id.tag_item_data);
				if (null != temp && temp.type == 14) {
					PhotoImageView.ImageInfo imageInfo = photo2.getImageInfo();
					imageInfo.refrence = temp;
					imageLocList.add(imageInfo);
				}
			}
			if(null!=photo3){
				ApiBeans.ProfileGallery.GalleryData temp = (ApiBeans.ProfileGallery.GalleryData) photo3.getTag(R.id.tag_item_data);
				if (null != temp && temp.type == 14) {
					PhotoImageView.ImageInfo imageInfo = photo3.getImageInfo();
					imageInfo.refrence = temp;
					imageLocList.add(imageInfo);
				}
			}
		}
		return imageLocList;
	}



	public int getImageViewLocationOffset(ArrayList<ApiBeans.ProfileGallery.GalleryData> source, PhotoImageView.ImageInfo imageInfo) {
		// Finds the same object in source by identity, not equals; returns 0 when the list is
		// missing, nothing matches or an error occurs, the same as a match at index 0.
		if (null == mListView) {
			return 0;
		}
		try {
			ApiBeans.ProfileGallery.GalleryData temp = (ApiBeans.ProfileGallery.GalleryData) imageInfo.refrence;
			for (int i = 0; i < source.size(); i++) {
				if (source.get(i) == temp) {
					return i;
				}
			}
		} catch (Exception e){
		}
		return 0;
	}

	private static class UploadBgHandler       extends Handler {
		/**
		 * A weak reference, so a pending upload message does not keep a finished page alive;
		 * messages for a missing or finishing page are dropped.
		 */
		private WeakReference<ProfileActivity> ref;

		public UploadBgHandler(ProfileActivity context) {
			ref = new WeakReference<>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			final ProfileActivity activity = ref.get();
			if (null == activity || activity.isFinishing()) {
				return;
			}
			// arg1 is checked before what: -1 is a network error and -2 a picture that cannot be
			// saved, whatever the message code.
			if (msg.arg1 == -1) {
				activity.loadingView.dismissLoadingView();
				ToastModel.showNetworkError(activity);
			} else if (msg.arg1 == -2) {
				activity.loadingView.dismissLoadingView();
				ToastModel.showRed(activity, activity.getString(R.string.upload_bg_cannot_save));
			} else if (msg.what == 10100 || msg.what == 10111) {
				// Codes 10100 and 10111 carry the background reply as a JSON string in obj.
				ApiBeans.UploadProfileBg bean = (ApiBeans.UploadProfileBg) JsonUtils.getFromStr(ApiBeans.UploadProfileBg.class, (String) msg.obj);
				if (null != bean && bean.isStatusOk() && bean.data != null && !TextUtils.isEmpty(bean.data.url)) {
					activity.topViewHolder.reloadBg(bean.data.url);
					activity.loadingView.dismissLoadingView();
					ToastModel.showUpdateSuccess(activity, activity.getString(R.string.upload_bg_success));
					activity.topViewHolder.changeBackground.setVisibility(View.GONE);
				} else if (null != bean && bean.isTokenFailed()) {
					// A token failure goes to the passport handler and leaves the loading view as
					// it is.
					RequestAgentPassport.handleTokenFailed(bean.status, "profile upload picture", null);
				} else {
					activity.loadingView.dismissLoadingView();
					ToastModel.showRed(activity, "上传失败");
				}
			} else {
				//上传头像成功,其他的失败情况在之前已处理,不处理
				if (msg.what == UserSettingActivity.UPLOADIMAGE && msg.arg1 == 1) {
					activity.loadingView.dismissLoadingView();
					// An avatar upload with arg1 1 carries the new URL in obj, which becomes the
					// global avatar.
					Global.getUserDetail().avatar = (String) msg.obj;
					// The top block's own user copy is updated only on the logged user's own page.
					if (ref.get().topViewHolder.isMe && Global.isLoggedUser(ref.get().topViewHolder.userShow.userId)) {
						ref.get().topViewHolder.userShow.avatar = Global.getUserDetail().avatar;
						ref.get().topViewHolder.userShow.avatar_hd = Global.getUserDetail().avatar_hd;
					}

					if (!ref.get().isFinishing()) {
						ImageModel.setUserAvatarLoadingImageNotUsed(ref.get().topViewHolder.ivAvatar, Global.getUserDetail().avatar);
					}
					LogUtils.e("==== loading url===", (String) msg.obj);
					LoginDataManager.getInstance().sendLoginUserInfoChangedMessage("avatar", Global.getUserDetail());
					Intent intent = new Intent();
					// A broadcast carries the new avatar URL as headurl to other listeners of this
					// action.
					intent.setAction("com.sohu.newssdk.action.userInfoEditSuccess");
					intent.putExtra("headurl", Global.getUserDetail().avatar);
					ref.get().sendBroadcast(intent);
				}
			}
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTopFeedEvent(TopFeedEvent event) {
		// Types 1 and 2 reload page one, and 2 also scrolls to the tab row once it arrives; 3 only
		// shows loading.
		switch (event.type) {
			case 1:
				 isRequestAddTopFeed=false;
				 refreshDataNew("3014-10-8 10:10:57.000",false);
				break;
			case 2:
				 isRequestAddTopFeed=true;
				 refreshDataNew("3014-10-8 10:10:57.000",false);
				break;
			case 3:
				 loadingView.showLoadingView();
				break;
		}
	}


	public static class ProfileOsHandler extends Handler {
		/**
		 * Weak reference as in UploadBgHandler; messages for a missing or finishing page are
		 * dropped.
		 */
		private WeakReference<ProfileActivity> ref;

		public ProfileOsHandler(ProfileActivity context) {
			ref = new WeakReference<>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			final ProfileActivity activity = ref.get();
			if (null == activity || activity.isFinishing()) {
				return;
			}
			switch (msg.what) {
				// 1020 fetches the privacy switches again.
				case 1020:
					ref.get().getUserSetting();
					break;
				// 911 removes the feed whose id is in obj.
				case 911:
					String feedId = msg.obj.toString();
					activity.adapterHolder.removeFeed(feedId);
					break;
				// 10124 shows the media tab.
				case 10124:
					activity.mediaClickAction(false);
					break;
				// 10123 ends loading and after 200 ms hides the web view mask and shows the
				// load-failed layout.
				case 10123:
					activity.loadingView.dismissLoadingView();
					try {
						activity.adapterHolder.getMediaViewHolder().mWebView.postDelayed(new Runnable() {
							@Override
							public void run() {
								activity.adapterHolder.getMediaViewHolder().mask.setVisibility(View.GONE);
								activity.adapterHolder.layoutLoadDataFailed.setVisibility(View.VISIBLE);
							}
						}, 200);
						activity.refreshEnd(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// 10111 hides both the mask and the failed layout and marks the media tab as
				// loaded, so later clicks skip the loading view.
				case 10111:
					activity.loadingView.dismissLoadingView();
					try {
						activity.adapterHolder.getMediaViewHolder().mWebView.postDelayed(new Runnable() {
							@Override
							public void run() {
								activity.adapterHolder.getMediaViewHolder().mask.setVisibility(View.GONE);
								activity.adapterHolder.layoutLoadDataFailed.setVisibility(View.GONE);
							}
						}, 200);
						activity.profileTabParam.setMediaHasInit(true);
						activity.refreshEnd(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// 10101 asks the web view to resize itself to its page's body height through
				// JavaScript.
				case 10101:
					if (null != activity.adapterHolder && null != activity.adapterHolder.getMediaViewHolder()
							&& null != activity.adapterHolder.getMediaViewHolder().mWebView) {
						activity.adapterHolder.getMediaViewHolder().mWebView.loadUrl("javascript:myWebView.resize(document.body.getBoundingClientRect().height)");
					}
					break;
				// 10122 only ends loading and refreshing.
				case 10122:
                  	activity.loadingView.dismissLoadingView();
					activity.refreshEnd(false);
					break;
				default:
					break;
			}
		}
	}
}
