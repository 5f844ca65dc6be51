package com.sohu.kan.controllers.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.SohuNewsInfoBean;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.database.lightdao.FeedDBUtil;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.SharedPreferenceUtility;
import com.sohu.kan.bussinessmodels.feeds.LocalDiaryFeedManager;
import com.sohu.kan.bussinessmodels.feeds.LocalTweetFeedManager;
import com.sohu.kan.bussinessmodels.feeds.LocalVideoFeedManager;
import com.sohu.kan.bussinessmodels.hkl.HKLDataManager;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.TimeLineModel;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointDataManager;
import com.sohu.kan.common.callbacks.ListScrollDistanceCalculator;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.VideoPlayController;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.GuideFloatWindow;
import com.sohu.kan.common.view.PopupRedPacketView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.adapter.TimelineAdapter;
import com.sohu.kan.controllers.newchat.model.ChatRedPointDataManager;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.photos.sharefeed.VideoCsAndShareRunable;
import com.sohu.kan.controllers.redpacket.ActivitiesHolder;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.FullScreenVideoView;
import com.sohu.sns.lib.bolts.CancellationToken;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.StringUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.Callable;

public class TimelineFragment extends Fragment implements Observer, EventListener, TimeLineModel.VideoDeleteCallback {
	public static final String TAG = TimelineFragment.class.getSimpleName();

    private PullToRefreshListView mPull2RefreshView;
	public TimelineAdapter mTimeLineAdapter;

	private ListView mListView;
	private LoadingViewSns mLoadingView;
	private View mEmptyView;
	public TimelineHeaderView mTimelineHeaderView;

	/**
	 * Synchronized because getDbFeedListData refills these lists on the background executor.
	 */
	private List<Feed> mShowFeedList = Collections.synchronizedList(new ArrayList<Feed>());

	private List<Feed> mNetWorkFeedList = Collections.synchronizedList(new ArrayList<Feed>());
	private List<Feed> mLocalPicList = Collections.synchronizedList(new ArrayList<Feed>());
	private List<Feed> mLocalVideoList = Collections.synchronizedList(new ArrayList<Feed>());
	private List<Feed> mLocalDiaryList = Collections.synchronizedList(new ArrayList<Feed>());

	private boolean isDataInited;

	private ImageView mEmptyIconImage;
	private TextView mEmptyText;
	private TextView mEmpty2CareText;

	private Context mContext;
	private VideoPlayController mVideoPlayController;


	private ChatRedPointDataManager mChatRedPointDataManager =
			ChatRedPointDataManager.getInstance(SnsApplication.getInstance());

	boolean isTimeLineFragmentShow = true;

	private GuideFloatWindow mTimelineGuidePopupWindow;

	public View mRootLayout;

	private PopupRedPacketView tips;

	private ActivitiesHolder activitiesHolder;

	private FullScreenVideoView fullScreenVideoView;

	private FeedItemWindowViewHolder mMoreInfoHolder;

	private ListScrollDistanceCalculator listScrollDistanceCalculator;

	RedPointDataManager mRedPointDataManager = RedPointDataManager.getInstance();

	private String skipProtocol;

	boolean isTimelineOnPause = false;
	//表示滑出屏幕的最大高度
	private float pullMaxHeight;
	//最终需要滑出的距离
	private float appearHeight;

	private float totalAppearHeight;
	//三处不同初始位置
	private float itemScrollx,itemScrolly,itemScrollz;

	private int scrollTotalDistance = 0;

	private boolean showGuide = false;

	private TimelineHandler handler = new TimelineHandler(this);

	/**
	 * Sizes are given in dp and converted to pixels once, so everything below scales with screen
	 * density.
	 */
	private void initData() {
		pullMaxHeight = ScreenUtils.dp2Px(mContext, 172);
		appearHeight = ScreenUtils.dp2Px(mContext, 94);

		totalAppearHeight = ScreenUtils.dp2Px(mContext, 132);

		itemScrollx = ScreenUtils.dp2Px(mContext, 32);
		itemScrolly = ScreenUtils.dp2Px(mContext, 51);
		itemScrollz = ScreenUtils.dp2Px(mContext, 64);

	}

