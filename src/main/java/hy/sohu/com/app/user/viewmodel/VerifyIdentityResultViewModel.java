/*
 * Backs the identity-verification result step. submitVerifyResult packs an order number, face id,
 * code and cause into an encrypted VerifyRequest, posts it with a 30000 timeout and publishes the
 * reply into resultLiveData. requestUserInfo posts a user-id request through identityRepository
 * into submitResult. startRequest fires a bare request whose outcome goes to a callback the caller
 * supplies. Observers read the public LiveData fields, and the setters swap in whole new
 * instances, so an observer attached before a swap gets no later results.
 */
package hy.sohu.com.app.user.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ComponentRegistry;
import unnamed.DialogUtils;
import unnamed.IdentityRepository;
import unnamed.LiveDataRequest;
import unnamed.RequestHelper;
import hy.sohu.com.app.common.net.BaseRequest;
import unnamed.UserIdRequest;
import unnamed.UserInfo;
import unnamed.VerifyRequest;

public final class VerifyIdentityResultViewModel extends BaseViewModel<String, String> {
   @NotNull
   public MutableLiveData<BaseResponse<Object>> resultLiveData = new MutableLiveData<BaseResponse<Object>>();
   @NotNull
   public IdentityRepository identityRepository = new IdentityRepository();
   @NotNull
   public RequestHelper requestHelper = new RequestHelper();
   @NotNull
   public MutableLiveData<BaseResponse<UserInfo>> submitResult = new MutableLiveData<BaseResponse<UserInfo>>();

   /**
    * Response check handed to bindLiveData. Statuses 320006 and 320005 show the server's display
    * message in a cancelable dialog over the current top activity and yield false; any other
    * status yields true.
    */
   public static boolean submitVerifyResult$lambda$0(BaseResponse response) {
      boolean accepted;
      int status = response.status;
      if (status != 320006 && status != 320005) {
         accepted = true;
      } else {
         DialogUtils.showActionWithCancel(ComponentRegistry.getInstance().getTopActivity(), response.getShowMessage());
         accepted = false;
      }

      return accepted;
   }

   @NotNull
   public final RequestHelper getRequestHelper() {
      return this.requestHelper;
   }

   @NotNull
   public final MutableLiveData<BaseResponse<UserInfo>> getSubmitResult() {
      return this.submitResult;
   }

   public final void requestUserInfo(@NotNull String userId) {
      UserIdRequest request = new UserIdRequest();
      request.setUser_id(userId);
      // The reply lands in whichever submitResult instance is current when this call is made.
      this.identityRepository.post(request, this.submitResult);
   }

   @NotNull
   public final IdentityRepository getIdentityRepository() {
      return this.identityRepository;
   }

   @NotNull
   public final MutableLiveData<BaseResponse<Object>> getResultLiveData() {
      return this.resultLiveData;
   }

   public final void startRequest(@NotNull RequestHelper.Callback callback) {
      // The callback is installed before post so it is in place when the reply arrives; the fresh
      // LiveData passed to post is not kept here, so the callback is how the caller sees the
      // outcome.
      this.requestHelper.setCallback(callback);
      this.requestHelper.post(new BaseRequest(), new MutableLiveData<>());
   }

   public final void setRequestHelper(@NotNull RequestHelper requestHelper) {
      this.requestHelper = requestHelper;
   }

   public final void setSubmitResult(@NotNull MutableLiveData<BaseResponse<UserInfo>> submitResult) {
      this.submitResult = submitResult;
   }

   public final void setIdentityRepository(@NotNull IdentityRepository identityRepository) {
      this.identityRepository = identityRepository;
   }

   public final void setResultLiveData(@NotNull MutableLiveData<BaseResponse<Object>> resultLiveData) {
      this.resultLiveData = resultLiveData;
   }

   public final void submitVerifyResult(@NotNull String orderNo, @NotNull String faceId, @NotNull String code, int cause) {
      VerifyRequest request = new VerifyRequest();
      request.setOrder_no(orderNo);
      request.setFace_id(faceId);
      request.setCode(code);
      request.setCause(cause);
      // The request body goes through configHolder.encrypt before the POST to configHolder's URL.
      LiveDataRequest liveDataRequest = (LiveDataRequest)(new LiveDataRequest<>()).request(ApiServiceLocator.getApiService().post(ApiConfig.configHolder.getUrl(), ApiConfig.configHolder.encrypt(request)));
      // Mask 8 leaves bindLiveData's fourth argument at its default, while the second argument is
      // passed explicitly as null.
      LiveDataRequest.bindLiveData$default((LiveDataRequest) liveDataRequest.timeout(30000L), this.resultLiveData, null,
            (Function1<BaseResponse, Boolean>) VerifyIdentityResultViewModel::submitVerifyResult$lambda$0, null, 8, null);
   }
}
