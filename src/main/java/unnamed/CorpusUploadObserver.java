/*
 * Observes the stream built in uploadCompressedImage for one media file. Each emitted list of file
 * paths is uploaded through UploadImage.uploadForPic with an UploadImageCallback that holds this
 * observer and the list. A stream error posts status 4 on the view model, and completion and
 * subscription do nothing.
 */
package unnamed;

import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.share.model.UploadImage;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class CorpusUploadObserver implements Observer {
    public final ShareCorpusViewModel viewModel;
    public final MediaFileBean mediaFile;

    public CorpusUploadObserver(ShareCorpusViewModel viewModel, MediaFileBean mediaFile) {
        this.viewModel = viewModel;
        this.mediaFile = mediaFile;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        ShareCorpusViewModel.onCorpusFailed(this.viewModel);
    }

    @Override
    public void onNext(Object images) {
        uploadImages((List) images);
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    public void uploadImages(List images) {
        UploadImage.uploadForPic(images, new UploadImageCallback(this, images));
    }
}