	/**
	 * Returns only the offset from startValue, not startValue plus the offset: start 32, end 64,
	 * fraction 0.5 gives 16.
	 */
	private float getValueByLine(float startValue, float endValue, float currentFraction) {
		return (endValue - startValue) * currentFraction;
	}

	/**
	 * -1 means the guide counter was never stored. The first run stores 1 so the popup can show
	 * for counter values 1, 2 and 3.
	 */
	private void initTimelineGuideStatus() {
		if(SharedPreferenceUtility.getDefault(mContext).getValue("sns_timeline_back_guide", -1) == -1){
			SharedPreferenceUtility.getDefault(mContext).setValue("sns_timeline_back_guide", 1);
			if(listScrollDistanceCalculator != null){
				listScrollDistanceCalculator.clear();
			}
		}
	}

	private void showTimelineGuidePopupWindow() {
		if (mTimelineGuidePopupWindow == null) {
			mTimelineGuidePopupWindow = new GuideFloatWindow(mContext, 1333);
			mTimelineGuidePopupWindow.setArrowLocation(25)
					.setSlideInType(2)
					.addAlphaIn()
					.addAlphaOut()
					.setShowText(mContext.getResources().getString(R.string.timeline_pop_guide))
					.setNeedOvershootInterpolator(true);
		}
		// The listener is set again on every call. It resets the scroll distance and showGuide so
		// the next scroll starts counting from zero.
		mTimelineGuidePopupWindow.setmOnDismissListener(new GuideFloatWindow.OnDismissListener() {
			@Override
			public void onDismiss(ApiBeans.RemindBubble.Bubble bubbleData) {
				listScrollDistanceCalculator.clearScrollUpDistance();
				showGuide = false;
			}
		});

		// The counter goes up by one after each show, so starting from 1 the guide appears at most
		// three times. onSnsTabClickedAgain stores 4 to stop it early.
		if(SharedPreferenceUtility.getDefault(mContext).getValue("sns_timeline_back_guide", -1) <= 3) {
			if (mTimelineGuidePopupWindow != null && !mTimelineGuidePopupWindow.isShowing()) {
				// Without showGuide the method returns before showing, and the counter is not
				// incremented.
				if(!showGuide){
					return;
				}
				DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
				// x is 5/8 of the screen width (675 px on a 1080 px screen) and y is 25 dp below
				// the root layout's bottom.
				mTimelineGuidePopupWindow.showAtLocation(mListView, Gravity.NO_GRAVITY,
						(int) (5 *1.0f / 8 * (dm.widthPixels)),
						mRootLayout.getBottom() + (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, dm));

				int guideShowTime = SharedPreferenceUtility.getDefault(mContext).getValue("sns_timeline_back_guide", 0);
				SharedPreferenceUtility.getDefault(mContext).setValue("sns_timeline_back_guide", guideShowTime + 1);
			}
		}
	}

	private void hideTimelineGuidePopupWindow() {
		// Pending what=1 messages are dropped so none is delivered after the popup is gone. The
		// same state the dismiss listener resets is cleared here too.
		if (mTimelineGuidePopupWindow != null && mTimelineGuidePopupWindow.isShowing()) {
			if (handler != null) {
				handler.removeMessages(1);
			}
			listScrollDistanceCalculator.clearScrollUpDistance();
			showGuide = false;
			mTimelineGuidePopupWindow.dismiss();
		}
	}

