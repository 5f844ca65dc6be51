package com.sohu.kan.controllers.activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.modle.ProfileTabParam;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.ProfileUser;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.bussinessmodels.database.dao.ProfileUserDao;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.bussinessmodels.feed.FeedDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.RequestModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.bussinessmodels.profile.ProfileDataManager;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.common.callbacks.CallbackViewOnClick;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.popdialog.PopItemCheckDialog;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.ProfileAdapterHolder;
import com.sohu.kan.controllers.adapter.viewholders.LayoutUserProfileTabViewHolder;
import com.sohu.kan.controllers.adapter.viewholders.ProfileTopViewHolder;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.user.SetBlackUserActivity;
import com.sohu.kan.controllers.user.SetUnShowUserActivity;
import com.sohu.kan.events.UserSettingEvent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPProfile;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiProfileAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.sns_requests.request.exception.NoConnException;
import com.sohu.kan.views.PullToRefreshLayout;
import com.sohu.snsbridge.JumpFrom;
import com.sohu.snsbridge.StringUtils;
import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

/**
 * 个人主页
 *
 */
public class ProfileActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
		Observer, PullToRefreshLayout.OnRefreshListener {


	private final String TAG = "ProfileActivity";

	private final int pageSize = 6;


	private JumpFrom jumpFrom;


	private UserDetail userShow;


	private UserDetailWithEx mUserShowEx;


	private String profileUserId;


	private String subId;


	private String termId;


	/**
	 * Flags default to 0 until userSettingCallBack or checkSettingCallBack fills them.
	 */
	private int inUnSee = 0;

	/**
	 * After a blacklist cancel this holds 4, not 0.
	 */
	private int inBList = 0;

	private int sliderLeft = 0;

	private int sliderRight = 0;

	private int inUnComm = 0;

	private int inUnRecAt = 0;

    private int canSeePhoto = 0;

	/**
	 * Starts true and is cleared on the first user response, whatever its status.
	 */
	private boolean isloadingUserDetail = true; // 是否正在请求用户信息

	private boolean isLoadingFeed = true;

	private boolean first = true;


	private int actionType = 0;

	/**
	 * -1 means no position has been recorded for this tab yet. The same applies to the media and
	 * gallery positions below.
	 */
	private int mFeedTabItemPosition = -1;

	private int mMediaTabItemPosition = -1;

	private int mGalleryTabItemPosition = -1;


	private int feedCount;


	private Context mContext;





	private PullToRefreshListView mPullToRefreshListView;


	private ListView mListView;


	RelationDataManager mRelationDataManager = RelationDataManager
			.getInstance();

	FeedDataManager mFeedDataManager = FeedDataManager.getInstance();

	private ProfileTabParam profileTabParam;


	private int sourceFeedCount = 0;


	private int originFeedCount = 0;

	public ProfileTopViewHolder topViewHolder;

	public ProfileAdapterHolder adapterHolder;


	private LayoutUserProfileTabViewHolder tabViewHolder;

	private LayoutUserProfileTabViewHolder secondShowHiderLayout;

	private LoadingViewSns loadingView;


	private String avatar; // 头像


	public int careFrom; // 关注来源


	private boolean isRequestAddTopFeed = false;

	private int mScrollHeight = 0;
	private int mScrollHeaderHeight = 0;
	private boolean mIsFloatHeaderViewHideByTimeLine = false;
	private boolean mIsFloatHeaderViewVisibleBefore = false;
	boolean firstShowSlider = true;

	/**
	 * 获取黑名单、隐身、评论、加@通用数据
	 */
	RequestCallBackListener<ApiBeans.UserSafeForOtherSetting> userSettingCallBack = new RequestCallBackListener<ApiBeans.UserSafeForOtherSetting>() {

		@Override
		public void onResponse(
				ApiBeans.UserSafeForOtherSetting response,
				String testStr) {
			try {
				if (response.isStatusOk()) {
					// Flags are copied only on an OK status; on failure or error they keep their
					// previous values, which default to 0.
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


	private PopItemCheckDialog userSettingDialog = null;

	RequestCallBackListener<ApiStatus> userSetChangeCallBack = new RequestCallBackListener<ApiStatus>() {

		@Override
		public void onResponse(ApiStatus response, String testStr) {

			try {

				SnsMPProfile.responseStatus(response.status, SnsMPAgent.getCallerStackTraceElement());
				// actionType：0/1 设置/取消不看他，2/3 加入/取消黑名单，4/5 设置/取消禁止评论，6/7 设置/取消不接收@
				if (response.isStatusOk()) {
					// actionType is read when the response arrives, not when the request was sent,
					// so it must still hold the action of the request now being answered.
					switch (actionType) {

						case 0:
							// Only the success branch sets these static needRefresh flags; a
							// failed change leaves those list screens untouched.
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
							// After blocking, the relation is shown as not mutual: bilateral is
							// cleared before topViewHolder redraws it.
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
					SnsMPProfile.prepareUserInfoActionType(actionType, SnsMPAgent.getCallerStackTraceElement());
					// Any actionType outside 0..7 shows no toast here, and on success it changes
					// no flag.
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
				// Any exception while handling the response, including a null response, is shown
				// as a network error.
				ToastModel.showNetworkError(mContext);
				ex.printStackTrace();
			}
		}

		@Override
		public void onErrorResponse(Exception ex) {
			ToastModel.showNetworkError(mContext);
		}
	};


	RequestCallBackListener<ApiBeans.UserSafeForOtherSetting> checkSettingCallBack = new RequestCallBackListener<ApiBeans.UserSafeForOtherSetting>() {

		@Override
		public void onResponse(
				ApiBeans.UserSafeForOtherSetting response,
				String testStr) {
			try {
				SnsMPProfile.responseStatus(response.status, SnsMPAgent.getCallerStackTraceElement());
				if (response.isStatusOk()) {
					// Unlike userSettingCallBack, this leaves canSeePhoto as it was.
					inUnSee = response.data.inUnSee;
					inBList = response.data.inBList;
					inUnComm = response.data.inUnComm;
					inUnRecAt = response.data.inUnRcvAt;
					// Checked in this order: when both tests match, only the "target in your
					// blacklist" message shows. The chat window opens only when neither matches.
					if (inMyBlockList(inBList)) {
						ToastModel.showRed(mContext,
								R.string.target_in_your_blacklist_cannot_send_message);
					} else if (inItsBlockList(inBList)) {
						ToastModel.showRed(mContext,
								R.string.you_in_black_list_cannot_send_message);
					} else {

						ActivityModel.toNewChatWindowActivity(mContext,userShow.userId, userShow.userName, userShow.avatar,userShow.bilateral,null);
					}

				} else {
					// A non-OK status is reported as a parse error, and no chat window opens.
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


		}
	};

	RequestCallBackListener<ApiBeans.UserShow> userShowCallback = new RequestCallBackListener<ApiBeans.UserShow>() {

		@Override
		public void onResponse(ApiBeans.UserShow response, String testStr) {
			LogUtils.d(TAG, "---onResponse---");
			try {

				// The cache is cleared before anything else, on every response including non-OK
				// ones.
				clearCache();
				loadingView.dismissLoadingView();
				LogUtils.time("userShowCallback start", 5,
						5);
				// Cleared before the status check, so the loading flag also ends when the status
				// is not OK.
				isloadingUserDetail = false;
				if (response.isStatusOk()) {
					LogUtils.i(TAG, "userShowCallback  timefortest: "
							+ System.currentTimeMillis());

					UserDetail details = response.data;
					// Exposure is logged only when no profileUserId was passed in, using the
					// passportId from the response.
					if(TextUtils.isEmpty(profileUserId)){
						SnsBiProfileAgent.profile_exposure(mContext, Global.getPid(), details.passportId);
					}
					LogUtils.d(TAG, "userDetail: " + details.toString());

					// For offline jumps the fresh details are checked before they are cached and
					// shown.
					if (jumpFrom == JumpFrom.sohu_news_offline) {
						checkDataFromOffline(details);
					}
					cacheUser(details);
					initUserNet(details);

					// Only the tab that is showing is reloaded. A contentType other than 1, 2 or 3
					// reloads nothing.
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

					if (details != null && Global.isLoggedUser(details.userId)) {
						// topViewHolder需要刷新，可能头像已变
						Map<String, Boolean> map = new HashMap<String, Boolean>();
						map.put("avatar", true);
						EventHelper2.getDefault().post(
								new UserSettingEvent(2,map));
					}

					// Settings are requested only after an OK user response, so flags such as
					// canSeePhoto stay at 0 until then.
					getUserSetting();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				LogUtils.time("userShowCallback ex", 5,
						5);
				loadingView.dismissLoadingView();
			} finally {
				// In finally, so the refresh indicator ends and the page log is written on OK,
				// non-OK and exception paths alike.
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
			// Marks the list as fully loaded, so footer paging stops after the user request fails.
			adapterHolder.adapter.isAllLoaded = true;
			adapterHolder.adapter.notifyDataSetChanged();

			if (jumpFrom == JumpFrom.sohu_news_offline) {
				// Offline fallback: the user is rebuilt from the local ProfileUserDao row keyed by
				// termId and subId, with bilateral forced to 0.
				final UserDetail tempUserDetail = new UserDetail();
				if (checkDataFromOffline(tempUserDetail)) {

					ProfileUserDao dao = new ProfileUserDao(mContext);
					ProfileUser profileUser = dao.getProfileUser(termId,
							subId);
					final UserDetail details = ProfileUser.turnProfileToDetail(
							profileUser, tempUserDetail);

					details.bilateral = 0;

					// initUserNet runs on the main thread 200 ms later, not inline in this
					// callback.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							initUserNet(details);
						}
					}, 200);

				}
			} else {
				// No toast for NoConnException. A null or any other exception shows the
				// refresh-fail toast. The offline branch shows neither the toast nor the
				// no-network footer.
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

	RequestCallBackListener<ApiBeans.UserShowDetialWithExData> userShowExCallback = new RequestCallBackListener<ApiBeans.UserShowDetialWithExData>() {

		@Override
		public void onResponse(ApiBeans.UserShowDetialWithExData response, String testStr) {

			try
			{
				SnsMPProfile.responseStatus(response.status, SnsMPAgent.getCallerStackTraceElement());

				if (response.isStatusOk()) {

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
			if (response.isStatusOk()) {
				try {
					LogUtils.i(TAG, "userShowCallback  timefortest: "
							+ System.currentTimeMillis());

					Global.manageMedia = response.data;
					// Global.manageMedia is overwritten before the check, so a null result
					// replaces any earlier cached value.
					if (Global.manageMedia == null || StringUtils.isEmpty(Global.manageMedia.mUrl)) {
						ToastModel.showTextToast(mContext,
								R.string.tip_un_know_error);
					} else {
						LogUtils.i(TAG,
								"manageMediaCallBack  Global.manageMedia: "
										+ Global.manageMedia);
						gotoManageMedia(Global.manageMedia);
					}
					// The refresh indicator and loading view end on every path of this callback.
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
			// Only NoConnException goes to the shared network handler; every other error,
			// including null, shows the refresh-fail toast.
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
			// The third argument is false for the initial load and true when the load comes from a
			// tab click.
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
			// The footer is completed before the status check, so a null or non-OK response still
			// ends the footer's loading state.
			mPullToRefreshListView.removeMediaFooter();

			mPullToRefreshListView.onFooterLoadComplete();
			if (response != null && response.isStatusOk()) {
				// 判定是否最后一条

				if (CollectionUtils.isEmpty(response.data.feedList)) {
					response.data.hasMore = 0;
				}
				// Only the newly received page is saved for profileUserId.
				ProfileDataManager.saveFeed(profileUserId, response.data.feedList);

				adapterHolder.addAllFeeds(response.data.feedList);

				// Any hasMore value other than 1 counts as everything loaded.
				adapterHolder.adapter.isAllLoaded = response.data.hasMore != 1;
				LogUtils.d("ProfileActivity", "response.data.hasMore: " + response.data.hasMore);
				mPullToRefreshListView.setIfHasMore(response.data.hasMore == 1, 3);
				mPullToRefreshListView.onFooterLoadComplete();
				adapterHolder.notifyDataSetChanged();
			}
		}

		public void onErrorResponse(Exception ex) {
			// isAllLoaded is left unchanged here, so a later scroll can retry the same page.
			RequestModel.handleNetworkError(mContext, ex);
			mPullToRefreshListView.onFooterLoadComplete();
		}
	};


	private View.OnClickListener manageMediaOnClcikListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Does nothing unless the account manages media.
			if (profileTabParam.manageMedia) { // 是管理员账号的时候加载


				loadingView.showLoadingViewDelay();
				// The cached value is reused only when both mUrl and ppinf are non-empty.
				// Otherwise it is fetched again, and manageMediaCallBack checks only mUrl.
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

			// Called before the tab content changes.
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

			mediaClickAction(false);
		}

	};


	private CallbackViewOnClick galleryOnClick = new CallbackViewOnClick() {

		@Override
		public void call(View view) {
			SnsBiProfileAgent.profile_tab(mContext, Global.getPid(), userShow.passportId, 2);
			topViewHolder.setPage(SnsBiPages.ProfileGallery);
			mPullToRefreshListView.removeMediaFooter();
			// The gallery is shown only when canSeePhoto is 1. With 0 the adapter is only told the
			// photos are hidden. Any other value leaves the adapter as it is, yet the tab is still
			// marked selected below.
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
			// Unlike galleryOnClick, this path does not check canSeePhoto.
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
			// -1 means no stored position. Then the list goes to item 1, offset by the second bar
			// height, in a post so it runs after the list's pending work.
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

			// The first visit to the dynamic tab loads from the network. Later visits only restore
			// the paging state kept in profileTabParam.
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

			if (profileTabParam != null
					&& !profileTabParam.isDynamicHasInit()) {
				profileTabParam.setSelectNormal(true);
				loadingView.showLoadingViewDelay();
				refreshTabData(true);

			} else if (profileTabParam != null && profileTabParam.isDynamicHasInit()) {

				if (profileTabParam != null) {
					profileTabParam.setSelectNormal(true);
					mPullToRefreshListView.setIfHasMore(profileTabParam.getHasMore());
				}

			}

			adapterHolder.setFeedTabClicked();
			tabViewHolder.slectNormal_NoAnima();
			tabViewHolder.unSelectMeida();
			tabViewHolder.unSelectGallery();

			// -1 means no stored position, so the list falls back to item 1 below the second bar.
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
	 * -1 means no position has been recorded.
	 */
	private int topFeedOldPosition = -1; // 置顶前动态的位置

	private int mGalleryTabItemTop;

	private int mFeedTabItemTop;

	public ProfileActivity() {
	}

}
