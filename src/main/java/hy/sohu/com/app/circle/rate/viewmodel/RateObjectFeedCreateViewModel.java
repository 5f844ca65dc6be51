/*
 * Turns a rating object plus optional text and one image into a published feed and a matching
 * local feed bean. With an image, uploadImage sends the file first and UploadCallback then calls
 * publishFeed with the uploaded URL; without one, publishFeed is called directly. publishFeed
 * builds the request params and, through buildFeed, a local NewFeedBean kept in feed, then sends
 * the request and delivers the response into feedLiveData. Once the caller has the server's feed
 * id, notifyFeedCreated stamps it onto feed and broadcasts it on LiveDataBus. ratingObject must be
 * set before publishing, and circleInfo too if the local feed should carry circle data.
 */
package hy.sohu.com.app.circle.rate.viewmodel;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.circle.bean.CircleBean;

import kotlin.collections.CollectionsKt;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.ugc.share.model.UploadImage;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CircleInfoImpl;
import unnamed.FeedOperationEvent;
import unnamed.FeedPublishParams;
import unnamed.FileUtils;
import unnamed.ImageEncodeUtils;
import unnamed.ImageFileUtils;
import unnamed.LiveDataRequest;
import unnamed.ObjectItem;
import unnamed.PicFeed;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.RatingResult;
import unnamed.RatingScoreRequest;
import unnamed.RatingSubmitter;
import unnamed.RequestManager;
import unnamed.UserManager2;
import unnamed.FeedDetail;
import kotlin.jvm.internal.Intrinsics;

/**
 * 发表评分动态ViewModel
 */
public final class RateObjectFeedCreateViewModel extends BaseViewModel<String, String> {
    /**
     * Receives the publish response; each publishFeed call subscribes its request to whatever
     * instance this field holds at that moment.
     */
    @NotNull
    public MutableLiveData<BaseResponse<FeedDetail>> feedLiveData = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<RatingResult>> ratingResultLiveData = new MutableLiveData<>();
    /**
     * Read only by buildFeed to fill the local feed's circle fields.
     */
    @Nullable
    public CircleBean circleInfo;
    /**
     * Required by publishFeed, which does nothing while it is null; also supplies the object id
     * for submitRatingScore.
     */
    @Nullable
    public ObjectItem ratingObject;
    /**
     * The bean built by the most recent publishFeed call, later given its server id by
     * notifyFeedCreated.
     */
    @Nullable
    public NewFeedBean feed;

    public RateObjectFeedCreateViewModel() {
    }

