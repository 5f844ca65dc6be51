/*
 * Runs after a kick request succeeds: shows a toast and records a statistics event with id 312.
 * The event key joins the first two constructor values with an underscore, and its only value is
 * the kicked-user string. Failures do nothing, and both handlers return false.
 */
package hy.sohu.com.app.circle.viewmodel;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.ResultHandler;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import unnamed.ToastUtil;

public final class KickMemberCallback implements ResultHandler {
   public final String userId;
   public final String circleId;
   public final String kickUserIds;

   public KickMemberCallback(String userId, String circleId, String kickUserIds) {
      this.userId = userId;
      this.circleId = circleId;
      this.kickUserIds = kickUserIds;
   }

   @Override
   public <T> boolean onSuccess(BaseResponse<T> response, BaseRepository.RepoCallback<BaseResponse<T>> callback) {
      ToastUtil.show(HyApp.getContext(), R.string.circle_member_kick_sucess);
      StatEvent event = new StatEvent();
      event.setEventId(312);
      event.setKey(userId + '_' + circleId);
      // The whole kickUserIds string becomes one array element; it is not split into separate ids.
      event.setValues(new String[]{kickUserIds});
      ReportManager stat = ReportManager.getInstance();
      // The event is dropped without error when ReportManager has no instance.
      if (stat != null) {
         stat.record(event);
      }

      return false;
   }

   @Override
   public <T> boolean onFailure(BaseResponse<T> response, BaseRepository.RepoCallback<BaseResponse<T>> callback) {
      return false;
   }
}
