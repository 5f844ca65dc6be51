/*
 * Drives the identity-entry step. requestVerifyType fetches a status string for a verification
 * type into statusLiveData. submitIdentity encrypts the ID number and real name and posts them
 * through httpClient into identityLiveData. Callers observe the two LiveData fields, and replacing
 * one with its setter detaches observers attached to the old instance.
 */
package hy.sohu.com.app.user.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import sa.a;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CommonUtils;
import unnamed.HttpClient;
import unnamed.IdentityInfo;
import unnamed.IdentityVerifyRequest;
import unnamed.LiveDataRequest;
import unnamed.StringIndexUtils;
import unnamed.VerifyTypeRequest;

public final class VerifyIdentityViewModel extends BaseViewModel<String, String> {
   @NotNull
   public MutableLiveData<BaseResponse<String>> statusLiveData = new MutableLiveData<BaseResponse<String>>();
   @NotNull
   public MutableLiveData<BaseResponse<IdentityInfo>> identityLiveData = new MutableLiveData<BaseResponse<IdentityInfo>>();
   @NotNull
   public final HttpClient httpClient = new HttpClient();

   /**
    * Kotlin default-argument bridge: when bit 1 of mask is set, the passed type is ignored and 1
    * is used, so mask 1 with type 5 requests type 1; the trailing Object is never read.
    */
   public static void requestVerifyType$default(VerifyIdentityViewModel model, int type, int mask, Object unused) {
      if ((mask & 1) != 0) {
         type = 1;
      }

      model.requestVerifyType(type);
   }

   public final void requestVerifyType(int type) {
      VerifyTypeRequest verifyTypeRequest = new VerifyTypeRequest();
      verifyTypeRequest.setType(type);
      LiveDataRequest liveDataRequest = (LiveDataRequest)(new LiveDataRequest<>()).request(ApiServiceLocator.getApiService().get(ApiConfig.configHolder.getUrl(), ApiConfig.configHolder.encrypt(verifyTypeRequest)));
      liveDataRequest.bindLiveData(this.statusLiveData);
   }

   @NotNull
   public final MutableLiveData<BaseResponse<String>> getStatusLiveData() {
      return this.statusLiveData;
   }

   @NotNull
   public final HttpClient getHttpClient() {
      return this.httpClient;
   }

   @NotNull
   public final MutableLiveData<BaseResponse<IdentityInfo>> getIdentityLiveData() {
      return this.identityLiveData;
   }

   public final void setStatusLiveData(@NotNull MutableLiveData<BaseResponse<String>> statusLiveData) {
      this.statusLiveData = statusLiveData;
   }

   public final void setIdentityLiveData(@NotNull MutableLiveData<BaseResponse<IdentityInfo>> identityLiveData) {
      this.identityLiveData = identityLiveData;
   }

   public final void submitIdentity(@NotNull String idNo, @NotNull String realName, int cause) {
      IdentityVerifyRequest request = new IdentityVerifyRequest();
      // Picks one of the two key getters on a, depending on whether the literal contains "Online".
      String privateKey = !StringIndexUtils.contains$default("flavorsOnline_arm64", "Online", false, 2, null) ? a.INSTANCE.a0d6a036b05e68af2f8ba4878db60606c() : a.INSTANCE.ab8c54d214be273c91851e3cdb0ba2617();
      // A random key from CommonUtils.randomKey encrypts both personal fields below, and
      // request.key carries it combined with the selected key through buildKey, so the key and the
      // field values must come from the same call.
      String randomKey = CommonUtils.randomKey();
      request.setKey(CommonUtils.buildKey(privateKey, randomKey));
      request.setId_no(CommonUtils.encryptField(randomKey, idNo));
      request.setReal_name(CommonUtils.encryptField(randomKey, realName));
      request.setCause(cause);
      // The reply goes to the identityLiveData instance current at call time.
      this.httpClient.post(request, this.identityLiveData);
   }
}
