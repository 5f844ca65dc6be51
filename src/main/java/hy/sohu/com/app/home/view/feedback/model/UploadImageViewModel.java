/*
 * Holds one LiveData for image upload results and passes each upload task to an UploadBinder,
 * which is given that LiveData as the target for the task's result.
 */
package hy.sohu.com.app.home.view.feedback.model;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.UploadBinder;
import unnamed.UploadResultData;
import unnamed.UploadTask;

public final class UploadImageViewModel extends BaseViewModel<String,String>{
    @NotNull
    public MutableLiveData<BaseResponse<UploadResultData>> uploadResult = new MutableLiveData<>();
    @NotNull
    public UploadBinder uploadBinder = new UploadBinder();

    @NotNull
    public final MutableLiveData<BaseResponse<UploadResultData>> getUploadResult() {
        return uploadResult;
    }

    /**
     * bindUpload passes whichever instance is current when it is called. A replacement therefore
     * only receives results of tasks bound after the swap, and observers left on the old instance
     * see none of them.
     */
    public final void setUploadResult(@NotNull MutableLiveData<BaseResponse<UploadResultData>> uploadResult) {
        this.uploadResult = uploadResult;
    }

    public final void bindUpload(@NotNull UploadTask task){
        this.uploadBinder.bind(task, uploadResult);
    }
}
