/*
 * Receives the result of a picture upload started by CircleAdViewModel.uploadImage. It takes the
 * first file's URL and posts it to the cover or background live data, depending on the isCover
 * flag fixed when the callback was created.
 */
package hy.sohu.com.app.circle.viewmodel;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.UploadResult;

/**
 * Posts the first uploaded picture URL to the cover or the background live data.
 */
public final class ImageUploadCallback implements BaseRepository.RepoCallback<BaseResponse<UploadResult>> {
    public final boolean isCover;

    public final CircleAdViewModel model;

    public ImageUploadCallback(boolean isCover, CircleAdViewModel model) {
        this.isCover = isCover;
        this.model = model;
    }

    @Override
    public final void onSuccess(BaseResponse<UploadResult> given) {
        // A null response, null data, or a null or empty file list posts nothing. When several
        // files come back, only the first URL is used. postValue may be called from any thread.
        if (given != null && given.data != null && given.data.files != null && given.data.files.size() > 0) {
            String url = given.data.files.get(0).picUrl;
            if (isCover) {
                model.getCoverUrlLiveData().postValue(url);
            } else {
                model.getBackgroundUrlLiveData().postValue(url);
            }
        }
    }
}
