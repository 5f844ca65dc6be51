/*
 * Sends the order and address network calls for circle orders and publishes each result through
 * LiveData fields that the UI observes. Each public method builds a request bean, encodes it with
 * ApiConfig and sends it through a LiveDataRequest. The result is either bound to a LiveData field
 * or handled in callbacks. Address and publish calls encrypt personal text with a fresh random key
 * and send that key wrapped under a static key. On success, every order action (accept, create,
 * delivery, receipt, cancel, reply, revoke) calls loadOrderDetail, while failures and non-OK
 * statuses go to errorData.
 */
package hy.sohu.com.app.circle.errand.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.comm_lib.utils.livedatabus.NonStickyLiveData;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import sa.a;

import unnamed.AddressInfo;
import unnamed.AddressList;
import unnamed.AddressRequest;
import unnamed.AddressesRequest;
import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CircleFeed;
import unnamed.CircleFeedRequest;
import unnamed.CircleOrderList;
import unnamed.CircleOrdersRequest;
import unnamed.CollectionUtil;
import unnamed.CommonUtils;
import unnamed.ConfirmRequest;
import unnamed.CreateOrderRequest;
import unnamed.ErrandOrder;
import unnamed.GoodsInfo;
import unnamed.ImageEncodeUtils;
import unnamed.LiveDataRequest;
import unnamed.Logger2;
import hy.sohu.com.app.circle.errand.bean.OrderDetailRequest;
import hy.sohu.com.app.circle.errand.bean.OrderIdRequest;
import hy.sohu.com.app.circle.errand.bean.OrderStatus;
import unnamed.OrderStatusEvent;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.PublishRequest;
import unnamed.PublishResult;
import unnamed.ReplyOrderRequest;
import unnamed.StringUtil2;
import unnamed.RevokeOrderRequest;
import unnamed.StringIndexUtils;
import unnamed.ToastUtil;
import kotlin.Unit;

/**
 * Description : 跑腿相关接口
 */
public final class ErrandViewModel extends BaseViewModel<String, String> {
    // 数据部分
    @NotNull
    public final MutableLiveData<BaseResponse<ErrandOrder>> orderDetailData = new NonStickyLiveData<>();
    /**
     * Receives the result of saveAddress for both the add and the update path, so the value alone
     * does not tell which call ran.
     */
    @NotNull
    public final NonStickyLiveData<BaseResponse<AddressInfo>> addressData = new NonStickyLiveData<>();
    /**
     * Filled by loadAddressesByIds; an empty id list sends no request, so it keeps its last value.
     */
    @NotNull
    public final NonStickyLiveData<BaseResponse<AddressList>> addressesData = new NonStickyLiveData<>();
    /**
     * Filled by loadCircleOrders, which skips the request when the circle id is empty.
     */
    @NotNull
    public final NonStickyLiveData<BaseResponse<CircleOrderList>> circleOrdersData = new NonStickyLiveData<>();
    /**
     * Despite the name, this is bound only by publishErrand; createOrder reports through
     * loadOrderDetail and errorData instead.
     */
    @NotNull
    public final NonStickyLiveData<BaseResponse<PublishResult>> createOrderData = new NonStickyLiveData<>();
    /**
     * Shared sink for the seven order actions: it gets both transport errors and responses whose
     * status is not OK.
     */
    @NotNull
    public final NonStickyLiveData<BaseResponse<Object>> errorData = new NonStickyLiveData<>();
    /**
     * Filled only by loadOrderStatus.
     */
    @NotNull
    public final NonStickyLiveData<BaseResponse<OrderStatus>> orderStatusData = new NonStickyLiveData<>();
    /**
     * Filled only by loadCircleFeed.
     */
    @NotNull
    public final NonStickyLiveData<BaseResponse<CircleFeed>> circleFeedData = new NonStickyLiveData<>();

