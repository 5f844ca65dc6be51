/*
 * Publishes feeds of several kinds (video, text, picture, share, audio, AntMove video and link)
 * through the publish API. Every method turns its request into a parameter map, sends it with the
 * base header through a new CommonRepository, and maps the outcome onto a ResultCallback. Four
 * public methods hand off to private real* methods; the other three subscribe directly. Most paths
 * call onSuccess only when the response, its data and its status are all good, call onFailure with
 * the status and show message otherwise, and call onError for stream errors.
 */
package hy.sohu.com.app.ugc.share.model;

import hy.sohu.com.app.common.base.repository.CommonRepository;
import hy.sohu.com.app.common.base.viewmodel.ResultCallback;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.ugc.share.bean.AntMoveVideoFeedRequest;
import hy.sohu.com.app.ugc.share.bean.AudioFeedRequest;
import hy.sohu.com.app.ugc.share.bean.LinkFeedRequest;
import hy.sohu.com.app.ugc.share.bean.PictureFeedRequest;
import hy.sohu.com.app.ugc.share.bean.PublishFeedResponseBean;
import hy.sohu.com.app.ugc.share.bean.TextFeedRequest;
import hy.sohu.com.app.ugc.share.bean.VideoFeedRequest;

/**
 * Description : 发布feed
 */
public class PublishFeed {
    /**
     * Description : 发布视频feed
     */
    public static void publishVideoFeed(VideoFeedRequest param, final ResultCallback<BaseResponse<PublishFeedResponseBean>> callBack) {
        param.getTid();
        realPublishVideoFeed(param, callBack);
    }

    /**
     * Description :发布文字feed接口
     */
    public static void publishTextFeed(TextFeedRequest feedRequest, final ResultCallback<BaseResponse<PublishFeedResponseBean>> callback) {
        feedRequest.getTid();
        realPublishTextFeed(feedRequest, callback);
    }

    /**
     * Description :  发布图片feed
     */
    public static void publishPicFeed(PictureFeedRequest param, final ResultCallback<BaseResponse<PublishFeedResponseBean>> callBack) {
        param.getTid();
        realPublishPicFeed(param, callBack);
    }

    /**
     * Description :  空转图片feed
     */
    public static void publishShareFeed(PictureFeedRequest param, final ResultCallback<BaseResponse<PublishFeedResponseBean>> callBack) {
        param.getTid();

        // Share feeds build their map with convert2ShareMap rather than the picture map used by
        // publishPicFeed, and send it with call m instead of l.
        CommonRepository<PublishFeedResponseBean> repository = new CommonRepository<>();
        repository.fromObservable(NetManager.getPublishApi().m(BaseRequest.getBaseHeader(), param.convert2ShareMap(param)))
                .subscribeWithError(response -> {
                    // All three checks must pass. A non-null response with null data is reported
                    // as a failure carrying the server's status and message, not as a success.
                    if (response != null && response.data != null && response.isStatusOk()) {
                        callBack.onSuccess(response);
                    } else {
                        if (response != null) {
                            callBack.onFailure(response.status, response.getShowMessage());
                        } else {
                            // With no response there is no status to report, so onFailure receives
                            // 0 and an empty message.
                            callBack.onFailure(0, "");
                        }
                    }
                }, throwable -> { callBack.onError(throwable); }, () -> {});
    }

    /**
     * Description :  发布音频feed
     */
    public static void publishAudioFeed(AudioFeedRequest param, final ResultCallback<BaseResponse<PublishFeedResponseBean>> callBack) {
        param.getTid();
        realPublishAudioFeed(param, callBack);
    }

    /**
     * Description : 发布AntMove视频feed
     */
    public static void publishAntMoveVideoFeed(AntMoveVideoFeedRequest param, final ResultCallback<BaseResponse<PublishFeedResponseBean>> callBack) {
        param.getTid();
        CommonRepository<PublishFeedResponseBean> repository = new CommonRepository<>();
        // AntMove video builds its map with convert2VideoMap, like publishVideoFeed, but sends it
        // with call k instead of e.
        repository.fromObservable(NetManager.getPublishApi().k(BaseRequest.getBaseHeader(),
                param.convert2VideoMap(param)))
                .subscribeWithError(response -> {
                    // The completion handler below is empty; all reporting happens in the success
                    // and error handlers.
                    if (null != response && response.data != null && response.isStatusOk()) {
                        callBack.onSuccess(response);
                    } else {
                        if (response != null) {
                            callBack.onFailure(response.status, response.getShowMessage());
                        } else {
                            callBack.onFailure(0, "");
                        }
                    }
                }, error -> {
                    callBack.onError(error);
                }, () -> {
                });
    }

