package unnamed;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.map.bean.MapBuildingSignsBean;
import hy.sohu.com.app.circle.map.bean.MapBuildingSignsRequest;
import hy.sohu.com.app.circle.map.bean.MapBuildingStoriesBean;
import hy.sohu.com.app.circle.map.bean.MapBuildingStoriesRequest;
import hy.sohu.com.app.circle.map.bean.MapNearBuildingsBean;
import hy.sohu.com.app.circle.map.bean.RecordState;
import hy.sohu.com.app.circle.map.bean.StoryLikeRequest;
import hy.sohu.com.app.circle.map.bean.StoryNearBuildingRequest;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;

import java.util.Map;

import kotlin.Pair;

/**
 * State shared by the views of one map activity around a building's stories: the building and
 * sign the user is looking at, the story pages of the building, its signs, story likes, the
 * recording state and the buildings near the recording spot. Requests are built like MapViewModel's
 * and publish into the live data of the same name.
 */
public final class StoryInteractionViewModel extends BaseViewModel {
    public MutableLiveData<Object> statusLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<MapBuildingStoriesBean>> refreshLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<MapBuildingStoriesBean>> loadMoreLiveData = new MutableLiveData<>();
    public MutableLiveData<Object> pollLiveData = new MutableLiveData<>();
    public MutableLiveData<Object> signLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<MapBuildingSignsBean>> signsLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<String>> likeResult = new MutableLiveData<>();
    public MutableLiveData<RecordState> recordState = new MutableLiveData<>(new RecordState(0));
    public MutableLiveData<BaseResponse<MapNearBuildingsBean>> nearBuildings = new MutableLiveData<>();
    /** Set to 1 when a story page asks the map to come back to the front. */
    public MutableLiveData<Integer> backToMapEvent = new MutableLiveData<>();

    public String circleName = "";
    public String schoolId = "";
    public String buildingId = "";
    public String buildingName = "";
    public String signId = "";
    public String teamId = "";
    /** Id of the comment the story comment dialog opens at; null opens it at the top. */
    public String currentComment;

    /**
     * First page of a building's stories (score 0.0), published to refreshLiveData once the first page of its signs is
     * published to signLiveData, so the stories' reply finds the signs that follow them.
     */
    public final void requestStories(String schoolId, String buildingIds, double score, boolean reverse) {
        MutableLiveData<Object> signs = signLiveData;
        MutableLiveData<BaseResponse<MapBuildingStoriesBean>> stories = refreshLiveData;
        querySigns(schoolId, buildingIds, 0.0).subscribe(response -> {
            signs.setValue(response);
            queryStories(schoolId, buildingIds, reverse, score, stories);
        });
    }

    /** The page after the one whose last score is given, published to loadMoreLiveData. */
    public final void loadMoreStories(String schoolId, String buildingIds, boolean reverse, double score) {
        queryStories(schoolId, buildingIds, reverse, score, loadMoreLiveData);
    }

    private void queryStories(String schoolId, String buildingIds, boolean reverse, double score,
                              MutableLiveData<BaseResponse<MapBuildingStoriesBean>> target) {
        MapBuildingStoriesRequest params = new MapBuildingStoriesRequest();
        params.setSchool_id(schoolId);
        params.setBuilding_ids(buildingIds);
        params.setScore(score);
        params.set_reverse(reverse);
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        new LiveDataRequest().fromObservable(NetManager.getCircleMapApi()
                .getMapBuildingStories(pair.component1(), pair.component2())).toLiveData(target);
    }

    public final void loadSigns(String schoolId, String buildingIds, double score) {
        querySigns(schoolId, buildingIds, score).toLiveData(signsLiveData);
    }

    private BaseRequest querySigns(String schoolId, String buildingIds, double score) {
        MapBuildingSignsRequest params = new MapBuildingSignsRequest();
        params.setSchool_id(schoolId);
        params.setBuilding_ids(buildingIds);
        params.setScore(score);
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        return new LiveDataRequest().fromObservable(NetManager.getCircleMapApi()
                .getMapBuildingSigns(pair.component1(), pair.component2()));
    }

