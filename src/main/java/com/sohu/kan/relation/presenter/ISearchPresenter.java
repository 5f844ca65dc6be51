/*
 * Declares the search operations a view can ask for: paged results and suggestions, plus reading,
 * clearing and saving search history.
 */
package com.sohu.kan.relation.presenter;

import java.util.List;

/**
 * Presenter接口
 */
public interface ISearchPresenter {

    void getSearchResult(String query, boolean isMore);

    void getSearchSuggestion(String query, boolean isMore);

    void getSearchHistory();

    void clearSearchHistory();

    void updateSearchHistory(List<String> mSearchHistories, String createTime);
}
