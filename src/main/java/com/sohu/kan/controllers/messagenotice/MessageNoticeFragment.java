/*
 * Shows one type of message-notice list (the type is fixed by the factory arguments) as a
 * pull-to-refresh list and pages older items from the server through ApiMessageNew. A refresh
 * replaces the adapter data and may add a "view more" footer. The first tap on that footer loads
 * one page, removes it and sets isLoadMoreDataClicked, after which scrolling to the bottom at rest
 * loads further pages automatically. Scroll position and whether the list is at its top are
 * reported to an optional OnListScrollListener after each scroll event. onCreateView must run
 * findViews, initData and registerListeners in that order, since each step uses views or the
 * adapter made by the one before.
 */
package com.sohu.kan.controllers.messagenotice;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.fragments.BaseFragment;
import com.sohu.kan.sns_bi.snsbi.SnsBiMsgNoticeActAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

/**
 * The fragment implements the scroll callbacks, but the list's listener is the anonymous one set
 * in setListViewListeners, which forwards to them.
 */
public class MessageNoticeFragment extends BaseFragment implements AbsListView.OnScrollListener {

    private static final String ARG_TYPE = "ARG_TYPE";
    private static final String ARG_AUTO_REFRESH = "ARG_AUTO_REFRESH";
    private static final String ARG_SHOW_AS_WINDOW = "ARG_SHOW_AS_WINDOW";


    /**
     * Built in onCreate only when arguments exist; refreshData skips the request while it is null.
     */
    private ApiMessageNew mApiMessageNew;
    private int mTypeList;

    private PullToRefreshListView mPull2RefreshView;
    private ListView mListView;
    private MessageNewListAdapter mAdapter;
    private View faileLoadingView;
    private Button faileLoadingViewButton;
    private LoadingBarSns loadingBarSns;
    private View mEmptyView;
    private LoadingViewSns loadingBarSnsForLookMore;



    /**
     * 用于添加底部【查看更多消息】view
     */
    private View mFooterView;


    /**
     * 是否立即开始下拉刷新
     */
    private boolean isAutoRefreshOnCreate;

    /**
     * 服务端是否还有更多消息可拉取
     */
    private boolean hasMoreServerData = true;

    private boolean mShowAsWindow;

    /**
     * Told on every successful refresh response, before its data is applied.
     */
    private MessageNoticeFragmentInteractionLester mInteractionListener;

    /**
     * 列表第一个item的高度
     */
    private int mItemHeight;

    /**
     * Receives scroll height and at-top updates; when null, no scroll reports are made.
     */
    private OnListScrollListener mListener;

    /**
     * 列表顶部的占位view
     */
    private View mTopEmptyView;

    /**
     * 是否点击了加载更多数据
     */
    private boolean isLoadMoreDataClicked = false;

    /**
     * Fires only when scrolling comes to rest: sends 1 with the height when the list is scrolled
     * past the start, else 2.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (mListener != null && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (getListScrollHeight() > 0) {
                mListener.onListScroll(1, mTypeList, getListScrollHeight());
            } else {
                mListener.onListScroll(2, mTypeList, getListScrollHeight());
            }
        }
    }

    /**
     * Runs on every scroll event, so the listener can receive many calls during a single fling.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mListener != null) {
            if (getListScrollHeight() > 0) {
                mListener.onListScroll(1, mTypeList, getListScrollHeight());
            } else {
                mListener.onListScroll(2, mTypeList, getListScrollHeight());
            }
        }
    }

    /**
     * Estimates how far the list has scrolled, assuming every row is as tall as the first child
     * measured. The height is cached once it reads nonzero. Example: first visible position 3,
     * cached height 120 and first child top -40 give 3*120 - (-40) = 400. It returns 0 when the
     * list or its first child is missing.
     */
    public int getListScrollHeight() {

        int scrollHeight = 0;

        if (mListView != null) {

            // 获取第一个item的view
            View firstView = mListView.getChildAt(0);

            if (firstView != null) {
                if (mItemHeight == 0) {
                    mItemHeight = firstView.getHeight();
                }

                // 当前滚动距离
                scrollHeight = mListView.getFirstVisiblePosition() * mItemHeight - firstView.getTop();

            }
        }

        return scrollHeight;

    }

