/*
 * Sends each kind of feed post to the feed API and reports the result through a ResultCallback.
 * Every method signs its request into a pair of maps and uses the bump-user endpoint when
 * isBumpUser is set. It then subscribes through CommonRepository with a completion handler that
 * does nothing. The audio, picture, text, video and vote publish methods read the tid and pass the
 * request to a submit method, which sets params before signing. The ant-move video and
 * picture-share paths do these steps inline.
 */
package unnamed;

import android.text.TextUtils;

import hy.sohu.com.app.common.base.repository.CommonRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.ugc.share.bean.AntMoveVideoFeedRequest;
import hy.sohu.com.app.ugc.share.bean.AudioFeedRequest;
import hy.sohu.com.app.ugc.share.bean.LinkFeedRequest;
import hy.sohu.com.app.ugc.share.bean.PictureFeedRequest;
import hy.sohu.com.app.ugc.share.bean.TextFeedRequest;
import hy.sohu.com.app.ugc.share.bean.VideoFeedRequest;
import hy.sohu.com.app.ugc.share.bean.VoteFeedRequest;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

public abstract class FeedPublisher {

    /**
     * Success needs three things: a non-null response, non-null data and an ok status.
     */
    public static void publishAntMoveVideoFeed(AntMoveVideoFeedRequest data, ResultCallback callback) {
        data.getTid();
        data.setParams();
        Pair pair = RequestSignUtil.COMPANION.sign(data);
        Observable observable = data.isBumpUser ? ApiServiceLocator.getFeedApi().publishAntMoveVideoFeedForBumpUser((Map) pair.getFirst(), (Map) pair.getSecond()) : ApiServiceLocator.getFeedApi().publishAntMoveVideoFeed((Map) pair.getFirst(), (Map) pair.getSecond());
        new CommonRepository().fromObservable(observable).subscribeWithError((Consumer<BaseResponse>) response -> {
            if (response != null && response.data != null && response.isStatusOk()) {
                callback.onSuccess(response);
                return;
            }
            // A response that fails the success test still reaches the caller through onStatus,
            // with the server status and display message. A null response becomes onStatus with
            // status 0 and an empty message.
            if (response != null) {
                callback.onStatus(response.status, response.getShowMessage());
                return;
            }
            callback.onStatus(0, "");
        }, (Consumer<Throwable>) error -> callback.onError(error), () -> {});
    }

    /**
     * Only the tid is read here; setting params, signing, sending and callback handling all happen
     * in submitAudioFeed.
     */
    public static void publishAudioFeed(AudioFeedRequest data, ResultCallback callback) {
        data.getTid();
        submitAudioFeed(data, callback);
    }

    /**
     * This path calls no setParams before signing, and every response goes to onSuccess whatever
     * its status. Both the success and error calls are skipped when callback is null.
     */
    public static void publishLinkFeed(LinkFeedRequest data, ResultCallback callback) {
        data.getTid();
        Pair pair = RequestSignUtil.COMPANION.sign(data);
        Observable observable = data.isBumpUser ? ApiServiceLocator.getFeedApi().publishLinkFeedForBumpUser((Map) pair.getFirst(), (Map) pair.getSecond()) : ApiServiceLocator.getFeedApi().publishLinkFeed((Map) pair.getFirst(), (Map) pair.getSecond());
        new CommonRepository().fromObservable(observable).subscribeWithError((Consumer<BaseResponse>) response -> {
            if (callback != null) {
                callback.onSuccess(response);
            }
        }, (Consumer<Throwable>) error -> {
            if (callback != null) {
                callback.onError(error);
            }
        }, () -> {});
    }

    public static void publishPictureFeed(PictureFeedRequest data, ResultCallback callback) {
        data.getTid();
        submitPictureFeed(data, callback);
    }

    /**
     * Text posts read the tid here; the send and the status-only callback handling are in
     * submitTextFeed.
     */
    public static void publishTextFeed(TextFeedRequest data, ResultCallback callback) {
        data.getTid();
        submitTextFeed(data, callback);
    }

    public static void publishVideoFeed(VideoFeedRequest data, ResultCallback callback) {
        data.getTid();
        submitVideoFeed(data, callback);
    }

    public static void publishVoteFeed(VoteFeedRequest data, ResultCallback callback) {
        data.getTid();
        submitVoteFeed(data, callback);
    }

    /**
     * Fills the share fields from the request itself with setShareParams instead of setParams. It
     * then follows the same signing, endpoint and three-way callback steps as
     * publishAntMoveVideoFeed.
     */
    public static void sharePictureFeed(PictureFeedRequest data, ResultCallback callback) {
        data.getTid();
        data.setShareParams(data);
        Pair pair = RequestSignUtil.COMPANION.sign(data);
        Observable observable = data.isBumpUser ? ApiServiceLocator.getFeedApi().sharePictureFeedForBumpUser((Map) pair.getFirst(), (Map) pair.getSecond()) : ApiServiceLocator.getFeedApi().sharePictureFeed((Map) pair.getFirst(), (Map) pair.getSecond());
        new CommonRepository().fromObservable(observable).subscribeWithError((Consumer<BaseResponse>) response -> {
            if (response != null && response.data != null && response.isStatusOk()) {
                callback.onSuccess(response);
                return;
            }
            if (response != null) {
                callback.onStatus(response.status, response.getShowMessage());
                return;
            }
            callback.onStatus(0, "");
        }, (Consumer<Throwable>) error -> callback.onError(error), () -> {});
    }

