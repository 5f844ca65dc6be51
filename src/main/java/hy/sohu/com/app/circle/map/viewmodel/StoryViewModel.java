/*
 * Sends the story, feed-status and school-score requests for the story screens and publishes each
 * result through a MutableLiveData that views observe. Each request method fills a request bean,
 * sends it through a new LiveDataRequest with the shared common params and an ApiConfig request
 * body, and binds the response to one LiveData field. The calls do not depend on each other,
 * except submitScoreAndReload, which chains a school-story reload after a score submission and
 * posts the two results to buildingLiveData and schoolScoreLiveData. School-story lists bound with
 * a check pass through a mapper that turns a null or empty stories list into an EMPTY_DATA error,
 * so observers see an empty list as a failure.
 */
package hy.sohu.com.app.circle.map.viewmodel;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import androidx.lifecycle.MutableLiveData;

import com.amap.api.location.AMapLocation;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiConfig;
import unnamed.ApiError;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ApiService;
import unnamed.BuildingListResponse;
import unnamed.CommonUtils;
import unnamed.FeedStatusRequest;
import unnamed.LiveDataRequest;
import unnamed.LocationHelper;
import unnamed.Logger2;
import unnamed.PageState;
import unnamed.RequestManager;
import unnamed.ScoreRequest;
import unnamed.SchoolRatingRequest;
import unnamed.SignListResponse2;
import unnamed.StoryDetailRequest;
import unnamed.StoryInfoListRequest;
import unnamed.StoryListResponse;

public final class StoryViewModel extends BaseViewModel<String, String> {
    /**
     * Used as the Logger2 tag in loadStoryInfoList.
     */
    public final String tag = "StoryRecordActivity";

    /**
     * Final with no setter; receives the results of loadStoryInfoList.
     */
    public final MutableLiveData<BaseResponse<BuildingListResponse>> infoLiveData = new MutableLiveData<BaseResponse<BuildingListResponse>>();
    /**
     * Receives submitSchoolRating results without the empty-list check, so an empty stories list
     * arrives as ordinary data.
     */
    public MutableLiveData<BaseResponse<StoryListResponse>> storyListLiveData = new MutableLiveData<BaseResponse<StoryListResponse>>();
    /**
     * Receives the raw result of updateFeedStatus.
     */
    public MutableLiveData<BaseResponse<String>> actionLiveData = new MutableLiveData<BaseResponse<String>>();
    /**
     * Receives the result of loadStoryDetail.
     */
    public MutableLiveData<BaseResponse<NewFeedBean>> storyDetailLiveData = new MutableLiveData<BaseResponse<NewFeedBean>>();

    /**
     * Receives the score-submission step of submitScoreAndReload, not its reload step.
     */
    public MutableLiveData<BaseResponse<SignListResponse2>> buildingLiveData = new MutableLiveData<BaseResponse<SignListResponse2>>();
    /**
     * Receives results of submitScore when it is called on its own, with no reload.
     */
    public MutableLiveData<BaseResponse<SignListResponse2>> updateLiveData = new MutableLiveData<>();
    /**
     * Shared by fetchSchoolScores and the reload step of submitScoreAndReload; both bind with the
     * empty-list check, so observers cannot tell which call produced a result.
     */
    public MutableLiveData<BaseResponse<StoryListResponse>> schoolScoreLiveData = new MutableLiveData<>();

    public MutableLiveData<Integer> pageStatus = new MutableLiveData<>();
    /**
     * Read once when the view model is built; later location fixes are not reflected because the
     * field is final.
     */
    public final AMapLocation location = LocationHelper.INSTANCE.getLastLocation();

    public final MutableLiveData<PageState> stateLiveData = new MutableLiveData<>();


    /**
     * Starts as an empty string rather than null, so the NotNull getter holds before any setter
     * call; pageToken instead starts null, matching its Nullable accessors.
     */
    public String pageCursor = "";
    public String pageToken;


    /**
     * storyId and storyTag stay null until set by a caller; loadStoryDetail takes its id as a
     * parameter and does not touch this field.
     */
    public String storyId;
    public String storyTag;
    /**
     * Starts empty so getCircleId can be NotNull before setCircleId is called.
     */
    public String circleId = "";

    public final String getStoryTag() {
        return this.storyTag;
    }

    public final void setStoryTag(@Nullable String storyTag) {
        this.storyTag = storyTag;
    }

