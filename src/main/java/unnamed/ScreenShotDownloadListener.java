package unnamed;

import java.io.FileOutputStream;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hy.sohu.com.app.circle.bean.ScreenShotRoundResp;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.io.FileInputStream;

public final class ScreenShotDownloadListener implements RequestListener {

    public final ObservableEmitter emitter;
    public final String filePath;
    public final BaseResponse response;


    @Override
    public boolean onResourceReady(Object o, Object o1, Target target, DataSource dataSource, boolean b) {
        // The resource is assumed to be a File; anything else throws ClassCastException.
        return onImageReady((File) o, o1, target, dataSource, b);
    }

    public boolean onImageReady(File file, Object model, Target
            target, DataSource dataSource, boolean isFirstResource) {
        try {
            try (FileInputStream in = new FileInputStream(file); FileOutputStream out = new FileOutputStream(filePath)) {
                UriUtil.copyStream(in, out);
            }

            ((ScreenShotRoundResp) response.data).setLocalUrl(filePath);

            // response.data must be a ScreenShotRoundResp, or the cast above throws before
            // anything is emitted.
            emitter.onNext(response);
            emitter.onComplete();

            Logger2.log("imgdl", "onResourceReady: 0--------");
            // Returning true tells Glide the request is handled, so the target is not given the
            // resource.
            return true;
        } catch (Throwable throwable) {
            // Any failure is passed to emitter.onError so the subscriber is notified.
            emitter.onError(throwable);
            return true;
        }
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object o, Target target, boolean b) {
        Logger2.log("imgdl", "onLoadFailed: --------");
        // The GlideException is not forwarded; subscribers get a bare Throwable.
        emitter.onError(new Throwable(""));
        return true;
    }

    public ScreenShotDownloadListener(ObservableEmitter emitter, String filePath, BaseResponse response) {
        this.emitter = emitter;
        this.filePath = filePath;
        this.response = response;
    }
}
