/*
 * Callbacks a search screen implements to toggle loading and to show results, empty results,
 * network errors, and the search history or its empty state.
 */
package com.sohu.kan.relation.view;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;

import java.util.ArrayList;

public interface ISearchView {
    void showLoading();

    void hideLoading();

    void showEmptySearchResult();

    void onNetworkError();

    void updateSearchHistory(ArrayList<String> result);

    void showEmptySearchHistory();

    void updateSearchResult(ApiBeans.SearchUserListData.SearchUserList result, boolean isLoadingMore);
}
