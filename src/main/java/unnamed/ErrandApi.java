/*
 * Declares a Retrofit service for errand orders, addresses, runners, AsOrder records and the order
 * list, and Retrofit builds its implementation from these annotations. Each method maps to one
 * absolute endpoint and takes two maps: a header map, and a parameter map. POST methods send the
 * parameters form-encoded in the request body, while GET methods append them to the query string.
 * Each call returns an RxJava Observable of BaseResponse wrapping a typed payload. The request is
 * sent when the Observable is subscribed, which requires an RxJava call adapter on the Retrofit
 * instance.
 */
package unnamed;

import retrofit2.Retrofit;

import hy.sohu.com.app.circle.errand.bean.AsOrderIdResponse;
import hy.sohu.com.app.circle.errand.bean.ErrandAddressCreateResponse;
import hy.sohu.com.app.circle.errand.bean.ErrandAddressShowBatchResponse;
import hy.sohu.com.app.circle.errand.bean.ErrandConfigResponse;
import hy.sohu.com.app.circle.errand.bean.ErrandCreateOrderResponse;
import hy.sohu.com.app.circle.errand.bean.ErrandOrderResponseBean;
import hy.sohu.com.app.circle.errand.bean.ErrandRunnerDTO;
import hy.sohu.com.app.circle.errand.bean.ExpressIdResponse;
import hy.sohu.com.app.circle.errand.bean.OrderCenterReponseBean;
import hy.sohu.com.app.circle.errand.bean.OrderDetailBean;
import hy.sohu.com.app.circle.errand.bean.OrderPayStatusResponse;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Each annotation holds a full URL, so Retrofit's base URL does not apply to these endpoints.
 * Retrofit rejects a null map, or a null key or value inside any of these maps, with
 * IllegalArgumentException. Other values are turned into strings before they are sent.
 */
public interface ErrandApi {
    /**
     * The field map becomes the form body of the order-create call, and the reply's data decodes
     * to ErrandCreateOrderResponse.
     */
    @POST("https://api.example/circle/errand/order/create/v20")
    @FormUrlEncoded
    Observable<BaseResponse<ErrandCreateOrderResponse>> createOrder(@HeaderMap Map<String, Object> headerMap,
                                                                    @FieldMap Map<String, Object> map);

    /**
     * Reads configuration with the map as query parameters, and the payload decodes to
     * ErrandConfigResponse.
     */
    @GET("https://api.example/circle/errand/config/get/v20")
    Observable<BaseResponse<ErrandConfigResponse>> getConfig(@HeaderMap Map<String, Object> headerMap,
                                                             @QueryMap Map<String, Object> map);

    /**
     * Fetches addresses in one batch, with the query map selecting which ones, and the result
     * decodes to ErrandAddressShowBatchResponse.
     */
    @GET("https://api.example/userapi/address/show/batch/v20")
    Observable<BaseResponse<ErrandAddressShowBatchResponse>> showAddressBatch(@HeaderMap Map<String, Object> headerMap,
                                                                              @QueryMap Map<String, Object> map);

    /**
     * Update and create both decode to ErrandAddressCreateResponse, so one result handler can
     * serve either call.
     */
    @POST("https://api.example/userapi/address/update/v20")
    @FormUrlEncoded
    Observable<BaseResponse<ErrandAddressCreateResponse>> updateAddress(@HeaderMap Map<String, Object> headerMap,
                                                                        @FieldMap Map<String, Object> map);

    @POST("https://api.example/userapi/address/create/v20")
    @FormUrlEncoded
    Observable<BaseResponse<ErrandAddressCreateResponse>> createAddress(@HeaderMap Map<String, Object> headerMap,
                                                                        @FieldMap Map<String, Object> map);

    /**
     * Lists aggregated orders as ErrandOrderResponseBean, and the detail call below returns a
     * single OrderDetailBean for the same family of orders.
     */
    @GET("https://api.example/circle/errand/aggrorder/list/v20")
    Observable<BaseResponse<ErrandOrderResponseBean>> getAggrOrderList(@HeaderMap Map<String, Object> headerMap,
                                                                       @QueryMap Map<String, Object> map);

