/*
 * Shows a toast when releasing blacklisted circle members succeeds. It keeps no state, so one
 * instance could serve any release call. A failure shows nothing, and both handlers return false.
 */
package hy.sohu.com.app.circle.viewmodel;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.ResultHandler;
import unnamed.ToastUtil;

public final class ReleaseMemberCallback implements ResultHandler {
   @Override
   public <T> boolean onSuccess(BaseResponse<T> response, BaseRepository.RepoCallback<BaseResponse<T>> callback) {
      ToastUtil.show(HyApp.getContext(), R.string.circle_black_member_release_sucess);
      return false;
   }

   @Override
   public <T> boolean onFailure(BaseResponse<T> response, BaseRepository.RepoCallback<BaseResponse<T>> callback) {
      return false;
   }
}
