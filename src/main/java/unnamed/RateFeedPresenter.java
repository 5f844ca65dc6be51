/*
 * Posts a rating with optional text and one picture to a rated object and builds a local copy of
 * the resulting feed. A picture post runs uploadPic, then PicUploadCallback, then submitRateFeed;
 * a text-only post calls submitRateFeed directly. submitRateFeed stores the locally built feed in
 * the feed field before sending the signed request, so setFeedId can later fill in the server id
 * and publish that feed on the LiveDataBus. rateObject must be set first, or no post is sent.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.net.NetManager;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.rate.bean.RateCreateRequest;
import hy.sohu.com.app.circle.rate.bean.RateObjectBean;
import hy.sohu.com.app.circle.rate.bean.RateObjectFeedCreateRequest;
import hy.sohu.com.app.timeline.bean.CircleMarkBean;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.PicFeedBean;
import hy.sohu.com.app.ugc.share.model.UploadImage;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;

public final class RateFeedPresenter extends BaseViewModel {
    public CircleBean circle;

    public RateObjectBean rateObject;

    public NewFeedBean feed;

    /**
     * Receives the outcome of the feed create request sent by submitRateFeed.
     */
    public MutableLiveData resultLiveData = new MutableLiveData<>();

    public MutableLiveData statusLiveData = new MutableLiveData<>();

    /**
     * Kotlin default-argument bridge: bit 4 of mask marks picUrl as omitted, which then becomes
     * null.
     */
    public static void submitRateFeed$default(RateFeedPresenter presenter, String content, MediaFileBean picBean, String picUrl, int mask, Object handler) {
        if ((mask & 4) != 0) {
            picUrl = null;
        }
        presenter.submitRateFeed(content, picBean, picUrl);
    }

    /**
     * Builds the feed shown for the post from the request content, the current user's profile, the
     * circle and the rated object. Missing circle strings become empty strings and missing flags
     * or numbers become false or 0, while the logo may stay null.
     */
    public final NewFeedBean buildFeed(RateObjectFeedCreateRequest rateObjectFeedCreateRequest, MediaFileBean mediaFileBean, String picUrl) {
        NewFeedBean newFeedBean = new NewFeedBean();
        newFeedBean.mPostTime = System.currentTimeMillis();
        newFeedBean.tpl = 1;
        newFeedBean.score = 0.0;
        newFeedBean.fromSourcePage = 289;
        newFeedBean.sourceFeed = new NewSourceFeedBean();
        newFeedBean.sourceFeed.stpl = 15;
        newFeedBean.sourceFeed.content = rateObjectFeedCreateRequest.getContent();
        NewSourceFeedBean sourceFeed = newFeedBean.sourceFeed;
        sourceFeed.status = 1;
        sourceFeed.score = 0.0d;
        sourceFeed.bilateral = 4;
        sourceFeed.avatar = UserManager2.getInstance().getUserProfile().avatar;
        newFeedBean.sourceFeed.userId = UserManager2.getInstance().getUserIdOrAlternative();
        newFeedBean.sourceFeed.userName = UserManager2.getInstance().getUserProfile().userName;
        NewSourceFeedBean sourceFeed2 = newFeedBean.sourceFeed;
        sourceFeed2.publishSource = 0;
        sourceFeed2.circle = new CircleMarkBean();
        String circleId = this.circle != null ? this.circle.getCircleId() : null;
        newFeedBean.sourceFeed.circle.setCircleId(circleId != null ? circleId : "");
        String circleName = this.circle != null ? this.circle.getCircleName() : null;
        newFeedBean.sourceFeed.circle.setCircleName(circleName != null ? circleName : "");
        newFeedBean.sourceFeed.circle.setCircleLogo(this.circle != null ? this.circle.getCircleLogo() : null);
        String circleUserId = this.circle != null ? this.circle.getUserId() : null;
        newFeedBean.sourceFeed.circle.setUserId(circleUserId != null ? circleUserId : "");
        newFeedBean.sourceFeed.circle.setCircleBilateral(this.circle != null ? this.circle.getCircleBilateral() : 0);
        newFeedBean.sourceFeed.circle.setAnonymous(this.circle != null ? this.circle.getAnonymous() : false);
        newFeedBean.sourceFeed.circle.setCircleStatus(this.circle != null ? this.circle.getCircleStatus() : 0);
        newFeedBean.sourceFeed.circle.good = false;
        NewSourceFeedBean sourceFeed3 = newFeedBean.sourceFeed;
        CircleBean circleBean = this.circle;
        sourceFeed3.circleUser = circleBean != null ? circleBean.getVisitUser() : null;
        newFeedBean.sourceFeed.rating = this.rateObject;
        if (mediaFileBean != null) {
            // Measures the file only when a dimension is unknown, and keeps the old values unless
            // both measured sides are positive; a measurement of 0 by 480 changes nothing.
            if (mediaFileBean.getWidth() == 0 || mediaFileBean.getHeight() == 0) {
                int[] mediaSize = MediaUtils.getMediaSize(mediaFileBean.getAbsolutePath());
                if (mediaSize[0] > 0 && mediaSize[1] > 0) {
                    mediaFileBean.setWidth(mediaSize[0]);
                    mediaFileBean.setHeight(mediaSize[1]);
                }
            }
            // The four size fields all copy the same height and width.
            mediaFileBean.th = mediaFileBean.getHeight();
            mediaFileBean.tw = mediaFileBean.getWidth();
            mediaFileBean.bh = mediaFileBean.getHeight();
            mediaFileBean.bw = mediaFileBean.getWidth();
            // Only GIFs set picType here and fill rp and cp; tp and bp get picUrl for any picture,
            // which is null when the caller passed none.
            if (mediaFileBean.isGif()) {
                mediaFileBean.picType = 1;
                mediaFileBean.rp = picUrl;
                mediaFileBean.cp = picUrl;
            }
            mediaFileBean.tp = picUrl;
            mediaFileBean.bp = picUrl;
            // f is "1" when type is 1 and "2" for any other type.
            mediaFileBean.f = String.valueOf(mediaFileBean.type == 1 ? 1 : 2);
            newFeedBean.sourceFeed.picFeed = new PicFeedBean();
            newFeedBean.sourceFeed.picFeed.pics = new ArrayList<>();
            newFeedBean.sourceFeed.picFeed.pics.add(mediaFileBean);
        }
        FeedBeanUtils.normalizeFeed(newFeedBean);
        return newFeedBean;
    }

    public final void submitRateFeed(String content, MediaFileBean mediaFileBean, String picUrl) {
        // Nothing is sent without a rated object or when content and picture are both null; an
        // empty content string still passes this check but is left off the request.
        if (this.rateObject == null || (content == null && mediaFileBean == null)) {
            return;
        }
        RateObjectFeedCreateRequest rateObjectFeedCreateRequest = new RateObjectFeedCreateRequest();
        rateObjectFeedCreateRequest.setObject_id(this.rateObject.getObjectId());
        if (content != null && !"".equals(content)) {
            rateObjectFeedCreateRequest.setContent(content);
        }
        if (mediaFileBean != null) {
            // The picture goes on the request as JSON of a one-element list.
            rateObjectFeedCreateRequest.setDynamic_pic(MediaUploadHelper.toJson(java.util.Collections.singletonList(mediaFileBean)));
        }
        // Built before the network call, so the feed is stored whatever the request's outcome;
        // setFeedId patches it afterwards.
        this.feed = buildFeed(rateObjectFeedCreateRequest, mediaFileBean, picUrl);
        // component1 is used as the query map and component2 as the body map of the signed
        // request.
        Pair pair = RequestSignUtil.buildSignedParams(rateObjectFeedCreateRequest);
        Map queryParams = (Map) pair.component1();
        Map bodyParams = (Map) pair.component2();
        Observable observable = NetManager.getCircleRateApi().objectFeedCreate(queryParams, bodyParams);
        new LiveDataRequest<Object>().setObservable(observable).postTo(this.resultLiveData);
    }

    public final RateObjectBean getRateObject() {
        return this.rateObject;
    }

    public final MutableLiveData getResultLiveData() {
        return this.resultLiveData;
    }

    /**
     * Sends the new score with the previous one; a missing rated object sends an empty object id,
     * and the repository is told not to show a toast.
     */
    public final void submitRate(int score, int lastScore) {
        RateCreateRequest rateCreateRequest = new RateCreateRequest();
        RateObjectBean rateObjectBean = this.rateObject;
        String objectId = rateObjectBean != null ? rateObjectBean.getObjectId() : null;
        rateCreateRequest.setObject_id(objectId != null ? objectId : "");
        rateCreateRequest.setRating_score(score);
        rateCreateRequest.setLastScore(lastScore);
        RateCreateRepository rateCreateRepository = new RateCreateRepository();
        rateCreateRepository.setShowToast(false);
        rateCreateRepository.processData(rateCreateRequest, null);
    }

    public final void setCircle(CircleBean circleBean) {
        this.circle = circleBean;
    }

    public final void setRateObject(RateObjectBean rateObjectBean) {
        this.rateObject = rateObjectBean;
    }

    public final void setFeedId(String feedId) {
        NewFeedBean newFeedBean = this.feed;
        // Does nothing before a feed has been built; otherwise both the feed and its source feed
        // get the id before the feed is posted in a FeedHolder.
        if (newFeedBean != null) {
            newFeedBean.sourceFeed.feedId = feedId;
            this.feed.feedId = feedId;
            LiveDataBus.INSTANCE.post(new FeedHolder(Objects.requireNonNull(this.feed)));
        }
    }

    public final void uploadPic(MediaFileBean mediaFileBean, String content) {
        // Marking GIFs before the upload lets PicUploadCallback copy picType into the request
        // params.
        if (mediaFileBean.isGif()) {
            mediaFileBean.picType = 1;
        }
        String absolutePath = mediaFileBean.getAbsolutePath();
        List<String> paths = new ArrayList<>();
        paths.add(absolutePath);
        // The callback carries the content so the post is submitted only after the upload returns
        // a file.
        UploadImage.uploadForPic(paths, new PicUploadCallback(mediaFileBean, this, content));
    }

}
