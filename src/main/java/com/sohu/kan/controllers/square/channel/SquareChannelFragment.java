/*
 * Shows one square channel's feed in a pull-to-refresh list and keeps inline video playback in
 * step with the fragment's lifecycle. onCreateView reads the channel arguments and builds the
 * views, then asks SquareChannelDataManager for cached data. That cache callback always goes on to
 * request the first network page, and scrolling to the bottom requests the next page. Each
 * response refills mFeedList and hands it to the adapter along with a has-more flag. Video
 * callbacks live in the VideoViewCallback singleton: they are saved and unregistered in onPause
 * and set again in onResume, while a full-screen video view is added to the activity content root.
 */
package com.sohu.kan.controllers.square.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.SohuNewsInfoBean;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.RequestModel;
import com.sohu.kan.bussinessmodels.models.TimeLineModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.square.channel.SquareChannelDataManager;
import com.sohu.kan.common.callbacks.VideoViewCallback;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.VideoPlayController;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.controllers.tweet.views.SourceFeedPhotoView;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.sns_bi.snsbi.SnsBiSquareAgent;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.FullScreenVideoView;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;
import com.valsaro.api.SohuScreenView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Expects an arguments bundle with CHANNEL_ID (int) and CHANNEL_NAME (String). initData calls
 * getArguments() without a null check, so a fragment made without a bundle fails in onCreateView.
 */
public class SquareChannelFragment extends Fragment {
    private static final String TAG = SquareChannelFragment.class.getSimpleName();
    public View mRootView;
    private Context mContext;
    private VideoPlayController mVideoPlayController;

    private ListView mListView;
    private PullToRefreshListView mPullToRefrushView;
    private LoadingViewSns mLoadingView;
    private View mNetErrorView;
    private Button mNetErrorViewButton;
    private View mEmptyView;
    // 页码
    private int pageCount;
    private String mChannelName;
    private int mChannelPosition;
    private SquareChannelFeedListAdapter mAdapter = null;
    /**
     * Holds the last response that was applied. notifyListUpdateUI passes it to the data manager
     * to decide has-more, and a failed refresh sets it to null.
     */
    private ApiBeans.ApiSquareFeedList mFeedData = null;
    /**
     * This list is cleared and refilled in place, never reassigned, so the same object is passed
     * to the adapter on every update.
     */
    private ArrayList<Feed> mFeedList = new ArrayList<Feed>();
    private FeedItemWindowViewHolder mWindowViewHolder;

    /**
     * One instance serves the cache, first-page and next-page requests, and also judges has-more
     * from mFeedData.
     */
    SquareChannelDataManager mSquareChannelTabDataLayerManager = new SquareChannelDataManager();

    private ViewGroup mActivityRootView;
    private FullScreenVideoView fullScreenVideoView;
    private SourceFeedPhotoView.VideoChangeListener changeListener;
    private TimeLineModel.VideoDeleteCallback videoDeleteCallback;
    private SohuScreenView sohuScreenView;
    private SourceFeedPhotoView.VideoReturnListener returnListener;
    private SourceFeedPhotoView.SeekBarChangedCallback seekBarChangedCallback;

