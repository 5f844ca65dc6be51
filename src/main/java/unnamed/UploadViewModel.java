/*
 * Each request goes to the repository, which writes its response into uploadResult. The public
 * field and getUploadResult() expose the same LiveData, so every upload shares one stream of
 * results.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.view.feedback.bean.FeedbackUploadImageBean;
import hy.sohu.com.app.home.view.feedback.bean.UploadImageRequest;

/**
 * Uploads single images; every result (its requestCode is the picked path) lands in uploadResult.
 */
public class UploadViewModel extends BaseViewModel {
    public UploadImageRepository repository = new UploadImageRepository();
    public MutableLiveData<BaseResponse<FeedbackUploadImageBean>> uploadResult = new MutableLiveData<>();

    public void upload(UploadImageRequest request) {
        repository.processDataForResponse(request, uploadResult);
    }

    public MutableLiveData<BaseResponse<FeedbackUploadImageBean>> getUploadResult() {
        return uploadResult;
    }
}
