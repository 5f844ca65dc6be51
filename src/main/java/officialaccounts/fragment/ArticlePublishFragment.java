/*
 * Shows a paged list of the user's articles, chosen by the fragment type: type 0 loads published
 * articles and type 1 loads unpublished ones, twenty per request. Refreshes reset the page counter
 * to 1 and replace the list, while load-more appends the next page. The adapter, popup holder and
 * mDatas are shared by every network callback. Row actions sent from the adapter (retract,
 * publish, delete, edit) call the server and then patch mDatas by position instead of reloading.
 * Editing fetches the article, stores it in ArticleDataManager and opens the editor for result
 * with request code 200; an OK result from it triggers a full refresh.
 */
package officialaccounts.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.List;

import officialaccounts.adapter.ArticlePublishAdapter;
import officialaccounts.bean.PublishArticleBean;
import officialaccounts.editor.bean.ArticleBean;
import officialaccounts.editor.util.StyleHelper;
import officialaccounts.util.ArticleDataManager;
import officialaccounts.util.InfoBuilder;

/**
 * @apiNote 文章发布列表 Fragment
 */
public class ArticlePublishFragment extends BaseListFragment {
    private static final String TAG = ArticlePublishFragment.class.getSimpleName();
    private static final String ARG_TYPE = "ARG_TYPE";
    private static final String ARG_AUTO_REFRESH = "ARG_AUTO_REFRESH";

    /**
     * Read from the arguments in onCreate; 0 and 1 are the only values that load anything in
     * getArticles, and the same value decides how retract updates a row.
     */
    private int mFragmentType;
    private boolean mAutoRefresh;
    /**
     * Next page to request; reset to 1 by refreshData and advanced only after a page reports that
     * more data exists.
     */
    private int mGetPage = 1;
    /**
     * Raw hasMore flag from the last list response; only the value 1 counts as more pages (see
     * getHasMore).
     */
    private int mHasMore;
    /**
     * Backing list shared with the adapter; replaced by the server list on page 1, appended to on
     * later pages, and edited in place by the row action handlers.
     */
    private List<PublishArticleBean> mDatas = new ArrayList<>();

    private ArticlePublishAdapter mAdapter;
    /**
     * Popup holder handed to the adapter; scrolling closes its window through dismissWindow.
     */
    private FeedItemWindowViewHolder mWindowHolder;

    /**
     * Arguments go into a Bundle instead of constructor fields, so onCreate reads them back when
     * the fragment is recreated.
     */
    public static ArticlePublishFragment newInstance(int type, boolean autoRefresh) {
        ArticlePublishFragment fragment = new ArticlePublishFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putBoolean(ARG_AUTO_REFRESH, autoRefresh);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments fall back to type 0 (published list) and no auto refresh.
        mFragmentType = getArguments().getInt(ARG_TYPE, 0);
        mAutoRefresh = getArguments().getBoolean(ARG_AUTO_REFRESH, false);
    }

