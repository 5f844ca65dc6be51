/*
 * Takes the upload response for one compressed picture. A usable response, one that carries its
 * file list, joins upload to polling. It records the original and first compressed paths on the
 * result and caches it under the original path for checkCorpusAndUpload. It then announces it in
 * an UploadEvent and starts corpus polling with the returned request id. A failure, an error or a
 * response without files publishes status 4 instead.
 */
package hy.sohu.com.app.ugc.share.viewmodel;

import java.util.List;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.AppConfig2;
import unnamed.Logger2;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.UploadEvent;
import unnamed.UploadResult;
import unnamed.zc9;

public class UploadCallback implements BaseRepository.RepoCallback<BaseResponse<UploadResult>> {
    public final CompressObserver observer;
    public final List compressList;

    public UploadCallback(final CompressObserver observer, final List list) {
        this.observer = observer;
        this.compressList = list;
    }

    @Override
    public void onFailure(int errorCode, String errorText) {
        Logger2.logFailure("kami", "errorCode =  " + errorCode + " ,errorText = " + errorText);
        ShareFeedViewModel.onUploadFailed(observer.viewModel);
    }

    @Override
    public void onSuccess(BaseResponse<UploadResult> data) {
        // The file list must be present even though it is only logged. A result without it counts
        // as a failed upload.
        if (data != null && data.data != null && data.data.files != null ) {
            for (UploadResult.FileInfo fileInfo : data.data.files) {
                Logger2.e("kami", "key =  " + fileInfo.key + ", fileName = " + fileInfo.fileName);
            }
            data.data.uri = observer.bean.getAbsolutePath();
            // Relies on compressList holding at least one path, which the single-picture
            // compression in compressAndUpload provides.
            data.data.compressUri = (String) compressList.get(0);
            // With this entry cached, a later checkCorpusAndUpload for the same path skips the
            // upload and polls the stored request id.
            AppConfig2.getUploadCache().put((String) observer.bean.getAbsolutePath(), data.data);
            zc9.f().j(new UploadEvent(data.data));
            // Polling starts only after the cache entry and the event, so a retry started by code
            // 3 finds the result already cached.
            observer.viewModel.startCorpusPolling(data.data.requestId, observer.bean);
            Logger2.e("kami", "requestId =  " + data.data.requestId+",uri = "+observer.bean.getAbsolutePath()+",compressUri = "+data.data.compressUri);
        }else{
            Logger2.logFailure("kami", "data == null || data.data == null || data.data.files == null" );
            ShareFeedViewModel.onUploadFailed(observer.viewModel);
        }
    }

    @Override
    public void onError(Throwable e) {
        ShareFeedViewModel.onUploadFailed(observer.viewModel);
        Logger2.logFailure("kami", "e " + e);
    }
}