    /** targetStatus is StoryLikeRequest.LIKE or NOTLIKE. */
    public final void likeStory(String feedId, int targetStatus) {
        StoryLikeRequest params = new StoryLikeRequest();
        params.setFeed_id(feedId);
        params.setTarget_status(targetStatus);
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        new LiveDataRequest().fromObservable(NetManager.getCircleMapApi()
                .setStoryLikeOrNot(pair.component1(), pair.component2())).toLiveData(likeResult);
    }

    /** Coordinates are encrypted into the same key pair MapViewModel.requestNearBuildings uses. */
    public final void requestNearBuildings(String circleId, String schoolId, String longitude, String latitude) {
        StoryNearBuildingRequest params = new StoryNearBuildingRequest();
        params.setCircle_id(circleId);
        params.setSchool_id(schoolId);
        params.setKey_mbujuvef(CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), longitude));
        params.setKey_mpohjuvef(CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), latitude));
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        new LiveDataRequest().fromObservable(NetManager.getCircleMapApi()
                .getMapNearBuildings(pair.component1(), pair.component2())).toLiveData(nearBuildings);
    }

    public final MutableLiveData<RecordState> getRecordState() {
        return recordState;
    }

    public final MutableLiveData<BaseResponse<MapNearBuildingsBean>> getNearBuildings() {
        return nearBuildings;
    }

    public final MutableLiveData<Object> getStatusLiveData() {
        return statusLiveData;
    }

    public final void setStatusLiveData(MutableLiveData<Object> statusLiveData) {
        this.statusLiveData = statusLiveData;
    }

    public final MutableLiveData<BaseResponse<MapBuildingStoriesBean>> getRefreshLiveData() {
        return refreshLiveData;
    }

    public final void setRefreshLiveData(MutableLiveData<BaseResponse<MapBuildingStoriesBean>> refreshLiveData) {
        this.refreshLiveData = refreshLiveData;
    }

    public final MutableLiveData<BaseResponse<MapBuildingStoriesBean>> getLoadMoreLiveData() {
        return loadMoreLiveData;
    }

    public final void setLoadMoreLiveData(MutableLiveData<BaseResponse<MapBuildingStoriesBean>> loadMoreLiveData) {
        this.loadMoreLiveData = loadMoreLiveData;
    }

    public final MutableLiveData<Object> getPollLiveData() {
        return pollLiveData;
    }

    public final void setPollLiveData(MutableLiveData<Object> pollLiveData) {
        this.pollLiveData = pollLiveData;
    }

    public final MutableLiveData<Object> getSignLiveData() {
        return signLiveData;
    }

    public final void setSignLiveData(MutableLiveData<Object> signLiveData) {
        this.signLiveData = signLiveData;
    }

    public final MutableLiveData<BaseResponse<MapBuildingSignsBean>> getSignsLiveData() {
        return signsLiveData;
    }

    public final void setSignsLiveData(MutableLiveData<BaseResponse<MapBuildingSignsBean>> signsLiveData) {
        this.signsLiveData = signsLiveData;
    }

    public final MutableLiveData<BaseResponse<String>> getLikeResult() {
        return likeResult;
    }

    public final void setLikeResult(MutableLiveData<BaseResponse<String>> likeResult) {
        this.likeResult = likeResult;
    }

    public final MutableLiveData<Integer> getBackToMapEvent() {
        return backToMapEvent;
    }

    /** The school of the building shown (setSchoolId), which the pages of its signs ask for. */
    public final String getCircleId() {
        return schoolId;
    }

    public final String getCircleName() {
        return circleName;
    }

    public final void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public final void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public final String getBuildingId() {
        return buildingId;
    }

    public final void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public final void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public final void setSignId(String signId) {
        this.signId = signId;
    }

    public final void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public final String getCommentDialogData() {
        return currentComment;
    }

    public final void setCurrentComment(String commentId) {
        this.currentComment = commentId;
    }

    /** Report source of a marker tap: the circle whose map is shown. */
    public final String getSource() {
        return circleName;
    }

    /** Report message of a marker tap: the building (or cluster) name recorded for that tap. */
    public final String getMessage() {
        return buildingName;
    }
}
