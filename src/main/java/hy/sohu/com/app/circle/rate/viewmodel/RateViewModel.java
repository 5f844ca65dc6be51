/*
 * Holds the state for rating one object and loads or updates a rating theme. The caller sets
 * objectId, ratingScore and lastScore, then submitRating sends them through RateCreateRepository
 * and clears them at once, without waiting for a response. loadTheme and updateTheme each build a
 * request, sign it into two parameter maps with RequestSignUtil and deliver the API result into
 * themeLiveData or resultLiveData.
 */
package hy.sohu.com.app.circle.rate.viewmodel;

import hy.sohu.com.app.circle.bean.CircleBean;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.LiveDataRequest;
import hy.sohu.com.app.circle.rate.bean.RateCreateRequest;
import unnamed.RateCreateRepository;
import unnamed.RequestSignUtil;
import hy.sohu.com.app.common.net.NetManager;
import java.util.Map;
import kotlin.Pair;
import hy.sohu.com.app.circle.rate.bean.RateTopicDetailBean;
import hy.sohu.com.app.circle.rate.bean.RateTopicDetailRequest;
import hy.sohu.com.app.circle.rate.bean.RateTopicBgRequest;

/**
 * 评分ViewModel
 */
public final class RateViewModel extends BaseViewModel<String, String> {
    @NotNull
    public MutableLiveData<BaseResponse<RateTopicDetailBean>> themeLiveData = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<Object>> resultLiveData = new MutableLiveData<>();
    /**
     * Empty until set; submitRating resets it to "" after each send.
     */
    @NotNull
    public String objectId = "";
    /**
     * Both scores start at 0 and return to 0 after each submitRating.
     */
    public int ratingScore;
    public int lastScore;
    @Nullable
    public CircleBean circleInfo;

    public RateViewModel() {
    }

    @Nullable
    public CircleBean getCircleInfo() {
        return this.circleInfo;
    }

    public int getLastScore() {
        return this.lastScore;
    }

    @NotNull
    public MutableLiveData<BaseResponse<RateTopicDetailBean>> getThemeLiveData() {
        return this.themeLiveData;
    }

    /**
     * Fetches a theme's detail for a circle; the first and second signed maps are passed to the
     * API as its two arguments, in that order.
     */
    public void loadTheme(@NotNull String themeId, @NotNull String circleId) {
        RateTopicDetailRequest req = new RateTopicDetailRequest();
        req.setTheme_id(themeId);
        req.setCircle_id(circleId);

        Pair<Map<String, Object>, Map<String, Object>> params = RequestSignUtil.buildSignedParams(req);
        new LiveDataRequest<RateTopicDetailBean>()
                .fromObservable(NetManager.getCircleRateApi().rateTopicDetailData(params.getFirst(), params.getSecond()))
                .toLiveData(themeLiveData);
    }

    @NotNull
    public String getObjectId() {
        return this.objectId;
    }

    public int getRatingScore() {
        return this.ratingScore;
    }

    @NotNull
    public MutableLiveData<BaseResponse<Object>> getResultLiveData() {
        return this.resultLiveData;
    }

    /**
     * The request takes the current values before they are reset, so the reset does not change
     * what is sent. A second call without new setter calls sends an empty object id and zero
     * scores. The null argument means no callback receives the result.
     */
    public void submitRating() {
        RateCreateRequest req = new RateCreateRequest();
        req.setObject_id(this.objectId);
        req.setRating_score(this.ratingScore);
        req.setLastScore(this.lastScore);
        new RateCreateRepository().processData(req, null);
        ratingScore = 0;
        lastScore = 0;
        objectId = "";
    }

    public void setCircleInfo(@Nullable CircleBean circleInfo) {
        this.circleInfo = circleInfo;
    }

    public void setLastScore(int lastScore) {
        this.lastScore = lastScore;
    }

    public void setThemeLiveData(@NotNull MutableLiveData<BaseResponse<RateTopicDetailBean>> themeLiveData) {
        this.themeLiveData = themeLiveData;
    }

    public void setObjectId(@NotNull String objectId) {
        this.objectId = objectId;
    }

    public void setRatingScore(int ratingScore) {
        this.ratingScore = ratingScore;
    }

    public void setResultLiveData(@NotNull MutableLiveData<BaseResponse<Object>> resultLiveData) {
        this.resultLiveData = resultLiveData;
    }

    /**
     * Sets a new background URL for a theme in a circle, signed the same way as loadTheme; the
     * outcome arrives in resultLiveData.
     */
    public void updateTheme(@NotNull String themeId,
                            @NotNull String circleId,
                            @NotNull String bgUrl) {
        RateTopicBgRequest req = new RateTopicBgRequest();
        req.setTheme_id(themeId);
        req.setCircle_id(circleId);
        req.setBg_url(bgUrl);

        Pair<Map<String, Object>, Map<String, Object>> params = RequestSignUtil.buildSignedParams(req);
        new LiveDataRequest<Object>()
                .fromObservable(NetManager.getCircleRateApi().updateRatingBg(params.getFirst(), params.getSecond()))
                .toLiveData(resultLiveData);
    }
}
