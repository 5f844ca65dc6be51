package unnamed;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;

/**
 * Per-request reaction to an answer before the caller's callback hears of it: returning true
 * means the answer was handled here and the callback is not told.
 */
public interface ResultHandler {
    <T> boolean onSuccess(BaseResponse<T> response, BaseRepository.RepoCallback<BaseResponse<T>> callback);

    <T> boolean onFailure(BaseResponse<T> response, BaseRepository.RepoCallback<BaseResponse<T>> callback);

    /** An OK answer goes to onSuccess, any other to onFailure; a null callback hears nothing. */
    static <T> void dispatch(BaseResponse<T> response, BaseRepository.RepoCallback<BaseResponse<T>> callback,
                             ResultHandler handler) {
        if (response.isStatusOk()) {
            if (!handler.onSuccess(response, callback) && callback != null) {
                callback.onSuccess(response);
            }
        } else if (!handler.onFailure(response, callback) && callback != null) {
            callback.onFailure(response.status, response.message);
        }
    }
}
