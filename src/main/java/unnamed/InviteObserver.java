/*
 * Receives the result of a group-link invite, logs it and passes success or failure to the
 * repository callback. On error it first broadcasts a dismissal event when the status marks the
 * group as gone. Logout, subscribe and complete signals are ignored.
 */
package unnamed;

import hy.sohu.com.app.chat.bean.GroupLinkInviteRequest;
import hy.sohu.com.app.chat.event.GroupDismissEvent;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.disposables.Disposable;

public final class InviteObserver extends BaseResponseObserver2 {
   public final BaseRepository.RepoCallback callback;
   public final DeviceRequestParams request;

   public InviteObserver(BaseRepository.RepoCallback callback, DeviceRequestParams request) {
      this.callback = callback;
      this.request = request;
   }

   @Override
   public void onLogout(String msg) {
   }

   @Override
   public void onError(Throwable t) {
      // 802428: the group has been dismissed
      if (getErrorStatus(t) == 802428) {
         // Needs the request to be a GroupLinkInviteRequest to read its group_id. The event is
         // posted before the callback hears of the error.
         RxBus.getInstance().post(new GroupDismissEvent(((GroupLinkInviteRequest) this.request).group_id, t.getMessage()));
      }

      Logger2.info("jdoe", "onError: " + t);
      // Runs for every error, whether or not a dismissal event was posted.
      this.callback.onError(t);
   }

   @Override
   public void onSubscribe(Disposable disposable) {
   }

   @Override
   public void onSuccess(BaseResponse data) {
      Logger2.debug("jdoe", "onsuccess");
      // Serialises the whole response to JSON for the debug log.
      Logger2.debug("jdoe", "response: " + GsonUtils.toJson(data));
      this.callback.onSuccess(data);
   }

   @Override
   public void onComplete() {
   }
}
