/*
 * Loads a feed's detail, optional top activity positions and circle guide content, and exposes
 * each result through its own LiveData. Each fetch builds a request bean and turns it into a pair
 * of maps with RequestSignUtil.buildSignedParams. It passes the pair's first and second maps to an
 * API method and feeds the resulting Observable into a CommonRepository bound to the matching
 * LiveData. Feed detail responses also pass through validateFeedResponse, which normalizes the
 * feed or maps bad data to an error result.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.CommonRepository;
import hy.sohu.com.app.common.base.repository.DataResult;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.CircleGuideContentRequest;
import hy.sohu.com.app.circle.bean.CircleGuideContentResp;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feeddetail.bean.FeedDetailRequest;
import hy.sohu.com.app.feeddetail.bean.FeedTopActivityInfo;
import hy.sohu.com.app.feeddetail.bean.FeedTopActivityRequest;
import hy.sohu.com.app.timeline.bean.NewFeedBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class FeedDetailViewModel extends BaseViewModel {

    /**
     * Receives the feed detail response, after validateFeedResponse has been given it.
     */
    public MutableLiveData<BaseResponse<NewFeedBean>> feedDetailLiveData = new MutableLiveData<>();

    /**
     * Receives the activity-position list, filled only when fetchFeedDetail is called with
     * needTopActivities set.
     */
    public MutableLiveData<BaseResponse<ArrayList<FeedTopActivityInfo>>> topActivityLiveData = new MutableLiveData<>();

    public final FeedDetailRepository detailRepository = new FeedDetailRepository();

    public final ShareQrRepository topActivityRepository = new ShareQrRepository();
    public final MutableLiveData circleLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<CircleGuideContentResp>> circleGuideLiveData = new MutableLiveData<>();

    // region 圈子引导
    public final void fetchCircleGuide(String circleId) {
        Intrinsics.checkNotNullParameter(circleId, "circleId");
        CircleGuideContentRequest request = new CircleGuideContentRequest();
        request.setCircle_id(circleId);
        // The pair's first map is passed as the first argument and its second map as the second
        // argument of the API call.
        Pair<Map<String, Object>, Map<String, Object>> param = RequestSignUtil.buildSignedParams(request);
        Observable<BaseResponse<CircleGuideContentResp>> observable = ApiServiceLocator.getCircleApi().getTrafficContent(param.getFirst(), param.getSecond());
        new CommonRepository<CircleGuideContentResp>().fromObservable(observable).subscribeToLiveData(this.circleGuideLiveData);
    }

    public final MutableLiveData<BaseResponse<CircleGuideContentResp>> getCircleGuideLiveData() {
        return circleGuideLiveData;
    }

    // endregion
    public final void fetchFeedDetail(
            String feedId,
            boolean needCircleContent,
            boolean needTopActivities
    ) {
        Intrinsics.checkNotNullParameter(feedId, "feedId");
        FeedDetailRequest request = new FeedDetailRequest();
        request.setFeed_id(feedId);
        // Extras is a comma-separated flag list. It gets "1" only when
        // TextFormatUtils.isOnAllowedPage() holds, and "2" is added when circle content is wanted.
        // The possible values are "", "1", "2" or "1,2".
        request.setExtras(TextFormatUtils.isOnAllowedPage() ? "1" : "");
        if (needCircleContent) {
            // The length check avoids a leading comma, so empty extras become "2" and not ",2".
            if (request.getExtras().length() == 0) {
                request.setExtras("2");
            } else {
                request.setExtras(request.getExtras() + ",2");
            }
        }
        // Built every time, but it is signed and sent only when needTopActivities is true.
        FeedTopActivityRequest topActivityRequest = new FeedTopActivityRequest();
        topActivityRequest.setPositionCode("1");

        Pair<Map<String, Object>, Map<String, Object>> param = RequestSignUtil.buildSignedParams(request);
        Observable<BaseResponse<NewFeedBean>> observable = ApiServiceLocator.getFeedDetailApi().getFeedDetail(param.getFirst(), param.getSecond());
        // validateFeedResponse is the check callback for the feed response and receives
        // needCircleContent from this call; the two trailing callbacks are null.
        CommonRepository<NewFeedBean> feedDetailRequest = new CommonRepository<NewFeedBean>().fromObservable(observable)
                .subscribeWithCallbacks(feedDetailLiveData, t -> validateFeedResponse(needCircleContent, t), null, null);
        if (needTopActivities) {
            Pair<Map<String, Object>, Map<String, Object>> param1 = RequestSignUtil.buildSignedParams(topActivityRequest);
            Observable<BaseResponse<ArrayList<FeedTopActivityInfo>>> topActivityObservable =
                    ApiServiceLocator.getDisplayApi().fetchActivityPosition(param1.getFirst(), param1.getSecond());
            // The activity-position request is chained onto the feed detail repository and
            // delivers into topActivityLiveData.
            feedDetailRequest.withObservable(topActivityObservable).subscribeToLiveData(topActivityLiveData);
        }
    }

    public final MutableLiveData<BaseResponse<NewFeedBean>> getFeedDetailLiveData() {
        return feedDetailLiveData;
    }

    /**
     * Delegates to FeedBeanUtils.getFeedViewType and rejects a null bean first.
     */
    public final int getFeedType(NewFeedBean feedBean) {
        Intrinsics.checkNotNullParameter(feedBean, "feedBean");
        return FeedBeanUtils.getFeedViewType(feedBean);
    }

    public final MutableLiveData<BaseResponse<ArrayList<FeedTopActivityInfo>>> getTopActivityLiveData() {
        return this.topActivityLiveData;
    }

    /**
     * Returns null when the feed is usable, and an error result otherwise. The result is -101 when
     * the feed is missing or invalid, and -102 when sourceFeed.stpl is not a supported type. It is
     * -100 when feedId is empty after normalizing. The checks run in that order. normalizeFeed and
     * the circle-top flag run only after the first two checks pass, and they change the bean even
     * when the empty-id error follows.
     */
    public static DataResult validateFeedResponse(
            boolean needCircleContent,
            BaseResponse<NewFeedBean> response
    ) {
        NewFeedBean feedBean = (NewFeedBean) response.data;
        if (FeedBeanUtils.isFeedInvalidOrMissing(feedBean)) {
            return new DataResult(-101, "feed is deleted");
        } else if (!FeedBeanUtils.isSupportedType(feedBean.sourceFeed.stpl)) {
            return new DataResult(-102, "feed not support");
        } else {
            FeedBeanUtils.normalizeFeed(feedBean);
            if (needCircleContent) {
                // A feed counts as circle-top when isTopFeed or isPaidTopFeed equals 1. The flag
                // is only written when circle content was requested; otherwise it keeps whatever
                // value it had.
                feedBean.isCircleTopFeed = feedBean.isTopFeed == 1 || feedBean.isPaidTopFeed == 1;
            }
            if (TextUtils.isEmpty(feedBean.feedId)) {
                return new DataResult(-100, "feedId is null");
            }
            return null;
        }
    }
}