    // 字段用随机key加密，随机key再用静态key加密后一起上传
    public final void saveAddress(@NotNull String addressId, @NotNull String contactName, @NotNull String address, @NotNull String phoneNo, int type, int bizType) {
        // The static key comes from one of two sa.a getters, picked by whether the flavor string
        // contains "Online".
        String desKey = StringIndexUtils.contains("flavorsOnline_arm64", "Online", false, 2, null) ? a.a.ab48209f46a48b4908078af030f5d2fa9() :
                a.a.a7e6dbc08d03aea2959e02c0d8ad0702e();
        // A new random key is made on every call, so two saves of the same address send different
        // ciphertexts.
        final String randomKey = CommonUtils.generateKey();

        AddressRequest request = new AddressRequest();
        // The random key is sent only in wrapped form under desKey; the three personal fields
        // below are encrypted with the unwrapped random key.
        request.setKey(CommonUtils.wrapKey(desKey, randomKey));
        request.setContact_name(CommonUtils.encrypt(randomKey, contactName));
        request.setDetail(CommonUtils.encrypt(randomKey, address));
        request.setPhone_no(CommonUtils.encrypt(randomKey, phoneNo));
        // Type, business type and address id go out unencrypted.
        request.setType(type);
        request.setBiz_type(bizType);
        request.setAddress_id(addressId);

        // A non-empty id updates that address; an empty or null id adds a new one.
        // saveAddressWithDefaults relies on this by passing "" for a new address.
        if (!TextUtils.isEmpty(addressId)) {
            ((LiveDataRequest) new LiveDataRequest<AddressInfo>()
                    .request(ApiServiceLocator.getErrandApi().updateAddress(ApiConfig.Companion.getKey(), ApiConfig.Companion.encodeHyRequest(request))))
                    .bindLiveData(addressData);
        } else {
            ((LiveDataRequest) new LiveDataRequest<AddressInfo>()
                    .request(ApiServiceLocator.getErrandApi().addAddress(ApiConfig.Companion.getKey(), ApiConfig.Companion.encodeHyRequest(request))))
                    .bindLiveData(addressData);
        }
    }

    public final void loadAddressesByIds(@NotNull List<String> addressIds) {
        // Returns without a request, so observers of addressesData get nothing for an empty list.
        if (addressIds.isEmpty()) {
            return;
        }
        AddressesRequest request = new AddressesRequest();
        // Ids are sent as one comma-joined string, e.g. ["a1", "b2"] becomes "a1,b2".
        request.setAddress_ids(CollectionUtil.joinToString(addressIds, ",", null, null, 0, null, null, 62, null));
        ((LiveDataRequest) new LiveDataRequest<AddressList>()
                .request(ApiServiceLocator.getErrandApi().getAddressesByIds(ApiConfig.Companion.getKey(), ApiConfig.Companion.encodeHyRequest(request))))
                .bindLiveData(addressesData);
    }

    @NotNull
    public final NonStickyLiveData<BaseResponse<Object>> getErrorData() {
        return errorData;
    }

    @NotNull
    public final NonStickyLiveData<BaseResponse<AddressList>> getAddressesData() {
        return addressesData;
    }

    @NotNull
    public final NonStickyLiveData<BaseResponse<CircleFeed>> getCircleFeedData() {
        return circleFeedData;
    }

    @NotNull
    public final NonStickyLiveData<BaseResponse<AddressInfo>> getAddressData() {
        return addressData;
    }

    @NotNull
    public final NonStickyLiveData<BaseResponse<PublishResult>> getCreateOrderData() {
        return createOrderData;
    }

    /**
     * Unlike loadCircleOrders, this sends the request even for an empty circle id; the section
     * type is fixed and callers cannot choose another.
     */
    public final void loadCircleFeed(@NotNull String circleId) {
        CircleFeedRequest request = new CircleFeedRequest();
        request.setCircle_id(circleId);
        request.setSection_type(6);
        ((LiveDataRequest) new LiveDataRequest<CircleFeed>()
                .request(ApiServiceLocator.getCircleApi().getCircleFeed(ApiConfig.Companion.getKey(), ApiConfig.Companion.encodeHyRequest(request))))
                .bindLiveData(circleFeedData);
    }

    public final void loadCircleOrders(@NotNull String circleId) {
        // Empty or null id returns without a request, leaving circleOrdersData unchanged.
        if (TextUtils.isEmpty(circleId)) {
            return;
        }
        CircleOrdersRequest request = new CircleOrdersRequest();
        request.setCircle_id(circleId);
        ((LiveDataRequest) new LiveDataRequest<CircleOrderList>()
                .request(ApiServiceLocator.getErrandApi().getCircleOrders(ApiConfig.Companion.getKey(), ApiConfig.Companion.encodeHyRequest(request))))
                .bindLiveData(circleOrdersData);
    }

    @NotNull
    public final NonStickyLiveData<BaseResponse<CircleOrderList>> getCircleOrdersData() {
        return circleOrdersData;
    }

