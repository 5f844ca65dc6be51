/*
 * Base for message list screens: it inflates a pull-to-refresh list layout with a loading view, a
 * network-error view and an empty view, then calls the subclass hooks initUI and initData in that
 * order. Subclasses fetch data in pullToRefreshData, clickNetErrToRefresh and pullToLoadMoreInfo,
 * then report back through refreshEnd and setHasMore. Those two decide which of the list, the
 * empty view and the error view is visible, and whether the footer can load more. Load-more starts
 * in onScrollStateChanged once scrolling stops at the last row, and only while the pull view is
 * idle and reports more data.
 */
package officialaccounts.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.diary.view.DiaryLoginView;
import com.sohu.kan.controllers.fragments.BaseFragment;

import java.util.Date;

import officialaccounts.util.LoadingViewHandler;

/**
 * Fragment基础类
 * 消息提示列表基础Fragment，请继承当前类
 */
public abstract class BaseListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2, AbsListView.OnScrollListener, View.OnClickListener {
    protected PullToRefreshListView mPull2RefreshView;
    protected ListView mListView;
    protected ImageView mIvEmptyIcon;
    protected TextView mTvEmptyTip;
    protected TextView mTvEmptyDes;
    private View mFooterView;
    private Button mFailLoadingViewButton;
    private View mFailLoadingView;
    private RelativeLayout mEmptyView;
    private LoadingViewSns loadingView;
    private LoadingViewHandler mHandler;
    private View mTopEmptyView;
    public DiaryLoginView mLoginView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContext must be set before initListUI, because initHeaderUI and the login view both use
        // it.
        mContext = getActivity();
        mLayout = inflater.inflate(
                R.layout.layout_pull_to_refresh_fragment, container, false);
        // Inflated with a null parent, since it is not attached to a container here; the only
        // thing done with it is giving it a click listener.
        mFooterView = inflater.inflate(
                R.layout.message_notice_footer_oa, null);
        // Order matters: initHandler needs the loadingView found by initListUI, and the subclass's
        // initUI must set the adapter on mListView before initData starts a request whose reply
        // updates that adapter.
        initListUI();
        initHandler();
        setListViewListeners();
        initUI();
        initData();
        registerListeners();
        return mLayout;
    }

    protected void initListUI() {
        mPull2RefreshView = (PullToRefreshListView) findViewById(R.id.ptrlv_body);
        mListView = mPull2RefreshView.getRefreshableView();
        initHeaderUI();
        mFailLoadingView = findViewById(R.id.layout_net_error);
        mFailLoadingViewButton = (Button) mFailLoadingView.findViewById(R.id.layout_net_error_button);
        // Each ThemeUtility call takes a light and a night resource. The error view starts hidden
        // and is shown only by a failed refreshEnd.
        ThemeUtility.setDrawableBackground(mFailLoadingView, R.drawable.Blk_9, R.drawable.default_background_night);
        ViewUtils.dismiss(mFailLoadingView);
        loadingView = (LoadingViewSns) findViewById(R.id.loading_view);
        loadingView.applyTheme();
        mEmptyView = (RelativeLayout) findViewById(R.id.rl_empty_view);
        mIvEmptyIcon = (ImageView) mEmptyView.findViewById(R.id.iv_empty_icon);
        mTvEmptyDes = (TextView) mEmptyView.findViewById(R.id.tv_empty_des);
        mTvEmptyTip = (TextView) mEmptyView.findViewById(R.id.tv_empty_tip);
        mLoginView = new DiaryLoginView(mContext, findViewById(R.id.diary_login));
        // Called last, so the subclass gets empty-view widgets that have already been looked up.
        setEmptyViewTheme(mIvEmptyIcon, mTvEmptyDes);
    }

    protected void initHeaderUI(){
        // #00000000 has zero alpha, so both views are transparent and show whatever is behind
        // them.
        mPull2RefreshView.setBackgroundColor(Color.parseColor("#00000000"));
        mListView.setBackgroundColor(Color.parseColor("#00000000"));
        mPull2RefreshView.addHeaderlayout(mContext,mListView);
        mPull2RefreshView.setDefaultHeaderPadding();
        // getDimension returns pixels as a float, and the cast to int drops the fraction.
        mPull2RefreshView.mHeaderLayout.setHeight((int) getContext().getResources().getDimension(R.dimen.message_notice_tab_height));
    }

    /**
     * 初始化操作
     */

    private void initHandler() {
        mHandler = new LoadingViewHandler(loadingView);
        // The loading view is requested with a delay of 245 instead of being shown at once.
        mHandler.showLoadingViewDelay(245);
    }

    /**
     * 设置监听
     */

    private void registerListeners() {
        mListView.setOnScrollListener(this);
        mFooterView.setOnClickListener(this);
        mFailLoadingViewButton.setOnClickListener(this);
    }

    /**
     * 设置PullToRefreshListView监听
     */
    private void setListViewListeners() {
        mListView.setScrollingCacheEnabled(false);
        // The header's pull time and the last-updated time both start from the user's stored
        // timeline update time; a successful refreshEnd later sets it to now.
        mPull2RefreshView.getHeadLayout().setPullTime(Repo.getUser(mContext).getTimeLineLastUpdated());
        mPull2RefreshView.setLastUpdatedTime(Repo.getUser(mContext).getTimeLineLastUpdated());
        mPull2RefreshView.setPullToRefreshEnabled(true);
        mPull2RefreshView.setOnRefreshListener(this);
        mListView.setOnScrollListener(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops all pending callbacks and messages on the loading handler once the views are gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPullDownToRefresh() {
        // The footer is reset before reloading, so it no longer shows the state of an earlier
        // load-more.
        mPull2RefreshView.resetFooter();
        pullToRefreshData();
    }

    /**
     * Left empty: load-more is driven by the scroll state instead of a pull-up.
     */
    @Override
    public void onPullUpToRefresh() {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int lastVisiblePosition = mListView.getLastVisiblePosition();
        int count = mListView.getAdapter().getCount();
        // Needs no load running and the pull view still reporting more data. scrollState 0 is
        // SCROLL_STATE_IDLE, so loading starts only after scrolling stops.
        if (!mPull2RefreshView.isLoadingData() && mPull2RefreshView.getIfHasMore()) {
            if (scrollState == 0) {
                if (mListView.getAdapter() != null) {
                    // The last row is reached when the last visible position equals the adapter
                    // count or one less. For example, with a count of 22, positions 21 and 22 both
                    // start the footer and call the subclass's load-more.
                    if (lastVisiblePosition == mListView.getAdapter().getCount() || lastVisiblePosition == mListView.getAdapter().getCount() - 1) {
                        mPull2RefreshView.onFooterLoadStart();
                        pullToLoadMoreInfo();
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onClick(View view) {
        // Only the network-error button is handled; the footer also sends clicks here, but they
        // fall through to default.
        switch (view.getId()) {
            case R.id.layout_net_error_button:
                clickNetErrToRefresh();
                break;
            default:
                break;
        }

    }

    public abstract void initUI();

    public abstract void initData();

    public abstract void pullToRefreshData();

    public abstract void clickNetErrToRefresh();

    public abstract void pullToLoadMoreInfo();

    public abstract void setEmptyViewTheme(ImageView ivEmptyIcon, TextView tvEmptyDes);

    protected void showPullToRefresh() {
        if (mPull2RefreshView != null)
            mPull2RefreshView.setRefreshing();
    }


    protected void setEmptyViewTip(String tip) {
        ViewUtils.show(mTvEmptyTip);
        mTvEmptyTip.setText(tip);
    }

    /**
     * On success it stamps the update time and lets onRefreshComplete choose between the list and
     * the empty view. On failure it turns off load-more, ends the header and footer states, and,
     * when isShowNetErr is true, shows the error view instead of the empty view; with false, both
     * keep their current visibility.
     */
    protected void refreshEnd(boolean isSuccess, boolean isShowNetErr) {
        if (mPull2RefreshView != null) {
            if (isSuccess) {
                mPull2RefreshView.setLastUpdatedTime(new Date());
                onRefreshComplete();
            } else {
                mPull2RefreshView.setIfHasMore(false);
                if (isShowNetErr) {
                    mFailLoadingView.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                }
                mPull2RefreshView.onRefreshComplete();
                mPull2RefreshView.onFooterLoadComplete();
            }
        }
    }

    /**
     * 完成刷新
     *
     * @param  isSuccess    true刷新新鲜内容
     */
    protected void refreshEnd(Boolean isSuccess) {
        // Passing false means a failure reported through this overload never shows the
        // network-error view.
        refreshEnd(isSuccess, false);
    }

    /**
     * 延迟完成刷新状态
     * 与{@link #onRefreshComplete()} 很类似，只不过此方法延迟600毫秒回调
     */
    protected void onRefreshEndDelay(Boolean isSuccess) {
        // The update time is set at once, but onRefreshComplete's empty-view check runs 600 ms
        // later on a new Handler tied to the calling thread's looper.
        if (mPull2RefreshView != null) {
            if (isSuccess) {
                mPull2RefreshView.setLastUpdatedTime(new Date());
            }
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onRefreshComplete();
                }
            }, 600);
        }
    }

    /**
     * 轻量级操作:完成刷新状态
     */
    public void onRefreshComplete() {
        if (mPull2RefreshView != null) {
            mPull2RefreshView.onRefreshComplete();
            ViewUtils.dismiss(mFailLoadingView);
            // Header and footer views are subtracted from the adapter count, so a list holding
            // only them counts as empty. For example, a count of 2 with one header and one footer
            // gives 0, which shows the empty view and turns off load-more.
            if (mListView.getAdapter() == null || mListView.getAdapter().getCount() - mListView.getHeaderViewsCount() - mListView.getFooterViewsCount() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
                mPull2RefreshView.setIfHasMore(false);
            } else {
                mEmptyView.setVisibility(View.GONE);
            }
            mPull2RefreshView.onFooterLoadComplete();
        }
    }

    protected void showLoadingViewDelay() {
        // Null until initHandler has run in onCreateView.
        if (mHandler != null) {
            mHandler.showLoadingViewDelay(245);
        }
    }

    protected void dismissLoadingView() {
        if (mHandler != null && loadingView != null) {
            mHandler.dismissLoadingView();
        }
    }


    /**
     * A true value is applied at once. A false value is posted to the list so that
     * showHasMoreFooter measures rows after the list's pending work, which includes the newly set
     * data.
     */
    protected void setHasMore(final boolean hasMore) {
        if (mPull2RefreshView != null && mListView != null) {
            if (hasMore) {
                mPull2RefreshView.setIfHasMore(true);
            } else {
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (showHasMoreFooter()) {
                            // The two-argument form with 3 is used only when the rows fill the
                            // list's height; otherwise the plain form is used.
                            mPull2RefreshView.setIfHasMore(false, 3);
                        } else {
                            mPull2RefreshView.setIfHasMore(false);
                        }
                    }
                });

            }
        }
    }

    /**
     * 判断更多button是否显示
     */
    private boolean showHasMoreFooter() {
        // Returns true whenever the list is scrolled past position 0, because the content then
        // already overflows the list.
        final int firstVisiblePosition = mListView.getFirstVisiblePosition();
        boolean isWholeScreen = true;
        if (firstVisiblePosition <= 0) {
            int totalHeight = 0;
            // Child index i matches position i only because the first visible position is 0 here;
            // the footer's height is left out of the sum.
            for (int i = 0; i <= mListView.getLastVisiblePosition(); i++) {
                View v = mListView.getChildAt(i);
                if (v != null && v != mPull2RefreshView.getmFooterView()) {
                    totalHeight += v.getHeight();
                }
            }
            // Example: a list 1000 high holding three rows of 200 sums to 600, which does not fill
            // it, so false is returned.
            if (totalHeight <= mListView.getHeight()) {
                isWholeScreen = false;
            }
        }
        return isWholeScreen;
    }
}
