/*
 * Shows the user's diary drafts in a pull-to-refresh list, loading them from
 * DiaryApiRequest.diaryListQuery twenty at a time. The base fragment's hooks all go to
 * pullDraftDiaryListFromNet: the initial load, pull to refresh, tapping the network-error view and
 * pull to load more. That method either replaces or appends to mDatas and passes the result to the
 * adapter. The paging cursor is the timeId of the last loaded item, and the hasMore flag from the
 * latest response decides whether another page can be requested. Tapping a draft calls
 * toDiaryEditActivity, which fetches the full draft before opening the editor.
 */
package com.sohu.kan.controllers.diary;

import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.diary.api.DiaryApiBeans;
import com.sohu.kan.controllers.diary.api.DiaryApiRequest;
import com.sohu.kan.controllers.diary.editor.bean.DiaryBean;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.List;

import officialaccounts.fragment.BaseListFragment;

/**
 * 日记草稿箱
 */
public class DiaryDraftFragment extends BaseListFragment {

    private static final String TAG = "DiaryDraftFragment";

    /**
     * Page size sent with every list query.
     */
    private static final int PAGE_COUNT = 20;
    private DiaryDraftAdapter mAdapter;
    /**
     * Items shown so far: replaced on refresh, appended on load-more, and read by getLastTimeId to
     * build the next cursor.
     */
    private List<DiaryApiBeans.DiaryListQueryResult.Data> mDatas = new ArrayList<>();

    /**
     * Raw hasMore value from the last response that carried data; hasMore() treats only 1 as
     * meaning another page exists.
     */
    private int mHasMore;

    @Override
    public void initUI() {
        mAdapter = new DiaryDraftAdapter(mContext, this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        // The first load starts from scratch, exactly like a refresh.
        pullDraftDiaryListFromNet(true);
    }

    @Override
    public void pullToRefreshData() {
        LogUtils.d(TAG, "pullToRefreshData");
        pullDraftDiaryListFromNet(true);
    }

    @Override
    public void clickNetErrToRefresh() {
        LogUtils.d(TAG, "clickNetErrToRefresh");
        pullDraftDiaryListFromNet(true);
    }

    @Override
    public void pullToLoadMoreInfo() {
        LogUtils.d(TAG, "pullToLoadMoreInfo");
        // Passing false makes the query continue from the oldest loaded item instead of starting
        // over.
        pullDraftDiaryListFromNet(false);
    }

    @Override
    protected void initHeaderUI() {
        mPull2RefreshView.addHeaderlayout(mContext, mListView);
    }

    @Override
    public void setEmptyViewTheme(ImageView ivEmptyIcon, TextView tvEmptyDes) {
        ThemeUtility.setImageViewSrc(ivEmptyIcon, R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_night);
        tvEmptyDes.setText("暂无草稿");
        ColorModel.setGrayText3(tvEmptyDes);
    }

    private void pullDraftDiaryListFromNet(final boolean refresh) {
        long timeId = getLastTimeId(refresh);
        // Every branch, including the exception path, ends with refreshEnd and dismissLoadingView,
        // so the pull indicator and loading view are always released.
        DiaryApiRequest.diaryListQuery(timeId, PAGE_COUNT, 0, new RequestCallBackListener<DiaryApiBeans.DiaryListQueryResult>() {
            @Override
            public void onResponse(DiaryApiBeans.DiaryListQueryResult response, String contentType) {
                try {
                    if (response != null  && response.isStatusOk()) {
                        if (null != response.data && null != response.data.list && response.data.list.size() > 0) {
                            mHasMore = response.data.hasMore;
                            if (refresh) {
                                // A refresh swaps in the response's list object itself; setDatas
                                // below hands that new list to the adapter.
                                mDatas = response.data.list;
                            } else {
                                mDatas.addAll(response.data.list);
                            }
                            mAdapter.setDatas(mDatas);
                            setHasMore(hasMore());
                            refreshEnd(true);
                        } else {
                            // An empty page still updates hasMore when data is present, so
                            // load-more stops. Only a refresh clears old items; an empty load-more
                            // keeps what is already shown.
                            if (null != response.data) {
                                mHasMore = response.data.hasMore;
                            }
                            if (refresh) {
                                mDatas.clear();
                                mAdapter.setDatas(mDatas);
                            }
                            setHasMore(hasMore());
                            // The second argument tells refreshEnd whether nothing is listed, e.g.
                            // a refresh that returned zero drafts passes true.
                            refreshEnd(true, mDatas.size() == 0);
                        }
                    } else {
                        // A reply with a non-OK status keeps the current items and shows the
                        // network toast.
                        refreshEnd(false, mDatas.size() == 0);
                        showNetWorkError();
                    }
                    dismissLoadingView();
                } catch (Exception e) {
                    LogUtils.e(TAG, e.toString());
                    refreshEnd(false, mDatas.size() == 0);
                    dismissLoadingView();
                }
            }
            @Override
            public void onErrorResponse(Exception error) {
                refreshEnd(false, mDatas.size() == 0);
                showNetWorkError();
                dismissLoadingView();
            }
        });
    }

    private boolean hasMore() {
        return mHasMore == 1;
    }

    /**
     * A refresh builds its cursor from the current time, while load-more uses the last item's
     * timeId; load-more with nothing loaded yields 0.
     */
    private long getLastTimeId(boolean refresh) {
        long lastTimeId = 0;
        if (refresh) {
            lastTimeId = System.currentTimeMillis() * 3;
        } else {
            if (mDatas != null && mDatas.size() > 0) {
                lastTimeId = mDatas.get(mDatas.size() - 1).timeId;
            }
        }
        return lastTimeId;
    }

    private void showNetWorkError() {
        // getActivity() is null once the fragment is detached, which can happen before a late
        // callback arrives.
        if (getActivity() != null) {
            ToastModel.showNetworkError(getActivity());
        }
    }

    /**
     * 到草稿编辑页面
     * @param id
     */
    public void toDiaryEditActivity(String id, final int position) {
        // Each branch of the callback below dismisses this loading view.
        showLoadingViewDelay();

        DiaryApiRequest.diaryDetailQueryDraft(id, new RequestCallBackListener<DiaryApiBeans.DiaryDetailQueryResult>() {
            @Override
            public void onResponse(DiaryApiBeans.DiaryDetailQueryResult response, String contentType) {
                try {
                    // The editor opens only when a detail body came back. Other non-OK replies,
                    // apart from the deleted case, just dismiss the loading view without a
                    // message.
                    if (response != null && response.data != null && response.isStatusOk()) {
                        DiaryBean diaryBean = response.data;
                        DiaryEditActivity.launch(mContext, diaryBean);
                    } else if (response != null && response.isDiaryDraftDeleted()) {
                        ToastModel.showRed(mContext, "该草稿已被删除");
                        mAdapter.getDatas().remove(position);
                        mAdapter.notifyDataSetChanged();
                    }
                    dismissLoadingView();
                } catch (Exception e) {
                    ToastModel.showRed(mContext, "请检查网络连接");
                    e.printStackTrace();
                    dismissLoadingView();
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                ToastModel.showRed(mContext, "请检查网络连接");
                dismissLoadingView();
                LogUtils.e(TAG, error.toString());
            }
        });

    }

}
