/*
 * Shows a pull-to-refresh feed list that first renders cached data, then replaces it with the
 * first network page and asks for further pages when the user scrolls to the bottom while idle.
 * Follow-state changes arrive through the Observer callback and feed edits arrive as FeedEvent
 * messages; both patch entries of the shared feed list and re-render the adapter. Inline video
 * playback is driven from the same list: after scrolling stops or data changes the play controller
 * picks a video, and a change listener moves a video into a full-screen view over the activity
 * content. The lifecycle order matters: onCreateView builds the views and the controller,
 * onActivityCreated builds the change listener, and onPause saves the VideoViewCallback callbacks
 * that onResume restores.
 */
package com.sohu.kan.controllers.squarelogin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.FeedBase;
import com.sohu.kan.bussinessmodels.common.beans.SohuNewsInfoBean;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.bussinessmodels.models.RequestModel;
import com.sohu.kan.bussinessmodels.models.TimeLineModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.relation.RelationCallBackModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.bussinessmodels.squarelogin.SquareLoginDataManager;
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
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.controllers.tweet.views.SourceFeedPhotoView;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.events.FeedEvent;
import com.sohu.kan.sns_bi.snsbi.SnsBiLocation;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.FullScreenVideoView;
import com.sohu.snsbridge.StringUtils;
import com.valsaro.api.SohuScreenView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements Observer so that RelationDataManager can push follow-relation changes into update; it
 * is added in onCreate and removed in onDestroy.
 */
public class SquareLoginFragment extends Fragment implements Observer {



    public static final String TAG = SquareLoginFragment.class.getSimpleName();
    private Context mContext;
    public View mRootView;
    View mTitleRoot = null;
    TextView mTitleText = null;
    View mTitleLine = null;
    private ImageView mEmptyIconImage;
    private Button mNetErrorViewButton;
    /**
     * Popup shared with the adapter; it is dismissed when the refresh header height changes, when
     * the list flings or is touch-scrolled, and when a video moves to full screen.
     */
    private FeedItemWindowViewHolder mWindowViewHolder;
    private ListView mListView;
    private SquareLoginFeedListAdapter mAdapter = null;
    private View mNetErrorView;
    private View mEmptyView;
    private View mShadow;
    private LoadingViewSns mLoadingView;
    /**
     * Wraps mListView and holds the refreshing, footer-loading and has-more state that the scroll
     * listener checks before paging.
     */
    private PullToRefreshListView mPullToRefrushView;


    private ImageView mNetErrorIconImage;
    //广场的数据
    private ApiBeans.ApiSquareFeedList mFeedData = null;
    //广场随心看列表
    private ArrayList<Feed> mFeedList = new ArrayList<>();
    SquareLoginDataManager mSquareLoginDataManager = SquareLoginDataManager.getInstance();
    RelationDataManager mRelationDataManager = RelationDataManager.getInstance();
    /**
     * Set to 1 by a refresh that returns data and to 0 by one that does not; a next page
     * increments it only when it is non-zero. Example: refresh succeeds (1), two pages load (3);
     * refresh fails (0), a later page leaves it at 0.
     */
    private int mPageCount;
    /**
     * True from onPause until the next onResume; it gates the comment events in
     * onFeedMessageReceive, and it starts false.
     */
    private boolean isOnPause;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        //全局的关注监听
        mRelationDataManager.addObserver(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.e(TAG, "onCreateView start");
        // Must be inflated before initUI, which looks up every view from mRootView.
        mRootView = inflater.inflate(R.layout.square_login_fragment, container, false);
        initUI();
        // Shows the loading view and reads the cache; its callback always goes on to a network
        // refresh.
        getCacheData();

        // Used by findVideoToPlay, which runs from onResume, from the scroll listener and from
        // runnables posted in notifyListUpdateUI, so it has to exist before any of those run.
        mVideoPlayController = new VideoPlayController(mContext);
        // Enables the @Subscribe handler onFeedMessageReceive; unregistered in onDestroy.
        EventHelper2.getDefault().register(this);
        return mRootView;
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Reattaches the change listener and the three callbacks that onPause saved before
        // unregisterAll cleared them.
        attachChangeListener();
        Global.mCurrPage = SnsBiPages.LoggedPlaza;


        // When the static toOtherPlayer flag is set, the shared player is reset, stopped and
        // released; the flag is cleared right after, so this happens once per return.
        if (SnsVideoPlayerControl.toOtherPlayer) {
            SnsVideoPlayerControl.getInstance().reset();
            SnsVideoPlayerControl.getInstance().stop();
            SnsVideoPlayerControl.getInstance().release();
            SnsVideoPlayerControl.getInstance().stop();

        }
        SnsVideoPlayerControl.toOtherPlayer = false;
        // Autoplay in the list is skipped while the full-screen video view is showing.
        if (fullScreenVideoView==null||!fullScreenVideoView.isVisible())
        findVideoToPlay();

        super.onResume();
        SnsBiLocation.current = 142;
        isOnPause=false;
    }