    @GET("https://api.example/circle/errand/aggrorder/detail/v20")
    Observable<BaseResponse<OrderDetailBean>> getOrderDetail(@HeaderMap Map<String, Object> headerMap,
                                                             @QueryMap Map<String, Object> map);

    /**
     * With Object as the payload type, data is not mapped to a bean, which leaves status and
     * message as the typed parts of the reply. The same holds for confirmReceipt, confirmDelivery,
     * unlinkAggrOrder, revokeAsOrder and replyAsOrder.
     */
    @POST("https://api.example/circle/errand/order/cancel/v20")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> cancelOrder(@HeaderMap Map<String, Object> headerMap,
                                                 @FieldMap Map<String, Object> map);

    @POST("https://api.example/circle/errand/express/receipt/confirm/v20")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> confirmReceipt(@HeaderMap Map<String, Object> headerMap,
                                                    @FieldMap Map<String, Object> map);

    /**
     * The pay-status check sits under the order path rather than the errand path and decodes to
     * OrderPayStatusResponse.
     */
    @GET("https://api.example/order/check/v20")
    Observable<BaseResponse<OrderPayStatusResponse>> checkOrderPayStatus(@HeaderMap Map<String, Object> headerMap,
                                                                         @QueryMap Map<String, Object> map);

    /**
     * Accepting an order returns an ExpressIdResponse instead of an untyped payload like the other
     * state-changing calls.
     */
    @POST("https://api.example/circle/errand/order/accept/v20")
    @FormUrlEncoded
    Observable<BaseResponse<ExpressIdResponse>> acceptOrder(@HeaderMap Map<String, Object> headerMap,
                                                            @FieldMap Map<String, Object> map);

    @POST("https://api.example/circle/errand/express/delivery/confirm/v20")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> confirmDelivery(@HeaderMap Map<String, Object> headerMap,
                                                     @FieldMap Map<String, Object> map);

    @POST("https://api.example/circle/errand/aggrorder/unlink/v20")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> unlinkAggrOrder(@HeaderMap Map<String, Object> headerMap,
                                                     @FieldMap Map<String, Object> map);

    /**
     * Loads runner data as an ErrandRunnerDTO, using the query map for its parameters.
     */
    @GET("https://api.example/circle/errand/runner/get/v20")
    Observable<BaseResponse<ErrandRunnerDTO>> getRunner(@HeaderMap Map<String, Object> headerMap,
                                                        @QueryMap Map<String, Object> map);

    /**
     * Creating an AsOrder returns an AsOrderIdResponse, while the revoke and reply calls below
     * return untyped payloads.
     */
    @POST("https://api.example/circle/errand/asorder/create/v20")
    @FormUrlEncoded
    Observable<BaseResponse<AsOrderIdResponse>> createAsOrder(@HeaderMap Map<String, Object> headerMap,
                                                              @FieldMap Map<String, Object> map);

    @POST("https://api.example/circle/errand/asorder/revoke/v20")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> revokeAsOrder(@HeaderMap Map<String, Object> headerMap,
                                                   @FieldMap Map<String, Object> map);

    @POST("https://api.example/circle/errand/asorder/reply/v20")
    @FormUrlEncoded
    Observable<BaseResponse<Object>> replyAsOrder(@HeaderMap Map<String, Object> headerMap,
                                                  @FieldMap Map<String, Object> map);

    /**
     * The order list is fetched from the general order path and decodes to OrderCenterReponseBean.
     */
    @GET("https://api.example/order/mylist/v21")
    Observable<BaseResponse<OrderCenterReponseBean>> getOrderList(@HeaderMap Map<String, Object> headerMap,
                                                                  @QueryMap Map<String, Object> map);

    /**
     * The payload is a boxed Boolean, so unboxing data without a null check can throw.
     */
    @GET("https://api.example/circle/errand/runner/passed/v20")
    Observable<BaseResponse<Boolean>> isRunnerPassed(@HeaderMap Map<String, Object> headerMap,
                                                     @QueryMap Map<String, Object> map);
}
