/*
 * Drives the screens of an errand order: each public method builds a request bean, signs it with
 * RequestSignUtil.buildSignedParams, sends it through the errand or circle API and routes the
 * reply to one of the LiveData fields. Queries and creations feed their own LiveData directly.
 * Order actions go through static success and error handlers instead: on an OK status these reload
 * the order with loadOrderDetail, and otherwise they push the response to statusLiveData. Order
 * details pass through processOrderDetail, which decrypts private fields and patches picture
 * sizes, before they reach orderDetailLiveData and the order status event on LiveDataBus.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import kotlin.collections.CollectionsKt;

import kotlin.Unit;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.CircleBoardListRequest;
import hy.sohu.com.app.circle.errand.bean.AsOrderCreateRequest;
import hy.sohu.com.app.circle.errand.bean.AsOrderReplyRequest;
import hy.sohu.com.app.circle.errand.bean.AsOrderRevokeRequest;
import hy.sohu.com.app.circle.errand.bean.ErrandAddressCreateRequest;
import hy.sohu.com.app.circle.errand.bean.ErrandAddressShowBatchRequest;
import hy.sohu.com.app.circle.errand.bean.ErrandConfigRequest;
import hy.sohu.com.app.circle.errand.bean.ErrandCreateOrderRequest;
import hy.sohu.com.app.circle.errand.bean.ErrandExpressInfo;
import hy.sohu.com.app.circle.errand.bean.ErrandGoodsDetail;
import hy.sohu.com.app.circle.errand.bean.ExpressIdRequest;
import app.cta.jni.CtaNativeApi;
import hy.sohu.com.app.circle.bean.CircleBoardListResp;
import hy.sohu.com.app.circle.errand.bean.ErrandAddressCreateResponse;
import hy.sohu.com.app.circle.errand.bean.ErrandAddressShowBatchResponse;
import hy.sohu.com.app.circle.errand.bean.ErrandConfigResponse;
import hy.sohu.com.app.circle.errand.bean.ErrandCreateOrderResponse;
import hy.sohu.com.app.circle.errand.bean.OrderPayStatusResponse;
import hy.sohu.com.app.circle.errand.bean.OrderDetailBean;
import hy.sohu.com.app.circle.errand.bean.OrderDetailRequest;
import hy.sohu.com.app.circle.errand.bean.OrderIdRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.MediaFileBean;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class ErrandOrderViewModel extends BaseViewModel {
   /**
    * Set by both the result and the error callback of loadOrderDetail, so observers see failures
    * here as well; successful replies arrive after processOrderDetail's mapping.
    */
   public final MutableLiveData<BaseResponse<OrderDetailBean>> orderDetailLiveData = new VersionedLiveData<>();
   /**
    * Receives the reply of createAddress, whether it took the create or the update endpoint.
    */
   public final VersionedLiveData<BaseResponse<ErrandAddressCreateResponse>> addressLiveData = new VersionedLiveData<>();
   /**
    * Fed by loadAddressesBatch; it gets no value when that method is called with an empty list.
    */
   public final VersionedLiveData<BaseResponse<ErrandAddressShowBatchResponse>> addressListLiveData = new VersionedLiveData<>();
   /**
    * Fed by loadErrandConfig; no value is posted for an empty circle id.
    */
   public final VersionedLiveData<BaseResponse<ErrandConfigResponse>> errandConfigLiveData = new VersionedLiveData<>();
   /**
    * Receives the reply of createErrandOrder as is, with no reload and no status routing.
    */
   public final VersionedLiveData<BaseResponse<ErrandCreateOrderResponse>> deliveryLiveData = new VersionedLiveData<>();
   /**
    * Collects the failed or non-OK responses of every order action: accept, cancel, delivery
    * confirmation, receipt confirmation and the create, reply and revoke of AsOrders. A successful
    * action never posts here and shows up only through the reloaded order detail.
    */
   public final VersionedLiveData<BaseResponse<Object>> statusLiveData = new VersionedLiveData<>();
   /**
    * Fed by loadOrderStatus with the reply of the pay status check.
    */
   public final VersionedLiveData<BaseResponse<OrderPayStatusResponse>> orderStatusLiveData = new VersionedLiveData<>();
   /**
    * Fed by loadCircleBoards.
    */
   public final VersionedLiveData<BaseResponse<CircleBoardListResp>> boardListLiveData = new VersionedLiveData<>();

   // Fills in the defaulted arguments selected by the bits of mask.
   public static void createAddressWithDefaults(ErrandOrderViewModel viewModel, String addressId, String contactName, String detail, String phoneNo, int type, int bizType, int mask, Object marker) {
      // Bit 1 defaults addressId to empty, and an empty id later makes createAddress call the
      // create endpoint instead of update. Example: mask 33 (1 | 32) forces addressId to "" and
      // bizType to 2, so a new address of biz type 2 is created.
      if ((mask & 1) != 0) {
         addressId = "";
      }

      if ((mask & 32) != 0) {
         bizType = 2;
      }

      viewModel.createAddress(addressId, contactName, detail, phoneNo, type, bizType);
   }

   /**
    * Error path of replyAsOrder: the response goes straight to statusLiveData and the order is not
    * reloaded. Like every handler here, it returns Unit.INSTANCE because it serves as a Kotlin
    * function that returns Unit.
    */
   public static Unit asOrderReplyError(ErrandOrderViewModel viewModel, BaseResponse response) {
      // getClass() is called only for the NullPointerException it throws on a null response, here
      // and in each handler below.
      response.getClass();
      Logger2.log("zfff", "asOrderReply error : " + response.status);
      viewModel.statusLiveData.setValue(response);
      return Unit.INSTANCE;
   }

   /**
    * Error path of createAsOrder, handled like the other error paths.
    */
   public static Unit asOrderCreateError(ErrandOrderViewModel viewModel, BaseResponse response) {
      response.getClass();
      Logger2.log("zfff", "asOrderCreate error : " + response.status);
      viewModel.statusLiveData.setValue(response);
      return Unit.INSTANCE;
   }

   /**
    * Result path of confirmReceipt. An OK status shows the "order completed" toast and reloads the
    * order, which refreshes orderDetailLiveData and the status event; any other status goes to
    * statusLiveData.
    */
   public static Unit receiptConfirmSuccess(ErrandOrderViewModel viewModel, String orderId, BaseResponse response) {
      response.getClass();
      Logger2.log("zfff", "receiptConfirm success : " + response.status);
      if (response.isStatusOk()) {
         ToastUtil.showToastText(HyApp.getContext(), "订单已完成");
         viewModel.loadOrderDetail(orderId);
      } else {
         viewModel.statusLiveData.setValue(response);
      }

      return Unit.INSTANCE;
   }

   /**
    * Result path of createAsOrder: on OK it only reloads the order, with no toast.
    */
   public static Unit asOrderCreateSuccess(ErrandOrderViewModel viewModel, String orderId, BaseResponse response) {
      response.getClass();
      Logger2.log("zfff", "asOrderCreate success : " + response.status);
      if (response.isStatusOk()) {
         viewModel.loadOrderDetail(orderId);
      } else {
         viewModel.statusLiveData.setValue(response);
      }

      return Unit.INSTANCE;
   }

   // Decrypts the address and contact fields of the order and fills in missing picture sizes.
   public static BaseResponse processOrderDetail(ErrandOrderViewModel viewModel, BaseResponse response) {
      response.getClass();
      // Runs as the mapResponse step of loadOrderDetail. It changes the bean in place and returns
      // the same response, so onOrderDetailResult receives the changed data.
      OrderDetailBean detail = (OrderDetailBean)response.data;
      // A response without data passes through untouched.
      if (detail != null) {
         ErrandGoodsDetail goodsInfo = detail.getGoodsInfo();
         if (goodsInfo != null) {
            String pickerArea = goodsInfo.getPickerArea();
            String decrypted;
            if (pickerArea != null) {
               // All eight fields are decrypted with the same key from CtaNativeApi. A null field
               // stays null, and a non-null field is replaced by whatever aesDecrypt returns.
               decrypted = CryptoUtils.aesDecrypt(CtaNativeApi.Holder.INSTANCE.abc49b46175938aab31649ed5ec13ff32(), pickerArea);
            } else {
               decrypted = null;
            }

            // The setter also runs when the field was null, which writes null back.
            goodsInfo.setPickerArea(decrypted);
            String receiverArea = goodsInfo.getReceiverArea();
            if (receiverArea != null) {
               decrypted = CryptoUtils.aesDecrypt(CtaNativeApi.Holder.INSTANCE.abc49b46175938aab31649ed5ec13ff32(), receiverArea);
            } else {
               decrypted = null;
            }

            goodsInfo.setReceiverArea(decrypted);
            String pickerAddress = goodsInfo.getPickerAddress();
            if (pickerAddress != null) {
               decrypted = CryptoUtils.aesDecrypt(CtaNativeApi.Holder.INSTANCE.abc49b46175938aab31649ed5ec13ff32(), pickerAddress);
            } else {
               decrypted = null;
            }

            goodsInfo.setPickerAddress(decrypted);
            String receiverAddress = goodsInfo.getReceiverAddress();
            if (receiverAddress != null) {
               decrypted = CryptoUtils.aesDecrypt(CtaNativeApi.Holder.INSTANCE.abc49b46175938aab31649ed5ec13ff32(), receiverAddress);
            } else {
               decrypted = null;
            }

            goodsInfo.setReceiverAddress(decrypted);
            String privateDesc = goodsInfo.getPrivateDesc();
            if (privateDesc != null) {
               decrypted = CryptoUtils.aesDecrypt(CtaNativeApi.Holder.INSTANCE.abc49b46175938aab31649ed5ec13ff32(), privateDesc);
            } else {
               decrypted = null;
            }

            goodsInfo.setPrivateDesc(decrypted);
            String pickerTel = goodsInfo.getPickerTel();
            if (pickerTel != null) {
               decrypted = CryptoUtils.aesDecrypt(CtaNativeApi.Holder.INSTANCE.abc49b46175938aab31649ed5ec13ff32(), pickerTel);
            } else {
               decrypted = null;
            }

            goodsInfo.setPickerTel(decrypted);
            String receiverTel = goodsInfo.getReceiverTel();
            if (receiverTel != null) {
               decrypted = CryptoUtils.aesDecrypt(CtaNativeApi.Holder.INSTANCE.abc49b46175938aab31649ed5ec13ff32(), receiverTel);
            } else {
               decrypted = null;
            }

            goodsInfo.setReceiverTel(decrypted);
            String pickerName = goodsInfo.getPickerName();
            if (pickerName != null) {
               decrypted = CryptoUtils.aesDecrypt(CtaNativeApi.Holder.INSTANCE.abc49b46175938aab31649ed5ec13ff32(), pickerName);
            } else {
               decrypted = null;
            }

            goodsInfo.setPickerName(decrypted);
            String receiverName = goodsInfo.getReceiverName();
            if (receiverName != null) {
               decrypted = CryptoUtils.aesDecrypt(CtaNativeApi.Holder.INSTANCE.abc49b46175938aab31649ed5ec13ff32(), receiverName);
            } else {
               decrypted = null;
            }

            goodsInfo.setReceiverName(decrypted);
         }

         ErrandGoodsDetail goodsInfoForPics = detail.getGoodsInfo();
         List pics;
         if (goodsInfoForPics != null) {
            pics = goodsInfoForPics.getPics();
         } else {
            pics = null;
         }

         viewModel.fixMediaSizes(pics);
         // Delivery confirmation pictures get the same size fix as the goods pictures.
         ErrandExpressInfo expressInfo = detail.getExpressInfo();
         if (expressInfo != null) {
            pics = expressInfo.getDeliveryConfirmPics();
         } else {
            pics = null;
         }

         viewModel.fixMediaSizes(pics);
      }

      return response;
   }

   /**
    * Result path of replyAsOrder: the "order canceled" toast appears only when agree is true, but
    * any OK status reloads the order.
    */
   public static Unit asOrderReplySuccess(boolean agree, ErrandOrderViewModel viewModel, String orderId, BaseResponse response) {
      response.getClass();
      Logger2.log("zfff", "asOrderReply success : " + response.status);
      if (response.isStatusOk()) {
         if (agree) {
            ToastUtil.showToastText(HyApp.getContext(), "订单已取消");
         }

         viewModel.loadOrderDetail(orderId);
      } else {
         viewModel.statusLiveData.setValue(response);
      }

      return Unit.INSTANCE;
   }

   /**
    * Result path of revokeAsOrder: on OK it reloads the order first and then shows the "revoked"
    * toast.
    */
   public static Unit asOrderRevokeSuccess(ErrandOrderViewModel viewModel, String orderId, BaseResponse response) {
      response.getClass();
      Logger2.log("zfff", "asOrderRevoke success : " + response.status);
      if (response.isStatusOk()) {
         viewModel.loadOrderDetail(orderId);
         ToastUtil.showToastText(HyApp.getContext(), "已撤销");
      } else {
         viewModel.statusLiveData.setValue(response);
      }

      return Unit.INSTANCE;
   }

   /**
    * Result path of confirmDelivery: on OK it shows the "delivered" toast and then reloads the
    * order.
    */
   public static Unit deliveryConfirmSuccess(ErrandOrderViewModel viewModel, String orderId, BaseResponse response) {
      response.getClass();
      Logger2.log("zfff", "deliveryConfirm success : " + response.status);
      if (response.isStatusOk()) {
         ToastUtil.showToastText(HyApp.getContext(), "已送达");
         viewModel.loadOrderDetail(orderId);
      } else {
         viewModel.statusLiveData.setValue(response);
      }

      return Unit.INSTANCE;
   }

   /**
    * Error path of acceptOrder.
    */
   public static Unit acceptOrderError(ErrandOrderViewModel viewModel, BaseResponse response) {
      response.getClass();
      Logger2.log("zfff", "acceptOrder error : " + response.status);
      viewModel.statusLiveData.setValue(response);
      return Unit.INSTANCE;
   }

   /**
    * Error path of cancelOrder.
    */
   public static Unit cancelOrderError(ErrandOrderViewModel viewModel, BaseResponse response) {
      response.getClass();
      Logger2.log("zfff", "cancelOrder error : " + response.status);
      viewModel.statusLiveData.setValue(response);
      return Unit.INSTANCE;
   }

   /**
    * Error path of revokeAsOrder.
    */
   public static Unit asOrderRevokeError(ErrandOrderViewModel viewModel, BaseResponse response) {
      response.getClass();
      Logger2.log("zfff", "asOrderRevoke error : " + response.status);
      viewModel.statusLiveData.setValue(response);
      return Unit.INSTANCE;
   }

   // False for the three status codes that accepting an order handles apart from other errors.
   public static boolean filterAcceptOrderError(BaseResponse response) {
      // Passed as the third callback to subscribeWithCallbacks in acceptOrder. Example: status
      // 246606 gives false, and any status outside the three gives true.
      response.getClass();
      int status = response.status;
      boolean result;
      if (status != 246611 && status != 246606 && status != 246607) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Error path of confirmDelivery.
    */
   public static Unit deliveryConfirmError(ErrandOrderViewModel viewModel, BaseResponse response) {
      response.getClass();
      Logger2.log("zfff", "deliveryConfirm error : " + response.status);
      viewModel.statusLiveData.setValue(response);
      return Unit.INSTANCE;
   }

   /**
    * Result path of cancelOrder: on OK it reloads the order and then shows the "order canceled"
    * toast.
    */
   public static Unit cancelOrderSuccess(ErrandOrderViewModel viewModel, String orderId, BaseResponse response) {
      response.getClass();
      Logger2.log("zfff", "cancelOrder success : " + response.status);
      if (response.isStatusOk()) {
         viewModel.loadOrderDetail(orderId);
         ToastUtil.showToastText(HyApp.getContext(), "订单已取消");
      } else {
         viewModel.statusLiveData.setValue(response);
      }

      return Unit.INSTANCE;
   }

   /**
    * Error path of confirmReceipt.
    */
   public static Unit receiptConfirmError(ErrandOrderViewModel viewModel, BaseResponse response) {
      response.getClass();
      Logger2.log("zfff", "receiptConfirm error : " + response.status);
      viewModel.statusLiveData.setValue(response);
      return Unit.INSTANCE;
   }

   /**
    * Error callback of loadOrderDetail: the response is posted to orderDetailLiveData as is, and
    * no status event is sent.
    */
   public static Unit postOrderDetail(ErrandOrderViewModel viewModel, BaseResponse response) {
      response.getClass();
      viewModel.orderDetailLiveData.setValue(response);
      return Unit.INSTANCE;
   }

   /**
    * Result callback of loadOrderDetail. The response is posted first, whatever its status, so
    * observers receive failures too.
    */
   public static Unit onOrderDetailResult(ErrandOrderViewModel viewModel, BaseResponse response) {
      response.getClass();
      viewModel.orderDetailLiveData.setValue(response);
      // The LiveDataBus event needs an OK status, a non-null orderId and a non-null
      // aggrorderStatus. If any of these is missing, only the LiveData is updated.
      if (response.isStatusOk()) {
         OrderDetailBean detail = (OrderDetailBean)response.data;
         if (detail != null) {
            String orderId = detail.getOrderId();
            if (orderId != null) {
               OrderDetailBean statusDetail = (OrderDetailBean)response.data;
               if (statusDetail != null) {
                  Number aggrorderStatus = statusDetail.getAggrorderStatus();
                  if (aggrorderStatus != null) {
                     int status = aggrorderStatus.intValue();
                     LiveDataBus eventBus = LiveDataBus.INSTANCE;
                     OrderDetailBean circleDetail = (OrderDetailBean)response.data;
                     // circleId is null in the event when the detail has no goodsInfo.
                     String circleId;
                     if (circleDetail != null) {
                        ErrandGoodsDetail goodsInfo = circleDetail.getGoodsInfo();
                        if (goodsInfo != null) {
                           circleId = goodsInfo.getCircleId();
                        } else {
                           circleId = null;
                        }
                     } else {
                        circleId = null;
                     }

                     eventBus.post(new ErrandOrderStatusEvent(orderId, status, circleId));
                  }
               }
            }
         }
      }

      return Unit.INSTANCE;
   }

   /**
    * Result path of acceptOrder: on OK it reloads the order, with no toast.
    */
   public static Unit acceptOrderSuccess(ErrandOrderViewModel viewModel, String orderId, BaseResponse response) {
      response.getClass();
      Logger2.log("zfff", "acceptOrder success : " + response.status);
      if (response.isStatusOk()) {
         viewModel.loadOrderDetail(orderId);
      } else {
         viewModel.statusLiveData.setValue(response);
      }

      return Unit.INSTANCE;
   }

   // Fills in the defaulted argument selected by the bits of mask.
   public static void createAsOrderWithDefaults(ErrandOrderViewModel viewModel, String orderId, String remark, int type, int mask, Object marker) {
      // Example: with mask 4, a call with any type creates the AsOrder with type 1; no other bit
      // is checked.
      if ((mask & 4) != 0) {
         type = 1;
      }

      viewModel.createAsOrder(orderId, remark, type);
   }

   /**
    * orderId is not sent. It is kept only so that the success handler can reload that order. Both
    * ids must be non-null, or getClass() throws.
    */
   public final void replyAsOrder(String orderId, String asOrderId, boolean agree) {
      orderId.getClass();
      asOrderId.getClass();
      AsOrderReplyRequest request = new AsOrderReplyRequest(asOrderId, agree);
      Pair pair = RequestSignUtil.buildSignedParams(request);
      Map params = (Map)pair.component1();
      Map extraParams = (Map)pair.component2();
      // agree is captured so that asOrderReplySuccess can decide whether to show the toast.
      new LiveDataRequest<>().fromObservable(ApiServiceLocator.getErrandApi().replyAsOrder(params, extraParams)).subscribe(result -> asOrderReplySuccess(agree, this, orderId, (BaseResponse)result), result -> asOrderReplyError(this, (BaseResponse)result));
   }

   /**
    * As in replyAsOrder, only asOrderId goes into the request; orderId is used only for the
    * reload.
    */
   public final void revokeAsOrder(String orderId, String asOrderId) {
      orderId.getClass();
      asOrderId.getClass();
      AsOrderRevokeRequest request = new AsOrderRevokeRequest(asOrderId);
      Pair pair = RequestSignUtil.buildSignedParams(request);
      Map params = (Map)pair.component1();
      Map extraParams = (Map)pair.component2();
      new LiveDataRequest<>().fromObservable(ApiServiceLocator.getErrandApi().revokeAsOrder(params, extraParams)).subscribe(result -> asOrderRevokeSuccess(this, orderId, (BaseResponse)result), result -> asOrderRevokeError(this, (BaseResponse)result));
   }

   /**
    * Cancels by order id; the UI learns the outcome through cancelOrderSuccess or
    * cancelOrderError.
    */
   public final void cancelOrder(String orderId) {
      orderId.getClass();
      OrderIdRequest request = new OrderIdRequest(orderId);
      Pair pair = RequestSignUtil.buildSignedParams(request);
      Map params = (Map)pair.component1();
      Map extraParams = (Map)pair.component2();
      new LiveDataRequest<>().fromObservable(ApiServiceLocator.getErrandApi().cancelOrder(params, extraParams)).subscribe(result -> cancelOrderSuccess(this, orderId, (BaseResponse)result), result -> cancelOrderError(this, (BaseResponse)result));
   }

   /**
    * Every String argument must be non-null; pics may be null, and timeLimit is sent as given. The
    * reply goes to deliveryLiveData without a reload.
    */
   public final void createErrandOrder(String pickerAddressId, String receiverAddressId, String circleId, String boardId, String desc, List pics, String privateDesc, long timeLimit, String amount) {
      pickerAddressId.getClass();
      receiverAddressId.getClass();
      circleId.getClass();
      boardId.getClass();
      desc.getClass();
      privateDesc.getClass();
      amount.getClass();
      ErrandCreateOrderRequest request = new ErrandCreateOrderRequest();
      request.setCircle_id(circleId);
      request.setDesc(desc);
      request.setBoard_id(boardId);
      request.setPicker_address_id(pickerAddressId);
      request.setReceiver_address_id(receiverAddressId);
      request.setAmount(amount);
      request.setTime_limit(timeLimit);
      // The private description is sent only when it is non-empty. It is encrypted with a fresh
      // random AES key, and that key is RSA-encrypted with the chosen public key and set as key,
      // so each order carries its own key.
      if (!TextUtils.isEmpty(privateDesc)) {
         // One of two native public keys is chosen by whether the flavor string contains "Online".
         boolean online = "flavorsOnline_arm64".contains("Online");
         String publicKey;
         if (online) {
            publicKey = CtaNativeApi.Holder.INSTANCE.ab48209f46a48b4908078af030f5d2fa9();
         } else {
            publicKey = CtaNativeApi.Holder.INSTANCE.a7e6dbc08d03aea2959e02c0d8ad0702e();
         }

         String aesKey = CryptoUtils.randomKey();
         request.setKey(CryptoUtils.rsaEncrypt(publicKey, aesKey));
         request.setPrivate_desc(CryptoUtils.aesEncrypt(aesKey, privateDesc));
      }

      // Pictures are serialized to JSON only for a non-empty list; otherwise dynamic_pic stays
      // unset.
      if (pics != null && !pics.isEmpty()) {
         request.setDynamic_pic(MediaUploadHelper.toJson(pics));
      }

      // The params are built from the request at this call, so any new field must be set before it
      // to be sent.
      Pair pair = RequestSignUtil.buildSignedParams(request);
      Map params = (Map)pair.component1();
      Map extraParams = (Map)pair.component2();
      new LiveDataRequest<>().fromObservable(ApiServiceLocator.getErrandApi().createOrder(params, extraParams)).toLiveData(this.deliveryLiveData);
   }

   // An empty address id creates a new address, any other updates that address.
   public final void createAddress(String addressId, String contactName, String detail, String phoneNo, int type, int bizType) {
      addressId.getClass();
      contactName.getClass();
      detail.getClass();
      phoneNo.getClass();
      // Unlike createErrandOrder, the contact name, detail and phone are always encrypted, even
      // when empty. All three use one fresh AES key, whose RSA-encrypted form is sent as key.
      String publicKey = "flavorsOnline_arm64".contains("Online") ? CtaNativeApi.Holder.INSTANCE.ab48209f46a48b4908078af030f5d2fa9() : CtaNativeApi.Holder.INSTANCE.a7e6dbc08d03aea2959e02c0d8ad0702e();
      String aesKey = CryptoUtils.randomKey();
      ErrandAddressCreateRequest request = new ErrandAddressCreateRequest();
      request.setKey(CryptoUtils.rsaEncrypt(publicKey, aesKey));
      request.setContact_name(CryptoUtils.aesEncrypt(aesKey, contactName));
      request.setDetail(CryptoUtils.aesEncrypt(aesKey, detail));
      request.setPhone_no(CryptoUtils.aesEncrypt(aesKey, phoneNo));
      request.setType(type);
      request.setBiz_type(bizType);
      request.setAddress_id(addressId);
      Pair pair = RequestSignUtil.buildSignedParams(request);
      Map params = (Map)pair.component1();
      Map extraParams = (Map)pair.component2();
      // Both endpoints receive the same signed params, address_id included, and both report into
      // addressLiveData. Example: addressId "" calls createAddress on the API, while "42" calls
      // updateAddress.
      if (!TextUtils.isEmpty(addressId)) {
         new LiveDataRequest<>().fromObservable(ApiServiceLocator.getErrandApi().updateAddress(params, extraParams)).toLiveData(this.addressLiveData);
      } else {
         new LiveDataRequest<>().fromObservable(ApiServiceLocator.getErrandApi().createAddress(params, extraParams)).toLiveData(this.addressLiveData);
      }
   }

   /**
    * expressId and detail make up the request; orderId only drives the reload in
    * deliveryConfirmSuccess.
    */
   public final void confirmDelivery(String orderId, String expressId, String detail) {
      orderId.getClass();
      expressId.getClass();
      detail.getClass();
      ExpressIdRequest request = new ExpressIdRequest(expressId, detail);
      Pair pair = RequestSignUtil.buildSignedParams(request);
      Map params = (Map)pair.component1();
      Map extraParams = (Map)pair.component2();
      new LiveDataRequest<>().fromObservable(ApiServiceLocator.getErrandApi().confirmDelivery(params, extraParams)).subscribe(result -> deliveryConfirmSuccess(this, orderId, (BaseResponse)result), result -> deliveryConfirmError(this, (BaseResponse)result));
   }

   /**
    * This and the other getters return the same instances as the public fields.
    */
   public final VersionedLiveData<BaseResponse<Object>> getStatusLiveData() {
      return this.statusLiveData;
   }

   public final VersionedLiveData<BaseResponse<ErrandAddressShowBatchResponse>> getAddressListLiveData() {
      return this.addressListLiveData;
   }

   public final VersionedLiveData<BaseResponse<CircleBoardListResp>> getBoardListLiveData() {
      return this.boardListLiveData;
   }

   public final VersionedLiveData<BaseResponse<ErrandAddressCreateResponse>> getAddressLiveData() {
      return this.addressLiveData;
   }

   public final VersionedLiveData<BaseResponse<ErrandCreateOrderResponse>> getDeliveryLiveData() {
      return this.deliveryLiveData;
   }

   /**
    * Requests the circle's online boards with a fixed section type; the reply goes to
    * boardListLiveData unchanged.
    */
   public final void loadCircleBoards(String circleId) {
      circleId.getClass();
      CircleBoardListRequest request = new CircleBoardListRequest();
      request.setCircle_id(circleId);
      request.setSection_type(6);
      Pair pair = RequestSignUtil.buildSignedParams(request);
      Map params = (Map)pair.component1();
      Map extraParams = (Map)pair.component2();
      new LiveDataRequest<>().fromObservable(ApiServiceLocator.getCircleApi().getOnlineBoardList(params, extraParams)).toLiveData(this.boardListLiveData);
   }

   /**
    * circleId must be non-null. An empty id sends nothing and leaves errandConfigLiveData as it
    * was.
    */
   public final void loadErrandConfig(String circleId) {
      circleId.getClass();
      if (!TextUtils.isEmpty(circleId)) {
         ErrandConfigRequest request = new ErrandConfigRequest();
         request.setCircle_id(circleId);
         Pair pair = RequestSignUtil.buildSignedParams(request);
         Map params = (Map)pair.component1();
         Map extraParams = (Map)pair.component2();
         new LiveDataRequest<>().fromObservable(ApiServiceLocator.getErrandApi().getConfig(params, extraParams)).toLiveData(this.errandConfigLiveData);
      }
   }

   public final VersionedLiveData<BaseResponse<ErrandConfigResponse>> getErrandConfigLiveData() {
      return this.errandConfigLiveData;
   }

   /**
    * The refresh that every successful order action calls. processOrderDetail maps the reply
    * before onOrderDetailResult sees it, and errors go to postOrderDetail.
    */
   public final void loadOrderDetail(String orderId) {
      orderId.getClass();
      Logger2.log("zfff", "getOrderDetail " + orderId);
      OrderDetailRequest request = new OrderDetailRequest();
      request.setOrder_id(orderId);
      Pair pair = RequestSignUtil.buildSignedParams(request);
      Map params = (Map)pair.component1();
      Map extraParams = (Map)pair.component2();
      new LiveDataRequest<>().fromObservable(ApiServiceLocator.getErrandApi().getOrderDetail(params, extraParams)).mapResponse(result -> processOrderDetail(this, (BaseResponse)result)).subscribe(result -> onOrderDetailResult(this, (BaseResponse)result), result -> postOrderDetail(this, (BaseResponse)result));
   }

   public final MutableLiveData<BaseResponse<OrderDetailBean>> getOrderDetailLiveData() {
      return this.orderDetailLiveData;
   }

   /**
    * Checks the pay status of the order; the reply goes to orderStatusLiveData.
    */
   public final void loadOrderStatus(String orderId) {
      orderId.getClass();
      OrderIdRequest request = new OrderIdRequest(orderId);
      Pair pair = RequestSignUtil.buildSignedParams(request);
      Map params = (Map)pair.component1();
      Map extraParams = (Map)pair.component2();
      new LiveDataRequest<>().fromObservable(ApiServiceLocator.getErrandApi().checkOrderPayStatus(params, extraParams)).toLiveData(this.orderStatusLiveData);
   }

   public final VersionedLiveData<BaseResponse<OrderPayStatusResponse>> getOrderStatusLiveData() {
      return this.orderStatusLiveData;
   }

   public final void loadAddressesBatch(List addressIds) {
      addressIds.getClass();
      // An empty list sends no request.
      if (!addressIds.isEmpty()) {
         ErrandAddressShowBatchRequest request = new ErrandAddressShowBatchRequest();
         // Ids are joined with commas, with no prefix, no suffix and no limit (-1). Example: [a1,
         // b2] becomes "a1,b2", each element written through its toString.
         request.setAddress_ids(CollectionsKt.joinToString((Iterable)addressIds, ",", "", "", -1, "...", null));
         Pair pair = RequestSignUtil.buildSignedParams(request);
         Map params = (Map)pair.component1();
         Map extraParams = (Map)pair.component2();
         new LiveDataRequest<>().fromObservable(ApiServiceLocator.getErrandApi().showAddressBatch(params, extraParams)).toLiveData(this.addressListLiveData);
      }
   }

   // Takes the size of pictures without one from the thumbnail or the big picture, and the path too when it is blank.
   public final void fixMediaSizes(List pics) {
      // A null list does nothing. Elements are cast to MediaFileBean, so an element of any other
      // type throws ClassCastException.
      if (pics != null) {
         Iterator iterator = pics.iterator();

         while(iterator.hasNext()) {
            MediaFileBean bean = (MediaFileBean)iterator.next();
            // Only beans that lack a width or a height are touched; a bean with both set keeps its
            // size and path.
            if (bean.getWidth() == 0 || bean.getHeight() == 0) {
               int width = bean.tw;
               // tw/th are used when both are positive, and bw/bh are the fallback; if neither
               // pair is complete, the bean is left unchanged. Example: width 0, tw 300 and th 200
               // give 300x200 whatever bw/bh hold.
               if (width > 0 && bean.th > 0) {
                  bean.setWidth(width);
                  bean.setHeight(bean.th);
                  // The path is filled only when it is blank. It takes rp when rp is non-blank and
                  // the bean is a GIF, otherwise tp, and a null result becomes "" so the setter
                  // never receives null.
                  if (StringUtil2.isBlankText(bean.getAbsolutePath())) {
                     String path;
                     if (StringUtil2.isNotBlank(bean.rp) && bean.isGif()) {
                        path = bean.rp;
                     } else {
                        path = bean.tp;
                     }

                     if (path == null) {
                        path = "";
                     }

                     bean.setAbsolutePath(path);
                  }
               } else {
                  width = bean.bw;
                  if (width > 0 && bean.bh > 0) {
                     bean.setWidth(width);
                     bean.setHeight(bean.bh);
                     // Same path rule as above, with bp in place of tp.
                     if (StringUtil2.isBlankText(bean.getAbsolutePath())) {
                        String path;
                        if (StringUtil2.isNotBlank(bean.rp) && bean.isGif()) {
                           path = bean.rp;
                        } else {
                           path = bean.bp;
                        }

                        if (path == null) {
                           path = "";
                        }

                        bean.setAbsolutePath(path);
                     }
                  }
               }
            }
         }
      }

   }

   /**
    * Sends expressId with an empty detail string; orderId is used only for the reload after an OK
    * reply.
    */
   public final void confirmReceipt(String orderId, String expressId) {
      orderId.getClass();
      expressId.getClass();
      ExpressIdRequest request = new ExpressIdRequest(expressId, "");
      Pair pair = RequestSignUtil.buildSignedParams(request);
      Map params = (Map)pair.component1();
      Map extraParams = (Map)pair.component2();
      new LiveDataRequest<>().fromObservable(ApiServiceLocator.getErrandApi().confirmReceipt(params, extraParams)).subscribe(result -> receiptConfirmSuccess(this, orderId, (BaseResponse)result), result -> receiptConfirmError(this, (BaseResponse)result));
   }

   /**
    * Unlike the other order actions, this one uses subscribeWithCallbacks, so
    * filterAcceptOrderError is applied next to the success and error handlers.
    */
   public final void acceptOrder(String orderId) {
      orderId.getClass();
      OrderIdRequest request = new OrderIdRequest(orderId);
      Pair pair = RequestSignUtil.buildSignedParams(request);
      Map params = (Map)pair.component1();
      Map extraParams = (Map)pair.component2();
      new LiveDataRequest<>().fromObservable(ApiServiceLocator.getErrandApi().acceptOrder(params, extraParams)).subscribeWithCallbacks(result -> acceptOrderSuccess(this, orderId, (BaseResponse)result),
                  result -> acceptOrderError(this, (BaseResponse)result),
                  result -> filterAcceptOrderError((BaseResponse)result));
   }

   /**
    * remark must be non-null. When the call comes through createAsOrderWithDefaults with bit 4
    * set, type is 1.
    */
   public final void createAsOrder(String orderId, String remark, int type) {
      orderId.getClass();
      remark.getClass();
      AsOrderCreateRequest request = new AsOrderCreateRequest(orderId, remark, type);
      Pair pair = RequestSignUtil.buildSignedParams(request);
      Map params = (Map)pair.component1();
      Map extraParams = (Map)pair.component2();
      new LiveDataRequest<>().fromObservable(ApiServiceLocator.getErrandApi().createAsOrder(params, extraParams)).subscribe(result -> asOrderCreateSuccess(this, orderId, (BaseResponse)result), result -> asOrderCreateError(this, (BaseResponse)result));
   }
}
