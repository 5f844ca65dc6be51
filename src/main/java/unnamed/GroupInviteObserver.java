/*
 * Receives the outcome of a group invite network call and forwards it to a repository callback. A
 * failure whose error status is 802428 first posts a GroupDismissEvent with the group id and error
 * message on RxBus. Every failure is then logged and passed to callback.onError, and every success
 * is logged as JSON and passed to callback.onSuccess.
 */
package unnamed;

import hy.sohu.com.app.chat.bean.GroupInviteRequest;
import hy.sohu.com.app.chat.event.GroupDismissEvent;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.disposables.Disposable;

public final class GroupInviteObserver extends BaseResponseObserver2 {
    public final BaseRepository.RepoCallback callback;
    public final DeviceRequestParams request;

    @Override
    public void onError(Throwable e) {
        // The cast below requires request to be a GroupInviteRequest whenever this status arrives;
        // any other DeviceRequestParams type would throw ClassCastException inside onError, before
        // the callback is reached.
        if (getErrorStatus(e) == 802428) {
            RxBus.getInstance().post(new GroupDismissEvent(
                    ((GroupInviteRequest) this.request).group_id,
                    e.getMessage()
            ));
        }
        Logger2.error("group_dev", "onError: " + e);
        this.callback.onError(e);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onLogout(String logoutTip) {
    }

    @Override
    public void onSuccess(BaseResponse response) {
        Logger2.debug("group_dev", "onsuccess");
        Logger2.debug("group_dev", "response: " + GsonUtils.toJson(response));
        this.callback.onSuccess(response);
    }

    public GroupInviteObserver(BaseRepository.RepoCallback callback, DeviceRequestParams request) {
        super(false);
        this.callback = callback;
        this.request = request;
    }
}