    /**
     * Guards recycleUseless so only one background memory check runs at a time. It is reset on the
     * UI thread only when the check yields a non-null result.
     */
    private boolean clearing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtils.d(TAG, "---onCreate---");
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so mContext is set before initUI and the data
        // requests use it.
        mContext = getActivity();
        // onPause reads mCurPlayVideoType from this controller to choose between stopping and
        // pausing the player.
        mVideoPlayController = new VideoPlayController(mContext);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d(TAG, "---onCreateView---");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.square_channel_fragment, container, false);
        // The order matters: getCacheData needs mChannelPosition from initData and mLoadingView
        // from initUI, and the theme pass needs the error and empty views found in initUI.
        initData();
        initUI();
        getCacheData();
        onSnsTheamChanged();
        return mRootView;
    }

    @Override
    public void onResume() {
        // Runs before super.onResume to re-register the callbacks saved in onPause. On the first
        // resume only changeListener, set in onActivityCreated, is non-null.
        attachChangeListener();
        super.onResume();
        if (changeListener != null)
            VideoViewCallback.getInstance().setChangeListener(changeListener);
        // Resumes the shared player only when its status field equals 2 and no full-screen video
        // is expanded.
        if (SnsVideoPlayerControl.PLAYSTATUS == 2
                && (fullScreenVideoView == null || !FullScreenVideoView.hasExpand)) {
            SnsVideoPlayerControl.getInstance().play();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public int getThemeResId() {
        return R.style.AppTheme_Light;
    }

    @Override
    public void onDestroyView() {
        // onActivityCreated adds a new full-screen view to the activity content each time the view
        // is created. Removing it here keeps those views from piling up in the content root, which
        // outlives this fragment's view.
        if (mActivityRootView != null && fullScreenVideoView != null) {
            mActivityRootView.removeView(fullScreenVideoView.getRoot());
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        LogUtils.d(TAG, "---onDetach---");
        super.onDetach();
        try {
            // Uses reflection to set the support Fragment's private mChildFragmentManager to null
            // after detach. A missing or inaccessible field is rethrown as a RuntimeException,
            // which makes detach throw.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Re-applies light or night colours to the list, error page and empty page. It needs mRootView
     * from onCreateView, since every findViewById here runs on it without a null check.
     */
    public void onSnsTheamChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        try {
            if (mPullToRefrushView != null) {
                // Any exception from the loading-frame call is printed and ignored, so the theme
                // pass continues.
                mPullToRefrushView.setLoadingFrameMode(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 亮夜模式背景颜色
        DrawableModel.setDefaultBackground(mRootView);
        // 网络错误页面的ImageView图标
        ThemeUtility.setImageViewSrc((ImageView) mRootView.findViewById(R.id.common_net_work_error_imageview),
                R.drawable.net_error_icon, R.drawable.net_error_icon_night);

        // 网络错误页面的TextView
        TextView netErrorTextView = (TextView) mRootView.findViewById(R.id.common_net_work_error_textview);
        // The error text colour follows SnsUtil.isThemeDefaultSimple, while the empty page below
        // checks Global.skin against Theme_Night instead.
        if (SnsUtil.isThemeDefaultSimple()) {
            netErrorTextView.setTextColor(mRootView.getContext().getResources()
                    .getColor(R.color.sel_gray_3_light));
        } else {
            netErrorTextView.setTextColor(mRootView.getContext().getResources()
                    .getColor(R.color.sel_gray_3_night));
        }
        // 网络错误页面的Button
        ThemeUtility.setDrawableBackground(mNetErrorViewButton, R.drawable.net_error_refresh_button_background_light,
                R.drawable.net_error_refresh_button_background_night);
        ThemeUtility.setTextViewColor(mNetErrorViewButton, R.color.button_textcolor_ylw_2_selector_light,
                R.color.button_textcolor_ylw_2_selector_night);

        // 空页面显示
        ImageView emptyImage = (ImageView) mRootView.findViewById(R.id.common_feed_empty_image);
        // Light resources are set first and replaced only when the night skin is active.
        emptyImage.setImageResource(R.drawable.sns_empty_icon_light);
        TextView emptyText = (TextView) mRootView.findViewById(R.id.common_feed_empty_text);
        emptyText.setTextColor(mRootView.getResources().getColor(R.color.sel_gray_3_light));
        if (Global.skin == ThemeUtility.Theme_Night) {
            emptyImage.setImageResource(R.drawable.sns_empty_icon_night);
            emptyText.setTextColor(mRootView.getResources().getColor(R.color.sel_gray_3_night));
        }
    }

    /**
     * Scrolls to the top and refreshes. For example, with row 40 showing first, the list jumps to
     * row 6 and then smooth-scrolls, so the animation covers at most six rows.
     */
    public void onSnsTabClickedAgain() {
        if (mListView != null) {
            int mCurrentPosition = mListView.getFirstVisiblePosition();
            if (mCurrentPosition != 0) {
                if (mCurrentPosition >= 6) {
                    mListView.setSelection(6);
                }
                mListView.smoothScrollToPosition(0);
            }
            // Already at the top, the refresh starts at once. Otherwise a 200 ms delay on the main
            // looper lets the scroll run before the header shows and the first page is requested.
            if (mCurrentPosition == 0) {
                refreshUI();
                showPullToRefresh();
                getNetworkRefreshData();
            } else {
                // 进行下拉
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showPullToRefresh();
                        getNetworkRefreshData();
                    }
                }, 200);
            }
        }
    }

    /**
     * Does nothing while a refresh is running. Otherwise it ends the header and footer states
     * without stamping a time, jumps to the top and re-enables pulling.
     */
    public void refreshUI() {
        if (mPullToRefrushView != null && !mPullToRefrushView.isRefreshing()) {
            if (mListView != null) {
                onRefreshEnd(false);
                onFooterEnd(false);
                mListView.setSelection(0);
                mPullToRefrushView.setPullToRefreshEnabled(true);
            }
        }
    }

    private void initData() {
        LogUtils.d(TAG, "---initData---");
        // Bundle.getInt gives 0 when CHANNEL_ID is absent, and getString gives null for
        // CHANNEL_NAME.
        mChannelPosition = getArguments().getInt("CHANNEL_ID");
        mChannelName = getArguments().getString("CHANNEL_NAME");
        LogUtils.d(TAG, "mChannelPosition: " + mChannelPosition);
        LogUtils.d(TAG, "mChannelName: " + mChannelName);
    }

    private void initUI() {
        // 如果显示的时候，加载中页面
        mLoadingView = (LoadingViewSns) mRootView.findViewById(R.id.channel_loading_view);
        mPullToRefrushView = (PullToRefreshListView) mRootView
                .findViewById(R.id.channel_list);
        mPullToRefrushView.setUnUpdateHeaderTime();

        // step1: 设置下拉刷新和加载更多监听器
        mPullToRefrushView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // Resets the footer before fetching page one, so the footer state left by earlier
                // paging is cleared.
                mPullToRefrushView.resetFooter();
                getNetworkRefreshData();
            }

            // Pull-up is left empty because paging is driven by the scroll listener below.
            @Override
            public void onPullUpToRefresh() {
            }
        });

        mPullToRefrushView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Glide requests pause while a finger drags the list and resume once it is idle.
                // Flinging leaves them unchanged.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        GlideUtils.pauseRequests(mContext);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        GlideUtils.resumeRequests(mContext);
                        break;
                    default:
                        break;
                }
                // 判断是否滚到最后一行,实现加载下一页数据
                int position = mListView.getLastVisiblePosition()
                        - mListView.getHeaderViewsCount() + 1;
                // Loads more only when no load is running, has-more is set and the list is idle at
                // the end. When offline it returns early, before pageCount is incremented and
                // before the video and memory steps below.
                if (!mPullToRefrushView.isLoadingData()
                        && mPullToRefrushView.getIfHasMore()) {
                    if (scrollState == SCROLL_STATE_IDLE
                            && (position == mListView.getAdapter().getCount()
                            || position == mListView.getAdapter().getCount() - 1)) {
                        if (!NetworkUtils.isConnect(mContext)) {
                            return;
                        }
                        getNetworkAddData();
                    }
                }
                // Once scrolling settles, a video is picked to play and the memory check may run.
                if (scrollState == SCROLL_STATE_IDLE) {
                    findVideoToPlay();
                    recycleUseless();
                }

                /* window > 消失*/
                if ((scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) && mWindowViewHolder != null) {
                    if (mWindowViewHolder.isWindowShown()) {
                        mWindowViewHolder.dismiss();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

        mListView = mPullToRefrushView.getRefreshableView();
        mListView.setScrollingCacheEnabled(false);
        mPullToRefrushView.addHeaderlayout(mContext, mListView);
        mAdapter = new SquareChannelFeedListAdapter(mContext);
        mWindowViewHolder = new FeedItemWindowViewHolder(mContext);
        // The adapter and the fragment share one window holder, so scrolling, hiding and video
        // changes can dismiss popups that rows open.
        mAdapter.setWindowHolder(mWindowViewHolder);
        mListView.setAdapter(mAdapter);

        // 设置空页面和无网络页面
        mNetErrorView = mRootView.findViewById(R.id.layout_net_error);
        mNetErrorViewButton = (Button) mNetErrorView.findViewById(R.id.layout_net_error_button);
        // The retry button on the network-error page runs the same refresh as a pull-down.
        mNetErrorViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 触发网络请求
                showPullToRefresh();
                getNetworkRefreshData();
            }
        });
        mEmptyView = mRootView.findViewById(R.id.channel_empty);
    }

    /**
     * Fetches the news info bean anew on each call and gives the controller the current list to
     * choose a video from.
     */
    private void findVideoToPlay() {
        SohuNewsInfoBean bean = ISohuNews.getSohuNewsInfo(getActivity());
        mVideoPlayController.setBean(bean);
        mVideoPlayController.setmListView(mListView);
        mVideoPlayController.findVideoToPlay();
    }

    private void getCacheData() {
        // The delayed loading view is dismissed in updateCacheUI whether or not the cache returned
        // anything.
        mLoadingView.showLoadingViewDelay();
        mSquareChannelTabDataLayerManager.getCacheData(mContext, mChannelPosition, new RequestCallBackListener<ApiBeans.ApiSquareFeedList>() {
            @Override
            public void onResponse(ApiBeans.ApiSquareFeedList response, String from) {
                updateCacheUI(response);
            }

            @Override
            public void onErrorResponse(Exception error) {
                // A cache error is treated like an empty cache, so the network refresh still
                // follows.
                updateCacheUI(null);
            }
        });
    }

    private void getNetworkRefreshData() {
        LogUtils.d(TAG, "---getNetworkRefreshData---");
        // Resets the page counter, so a refresh reports 0 to SnsBiSquareAgent and later pages
        // report 1, 2 and so on.
        pageCount = 0;
        mSquareChannelTabDataLayerManager.getFeedListFirstPageData(mContext, mChannelPosition, new RequestCallBackListener<ApiBeans.ApiSquareFeedList>() {
            @Override
            public void onResponse(ApiBeans.ApiSquareFeedList response, String from) {
                // 上报统计并更新UI
                SnsBiSquareAgent.look_over_squ_screen_Up_screen(mContext, pageCount + "");
                updateRefreshUI(response);
            }

            @Override
            public void onErrorResponse(Exception error) {
                updateRefreshUI(null);
            }
        });
    }

    private void getNetworkAddData() {
        // Increments before the request. The error path leaves it raised, so the next success
        // reports the next number.
        pageCount++;
        // The footer's loading state is ended by onFooterEnd on both success and error.
        mPullToRefrushView.onFooterLoadStart();
        mSquareChannelTabDataLayerManager.getFeedListNextPageData(mContext, mChannelPosition, new RequestCallBackListener<ApiBeans.ApiSquareFeedList>() {
            @Override
            public void onResponse(ApiBeans.ApiSquareFeedList response, String from) {
                SnsBiSquareAgent.look_over_squ_screen_Up_screen(mContext, pageCount + "");
                updateAddUI(response);
            }

            @Override
            public void onErrorResponse(Exception error) {
                onFooterEnd(false);
                ToastModel.showNetworkError(mContext);
            }
        });
    }

    /**
     * A null response leaves the list untouched. Either way the network refresh always follows, so
     * cached rows show first and are then replaced.
     */
    private void updateCacheUI(ApiBeans.ApiSquareFeedList response) {
        mLoadingView.dismissLoadingView();
        if (response != null) {
            mFeedData = response;
            if (mFeedData != null && mFeedData.data != null) {
                mFeedList.clear();
                mFeedList.addAll(mFeedData.data.feedList);
            }
            notifyListUpdateUI();
        }
        getNetworkRefreshData();
    }

    /**
     * On error the response is null, so mFeedData becomes null while mFeedList keeps its old rows.
     * The header still completes, only without a new update time.
     */
    private void updateRefreshUI(ApiBeans.ApiSquareFeedList response) {
        mFeedData = response;
        if (mFeedData != null && mFeedData.data != null) {
            mFeedList.clear();
            mFeedList.addAll(mFeedData.data.feedList);
        }
        if ((response != null) && response.data != null) {
            onRefreshEndDelay(true);
        } else {
            onRefreshEndDelay(false);
        }

        //检测无更多内容，无网络情况，显示空页面，或无网络页面
        if (mFeedList == null || mFeedList.size() == 0) {
            if (!NetworkUtils.isConnect(mContext)) {
                mPullToRefrushView.hideFooterView();
                mListView.setEmptyView(mNetErrorView);
            } else {
                mPullToRefrushView.hideFooterView();
                mListView.setEmptyView(mEmptyView);
                ViewUtils.show(mEmptyView);
            }
        }

        //检测并prompt网络提示
        if ((!NetworkUtils.isConnect(mContext)) && (mFeedList != null && mFeedList.size() != 0)) {
            ToastModel.showRed(mContext, mContext.getResources().getString(R.string.tip_network_error));
        }
        notifyListUpdateUI();
    }

    /**
     * Replaces mFeedList with the response's feedList rather than appending to it, so the list
     * shows exactly what the next-page response holds.
     */
    private void updateAddUI(ApiBeans.ApiSquareFeedList response) {
        onFooterEnd(true);
        mFeedData = response;
        if (mFeedData != null && mFeedData.data != null) {
            mFeedList.clear();
            mFeedList.addAll(mFeedData.data.feedList);
        }
        notifyListUpdateUI();
    }

    private void showPullToRefresh() {
        LogUtils.d(TAG, "----showPullToRefresh----");
        if (mPullToRefrushView != null) {
            mPullToRefrushView.setRefreshing();
        }
    }

    /**
     * Hands onCompleteRefresh a new Handler on the calling thread's looper, unlike onRefreshEnd,
     * which completes directly. Only success stamps the last-updated time.
     */
    private void onRefreshEndDelay(Boolean success) {
        LogUtils.d(TAG, "----onRefreshEndDelay----");
        if (success) {
            mPullToRefrushView.setLastUpdatedTime(new Date());
        }
        mPullToRefrushView.onCompleteRefresh(new Handler());
    }

    private void onRefreshEnd(Boolean success) {
        LogUtils.d(TAG, "----onRefreshEndDelay----");
        if (success) {
            mPullToRefrushView.setLastUpdatedTime(new Date());
        }
        mPullToRefrushView.onRefreshComplete();
    }

    /**
     * On success the header's last-updated time is stamped even though this only ends the footer
     * load.
     */
    private void onFooterEnd(Boolean success) {
        LogUtils.d(TAG, "----onRefreshEnd----");
        if (success) {
            mPullToRefrushView.setLastUpdatedTime(new Date());
        }
        mPullToRefrushView.onFooterLoadComplete();
    }

    private void notifyListUpdateUI() {
        // Has-more comes from the manager's reading of mFeedData, converted by
        // RequestModel.isHasMore. It is set before the adapter receives the list.
        mPullToRefrushView.setIfHasMore(RequestModel
                .isHasMore(mSquareChannelTabDataLayerManager.hasMore(mFeedData)), 3);
        mAdapter.setFeedList(mFeedList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initChangeListener();
    }

    @Override
    public void onPause() {
        // 停止或暂停视频播放
        if (mVideoPlayController.mCurPlayVideoType == 2) {
            SnsVideoPlayerControl.getInstance().stop();
        } else {
            SnsVideoPlayerControl.getInstance().pause();
        }
        ISohuNews.removeKeyBackListener();
        super.onPause();
        // The three callbacks are read before unregisterAll clears them, so attachChangeListener
        // can restore them in onResume. Reading them after the clear would lose them.
        returnListener = VideoViewCallback.getInstance().getReturnListener();
        videoDeleteCallback = VideoViewCallback.getInstance().getVideoDeleteCallback();
        seekBarChangedCallback = VideoViewCallback.getInstance().getSeekBarChangedCallback();
        VideoViewCallback.getInstance().unregisterAll();
    }

    private void initChangeListener() {
        // The full-screen view is added to the activity's android.R.id.content and starts hidden.
        // onDestroyView removes it again.
        mActivityRootView = (ViewGroup) getActivity().findViewById(android.R.id.content);
        fullScreenVideoView = new FullScreenVideoView(mContext);
        mActivityRootView.addView(fullScreenVideoView.getRoot());
        fullScreenVideoView.setVisible(false);
        changeListener = new SourceFeedPhotoView.VideoChangeListener() {
            @Override
            public void onVideoChange(ViewGroup parent, SohuScreenView screenView, long vid,
                                      int site, int definition, String videoImgUrl) {
                LogUtils.d("VideoReset", "onVideoChange");
                // With a null screen view, only the popup-window dismissal below runs.
                if (screenView != null) {
                    sohuScreenView = screenView;
                    LogUtils.d("VideoReset", "onVideoChange Add");
                    fullScreenVideoView.setCacheInfo(vid, site, definition);
                    fullScreenVideoView.setImgUrl(videoImgUrl);
                    fullScreenVideoView.handleVideoChange(getActivity(),mActivityRootView, screenView, parent);
                }
                if (mWindowViewHolder != null) {
                    if (mWindowViewHolder.isWindowShown()) {
                        mWindowViewHolder.dismiss();
                    }
                }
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

    /**
     * Always returns false, whatever the param holds.
     */
    public boolean OnEventIntercept(Map<String, String> param) {
        return false;
    }

    /**
     * Runs SnsUtil.getRunningAppProcessInfo on a background executor, and if it returns true
     * clears Glide's memory cache on the UI thread. If the task gives a null result, clearing
     * stays true and later calls return at once.
     */
    private void recycleUseless() {
        if (clearing) {
            return;
        } else {
            clearing = true;
        }
        Task.call(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                return SnsUtil.getRunningAppProcessInfo();
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Boolean, Object>() {

            @Override
            public Object then(Task<Boolean> task) throws Exception {
                if ((task != null) && (task.getResult() != null)) {
                    if (task.getResult()) {
                        Glide.get(mContext).clearMemory();
                    }
                    clearing = false;
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Global.changeSnsTabShow(!hidden);
        if (hidden && mWindowViewHolder != null) {
            if (mWindowViewHolder.isWindowShown()) {
                mWindowViewHolder.dismiss();
            }
        }
    }
}
