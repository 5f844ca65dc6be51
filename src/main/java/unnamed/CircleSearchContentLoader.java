/*
 * Loads one page of circle search results for a keyword within a tag and feeds them to the live
 * data held by KeyWordDataBinder. loadData builds a signed TagSearchRequest, calls the search API,
 * and subscribes the result into getLiveData() with emptyDataError as the empty check. When given
 * a response, convertData wraps each result bean for display. The Object overloads cast their
 * arguments and forward to the typed methods.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.CommonRepository;

import hy.sohu.com.app.common.base.repository.DataResult;

import androidx.lifecycle.LifecycleOwner;
import kotlin.collections.CollectionsKt;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.search.circle_content.CircleSearchContentBean;
import hy.sohu.com.app.search.circle_content.CircleSearchContentBeanWrapper;
import hy.sohu.com.app.search.circle_content.CircleSearchContentListBean;
import hy.sohu.com.app.tagline.bean.TagSearchRequest;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class CircleSearchContentLoader extends KeyWordDataBinder{

    /**
     * Sent as tag_id with every request. It is set at construction but stays public and writable.
     */
    public String tagId;

    public CircleSearchContentLoader(MutableLiveData mline, LifecycleOwner owner, String tagId) {
        super(mline, owner);
        this.tagId = tagId;
    }

    // Reports an error when the feed list is missing or empty.
    public static DataResult emptyDataError(BaseResponse baseResponse) {
        CircleSearchContentListBean circleSearchContentListBean = (CircleSearchContentListBean) baseResponse.data;
        // Traced cases: null data or a null list gives the "data empty" result, a list of 3 items
        // returns null, and a list of 0 items returns the "data empty" result.
        if ((circleSearchContentListBean != null ? circleSearchContentListBean.getFeedList() : null) != null) {
            CircleSearchContentListBean circleSearchContentListBean2 = (CircleSearchContentListBean) baseResponse.data;
            if (circleSearchContentListBean2 == null) {
                return null;
            }
            ArrayList<CircleSearchContentBean> feedList = circleSearchContentListBean2.getFeedList();
            if (feedList == null || feedList.size() != 0) {
                return null;
            }
        }
        return DataResult.fromMessage("data empty");
    }

    /**
     * Builds a new response whose data is a FeedListResult of wrappers, each holding its bean and
     * that bean's stpl, plus the page info when present. If the source data is null, data stays
     * unset. fillResponse receives both responses either way.
     */
    public BaseResponse convertData(BaseResponse baseResponse) {
        BaseResponse response = new BaseResponse();
        CircleSearchContentListBean result = (CircleSearchContentListBean) baseResponse.data;
        if (result != null) {
            FeedListResult ret = new FeedListResult();
            List<Object> feedList = new ArrayList<>();
            ArrayList<CircleSearchContentBean> items = result.getFeedList();
            if (items != null) {
                int i = 0;
                for (Object item : items) {
                    final int index = i++;
                    // The counter goes negative only after wrapping past Integer.MAX_VALUE, and
                    // throwIndexOverflow then throws.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    CircleSearchContentBeanWrapper it = new CircleSearchContentBeanWrapper();
                    CircleSearchContentBean bean = (CircleSearchContentBean)item;
                    it.setCircleSearchContentBean(bean);
                    it.setStpl(bean.getStpl());
                    feedList.add(it);
                }
            }
            ret.setFeedList(feedList);
            PageInfoBean pageInfoBean = result.getPageInfo();
            if (pageInfoBean!= null) {
                ret.setPageInfo(pageInfoBean);
            }
            response.data = ret;
        }
        fillResponse(baseResponse, response);
        return response;
    }

    /**
     * Requires keyWord to be set: getClass() throws NullPointerException on null before any
     * request is built.
     */
    public void loadData(CircleSearchContentBeanWrapper mCircleSearchContentBeanWrapper, PageInfoBean mPageInfo) {
        int pageIndex;
        TagSearchRequest request = new TagSearchRequest();
        String keyWord = this.keyWord;
        keyWord.getClass();

        request.setQuery(keyWord);
        int requestedIndex = mPageInfo.pageIndex;
        // Page indexes start at 1, so 0 or a negative value is sent as 1, while 3 is sent as 3.
        if (requestedIndex <= 0) {
            pageIndex = 1;
        } else {
            pageIndex = requestedIndex;
        }
        request.setPage_index(pageIndex);
        request.setTag_id(tagId);
        // The signing helper returns a pair. Its first map becomes the API call's first argument,
        // and its second map the second argument.
        Pair signedMap = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
        Map signatureMap = (Map) signedMap.component1();
        Map headerMap = (Map) signedMap.component2();

        CommonRepository req = new CommonRepository();
        Observable apiObservable = ApiServiceLocator.getSearchApi().searchCircleFeed(signatureMap, headerMap);
        apiObservable.getClass();

        ((CommonRepository) req.fromObservable(apiObservable)).subscribeWithCallbacks(getLiveData(), response -> emptyDataError((BaseResponse) response), null, null);
    }

    // Search results are not deleted from the list (as in SearchListLoader).
    @Override
    public void deleteData(int position, Object item) {
    }

    /**
     * Casts and forwards; an item of any other type throws ClassCastException.
     */
    @Override
    public void loadData(Object item, PageInfoBean mPageInfo) {
        loadData((CircleSearchContentBeanWrapper) item, mPageInfo);
    }

    /**
     * Casts and forwards; an argument that is not a BaseResponse throws ClassCastException.
     */
    @Override
    public BaseResponse convertData(Object baseResponse) {
        return convertData((BaseResponse) baseResponse);
    }
}
