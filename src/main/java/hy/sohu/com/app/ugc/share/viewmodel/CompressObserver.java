/*
 * Receives the compressed file paths for one picture and starts their upload, with an
 * UploadCallback that later reads this observer's viewModel and bean. A failed compression only
 * posts the failure status through the view model.
 */
package hy.sohu.com.app.ugc.share.viewmodel;

import hy.sohu.com.app.ugc.share.model.UploadImage;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

import unnamed.PicInfo;

public class CompressObserver implements Observer<List<String>> {
    public final ShareFeedViewModel viewModel;
    public final PicInfo bean;

    public CompressObserver(final ShareFeedViewModel viewModel, final PicInfo bean) {
        this.viewModel = viewModel;
        this.bean = bean;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(List<String> compressList) {
        //上传
        UploadImage.upload(new UploadCallback(this, compressList), compressList);
    }

    @Override
    public void onError(Throwable e) {
        ShareFeedViewModel.onUploadFailed(viewModel);
    }

    @Override
    public void onComplete() {
    }
}