    @NotNull
    public final String getCircleId() {
        return this.circleId;
    }

    public final void setCircleId(@NotNull String circleId) {
        this.circleId = circleId;
    }

    @NotNull
    public final MutableLiveData<Integer> getPageStatus() {
        return this.pageStatus;
    }

    /**
     * Replacing a LiveData instance means observers attached to the old instance get no later
     * results, because requests bind to whatever the field holds when they are sent.
     */
    public final void setPageStatus(@NotNull MutableLiveData<Integer> pageStatus) {
        this.pageStatus = pageStatus;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<String>> getActionLiveData() {
        return this.actionLiveData;
    }

    /**
     * As with the other setters, a replacement must be observed again; pending bindings were made
     * against the previous instance.
     */
    public final void setActionLiveData(@NotNull MutableLiveData<BaseResponse<String>> actionLiveData) {
        this.actionLiveData = actionLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<StoryListResponse>> getStoryListLiveData() {
        return this.storyListLiveData;
    }

    public final void setStoryListLiveData(@NotNull MutableLiveData<BaseResponse<StoryListResponse>> storyListLiveData) {
        this.storyListLiveData = storyListLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<SignListResponse2>> getBuildingLiveData() {
        return this.buildingLiveData;
    }

    public final void setBuildingLiveData(@NotNull MutableLiveData<BaseResponse<SignListResponse2>> buildingLiveData) {
        this.buildingLiveData = buildingLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<NewFeedBean>> getStoryDetailLiveData() {
        return this.storyDetailLiveData;
    }

    public final void setStoryDetailLiveData(@NotNull MutableLiveData<BaseResponse<NewFeedBean>> storyDetailLiveData) {
        this.storyDetailLiveData = storyDetailLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<StoryListResponse>> getSchoolScoreLiveData() {
        return this.schoolScoreLiveData;
    }

    public final void setSchoolScoreLiveData(@NotNull MutableLiveData<BaseResponse<StoryListResponse>> schoolScoreLiveData) {
        this.schoolScoreLiveData = schoolScoreLiveData;
    }

    @NotNull
    public final String getPageCursor() {
        return this.pageCursor;
    }

    public final void setPageCursor(@NotNull String pageCursor) {
        this.pageCursor = pageCursor;
    }

    @Nullable
    public final String getPageToken() {
        return this.pageToken;
    }

    public final void setPageToken(@Nullable String pageToken) {
        this.pageToken = pageToken;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<SignListResponse2>> getUpdateLiveData() {
        return this.updateLiveData;
    }

    public final void setUpdateLiveData(@NotNull MutableLiveData<BaseResponse<SignListResponse2>> updateLiveData) {
        this.updateLiveData = updateLiveData;
    }

    @Nullable
    public final String getStoryId() {
        return this.storyId;
    }

    public final void setStoryId(@Nullable String storyId) {
        this.storyId = storyId;
    }

    /**
     * Asks the server to move a feed to targetStatus and posts the reply unchecked to
     * actionLiveData.
     */
    public final void updateFeedStatus(@NotNull String feedId, int targetStatus) {
        FeedStatusRequest request = new FeedStatusRequest();
        request.setFeed_id(feedId);
        request.setTarget_status(targetStatus);

        // A fresh LiveDataRequest per call, so no request state is shared between calls.
        RequestManager requestManager = new LiveDataRequest();
        ApiService apiService = ApiServiceLocator.getApiService();
        // Common params are read again on every call rather than cached.
        String fieldName = ApiConfig.Companion.getCommonParams();

        ((LiveDataRequest) requestManager.request(apiService.updateFeedStatus(fieldName, ApiConfig.Companion.getRequestBody(request))))
                .bindLiveData(this.actionLiveData);
    }

    // Scores the buildings first, then reloads the school's stories from the chained request.
    public final void submitScoreAndReload(@NotNull String schoolId, @NotNull String buildingIds, double score, boolean isReview) {
        ScoreRequest scoreRequest = new ScoreRequest();
        scoreRequest.setSchool_id(schoolId);
        scoreRequest.setBuilding_ids(buildingIds);
        scoreRequest.setScore(score);
        // The reload request repeats the same school, buildings and score and adds the isReview
        // flag; it is built up front so the chained call uses the values passed to this method.
        SchoolRatingRequest ratingRequest = new SchoolRatingRequest();
        ratingRequest.setSchool_id(schoolId);
        ratingRequest.setBuilding_ids(buildingIds);
        ratingRequest.setScore(score);
        ratingRequest.set_reverse(isReview);
        RequestManager requestManager = new LiveDataRequest();
        ApiService service = ApiServiceLocator.getApiService();
        String fieldNames = ApiConfig.Companion.getCommonParams();
        // The bound request is kept so the reload can be chained onto it; the score reply goes to
        // buildingLiveData.
        LiveDataRequest request = ((LiveDataRequest) requestManager.request(service.submitScore(fieldNames, ApiConfig.Companion.getRequestBody(scoreRequest)))).bindLiveData(this.buildingLiveData);
        // The reload call is only created here; thenRequest attaches it after the score
        // submission.
        ApiService reloadService = ApiServiceLocator.getApiService();
        String reloadFieldNames = ApiConfig.Companion.getCommonParams();
        // The reload result is checked by mapEmptyStoriesResult: a stories list of size 0 posts an
        // EMPTY_DATA error instead of the data.
        LiveDataRequest.bindLiveDataWithCheck(request.thenRequest(reloadService.getSchoolStories(reloadFieldNames, ApiConfig.Companion.getRequestBody(ratingRequest))), this.schoolScoreLiveData,
                (Function1<BaseResponse, ApiError>) StoryViewModel::mapEmptyStoriesResult, null, null, 12, null);
    }

    // Applies the default score of 0 when the mask marks it as omitted.
    public static void submitScoreAndReload$default(StoryViewModel viewModel, String schoolId, String buildingIds, double score, boolean isReview, int mask, Object marker) {
        // Bit 4 marks score as omitted: with mask 4 a passed 2.5 becomes 0.0, and with mask 0 it
        // stays 2.5. The marker argument is never read.
        if ((mask & 4) != 0) {
            score = 0.0D;
        }

        viewModel.submitScoreAndReload(schoolId, buildingIds, score, isReview);
    }

    /**
     * Sends the same kind of request as the first step of submitScoreAndReload, but posts to
     * updateLiveData and starts no reload.
     */
    public final void submitScore(@NotNull String siteId, @NotNull String buildIds, double rating) {
        ScoreRequest request = new ScoreRequest();
        request.setSchool_id(siteId);
        request.setBuilding_ids(buildIds);
        request.setScore(rating);

        RequestManager requestManager = new LiveDataRequest();
        ApiService apiService = ApiServiceLocator.getApiService();
        String fieldName = ApiConfig.Companion.getCommonParams();

        ((LiveDataRequest) requestManager.request(apiService.submitScore(fieldName, ApiConfig.Companion.getRequestBody(request))))
                .bindLiveData(this.updateLiveData);
    }

    // Applies the default rating of 0 when the mask marks it as omitted.
    public static void submitScore$default(StoryViewModel viewModel, String siteId, String buildIds, double rating, int mask, Object marker) {
        // Bit 4 marks rating as omitted, so rating becomes 0.0; other bits leave it unchanged, and
        // marker is ignored.
        if ((mask & 4) != 0) {
            rating = 0.0D;
        }

        viewModel.submitScore(siteId, buildIds, rating);
    }

    /**
     * Sends a school-story request carrying the rating and isReview flag, and posts the result to
     * storyListLiveData with no empty check.
     */
    public final void submitSchoolRating(@NotNull String siteId, @NotNull String buildIds, boolean isReview, double rating) {
        SchoolRatingRequest request = new SchoolRatingRequest();
        request.setSchool_id(siteId);
        request.setBuilding_ids(buildIds);
        request.setScore(rating);
        request.set_reverse(isReview);

        RequestManager requestManager = new LiveDataRequest();
        ApiService apiService = ApiServiceLocator.getApiService();
        String fieldName = ApiConfig.Companion.getCommonParams();
        ((LiveDataRequest) requestManager.request(apiService.getSchoolStories(fieldName, ApiConfig.Companion.getRequestBody(request))))
                .bindLiveData(this.storyListLiveData);
    }

    /**
     * Sends the same request as submitSchoolRating, but posts to schoolScoreLiveData through
     * mapEmptyStories, so an empty or null list becomes an error.
     */
    public final void fetchSchoolScores(@NotNull String siteId, @NotNull String buildIds, boolean isReview, double rating) {
        SchoolRatingRequest request = new SchoolRatingRequest();
        request.setSchool_id(siteId);
        request.setBuilding_ids(buildIds);
        request.setScore(rating);
        request.set_reverse(isReview);

        RequestManager requestManager = new LiveDataRequest();
        ApiService apiService = ApiServiceLocator.getApiService();
        String fieldName = ApiConfig.Companion.getCommonParams();
        LiveDataRequest.bindLiveDataWithCheck(
                (LiveDataRequest) requestManager.request(apiService.getSchoolStories(fieldName, ApiConfig.Companion.getRequestBody(request))), this.schoolScoreLiveData,
                (Function1<BaseResponse, ApiError>) StoryViewModel::mapEmptyStories, null, null, 12, null);
    }

    /**
     * Only the story id is sent; the parameter shadows the storyId field, which stays unchanged.
     */
    public final void loadStoryDetail(@NotNull String storyId) {
        StoryDetailRequest request = new StoryDetailRequest();
        request.setStory_id(storyId);

        RequestManager requestManager = new LiveDataRequest();
        ApiService apiService = ApiServiceLocator.getApiService();
        String fieldName = ApiConfig.Companion.getCommonParams();

        ((LiveDataRequest) requestManager.request(apiService.getStoryDetail(fieldName, ApiConfig.Companion.getRequestBody(request))))
                .bindLiveData(this.storyDetailLiveData);
    }

    @NotNull
    public final MutableLiveData<PageState> getStateLiveData() {
        return this.stateLiveData;
    }

    /**
     * Check for bound responses: returning null accepts the response, and returning an ApiError
     * makes it a failure. It casts data to StoryListResponse, so it is only suited to story-list
     * calls. For example, a null list gives EMPTY_DATA, no stories gives EMPTY_DATA, and three
     * stories gives null.
     */
    public static ApiError mapEmptyStories(BaseResponse response) {
        if (((StoryListResponse) response.data).getStories() == null) {
            //list 为空，也算作失败
            return ApiError.Companion.build(ApiError.EMPTY_DATA, null, 1, null);//返回错误
        } else {
            ArrayList<NewFeedBean> stories = ((StoryListResponse) response.data).getStories();
            // The list is known not to be null here, so only the size is left to test.
            int size = stories.size();
            if (size == 0) {//list 为空，也算作失败
                return ApiError.Companion.build(ApiError.EMPTY_DATA, null, 1, null);//返回错误
            }
            return null;
        }
    }

    /**
     * Applies the same rule as mapEmptyStories; it is the check used for the chained reload in
     * submitScoreAndReload.
     */
    public static ApiError mapEmptyStoriesResult(BaseResponse response) {
        if (((StoryListResponse) response.data).getStories() == null) {//list 为空，也算作失败
            return ApiError.Companion.build(ApiError.EMPTY_DATA, null, 1, null);//返回错误
        } else {
            ArrayList<NewFeedBean> stories = ((StoryListResponse) response.data).getStories();
            int size = stories.size();
            if (size == 0) {//list 为空，也算作失败
                return ApiError.Companion.build(ApiError.EMPTY_DATA, null, 1, null);//返回错误
            }
            return null;
        }

    }

    /**
     * activityId is sent as circle_id and siteId as school_id; the result goes to infoLiveData.
     */
    public final void loadStoryInfoList(@NotNull String activityId, @NotNull String siteId,
                              @NotNull String lat, @NotNull String lon) {
        String t = this.tag;
        Logger2.e(t, "===========getStoryInfoList circleId = " + siteId);
        StoryInfoListRequest request = new StoryInfoListRequest();
        request.setCircle_id(activityId);
        request.setSchool_id(siteId);
        // The latitude and longitude strings go through CommonUtils.encode with the shared key, so
        // the raw coordinates are not placed in the request.
        request.setKey_mpohjuvef(CommonUtils.encode(CommonUtils.getEncodeKey(), lat));
        request.setKey_mbujuvef(CommonUtils.encode(CommonUtils.getEncodeKey(), lon));
        RequestManager requestManager = new LiveDataRequest();
        ApiService apiService = ApiServiceLocator.getApiService();
        String fieldName = ApiConfig.Companion.getCommonParams();
        ((LiveDataRequest) requestManager.request(apiService.getStoryInfoList(fieldName, ApiConfig.Companion.getRequestBody(request)))).bindLiveData(this.infoLiveData);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<BuildingListResponse>> getInfoLiveData() {
        // infoLiveData has no setter, so observers attached once stay valid for the life of the
        // view model.
        return this.infoLiveData;
    }


}