    @Override
    public void initUI() {
        // The fragment passes itself so the adapter's row actions can call retractArticle,
        // publishArticle, deleteArticle and toEditorActivity.
        mAdapter = new ArticlePublishAdapter(getActivity(), mFragmentType, this);
        mWindowHolder = new FeedItemWindowViewHolder(getActivity());
        mAdapter.bindWindowHolder(mWindowHolder);
        mAdapter.setData(mDatas);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Any value other than 1, including 0 when the field is unset, means no further pages.
     */
    private boolean getHasMore() {
        return mHasMore == 1;
    }

    @Override
    public void initData() {
        // When auto refresh is off, nothing loads until the user pulls, taps the error view or the
        // editor returns OK.
        if (mAutoRefresh) {
            refreshData(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 200 is the request code used when opening the editor, so a saved edit reloads
                // the list from page 1.
                case 200:
                    refreshData(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void pullToRefreshData() {
        // A user-started pull shows a network-error toast on failure; the error-view tap does not.
        refreshData(true);
    }

    @Override
    public void clickNetErrToRefresh() {
        refreshData(false);
    }

    @Override
    public void pullToLoadMoreInfo() {
        // Loads mGetPage without resetting it and keeps the scroll position; the page was already
        // advanced by the previous successful load.
        getArticles(true, false);
    }

    @Override
    public void setEmptyViewTheme(ImageView ivEmptyIcon, TextView tvEmptyDes) {
        ThemeUtility.setImageViewSrc(ivEmptyIcon, R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_night);
        tvEmptyDes.setText(R.string.no_article);
        ColorModel.setGrayText3(tvEmptyDes);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // Any scroll state change closes an open popup so it does not stay over moved rows.
        dismissWindow();
    }

    /**
     * 刷新文章列表数据
     *
     * @param showToast 请求失败时是否提示网络错误
     */
    public void refreshData(boolean showToast) {
        // Page 1 makes updateUIByResponse replace mDatas rather than append, and scrollToTop
        // returns the list to the first row.
        mGetPage = 1;
        getArticles(showToast, true);
    }

    /**
     * 隐藏弹出框
     */
    public void dismissWindow() {
        if (mAdapter != null) {
            mAdapter.dismissWindow();
        }
    }

    /**
     * 撤回文章弹出框
     *
     * @param articleId 文章 id
     */
    public void retractArticle(String articleId, int position) {
        SelectDialog.Builder builder = new SelectDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.confirm_retract_article))
                .setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveBtn(mContext.getResources().getString(R.string.retract), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The loading view is hidden by the retract callback on both success and
                        // failure.
                        showLoadingViewDelay();
                        requestRetractArticle(articleId, position);
                    }
                })
                .onCreate().show();
    }

    /**
     * 请求撤回文章
     *
     * @param articleId 文章 id
     * @param position  文章在列表中的位置
     */
    public void requestRetractArticle(String articleId, int position) {
        ApiRequest.retractArticle(InfoBuilder.getInstance().getUid(), articleId,
                new RequestCallBackListener<ApiStatus>() {

                    @Override
                    public void onResponse(ApiStatus response, String requestUrl) {
                        // A null response or a non-OK status leaves the list unchanged and only
                        // shows the network-error toast.
                        if (null != response && response.isStatusOk()) {
                            updateUIByRetractArticle(position);
                        } else {
                            showNetWorkError();
                        }
                        dismissLoadingView();
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        showNetWorkError();
                        dismissLoadingView();
                    }
                });
    }

    /**
     * 转入编辑页面并从服务器获取文章数据
     *
     * @param articleId 文章 Id
     */
    public void toEditorActivity(String articleId) {
        // Hidden again by pullArticleFromNet's callbacks, including when the response is unusable
        // or an exception is caught.
        showLoadingViewDelay();
        pullArticleFromNet(articleId);
    }

    /**
     * 从网络请求文章
     */
    private void pullArticleFromNet(final String articleId) {
        // Type 0 sends 1 to the detail request and every other type sends 0; the same value is
        // passed on to the editor.
        int status = (mFragmentType == 0) ? 1 : 0;
        LogUtils.d(TAG, "pullDataFromNet");
        final int published = status;
        ApiRequest.getArticleDetail(Global.getUserId(), articleId, status, new RequestCallBackListener<ApiBeans.ArticleDetailBean>() {

            @Override
            public void onResponse(ApiBeans.ArticleDetailBean response, String requestUrl) {
                try {
                    if (null != response && null != response.data && response.isStatusOk()) {
                        // The converted bean is stored in ArticleDataManager before the editor
                        // opens, so the editor must be launched only after resetArticle.
                        ArticleBean articleBean = StyleHelper.ensureSingleType(response.data);
                        ArticleDataManager.getInstance().resetArticle(articleBean);
                        //若返回值 loseStyle 为 1，则提示风格损失，若点取消，直接返回列表界面；若点确定，则进入编辑界面
                        if (response.data.loseStyle == 1) {
                            showLoseStyleDialog(articleBean, published);
                        } else {
                            ActivityModel.fragmentToEditorActivityForResult(mContext, ArticlePublishFragment.this,
                                    published, 200);
                        }
                    }
                    // If the response is null or not OK, nothing opens and only the loading view
                    // is hidden.
                    dismissLoadingView();
                } catch (Exception e) {
                    // Any exception during conversion or launch is logged and the loading view
                    // still hides, so the screen does not stay blocked.
                    e.printStackTrace();
                    dismissLoadingView();
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                dismissLoadingView();
            }
        });
    }

    /**
     * Cancel only closes the dialog, leaving the user on the list; the article stays in
     * ArticleDataManager but no editor opens.
     */
    private void showLoseStyleDialog(ArticleBean articleBean, final int published) {
        SelectDialog.Builder builder = new SelectDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.style_lose_confirm))
                .setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveBtn(mContext.getResources().getString(R.string.continue_edit), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Same launch and request code as the no-loss path, so a saved result also
                        // refreshes the list.
                        ActivityModel.fragmentToEditorActivityForResult(mContext, ArticlePublishFragment.this,
                                published, 200);
                    }
                })
                .onCreate().show();
    }

    /**
     * 立即发布
     */
    public void publishArticle(String articleId, final int position) {
        // No loading view is shown for this request, and the row changes only on a successful,
        // unrestricted response.
        ApiRequest.publishArticleFromDraft(InfoBuilder.getInstance().getUid(), articleId,
                new RequestCallBackListener<ApiBeans.ArticleSaveBean>() {

                    @Override
                    public void onResponse(ApiBeans.ArticleSaveBean response, String requestUrl) {
                        if (null != response && response.isStatusOk()) {
                            // A limited publish shows the server's message in a red toast and
                            // leaves the row's status unchanged.
                            if (null != response.data && response.data.isLimitPublish()) {
                                ToastModel.showRed(getActivity(), response.data.message);
                            } else {
                                updateUIByPublishArticle(position);
                            }
                        } else {
                            showNetWorkError();
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        showNetWorkError();
                    }
                });
    }

    /**
     * 删除文章
     *
     * @param articleId 文章 id
     */
    public void deleteArticle(String articleId, final int position) {
        // Unlike retract, deleting shows no loading view while the request runs.
        SelectDialog.Builder builder = new SelectDialog.Builder(mContext);
        builder.setMessage(mContext.getResources().getString(R.string.confirm_delete_article))
                .setNegativeBtn(mContext.getResources().getString(R.string.cancel_sns), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveBtn(mContext.getResources().getString(R.string.delete), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        requestDeleteArticle(articleId, position);
                    }
                })
                .onCreate().show();
    }

    /**
     * 请求删除文章
     *
     * @param articleId 文章 id
     * @param position  文章在列表中的位置
     */
    private void requestDeleteArticle(String articleId, final int position) {
        ApiRequest.deleteArticle(InfoBuilder.getInstance().getUid(), articleId, new RequestCallBackListener<ApiStatus>() {

            @Override
            public void onResponse(ApiStatus response, String requestUrl) {
                // A non-OK reply shows a red failure toast from resources, while a transport error
                // shows the network-error toast.
                if (null != response && response.isStatusOk()) {
                    updateUIByDeleteArticle(position);
                } else if (null != getActivity()) {
                    ToastModel.showRed(getActivity(), R.string.publish_fail2);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                showNetWorkError();
            }
        });
    }

    private void showNetWorkError() {
        // The fragment may be detached when a network callback arrives, so toasts need the
        // Activity check.
        if (null != getActivity()) {
            ToastModel.showNetworkError(getActivity());
        }
    }

    /**
     * 获取文章列表
     */
    private void getArticles(final boolean showToast, final boolean scrollToTop) {
        // Both branches share the same handling; for any other type no request is made and the
        // loading and refresh state stay as they are.
        if (mFragmentType == 0) {
            ApiRequest.getPublishedArticles(InfoBuilder.getInstance().getUid(), mGetPage, 20,
                    new RequestCallBackListener<ApiBeans.PublishedArticleBean>() {
                        @Override
                        public void onResponse(ApiBeans.PublishedArticleBean response, String requestUrl) {
                            updateUIByResponse(response, scrollToTop);
                            dismissLoadingView();
                        }

                        @Override
                        public void onErrorResponse(Exception e) {
                            // The second argument is true only when nothing has been loaded yet,
                            // so the base list can show its empty or error state instead of
                            // keeping old rows.
                            refreshEnd(false, mDatas.size() == 0);
                            if (showToast && null != getActivity()) {
                                ToastModel.showNetworkError(getActivity());
                            }
                            dismissLoadingView();
                        }
                    });
        } else if (mFragmentType == 1) {
            ApiRequest.getUnPublishArticles(InfoBuilder.getInstance().getUid(), mGetPage, 20,
                    new RequestCallBackListener<ApiBeans.PublishedArticleBean>() {
                        @Override
                        public void onResponse(ApiBeans.PublishedArticleBean response, String requestUrl) {
                            updateUIByResponse(response, scrollToTop);
                            dismissLoadingView();
                        }

                        @Override
                        public void onErrorResponse(Exception e) {
                            refreshEnd(false, mDatas.size() == 0);
                            if (showToast && null != getActivity()) {
                                ToastModel.showNetworkError(getActivity());
                            }
                            dismissLoadingView();
                        }
                    });
        }
    }

    /**
     * 根据网络数据更新页面
     *
     * @param response 文章列表接口返回数据
     */
    private void updateUIByResponse(ApiBeans.PublishedArticleBean response, boolean scrollToTop) {
        // Any exception while merging is treated like a failed response, so refreshEnd still runs.
        try {
            if (null != response && response.isStatusOk()) {
                if (null != response.data && null != response.data.list) {
                    // On page 1 mDatas becomes the response list itself, so earlier rows are
                    // dropped and later appends and edits go into that list.
                    if (mGetPage == 1) {
                        mDatas = response.data.list;
                        mAdapter.setData(mDatas);
                        if (scrollToTop) {
                            // Only refreshes started through refreshData jump back to the first
                            // row; load-more keeps the current position.
                            mListView.setSelection(0);
                        }
                    } else {
                        mDatas.addAll(response.data.list);
                        mAdapter.setData(mDatas);
                    }
                    // Example: after page 1 returns hasMore 1, mGetPage becomes 2 and the next
                    // load-more asks for page 2; with hasMore 0 the counter stays and the base
                    // list is told no more pages exist.
                    mHasMore = response.data.hasMore;
                    setHasMore(getHasMore());
                    if (getHasMore()) {
                        mGetPage++;
                    }
                    refreshEnd(true);
                } else {
                    // A successful status with no data or no list counts as a failed load.
                    refreshEnd(false, mDatas.size() == 0);
                }
            } else {
                refreshEnd(false, mDatas.size() == 0);
            }
        } catch (Exception e) {
            refreshEnd(false, mDatas.size() == 0);
        }
    }

    /**
     * 撤回文章后更新页面
     */
    private void updateUIByRetractArticle(int position) {
        // In the unpublished list a retracted article stays in the list with status set to 1; in
        // the published list it is removed.
        if (mFragmentType == 1) {//未发布文章列表中撤回，修改文章状态
            // The position comes from the adapter; if the list was replaced since then it may be
            // out of range, and the row is then ignored.
            if (position >= 0 && position < mDatas.size() && null != mDatas.get(position)) {
                mDatas.get(position).status = 1;
                mAdapter.notifyDataSetChanged();
            }
        } else if (mFragmentType == 0) {//已发布文章列表中撤回，删除该文章
            updateUIByDeleteArticle(position);
        }
    }

    /**
     * 发布文章后更新页面
     */
    private void updateUIByPublishArticle(int position) {
        // Sets status 2 in place and redraws, without reloading or moving the row to the other
        // list.
        if (position >= 0 && position < mDatas.size() && null != mDatas.get(position)) {
            mDatas.get(position).status = 2;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除文章后更新页面
     */
    private void updateUIByDeleteArticle(int position) {
        if (position >= 0 && position < mDatas.size() && null != mDatas.get(position)) {
            // Removes by index, so later rows shift up by one and any positions captured earlier
            // for them are now off by one.
            mDatas.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    }
}
