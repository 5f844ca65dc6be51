/*
 * Loads a feed's detail, its related feeds and circle info into LiveData fields. loadFeedDetail
 * builds the detail request and binds the response to feedDetailLiveData. validateFeed serves as
 * the check, turning deleted, unsupported or id-less feeds into ApiError values. When asked, it
 * chains a position fetch whose result goes to relatedLiveData. loadCircleInfo sends a separate
 * request into circleInfoLiveData.
 */
package hy.sohu.com.app.feeddetail.viewmodel;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiError;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.AppSwitches;
import unnamed.CircleIdRequest2;
import unnamed.CircleInfoData;
import unnamed.FeedDetailRequest;
import unnamed.FeedPositionRequest;
import unnamed.FeedRepository;
import unnamed.FeedStatRepository;
import unnamed.FeedTagData;
import unnamed.LiveDataRequest;
import unnamed.RecommendFeed;

public final class FeedDetailViewModel extends BaseViewModel<String, String> {
    @NotNull
    public MutableLiveData<BaseResponse<ArrayList<RecommendFeed>>> relatedLiveData = new MutableLiveData();
    @NotNull
    public final FeedRepository feedRepo = new FeedRepository();
    @NotNull
    public final FeedStatRepository extraRepo = new FeedStatRepository();
    @NotNull
    public final MutableLiveData<BaseResponse<FeedTagData>> infoLiveData = new MutableLiveData();

    @NotNull
    public MutableLiveData<BaseResponse<CircleInfoData>> circleInfoLiveData = new MutableLiveData();

    @NotNull
    public MutableLiveData<BaseResponse<NewFeedBean>> feedDetailLiveData = new MutableLiveData();


    /**
     * Bridge for loadFeedDetail. Bit 2 of mask defaults loadFlag to false, and bit 4 defaults
     * loadRelated to false.
     */
    public static void loadFeedDetailDefaults(FeedDetailViewModel model, String feedId, boolean loadFlag, boolean loadRelated, int mask, Object marker) {
        if ((mask & 2) != 0) {
            loadFlag = false;
        }

        if ((mask & 4) != 0) {
            loadRelated = false;
        }

        model.loadFeedDetail(feedId, loadFlag, loadRelated);
    }

    public final void loadFeedDetail(@NotNull String feedId, boolean loadFlag, boolean loadRelated) {
        FeedDetailRequest request = new FeedDetailRequest();

        request.setFeed_id(feedId);

        String extras;
        if (AppSwitches.isOn()) {
            extras = "1";
        } else {
            extras = "";
        }

        request.setExtras(extras);
        // loadFlag appends "2" to extras, comma-separated: "" becomes "2" and "1" becomes "1,2".
        if (loadFlag) {
            if (request.getExtras().length() == 0) {
                request.setExtras("2");
            } else {
                request.setExtras(request.getExtras() + ",2");
            }
        }

        FeedPositionRequest positionRequest = new FeedPositionRequest();
        positionRequest.setPositionCode("1");

        // The lambda captures this call's loadFlag, so circle-top marking in validateFeed follows
        // each request's own flag.
        LiveDataRequest call = LiveDataRequest.bindLiveData$default(
                ((LiveDataRequest) new LiveDataRequest()).bind(ApiServiceLocator.getCommentApi().fetchFeedDetail(ApiConfig.holder.getCommonParams(),
                        ApiConfig.holder.encodeParams(request))), this.feedDetailLiveData, (it) -> {return validateFeed(loadFlag, it);}, null, null, 12, null);


        // Only with loadRelated is the position request attached through withFallback and routed
        // into relatedLiveData.
        if (loadRelated) {
            call.withFallback(ApiServiceLocator.getFeedPositionApi().fetchPositions(
                    ApiConfig.holder.getCommonParams(),
                    ApiConfig.holder.encodeParams(positionRequest)
            )).into(this.relatedLiveData);
        }
    }

    @NotNull
    public final MutableLiveData<BaseResponse<ArrayList<RecommendFeed>>> getRelatedLiveData() {
        return this.relatedLiveData;
    }

    /**
     * Fetches one circle's info by id into circleInfoLiveData.
     */
    public final void loadCircleInfo(@NotNull String circleId) {
        CircleIdRequest2 request = new CircleIdRequest2();
        request.setCircle_id(circleId);
        ((LiveDataRequest) ((LiveDataRequest) new LiveDataRequest()).bind(ApiServiceLocator.getCircleApi().fetchCircleInfo(ApiConfig.holder.getCommonParams(), ApiConfig.holder.encodeParams(request)))).into(this.circleInfoLiveData);
    }

    public final int getFeedType(@NotNull NewFeedBean feedBean) {
        return FeedBeanUtils.resolveType(feedBean);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<NewFeedBean>> getDetailLiveData() {
        return this.feedDetailLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CircleInfoData>> getCircleInfoLiveData() {
        return this.circleInfoLiveData;
    }

    /**
     * Swapping a LiveData affects only later loads; observers of the replaced instance get nothing
     * further.
     */
    public final void setRelatedLiveData(@NotNull MutableLiveData<BaseResponse<ArrayList<RecommendFeed>>> liveData) {
        this.relatedLiveData = liveData;
    }

    public final void setDetailLiveData(@NotNull MutableLiveData<BaseResponse<NewFeedBean>> liveData) {
        this.feedDetailLiveData = liveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<FeedTagData>> getInfoLiveData() {
        return this.infoLiveData;
    }

    /**
     * Runs on the detail response: null accepts it and any ApiError rejects it. it.data and its
     * sourceFeed are read with no null check, so both must be present. The checks run in order, so
     * a deleted feed reports -101 before support is checked. normalize runs only on feeds that
     * pass both checks, and it runs before the feedId check. With loadFlag, isCircleTopFeed is
     * true when either isTopFeed or isPaidTopFeed is 1. For example, 0 and 1 gives true, while 0
     * and 0 gives false.
     */
    public static ApiError validateFeed(boolean loadFlag, BaseResponse it) {
        NewFeedBean data = (NewFeedBean) it.data;
        if (FeedBeanUtils.isDeleted(data)) {
            return new ApiError(-101, "feed is deleted");
        }

        if (!FeedBeanUtils.isSupported(data.sourceFeed.stpl)) {
            return new ApiError(-102, "feed not support");
        }

        FeedBeanUtils.normalize(data);

        if (loadFlag) {
            data.isCircleTopFeed = data.isTopFeed == 1 || data.isPaidTopFeed == 1;
        }
        if (TextUtils.isEmpty(data.feedId)) {
            return new ApiError(-100, "feedId is null");
        }

        return null;
    }

    public final void setCircleInfoLiveData(@NotNull MutableLiveData<BaseResponse<CircleInfoData>> liveData) {
        this.circleInfoLiveData = liveData;
    }
}
