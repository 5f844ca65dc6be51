/*
 * Loads paged search results for users and circles into a LiveData. loadData builds a
 * SearchRequest from the current keyword and paging state and hands it to one of two repositories,
 * whose responses pass through intercept and convertData. Page index and flag live on the
 * PagedLoader base; convertData copies them from each response so the next page request sends them
 * back. The Object-typed overrides only cast and forward to the typed methods.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.LifecycleOwner;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.search.common.bean.SearchRequest;
import hy.sohu.com.app.search.user_circle.bean.SearchUserOrCircleBean;
import hy.sohu.com.app.search.user_circle.bean.SearchUserOrCircleListBean;

import java.util.ArrayList;

public final class SearchListLoader extends PagedLoader {

    public SearchListLoader(MutableLiveData liveData, LifecycleOwner lifecycle_owner) {
        super(liveData, lifecycle_owner);
    }

    // Drops responses whose request code no longer matches the current keyword
    public boolean intercept(BaseResponse response) {
        // A null response or null data yields false, so such a response is not dropped.
        return !(((SearchUserOrCircleListBean) (response != null ? response.data : null)) == null
            || Intrinsics.areEqual(((SearchUserOrCircleListBean) response.data).getRequestCode(), keyWord));
    }


    public void removeItem(int position, SearchUserOrCircleBean item) {
    }


    public BaseResponse convertData(BaseResponse api_data) {
        // Always returns a new response; with null input none of the input's fields are copied
        // into it.
        BaseResponse basicResponse = new BaseResponse();
        if (api_data != null) {
            SearchUserOrCircleListBean bean = (SearchUserOrCircleListBean) api_data.data;
            if (bean != null) {
                setPageIndex(bean.getPage_index());
                setMFlag(((SearchUserOrCircleListBean) api_data.data).getFlag());
                FeedListResult feedListResult = new FeedListResult();
                ArrayList<Object> dataList = new ArrayList<>();
                // Circles come before users: 2 circles and 3 users give a five-item list with the
                // circles at indexes 0 and 1.
                dataList.addAll(bean.getCircleList());
                dataList.addAll(bean.getInfoList());

                feedListResult.setFeedList(dataList);
                feedListResult.setHasMore(bean.hasMore());
                basicResponse.data = feedListResult;
            }
            // These are copied even when data is null, so a failed response keeps its status and
            // error.
            basicResponse.status = api_data.status;
            basicResponse.message = api_data.message;
            basicResponse.isSuccessful = api_data.isSuccessful;
            basicResponse.responseThrowable = api_data.responseThrowable;
            basicResponse.desc = api_data.desc;
        }
        return basicResponse;
    }


    public void loadPage(SearchUserOrCircleBean searchBean, PageInfoBean page_info) {
        // A null bean starts a fresh search at page 1 with flag 5. Otherwise the index and flag
        // saved by convertData are sent.
        if (searchBean == null) {
            setPageIndex(1);
            setMFlag(5);
        }
        SearchRequest searchRequest = new SearchRequest();

        String word = this.keyWord;
        searchRequest.setQuery(word);
        searchRequest.setPage_index(String.valueOf(getPageIndex()));

        searchRequest.setFlag(String.valueOf(getMFlag()));

        // Action type 0 uses SearchUserOrCircleRepository and any other value uses the secondary
        // repository; both write into the same LiveData.
        if (getActionType() == 0)
            new SearchUserOrCircleRepository().processDataForResponse(searchRequest, getLiveData());
        else
            new SearchUserOrCircleSecondaryRepository().processDataForResponse(searchRequest, getLiveData());
    }

    @Override
    public void deleteData(int position, Object item) {
        removeItem(position, (SearchUserOrCircleBean) item);
    }

    @Override
    public void loadData(Object searchBean, PageInfoBean page_info) {
        loadPage((SearchUserOrCircleBean) searchBean, page_info);
    }

    @Override
    public boolean intercept(Object response) {
        return intercept((BaseResponse) response);
    }

    @Override
    public BaseResponse convertData(Object api_data) {
        return convertData((BaseResponse) api_data);
    }
}