    /**
     * This is the only path that signs with an extra map. voice_path is put into it only when
     * publish_voice_path is non-empty, so without a recording the map given to signWithParams is
     * empty.
     */
    public static void submitAudioFeed(AudioFeedRequest data, ResultCallback callback) {
        data.setParams();
        HashMap files = new HashMap<>();
        if (!TextUtils.isEmpty(data.publish_voice_path)) {
            files.put("voice_path", data.publish_voice_path);
        }
        Pair pair = RequestSignUtil.COMPANION.signWithParams(data, files);
        Observable observable = data.isBumpUser ? ApiServiceLocator.getFeedApi().publishAudioFeedForBumpUser((Map) pair.getFirst(), (Map) pair.getSecond()) : ApiServiceLocator.getFeedApi().publishAudioFeed((Map) pair.getFirst(), (Map) pair.getSecond());
        new CommonRepository().fromObservable(observable).subscribeWithError((Consumer<BaseResponse>) response -> {
            if (response != null && response.data != null && response.isStatusOk()) {
                callback.onSuccess(response);
                return;
            }
            if (response != null) {
                callback.onStatus(response.status, response.getShowMessage());
                return;
            }
            callback.onStatus(0, "");
        }, (Consumer<Throwable>) error -> callback.onError(error), () -> {});
    }

    /**
     * Picture posts follow the same steps: params, signature, endpoint chosen by isBumpUser, then
     * onSuccess, onStatus or onError.
     */
    public static void submitPictureFeed(PictureFeedRequest data, ResultCallback callback) {
        data.setParams();
        Pair pair = RequestSignUtil.COMPANION.sign(data);
        Observable observable = data.isBumpUser ? ApiServiceLocator.getFeedApi().publishPictureFeedForBumpUser((Map) pair.getFirst(), (Map) pair.getSecond()) : ApiServiceLocator.getFeedApi().publishPictureFeed((Map) pair.getFirst(), (Map) pair.getSecond());
        new CommonRepository().fromObservable(observable).subscribeWithError((Consumer<BaseResponse>) response -> {
            if (response != null && response.data != null && response.isStatusOk()) {
                callback.onSuccess(response);
                return;
            }
            if (response != null) {
                callback.onStatus(response.status, response.getShowMessage());
                return;
            }
            callback.onStatus(0, "");
        }, (Consumer<Throwable>) error -> callback.onError(error), () -> {});
    }

    /**
     * Only isStatusOk decides the outcome here, with no check of response data: an ok status goes
     * to onSuccess and anything else to onStatus. Errors reach onError only when callback is
     * non-null.
     */
    public static void submitTextFeed(TextFeedRequest data, ResultCallback callback) {
        data.setParams();
        Pair pair = RequestSignUtil.COMPANION.sign(data);
        Observable observable = data.isBumpUser ? ApiServiceLocator.getFeedApi().publishTextFeedForBumpUser((Map) pair.getFirst(), (Map) pair.getSecond()) : ApiServiceLocator.getFeedApi().publishTextFeed((Map) pair.getFirst(), (Map) pair.getSecond());
        new CommonRepository().fromObservable(observable).subscribeWithError((Consumer<BaseResponse>) response -> {
            if (response.isStatusOk()) {
                callback.onSuccess(response);
                return;
            }
            callback.onStatus(response.status, response.getShowMessage());
        }, (Consumer<Throwable>) error -> {
            if (callback != null) {
                callback.onError(error);
            }
        }, () -> {});
    }

    /**
     * Video posts use the full three-way split, so an ok status with null data is reported through
     * onStatus, not onSuccess.
     */
    public static void submitVideoFeed(VideoFeedRequest data, ResultCallback callback) {
        data.setParams();
        Pair pair = RequestSignUtil.COMPANION.sign(data);
        Observable observable = data.isBumpUser ? ApiServiceLocator.getFeedApi().publishVideoFeedForBumpUser((Map) pair.getFirst(), (Map) pair.getSecond()) : ApiServiceLocator.getFeedApi().publishVideoFeed((Map) pair.getFirst(), (Map) pair.getSecond());
        new CommonRepository().fromObservable(observable).subscribeWithError((Consumer<BaseResponse>) response -> {
            if (response != null && response.data != null && response.isStatusOk()) {
                callback.onSuccess(response);
                return;
            }
            if (response != null) {
                callback.onStatus(response.status, response.getShowMessage());
                return;
            }
            callback.onStatus(0, "");
        }, (Consumer<Throwable>) error -> callback.onError(error), () -> {});
    }

    /**
     * Responses are split as in submitTextFeed: the status alone picks onSuccess or onStatus.
     */
    public static void submitVoteFeed(VoteFeedRequest data, ResultCallback callback) {
        data.setParams();
        Pair pair = RequestSignUtil.COMPANION.sign(data);
        Observable observable = data.isBumpUser ? ApiServiceLocator.getFeedApi().publishVoteFeedForBumpUser((Map) pair.getFirst(), (Map) pair.getSecond()) : ApiServiceLocator.getFeedApi().publishVoteFeed((Map) pair.getFirst(), (Map) pair.getSecond());
        new CommonRepository().fromObservable(observable).subscribeWithError((Consumer<BaseResponse>) response -> {
            if (response.isStatusOk()) {
                callback.onSuccess(response);
                return;
            }
            callback.onStatus(response.status, response.getShowMessage());
        }, (Consumer<Throwable>) error -> {
            if (callback != null) {
                callback.onError(error);
            }
        }, () -> {});
    }
}
