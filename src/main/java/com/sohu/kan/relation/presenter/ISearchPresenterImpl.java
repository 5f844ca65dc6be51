/*
 * Drives a user search screen: it requests paged search results and suggestions from the model,
 * forwards them to the view, and passes on reads, clears and saves of search history. Paging state
 * is kept here between calls: a fresh query resets its page to 1, and each call with isMore reuses
 * the page that the last response advanced to.
 */
package com.sohu.kan.relation.presenter;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.framework.mvpbase.MvpResultListener;
import com.sohu.kan.relation.model.ISearchModelImpl;
import com.sohu.kan.relation.view.ISearchView;

import java.util.ArrayList;
import java.util.List;

/**
 * pageIndex is the results' page and mSuggestionPageIndex the suggestions'. hasMore and mQuery
 * follow the list last asked for, as the view reads them for both.
 */
public class ISearchPresenterImpl implements ISearchPresenter {

    private ISearchView mSearchView;

    private ISearchModelImpl mISearchModel;

    /**
     * Page sent with the next results request; it is reset to 1 on a fresh query and moved only by
     * a response that reports more pages.
     */
    private int pageIndex = 1;

    private boolean hasMore;

    /**
     * Set only on a fresh call, so getQuery keeps the first query during paging even if a later
     * isMore call passes another string.
     */
    private String mQuery = "";

    private int mSuggestionPageIndex = 1;

    public ISearchPresenterImpl(ISearchView view) {
        this.mSearchView = view;
        mISearchModel = new ISearchModelImpl();
    }

    /**
     * 获得搜索结果
     *
     * @param query
     * @param isMore true：获取下一页数据，false：首次查询数据
     */
    @Override
    public void getSearchResult(final String query, final boolean isMore) {
        // A paging call skips the spinner and keeps both pageIndex and mQuery, relying on an
        // earlier fresh call whose response set the page.
        if (!isMore) {
            mSearchView.showLoading();
            pageIndex = 1;
            mQuery = query;
        }

        mISearchModel.getSearchResult(query, pageIndex,
                new MvpResultListener<ApiBeans.SearchUserListData.SearchUserList>() {
                    @Override
                    public void onSuccess(ApiBeans.SearchUserListData.SearchUserList response, String rawResponse) {
                        // Any value other than 1 counts as no more pages.
                        hasMore = response.hasMore == 1;

                        // The empty state is shown only for a first page; an empty later page
                        // shows nothing.
                        if (!isMore && CollectionUtils.isEmpty(response.infoList)) {
                            mSearchView.showEmptySearchResult();
                        } else if (!CollectionUtils.isEmpty(response.infoList) || !hasMore) {
                            if (hasMore) {
                                pageIndex = response.page_index;
                            }
                            mSearchView.updateSearchResult(response, isMore);
                        }
                        mSearchView.hideLoading();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // Failure hides loading for both fresh and paging calls, although only
                        // fresh calls showed it.
                        mSearchView.hideLoading();
                        mSearchView.onNetworkError();
                    }
                });
    }

    /**
     * 根据关键字返回搜索建议
     *
     * @param keyWords
     * @param isMore
     */
    @Override
    public void getSearchSuggestion(final String keyWords, final boolean isMore) {
        // Suggestions keep their own page counter but share mQuery with results, so the latest
        // fresh call of either kind sets getQuery.
        if (!isMore) {
            mSuggestionPageIndex = 1;
            mQuery = keyWords;
        }

        mISearchModel.getSearchSuggestion(keyWords, mSuggestionPageIndex,
                new MvpResultListener<ApiBeans.SearchUserListData.SearchUserList>() {
                    @Override
                    public void onSuccess(ApiBeans.SearchUserListData.SearchUserList response, String rawResponse) {
                        // This overwrites the hasMore left by a results request.
                        hasMore = response.hasMore == 1;

                        // Same filter as for results but without the empty-state case: a page with
                        // no items and more pages to come shows nothing, even on the first call.
                        if (!CollectionUtils.isEmpty(response.infoList) || !hasMore) {
                            if (hasMore) {
                                mSuggestionPageIndex = response.page_index;
                            }
                            // Suggestions reach the view through updateSearchResult, the same
                            // method used for full results.
                            mSearchView.updateSearchResult(response, isMore);
                        }
                    }

                    // Failures are silent here: no loading was shown and no error is reported.
                    @Override
                    public void onFail(int errCode, String errMsg) {
                    }
                });
    }

    /**
     * 返回搜索历史
     */
    @Override
    public void getSearchHistory() {
        mISearchModel.getSearchHistory(new MvpResultListener<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> response, String rawResponse) {
                // A null or an empty history both show the empty state.
                if (!CollectionUtils.isEmpty(response)) {
                    mSearchView.updateSearchHistory(response);
                } else {
                    mSearchView.showEmptySearchHistory();
                }
            }

            @Override
            public void onFail(int errCode, String errMsg) {
            }
        });
    }

    /**
     * 清空搜索历史
     */
    @Override
    public void clearSearchHistory() {
        // The view switches to empty only after the model reports success.
        mISearchModel.clearSearchHistory(new MvpResultListener() {
            @Override
            public void onSuccess(Object response, String rawResponse) {
                mSearchView.showEmptySearchHistory();
            }

            @Override
            public void onFail(int errCode, String errMsg) {
            }
        });
    }

    /**
     * 跟新搜索历史
     */
    @Override
    public void updateSearchHistory(List<String> mSearchHistories, String lastQuery) {
        // Passed straight to the model; the second argument is named createTime in the interface
        // but lastQuery here.
        mISearchModel.setSearchHistory(mSearchHistories, lastQuery);
    }

    /**
     * Returns the results page only, never mSuggestionPageIndex.
     */
    public int getPageIndex() {
        return pageIndex;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public String getQuery() {
        return mQuery;
    }
}
