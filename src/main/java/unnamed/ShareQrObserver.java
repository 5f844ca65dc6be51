/*
 * Observer for the share QR request. A response with OK status goes to the callback's onSuccess.
 * Any other status goes to onFailure with its status and description. Stream errors go to onError,
 * and completion is ignored.
 */
package unnamed;

import hy.sohu.com.comm_lib.net.BaseObserver;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;

public final class ShareQrObserver extends BaseObserver {
    public final BaseRepository.RepoCallback callback;
    public void onNext(BaseResponse baseResponse) {
        if (baseResponse.isStatusOk()) {
            this.callback.onSuccess(baseResponse);
        } else {
            BaseRepository.RepoCallback repoCallback = this.callback;
            int i = baseResponse.status;
            String str = baseResponse.desc;
            // A null description becomes an empty string, so onFailure never receives a null
            // message.
            if (str == null) {
                str = "";
            }
            repoCallback.onFailure(i, str);
        }
    }

    @Override
    public void onNext(Object o) {
        // The untyped overload casts, so a payload that is not a BaseResponse throws
        // ClassCastException.
        onNext((BaseResponse) o);
    }

    @Override
    public void onError(Throwable e) {
        this.callback.onError(e);
    }

    @Override
    public void onComplete() {
    }

    public ShareQrObserver(BaseRepository.RepoCallback callback) {
        this.callback = callback;
    }
}