    /**
     * Returns this so the call can be chained onto newInstance.
     */
    public MessageNoticeFragment setOnListScrollListener(OnListScrollListener listener) {

        mListener = listener;

        return this;
    }

    /**
     * Stores the options in the arguments Bundle so that onCreate reads them back, including after
     * the system recreates the fragment.
     */
    public static MessageNoticeFragment newInstance(int typeList, boolean autoRefresh, boolean showAsWindow) {

        MessageNoticeFragment fragment = new MessageNoticeFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, typeList);
        args.putBoolean(ARG_AUTO_REFRESH, autoRefresh);
        args.putBoolean(ARG_SHOW_AS_WINDOW, showAsWindow);

        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments the type stays 0, auto-refresh and window mode stay off, and no API
        // object is made.
        if (getArguments() != null) {

            mTypeList = getArguments().getInt(ARG_TYPE);
            mApiMessageNew = new ApiMessageNew(mTypeList);
            isAutoRefreshOnCreate = getArguments().getBoolean(ARG_AUTO_REFRESH);
            mShowAsWindow = getArguments().getBoolean(ARG_SHOW_AS_WINDOW);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // mContext must be set before findViews, which passes it to addHeaderlayout.
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_message_center, container, false);
        mLayout = view;

        /*
         * 加载底部【查看更多】
         */
        mFooterView = inflater.inflate(R.layout.message_notice_footer, null);

        findViews();
        initData();
        registerListeners();

