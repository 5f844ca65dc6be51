/*
 * Shows a recommended feed list in a pull-to-refresh list, and plays inline or full-screen video
 * from it. The list is fetched using the template id and recommend index from the fragment
 * arguments. Every fetch result goes through updateRefreshUI, which refills mFeedList, ends the
 * refresh animation and calls notifyListUpdateUI to rebind the adapter and post a search for a
 * video to auto-play. Relation changes (through Observer) and feed events (through the event bus)
 * edit the same feed objects in place. Video callbacks live in the VideoViewCallback singleton:
 * onPause saves and clears them, and onResume reinstalls them.
 */
package com.sohu.kan.controllers.timeline.slide;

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
import com.sohu.kan.controllers.squarelogin.SquareLoginFeedListAdapter;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.controllers.tweet.views.SourceFeedPhotoView;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.events.FeedEvent;
import com.sohu.kan.sns_news_intfc.ISohuNews;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.FullScreenVideoView;
import com.sohu.snsbridge.StringUtils;
import com.valsaro.api.SohuScreenView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class RecommendNewFeedFragment extends Fragment implements Observer {
    public static final String TAG = RecommendNewFeedFragment.class.getSimpleName();

    private Context mContext;
    public View mRootView;
    View mTitleRoot = null;
    private View mShadow;
    TextView mTitleText = null;
    View mTitleLine = null;
    private LoadingViewSns mLoadingView;
    private PullToRefreshListView mPullToRefrushView;
    private ListView mListView;
    private View mNetErrorView;
    private ImageView mNetErrorIconImage;
    private Button mNetErrorViewButton;
    private View mEmptyView;
    private ImageView mEmptyIconImage;

    private SquareLoginFeedListAdapter mAdapter = null;
    private VideoPlayController mVideoPlayController;

    /**
     * Last fetched response, or null after a failed fetch; only its inner list is copied into
     * mFeedList.
     */
    private ApiBeans.RecommendFeedListData mFeedData = null;
    /**
     * Single list instance handed to the adapter; it is cleared and refilled in place, never
     * replaced, so the adapter and this fragment share it.
     */
    private ArrayList<Feed> mFeedList = new ArrayList<Feed>();

    /**
     * Set to 1 when a refresh returned a feed list and to 0 otherwise.
     */
    private int mPageCount;

    /**
     * Popup window shared with the adapter; scrolling, header height changes and video changes all
     * dismiss it.
     */
    private FeedItemWindowViewHolder mWindowViewHolder;

    SquareLoginDataManager mSquareLoginDataManager = SquareLoginDataManager.getInstance();
    RelationDataManager mRelationDataManager = RelationDataManager.getInstance();

    /**
     * True from onPause until the next onResume; event cases 2 and 3 apply changes only while this
     * is set.
     */
    private boolean isOnPause;

    /**
     * Read from the "reco_index" argument and sent with every list request together with
     * template_id.
     */
    private String reco_index;
    private int template_id;

    private String title;

    /**
     * The activity's content view, which hosts the full-screen video overlay.
     */
    private ViewGroup mActivityRootView;
    private SourceFeedPhotoView.VideoChangeListener changeListener;

    /**
     * Created lazily on the first video change and added to mActivityRootView once; later changes
     * reuse it.
     */
    private FullScreenVideoView fullScreenVideoView;
    /**
     * Screen view from the last video change, handed back to the full-screen view when back is
     * pressed.
     */
    private SohuScreenView sohuScreenView;

    /**
     * These three callbacks are copied out of VideoViewCallback in onPause, before it is cleared,
     * and put back by attachChangeListener in onResume; they stay null until the first pause.
     */
    private SourceFeedPhotoView.VideoReturnListener returnListener;
    private TimeLineModel.VideoDeleteCallback videoDeleteCallback;
    private SourceFeedPhotoView.SeekBarChangedCallback seekBarChangedCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // Arguments must be read here, before onCreateView, because initUI uses title and
        // template_id and every request uses reco_index.
        getData();
        // Removed again in onDestroy; relation changes arrive in update().
        mRelationDataManager.addObserver(this);
    }

    private void getData() {
        // getArguments() must be non-null, so the fragment has to be created with an arguments
        // bundle; template_id falls back to 0 when absent.
        reco_index = getArguments().getString("reco_index");
        template_id = getArguments().getInt("template_id", 0);
        title = getArguments().getString("title");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.e(TAG, "onCreateView start");
        // The view must exist before initUI looks up its children.
        mRootView = inflater.inflate(R.layout.square_login_fragment, container, false);
        initUI();
        // The first fetch starts right after the UI is built; its result is bound through
        // notifyListUpdateUI, which posts the video search rather than running it inline.
        getNetworkRefreshData();
        mVideoPlayController = new VideoPlayController(mContext);
        // Registered here and unregistered in onDestroy so onFeedMessageReceive gets feed events.
        EventHelper2.getDefault().register(this);
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Reinstalls the callbacks saved in onPause, because onPause cleared every callback in the
        // singleton.
        attachChangeListener();
        if (changeListener != null) {
            VideoViewCallback.getInstance().setChangeListener(changeListener);
        }
        // The static flag asks this screen to fully tear down the shared player on return; it is
        // cleared on every resume so the teardown runs once per request.
        if (SnsVideoPlayerControl.toOtherPlayer) {
            SnsVideoPlayerControl.getInstance().reset();
            SnsVideoPlayerControl.getInstance().stop();
            SnsVideoPlayerControl.getInstance().release();
            SnsVideoPlayerControl.getInstance().stop();
        }
        SnsVideoPlayerControl.toOtherPlayer = false;

        // Auto-play is searched for only when no full-screen video is showing, so the inline
        // player does not compete with it.
        if (fullScreenVideoView == null || !fullScreenVideoView.isVisible()) {
            findVideoToPlay();
        }
        super.onResume();
        isOnPause = false;
    }

    @Override
    public void onPause() {
        // Play type 2 stops the shared player; any other type only pauses it.
        if (mVideoPlayController.mCurPlayVideoType == 2) {
            SnsVideoPlayerControl.getInstance().stop();
        } else {
            SnsVideoPlayerControl.getInstance().pause();
        }
        super.onPause();
        isOnPause = true;

        // The current callbacks are saved before unregisterAll wipes them, so onResume can restore
        // the same ones.
        returnListener = VideoViewCallback.getInstance().getReturnListener();
        videoDeleteCallback = VideoViewCallback.getInstance().getVideoDeleteCallback();
        seekBarChangedCallback = VideoViewCallback.getInstance().getSeekBarChangedCallback();

        VideoViewCallback.getInstance().unregisterAll();
    }

    /**
     * Hands the current news info and list view to the controller, which then picks a visible
     * video to play; it is called after each list rebind, when scrolling stops and on resume.
     */
    private void findVideoToPlay() {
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

        // Matches the addObserver in onCreate and the register in onCreateView, so no callbacks
        // reach a destroyed fragment.
        mRelationDataManager.deleteObserver(this);

        EventHelper2.getDefault().unregister(this);
        if (mPageCount != 0) {
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    /**
     * Applies the light or night variant of every themed view, picking resources through
     * ThemeUtility; initUI also calls it once, so the first render uses the current theme.
     */
    public void onSnsThemeChanged() {
        LogUtils.d(TAG, "---onSnsThemeChanged---");
        ThemeUtility.setDrawableBackground(mTitleRoot, R.color.white, R.color.Blk_11_night);
        ThemeUtility.setDrawableBackground(mShadow, R.drawable.header_shadow_light, R.drawable.header_shadow_night);
        ThemeUtility.setTextViewColor(mTitleText, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setDrawableBackground(mTitleLine, R.drawable.sel_shape_round_coner_line_for_title_light, R.drawable.sel_shape_round_coner_line_for_title_night);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Switching the loading frame mode is wrapped so a failure there only logs and the rest of
        // the theme still applies.
        try {
            if (mPullToRefrushView != null) {
                mPullToRefrushView.setLoadingFrameMode(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        DrawableModel.setDefaultBackground(mRootView);
        //错误背景颜色
        mNetErrorIconImage = (ImageView) mRootView.findViewById(R.id.common_net_work_error_imageview);
        ThemeUtility.setImageViewSrc(mNetErrorIconImage, R.drawable.net_error_icon, R.drawable.net_error_icon_night);
        TextView netErrorTextView = (TextView) mRootView.findViewById(R.id.common_net_work_error_textview);
        // The simple default theme uses the light gray text and any other theme uses the night
        // gray.
        if (SnsUtil.isThemeDefaultSimple()) {
            //初始化颜色
            netErrorTextView.setTextColor(mRootView.getContext().getResources().getColor(R.color.sel_gray_3_light));
        } else {
            //切换为夜间
            netErrorTextView.setTextColor(mRootView.getContext().getResources().getColor(R.color.sel_gray_3_night));
        }


        //空背景颜色
        ThemeUtility.setImageViewSrc(mEmptyIconImage, R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_night);
        TextView emptyText = (TextView) mRootView.findViewById(R.id.common_feed_empty_text);
        ThemeUtility.setTextViewColor(emptyText, R.color.sel_gray_3_light, R.color.sel_gray_3_night);
    }

    /**
     * Handles a tap on an already selected tab. If row 0 is visible it refreshes at once.
     * Otherwise it scrolls to the top and refreshes 200 ms later, giving the scroll time to run
     * first.
     */
    public void onSnsTabClickedAgain() {
        if (mListView != null) {
            int firstVisible = mListView.getFirstVisiblePosition();
            if (firstVisible == 0) {  // 第一屏有item露出
                showPullToRefresh();
                getNetworkRefreshData();
            } else {
                // 先跳到第6个item，再平滑滚回顶部
                if (firstVisible >= 6) {
                    mListView.setSelection(6);
                }
                mListView.smoothScrollToPosition(0);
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
     * Refreshes only when the list already has feeds and no refresh is running, so a refresh in
     * progress is not doubled and the first load is left alone. It ends any header and footer
     * state without stamping a time, jumps to the top, then fetches.
     */
    public void refreshUI() {
        // 防止在刷新的状态重复刷新
        // 防止初始化界面刷新
        if (mPullToRefrushView != null && !mPullToRefrushView.isRefreshing()
                && mListView != null && mFeedList != null && mFeedList.size() != 0) {
            onRefreshEnd(false);
            onFooterEnd(false);
            mListView.setSelection(0);
            getNetworkRefreshData();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        LogUtils.d(TAG, "--update--");
        if (data == null) {
            //有data为空的时候
            LogUtils.d(TAG, "--data == null--");
        } else if (data instanceof RelationCallBackModel) {
            LogUtils.d(TAG, "--RelationCallBackModel--");
            RelationCallBackModel callbackData = (RelationCallBackModel) data;
            int valueType = callbackData.valueType;
            Object key = callbackData.key;
            Object value = callbackData.value[0];
            LogUtils.d(TAG, "valueType: " + valueType);
            switch (valueType) {
                case 0:
                    LogUtils.d(TAG, "---RELATION_CHANGE---");
                    if (value != null) {
                        RelationCallBackModel.RelationData relation = (RelationCallBackModel.RelationData) value;
                        updateCareStatusByUserIdAndRelation(relation.userId, relation.relation);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void initUI() {
        LogUtils.d(TAG, "---initUI---");

        DrawableModel.setDefaultBackground(mRootView);

        mTitleRoot = (View) mRootView.findViewById(R.id.square_login_title_layout);
        mShadow = mRootView.findViewById(R.id.shadow_square_login_fragment);
        if (mTitleRoot == null) {
            LogUtils.d(TAG, "mTitleRoot==null");
        } else {
            ThemeUtility.setDrawableBackground(mTitleRoot, R.color.white, R.color.Blk_11_night);
            LogUtils.d(TAG, "mTitleRoot!=null");
        }
        ThemeUtility.setDrawableBackground(mShadow, R.drawable.header_shadow_light, R.drawable.header_shadow_night);
        mTitleText = (TextView) mRootView.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            mTitleText.setText(title);
        } else {
            mTitleText.setText("狐友");
        }
        mTitleLine = (View) mRootView.findViewById(R.id.ll_title_underline);
        mLoadingView = (LoadingViewSns) mRootView.findViewById(R.id.square_login_loading_view);

        mPullToRefrushView = (PullToRefreshListView) mRootView.findViewById(R.id.square_login_pulltorefreshView);
        // Only the height callback does work: any pull movement of the header dismisses the open
        // popup so it does not float over a shifting list.
        mPullToRefrushView.setIHeaderLayoutEvent(new PullToRefreshBase.IHeaderLayoutEventHandler() {

            @Override
            public void releaseToRefresh() {

            }

            @Override
            public void reset() {

            }

            @Override
            public void refreshing() {

            }

            @Override
            public void pullToRefresh() {
            }

            @Override
            public void OnHeightChanged(int newHeight) {
                if (mWindowViewHolder != null && mWindowViewHolder.isWindowShown()) {
                    mWindowViewHolder.dismiss();
                }
            }
        });
        mPullToRefrushView.setUnUpdateHeaderTime();
        // Pull-down resets the footer and runs the same fetch as every other refresh path; pull-up
        // does nothing, which matches notifyListUpdateUI turning off "has more".
        mPullToRefrushView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullUpToRefresh() {
            }

            @Override
            public void onPullDownToRefresh() {
                mPullToRefrushView.resetFooter();
                getNetworkRefreshData();
            }

        });
        mPullToRefrushView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused while a finger drags the list and resumed when it
                // settles; a fling leaves the current state unchanged.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        GlideUtils.resumeRequests(mContext);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        GlideUtils.pauseRequests(mContext);
                        break;
                }

                // Subtracting the header count turns the last visible position into a count of
                // adapter rows shown.
                int lastItem = mListView.getLastVisiblePosition() - mListView.getHeaderViewsCount() + 1;

                if (!mPullToRefrushView.isLoadingData() && mPullToRefrushView.getIfHasMore() == true
                        && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && lastItem != mListView.getAdapter().getCount()
                        && lastItem == mListView.getAdapter().getCount() - 1) {
                }

                // 滑动停止后查找可播放的视频
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    findVideoToPlay();
                }
                // Dismisses the popup once the user starts dragging or flinging, so it is not left
                // pointing at a row that has moved.
                if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
                        && mWindowViewHolder != null && mWindowViewHolder.isWindowShown()) {
                    mWindowViewHolder.dismiss();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });

        // The inner ListView is what the adapter, video controller and scroll checks all use.
        mListView = mPullToRefrushView.getRefreshableView();
        mListView.setScrollingCacheEnabled(false);

        // The refresh header is added to the list before setAdapter is called.
        mPullToRefrushView.addHeaderlayout(mContext, mListView);
        mAdapter = new SquareLoginFeedListAdapter(mContext);
        mAdapter.setTemplateId(template_id);
        mListView.setAdapter(mAdapter);

        // The same window holder goes to the adapter, so rows can open it and this fragment can
        // dismiss it.
        mWindowViewHolder = new FeedItemWindowViewHolder(mContext);
        mAdapter.setWindowHolder(mWindowViewHolder);

        mNetErrorView = (View) mRootView.findViewById(R.id.layout_net_error);
        mNetErrorViewButton = (Button) mNetErrorView.findViewById(R.id.layout_net_error_button);
        // Retry shows the refreshing header and fetches again, the same as a pull-down.
        mNetErrorViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPullToRefresh();
                getNetworkRefreshData();
            }
        });
        mEmptyView = mRootView.findViewById(R.id.square_login_empty_layout);
        mEmptyIconImage = (ImageView) mRootView.findViewById(R.id.common_feed_empty_image);
        ThemeUtility.setImageViewSrc(mEmptyIconImage, R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_night);
        // 第一次加载
        onSnsThemeChanged();

    }

    /**
     * Shows a delayed loading view and requests the list; updateCacheUI then binds whatever
     * arrived and always starts a second, network refresh.
     */
    private void getCacheData() {
        mLoadingView.showLoadingViewDelay();
        ApiRequest.getRecommendFeedList(template_id, reco_index, new RequestCallBackListener<ApiBeans.RecommendFeedListData>() {
            @Override
            public void onResponse(ApiBeans.RecommendFeedListData response, String text) {
                updateCacheUI(response);
            }

            @Override
            public void onErrorResponse(Exception e) {
                updateCacheUI(null);
            }
        });
    }

    /**
     * Success and error both go to updateRefreshUI; an error passes null so the same path ends the
     * refresh and picks the empty or error view.
     */
    private void getNetworkRefreshData() {
        LogUtils.d(TAG, "---getNetworkRefreshData---");
        ApiRequest.getRecommendFeedList(template_id, reco_index, new RequestCallBackListener<ApiBeans.RecommendFeedListData>() {
            @Override
            public void onResponse(ApiBeans.RecommendFeedListData response, String text) {
                updateRefreshUI(response);
            }

            @Override
            public void onErrorResponse(Exception e) {
                updateRefreshUI(null);
            }
        });
    }

    /**
     * The loading view is dismissed whatever the result. A null response leaves the list
     * unchanged, and the refresh fetch runs in every case.
     */
    private void updateCacheUI(ApiBeans.RecommendFeedListData response) {
        mLoadingView.dismissLoadingView();
        if (response != null) {
            mFeedData = response;
            if (mFeedData != null && mFeedData.data != null && mFeedData.data.data != null) {
                mFeedList.clear();
                mFeedList.addAll(mFeedData.data.data);
            }
            notifyListUpdateUI();
        }
        getNetworkRefreshData();
    }

    /**
     * When the response has no inner list, mFeedList keeps its old rows. For example, a failed
     * refresh with 10 rows shown leaves those 10, sets mPageCount to 0 and ends the refresh
     * without a timestamp.
     */
    private void updateRefreshUI(ApiBeans.RecommendFeedListData response) {
        mFeedData = response;
        if (mFeedData != null
                && mFeedData.data != null
                && mFeedData.data.data != null) {
            mFeedList.clear();
            mFeedList.addAll(mFeedData.data.data);
            mPageCount = 1;
        } else {
            mPageCount = 0;
        }

        // Success here needs only a response with data; the timestamp is updated even if the inner
        // list was missing and nothing was replaced.
        if (response != null && response.data != null) {
            onRefreshEndDelay(true);
        } else {
            onRefreshEndDelay(false);
        }

        // With no rows, the list's empty view is the network error layout when offline and the
        // plain empty layout otherwise; the footer is hidden in both cases.
        if (mFeedList == null || mFeedList.size() == 0) {
            if (!NetworkUtils.isConnect(mContext)) {
                mListView.setEmptyView(mNetErrorView);
                mPullToRefrushView.hideFooterView();
                ViewUtils.show(mNetErrorView);
            } else {
                mListView.setEmptyView(mEmptyView);
                mPullToRefrushView.hideFooterView();
                ViewUtils.show(mEmptyView);
            }
        }

        // The offline toast is shown even when old rows are still on screen.
        if (!NetworkUtils.isConnect(mContext)) {
            ToastModel.showRed(mContext, mContext.getResources().getString(R.string.tip_network_error));
        }
        notifyListUpdateUI();
    }

    /**
     * Writes the new relation value into bilateral on every feed by the given user, not only the
     * first, then rebinds. An empty user id changes nothing.
     */
    public void updateCareStatusByUserIdAndRelation(String userId, int bilateral) {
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

    private void showPullToRefresh() {
        LogUtils.d(TAG, "----showPullToRefresh----");
        if (mPullToRefrushView != null) {
            mPullToRefrushView.setRefreshing();
        }
    }

    /**
     * Ends the refresh through onCompleteRefresh with a Handler on the calling thread, so that
     * thread needs a Looper. Only a successful result updates the last-updated time.
     */
    private void onRefreshEndDelay(Boolean isSuccess) {
        LogUtils.d(TAG, "----onRefreshEndDelay----");
        if (isSuccess) {
            mPullToRefrushView.setLastUpdatedTime(new Date());
        }
        mPullToRefrushView.onCompleteRefresh(new Handler());
    }

    /**
     * Same as onRefreshEndDelay but completes the refresh at once through onRefreshComplete;
     * refreshUI uses it to clear state before starting its own fetch.
     */
    private void onRefreshEnd(Boolean isSuccess) {
        LogUtils.d(TAG, "----onRefreshEndDelay----");
        if (isSuccess) {
            mPullToRefrushView.setLastUpdatedTime(new Date());
        }
        mPullToRefrushView.onRefreshComplete();
    }

    /**
     * Ends a footer load the same way, stamping the time only on success.
     */
    private void onFooterEnd(Boolean isSuccess) {
        LogUtils.d(TAG, "----onRefreshEnd----");
        if (isSuccess) {
            mPullToRefrushView.setLastUpdatedTime(new Date());
        }
        mPullToRefrushView.onFooterLoadComplete();
    }

    /**
     * Turns off "has more" so there is no paging, rebinds the shared mFeedList and redraws. The
     * video search is posted, so it runs in a later message after the adapter change is handled,
     * not in the middle of it.
     */
    private void notifyListUpdateUI() {
        mPullToRefrushView.setIfHasMore(false, 3);
        mAdapter.setFeedList(mFeedList);
        mAdapter.notifyDataSetChanged();

        new Handler().post(new Runnable() {
            @Override
            public void run() {
                findVideoToPlay();
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The change listener is built here, not in onCreate, because it needs the activity's
        // content view.
        initChangeListener();
    }

    private void initChangeListener() {
        mActivityRootView = (ViewGroup) getActivity().findViewById(android.R.id.content);//整个activity的contentView
        // When a video row asks to change video, this moves it into the full-screen view hosted on
        // the activity root. It passes the cached id, site and definition, and the cover image
        // URL. A null view only dismisses the popup.
        changeListener = new SourceFeedPhotoView.VideoChangeListener() {
            @Override
            public void onVideoChange(ViewGroup parent, SohuScreenView view, long vid, int site, int definition, String imgUrl) {
                LogUtils.d("VideoReset", "onVideoChange");
                if (view != null) {
                    sohuScreenView = view;
                    LogUtils.d("VideoReset", "onVideoChange Add");
                    if (fullScreenVideoView == null) {
                        fullScreenVideoView = new FullScreenVideoView(getActivity());
                        mActivityRootView.addView(fullScreenVideoView.getRoot());
                    }
                    fullScreenVideoView.setCacheInfo(vid, site, definition);
                    fullScreenVideoView.setImgUrl(imgUrl);
                    fullScreenVideoView.handleVideoChange(getActivity(), mActivityRootView, view, parent);
                }
                if (mWindowViewHolder != null && mWindowViewHolder.isWindowShown()) {
                    mWindowViewHolder.dismiss();
                }
            }

        };
        attachChangeListener();
    }

    /**
     * Copies the current listeners into the singleton; the saved fields can still be null before
     * the first pause.
     */
    private void attachChangeListener() {
        VideoViewCallback.getInstance().setChangeListener(changeListener);
        VideoViewCallback.getInstance().setVideoDeleteCallback(videoDeleteCallback);
        VideoViewCallback.getInstance().setReturnListener(returnListener);
        VideoViewCallback.getInstance().setSeekBarChangedCallback(seekBarChangedCallback);
    }

    /**
     * Returns true when back was used to leave full-screen video, returning playback to the screen
     * view saved at the last change; otherwise the caller handles back.
     */
    public boolean handleBack() {
        if (fullScreenVideoView != null && fullScreenVideoView.isVisible()) {
            fullScreenVideoView.returnTo(getActivity(), mActivityRootView, sohuScreenView);
            return true;
        }
        return false;
    }

    public boolean isVideoShow() {
        return fullScreenVideoView != null && fullScreenVideoView.isVisible();
    }

    /**
     * Runs on the main thread. Each event type edits the adapter's feed list, which is the same
     * list as mFeedList, and redraws only when something changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedMessageReceive(FeedEvent feedEvent) {
        FeedBase feedBase = feedEvent.feedBase;
        switch (feedEvent.type) {
            case 1:
                // Type 1 removes the feed with this id; the list is redrawn only when the removal
                // reports success and feedType is 2.
                if (feedBase != null
                        && StringUtils.isNotEmpty(feedBase.feedId)
                        && FeedModel.removeFeed(mAdapter.getFeedList(), feedBase.feedId) && feedBase.feedType == 2) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                // Type 2 applies only while paused. The first feed with the same id absorbs the
                // event's data through dealDataAdd, and the loop stops at that match.
                if (isOnPause && feedBase != null && StringUtils.isNotEmpty(feedBase.feedId)) {
                    LogUtils.d(TAG, "feedBase.feedId: " + feedBase.feedId);
                    List<Feed> list = mAdapter.getFeedList();
                    synchronized (list) {
                        for (Feed feed : list) {
                            LogUtils.d(TAG, "feed.feedId: " + feed.feedId);
                            if (feedBase.feedId.equals(feed.feedId)) {
                                TimeLineModel.dealDataAdd(feedBase, feed);
                                LogUtils.e("==followUserList.size()==", feed.followRepostsUserList.size());
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }

                break;
            case 3:
                // Type 3 applies only while paused to the first feed with a matching, non-empty
                // id. With feedType 3 it clears pureRepostId, lowers the repost count and removes
                // the current user from the reposter list. With feedType 2 it lowers the comment
                // count.
                if (isOnPause && feedBase != null && StringUtils.isNotEmpty(feedBase.feedId)) {
                    synchronized (mAdapter.getFeedList()) {
                        for (Feed feed : mAdapter.getFeedList()) {
                            if (StringUtils.isNotEmpty(feed.feedId) && feed.feedId.equals(feedBase.feedId)) {
                                if (feedBase.feedType == 3) {
                                    feed.pureRepostId = "";
                                    // 转发数减1
                                    FeedModel.subOnePurePostCount(feed);
                                    // 从转发用户列表中移除当前用户
                                    if (feed.followRepostsUserList != null) {
                                        // The first index whose userId matches the logged-in user
                                        // is recorded and removed after the loop, so the list is
                                        // not changed while it is being scanned; -1 means that
                                        // user is not in the list.
                                        int index = -1;
                                        for (int i = 0; i < feed.followRepostsUserList.size(); i++) {
                                            if (feed.followRepostsUserList.get(i).userId.equals(Global.getUserId())) {
                                                //getUserId：当前登陆的用户Id
                                                index = i;
                                                break;
                                            }
                                        }
                                        if (index != -1) {
                                            feed.followRepostsUserList.remove(index);
                                        }
                                    }

                                } else if (feedBase.feedType == 2) {
                                    FeedModel.subbOneCommentCount(feed);
                                }
                                mAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }

                break;
            default:
                break;
        }
    }
}
