package unnamed;

import androidx.lifecycle.Observer;

import hy.sohu.com.app.common.net.BaseResponse;

/**
 * LiveData observer of request results. A value that is a {@link BaseResponse} is handed to
 * {@link #handleResponse}, which passes it on to {@link #onResponse}; an observer overrides the
 * step it needs, or onChanged itself.
 */
public interface BaseResponseObserver<T> extends Observer<T> {

    @Override
    default void onChanged(T value) {
        if (value instanceof BaseResponse) {
            handleResponse((BaseResponse) value);
        }
    }

    default void handleResponse(BaseResponse response) {
        onResponse(response);
    }

    default void onResponse(BaseResponse response) {
    }
}
