/*
 * Routes a network response to a repository callback: an OK status goes to onSuccess, any other
 * status goes to onFailure with its status and message, and errors go to onError. Completion does
 * nothing.
 */
package unnamed;

import hy.sohu.com.comm_lib.net.BaseObserver;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;

public final class TopFeedObserver extends BaseObserver {
   public final BaseRepository.RepoCallback callback;

   @Override
   public void onComplete() {
   }

   @Override
   public void onError( Throwable e) {
      this.callback.onError(e);
   }

   public void onNext( BaseResponse t) {
      if (t.isStatusOk()) {
         this.callback.onSuccess(t);
      } else {
         this.callback.onFailure(t.status, t.message);
      }

   }

   @Override
   public void onNext(Object o) {
      onNext((BaseResponse) o);
   }

   public TopFeedObserver(BaseRepository.RepoCallback callback) {
      this.callback = callback;
   }
}
