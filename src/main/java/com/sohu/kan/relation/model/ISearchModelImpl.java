/*
 * Runs user searches against the server and manages a locally cached keyword history. Both server
 * calls report response.data through onSuccess, or report onFail with code 0. History reads and
 * clears run on a background thread and report on the UI thread. setSearchHistory writes
 * synchronously on the calling thread.
 */
package com.sohu.kan.relation.model;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.search.SearchDataManager;
import com.sohu.kan.framework.mvpbase.MvpResultListener;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 搜索用户及管理搜索历史
 */
public class ISearchModelImpl implements ISearchModel {


    /**
     * Shared singleton that stores the history keys. Every history method goes through it with the
     * application instance as context.
     */
    SearchDataManager mSearchDataManager = SearchDataManager.getInstance();

    @Override
    public void getSearchResult(String keyWord, int pageIndex, final MvpResultListener result) {

        ApiRequest.getRelationSearchResult(keyWord, pageIndex, new RequestCallBackListener<ApiBeans.SearchUserListData>() {
            @Override
            public void onResponse(ApiBeans.SearchUserListData response, String msg) {
                // A non-OK status, or an exception while handling the response, is reported
                // through onFail.
                try {
                    if (response.isStatusOk()) {
                        result.onSuccess(response.data, msg);
                    } else {
                        result.onFail(0, msg);
                    }
                } catch (Exception e) {
                    result.onFail(0, "");
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                result.onFail(0, "");
            }
        });

    }

    @Override
    public void getSearchSuggestion(String keyword, int page, final MvpResultListener result) {
        // Uses the same status handling as getSearchResult. A non-OK status forwards msg with code
        // 0, and a transport error or thrown exception sends code 0 with an empty message.
        ApiRequest.getRelationSearchSuggest(keyword, page, new RequestCallBackListener<ApiBeans.SearchUserListData>() {
            @Override
            public void onResponse(ApiBeans.SearchUserListData response, String msg) {
                try {
                    if (response.isStatusOk()) {
                        result.onSuccess(response.data, msg);
                    } else {
                        result.onFail(0, msg);
                    }
                } catch (Exception e) {
                    result.onFail(0, "");
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                result.onFail(0, "");
            }
        });
    }

    @Override
    public void getSearchHistory(final MvpResultListener result) {
        // The cached keys are read on a background thread and delivered on the UI thread. A null
        // listener simply skips the delivery.
        Task.callInBackground(new Callable<ArrayList<String>>() {
            @Override
            public ArrayList<String> call() throws Exception {
                return mSearchDataManager.getCachedHistoryKeys(SnsApplication.getInstance());
            }
        }).continueWith(new Continuation<ArrayList<String>, Object>() {
            @Override
            public Object then(Task<ArrayList<String>> task) throws Exception {
                if (result != null) {
                    result.onSuccess(task.getResult(), "");
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void clearSearchHistory(final MvpResultListener result) {
        // continueWith runs once the background clear finishes, whether or not it threw, so a
        // non-null listener receives onSuccess(null, "") in both cases.
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                mSearchDataManager.clearHistoryKeys(SnsApplication.getInstance());
                return null;
            }
        }).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task) throws Exception {
                if (result != null) {
                    result.onSuccess(null, "");
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void setSearchHistory(List<String> key, String value) {
        // Moves value to the front without duplicating it, changing the caller's list in place.
        // For example, ["b", "a"] with "a" becomes ["a", "b"], and with "c" becomes ["c", "b",
        // "a"].
        if (key.contains(value)) {
            key.remove(value);
        }
        key.add(0, value);
        mSearchDataManager.cacheHistoryKeys(SnsApplication.getInstance(), key);

    }

}