    /**
     * Description :  发布链接转的feed
     */
    public static void publishLinkFeed(LinkFeedRequest request, final ResultCallback<BaseResponse<PublishFeedResponseBean>> callBack) {
        request.getTid();
        CommonRepository<PublishFeedResponseBean> repository = new CommonRepository<>();
        repository.fromObservable(NetManager.getPublishApi().d(BaseRequest.getBaseHeader(),
                request.makeSignMap()))
                .subscribeWithError(response -> {
                    // Every response reaches onSuccess whatever its status or data, so the
                    // callback itself must check isStatusOk. A null callBack is skipped here and
                    // in the error branch.
                    if (null != callBack) {
                        callBack.onSuccess(response);
                    }
                }, error -> {
                    if (null != callBack) {
                        callBack.onError(error);
                    }
                }, () -> {
                });

    }

    private static void realPublishTextFeed(TextFeedRequest feedRequest, final ResultCallback<BaseResponse<PublishFeedResponseBean>> callback) {
        CommonRepository<PublishFeedResponseBean> repository = new CommonRepository<>();
        // Text feeds are sent with the map from convert2PicMap through call f.
        repository.fromObservable(NetManager.getPublishApi().f(BaseRequest.getBaseHeader(),
                feedRequest.convert2PicMap(feedRequest)))
                .subscribeWithError(response -> {
                    // Unlike the other paths, only the status decides: an OK status with null data
                    // still reaches onSuccess.
                    if (response.isStatusOk()) {
                        callback.onSuccess(response);
                    } else {
                        callback.onFailure(response.status, response.getShowMessage());
                    }
                }, error -> {
                    if (null != callback) {
                        callback.onError(error);
                    }
                }, () -> {
                });
    }

    private static void realPublishAudioFeed(AudioFeedRequest param, final ResultCallback<BaseResponse<PublishFeedResponseBean>> callBack) {
        CommonRepository<PublishFeedResponseBean> repository = new CommonRepository<>();
        // Audio feeds use convert2AudioFeedMap and call c; the result handling matches the video
        // and picture paths.
        repository.fromObservable(NetManager.getPublishApi().c(BaseRequest.getBaseHeader(),
                param.convert2AudioFeedMap(param)))
                .subscribeWithError(response -> {
                    if (response != null && response.data != null && response.isStatusOk()) {
                        callBack.onSuccess(response);
                    } else {
                        if (response != null) {
                            callBack.onFailure(response.status, response.getShowMessage());
                        } else {
                            callBack.onFailure(0, "");
                        }
                    }
                }, throwable -> {
                    callBack.onError(throwable);
                }, () -> {
                });
    }

    private static void realPublishVideoFeed(VideoFeedRequest param, final ResultCallback<BaseResponse<PublishFeedResponseBean>> callBack) {
        CommonRepository<PublishFeedResponseBean> repository = new CommonRepository<>();
        repository.fromObservable(NetManager.getPublishApi().e(BaseRequest.getBaseHeader(),
                param.convert2VideoMap(param)))
                .subscribeWithError(response -> {
                    // The checks run left to right, so a null response is caught before data or
                    // status is read; for example, a response with OK status but null data falls
                    // to onFailure.
                    if (null != response && response.data != null && response.isStatusOk()) {
                        callBack.onSuccess(response);
                    } else {
                        if (response != null) {
                            callBack.onFailure(response.status, response.getShowMessage());
                        } else {
                            callBack.onFailure(0, "");
                        }
                    }
                }, error -> {
                    callBack.onError(error);
                }, () -> {
                });
    }

    private static void realPublishPicFeed(PictureFeedRequest param, final ResultCallback<BaseResponse<PublishFeedResponseBean>> callBack) {
        CommonRepository<PublishFeedResponseBean> repository = new CommonRepository<>();
        // Picture feeds use convert2PicMap with call l, unlike share feeds, which send a share map
        // through m.
        repository.fromObservable(NetManager.getPublishApi().l(BaseRequest.getBaseHeader(),
                param.convert2PicMap(param)))
                .subscribeWithError(response -> {
                    if (response != null && response.data != null && response.isStatusOk()) {
                        callBack.onSuccess(response);
                    } else {
                        if (response != null) {
                            callBack.onFailure(response.status, response.getShowMessage());
                        } else {
                            callBack.onFailure(0, "");
                        }
                    }
                }, error -> {
                    callBack.onError(error);
                }, () -> {
                });
    }

}
