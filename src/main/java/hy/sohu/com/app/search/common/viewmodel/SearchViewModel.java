/*
 * Backs the search screens with four operations, each wrapping its input in a body and running it
 * through a request object held as a field. The keyword search delivers a string list to
 * historyLiveData on the main thread. The circle search posts to circleResultLiveData,
 * clearHistory posts to searchResultLiveData, and the result of deleteHistory is discarded. The
 * static helpers ending in Default take a bitmask; a set bit replaces the keyword with an empty
 * string before the call is passed on.
 */
package hy.sohu.com.app.search.common.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CircleSearchBody;
import unnamed.CircleSearchRequest;
import unnamed.CircleSearchResult;
import unnamed.ClearHistoryRequest;
import unnamed.ClearRequest;
import unnamed.CollectionUtil;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.SearchParams;
import unnamed.SearchRequest;
import unnamed.SearchResult;

public final class SearchViewModel extends BaseViewModel<String, String> {
    public final @NotNull SearchRequest searchRequest = new SearchRequest();
    public final @NotNull MutableLiveData<List<String>> historyLiveData = new MutableLiveData<>();
    public final @NotNull CircleSearchRequest circleSearchRequest = new CircleSearchRequest(0);
    public final @NotNull MutableLiveData<BaseResponse<CircleSearchResult>> circleResultLiveData = new MutableLiveData<>();
    public final @NotNull ClearHistoryRequest clearHistoryRequest = new ClearHistoryRequest();
    public final @NotNull MutableLiveData<BaseResponse<SearchResult>> searchResultLiveData = new MutableLiveData<>();
    public final @NotNull ClearRequest clearRequest = new ClearRequest();

    public final @NotNull MutableLiveData<BaseResponse<CircleSearchResult>> getCircleResultLiveData() {
        return circleResultLiveData;
    }

    public final @NotNull MutableLiveData<BaseResponse<SearchResult>> getSearchResultLiveData() {
        return searchResultLiveData;
    }

    public final void searchCircle(@NotNull String keyword, @NotNull String circleId) {
        CircleSearchBody request = new CircleSearchBody();
        request.setQuery(keyword);
        // Always page 1; no method here asks for later pages.
        request.setPage_index(1);
        request.setCircle_id(circleId);
        circleSearchRequest.execute(request, circleResultLiveData);
    }

    /**
     * Bit value 1 in i means the keyword was left out. Example: i = 1 searches for "". obj is
     * ignored.
     */
    public static void searchDefault(SearchViewModel searchViewModel, String str, int i, Object obj) {
        if ((i & 1) != 0) {
            str = "";
        }
        searchViewModel.search(str);
    }

    public final void search(@NotNull String keyword) {
        SearchParams requestBody = new SearchParams();
        requestBody.setKeyword(keyword);
        searchRequest.executeWithCallback(requestBody, new BaseRepository.RepoCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                // The list is emitted again with observeOn set to the main thread, so setValue
                // runs on the main thread as LiveData.setValue requires. subscribeOn only sets
                // where the just emission starts.
                Observable.just(data).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.from(HyApp.getExecutors().getBackgroundExecutor())).subscribe(tmpData -> {
                    getHistoryLiveData().setValue(tmpData);
                });
            }
        });
    }

    public final void clearHistory() {
        // Sends an empty string as input. The response goes to searchResultLiveData, so
        // search-result observers also see it.
        clearRequest.execute("",searchResultLiveData);
    }

    public static void deleteHistoryDefault(SearchViewModel searchViewModel, List list, String str, int i, Object obj) {
        // Bit value 2 resets the keyword. Example: i = 2 deletes ids with keyword "", while i = 1
        // keeps the given keyword.
        if ((i & 2) != 0) {
            str = "";
        }
        searchViewModel.deleteHistory(list, str);
    }

    /**
     * No-op callback used by deleteHistory, so the response of the delete is dropped.
     */
    public static void ignoreResult(String data) {
    }

    public final void deleteHistory(@NotNull List<String> ids, @NotNull String keyword) {
        SearchParams requestBody = new SearchParams();
        requestBody.setKeyword(keyword);
        requestBody.setIds(CollectionUtil.toList(ids));
        clearHistoryRequest.executeWithCallback(requestBody,SearchViewModel::ignoreResult);
    }

    public final @NotNull MutableLiveData<List<String>> getHistoryLiveData() {
        return historyLiveData;
    }
}