    /**
     * Fetches one order and runs a map step before either callback, so observers only see
     * decrypted fields and repaired image sizes. Both the success and failure callbacks write
     * orderDetailData, so observers must check the response status. Every order action calls this
     * after a successful response to refresh the screen.
     */
    public final void loadOrderDetail(@NotNull String orderId) {
        Logger2.e("zfff", "getOrderDetail " + orderId);
        OrderDetailRequest request = new OrderDetailRequest(null, 1, null);
        // The order id is set after construction; the constructor call leaves it unset.
        request.setOrder_id(orderId);
        LiveDataRequest.subscribeWithDefaults(((LiveDataRequest) new LiveDataRequest<ErrandOrder>()
                .request(ApiServiceLocator.getErrandApi().getOrderDetail(ApiConfig.Companion.getKey(), ApiConfig.Companion.encodeHyRequest(request))))
                .map((Function1<BaseResponse, BaseResponse>) response -> {
                    ErrandOrder order = (ErrandOrder) response.data;
                    if (order != null) {
                        GoodsInfo goodsInfo = order.getGoodsInfo();
                        if (goodsInfo != null) {
                            // Downloaded fields use a fixed key from sa.a, not the random-key
                            // scheme used on upload; null fields stay null instead of being passed
                            // to decrypt.
                            Function1<String, String> decrypt = s -> s == null ? null : CommonUtils.decrypt(a.a.abc49b46175938aab31649ed5ec13ff32(), s);

                            // Nine GoodsInfo fields are replaced with their decrypted text; any
                            // field added to GoodsInfo later stays encrypted unless it is listed
                            // here.
                            goodsInfo.setPickerArea(decrypt.invoke(goodsInfo.getPickerArea()));
                            goodsInfo.setReceiverArea(decrypt.invoke(goodsInfo.getReceiverArea()));
                            goodsInfo.setPickerAddress(decrypt.invoke(goodsInfo.getPickerAddress()));
                            goodsInfo.setReceiverAddress(decrypt.invoke(goodsInfo.getReceiverAddress()));

                            goodsInfo.setPrivateDesc(decrypt.invoke(goodsInfo.getPrivateDesc()));
                            goodsInfo.setPickerTel(decrypt.invoke(goodsInfo.getPickerTel()));
                            goodsInfo.setReceiverTel(decrypt.invoke(goodsInfo.getReceiverTel()));
                            goodsInfo.setPickerName(decrypt.invoke(goodsInfo.getPickerName()));
                            goodsInfo.setReceiverName(decrypt.invoke(goodsInfo.getReceiverName()));
                        }
                        fixMediaSizes(order.getGoodsInfo() != null ? order.getGoodsInfo().getPics() : null);
                        fixMediaSizes(order.getExpressInfo() != null ? order.getExpressInfo().getDeliveryConfirmPics() : null);
                    }
                    return response;
                }), (Function1<BaseResponse, Unit>) response -> {
                    // Set before the status check, so non-OK responses reach observers as well.
                    orderDetailData.setValue(response);
                    if (response.isStatusOk()) {
                        ErrandOrder data = (ErrandOrder) response.data;
                        // A status event is posted only when the status is OK, the order id is
                        // non-null and aggrorderStatus is non-null.
                        if (data != null && data.getOrderId() != null) {
                            ErrandOrder orderData = (ErrandOrder) response.data;
                            if (orderData != null) {
                                Number aggrorderStatus = orderData.getAggrorderStatus();
                                if (aggrorderStatus != null) {
                                    ErrandOrder eventData = (ErrandOrder) response.data;
                                    // The event carries the order id, the status as an int, and
                                    // the circle id, or null when the order has no goods info.
                                    LiveDataBus.INSTANCE.post(new OrderStatusEvent(data.getOrderId(), aggrorderStatus.intValue(), eventData != null && eventData.getGoodsInfo() != null ? eventData.getGoodsInfo().getCircleId() : null));
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }, (Function1<BaseResponse, Unit>) response -> {
                    // Transport failures go to the same LiveData as successes, not to errorData.
                    orderDetailData.setValue(response);
                    return Unit.INSTANCE;
                }, null, 4, null);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<ErrandOrder>> getOrderDetailData() {
        return orderDetailData;
    }

    public final void loadOrderStatus(@NotNull String orderId) {
        OrderIdRequest request = new OrderIdRequest(orderId);
        ((LiveDataRequest) new LiveDataRequest<OrderStatus>()
                .request(ApiServiceLocator.getErrandApi().getOrderStatus(ApiConfig.Companion.getKey(), ApiConfig.Companion.encodeHyRequest(request))))
                .bindLiveData(orderStatusData);
    }

    @NotNull
    public final NonStickyLiveData<BaseResponse<OrderStatus>> getOrderStatusData() {
        return orderStatusData;
    }

    /**
     * This is the only order action that passes a third callback; it is false only for statuses
     * 246611, 246606 and 246607 and true for every other status.
     */
    public final void acceptOrder(@NotNull String orderId) {
        OrderIdRequest request = new OrderIdRequest(orderId);
        ((LiveDataRequest) new LiveDataRequest<Object>()
                .request(ApiServiceLocator.getErrandApi().acceptOrder(ApiConfig.Companion.getKey(), ApiConfig.Companion.encodeHyRequest(request))))
                .subscribe((Function1<BaseResponse, Unit>) response -> {
                    Logger2.e("zfff", "acceptOrder success : " + response.status);
                    // On OK the order is reloaded through loadOrderDetail; otherwise the response
                    // is published on errorData for the screen to show.
                    if (response.isStatusOk()) {
                        loadOrderDetail(orderId);
                    } else {
                        errorData.setValue(response);
                    }
                    return Unit.INSTANCE;
                }, (Function1<BaseResponse, Unit>) response -> {
                    Logger2.e("zfff", "acceptOrder error : " + response.status);
                    errorData.setValue(response);
                    return Unit.INSTANCE;
                }, (Function1<BaseResponse, Boolean>) response -> {
                    return response.status != 246611
                            && response.status != 246606
                            && response.status != 246607;
                });
    }

    /**
     * The caller's orderId is both sent in the request and reused to reload the detail after
     * success.
     */
    public final void createOrder(@NotNull String orderId, @NotNull String feedId, int orderType) {
        CreateOrderRequest request = new CreateOrderRequest(orderId, feedId, orderType);
        LiveDataRequest.subscribeWithDefaults((LiveDataRequest) new LiveDataRequest<Object>()
                .request(ApiServiceLocator.getErrandApi().createOrder(ApiConfig.Companion.getKey(), ApiConfig.Companion.encodeHyRequest(request))),
                (Function1<BaseResponse, Unit>) response -> {
                    Logger2.e("zfff", "asOrderCreate success : " + response.status);
                    if (response.isStatusOk()) {
                        loadOrderDetail(orderId);
                    } else {
                        errorData.setValue(response);
                    }
                    return Unit.INSTANCE;
                }, (Function1<BaseResponse, Unit>) response -> {
                    Logger2.e("zfff", "asOrderCreate error : " + response.status);
                    errorData.setValue(response);
                    return Unit.INSTANCE;
                }, null, 4, null);
    }

    /**
     * Only bit 4 of mask matters: it replaces orderType with 1, e.g. mask 4 and orderType 7 call
     * createOrder with 1. The last argument is ignored.
     */
    public static void createOrderWithDefaults(ErrandViewModel model, String orderId, String feedId, int orderType, int mask, Object unused) {
        if ((mask & 4) != 0) {
            orderType = 1;
        }
        model.createOrder(orderId, feedId, orderType);
    }

    /**
     * orderId is not part of ConfirmRequest; it is used only to reload the detail after success.
     */
    public final void deliveryConfirm(@NotNull String orderId, @NotNull String deliveryConfirmCode, @NotNull String logo) {
        ConfirmRequest request = new ConfirmRequest(deliveryConfirmCode, logo);
        LiveDataRequest.subscribeWithDefaults((LiveDataRequest) new LiveDataRequest<Object>()
                .request(ApiServiceLocator.getErrandApi().confirmDelivery(ApiConfig.Companion.getKey(), ApiConfig.Companion.encodeHyRequest(request))),
                (Function1<BaseResponse, Unit>) response -> {
                    Logger2.e("zfff", "deliveryConfirm success : " + response.status);
                    if (response.isStatusOk()) {
                        // The toast is shown before the reload and does not wait for it.
                        ToastUtil.show(HyApp.getContext(), "已送达");
                        loadOrderDetail(orderId);
                    } else {
                        errorData.setValue(response);
                    }
                    return Unit.INSTANCE;
                }, (Function1<BaseResponse, Unit>) response -> {
                    Logger2.e("zfff", "deliveryConfirm error : " + response.status);
                    errorData.setValue(response);
                    return Unit.INSTANCE;
                }, null, 4, null);
    }

    // 确认收货
    public final void confirmReceipt(@NotNull String orderId, @NotNull String ownerConfirmCode) {
        // Only the owner code is given; the logo field is left at its default. As in
        // deliveryConfirm, orderId serves only the reload.
        ConfirmRequest request = new ConfirmRequest(ownerConfirmCode, null, 2, null);
        LiveDataRequest.subscribeWithDefaults((LiveDataRequest) new LiveDataRequest<Object>()
                .request(ApiServiceLocator.getErrandApi().confirmReceipt(ApiConfig.Companion.getKey(), ApiConfig.Companion.encodeHyRequest(request))),
                (Function1<BaseResponse, Unit>) response -> {
                    Logger2.e("zfff", "receiptConfirm success : " + response.status);
                    if (response.isStatusOk()) {
                        ToastUtil.show(HyApp.getContext(), "订单已完成");
                        loadOrderDetail(orderId);
                    } else {
                        errorData.setValue(response);
                    }
                    return Unit.INSTANCE;
                }, (Function1<BaseResponse, Unit>) response -> {
                    Logger2.e("zfff", "receiptConfirm error : " + response.status);
                    errorData.setValue(response);
                    return Unit.INSTANCE;
                }, null, 4, null);
    }

    /**
     * Success reloads the order and then shows a cancel toast; other statuses and failures go to
     * errorData.
     */
    public final void cancelOrder(@NotNull String orderId) {
        OrderIdRequest request = new OrderIdRequest(orderId);
        LiveDataRequest.subscribeWithDefaults((LiveDataRequest) new LiveDataRequest<Object>()
                .request(ApiServiceLocator.getErrandApi().cancelOrder(ApiConfig.Companion.getKey(), ApiConfig.Companion.encodeHyRequest(request))),
                (Function1<BaseResponse, Unit>) response -> {
                    Logger2.e("zfff", "cancelOrder success : " + response.status);
                    if (response.isStatusOk()) {
                        loadOrderDetail(orderId);
                        ToastUtil.show(HyApp.getContext(), "订单已取消");
                    } else {
                        errorData.setValue(response);
                    }
                    return Unit.INSTANCE;
                }, (Function1<BaseResponse, Unit>) response -> {
                    Logger2.e("zfff", "cancelOrder error : " + response.status);
                    errorData.setValue(response);
                    return Unit.INSTANCE;
                }, null, 4, null);
    }

    /**
     * Publishes a new order post and binds the result to createOrderData. Public fields are sent
     * plain, and private text is encrypted with the same random-key scheme as saveAddress.
     */
    public final void publishErrand(@NotNull String pickerAddressId, @NotNull String receiverAddressId, @NotNull String circleId,
                              @NotNull String boardId, @NotNull String content, @Nullable List<? extends MediaFileBean> pics,
                              @NotNull String privateContent, long timeLimit, @NotNull String bonus) {
        PublishRequest request = new PublishRequest();
        request.setCircle_id(circleId);
        request.setDesc(content);
        request.setBoard_id(boardId);
        request.setPicker_address_id(pickerAddressId);
        request.setReceiver_address_id(receiverAddressId);
        request.setAmount(bonus);
        request.setTime_limit(timeLimit);
        // With empty private text neither key nor private_desc is set, so the request carries no
        // key at all.
        if (!TextUtils.isEmpty(privateContent)) {
            String desKey = StringIndexUtils.contains("flavorsOnline_arm64", "Online", false, 2, null) ? a.a.ab48209f46a48b4908078af030f5d2fa9() :
                    a.a.a7e6dbc08d03aea2959e02c0d8ad0702e();
            final String randomKey = CommonUtils.generateKey();
            // Only the wrapped key is sent; randomKey itself stays local and encrypts
            // private_desc.
            final String realKey = CommonUtils.wrapKey(desKey, randomKey);
            request.setKey(realKey);
            request.setPrivate_desc(CommonUtils.encrypt(randomKey, privateContent));
        }
        // Pictures are encoded only when the list is non-null and non-empty; otherwise dynamic_pic
        // stays unset.
        if (pics != null && !pics.isEmpty()) {
            request.setDynamic_pic(ImageEncodeUtils.encodePics(pics));
        }

        ((LiveDataRequest) new LiveDataRequest<PublishResult>()
                .request(ApiServiceLocator.getErrandApi().publishErrand(ApiConfig.Companion.getKey(), ApiConfig.Companion.encodeHyRequest(request))))
                .bindLiveData(createOrderData);
    }

    /**
     * Bit 1 of mask sets addressId to "", which sends saveAddress down the add path; bit 32 sets
     * bizType to 2. For example, mask 33 applies both.
     */
    public static void saveAddressWithDefaults(ErrandViewModel model, String addressId, String contactName, String address, String phoneNo, int type, int bizType, int mask, Object unused) {
        if ((mask & 1) != 0) {
            addressId = "";
        }
        if ((mask & 32) != 0) {
            bizType = 2;
        }
        model.saveAddress(addressId, contactName, address, phoneNo, type, bizType);
    }

    /**
     * The cancel toast appears only when agree is true, but the order is reloaded on every OK
     * response; orderId is not sent in the request.
     */
    public final void replyToOrder(@NotNull String orderId, @NotNull String replyType, boolean agree) {
        ReplyOrderRequest request = new ReplyOrderRequest(replyType, agree);
        LiveDataRequest.subscribeWithDefaults((LiveDataRequest) (new LiveDataRequest<Object>())
                .request(ApiServiceLocator.getErrandApi()
                        .replyOrder(ApiConfig.Companion.getKey(), ApiConfig.Companion.encodeHyRequest(request))), (Function1<BaseResponse, Unit>) response -> {
                    Logger2.e("zfff", "asOrderReply success : " + response.status);
                    if (response.isStatusOk()) {
                        if (agree) {
                            ToastUtil.show(HyApp.getContext(), "订单已取消");
                        }
                        loadOrderDetail(orderId);
                    } else {
                        errorData.setValue(response);
                    }
                    return Unit.INSTANCE;
                }, (Function1<BaseResponse, Unit>) response -> {
                    Logger2.e("zfff", "asOrderReply error : " + response.status);
                    errorData.setValue(response);
                    return Unit.INSTANCE;
                }, null, 4, null);
    }

    /**
     * Only the revoke code is sent; orderId is used to reload the detail, and the toast follows
     * the reload call.
     */
    public final void revokeOrder(@NotNull String orderId, @NotNull String revokeCode) {
        RevokeOrderRequest request = new RevokeOrderRequest(revokeCode);
        LiveDataRequest.subscribeWithDefaults((LiveDataRequest) (new LiveDataRequest<Object>())
                .request(ApiServiceLocator.getErrandApi().revokeOrder(ApiConfig.Companion.getKey(), ApiConfig.Companion.encodeHyRequest(request))),
                (Function1<BaseResponse, Unit>) response -> {
                    Logger2.e("zfff", "asOrderRevoke success : " + response.status);
                    if (response.isStatusOk()) {
                        loadOrderDetail(orderId);
                        ToastUtil.show(HyApp.getContext(), "已撤销");
                    } else {
                        errorData.setValue(response);
                    }
                    return Unit.INSTANCE;
                }, (Function1<BaseResponse, Unit>) response -> {
                    Logger2.e("zfff", "asOrderRevoke error : " + response.status);
                    errorData.setValue(response);
                    return Unit.INSTANCE;
                }, null, 4, null);
    }

    /**
     * Repairs image entries that arrived with zero width or height, in place. It prefers the tw/th
     * size pair and falls back to bw/bh; when neither pair is positive, the entry is left
     * unchanged. For example, width 0 with tw 300 and th 200 becomes 300x200.
     */
    public final void fixMediaSizes(List<? extends MediaFileBean> pics) {
        if (pics == null) {
            return;
        }
        for (MediaFileBean pic : pics) {
            // Entries with both dimensions already non-zero are skipped, even if their absolute
            // path is empty.
            if (pic.getWidth() == 0 || pic.getHeight() == 0) {
                if (pic.tw > 0 && pic.th > 0) {
                    pic.setWidth(pic.tw);
                    pic.setHeight(pic.th);
                    if (StringUtil2.isEmpty(pic.getAbsolutePath())) {
                        // A GIF with a non-empty rp uses rp; otherwise the path matching the
                        // chosen size pair is used, and null becomes "".
                        String path = StringUtil2.isNotEmpty(pic.rp) && pic.isGif() ? pic.rp : pic.tp;
                        pic.setAbsolutePath(path != null ? path : "");
                    }
                } else if (pic.bw > 0 && pic.bh > 0) {
                    pic.setWidth(pic.bw);
                    pic.setHeight(pic.bh);
                    if (StringUtil2.isEmpty(pic.getAbsolutePath())) {
                        // Same rule as the branch above, using bp as the fallback path.
                        String path = StringUtil2.isNotEmpty(pic.rp) && pic.isGif() ? pic.rp : pic.bp;
                        pic.setAbsolutePath(path != null ? path : "");
                    }
                }
            }
        }
    }
}
