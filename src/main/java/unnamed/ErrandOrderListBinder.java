/*
 * Loads a page of errand orders for the current role, post-processes the server answer and
 * publishes it to the binder's LiveData as a feed list. loadData hands off to loadOrders, which
 * signs an OrderCenterRequest and fetches it. It then decrypts picker and receiver addresses in
 * place, forwards any SupportBean to the hosting ErrandOrderFragment and marks empty lists as
 * failed. convertData reshapes the raw OrderCenterReponseBean into a FeedListResult of
 * OrderDetailBean items. subType is shared by both paths: it is sent as sub_type and selects the
 * conversion mode.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.lifecycle.LifecycleOwner;
import kotlin.jvm.internal.Intrinsics;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.circle.errand.bean.ErrandGoodsDetail;
import hy.sohu.com.app.circle.errand.bean.OrderCenterListBean;
import hy.sohu.com.app.circle.errand.bean.OrderCenterReponseBean;
import hy.sohu.com.app.circle.errand.bean.OrderCenterRequest;
import hy.sohu.com.app.circle.errand.bean.OrderDetailBean;
import hy.sohu.com.app.circle.errand.bean.SupportBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import app.cta.jni.CtaNativeApi;

public final class ErrandOrderListBinder extends DataGetBinder {
    public static final Companion Companion = new Companion(null);
    /**
     * Kept so processResponse can reach the host and hand it the SupportBean when the host is an
     * ErrandOrderFragment.
     */
    public final LifecycleOwner dataSource;
    /**
     * Starts as USER, and setSubType changes it for later requests and conversions. The value
     * RUNNER makes convertData pass 2 to covertToOrderDetailBean; any other value passes 1.
     */
    public String subType;

    public ErrandOrderListBinder(MutableLiveData mutableLiveData, LifecycleOwner binderHost) {
        super(mutableLiveData, binderHost);
        dataSource = binderHost;
        subType = "USER";
    }


    /**
     * Builds a new response rather than changing the input. Page info falls back to an empty
     * PageInfoBean when the data or its page info is null. A missing list becomes
     * Collections.EMPTY_LIST, so the result never carries a null feed list. fillResponse then
     * receives both the original and the new response.
     */
    public BaseResponse convertData(BaseResponse baseResponse) {
        // 对数据进行转换
        BaseResponse response = new BaseResponse();
        FeedListResult result = new FeedListResult();
        OrderCenterReponseBean respData = (OrderCenterReponseBean)baseResponse.data;
        PageInfoBean pageInfo;
        if (respData == null || (pageInfo = respData.getPageInfo()) == null) {
            pageInfo = new PageInfoBean();
        }
        result.setPageInfo(pageInfo);
        OrderCenterReponseBean resData = (OrderCenterReponseBean)baseResponse.data;
        List<OrderCenterListBean> list;
        List feedList;
        if (resData != null && (list = resData.getList()) != null) {
            feedList = new ArrayList(list.size());
            for (OrderCenterListBean bean : list) {
                // Intrinsics.areEqual compares with null safety, so a null subType also gives 1.
                feedList.add(bean.covertToOrderDetailBean(Intrinsics.areEqual(subType, "RUNNER") ? 2 : 1));
            }
        } else {
            feedList = null;
        }

        if (feedList == null) {
            feedList = Collections.EMPTY_LIST;
        }

        result.setFeedList(feedList);
        response.data = result;
        fillResponse(baseResponse, response);
        return response;
    }

    @Override
    public void deleteData(int position, Object item) {
        // 删除指定位置数据
        this.removeOrder(position, (OrderDetailBean) item);
    }

    public void removeOrder(int index, OrderDetailBean orderDetailBean) {
    }

    /**
     * params must be an OrderDetailBean or null, since it is cast before loadOrders.
     */
    @Override
    public void loadData(Object params, PageInfoBean pageInfo) {
        // 根据PageInfoBean加载数据
        this.loadOrders((OrderDetailBean)params, pageInfo);
    }

    @Override
    public BaseResponse convertData(Object response) {
        return convertData((BaseResponse) response);
    }

    /**
     * pageInfo must be non-null. Its score is copied into the request together with the current
     * subType.
     */
    public void loadOrders(OrderDetailBean param, PageInfoBean pageInfo) {
        OrderCenterRequest orderCenterRequest = new OrderCenterRequest();
        double score = pageInfo.score;
        orderCenterRequest.setScore(score);
        orderCenterRequest.setSub_type(subType);

        // The first map of the pair is the header map, the second the signed query.
        Pair<Map<String, Object>, Map<String, Object>> result = RequestSignUtil.buildSignedParams(orderCenterRequest);
        Map<String, Object> headers = result.getFirst();
        Map<String, Object> fieldMap = result.getSecond();

        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable observable = ApiServiceLocator.getErrandApi().getOrderList(headers, fieldMap);
        // getClass() forces a NullPointerException here if getOrderList returned null.
        observable.getClass();
        // Steps run in order. processResponse decrypts addresses and forwards the support data,
        // the next step turns an empty list into an unsuccessful answer, and the result is posted
        // to getLiveData when shouldDropResponse is false. For example, a successful answer whose
        // list is [] leaves with isSuccessful false.
        apiRequest.fromObservable(observable).mapResponse(
                        it -> processResponse(this, (BaseResponse) it)) // 数据处理
                .mapResponse(it -> {
                    // An empty order list reaches the list as a failed answer.
                    if (validateOrderList((BaseResponse) it) != null) {
                        ((BaseResponse) it).isSuccessful = false;
                    }
                    return (BaseResponse) it;
                })
                .intoLiveDataFiltered(getLiveData(), it -> !shouldDropResponse((BaseResponse) it));
    }

    public final void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     * Only successful answers are touched. The beans are changed in place, and the same response
     * object is returned.
     */
    public static BaseResponse processResponse(ErrandOrderListBinder binder, BaseResponse it) {
        if (it.isSuccessful) {
            OrderCenterReponseBean data = (OrderCenterReponseBean) it.data;
            if (data != null) {
                SupportBean support = data.getSupport();
                if (support != null) {
                    LifecycleOwner host = binder.dataSource;
                    ErrandOrderFragment fragment;
                    if (host instanceof ErrandOrderFragment) {
                        fragment = (ErrandOrderFragment) host;
                    } else {
                        fragment = null;
                    }
                    if (fragment != null) {
                        fragment.setSupportBean(support);
                    }
                }
            }

            OrderCenterReponseBean listData = (OrderCenterReponseBean) it.data;
            if (listData != null) {
                Iterable list = listData.getList();
                if (list != null) {
                    for (OrderCenterListBean bean : (Iterable<OrderCenterListBean>) list) {
                        ErrandGoodsDetail errandOrder = bean.getErrandOrder();
                        // Fallback value used when the order's receiver address is null.
                        String receiverAddress = "";
                        if (errandOrder != null) {
                            // The key is fetched from the native CtaNativeApi call for each bean.
                            // A null pickerAddress is decrypted as an empty string instead.
                            String key = CtaNativeApi.instance.abc49b46175938aab31649ed5ec13ff32();
                            ErrandGoodsDetail currentOrder = bean.getErrandOrder();
                            String pickerAddress;
                            if (currentOrder == null || (pickerAddress = currentOrder.getPickerAddress()) == null) {
                                pickerAddress = "";
                            }
                            errandOrder.setPickerAddress(CryptoUtils.aesDecrypt(key, pickerAddress));
                        }

                        ErrandGoodsDetail receiverOrder = bean.getErrandOrder();
                        if (receiverOrder != null) {
                            String key = CtaNativeApi.instance.abc49b46175938aab31649ed5ec13ff32();
                            ErrandGoodsDetail currentOrder = bean.getErrandOrder();
                            if (currentOrder != null) {
                                String address = currentOrder.getReceiverAddress();
                                if (address != null) {
                                    receiverAddress = address;
                                }
                            }
                            receiverOrder.setReceiverAddress(CryptoUtils.aesDecrypt(key, receiverAddress));
                        }
                    }
                }
            }
        }

        return it;
    }

    /**
     * Returns false for every response, so the filter in loadOrders lets each one through.
     */
    public static boolean shouldDropResponse(BaseResponse it) {
        return false;
    }

    /**
     * Returns an error result when the data is null or its list is null or empty, and null
     * otherwise. loadOrders only checks whether it is null and does not read its message.
     */
    public static ApiErrorResult validateOrderList(BaseResponse it) {
        OrderCenterReponseBean data = (OrderCenterReponseBean) it.data;
        List<OrderCenterListBean> list = data == null ? null : data.getList();
        if (list == null || list.isEmpty()) {
            ApiErrorResult error = new ApiErrorResult();
            error.message = "list is empty !";
            return error;
        }
        return null;
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
