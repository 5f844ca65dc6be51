package hy.sohu.com.app.common.base.viewmodel;

import hy.sohu.com.app.common.base.repository.BaseRepository;

import unnamed.Logger2;

/**
 * A view model's callback for one repository request: success is required, failure and error
 * are logged unless overridden.
 */
public interface RequestCallback<T> extends BaseRepository.RepoCallback<T> {
    @Override
    default void onFailure(int errorCode, String errorText) {
        Logger2.w("RequestCallback", "failure " + errorCode + ": " + errorText);
    }

    @Override
    default void onError(Throwable e) {
        Logger2.error("RequestCallback", "error", e);
    }
}
