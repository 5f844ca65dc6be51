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
import unnamed.RatingScoreRequest;
import unnamed.RatingSubmitter;
import unnamed.RequestManager;
import unnamed.ThemeInfo;
import unnamed.ThemeLoadRequest;
import unnamed.ThemeUpdateRequest;

/**
 * 评分ViewModel
 */
public final class RateViewModel extends BaseViewModel<String, String> {
    @NotNull
    public MutableLiveData<BaseResponse<ThemeInfo>> themeLiveData = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<Object>> resultLiveData = new MutableLiveData<>();
    /**
     * Starts as "" and is reset to "" by submitRating.
     */
    @NotNull
    public String objectId = "";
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
    public MutableLiveData<BaseResponse<ThemeInfo>> getThemeLiveData() {
        return this.themeLiveData;
    }

    /**
     * The result is delivered to themeLiveData.
     */
    public void loadTheme(@NotNull String themeId, @NotNull String circleId) {
        ThemeLoadRequest req = new ThemeLoadRequest();
        req.setTheme_id(themeId);
        req.setCircle_id(circleId);

        RequestManager request = new LiveDataRequest<ThemeInfo>();
        ((LiveDataRequest) request.setObservable(ApiServiceLocator.getApiService()
                .getRateTheme(ApiConfig.Companion.getBaseHeader(),
                        ApiConfig.Companion.toRequestBody(req))))
                .subscribeTo(themeLiveData);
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
     * Sends the current objectId, ratingScore and lastScore, then resets them to "", 0 and 0.
     * Callers must set them again before the next submit. The reset follows the submit call
     * directly and does not depend on any result. Nothing is posted to resultLiveData here.
     */
    public void submitRating() {
        RatingScoreRequest req = new RatingScoreRequest();
        req.setObject_id(this.objectId);
        req.setRating_score(this.ratingScore);
        req.setLastScore(this.lastScore);
        RatingSubmitter rs = new RatingSubmitter();
        rs.submit(req,null);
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

    public void setThemeLiveData(@NotNull MutableLiveData<BaseResponse<ThemeInfo>> themeLiveData) {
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
     * Sends the theme, circle and background url. The response goes to resultLiveData, which only
     * this method feeds.
     */
    public void updateTheme(@NotNull String themeId,
                            @NotNull String circleId,
                            @NotNull String bgUrl) {
        ThemeUpdateRequest req = new ThemeUpdateRequest();
        req.setTheme_id(themeId);
        req.setCircle_id(circleId);
        req.setBg_url(bgUrl);

        RequestManager request = new LiveDataRequest<Object>();
        ((LiveDataRequest) request.setObservable(ApiServiceLocator.getApiService()
                .updateRateTheme(ApiConfig.Companion.getBaseHeader(),
                        ApiConfig.Companion.toRequestBody(req))))
                .subscribeTo(resultLiveData);
    }
}