    /**
     * Builds the local NewFeedBean for a rating feed from params, the current user, circleInfo and
     * ratingObject. When circleInfo is null, the circle id, name and user id become "", the
     * numeric fields 0 and anonymous false, while the logo and circleUser stay null. Without
     * picInfo, no picFeed is attached.
     */
    @NotNull
    public NewFeedBean buildFeed(@NotNull FeedPublishParams params,
                              @Nullable final MediaFileBean picInfo,
                              @Nullable final String cloudUrl) {
        NewFeedBean feedItem = new NewFeedBean();
        NewFeedBean fi = feedItem;
        fi.mPostTime = System.currentTimeMillis();
        fi.tpl = 1;
        fi.score = 0.0;
        fi.fromSourcePage = 289;
        NewSourceFeedBean sourceFeed = new NewSourceFeedBean();
        fi.sourceFeed = sourceFeed;
        NewSourceFeedBean sf = sourceFeed;
        sf.stpl = 15;
        sf.content = params.getContent();
        sf.status = 1;
        sf.score = 0.0;
        sf.bilateral = 4;
        // Author fields are read from the current user at the moment the feed is built.
        sf.avatar = UserManager2.getInstance().getUser().avatar;
        sf.userId = UserManager2.getInstance().getUserId();
        sf.userName = UserManager2.getInstance().getUser().userName;
        sf.publishSource = 0;
        sf.circle = new CircleInfoImpl();
        CircleBean ci2 = sf.circle;
        String circleId = circleInfo == null ? null : circleInfo.getCircleId();
        ci2.setCircleId(circleId == null ? "" : circleId);
        String circleName = circleInfo == null ? null : circleInfo.getCircleName();
        ci2.setCircleName(circleName == null ? "" : circleName);
        ci2.setCircleLogo(circleInfo == null ? null : circleInfo.getCircleLogo());
        String userId = circleInfo == null ? null : circleInfo.getUserId();
        ci2.setUserId(userId == null ? "" : userId);
        ci2.setCircleBilateral(circleInfo == null ? 0 : circleInfo.getCircleBilateral());
        ci2.setAnonymous(circleInfo == null ? false : circleInfo.getAnonymous());
        ci2.setCircleStatus(circleInfo == null ? 0 : circleInfo.getCircleStatus());
        ci2.good = false;
        sf.circleUser = circleInfo == null ? null : circleInfo.getVisitUser();
        // The same ratingObject reference is attached, so later changes to that object show in the
        // feed.
        sf.rating = ratingObject;

        if (picInfo != null) {
            //如果没有宽高则获取宽高
            if (picInfo.getWidth() == 0 ||
                    picInfo.getHeight() == 0) {
                int[] wh = FileUtils.getImageSize(picInfo.getAbsolutePath());
                if (wh[0] > 0 && wh[1] > 0) {
                    picInfo.setWidth(wh[0]);
                    picInfo.setHeight(wh[1]);
                }
            }
            // th/tw and bh/bw all get the same size; for an 800x600 image, th and bh become 600
            // and tw and bw become 800.
            picInfo.th = picInfo.getHeight();
            picInfo.tw = picInfo.getWidth();
            picInfo.bh = picInfo.getHeight();
            picInfo.bw = picInfo.getWidth();
            // Only GIFs get picType 1 and rp and cp set to cloudUrl; other images keep their
            // existing rp, cp and picType.
            if (picInfo.isGif()) {
                picInfo.picType = 1;
                picInfo.rp = cloudUrl;
                picInfo.cp = cloudUrl;
            }
            // tp and bp get cloudUrl for every image, which is null when the default wrapper is
            // used.
            picInfo.tp = cloudUrl;
            picInfo.bp = cloudUrl;
            // f is "1" when type is 1 and "2" for any other type.
            picInfo.f = String.valueOf(picInfo.type == 1 ? 1 : 2);

            sf.picFeed = new PicFeed();
            sf.picFeed.pics = new ArrayList<>();
            // The list holds picInfo itself, so every change made above also shows in the caller's
            // MediaFileBean.
            CollectionsKt.addAll(sf.picFeed.pics, new MediaFileBean[]{picInfo});
        }

        // Runs after all fields are set so normalizeFeed sees the complete bean.
        FeedBeanUtils.normalizeFeed(fi);
        return feedItem;
    }

    // Applies the default cloudUrl (null) when bit 2 of mask is set.
    @NotNull
    public static NewFeedBean buildFeedDefault$default(RateObjectFeedCreateViewModel
                                                     model, FeedPublishParams params, MediaFileBean picInfo, String cloudUrl, int mask, Object handler) {
        // Other mask bits and handler have no effect here.
        if ((mask & 4) != 0) {
            cloudUrl = null;
        }

        return model.buildFeed(params, picInfo, cloudUrl);
    }

    /**
     * Sends a rating feed for ratingObject with optional text and one image; cloudUrl is the
     * image's uploaded URL, used only in the local feed.
     */
    public void publishFeed(@Nullable final String content, @Nullable final MediaFileBean picInfo, @Nullable final String cloudUrl) {
        // Nothing is sent without a rating object, or when content and picInfo are both null; an
        // empty content string with no picture still passes this check.
        if (ratingObject == null || (content == null && picInfo == null)) {
            return;
        }

        FeedPublishParams params = new FeedPublishParams();
        params.setObject_id(ratingObject.getObjectId());
        // Empty text is kept out of params, and buildFeed takes the feed text from params, so ""
        // never reaches the local feed either.
        if (content != null && !Intrinsics.areEqual(content, "")) {
            params.setContent(content);
        }
        if (picInfo != null) {
            params.setDynamic_pic(ImageEncodeUtils.encode(ImageFileUtils.toList(picInfo)));
        }
        // feed is replaced before the request goes out, so notifyFeedCreated always works on the
        // bean of the latest publish.
        feed = buildFeed(params, picInfo, cloudUrl);

        // The body is params converted by toRequestBody and sent with the base headers; the result
        // lands in feedLiveData.
        RequestManager request = new LiveDataRequest<FeedDetail>();
        ((LiveDataRequest) request.setObservable(ApiServiceLocator.getApiService().publishRateFeed(ApiConfig.Companion.getBaseHeader(), ApiConfig.Companion.toRequestBody(params)))).subscribeTo(feedLiveData);
    }

