/*
 * Shows a toast after a circle admin change succeeds, choosing the message from the action code
 * given at construction. The code is checked against the add-admin and remove-admin constants on
 * CircleMemberActivity's companion. Any other code shows nothing. Failures show nothing, and both
 * handlers return false.
 */
package hy.sohu.com.app.circle.viewmodel;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.circletogether.CircleMemberActivity;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.ResultHandler;
import unnamed.ToastUtil;

public final class AdminRoleCallback implements ResultHandler {
   public final int action;

   public AdminRoleCallback(int action) {
      this.action = action;
   }

   @Override
   public <T> boolean onSuccess(BaseResponse<T> response, BaseRepository.RepoCallback<BaseResponse<T>> callback) {
      int current = this.action;
      CircleMemberActivity.Companion companion = CircleMemberActivity.Companion;
      // The field is final, so reading it again on the next branch gives the same value as
      // current.
      if (current == companion.getADD_ADMIN_ACTION()) {
         ToastUtil.show(HyApp.getContext(), R.string.circle_member_add_admin_sucess);
      } else if (this.action == companion.getREMOVE_ADMIN_ACTION()) {
         ToastUtil.show(HyApp.getContext(), R.string.circle_member_remove_admin_sucess);
      }

      return false;
   }

   @Override
   public <T> boolean onFailure(BaseResponse<T> response, BaseRepository.RepoCallback<BaseResponse<T>> callback) {
      return false;
   }
}
