package unnamed;

import hy.sohu.com.app.chat.bean.GroupInviteRequest;
import hy.sohu.com.app.chat.event.GroupDismissEvent;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.disposables.Disposable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DirectInviteObserver extends BaseResponseObserver2 {
    public final BaseRepository.RepoCallback callback;
    public final DeviceRequestParams params;

    /**
     * Subscription, logout and completion are ignored; results reach the caller only through
     * onSuccess and onError.
     */
    @Override
    public void onSubscribe(@NotNull Disposable d) {
    }

    @Override
    public void onSuccess(@NotNull BaseResponse response) {
        Logger2.logInfo("inviterepo", "onsuccess");
        // The whole response is logged as JSON before it is handed to the callback.
        Logger2.logInfo("inviterepo", "response: " + GsonUtils.toJson(response));
        this.callback.onSuccess(response);
    }

    @Override
    public void onError(@NotNull Throwable e) {
        // Status 802428 also posts a GroupDismissEvent carrying the group id and error message;
        // params must then be a GroupInviteRequest or the cast throws.
        if (getErrorStatus(e) == 802428) {
            RxBus bus = RxBus.getInstance();
            String groupId = ((GroupInviteRequest) this.params).group_id;
            String message = e.getMessage();
            bus.post(new GroupDismissEvent(groupId, message));
        }

        Logger2.logError("inviterepo", "onError: " + e);
        // The callback receives every error, including this status, and only after the event above
        // is posted.
        this.callback.onError(e);
    }

    @Override
    public void onLogout(@Nullable String message) {
    }

    @Override
    public void onComplete() {
    }

    public DirectInviteObserver(@NotNull BaseRepository.RepoCallback callback, @NotNull DeviceRequestParams params) {
        this.callback = callback;
        this.params = params;
    }
}