    @Override
    public void onPause() {
        // A controller play type of 2 stops the shared player; any other type only pauses it.
        if (mVideoPlayController.mCurPlayVideoType == 2) {
            SnsVideoPlayerControl.getInstance().stop();
        } else {
            SnsVideoPlayerControl.getInstance().pause();
        }
        // The current callbacks are copied into fields before unregisterAll so that
        // attachChangeListener can put them back on resume.
        returnListener = VideoViewCallback.getInstance().getReturnListener();
        videoDeleteCallback = VideoViewCallback.getInstance().getVideoDeleteCallback();
        seekBarChangedCallback = VideoViewCallback.getInstance().getSeekBarChangedCallback();
        VideoViewCallback.getInstance().unregisterAll();
        super.onPause();
        isOnPause=true;
    }

    private VideoPlayController mVideoPlayController;

    /**
     * Hands the controller the news-info bean for the activity and the current list view, then
     * lets it choose which visible item plays.
     */
    private void findVideoToPlay() {
        //找出可以播放的视频数据
        SohuNewsInfoBean bean = ISohuNews.getSohuNewsInfo(getActivity());
        mVideoPlayController.setBean(bean);
        mVideoPlayController.setmListView(mListView);
        mVideoPlayController.findVideoToPlay();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // The observer and event bus registrations from onCreate and onCreateView are undone here.
        mRelationDataManager.deleteObserver(this);
        EventHelper2.getDefault().unregister(this);
        if (mPageCount != 0) {
        }
    }


    @Override
    public void onHiddenChanged(boolean isToHide) {
    }

