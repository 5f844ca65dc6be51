package com.sohu.kan.controllers.activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.ProfileTabParam;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.RequestModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.profile.ProfileDataManager;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.MEIZUStatusBarColorUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.ProfileAdapter;
import com.sohu.kan.controllers.adapter.ProfileAdapterHolder;
import com.sohu.kan.controllers.adapter.viewholders.ProfileTopViewHolder;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.photos.photogallery.PhotoImageView;
import com.sohu.kan.events.TopFeedEvent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestAgentPassport;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.PullToRefreshLayout;
import com.sohu.snsbridge.JsonUtils;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Observer;

/**
 * 我的空间页面
 *
 */
public class ProfileActivity extends BaseActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback, Observer, PullToRefreshLayout.OnRefreshListener {



	private Context                mContext;



	public boolean isOrigin;

	private String profileUserId;
	private ProfileTabParam profileTabParam;
	private UserDetail userShow;
	private int sourceFeedCount;
	private int originFeedCount;

	private String avatar;
	private int                   feedCount;
	public ArrayList<Feed>        cacheAllList;
	public boolean                cacheAllHasmore;
	public ArrayList<Feed>        cacheOriginList;
	public boolean                cacheOriginHasmore;


	private PullToRefreshListView mPullToRefreshListView;

	public ProfileAdapterHolder adapterHolder;
	public ProfileTopViewHolder topViewHolder;
	private   ListView mListView;
	private	 LoadingViewSns loadingView;

	 private boolean isRequestAddTopFeed=false;

