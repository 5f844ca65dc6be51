/*
 * Handles requests to join a private circle: checking a join request, auditing an applicant, and
 * cancelling. Each request goes through LiveDataRequest to the circle API, and its response is
 * delivered into one of three result fields. The audit and cancel calls add a "request-code"
 * header built from the applicant's or cancelled user's id. The check result uses
 * NonStickyLiveData, while the other two use plain MutableLiveData.
 */
package hy.sohu.com.app.circle.viewmodel;

import hy.sohu.com.app.circle.bean.CircleDoJoinRequest;

import hy.sohu.com.app.circle.bean.CircleCancelSecretRequest;

import hy.sohu.com.app.circle.bean.CircleAuditSecretRequest;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.comm_lib.utils.livedatabus.NonStickyLiveData;

import io.reactivex.Observable;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.LiveDataRequest;

public final class CircleSecretViewModel extends BaseViewModel<String, String> {
   @NotNull
   public MutableLiveData<BaseResponse<Object>> applyResult = new MutableLiveData();
   @NotNull
   public MutableLiveData<BaseResponse<Object>> cancelResult = new MutableLiveData();
   @NotNull
   public NonStickyLiveData<BaseResponse<Object>> checkResult = new NonStickyLiveData();

   /**
    * Sends the join request through dealJoinRequest and delivers the response into checkResult.
    */
   public final void loadSecret(@NotNull CircleDoJoinRequest request) {
      LiveDataRequest livedata = new LiveDataRequest();
      Observable observable = ApiServiceLocator.getCircleApi().dealJoinRequest(ApiConfig.INSTANCE.getHeaders(), ApiConfig.INSTANCE.buildBody(request));
      ((LiveDataRequest)livedata.request(observable)).observeInto(this.checkResult);
   }

   public final void applyToJoin(@NotNull String circleId, @NotNull String userId, int type) {
      Map headers = ApiConfig.INSTANCE.getHeaders();
      CircleAuditSecretRequest data = new CircleAuditSecretRequest();
      data.setCircle_id(circleId);
      data.setApply_user_id(userId);
      data.setAction(type);
      // A null applicant id is replaced with an empty string so the header never contains the text
      // "null".
      String applyUserId = data.getApply_user_id();
      if (applyUserId == null) {
         applyUserId = "";
      }

      // The header joins the applicant id and action with an underscore, for example user "u1"
      // with action 2 gives "u1_2". The map returned by getHeaders is changed in place before it
      // is sent.
      headers.put("request-code", applyUserId + '_' + data.getAction());
      LiveDataRequest livedata = new LiveDataRequest();
      Observable observable = ApiServiceLocator.getCircleApi().getIdentityAuditDo(headers, ApiConfig.INSTANCE.buildBody(data));
      ((LiveDataRequest)livedata.request(observable)).observeInto(this.applyResult);
   }

   public final void cancelApply(@NotNull String circleId, @NotNull String cancleUserId) {
      CircleCancelSecretRequest data = new CircleCancelSecretRequest();
      data.setCircle_id(circleId);
      data.setCancel_user_id(cancleUserId);
      Map<String, Object> headers = ApiConfig.INSTANCE.getHeaders();
      // Unlike applyToJoin, the request code here is just the cancelled user's id, with no action
      // suffix.
      headers.put("request-code", cancleUserId);
      LiveDataRequest request = new LiveDataRequest();
      Observable observable = ApiServiceLocator.getCircleApi().getCancelIdentity(headers, ApiConfig.INSTANCE.buildBody(data));
      ((LiveDataRequest)request.request(observable)).observeInto(this.cancelResult);
   }

   @NotNull
   public final NonStickyLiveData<BaseResponse<Object>> getCheckResult() {
      return this.checkResult;
   }

   @NotNull
   public final MutableLiveData<BaseResponse<Object>> getApplyResult() {
      return this.applyResult;
   }

   @NotNull
   public final MutableLiveData<BaseResponse<Object>> getCancelResult() {
      return this.cancelResult;
   }

   public final void setCheckResult(@NotNull NonStickyLiveData<BaseResponse<Object>> checkResult) {
      this.checkResult = checkResult;
   }

   public final void setApplyResult(@NotNull MutableLiveData<BaseResponse<Object>> applyResult) {
      this.applyResult = applyResult;
   }

   public final void setCancelResult(@NotNull MutableLiveData<BaseResponse<Object>> cancelResult) {
      this.cancelResult = cancelResult;
   }
}
