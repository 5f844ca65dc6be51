/*
 * Returns a lazy Observable that downloads an image URL through ImageLoadUtils.
 * ScreenShotDownloadListener receives the emitter, the target cache path and the response.
 */
package unnamed;

import android.content.Context;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

/**
 * 下载图片工具类
 */
public abstract class ImageDownloader {


    /**
     * 下载图片
     */
    public static final Observable downloadImage(Context context, String imgUrl, BaseResponse response) {

        Logger2.log("imgdl", "downLoadImage: " + imgUrl);

        // The path is built once per call, outside the Observable. Every subscription to the
        // returned Observable therefore targets the same timestamped file name.
        String uri = StorageUtils2.getCacheDirPath(HyApp.getContext()) + "/" + System.currentTimeMillis() + ".jpeg";

        // Nothing downloads until someone subscribes.
        Observable<Object> downLoad = Observable.create(emitter -> {
            ImageLoadUtils.downloadUriWithListener(context, imgUrl, new ScreenShotDownloadListener(emitter, uri, response));
        });
        return downLoad;
    }

}