	//设置状态栏颜色
	private void setStatusBarWithColor(String color) {
		// 6.0及以上才设置状态栏颜色
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// The night theme leaves out the light-status-bar flag, so status icons stay light on
			// the dark bar.
			if (Global.skin == ThemeUtility.Theme_Night) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				getWindow().setStatusBarColor(getResources().getColor(R.color.bg_3_night));
				MEIZUStatusBarColorUtils.setStatusBarDarkIcon(this, false);
			} else {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				// color must be a string Color.parseColor accepts, or it throws
				// IllegalArgumentException.
				getWindow().setStatusBarColor(Color.parseColor(color));
			    MEIZUStatusBarColorUtils.setStatusBarDarkIcon(this, true);
			}
		}
	}


	private void setStatusBarTransparent() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
		}
	}

	/**
	 * 查看原创
	 */
	public  void showOriginFeed(final ProfileAdapter.SwitchOriginFeed  listener) {
		loadingView.showLoadingViewDelay();
		// Fetches the first page of 20 original feeds.
		ApiRequest.profileOriginFeed(userShow.userId, "3014-10-8 10:10:57.000", 20, new RequestCallBackListener<ApiBeans.ApiFeeds>() {
			@Override
			public void onResponse(ApiBeans.ApiFeeds response,String rawData) {
				loadingView.dismissLoadingView();
				if (response.isStatusOk()) {
					// The caller is told the switch finished before the list is replaced. The
					// error path also reports true.
					listener.onResult(true);
					if (CollectionUtils.isEmpty(response.data.feedList))
					{
						// An empty page forces hasMore to 0, so the list is marked fully loaded
						// and no further paging is offered. The stored feed list for this user is
						// deleted instead of saved.
						response.data.hasMore = 0;
						ProfileDataManager.deleteProfileFeedList(profileUserId);
					}
					else
						ProfileDataManager.saveFeed(profileUserId, response.data.feedList);

					// feedCount holds the number of feeds in this page, while the adapter's
					// feedCount below takes the server's totalCount.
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
				}
			}
			@Override
			public void onErrorResponse(Exception exception) {
				ToastModel.showNetworkError(mContext);
				loadingView.dismissLoadingView();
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
		if (cacheAllList == null) {
			cacheAllList = new ArrayList<Feed>();
		}
		// Copied into a list this activity owns, because writeAllCacheData clears the adapter
		// before re-adding from this cache.
		cacheAllList.clear();
		cacheAllList.addAll(adapterHolder.getListData());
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
		// An empty or null cache counts as no cache, so nothing is restored and the current list
		// stays.
		if (hasAllCacheData()) {
			feedCount = cacheAllList.size();
			adapterHolder.clearFeed();
			adapterHolder.addAllFeeds(cacheAllList);
			profileTabParam.setDynamicHasMore(cacheAllHasmore);
			adapterHolder.adapter.isAllLoaded = !cacheAllHasmore;
	        // The adapter's count comes back from sourceFeedCount, the total, not from the cached
	        // list size.
	        adapterHolder.adapter.feedCount =  sourceFeedCount;
			isOrigin = false;
			adapterHolder.notifyDataSetChanged();
		}
	}


	/**
	 * 缓存 原创数据
	 */
	public void cacheOriginData() {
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
		// Setting the lists to null makes both has...CacheData checks return false until the next
		// cache call.
		cacheAllList = null;
		cacheOriginList = null;
	}
	/**
	 * 图库数据
	 */
	private void showGalleryList(int type) {
		loadingView.setVisibility(View.VISIBLE);
		// 首次请求使用的起始 score
		String score = "-32503654861000";
		ApiRequest.profileGallery(profileUserId, type, score, new RequestCallBackListener<ApiBeans.ProfileGallery>() {
			@Override
			public void onResponse(ApiBeans.ProfileGallery response, String rawData) {
				if (null != response && null != response.data) {
					// Both 200 and 100000 count as success. Any other status only shows the server
					// message.
					switch (response.status) {
						case 200:
						case 100000:
							// Only a hasMore of exactly 1 means more pages.
							profileTabParam.setGalleryHasMore(response.data.hasMore == 1);
							profileTabParam.setGalleryHasInit(true);
							mPullToRefreshListView.setIfHasMore(profileTabParam.isGalleryHasMore(), 3);
							mPullToRefreshListView.onFooterLoadComplete();
							if (response.data.list != null) {
								adapterHolder.setGalleryList(response.data.list);
							}
							// contentType is set to 3 on both success and network error, so the
							// gallery tab is shown even when loading fails.
							adapterHolder.adapter.contentType = 3;
							adapterHolder.notifyDataSetChanged();
							break;
						default:
							ToastModel.showError(mContext, response.msg);
					}
				}
				// The loading view is hidden on every response, including a null body or an error
				// status.
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onErrorResponse(Exception exception) {
				loadingView.setVisibility(View.GONE);
				ToastModel.showNetworkError(mContext);
				adapterHolder.adapter.contentType = 3;
				adapterHolder.adapter.notifyDataSetChanged();
			}
		});
	}

	private void appendGalleryList(int type) {
		if(CollectionUtils.isEmpty(adapterHolder.getGalleryList())){
			return;
		}
		// The last loaded item's score is the cursor for the next page. The empty check above
		// means an append never runs before the first page has loaded.
		String score = ((ApiBeans.ProfileGallery.GalleryData) adapterHolder.getGalleryList().get(adapterHolder.getGalleryList().size()-1)).score;
		ApiRequest.profileGallery(profileUserId, type, score, new RequestCallBackListener<ApiBeans.ProfileGallery>() {
			@Override
			public void onResponse(ApiBeans.ProfileGallery response, String rawData) {
				if (null != response && null != response.data) {
					switch (response.status) {
						case 200:
						case 100000:
							// The media footer is removed before the load-more footer is completed
							// and reset.
							mPullToRefreshListView.removeMediaFooter();
							mPullToRefreshListView.onFooterLoadComplete();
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
			}
		});
	}


	public ArrayList<PhotoImageView.ImageInfo> getImageViewLocations() {
		if (null == mListView) {
			return null;
		}
		ArrayList<PhotoImageView.ImageInfo> imageLocList = new ArrayList<>();
		View convertView;
		// Only the rows currently attached to the ListView are scanned, so off-screen items never
		// get a location. Each row can hold up to three photos, and only items with type 14 are
		// collected.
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
		if (null == mListView) {
			return 0;
		}
		try {
			ApiBeans.ProfileGallery.GalleryData temp = (ApiBeans.ProfileGallery.GalleryData) imageInfo.refrence;
			for (int i = 0; i < source.size(); i++) {
				// Matches by object identity, not equals(), so imageInfo.refrence must be the same
				// instance held in source. A miss, a null source or a failed cast all return 0,
				// which looks the same as a match at index 0.
				if (source.get(i) == temp) {
					return i;
				}
			}
		} catch (Exception e){
		}
		return 0;
	}

	private static class UploadBgHandler       extends Handler {
		private WeakReference<ProfileActivity> ref;

		public UploadBgHandler(ProfileActivity context) {
			ref = new WeakReference<>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			final ProfileActivity activity = ref.get();
			// The weak reference keeps a pending message from holding the activity in memory.
			// Messages that arrive after it is gone or finishing are dropped.
			if (null == activity || activity.isFinishing()) {
				return;
			}
			// arg1 is checked before what, so an arg1 of -1 or -2 takes priority over any message
			// code.
			if (msg.arg1 == -1) {
				activity.loadingView.dismissLoadingView();
				ToastModel.showNetworkError(activity);
			} else if (msg.arg1 == -2) {
				activity.loadingView.dismissLoadingView();
				ToastModel.showRed(activity, activity.getString(R.string.upload_bg_cannot_save));
			} else if (msg.what == 10100 || msg.what == 10111) {
				ApiBeans.UploadProfileBg bean = (ApiBeans.UploadProfileBg) JsonUtils.getFromStr(ApiBeans.UploadProfileBg.class, (String) msg.obj);
				if (null != bean && bean.isStatusOk() && bean.data != null && !TextUtils.isEmpty(bean.data.url)) {
					activity.topViewHolder.reloadBg(bean.data.url);
					activity.loadingView.dismissLoadingView();
					ToastModel.showUpdateSuccess(activity, activity.getString(R.string.upload_bg_success));
					activity.topViewHolder.changeBackground.setVisibility(View.GONE);
				} else if (null != bean && bean.isTokenFailed()) {
					RequestAgentPassport.handleTokenFailed(bean.status, "profile upload picture", null);
				} else {
					activity.loadingView.dismissLoadingView();
					ToastModel.showRed(activity, "上传失败");
				}
			} else {
				//上传头像成功,其他的失败情况在之前已处理,不处理
				if (msg.what == UserSettingActivity.UPLOADIMAGE && msg.arg1 == 1) {
					activity.loadingView.dismissLoadingView();
					Global.getUserDetail().avatar = (String) msg.obj;
					// The shown profile's avatar is updated only when it is the logged-in user's
					// own profile. The global user detail above is updated in every case.
					if (ref.get().topViewHolder.isMe && Global.isLoggedUser(ref.get().topViewHolder.userShow.userId)) {
						ref.get().topViewHolder.userShow.avatar = Global.getUserDetail().avatar;
						ref.get().topViewHolder.userShow.avatar_hd = Global.getUserDetail().avatar_hd;
					}

					if (!ref.get().isFinishing()) {
						ImageModel.setUserAvatarLoadingImageNotUsed(ref.get().topViewHolder.ivAvatar, Global.getUserDetail().avatar);
					}
					LogUtils.e("==== loading url===", (String) msg.obj);
					LoginDataManager.getInstance().sendLoginUserInfoChangedMessage("avatar", Global.getUserDetail());
					// Other listeners are told about the new avatar through a broadcast carrying
					// the new url in the "headurl" extra.
					Intent intent = new Intent();
					intent.setAction("com.sohu.newssdk.action.userInfoEditSuccess");
					intent.putExtra("headurl", Global.getUserDetail().avatar);
					ref.get().sendBroadcast(intent);
				}
			}
		}
	}
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onTopFeedEvent(TopFeedEvent event) {
		switch (event.type) {
			// Types 1 and 2 both reload from the start and differ only in the isRequestAddTopFeed
			// flag. Type 3 only shows the loading view.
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
				case 1020:
					ref.get().getUserSetting();
					break;
				case 911:
					// msg.obj must be non-null here; it is read as the id of the feed to remove.
					String feedId = msg.obj.toString();
					activity.adapterHolder.removeFeed(feedId);
					break;
				case 10124:
					activity.mediaClickAction(false);
					break;
				case 10123:
					activity.loadingView.dismissLoadingView();
					// If the media holder or its web view is missing, the exception is caught and
					// printed, and refreshEnd in this block is skipped.
					try {
						// The mask and failure layout are changed 200 ms later on the web view's
						// queue, not right away.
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
				case 10101:
					// Every link down to the web view is checked, since this message can arrive
					// before the media tab exists.
					if (null != activity.adapterHolder && null != activity.adapterHolder.getMediaViewHolder()
							&& null != activity.adapterHolder.getMediaViewHolder().mWebView) {
						// Asks the page to report its body height to myWebView.resize.
						activity.adapterHolder.getMediaViewHolder().mWebView.loadUrl("javascript:myWebView.resize(document.body.getBoundingClientRect().height)");
					}
					break;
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