    // Applies the default cloudUrl (null) when bit 2 of mask is set.
    public static void publishFeedDefault$default(RateObjectFeedCreateViewModel model, String content, MediaFileBean picInfo, String cloudUrl, int mask, Object handler) {
        if ((mask & 4) != 0) {
            cloudUrl = null;
        }

        model.publishFeed(content, picInfo, cloudUrl);
    }

    @Nullable
    public CircleBean getCircleInfo() {
        return this.circleInfo;
    }

    @Nullable
    public NewFeedBean getFeed() {
        return this.feed;
    }

    @Nullable
    public ObjectItem getRatingObject() {
        return this.ratingObject;
    }

    @NotNull
    public MutableLiveData<BaseResponse<FeedDetail>> getFeedLiveData() {
        return this.feedLiveData;
    }

    @NotNull
    public MutableLiveData<BaseResponse<RatingResult>> getRatingResultLiveData() {
        return this.ratingResultLiveData;
    }

    /**
     * Sends the chosen score together with the previous one; an unset ratingObject gives an empty
     * object id. Toasts are switched off and no callback is passed, so nothing here reports the
     * outcome.
     */
    public void submitRatingScore(int score, int lastScore) {
        RatingScoreRequest req = new RatingScoreRequest();
        String objectId = ratingObject == null ? null : ratingObject.getObjectId();
        req.setObject_id(objectId == null ? "" : objectId);
        req.setRating_score(score);
        req.setLastScore(lastScore);
        RatingSubmitter rs = new RatingSubmitter();
        rs.setShowToast(false);
        rs.submit(req, null);
    }

    public void setCircleInfo(@Nullable CircleBean circleInfo) {
        this.circleInfo = circleInfo;
    }

    public void setFeed(@Nullable NewFeedBean feed) {
        this.feed = feed;
    }

    public void setRatingObject(@Nullable ObjectItem ratingObject) {
        this.ratingObject = ratingObject;
    }

    public void setFeedLiveData(@NotNull MutableLiveData<BaseResponse<FeedDetail>> feedLiveData) {
        this.feedLiveData = feedLiveData;
    }

    public void setRatingResultLiveData(@NotNull MutableLiveData<BaseResponse<RatingResult>> ratingResultLiveData) {
        this.ratingResultLiveData = ratingResultLiveData;
    }

    /**
     * Does nothing when no feed has been built. The id goes onto both the outer feed and its
     * sourceFeed before the FeedOperationEvent is posted, so receivers get a fully identified
     * feed.
     */
    public void notifyFeedCreated(@NotNull String feedId) {
        if (feed != null) {
            feed.sourceFeed.feedId = feedId;
            feed.feedId = feedId;
            LiveDataBus.INSTANCE.post(new FeedOperationEvent(Objects.requireNonNull(feed)));
        }
    }

    /**
     * Starts the image-first path; the upload result reaches UploadCallback, which publishes with
     * this same content.
     */
    public void uploadImage(@NotNull final MediaFileBean picInfo, @Nullable final String content) {
        // picType is set before uploading so UploadCallback can copy it into requestParams
        // afterwards.
        if (picInfo.isGif()) {
            picInfo.picType = 1;
        }
        String path = picInfo.getAbsolutePath();
        List<String> paths = new ArrayList<String>();
        paths.add(path);
        UploadImage.upload(paths, new UploadCallback(picInfo, this, content));
    }
}
