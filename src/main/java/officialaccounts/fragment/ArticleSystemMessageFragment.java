/*
 * Shows the user's system messages as a paged list of twenty per request, replacing the list on
 * page 1 and appending on later pages. The isRequest flag lets only one list request run at a time
 * and is cleared in both callbacks; refresh and load-more calls made while it is set are dropped.
 * A successful response also clears the system message red point on the host activity, which must
 * be an ArticleMessageCenterActivity. Loading, empty and error states are reported to the base
 * list through refreshEnd and setHasMore.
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

import officialaccounts.activity.ArticleMessageCenterActivity;
import officialaccounts.adapter.ArticleSystemMessageAdapter;
import officialaccounts.bean.ArticleSysMsgData;
import officialaccounts.util.InfoBuilder;

/**
 * @apiNote 文章系统消息列表
 */
public class ArticleSystemMessageFragment extends BaseListFragment {
    private static final String ARG_AUTO_REFRESH = "ARG_AUTO_REFRESH";

    private boolean mAutoRefresh;
    /**
     * True from the moment a list request is sent until either callback runs; getSystemMessages
     * and refreshData both return early while it is set.
     */
    private boolean isRequest = false;
    /**
     * Next page to request; reset to 1 only by a refresh that is not blocked, and advanced after a
     * page reports hasMore 1.
     */
    private int mGetPage = 1;
    private int mHasMore;
    private List<ArticleSysMsgData> mDatas = new ArrayList<>();

    private ArticleSystemMessageAdapter mAdapter;

    public static ArticleSystemMessageFragment newInstance(boolean autoRefresh) {
        ArticleSystemMessageFragment fragment = new ArticleSystemMessageFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_AUTO_REFRESH, autoRefresh);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAutoRefresh = getArguments().getBoolean(ARG_AUTO_REFRESH, false);
    }

    @Override
    public void initUI() {
        mAdapter = new ArticleSystemMessageAdapter(getActivity());
        mAdapter.setData(mDatas);
        mListView.setAdapter(mAdapter);
    }

    private boolean getHasMore() {
        return mHasMore == 1;
    }

    @Override
    public void initData() {
        if (mAutoRefresh) {
            // Without auto refresh, the list stays empty until the user pulls or taps the error
            // view.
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
        // Requests mGetPage as it stands, which the last successful load already advanced; a
        // failure toast is shown.
        getSystemMessages(true);
    }

    @Override
    public void setEmptyViewTheme(ImageView ivEmptyIcon, TextView tvEmptyDes) {
        ThemeUtility.setImageViewSrc(ivEmptyIcon, R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_light);
        tvEmptyDes.setText(R.string.no_message);
        ColorModel.setGrayText3(tvEmptyDes);
    }

    /**
     * 刷新系统消息列表数据
     *
     * @param showToast 请求失败时是否提示网络错误
     */
    public void refreshData(boolean showToast) {
        // Checked before resetting the page, so a refresh during a running load-more does not
        // change which page that request's results are merged as.
        if (isRequest) {
            return;
        }
        mGetPage = 1;
        getSystemMessages(showToast);
    }

    /**
     * 获取系统消息列表
     */
    private void getSystemMessages(final boolean showToast) {
        if (isRequest) {
            return;
        }
        isRequest = true;
        ApiRequest.getSystemMessageList(InfoBuilder.getInstance().getUid(), mGetPage, 20,
                new RequestCallBackListener<ApiBeans.ArticleSystemMessageBean>() {
                    @Override
                    public void onResponse(ApiBeans.ArticleSystemMessageBean response, String requestUrl) {
                        updateUIByResponse(response);
                        dismissLoadingView();
                        isRequest = false;
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        refreshEnd(false, mDatas.size() == 0);
                        if (showToast && null != getActivity()) {
                            // getActivity() is checked, but the toast is shown with getContext().
                            ToastModel.showNetworkError(getContext());
                        }
                        dismissLoadingView();
                        isRequest = false;
                    }
                });
    }

    /**
     * 根据网络数据更新页面
     *
     * @param response 系统消息接口返回数据
     */
    private void updateUIByResponse(ApiBeans.ArticleSystemMessageBean response) {
        try {
            if (null != response && response.isStatusOk()) {
                ((ArticleMessageCenterActivity) getActivity()).updateSysRedPoint(0);
                if (null != response.data && null != response.data.list) {
                    // Here hasMore is recorded before merging the list, so the base list learns
                    // about remaining pages even if merging throws.
                    mHasMore = response.data.hasMore;
                    setHasMore(getHasMore());
                    if (mGetPage == 1) {
                        // Page 1 replaces mDatas with the server list and drops older rows; later
                        // pages are appended to it.
                        mDatas = response.data.list;
                        mAdapter.setData(mDatas);
                    } else {
                        mDatas.addAll(response.data.list);
                        mAdapter.setData(mDatas);
                    }
                    // Example: page 1 with hasMore 1 sets mGetPage to 2; hasMore 0 leaves it
                    // unchanged.
                    if (getHasMore()) {
                        mGetPage++;
                    }
                    refreshEnd(true);
                } else {
                    // A successful status with missing data or list counts as a failed load, and
                    // the empty state shows only when nothing has been loaded yet.
                    refreshEnd(false, mDatas.size() == 0);
                }
            } else {
                refreshEnd(false, mDatas.size() == 0);
            }
        } catch (Exception e) {
            refreshEnd(false, mDatas.size() == 0);
        }
    }
}