    /**
     * 更新主题
     */
    public void onSnsThemeChanged() {
        LogUtils.d(TAG, "---onSnsThemeChanged---");
        ThemeUtility.setDrawableBackground(mTitleRoot, R.color.white, R.color.Blk_11_night);
        ThemeUtility.setDrawableBackground(mShadow, R.drawable.header_shadow_light, R.drawable.header_shadow_night);
        ThemeUtility.setTextViewColor(mTitleText, R.color.Red_1, R.color.Red_1_night);
        ThemeUtility.setDrawableBackground(mTitleLine, R.drawable.sel_shape_round_coner_line_for_title_light, R.drawable.sel_shape_round_coner_line_for_title_night);

        //刷新列表以应用新主题
        if (mAdapter != null) {
            // Rebinding every row lets the adapter pick up the new theme colours.
            mAdapter.notifyDataSetChanged();
        }
        // Any exception from setLoadingFrameMode is printed and does not stop the rest of the
        // theme update.
        try {
            if (mPullToRefrushView != null) {
                mPullToRefrushView.setLoadingFrameMode(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //背景
        DrawableModel.setDefaultBackground(mRootView);
        //网络错误的view
        mNetErrorIconImage = mRootView.findViewById(R.id.common_net_work_error_imageview);
        ThemeUtility.setImageViewSrc(mNetErrorIconImage, R.drawable.net_error_icon, R.drawable.net_error_icon_night);
        TextView netErrorTextView = mRootView.findViewById(R.id.common_net_work_error_textview);
        // This text colour is chosen here by hand with isThemeDefaultSimple instead of through
        // ThemeUtility.
        if (SnsUtil.isThemeDefaultSimple()) {
            netErrorTextView.setTextColor(mRootView.getContext().getResources().getColor(R.color.sel_gray_3_light));
        } else {
            netErrorTextView.setTextColor(mRootView.getContext().getResources().getColor(R.color.sel_gray_3_night));
        }
        //空数据的view
        ThemeUtility.setImageViewSrc(mEmptyIconImage, R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_night);
        TextView emptyText = mRootView.findViewById(R.id.common_feed_empty_text);
        ThemeUtility.setTextViewColor(emptyText, R.color.sel_gray_3_light, R.color.sel_gray_3_night);
    }

    /**
     * 主动刷新操作：滑动到0索引、自动下拉刷新、滑动到0索引网络刷新
     */
    public void onSnsTabClickedAgain() {
        if (mListView != null) {
            int firstVisiblePosition = mListView.getFirstVisiblePosition();
            if (firstVisiblePosition == 0) {
                showPullToRefresh();
                getNetworkRefreshData();
            } else {
                //先跳到第6个，再平滑滚动到顶部
                if (firstVisiblePosition >= 6) {
                    // Jumping first caps the smooth-scroll distance at six rows however far down
                    // the list is.
                    mListView.setSelection(6);
                }
                mListView.smoothScrollToPosition(0);
                //显示Loading...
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
     * 回到顶部并重新拉取网络数据
     */
    public void refreshUI() {
        // Returns early when the views are not built, when a refresh is already running or when
        // the list is empty, so an empty or error screen is never refreshed from here.
        if (mPullToRefrushView == null || mPullToRefrushView.isRefreshing() || mListView == null || mFeedList == null || mFeedList.size() == 0) {
            return;
        } else {
            // Any open header or footer loading state is closed before jumping to the top and
            // fetching again.
            onRefreshEnd(false);
            onFooterEnd(false);
            mListView.setSelection(0);
            getNetworkRefreshData();
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        LogUtils.d(TAG, "--update--");
        if (o == null) {
            LogUtils.d(TAG, "--data == null--");
        } else {
            if (o instanceof RelationCallBackModel) {
                LogUtils.d(TAG, "--RelationCallBackModel--");
                RelationCallBackModel callBackData = (RelationCallBackModel) o;
                int valueType = callBackData.valueType;
                Object key = callBackData.key;
                Object value = callBackData.value[0];
                LogUtils.d(TAG, "valueType: " + valueType);
                switch (valueType) {
                    //关注关系变化
                    case 0:
                        LogUtils.d(TAG, "---RELATION_CHANGE---");
                        if (value != null) {
                            // The relation data carries the user id and the new bilateral value
                            // applied to every matching feed.
                            RelationCallBackModel.RelationData data = (RelationCallBackModel.RelationData) value;
                            updateCareStatusByUserIdAndRelation(data.userId, data.relation);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        LogUtils.d(TAG, "---initUI---");
        //背景
        DrawableModel.setDefaultBackground(mRootView);

        mTitleRoot = mRootView.findViewById(R.id.square_login_title_layout);
        mShadow = mRootView.findViewById(R.id.shadow_square_login_fragment);
        if (mTitleRoot == null) {
            LogUtils.d(TAG, "mTitleRoot==null");
        } else {
            ThemeUtility.setDrawableBackground(mTitleRoot, R.color.white, R.color.Blk_11_night);
            LogUtils.d(TAG, "mTitleRoot!=null");
        }
        ThemeUtility.setDrawableBackground(mShadow, R.drawable.header_shadow_light, R.drawable.header_shadow_night);

        mTitleText = mRootView.findViewById(R.id.tv_title);
        mTitleText.setText("狐友");
        mTitleLine = mRootView.findViewById(R.id.ll_title_underline);

        mLoadingView = mRootView.findViewById(R.id.square_login_loading_view);

        //下拉刷新列表，头部不显示加载图标和文字
        mPullToRefrushView = mRootView.findViewById(R.id.square_login_pulltorefreshView);
        // The header keeps its layout but shows neither the loading icon nor the text.
        mPullToRefrushView.getHeadLayout().getLoadingView().setVisibility(View.INVISIBLE);
        mPullToRefrushView.getHeadLayout().getHeaderTextView().setVisibility(View.INVISIBLE);
        // Of the header events, only OnHeightChanged acts; pulling the header closes an open
        // popup.
        mPullToRefrushView.setIHeaderLayoutEvent(new PullToRefreshBase.IHeaderLayoutEventHandler() {
            @Override
            public void pullToRefresh() {
            }

            @Override
            public void releaseToRefresh() {
            }

            @Override
            public void refreshing() {
            }

            @Override
            public void reset() {
            }

            @Override
            public void OnHeightChanged(int height) {
                if (mWindowViewHolder != null && mWindowViewHolder.isWindowShown()) {
                    mWindowViewHolder.dismiss();
                }
            }
        });
        //不更新头部的刷新时间
        mPullToRefrushView.setUnUpdateHeaderTime();
        mPullToRefrushView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {
                // The footer is reset before fetching the first page so the footer state left by
                // earlier paging does not carry over.
                mPullToRefrushView.resetFooter();
                //下拉
                getNetworkRefreshData();
            }

            @Override
            public void onPullUpToRefresh() {
                //上拉
            }
        });

        mPullToRefrushView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loads pause while a finger drags the list and resume once it is idle; a
                // fling leaves the Glide state unchanged.
                int currentScrollState = scrollState;
                switch (currentScrollState) {
                    case SCROLL_STATE_IDLE: {
                        // 停止了
                        GlideUtils.resumeRequests(mContext);

                        break;
                    }
                    case SCROLL_STATE_TOUCH_SCROLL: {
                        // 手指
                        GlideUtils.pauseRequests(mContext);

                        break;
                    }

                    default:
                        break;
                }
                // Example: last visible position 20 with 1 header gives viewLastIndex 19 and
                // perDataSize 20, which triggers paging when the adapter count is 20 or 21, so a
                // footer row may or may not be counted.
                int viewLastIndex = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount();
                //viewLastIndex+1是可显的个数，因为从0开始的缘故，+1，使其成为可显的实际个数，如果可显的实际个数等于数据列表的大小
                //可能出现的情况是，去掉尾view正好相等或者加上尾view相等（有一些情况下可以看见底view，有的时候看不见底view）
                int perDataSize = viewLastIndex + 1;
                // Paging needs all four: no load in progress, more data reported, the list idle
                // and the last row visible.
                if (!mPullToRefrushView.isLoadingData()
                        && mPullToRefrushView.getIfHasMore()
                        && (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                        && (perDataSize == mListView.getAdapter().getCount() || perDataSize == mListView.getAdapter().getCount() - 1))) {
                    //如果没网络过滤掉
                    if (!NetworkUtils.isConnect(mContext)) {
                        // This return leaves the whole listener, so when offline an idle event at
                        // the bottom also skips the video search and popup dismissal below.
                        return;
                    }
                    getNetworkAddData();
                }

                // 停止滚动后查找可以播放的视频
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                    findVideoToPlay();
                }
                // Any fling or drag closes the popup so it does not float over rows that moved.
                if ((scrollState == OnScrollListener.SCROLL_STATE_FLING || scrollState == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) && mWindowViewHolder != null && mWindowViewHolder.isWindowShown()) {
                    mWindowViewHolder.dismiss();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        mListView = mPullToRefrushView.getRefreshableView();
        //设置是否需要缓存
        mListView.setScrollingCacheEnabled(false);
        // The header layout is added to the list before setAdapter is called.
        mPullToRefrushView.addHeaderlayout(mContext, mListView);
        mAdapter = new SquareLoginFeedListAdapter(mContext);
        mWindowViewHolder = new FeedItemWindowViewHolder(mContext);
        // The adapter and this fragment share one popup holder so both can show and dismiss the
        // same window.
        mAdapter.setWindowHolder(mWindowViewHolder);
        mListView.setAdapter(mAdapter);
        //平常的网络错误view
        mNetErrorView = mRootView.findViewById(R.id.layout_net_error);
        //点击重新刷新按钮
        mNetErrorViewButton = mNetErrorView.findViewById(R.id.layout_net_error_button);
        // The retry button shows the refresh header as feedback, then runs the same first-page
        // request as a pull-down.
        mNetErrorViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点一下重新给用户反应一下
                showPullToRefresh();
                //网络刷新
                getNetworkRefreshData();
            }
        });
        //空view
        mEmptyView = mRootView.findViewById(R.id.square_login_empty_layout);
        mEmptyIconImage = mRootView.findViewById(R.id.common_feed_empty_image);
        ThemeUtility.setImageViewSrc(mEmptyIconImage, R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_night);

        // Applying the theme here covers every view found above before any data arrives.
        onSnsThemeChanged();

    }
    /**
     * 获取Cache数据
     */
    private void getCacheData() {
        // The loading view is shown with a delay and dismissed in updateCacheUI on both the
        // success and the error path.
        mLoadingView.showLoadingViewDelay();
        // Both callbacks end in updateCacheUI, which then starts a network refresh, so a failed
        // cache read still leads to a network fetch.
        mSquareLoginDataManager.getCacheData(mContext, new RequestCallBackListener<ApiBeans.ApiSquareFeedList>() {
            @Override
            public void onResponse(ApiBeans.ApiSquareFeedList response, String requestTag) {
                // 更新UI操作
                updateCacheUI(response);
            }

            @Override
            public void onErrorResponse(Exception error) {
                // 更新UI操作
                updateCacheUI(null);
            }
        });
    }
    /**
     * 网络下拉刷新数据
     */
    private void getNetworkRefreshData() {
        LogUtils.d(TAG, "---getNetworkRefreshData---");
        // An error is passed on as a null response, and updateRefreshUI handles both outcomes in
        // one place.
        mSquareLoginDataManager.getFeedListFirstPageData(mContext, new RequestCallBackListener<ApiBeans.ApiSquareFeedList>() {
            @Override
            public void onResponse(ApiBeans.ApiSquareFeedList response, String requestTag) {
                // 更新UI操作
                updateRefreshUI(response);
            }

            @Override
            public void onErrorResponse(Exception error) {
                // 更新UI操作
                updateRefreshUI(null);
            }
        });
    }
    /**
     * 网络加载下一页数据
     */
    private void getNetworkAddData() {
        // The footer is put into its loading state before the request; onFooterEnd closes it on
        // both the success and the error path.
        mPullToRefrushView.onFooterLoadStart();
        mSquareLoginDataManager.getFeedListNextPageData(mContext, new RequestCallBackListener<ApiBeans.ApiSquareFeedList>() {
            @Override
            public void onResponse(ApiBeans.ApiSquareFeedList response, String requestTag) {
                // 更新UI操作
                updateAddUI(response);
            }

            @Override
            public void onErrorResponse(Exception error) {
                // A failed next page ends the footer load and shows a toast. The list and
                // mPageCount are left unchanged.
                onFooterEnd(false);
                ToastModel.showNetworkError(mContext);
            }
        });
    }
    /**
     * 更新Cache部分的UI
     *
     * @param response
     */
    private void updateCacheUI(ApiBeans.ApiSquareFeedList response) {
        // A null response leaves mFeedData and mFeedList untouched and skips the re-render; the
        // network refresh below runs in both cases.
        mLoadingView.dismissLoadingView();
        if (response != null) {
            mFeedData = response;
            if (mFeedData != null && mFeedData.data != null) {
                mFeedList.clear();
                // Only response.data is null-checked here; its feedList is added as-is.
                mFeedList.addAll(mFeedData.data.feedList);
            }
            notifyListUpdateUI();
        }
        //显示缓存后再从网络刷新
        getNetworkRefreshData();
    }
    /**
     * 更新数据
     *
     * @param response
     */
    private void updateRefreshUI(ApiBeans.ApiSquareFeedList response) {
        // mFeedData is overwritten even with null, while mFeedList is only cleared when data
        // arrived, so a failed refresh keeps the cached rows on screen and skips the empty view.
        mFeedData = response;
        if (mFeedData != null && mFeedData.data != null) {
            mFeedList.clear();
            mFeedList.addAll(mFeedData.data.feedList);
            mPageCount = 1;
        } else {
            mPageCount = 0;
        }

        if (response != null && response.data != null) {
            // A refresh counts as successful only when both the response and its data are
            // non-null; only then is the update time recorded.
            onRefreshEndDelay(true);
        } else {
            onRefreshEndDelay(false);
        }

        // When no rows are left, connectivity picks either the network-error view or the empty
        // view, never both, and the footer is hidden in either case.
        if (mFeedList == null || mFeedList.size() == 0) {
            //网络错误view 空和网络错误是互斥
            if (!NetworkUtils.isConnect(mContext)) {
                mListView.setEmptyView(mNetErrorView);
                mPullToRefrushView.hideFooterView();
                ViewUtils.show(mNetErrorView);
            } else {
                //空页面
                mListView.setEmptyView(mEmptyView);
                mPullToRefrushView.hideFooterView();
                ViewUtils.show(mEmptyView);
            }
        }
        //没有网络时给出提示
        if (!NetworkUtils.isConnect(mContext)) {
            // The offline toast is shown whether or not the request returned anything.
            ToastModel.showRed(mContext, mContext.getResources().getString(R.string.tip_network_error));
        }
        notifyListUpdateUI();
    }

    //广场的feed增加内容
    private void updateAddUI(ApiBeans.ApiSquareFeedList response) {

        // The footer load is closed first, with success recorded, before the data is applied.
        onFooterEnd(true);
        mFeedData = response;
        if (mFeedData != null && mFeedData.data != null) {
            mFeedList.clear();
            // The response's feedList replaces the list contents rather than being appended to
            // them.
            mFeedList.addAll(mFeedData.data.feedList);
            if (mPageCount != 0) {
                mPageCount++;
            }
        }
        // When the response has no data, the old rows stay, but has-more is now worked out from
        // the null mFeedData.
        notifyListUpdateUI();
    }

    /**
     * 关注操作
     *
     * @param userId
     * @param bilateral
     */
    public void updateCareStatusByUserIdAndRelation(String userId, int bilateral) {
        // An empty user id is ignored. Every feed whose userId matches gets the new bilateral
        // value, so several feeds by the same user all change, and the list is then re-rendered
        // once.
        LogUtils.d(TAG, "--updateCareStatusByUserRelation--");
        LogUtils.d(TAG, "userId: " + userId);
        LogUtils.d(TAG, "bilateral: " + bilateral);
        if (TextUtils.isEmpty(userId)) {
            LogUtils.d(TAG, "TextUtils.isEmpty(userId) ");
            return;
        }
        if (mFeedList == null) {
            LogUtils.d(TAG, "mTimeLineAdapter.getFeedList() == null");
            return;
        }
        for (int m = 0; m < mFeedList.size(); m++) {
            Feed fc = mFeedList.get(m);
            LogUtils.d(TAG, "fc: " + fc);
            LogUtils.d(TAG, "m: " + m);
            LogUtils.d(TAG, "fc.template: " + fc.template);
            if (StringUtils.equals(fc.userId, userId)) {
                LogUtils.d(TAG, "feed bilateral: " + bilateral);
                fc.bilateral = bilateral;
            }
        }
        notifyListUpdateUI();
    }


    //显示下拉刷新
    private void showPullToRefresh() {
        LogUtils.d(TAG, "----showPullToRefresh----");
        if (null != mPullToRefrushView)
            mPullToRefrushView.setRefreshing();
    }

    private void onRefreshEndDelay(Boolean success) {
        // Unlike onRefreshEnd, this completes the refresh through onCompleteRefresh with a new
        // Handler created on the calling thread.
        LogUtils.d(TAG, "----onRefreshEndDelay----");
        if (success)
            mPullToRefrushView.setLastUpdatedTime(new Date());
        mPullToRefrushView.onCompleteRefresh(new Handler());
    }

    private void onRefreshEnd(Boolean success) {
        LogUtils.d(TAG, "----onRefreshEndDelay----");
        if (success) {
            mPullToRefrushView.setLastUpdatedTime(new Date());
        }
        // Completes the header refresh at once; success also records the update time.
        mPullToRefrushView.onRefreshComplete();
    }

    private void onFooterEnd(Boolean success) {
        LogUtils.d(TAG, "----onRefreshEnd----");
        if (success) {
            mPullToRefrushView.setLastUpdatedTime(new Date());
        }
        // Closes the footer loading state; a successful load records the update time, just as the
        // header path does.
        mPullToRefrushView.onFooterLoadComplete();
    }

    /**
     * 数据变化时，通知列表更新UI界面，
     */
    private void notifyListUpdateUI() {
        //根据是否还有更多数据设置底部加载
        mPullToRefrushView.setIfHasMore(RequestModel.isHasMore(mSquareLoginDataManager.hasMore(mFeedData)), 3);
        // The adapter always receives the same mFeedList instance and is told to rebind all rows.
        mAdapter.setFeedList(mFeedList);
        mAdapter.notifyDataSetChanged();
        // The video search is posted to run after the current main-thread message, following the
        // adapter update queued above.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                //找出可以播放的视频数据
                findVideoToPlay();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The change listener needs the activity's content view, so it is built here instead of in
        // onCreateView.
        initChangeListener();
    }

    private FullScreenVideoView fullScreenVideoView;
    private SohuScreenView sohuScreenView;
    private ViewGroup mActivityRootView;
    private SourceFeedPhotoView.VideoChangeListener changeListener;

    private void initChangeListener() {
        // The activity's content root hosts the full-screen video view, so that view covers the
        // whole screen above the fragment.
        mActivityRootView = (ViewGroup) getActivity().findViewById(android.R.id.content);
        changeListener = new SourceFeedPhotoView.VideoChangeListener() {
            @Override
            public void onVideoChange(ViewGroup content, SohuScreenView sohuScreenView, long vid, int playlistId, int dataType, String imgUrl) {
                LogUtils.d("VideoReset", "onVideoChange");
                // A call with a null screen view skips the full-screen handling but still closes
                // the popup below.
                if (sohuScreenView!=null){
                    SquareLoginFragment.this.sohuScreenView = sohuScreenView;

                    LogUtils.d("VideoReset", "onVideoChange Add");
                    // The full-screen view is created and added to the content root only once;
                    // later changes reuse it with new cache info and image.
                    if (fullScreenVideoView==null) {
                        fullScreenVideoView = new FullScreenVideoView(getActivity());
                        mActivityRootView.addView(fullScreenVideoView.getRoot());
                    }
                    fullScreenVideoView.setCacheInfo(vid, playlistId, dataType);
                    fullScreenVideoView.setImgUrl(imgUrl);
                    fullScreenVideoView.handleVideoChange(getActivity(), mActivityRootView, sohuScreenView, content);
                }

                //关闭弹出的窗口
                if (mWindowViewHolder != null && mWindowViewHolder.isWindowShown()) {
                    mWindowViewHolder.dismiss();
                }
            }
        };
        // Attached right away as well as in every onResume; on this first call the three saved
        // callbacks are still null unless onPause has already run.
        attachChangeListener();

    }

    private void attachChangeListener() {
        VideoViewCallback.getInstance().setChangeListener(changeListener);

        // The callbacks are passed back exactly as onPause captured them, null included.
        VideoViewCallback.getInstance().setVideoDeleteCallback(videoDeleteCallback);
        VideoViewCallback.getInstance().setReturnListener(returnListener);
        VideoViewCallback.getInstance().setSeekBarChangedCallback(seekBarChangedCallback);
    }

    public boolean handleBack() {
        // Returns true and takes the video back out of full screen when the full-screen view is
        // showing; otherwise it returns false and leaves back handling to the caller.
        if (fullScreenVideoView != null && fullScreenVideoView.isVisible()) {
            fullScreenVideoView.returnTo(getActivity(), mActivityRootView, sohuScreenView);
            return true;
        }
        return false;
    }
    public boolean isVideoShow(){
        // True only while the full-screen video view exists and is visible.
        return (fullScreenVideoView != null && fullScreenVideoView.isVisible()) ;
    }
    /**
     * This field and the two below are filled in onPause and handed back to VideoViewCallback in
     * attachChangeListener.
     */
    private SourceFeedPhotoView.VideoReturnListener returnListener;
    private SourceFeedPhotoView.SeekBarChangedCallback seekBarChangedCallback;
    /*
     * videoDeleteCallback callback is the delegate when delete one video in square window
     */
    private TimeLineModel.VideoDeleteCallback videoDeleteCallback;
    /**
     * 收到Feed事件消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedMessageReceive(FeedEvent event) {
        //更新Feed
        FeedBase feedBase = event.feedBase;
        // Handled on the main thread. Type 1 removes the feed from the adapter list, types 2 and 3
        // adjust counts and reposters, and any other type is ignored.
        switch (event.type) {
                /**
                 * 删除操作
                 */
            case 1:
                if (feedBase != null && StringUtils.isNotEmpty(feedBase.feedId)) {
                    // The feed is removed whatever its type, but the list is re-rendered only when
                    // removal reports a change and the feed type is 2.
                    boolean mNeedListSignal = FeedModel.removeFeed(mAdapter.getFeedList(), feedBase.feedId);
                    if (mNeedListSignal && feedBase.feedType == 2) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            /**
             * 添加评论操作
             */
            case 2:
                // 仅在页面暂停时同步更新列表
                if (isOnPause&&feedBase != null && StringUtils.isNotEmpty(feedBase.feedId)) {
                    LogUtils.d(TAG, "feedBase.feedId: " + feedBase.feedId);
                    List<Feed> list = mAdapter.getFeedList();
                    // The adapter's list is locked while it is searched and its matching entry is
                    // changed in place.
                    synchronized (list) {
                        for (Feed feed : list) {
                            LogUtils.d(TAG, "feed.feedId: " + feed.feedId);
                            if (feedBase.feedId.equals(feed.feedId)) {
                                // Only the first feed with a matching id is updated, and then the
                                // loop stops.
                                TimeLineModel.dealDataAdd(feedBase, feed);
                                LogUtils.e("==followUserList.size()==", feed.followRepostsUserList.size());
                                mAdapter.notifyDataSetChanged();
                                break;
                            }

                        }

                    }
                }
                break;
            /**
             * 删除评论操作
             */
            case 3:
                // 仅在页面暂停时同步更新列表
                if (isOnPause&&feedBase != null && StringUtils.isNotEmpty(feedBase.feedId)) {
                    // As with type 2, this runs only while the fragment is paused, and only the
                    // first feed with a matching id is changed.
                    List<Feed> list1 = mAdapter.getFeedList();
                    synchronized (list1) {
                        for (Feed feed : list1) {
                            if (StringUtils.isEmpty(feed.feedId)) {
                                continue;
                            }
                            if (!feed.feedId.equals(feedBase.feedId)) {
                                continue;
                            }
                            {
                                // Type 3 clears pureRepostId, lowers the pure repost count and
                                // removes the current user's first entry from
                                // followRepostsUserList; type 2 lowers the comment count; other
                                // types only re-render.
                                if (feedBase.feedType == 3) {
                                    feed.pureRepostId = "";
                                    //纯转发数减一
                                    FeedModel.subOnePurePostCount(feed);

                                    if (feed.followRepostsUserList != null) {
                                        // Example: reposters [A, me, B] give index 1 and become
                                        // [A, B]; when the current user is absent, index stays -1
                                        // and nothing is removed.
                                        int index = -1;
                                        for (int i = 0; i < feed.followRepostsUserList.size(); i++) {
                                            if (feed.followRepostsUserList.get(i).userId.equals(Global.getUserId())) {
                                                index = i;
                                                break;
                                            }
                                        }
                                        if (index != -1) {
                                            feed.followRepostsUserList.remove(index);
                                        }
                                    }

                                } else if (feedBase.feedType == 2) {
                                    //减去评论数
                                    FeedModel.subbOneCommentCount(feed);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