    /**
     * 曝光专用
     */
	private void addExposureBi() {
        // With no visible rows there is nothing to report, so no background task is started.
        if(mListView == null || mListView.getChildCount() == 0){
            return;
        }
		Task.call(new Callable<Object>(){
			@Override
			public Object call() throws Exception {
				StringBuilder feed_id = new StringBuilder();
				for (int i = 0; i < mListView.getChildCount(); i++) {
					View v = mListView.getChildAt(i);
					if (v == null) {
						continue;
					}
					Object tag = v.getTag(R.id.tag_timeline_item);
					if (tag == null) {
						continue;
					}
					if (tag instanceof Feed) {
						Feed feed = (Feed) tag;
						if (feed.feedId == null) {
							continue;
						}
						// Only rows tagged with both a Feed that has an id and a position are
						// counted.
						if (v.getTag(R.id.tag_timeline_position) != null) {
							Integer pos = (Integer) v.getTag(R.id.tag_timeline_position);
							int row = pos + 1;
							feed_id.append(feed.feedId);
							feed_id.append(",");
						}
					}
				}
				if (feed_id.length() > 0) {
					// Drops the trailing comma: "12,34," becomes "12,34".
					String feed_ids = feed_id.substring(0, feed_id.length() - 1);
					MixPanelBIAgent.ex_tl_feed(feed_ids);
				}
				return null;
			}
		}, Task.BACKGROUND_EXECUTOR);
	}

	/**
	 * Defers the search by sending what=2 after delayMills.
	 */
	public void findVideoToPlay(long delayMills) {
		handler.sendEmptyMessageDelayed(2, delayMills);
	}

	public void findVideoToPlay() {
		// No video is searched for while the timeline is paused or the activities view covers it.
		if (isTimelineOnPause || (activitiesHolder != null && activitiesHolder.isVisible())) {
			return;

		}
		if (mVideoPlayController != null) {
			// The bean and list view are handed over before every search, so the controller always
			// works on the current list.
			SohuNewsInfoBean bean = ISohuNews.getSohuNewsInfo(getActivity());
            mVideoPlayController.setBean(bean);
            mVideoPlayController.setmListView(mListView);
            mVideoPlayController.findVideoToPlay();
		}
	}

	public void onSnsTabClickedAgain() {
		LogUtils.d(TAG, "---onSnsTabClickedAgain---");

        hideTimelineGuidePopupWindow();

		// 表示滑动过,重置为guide做完状态
		if(scrollTotalDistance > 0){
			SharedPreferenceUtility.getDefault(mContext).setValue("sns_timeline_back_guide", 4);
		}
		if (mListView != null && (activitiesHolder == null || !activitiesHolder.isVisible())) {
			if (mMoreInfoHolder != null && mMoreInfoHolder.isWindowShown()) {
				mMoreInfoHolder.dismiss();
			}
			int position = mListView.getFirstVisiblePosition();
			// Already at the top, so a second tap refreshes instead of scrolling.
			if (position == 0) {
				refreshUI();
                showPullToRefresh();
			} else {
				// From row 6 or further down, it first jumps to row 6, so the smooth scroll covers
				// at most six rows.
				if (position >= 6) {
					mListView.setSelection(6);
				}
                mListView.smoothScrollToPosition(0);
                mTimelineHeaderView.resetLayoutPosition();
				handler.sendEmptyMessageDelayed(4, 200);
			}
		}

	}

