package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.ugc.share.bean.UploadResultBean;

/**
 * Forwards the URL of the first uploaded file to one of two LiveData fields on the view model.
 */
public final class CircleAdUploadCallback
implements ResultCallback {
    public final boolean useUploadedUrl;
    public final CircleAdViewModel viewModel;

    /**
     * A null response, null data, or an empty file list posts nothing. Only files[0] is used.
     * postValue allows a call from any thread.
     */
    public void handleUploadResponse(BaseResponse baseResponse) {
        if (baseResponse != null && ((UploadResultBean)baseResponse.data) != null && ((UploadResultBean)baseResponse.data).files != null && ((UploadResultBean)baseResponse.data).files.size() > 0) {
            String string = ((UploadResultBean)baseResponse.data).files.get(0).picUrl;
            // true targets uploadedPicUrl, false targets pictureUrl.
            if (this.useUploadedUrl) {
                this.viewModel.getUploadedPicUrl().postValue(string);
            } else {
                this.viewModel.getPictureUrl().postValue(string);
            }
        }
    }

    @Override
    public void onSuccess(Object object) {
        this.handleUploadResponse((BaseResponse)object);
    }

    public CircleAdUploadCallback(boolean bl, CircleAdViewModel circleAdViewModel) {
        this.useUploadedUrl = bl;
        this.viewModel = circleAdViewModel;
    }
}
