/*
 * Search contract: server results and suggestions by keyword and page, plus reading, clearing and
 * updating a saved keyword history.
 */
package com.sohu.kan.relation.model;

import com.sohu.kan.framework.mvpbase.MvpResultListener;

import java.util.List;

public interface ISearchModel {
    void getSearchResult(String keyWord, int pageIndex, MvpResultListener result);

    void getSearchSuggestion(String keyword, int page, MvpResultListener result);

    void getSearchHistory(MvpResultListener result);

    void clearSearchHistory(MvpResultListener result);

    void setSearchHistory(List<String> key, String keyWord);
}
