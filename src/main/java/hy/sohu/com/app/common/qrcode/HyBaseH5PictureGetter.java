/*
 * Collects share pictures for a set of urls. Each url gets its own request chain built by the
 * subclass's createRequest; fetchPicture checks the response and downloads the picture, and each
 * success adds one local path to the shared localUrls. When the number of collected paths reaches
 * the number of urls, the whole list goes to the callback, and any failure clears the list and
 * reports null instead. attachCallback stores the callback before calling startRequest, and
 * nothing is delivered while the callback is null. If the context yields a lifecycle owner, the
 * callback is dropped when that owner is destroyed.
 */
package hy.sohu.com.app.common.qrcode;

import hy.sohu.com.app.common.base.repository.CommonRepository;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import hy.sohu.com.app.circle.bean.ScreenShotRoundResp;
import hy.sohu.com.app.common.dialog.DialogShareImage;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.util.lifecycle.LifecycleUtilKt;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityUtils;
import unnamed.ImageDownloader;
import unnamed.Logger2;
import unnamed.ShareChannelDialog;

public abstract class HyBaseH5PictureGetter {

    /**
     * Shared by every download chain of a round. It grows by one path per success, and
     * onPictureError is the only place in this class that empties it.
     */
    public final List<String> localUrls = new ArrayList<>();
    public final Context context;
    public ShareChannelDialog.PicCreatedCallback callback;
    public final String sourceId;
    public final boolean useLocal;

    public HyBaseH5PictureGetter(Context context, String sourceId, boolean useLocal) {
        this.context = context;
        this.sourceId = sourceId;
        this.useLocal = useLocal;
        // The observer nulls the callback on ON_DESTROY, so results that arrive after the screen
        // is gone are dropped, and then it unregisters itself. Without an owner, the callback is
        // kept until it is replaced.
        LifecycleOwner owner = ActivityUtils.getLifecycleOwner(context);
        if (owner != null) {
            LifecycleUtilKt.addLifecycleObserver(owner, new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy(LifecycleOwner owner) {
                    callback = null;
                    owner.getLifecycle().removeObserver(this);
                }
            });
        }
    }

    /**
     * The callback is set before startRequest so that results produced during the request are not
     * dropped by the null checks in deliverPictures.
     */
    public void attachCallback(ShareChannelDialog.PicCreatedCallback callback) {
        this.callback = callback;
        startRequest();
    }

    abstract public void startRequest();

    abstract public Observable createRequest(String url);


    /**
     * Each local path fills both fields of a DialogShareImage. A null or empty list reaches the
     * callback as null, and with no callback nothing happens.
     */
    public final void deliverPictures(List<String> picMap) {
        if (callback != null) {
            if (picMap != null && picMap.size() > 0) {
                List<DialogShareImage> list = new ArrayList<>();
                for (int i = 0; i < picMap.size(); i++) {
                    list.add(new DialogShareImage(picMap.get(i), picMap.get(i)));
                }
                if (callback != null) {
                    callback.onPicCreated(list, useLocal, sourceId);
                }
            } else {
                callback.onPicCreated(null, useLocal, sourceId);
            }

        }
    }

    /**
     * A response counts only if it is non-null, has data with result data, passes isStatusOk200
     * and reports status 1, with data cast to ScreenShotRoundResp. Otherwise the chain errors,
     * which the retry in downloadPictures can resubscribe. The response is passed to the
     * downloader and read again in onPictureLoaded for its local url.
     */
    public final Observable fetchPicture(BaseResponse response) {
        if (response != null && response.data != null && ((ScreenShotRoundResp) response.data).getResultData() != null && response.isStatusOk200() && ((ScreenShotRoundResp) response.data).getStatus() == 1) {
            return ImageDownloader.downloadImage(context, ((ScreenShotRoundResp) response.data).getResultData().getData_url(), response);
        } else {
            return Observable.error(new Exception("has no picture on round"));
        }
    }

    /**
     * The index i only feeds the log line.
     */
    public final void onPictureLoaded(int i, List<String> picMapList, BaseResponse responseBaseResponse) {
        localUrls.add(((ScreenShotRoundResp) responseBaseResponse.data).getLocalUrl());
        Logger2.log("lh", "--------> onNext :" + i + " : " + ((ScreenShotRoundResp) responseBaseResponse.data).getLocalUrl());
        // Delivery is triggered by a count, not by the entry at the last index. For example, with
        // 3 urls it fires once 3 local urls have been collected and passes them all.
        if (localUrls.size() == picMapList.size()) {
            deliverPictures(localUrls);
        }
    }

    /**
     * Logs the error message and reports null, the same result the callback gets for an empty url
     * list.
     */
    public final void onPictureError(Throwable e) {
        Logger2.log("lh", "--------> onError " + e.getMessage());
        // 只要有一个失败，就全部失败，需要重新获取
        localUrls.clear();
        deliverPictures(null);
    }

    /**
     * A null or empty list is reported as null right away, without any request.
     */
    public void loadPictures(List<String> picMapList) {
        if (picMapList != null && !picMapList.isEmpty()) {
            downloadPictures(picMapList);
        } else {
            deliverPictures(null);
        }
    }

    /**
     * Starts one independent chain per url, so results may arrive in any order, and localUrls
     * follows arrival order rather than url order. j copies i because the lambdas need an
     * effectively final index. Each chain is passed to retry with 10 and 1000 and to withTimeout
     * with 5000.
     */
    public final void downloadPictures(List<String> picMapList) {
        for (int i = 0; i < picMapList.size(); i++) {
            int j = i;
            ((CommonRepository) ((CommonRepository) ((CommonRepository) new CommonRepository().fromObservable(createRequest(picMapList.get(i))))
                    .flatMap(responseBaseResponse -> fetchPicture((BaseResponse) responseBaseResponse))
                    .retry(10, 1000))
                    .withTimeout(5 * 1000))
                    .subscribeWithError(responseBaseResponse -> onPictureLoaded(j, picMapList, (BaseResponse) responseBaseResponse), throwable -> onPictureError((Throwable) throwable)
                            , () -> Logger2.log("lh", "--------> onComplete " + j + " : "));
        }
    }
}
