/*
 * Backs a topic rating screen. loadTopicDetail and updateTopicBackground sign a request and pass
 * the API call through LiveDataRequest into detailLiveData or bgLiveData. submitRating sends
 * objectId, ratingScore and lastScore through RateCreateRepository. Callers set these three fields
 * with the setters before calling submitRating, which then resets them to 0, 0 and "".
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.circle.rate.bean.RateTopicDetailBean;

import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.rate.bean.RateCreateRequest;
import hy.sohu.com.app.circle.rate.bean.RateTopicBgRequest;
import hy.sohu.com.app.circle.rate.bean.RateTopicDetailRequest;
import hy.sohu.com.app.common.net.BaseResponse;

import java.util.Map;

import kotlin.Pair;

public final class RateTopicViewModel extends BaseViewModel {
    /**
     * Sent as rating_score by submitRating and reset to 0 afterwards.
     */
    public int ratingScore;

    /**
     * Sent as lastScore alongside the new score and reset to 0 after each submit.
     */
    public int lastScore;

    public String objectId = "";

    public MutableLiveData<BaseResponse<RateTopicDetailBean>> detailLiveData = new MutableLiveData<>();

    public final MutableLiveData<BaseResponse<RateTopicDetailBean>> getDetailLiveData() {
        return detailLiveData;
    }

    public final void loadTopicDetail(String themeId, String circleId) {
        Map<String, String> signData;
        Map<String, String> paramMap;
        RateTopicDetailRequest request = new RateTopicDetailRequest();
        request.setTheme_id(themeId);
        request.setCircle_id(circleId);
        // The first element of the pair is passed as the sign map and the second as the
        // parameters.
        Pair pair = RequestSignUtil.buildSignedParams(request);
        signData = (Map) pair.component1();
        paramMap = (Map) pair.component2();
        // A new LiveDataRequest is built per call, but every result goes to the same
        // detailLiveData, so observers see the latest load.
        new LiveDataRequest<>()
                .fromObservable(NetManager.getCircleRateApi().rateTopicDetailData((Map) signData, (Map) paramMap))
                .toLiveData(detailLiveData);
    }

    public CircleBean circle;

    public MutableLiveData<BaseResponse<Object>> bgLiveData = new MutableLiveData<>();

    public final MutableLiveData<BaseResponse<Object>> getBgLiveData() {
        return bgLiveData;
    }

    public final void updateTopicBackground(String themeId, String circleId,  String imageUrl) {
        Map<String, String> signData;
        Map<String, String> paramMap;
        RateTopicBgRequest request = new RateTopicBgRequest();
        request.setTheme_id(themeId);
        request.setCircle_id(circleId);
        request.setBg_url(imageUrl);
        Pair pair = RequestSignUtil.buildSignedParams(request);
        signData = (Map) pair.component1();
        paramMap = (Map) pair.component2();
        // The result is posted to bgLiveData, which is kept separate from the detail results.
        new LiveDataRequest<>()
                .fromObservable(NetManager.getCircleRateApi().updateRatingBg((Map) signData, (Map) paramMap))
                .toLiveData(bgLiveData);
    }

    public final String getObjectId() {
        return objectId;
    }

    public final void setRatingScore(int score) {
        ratingScore = score;
    }

    public final void setLastScore(int score) {
        lastScore = score;
    }

    public final void setObjectId(String id) {
        objectId = id;
    }

    public final void setCircle(CircleBean circle) {
        this.circle = circle;
    }

    public final CircleBean getCircle() {
        return this.circle;
    }

    public final void submitRating() {
        RateCreateRequest request = new RateCreateRequest();
        request.setObject_id(objectId);
        request.setRating_score(ratingScore);
        request.setLastScore(lastScore);
        // The callback is null, so the outcome of the submit is not reported back here.
        new RateCreateRepository().processData(request, null);
        // The fields are reset right after the request is handed off, so a second submit without
        // new setter calls sends 0, 0 and "".
        ratingScore = 0;
        lastScore = 0;
        objectId = "";
    }
}
