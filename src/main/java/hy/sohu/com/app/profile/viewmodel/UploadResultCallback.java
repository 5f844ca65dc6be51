/*
 * Adapts the repository's three upload outcomes to one two-argument BiConsumer and keeps
 * exceptions thrown by that consumer away from the uploader. Only a 910011 failure with non-empty
 * text is moved to the main thread as an UploadErrorRunnable, which shows the text and reports its
 * own marker bean; every other outcome calls the consumer directly on the calling thread.
 */
package hy.sohu.com.app.profile.viewmodel;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;

import io.reactivex.functions.BiConsumer;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.profile.bean.UserProfileBean;

/**
 * Reports uploads to a BiConsumer as (success, UserProfileBean): (true, data) on success with data,
 * otherwise false with null, apart from the 910011 case.
 */
public class UploadResultCallback implements BaseRepository.RepoCallback<BaseResponse<UserProfileBean>> {

    public final BiConsumer callback;

    public UploadResultCallback(final ProfileTopViewModel viewModel, final BiConsumer callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(int errCode, String error) {
        try {
            // Both conditions are needed: errCode 910011 with empty error text falls through to
            // accept(false, null) with no toast.
            if (errCode == 910011 && !TextUtils.isEmpty(error)) {
                HyApp.getAppExecutors().mainThread().execute(new UploadErrorRunnable(this, error));
                return;
            }
            callback.accept(false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(BaseResponse<UserProfileBean> result) {
        try {
            // Unlike the other two handlers, an exception here is caught without being printed.
            if (result != null && result.data != null) {
                callback.accept(true, result.data);
            } else {
                callback.accept(false, null);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Any throwable is reported the same way as a plain failure, with no toast.
        try {
            callback.accept(false, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