        return view;
    }


    /**
     * Needs mAdapter, so it must run after initData.
     */
    private void registerListeners() {

        mFooterView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without a connection the request is skipped and a network error toast is shown;
                // with no items there is nothing to page from.
                if (NetworkUtils.isConnect(mContext)) {
                    if (mAdapter != null && mAdapter.getLastItem() != null) {
                        /*
                         * 开始服务器请求前，延迟显示加载view
                         */
                        loadingBarSnsForLookMore.showLoadingViewDelay();
                        // Older messages are requested starting from the creation time of the last
                        // loaded item; false marks the load as started by a tap.
                        loadMoreData(mAdapter.getLastItem().createTime, false);
                    }
                } else {
                    ToastModel.showNetworkError(mContext);
                }
            }

        });

        /**
         * 点击network error页面中的retry，重新加载数据
         */
        faileLoadingViewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Retry uses request type 0, so a second failure shows the full error page again
                // instead of a toast.
                ViewUtils.postDelayedView(loadingBarSns);

                refreshData(0);
            }

        });

        setListViewListeners();

        mAdapter.setItemListener(new MessageNewListAdapter.ItemListener() {
            @Override
            public void onItemClick(int position, ViewHolders.Basic viewHolder, MessageNoticeBean dataObj) {
                // Items of this kind open the sender's profile rather than a feed.
                if (dataObj.isH5ProfileCare()) {
                    ActivityModel.toProfileActivity(mContext, dataObj.userId, dataObj.userName, dataObj.avatar,
                            SnsBiPages.Message);
                } else {
                    // For deleted content a toast picks the wording: types 4 and 5 show
                    // comment-deleted, type 1 shows comment-deleted when it has a commentId and
                    // feed-deleted otherwise, and all other types show feed-deleted.
                    if (dataObj.isContentDeleted()) {
                        if (dataObj.msgType == 4 || dataObj.msgType == 5) {
                            ToastModel.showRed(getActivity(), getActivity().getResources().getString(R.string.comment_has_deleted));
                        } else if (dataObj.msgType == 1) {
                            if (dataObj.commentId != null) {
                                ToastModel.showRed(getActivity(), getActivity().getResources().getString(R.string.comment_has_deleted));
                            } else {
                                ToastModel.showRed(getActivity(), getActivity().getResources().getString(R.string.feed_has_deleted));
                            }
                        } else {
                            ToastModel.showRed(getActivity(), getActivity().getResources().getString(R.string.feed_has_deleted));
                        }
                    } else {
                        // Opens the feed detail for the item, passing this list's type, and logs
                        // the click with the repost feed id.
                        ActivityModel.toFeedDetailForMessageNotice(getActivity(), dataObj.displayFeed.feedType, SnsBiPages.Message, dataObj, mTypeList);
                        SnsBiMsgNoticeActAgent.item_click(mContext, dataObj.repostFeedId);
                    }
                }
            }
        });


    }

    /**
     * After a failed page no further auto-load happens until a refresh sets the more flag again.
     */
    private void setOnRequestServerError() {
        hasMoreServerData = false;
        mPull2RefreshView.onFooterLoadComplete();
        mPull2RefreshView.setIfHasMore(false);
    }


    /**
     * Appends the page that starts at timeStart. isAutoLoad is true when the scroll listener
     * starts it and false when the footer is tapped.
     */
    private void loadMoreData(String timeStart, final boolean isAutoLoad) {

        RequestCallBackListener<ApiMessageNew.MessageNoticeResponse> httpCallBack = new RequestCallBackListener<ApiMessageNew.MessageNoticeResponse>() {
            @Override
            public void onResponse(ApiMessageNew.MessageNoticeResponse response, String flag) {
                try {

                    // A tap-started load removes the footer and turns on auto-load whatever the
                    // result. It sets the more flag to true, which the lines below then overwrite
                    // with the server's answer.
                    if (!isAutoLoad) {
                        onLoadMoreDataClickActionComplete();
                    }
                    loadingBarSnsForLookMore.dismissLoadingView();

                    if (response.isStatusOk()) {
                        // Paging continues if the server reports either new messages or more data.
                        hasMoreServerData = response.isNewMsg() || response.hasMore();
                        mPull2RefreshView.setIfHasMore(hasMoreServerData);


                        if (CollectionUtils.isNotEmpty(response.data.msgList)) {
                            mAdapter.addDataList(response.data.msgList);
                            mAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // A response without an ok status is handled like a failed request.
                        setOnRequestServerError();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing throws, so the footer spinner always stops.
                    mPull2RefreshView.onFooterLoadComplete();
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                LogUtils.i("gjson", exception.getMessage());
                loadingBarSnsForLookMore.dismissLoadingView();
                mPull2RefreshView.onFooterLoadComplete();
                if (getContext() != null) {
                    ToastModel.showNetworkError(getContext());
                }
                if (!isAutoLoad) {
                    onLoadMoreDataClickActionComplete();
                }
                // Must come after onLoadMoreDataClickActionComplete, whose more flag of true this
                // overwrites with false.
                setOnRequestServerError();
            }
        };

        mApiMessageNew.setTimeSince(timeStart).get(httpCallBack);
    }

    /**
     * Switches from tap paging to scroll paging: the footer goes away and isLoadMoreDataClicked
     * enables the auto-load check in the scroll listener.
     */
    private void onLoadMoreDataClickActionComplete() {
        mListView.removeFooterView(mFooterView);
        isLoadMoreDataClicked = true;
        mPull2RefreshView.setIfHasMore(true);
        mPull2RefreshView.onFooterLoadComplete();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);


    }

    private void findViews() {

        mPull2RefreshView = (PullToRefreshListView) findViewById(R.id.ptrlv_body);
        // The pull header's spinner and text are hidden, so a pull shows neither of them.
        mPull2RefreshView.getHeadLayout().getLoadingView().setVisibility(View.INVISIBLE);
        mPull2RefreshView.getHeadLayout().getHeaderTextView().setVisibility(View.INVISIBLE);

        // A transparent placeholder header, as tall as the tab-height dimension, keeps the first
        // row below whatever overlays the top of the list.
        mTopEmptyView = new View(getContext());
        mTopEmptyView.setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.message_notice_tab_height));
        mTopEmptyView.setBackgroundColor(Color.parseColor("#00000000"));

        mListView = mPull2RefreshView.getRefreshableView();
        mListView.addHeaderView(mTopEmptyView);

        faileLoadingView = findViewById(R.id.layout_net_error);
        faileLoadingViewButton = (Button) faileLoadingView.findViewById(R.id.layout_net_error_button);
        // The network error page starts hidden; refreshData shows it only when a type 0 refresh
        // fails.
        ViewUtils.dismiss(faileLoadingView);

        mEmptyView = findViewById(R.id.empty_view);
        ThemeUtility.setDrawableBackground(mEmptyView, R.color.Blk_9, R.color.default_background_night);

        loadingBarSns = (LoadingBarSns) findViewById(R.id.loading_view);

        loadingBarSnsForLookMore = (LoadingViewSns) findViewById(R.id.loadingBarSns);

        mPull2RefreshView.setBackgroundColor(Color.parseColor("#00000000"));
        mListView.setBackgroundColor(Color.parseColor("#00000000"));

        mPull2RefreshView.addHeaderlayout(mContext, mListView);

    }

    /**
     * Creates the adapter before registerListeners needs it. An auto refresh is started here, but
     * the adapter is attached to the list only when a refresh response has items.
     */
    private void initData() {


        mAdapter = new MessageNewListAdapter(getActivity());

        if (isAutoRefreshOnCreate) {
            refreshData(0);
        }
    }

    private void setListViewListeners() {
        mListView.setScrollingCacheEnabled(false);
        // The pull header shows the user's stored timeline update time, not one kept per list.
        mPull2RefreshView.getHeadLayout().setPullTime(Repo.getUser(mContext).getTimeLineLastUpdated());
        mPull2RefreshView.setLastUpdatedTime(Repo.getUser(mContext).getTimeLineLastUpdated());
        // Auto-load stays off until a refresh response says more data exists.
        mPull2RefreshView.setIfHasMore(false);
        // Pull-to-refresh is turned off when the list is shown as a window.
        mPull2RefreshView.setPullToRefreshEnabled(!mShowAsWindow);

        mPull2RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh() {

                // 使footerview恢复pull样式
                mPull2RefreshView.resetFooter();

                // Request type 1 means a failure shows a toast instead of the full error page.
                refreshData(1);

            }

            // Paging is driven by the scroll listener below, so pull-up does nothing.
            @Override
            public void onPullUpToRefresh() {

            }
        });


        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                MessageNoticeFragment.this.onScrollStateChanged(view, scrollState);

                int lastVisibleItemPosition = mListView.getLastVisiblePosition();

                // 正在刷新中，则不可以自动加载更多数据
                boolean isNotLoadingData = !mPull2RefreshView.isLoadingData();
                boolean hasMoreUnkownData = mPull2RefreshView.getIfHasMore();
                boolean isScrollStateIdle = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
                // getAdapter returns the list's own adapter, whose count includes the header and
                // any footer, so both the last and next-to-last positions count. Example: count 12
                // with last visible position 11 gives true.
                boolean isLastItemVisible = mListView.getAdapter() != null && (
                        lastVisibleItemPosition == mListView.getAdapter().getCount()
                                || lastVisibleItemPosition == mListView.getAdapter().getCount() - 1);

                if (isNotLoadingData && hasMoreUnkownData && isScrollStateIdle
                        && isLastItemVisible && isLoadMoreDataClicked) {

                    // 开始拉取数据的时候，就显示footerview
                    mPull2RefreshView.onFooterLoadStart();
                    // true marks the load as scroll-started, so the footer-tap cleanup is skipped.
                    loadMoreData(mAdapter.getLastItem().createTime, true);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                MessageNoticeFragment.this.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                if (mListener != null) {
                    // At top means the first position is showing with its top at 0, or there are
                    // no rows or no children to check.
                    mListener.onListScrollToTop((firstVisibleItem == 0 || totalItemCount == 0)
                            && (view.getChildCount() == 0 || view.getChildAt(0).getTop() == 0), mTypeList);
                }
            }
        });
    }


    /**
     * Reloads the newest messages from scratch. requestType chooses how a failure is shown: 0
     * shows the full error page, 1 shows a toast, and any other value only stops the refresh
     * spinner.
     */
    public void refreshData(int requestType) {

        RequestCallBackListener<ApiMessageNew.MessageNoticeResponse> httpCallback = new RequestCallBackListener<ApiMessageNew.MessageNoticeResponse>() {
            @Override
            public void onResponse(ApiMessageNew.MessageNoticeResponse response, String flag) {

                try {
                    if (mInteractionListener != null) {
                        mInteractionListener.onRefreshSuccess();
                    }
                    LogUtils.newMessage("refresh");
                    // An empty list leaves the shown data and the more flags untouched.
                    if (CollectionUtils.isNotEmpty(response.data.msgList)) {
                        mApiMessageNew.hasMore = response.hasMore();
                        mApiMessageNew.isNewMessage = response.isNewMsg();
                        hasMoreServerData = mApiMessageNew.isNewMessage || mApiMessageNew.hasMore;
                        mPull2RefreshView.setIfHasMore(hasMoreServerData);
                        // The footer is removed first so that adding it again below cannot attach
                        // it twice.
                        mListView.removeFooterView(mFooterView);
                        mAdapter.setDataList(response.data.msgList);
                        // Setting the adapter again resets the list to its first row.
                        mListView.setAdapter(mAdapter);
                        // The "view more" footer appears only when the server reports both new
                        // messages and more data; its listener is set again with the same
                        // behaviour as in registerListeners.
                        if (mApiMessageNew.isNewMessage && hasMoreServerData) {
                            mListView.addFooterView(mFooterView);
                            mFooterView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (NetworkUtils.isConnect(mContext)) {
                                        if (mAdapter != null && mAdapter.getLastItem() != null) {
                                        /*
                                         * 开始服务器请求前，延迟显示加载view
                                         */
                                            loadingBarSnsForLookMore.showLoadingViewDelay();
                                            loadMoreData(mAdapter.getLastItem().createTime, false);
                                        }
                                    } else {
                                        ToastModel.showNetworkError(mContext);
                                    }
                                }
                            });
                        } else {
                            // With no footer to tap, auto-load on scroll is enabled at once.
                            isLoadMoreDataClicked = true;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even when parsing throws, so the refresh spinner always stops.
                    setOnRefreshComplete();
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {

                // A null context means the fragment is detached, so no views are touched.
                if (getContext() != null) {
                    setOnNetworkError();
                    if (requestType == 0) {
                        // 刷新数据的时候，显示网络错误页面
                        ViewUtils.dismiss(mListView.getEmptyView());
                        ViewUtils.show(faileLoadingView);
                    } else if (requestType == 1) {
                        ToastModel.showNetworkError(getContext());
                    }
                }

            }
        };

        if (mApiMessageNew != null) {
            // Clears the start time so the request returns the newest page.
            mApiMessageNew.resetTimeSince().get(httpCallback);
        }
    }

    private void setOnRefreshComplete() {
        mPull2RefreshView.onRefreshComplete();
        ViewUtils.dismiss(faileLoadingView);
        // With no adapter or a zero count, the empty view is attached and paging is turned off.
        if (mListView.getAdapter() == null || mListView.getAdapter().getCount() == 0) {
            mListView.setEmptyView(findViewById(R.id.empty_view));
            mPull2RefreshView.setIfHasMore(false);
        }
        mPull2RefreshView.onFooterLoadComplete();
        // Removes the pull list's own loading footer, which is separate from mFooterView.
        mPull2RefreshView.removeFooterView(mPull2RefreshView.getmFooterView());
    }

    /**
     * Like setOnRefreshComplete, but it always turns off paging and leaves the error page and
     * empty view to the caller.
     */
    private void setOnNetworkError() {
        mPull2RefreshView.onRefreshComplete();
        mPull2RefreshView.setIfHasMore(false);
        mPull2RefreshView.onFooterLoadComplete();
        mPull2RefreshView.removeFooterView(mPull2RefreshView.getmFooterView());
    }

    public void setInteractionListener(MessageNoticeFragmentInteractionLester interactionListener) {
        mInteractionListener = interactionListener;
    }


    public interface MessageNoticeFragmentInteractionLester {
        void onRefreshSuccess();
    }

    /**
     * onListScroll's first argument is 1 when the scroll height is above 0 and 2 otherwise.
     */
    public interface OnListScrollListener {

        public void onListScroll(int top, int typeList, int scrollHeight);

        public void onListScrollToTop(boolean isScrollToTop, int typeList);
    }
}
