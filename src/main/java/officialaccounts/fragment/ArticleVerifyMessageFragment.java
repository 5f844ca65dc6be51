/*
 * Shows a paged list of article verification messages for the current user's uid, requested
 * through ApiRequest twenty at a time. Pull-down, the network-error button and the optional first
 * load all restart at page 1, while scrolling to the end asks for the next page. The isRequest
 * flag is shared by every path and lets only one request run at a time. A reply either replaces
 * mDatas (page 1) or appends to it, hands the list to the adapter and reports the outcome through
 * BaseListFragment's refreshEnd.
 */
package officialaccounts.fragment;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.List;

import officialaccounts.adapter.ArticleVerifyMessageAdapter;
import officialaccounts.bean.ArticleVerifyMsgData;
import officialaccounts.util.InfoBuilder;

public class ArticleVerifyMessageFragment extends BaseListFragment {

    private static final String ARG_AUTO_REFRESH = "ARG_AUTO_REFRESH";

    private ArticleVerifyMessageAdapter mAdapter;
    private boolean mAutoRefresh;
    /**
     * Page number sent with the next request; refreshData resets it to 1, and it moves forward
     * only after a reply says more pages exist.
     */
    private int mGetPage = 1;
    /**
     * Raw hasMore value from the last reply; only the value 1 counts as more pages (see
     * getHasMore).
     */
    private int mHasMore;
    private List<ArticleVerifyMsgData> mDatas = new ArrayList<>();
    /**
     * True while a request is in flight and cleared in both callbacks, so a refresh or load-more
     * started meanwhile is ignored.
     */
    private boolean isRequest = false;

    /**
     * 创建Fragment实例
     */
    public static ArticleVerifyMessageFragment newInstance(boolean canAutoRefresh) {
        ArticleVerifyMessageFragment fragment = new ArticleVerifyMessageFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_AUTO_REFRESH, canAutoRefresh);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, so without the argument the list stays empty until the user pulls
        // down or taps retry.
        mAutoRefresh = getArguments().getBoolean(ARG_AUTO_REFRESH, false);
    }

    @Override
    public void initUI() {
        mAdapter = new ArticleVerifyMessageAdapter(getActivity());
        mAdapter.setData(mDatas);
        mListView.setAdapter(mAdapter);
    }

    private boolean getHasMore() {
        return mHasMore == 1;
    }

    @Override
    public void initData() {
        if (mAutoRefresh) {
            refreshData(false);
        }
    }

    @Override
    public void pullToRefreshData() {
        refreshData(true);
    }

    @Override
    public void clickNetErrToRefresh() {
        refreshData(false);
    }

    @Override
    public void pullToLoadMoreInfo() {
        // Load-more keeps the current mGetPage and always allows the network-error toast.
        getArticleMessages(true);
    }

    @Override
    public void setEmptyViewTheme(ImageView ivEmptyIcon, TextView tvEmptyDes) {
        ThemeUtility.setImageViewSrc(ivEmptyIcon, R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_night);
        tvEmptyDes.setText(R.string.no_message);
        ColorModel.setGrayText3(tvEmptyDes);
    }

    public void refreshData(boolean isToast) {
        // Returning before mGetPage is reset keeps an in-flight load-more's reply from being
        // treated as page 1 and replacing the list.
        if (isRequest) {
            return;
        }
        mGetPage = 1;
        getArticleMessages(isToast);
    }

    private void getArticleMessages(final boolean isToast) {
        if (!isRequest) {
            isRequest = true;
            ApiRequest.getVerifyMessageList(InfoBuilder.getInstance().getUid(), mGetPage, 20, new RequestCallBackListener<ApiBeans.ArticleVerifyMessageBean>() {
                @Override
                public void onResponse(ApiBeans.ArticleVerifyMessageBean response, String responseString) {
                    updateUIByResponse(response);
                    dismissLoadingView();
                    isRequest = false;
                }

                @Override
                public void onErrorResponse(Exception e) {
                    // The second argument is true only when nothing is loaded yet, so the error
                    // view replaces the list only when the list is empty; a failed load-more keeps
                    // the rows that are shown.
                    refreshEnd(false, mDatas.size() == 0);
                    // The toast needs an attached activity, so a fragment detached before the
                    // reply shows none.
                    if (isToast && getActivity() != null) {
                        ToastModel.showNetworkError(getContext());
                    }
                    dismissLoadingView();
                    isRequest = false;
                }
            });
        }
    }

    private void updateUIByResponse(ApiBeans.ArticleVerifyMessageBean response) {
        try {
            if (response != null && response.isStatusOk()) {
                // A successful status without a list is still handled as a failure.
                if (response.data == null || response.data.list == null) {
                    refreshEnd(false, mDatas.size() == 0);
                    return;
                }
                mHasMore = response.data.hasMore;
                setHasMore(getHasMore());
                if (mGetPage == 1) {
                    // Page 1 adopts the reply's list object itself, so later pages are appended
                    // into that same list.
                    mDatas = response.data.list;
                    mAdapter.setData(mDatas);
                } else {
                    mDatas.addAll(response.data.list);
                    mAdapter.setData(mDatas);
                }
                // Example: page 1 with hasMore 1 moves mGetPage to 2 for the next load-more; with
                // hasMore 0 it stays at 1.
                if (getHasMore()) {
                    mGetPage++;
                }
                refreshEnd(true);
            } else {
                refreshEnd(false, mDatas.size() == 0);
            }
        } catch (Exception e) {
            refreshEnd(false, mDatas.size() == 0);
        }
    }
}
