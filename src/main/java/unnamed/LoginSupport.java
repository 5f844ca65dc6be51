package unnamed;

import hy.sohu.com.app.common.base.repository.BaseRepository;

/**
 * The signed device request sent right after a login. When the server accepts it, the success
 * callback runs (the caller starts the MQTT heartbeat there).
 */
public class LoginSupport extends RequestRepository {

    public interface SuccessCallback {
        void onSuccess();
    }

    public SuccessCallback successCallback;

    public void setSuccessCallback(SuccessCallback successCallback) {
        this.successCallback = successCallback;
    }

    @Override
    public void fetchData(DeviceRequestParams params, BaseRepository.RepoCallback callback) {
        super.fetchData(params, new BaseRepository.RepoCallback() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
                SuccessCallback onDone = successCallback;
                if (onDone != null) {
                    onDone.onSuccess();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorText) {
                callback.onFailure(errorCode, errorText);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }
}