	public void onSnsThemeChanged() {
		LogUtils.d(TAG, "---onSnsThemeChanged---");
		// Any exception, such as a view that is still null, is printed and skips the rest of the
		// theme update.
		try {
			mListView.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
			mPull2RefreshView.setLoadingFrameMode(false);
			if (mMoreInfoHolder != null) {
				mMoreInfoHolder.applyTheme();
			}
			mTimelineHeaderView.applyTheme();
			mTimeLineAdapter.notifyDataSetChanged();
			if (tips != null) {
				tips.applyTheme();
			}

			ThemeUtility.setDrawableBackground(mEmptyView,
                    R.drawable.Blk_9, R.drawable.Blk_9_night);
			ThemeUtility.setImageViewSrc(mEmptyIconImage,
                    R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_night);
			ColorModel.setGray3Double(mContext, mEmptyText);
			ColorModel.setRed1DoubleClickable(mEmpty2CareText);
			if (fullScreenVideoView != null) {
				fullScreenVideoView.updateTheme();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks only inside mRootLayout, so it must not be called before that is set.
	 */
	public View findViewById(int id) {
		return mRootLayout.findViewById(id);
	}

	public void onSnsTabClicked() {
		LogUtils.d(TAG, "onSnsTabClicked");
		isTimeLineFragmentShow = true;
		
		checkSohuCommandAsync();
		mRedPointDataManager.getNewFeedData(mContext, new com.sohu.kan.common.view.Callback<ApiBeans.MessageCountBean>() {
			@Override
			public void onCallback(ApiBeans.MessageCountBean pValue) {
				if (pValue != null) {
					// Unread feed messages make a tab tap act like a second tap, then the cached
					// count is cleared so it doesn't fire again.
					if (pValue.msg_unread_count > 0) {
                        onSnsTabClickedAgain();
                        mRedPointDataManager.resetCachedNewFeedData(mContext);
					}
				}
			}
		});

		mRedPointDataManager.resetCachedHuYouMsgData(mContext);

		mChatRedPointDataManager.refreshUnReadTagTab(Global.getUserId());
        //保证在打开Tabar时候，取消小红点显示
        ISohuNews.changeRedPointShowStatus(mContext,false);

	}


    public void gotoLoginSquare() {
        ActivityModel.toSquareLoginActivity(mContext);
    }

    /**
     * Nothing is requested without a passport id, and then the listener is never called.
     */
    public void getUserShowReduced(final Context context,final LoginDataManager.CallBackListener listener) {
        final String mPassportId = Global.getPassportId();
        if (!StringUtils.isEmpty(mPassportId)) {
            ApiRequest.getUserShowReduce(Global.getUserId(), new RequestCallBackListener<ApiBeans.UserShowReduceData>() {

                @Override
                public void onResponse(ApiBeans.UserShowReduceData response, String respStr) {
                    if (response.isStatusOk() && response.data!=null) {
                        String mCurrPassportId = Global.getPassportId();
                        // The passport id taken when the request started must still be current. A
                        // reply for a user who has since changed is dropped, and neither listener
                        // method runs.
                        if(mPassportId.equals(mCurrPassportId)){
	                        Global.getUserDetail().copyUserReduce(response.data);
							Task.callInBackground(new Callable<Object>(){
								@Override
								public Object call() throws Exception {
                                    UserModel.storeUserInfoForSns(context);
									return null;
								}
							});
                            if (listener!=null) {
                                listener.onSnsCallBackOK();
                            }
                            int guide = response.data.guide;
                            LogUtils.d(TAG, "guide: " + guide);
                            // guide 1 takes no action. Only 2 opens the cloud tag page.
                            if(guide == 1){

                            }else if(guide == 2){

                                ActivityModel.toCloudTagActivity(mContext);
                            }

                        }
                    }else {
                        if (listener != null) {
                            listener.onSnsCallBackError();
                        }
                    }

                }

                @Override
                public void onErrorResponse(Exception error) {
                    String mCurrPassportId = Global.getPassportId();
                    if(mPassportId.equals(mCurrPassportId) && listener != null){
                        listener.onSnsCallBackError();
                    }
                }
            });
        }
    }

    private void getUserInfo(){
		if(!TextUtils.isEmpty(Global.getUserId())){
			ApiRequest.getUserDetail(Global.getUserId(), Global.getUserId(), new RequestCallBackListener<ApiBeans.UserShow>() {
				@Override
				public void onResponse(ApiBeans.UserShow response, String text) {
					if(response != null){
						if(response.isStatusOk()){
							if(response.data != null){
								// Only the mobile number is copied from the response.
								Global.getUserDetail().mobile = response.data.mobile;
							}
						}
					}
				}

				@Override
				public void onErrorResponse(Exception error) {

				}
			});
		}
	}


	public void checkSohuCommandAsync(){
		LogUtils.d(TAG,"checkSohuCommandAsync");
		// Runs only while the timeline tab is shown.
		if(isTimeLineFragmentShow){
			HKLDataManager.getInstance().checkSohuCommand(mContext,
					Global.getUserId(), Global.getToken(),
					new RequestCallBackListener<ApiBeans.CheckSohuCommand>() {

						@Override
						public void onResponse(ApiBeans.CheckSohuCommand response, String text) {
							if (response.isStatusOk()) {
								skipProtocol = response.data.result;
                                // While the activities view is visible the dialog is not shown. A
                                // flag is saved instead, though skipProtocol is still stored.
                                if (activitiesHolder != null && activitiesHolder.isVisible()) {
                                    Repo.getUser(mContext).saveNeedShowHKL(true);
                                }else if (!TextUtils.isEmpty(skipProtocol)) {
                                    showHklTipDialog(skipProtocol);

								}
							}
						}

						@Override
						public void onErrorResponse(Exception error) {

						}
					});
		}
	}

    /**
     * All three stages share this token, so cancelling its source stops the stages that have not
     * run yet.
     */
    private CancellationToken mCancellationToken = mCancellationTokenSource.getToken();
    private Task<Object> getDbFeedListData(){
        return Task.call(new Callable<Object>(){
            @Override
            public Object call() throws Exception {
                // Runs on the UI thread before the database work, so the loading view is scheduled
                // first.
                mLoadingView.showLoadingViewDelay();
                return null;
            }
        },Task.UI_THREAD_EXECUTOR,mCancellationToken).continueWith(new Continuation<Object, Boolean>(){
            @Override
            public Boolean then(Task<Object> task) throws Exception {
                // 获取本地列表数据
                mLocalPicList.clear();
                ArrayList<Feed> localList = LocalTweetFeedManager.getInstance()
                        .getLocalFeedList();
            	if (localList != null) {
            		mLocalPicList.addAll(localList);
            	}
            	mLocalVideoList.clear();
            	LocalVideoFeedManager.getInstance().initLocalVideoList();
            	LocalVideoFeedManager.getInstance().initLocalVideoInfoList();
            	ArrayList<Feed> localVideoList = 
            			LocalVideoFeedManager.getInstance().getLocalVideoFeedList();
            	LogUtils.d(TAG, "localVideoList: " + localVideoList);
            	if (localVideoList != null) {
					mLocalVideoList.addAll(localVideoList);
					// mLocalVideoList was just cleared and filled from localVideoList alone, so
					// both have the same size and indexes here.
					for(int i = 0; i < mLocalVideoList.size(); i++){
						Feed localVideoFeed = localVideoList.get(i);
						// A video that is not currently being sent loses any stored sending flag
						// and shows as posted normally.
						if((!LocalVideoFeedManager.getInstance().isVideoSending(
								localVideoFeed.feedId))
								&& (localVideoFeed.localVideoFeed != null)){
							//设置正常发布状态
							localVideoFeed.localVideoFeed.isSending = false;
						}
					}
				}
            	
            	mLocalDiaryList.clear();
            	LocalDiaryFeedManager.getInstance().initLocalDiaryList();
            	
                mNetWorkFeedList.clear();
                // The date literal is in the year 3014, later than any real feed time, and 50 is
                // passed as the count.
                List<Feed> localNetWorkData = FeedDBUtil.getInstance().getTimelineList(DateUtil.getDefaultFormatter("3014-10-8 10:10:57.000").getTime(), 50);
                if (localNetWorkData != null) {
                    mNetWorkFeedList.addAll(localNetWorkData);
                }
                // Must run after all four source lists have been refilled above.
                sortLocalShowData();

                return null;
            }
        },Task.BACKGROUND_EXECUTOR,mCancellationToken).continueWith(new Continuation<Boolean, Object>(){
            @Override
            public Object then(Task<Boolean> task) throws Exception {
                if(mShowFeedList == null || mShowFeedList.size() == 0){
                }else{
                    // The loading view is dismissed only when the cached list has items.
                    mLoadingView.dismissLoadingView();
                }
                notifyTimeLineUI();

                getFirstPageFeedListDataAsync();
				VideoCsAndShareRunable.uploadVideoInfo();
                // 更新引导图
                getSnsGuideAsync();
                // Set only after the first network page and guide requests have been started.
                isDataInited = true;
                return null;
            }
        },Task.UI_THREAD_EXECUTOR,mCancellationToken);
    }
}
