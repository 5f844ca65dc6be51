package hy.sohu.com.app.circle.viewmodel;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;

import unnamed.ApiResponse;
import unnamed.RequestUtils;
import unnamed.ResultHandler;
import unnamed.ToastUtils;

/**
 * Shows the release toast on success; a failure shows nothing.
 */
public final class ReleaseMemberCallback implements ResultHandler {
   @Override
   public <T> boolean onSuccess(ApiResponse<T> response, RequestUtils.Callback<ApiResponse<T>> callback) {
      ToastUtils.show(HyApp.getContext(), R.string.circle_black_member_release_sucess);
      return false;
   }

   @Override
   public <T> boolean onFailure(ApiResponse<T> response, RequestUtils.Callback<ApiResponse<T>> callback) {
      return false;
   }
}
