/*
 * Loads a paged list of errand orders for one circle board and feeds it to a LiveData through the
 * DataGetBinder paging flow. loadData builds a request from the paging score plus the circle,
 * board and status fields, signs it and sends it; each response has its pickup and receiver
 * addresses decrypted in place, and a successful but empty list is turned into a failure before
 * reaching the LiveData. convertData reshapes an order response into a FeedListResult and tags
 * each order with the current board id. The setters should run before loadData, since the request
 * reads the fields when it is built.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.DataResult;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.circle.errand.bean.ErrandListRequest;
import hy.sohu.com.app.circle.errand.bean.ErrandOrderResponseBean;
import hy.sohu.com.app.circle.errand.bean.OrderDetailBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;

import io.reactivex.Observable;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import app.cta.jni.CtaNativeApi;

public final class ErrandListBinder extends DataGetBinder {
    public CircleBean circle;

    /**
     * Empty strings by default; requestList sends whatever values are set at the time it runs.
     */
    public String circleId = "";
    public String boardId = "";

    public int pageSize = 3;
    /**
     * Sent unchanged as the aggr_order_status request field.
     */
    public String aggrOrderStatus = "-1";

    public ErrandListBinder(MutableLiveData liveData, LifecycleOwner owner) {
        super(liveData, owner);
    }

    /**
     * Always false, so the filter in requestList lets every response through to the LiveData.
     */
    public static boolean ignoreResponse(BaseResponse response) {
        return false;
    }

    /**
     * Rewrites both address fields of every order in a successful response, mutating the beans and
     * returning the same response object; failed responses, missing lists and orders without goods
     * info are left as they are.
     */
    public static BaseResponse decryptAddresses(BaseResponse response) {
        if (response.isSuccessful) {
            ErrandOrderResponseBean data = (ErrandOrderResponseBean) response.data;
            if (null != data && data.getList() != null) {
                for (OrderDetailBean bean : data.getList()) {
                    if (bean.getGoodsInfo() != null) {
                        // A null address is passed as an empty string rather than skipped, so the
                        // field is still overwritten with whatever aesDecrypt returns.
                        bean.getGoodsInfo().setPickerAddress(CryptoUtils.aesDecrypt(CtaNativeApi.instance.abc49b46175938aab31649ed5ec13ff32(),
                                bean.getGoodsInfo() == null || bean.getGoodsInfo().getPickerAddress() == null ? "" : bean.getGoodsInfo().getPickerAddress()));
                    }
                    if (bean.getGoodsInfo() != null)
                        bean.getGoodsInfo().setReceiverAddress(
                                CryptoUtils.aesDecrypt(CtaNativeApi.instance.abc49b46175938aab31649ed5ec13ff32(), bean.getGoodsInfo() == null || bean.getGoodsInfo().getReceiverAddress() == null ? "" : bean.getGoodsInfo().getReceiverAddress())
                        );
                }
            }
        }
        return response;
    }

    /**
     * Returns an error when the list is empty and null otherwise. Missing data or a missing list
     * counts as empty.
     */
    public static DataResult checkEmpty(BaseResponse response) {
        ErrandOrderResponseBean data = (ErrandOrderResponseBean) response.data;
        if (data == null || data.getList() == null || data.getList().isEmpty())
            return DataResult.error("list is empty !");
        return null;
    }

    public final void setCircleId(String value) {
            this.circleId = value;
        }

    public final void setCircle( CircleBean item) {
            this.circle = item;
        }

    public final void setPageSize(int value) {
            this.pageSize = value;
        }

    public final String getBoardId() {
            return this.boardId;
        }

    /** Source page of the circle page that shows this list. */
    public int sourcePage;

    public final void setSourcePage(int value) {
            this.sourcePage = value;
        }

    public final void setBoardId(String value) {
            this.boardId = value;
        }

    public final String getAggrOrderStatus() {
            return this.aggrOrderStatus;
        }

    public final void setAggrOrderStatus(String value) {
            this.aggrOrderStatus = value;
        }

    public void requestList( OrderDetailBean pageData, PageInfoBean pageInfo) {
        ErrandListRequest errandListRequest = new ErrandListRequest();
        // Paging comes from pageInfo.score; the other three fields come from this binder's current
        // state.
        errandListRequest.setScore(pageInfo.score);
        errandListRequest.setCircle_id(circleId);
        errandListRequest.setBoard_id(boardId);
        errandListRequest.setAggr_order_status(aggrOrderStatus);
        // mask 6: both header and extra parameter maps use their defaults
        Pair signed = RequestSignUtil.COMPANION.buildSignedParams(errandListRequest, null, null);
        // The pair's first element is used as the header map and the second as the parameter map,
        // both passed straight to the API call.
        Map headers = (Map) signed.getFirst();
        Map params = (Map) signed.getSecond();

        new LiveDataRequest<ErrandOrderResponseBean>()
                .request(ApiServiceLocator.getErrandApi().getAggrOrderList(headers, params))
                .mapResponse(response -> {
                    // Decryption runs before the empty check and also for failed responses, where
                    // it returns without changing anything.
                    decryptAddresses(response);
                    // Only successful responses are checked; an empty list becomes a failure
                    // carrying checkEmpty's code and message, while failed responses pass through
                    // with their own error.
                    DataResult failure = response.isSuccessful ? checkEmpty(response) : null;
                    return failure == null ? response : response.setFailure(failure.getCode(), failure.getMessage());
                })
                .intoLiveDataFiltered(getLiveData(), response -> !ignoreResponse(response));
    }

    @Override
    public void loadData(Object o, PageInfoBean pageInfo) {
        requestList((OrderDetailBean) o, pageInfo);
    }

    /**
     * Builds a new response whose data is a FeedListResult; missing data yields an empty
     * PageInfoBean and an empty feed list instead of null, so readers can use both without checks.
     */
    public BaseResponse convertData(BaseResponse response) {
        //转成网络数据格式
        BaseResponse<FeedListResult> result = new BaseResponse<>();
        FeedListResult feedListResult = new FeedListResult();
        ErrandOrderResponseBean myResponse = (ErrandOrderResponseBean) response.data;
        PageInfoBean pageInfoBean;
        if (myResponse == null || myResponse.getPageInfo() == null) {
            pageInfoBean = new PageInfoBean();
        } else {
            pageInfoBean = myResponse.getPageInfo();
        }
        feedListResult.setPageInfo(pageInfoBean);
        // Each order is stamped with the board id at conversion time, so a later setBoardId does
        // not change items already converted.
        if (myResponse != null && myResponse.getList() != null)
            for (OrderDetailBean orderDetailBean : myResponse.getList()
            ) {
                orderDetailBean.setSelectBoardId(
                        boardId
                );
            }
        List<OrderDetailBean> dataList = myResponse == null || myResponse.getList() == null ? Collections.emptyList() : myResponse.getList();
        // The raw cast lets the order list serve as the feed list; a cast never copies the list.
        feedListResult.setFeedList((List) dataList);
        result.data = feedListResult;
        //解析其它分页信息
        fillResponse(response, result);
        return result;
    }

    @Override
    public BaseResponse convertData(Object o) {
        // Bridge from the untyped DataGetBinder signature; an argument that is not a BaseResponse
        // throws ClassCastException.
        return convertData((BaseResponse) o);
    }

    @Override
    public void deleteData(int i, Object o) {
        // The item is cast to an order before forwarding, so a different type throws
        // ClassCastException.
        onDeleteItem(i, (OrderDetailBean) o);
    }

    public void onDeleteItem(int i, OrderDetailBean orderDetailBean) {

    }
}
