/*
 * Builds request bodies for the discover screen and passes each one, with the matching LiveData as
 * the result target, to one of six request objects. Each action method creates a fresh body on
 * every call. The request objects are final and shared across calls. The LiveData fields can be
 * swapped through setters, and each request uses whichever LiveData the field holds at call time.
 * The location-feed path reads the current location from LocationHelper and adds encoded
 * coordinates only when a location is available.
 */
package hy.sohu.com.app.discover.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.amap.api.location.AMapLocation;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ExposeFeedRequest;
import unnamed.ExposeBody;
import unnamed.CommonUtils;
import unnamed.RecommendBody;
import unnamed.ExposeUserRequest;
import unnamed.LocationHelper;
import unnamed.ExposeCardRequest;
import unnamed.LocationFeedRequest;
import unnamed.LocationFeedBody;
import unnamed.RecommendRequest;
import unnamed.FeedListItem;
import unnamed.UnlikeUserRequest;
import unnamed.UnlikeBody;

public final class DiscoverViewModel extends BaseViewModel<String, String> {

    /**
     * Each request object is created once per view model and reused by every call of its action
     * method; only the body and target LiveData vary between calls.
     */
    @NotNull
    public final ExposeFeedRequest exposeFeedRequest = new ExposeFeedRequest();
    @NotNull
    public final RecommendRequest recommendRequest = new RecommendRequest();
    @NotNull
    public final UnlikeUserRequest unlikeUserRequest = new UnlikeUserRequest();
    @NotNull
    public final ExposeUserRequest exposeUserRequest = new ExposeUserRequest();
    @NotNull
    public final ExposeCardRequest exposeCardRequest = new ExposeCardRequest();
    @NotNull
    public final LocationFeedRequest locationFeedRequest = new LocationFeedRequest();


    /**
     * These fields are not final, so the setters below can replace them. Each action method reads
     * the field at call time, so a replaced instance receives all later results.
     */
    @NotNull
    public MutableLiveData<BaseResponse<FeedListItem>> exposeFeedLiveData = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<FeedListItem>> exposeUserLiveData = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<FeedListItem>> locationFeedLiveData = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<FeedListItem>> exposeCardLiveData = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<FeedListItem>> recommendLiveData = new MutableLiveData<>();
    /**
     * Unlike the other targets, this one carries BaseResponse<Object>, so observers of unlike
     * results get no FeedListItem payload.
     */
    @NotNull
    public MutableLiveData<BaseResponse<Object>> unlikeLiveData = new MutableLiveData<>();


    /**
     * No field is set on the RecommendBody, so the recommend call is sent with a default body
     * every time.
     */
    public final void requestRecommend() {
        RecommendBody body = new RecommendBody();
        recommendRequest.request(body,recommendLiveData);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<FeedListItem>> getRecommendLiveData() {
        return recommendLiveData;
    }


    @NotNull
    public final MutableLiveData<BaseResponse<FeedListItem>> getExposeCardLiveData() {
        return exposeCardLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<FeedListItem>> getExposeUserLiveData() {
        return exposeUserLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<FeedListItem>> getExposeFeedLiveData() {
        return exposeFeedLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<FeedListItem>> getLocationFeedLiveData() {
        return locationFeedLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getUnlikeLiveData() {
        return unlikeLiveData;
    }

    /**
     * exposeCard, exposeUser and exposeFeed build the same ExposeBody from the two strings,
     * unchanged. They differ only in which request object sends it and which LiveData receives the
     * result.
     */
    public final void exposeCard(@NotNull String score, @NotNull String exposedUserIds) {
        ExposeBody body = new ExposeBody();
        body.score = score;
        body.exposed_user_ids = exposedUserIds;
        exposeCardRequest.request(body,exposeCardLiveData);
    }

    public final void exposeUser(@NotNull String score, @NotNull String exposedUserIds) {
        ExposeBody body = new ExposeBody();
        body.score = score;
        body.exposed_user_ids = exposedUserIds;
        exposeUserRequest.request(body,exposeUserLiveData);
    }

    public final void exposeFeed(@NotNull String score, @NotNull String exposedUserIds) {
        ExposeBody body = new ExposeBody();
        body.score = score;
        body.exposed_user_ids = exposedUserIds;
        exposeFeedRequest.request(body,exposeFeedLiveData);
    }
    /**
     * Works like the expose methods but uses LocationFeedBody, adds location data when it exists,
     * and passes isLocationChange to the request object.
     */
    public final void exposeLocationFeed(@NotNull String score, @NotNull String exposedUserIds,boolean isLocationChange) {
        LocationFeedBody body = new LocationFeedBody();
        body.score = score;
        body.exposed_user_ids = exposedUserIds;

        // When LocationHelper has no location, the body is still sent, just without the two
        // coordinate fields, rather than the call being skipped.
        AMapLocation aMapLocation = LocationHelper.INSTANCE.getLocation();
        if (aMapLocation != null){
            // Longitude and latitude are each turned into their decimal string with String.valueOf
            // and encoded with the key from CommonUtils.getEncodeKey before being stored in the
            // body.
            body.key_mpohjuvef
                    =  CommonUtils.encode(CommonUtils.getEncodeKey(),String.valueOf(aMapLocation.getLongitude()));
            body.key_mbujuvef
                    =  CommonUtils.encode(CommonUtils.getEncodeKey(),String.valueOf(aMapLocation.getLatitude()));
        }

        // The flag goes to the shared request object, not the body, and is set before request is
        // called so that this call sees it.
        locationFeedRequest.setLocationChange(isLocationChange);
        locationFeedRequest.request(body,locationFeedLiveData);
    }

    /**
     * Observers already attached to the old LiveData stay on that old instance, so they must
     * re-subscribe to the new one to see later recommend results.
     */
    public final void setRecommendLiveData(@NotNull MutableLiveData<BaseResponse<FeedListItem>> recommendLiveData) {
        this.recommendLiveData = recommendLiveData;
    }

    public final void setExposeCardLiveData(@NotNull MutableLiveData<BaseResponse<FeedListItem>> exposeCardLiveData) {
        this.exposeCardLiveData = exposeCardLiveData;
    }

    public final void setExposeUserLiveData(@NotNull MutableLiveData<BaseResponse<FeedListItem>> exposeUserLiveData) {
        this.exposeUserLiveData = exposeUserLiveData;
    }

    public final void setExposeFeedLiveData(@NotNull MutableLiveData<BaseResponse<FeedListItem>> exposeFeedLiveData) {
        this.exposeFeedLiveData = exposeFeedLiveData;
    }

    public final void setLocationFeedLiveData(@NotNull MutableLiveData<BaseResponse<FeedListItem>> locationFeedLiveData) {
        this.locationFeedLiveData = locationFeedLiveData;
    }

    public final void setUnlikeLiveData(@NotNull MutableLiveData<BaseResponse<Object>> unlikeLiveData) {
        this.unlikeLiveData = unlikeLiveData;
    }

    /**
     * The ids string goes into UnlikeBody unchanged, and the result is posted to unlikeLiveData.
     */
    public final void unlikeUser(@NotNull String unlikeUserIds){
        UnlikeBody body = new UnlikeBody();
        body.unlike_user_ids = unlikeUserIds;
        unlikeUserRequest.request(body,unlikeLiveData);
    }
}
