/*
 * Backs a map screen with buildings, signs and teams. Each request method fills a request bean,
 * turns it into a pair of maps with RequestSignUtil.buildSignedParams, calls an endpoint on
 * NetManager.getCircleMapApi(), and routes the reply through LiveDataRequest into one public
 * VersionedLiveData field that observers read. Every method that takes longitude and latitude
 * converts them to text and AES-encrypts them before signing. requestCombinedMap zips sign action
 * data with near buildings and uses attachNearestBuilding to put the closest building, ordered by
 * DistanceComparator, at the head of the sign list. Creating a sign and reporting an interaction
 * post LiveDataBus events, and the team share QR request hands its URL or null to a Transform
 * callback; none of these three write live data.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import kotlin.collections.CollectionsKt;
import kotlin.Unit;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import android.content.Context;

import hy.sohu.com.app.circle.bean.QrCodeUrlListResp;
import hy.sohu.com.app.circle.map.bean.Building;
import hy.sohu.com.app.circle.map.bean.CreateTeamRequest;
import hy.sohu.com.app.circle.map.bean.InteractionListRequest;
import hy.sohu.com.app.circle.map.bean.InteractionRequest;
import hy.sohu.com.app.circle.map.bean.JoinTeamRequest;
import hy.sohu.com.app.circle.map.bean.MapBuildingSignsRequest;
import hy.sohu.com.app.circle.map.bean.MapBuildingStoriesRequest;
import hy.sohu.com.app.circle.map.bean.MapBuildingsRequestBean;
import hy.sohu.com.app.circle.map.bean.MapConfigRequest;
import hy.sohu.com.app.circle.map.bean.MapMetaRequestBean;
import hy.sohu.com.app.circle.map.bean.MapNearBuildingsBean;
import hy.sohu.com.app.circle.map.bean.MapNearBuildingsRequest;
import hy.sohu.com.app.circle.map.bean.MapPollingRequest;
import hy.sohu.com.app.circle.map.bean.MaplayersRequestBean;
import hy.sohu.com.app.circle.map.bean.MyTeamRequest;
import hy.sohu.com.app.circle.map.bean.SignActionDataBean;
import hy.sohu.com.app.circle.map.bean.SignCreateRequest;
import hy.sohu.com.app.circle.map.bean.TeamMembersBean;
import hy.sohu.com.app.circle.map.bean.TeamMembersRequest;
import hy.sohu.com.app.circle.map.bean.TeamOperateRequest;
import hy.sohu.com.app.circle.map.bean.TeamPollingRequest;
import hy.sohu.com.app.circle.map.bean.TeamUser;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.common.qrcode.bean.ShareQrRequest;
import hy.sohu.com.app.profile.bean.SignBean;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;

import kotlin.Pair;

public final class MapViewModel extends BaseViewModel {
    public static final Companion COMPANION = new Companion();
    /**
     * Each of these fields holds the reply of one endpoint, and within this class each is written
     * only by its matching request method (mapMeta by requestMapMeta, evictTeam by
     * requestEvictUser, and so on). The type is BaseResponse<?>, so observers have to cast data
     * themselves, for example to MapNearBuildingsBean for nearBuildings or TeamMembersBean for
     * teamMembers.
     */
    public VersionedLiveData<BaseResponse<?>> mapMeta = new VersionedLiveData<>();
    public VersionedLiveData<BaseResponse<?>> buildings = new VersionedLiveData<>();
    public VersionedLiveData<BaseResponse<?>> layers = new VersionedLiveData<>();
    public VersionedLiveData<BaseResponse<?>> config = new VersionedLiveData<>();
    public VersionedLiveData<BaseResponse<?>> polling = new VersionedLiveData<>();
    public VersionedLiveData<BaseResponse<?>> stories = new VersionedLiveData<>();
    public VersionedLiveData<BaseResponse<?>> nearBuildings = new VersionedLiveData<>(); // MapNearBuildingsBean
    public VersionedLiveData<BaseResponse<?>> signs = new VersionedLiveData<>();
    public VersionedLiveData<BaseResponse<?>> mapInfo = new VersionedLiveData<>();
    /**
     * Filled by requestCombinedMap with the sign action response after the nearest building has
     * been inserted at the front of its sign list; no endpoint of its own feeds it.
     */
    public VersionedLiveData<BaseResponse<?>> combinedMap = new VersionedLiveData<>();
    public VersionedLiveData<BaseResponse<?>> interactions = new VersionedLiveData<>();
    public VersionedLiveData<BaseResponse<?>> interaction = new VersionedLiveData<>();
    public VersionedLiveData<BaseResponse<?>> createTeam = new VersionedLiveData<>();
    public VersionedLiveData<BaseResponse<?>> joinTeam = new VersionedLiveData<>();
    public VersionedLiveData<BaseResponse<?>> teamMembers = new VersionedLiveData<>(); // TeamMembersBean
    public VersionedLiveData<BaseResponse<?>> teamPolling = new VersionedLiveData<>();
    public VersionedLiveData<BaseResponse<?>> evictTeam = new VersionedLiveData<>();
    public VersionedLiveData<BaseResponse<?>> teamStatus = new VersionedLiveData<>();
    public VersionedLiveData<BaseResponse<?>> myTeams = new VersionedLiveData<>();
    public VersionedLiveData<BaseResponse<?>> teamDisband = new VersionedLiveData<>();

    /**
     * Fragment reference set by the caller through setListener and null until then; no request
     * method in this class reads it.
     */
    public CircleNativeMapFragment listener = null;
    /**
     * Starts as an empty string and changes only through setCurrentCircleId; the request methods
     * take circle ids as arguments and never read this field.
     */
    public String currentCircleId = "";

    /**
     * Every request method here follows three steps in a fixed order: set all fields on a bean,
     * turn the bean into two maps with buildSignedParams, then pass the first and second map, in
     * that order, to one endpoint. Here the building ids travel as one string and score as a
     * double.
     */
    public final void requestSigns(String buildingIds, String schoolId, double score) {
        MapBuildingSignsRequest params = new MapBuildingSignsRequest();
        params.setSchool_id(schoolId);
        params.setBuilding_ids(buildingIds);
        params.setScore(score);
        // Signing comes last, after every setter has run, so the maps are built from the finished
        // bean.
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        Map<String, Object> map = pair.component1();
        Map<String, Object> map1 = pair.component2();

        LiveDataRequest signsApi = new LiveDataRequest();
        Observable observable1 = NetManager.getCircleMapApi().getMapBuildingSigns(map, map1);
        // Nothing is returned; callers get the reply by observing signs.
        signsApi.fromObservable(observable1).toLiveData(signs);
    }

    /**
     * Needs only the school id; the reply lands in buildings.
     */
    public final void requestBuildings(String schoolId) {

        MapBuildingsRequestBean params = new MapBuildingsRequestBean();
        params.setSchool_id(schoolId);
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        Map<String, Object> map = pair.component1();
        Map<String, Object> map1 = pair.component2();

        LiveDataRequest buildingsApi = new LiveDataRequest();
        Observable observable = NetManager.getCircleMapApi().getMapBuildings(map, map1);
        buildingsApi.fromObservable(observable).toLiveData(buildings);
    }

    /**
     * Sends circle and school ids; the reply lands in config.
     */
    public final void requestConfig(String circleId, String schoolId) {

        MapConfigRequest params = new MapConfigRequest();
        params.setCircle_id(circleId);
        params.setSchool_id(schoolId);
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        Map<String, Object> map = pair.component1();
        Map<String, Object> map1 = pair.component2();

        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable observable = NetManager.getCircleMapApi().getMapConfig(map, map1);
        apiRequest.fromObservable(observable).toLiveData(config);
    }

    /**
     * Same inputs as requestConfig but a different endpoint; the reply lands in mapMeta.
     */
    public final void requestMapMeta(String circleId, String schoolId) {

        MapMetaRequestBean params = new MapMetaRequestBean();
        params.setCircle_id(circleId);
        params.setSchool_id(schoolId);
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        Map<String, Object> map = pair.component1();
        Map<String, Object> map1 = pair.component2();

        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable observable = NetManager.getCircleMapApi().getMapMetaData(map, map1);
        apiRequest.fromObservable(observable).toLiveData(mapMeta);
    }

    /**
     * Both coordinates are turned to text with String.valueOf (116.3 becomes "116.3") and
     * AES-encrypted with the key from CryptoUtils.getAesKey() before signing, so only the
     * encrypted strings enter the signed maps. Longitude goes to key_mbujuvef and latitude to
     * key_mpohjuvef, the same pairing every coordinate method in this class uses.
     */
    public final void requestNearBuildings(String circleId, String schoolId, double longitude, double latitude) {

        MapNearBuildingsRequest params = new MapNearBuildingsRequest();
        params.setCircle_id(circleId);
        params.setSchool_id(schoolId);
        params.setKey_mbujuvef(CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), String.valueOf(longitude)));
        params.setKey_mpohjuvef(CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), String.valueOf(latitude)));
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        Map<String, Object> map = pair.component1();
        Map<String, Object> map1 = pair.component2();

        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable observable = NetManager.getCircleMapApi().getMapNearBuildings(map, map1);
        apiRequest.fromObservable(observable).toLiveData(nearBuildings);
    }

    /**
     * The layers parameter shadows the field of the same name, which is why the result is routed
     * to this.layers; without the this. prefix the call would name the String parameter instead of
     * the field.
     */
    public final void requestLayers(String layers, String circleId, String schoolId) {
        MaplayersRequestBean params = new MaplayersRequestBean();
        params.setCircle_id(circleId);
        params.setSchool_id(schoolId);
        params.setLayers(layers);
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        Map<String, Object> map = pair.component1();
        Map<String, Object> map1 = pair.component2();

        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable observable1 = NetManager.getCircleMapApi().getMapBuildingLayers(map, map1);
        apiRequest.fromObservable(observable1).toLiveData(this.layers);

    }

    /**
     * scores is sent as one string, unlike the single double score taken by requestSigns,
     * requestStories and requestInteractions.
     */
    public final void requestPolling(String circleId, String schoolId, String scores) {

        MapPollingRequest params = new MapPollingRequest();
        params.setCircle_id(circleId);
        params.setSchool_id(schoolId);
        params.setScores(scores);
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        Map<String, Object> map = pair.component1();
        Map<String, Object> map1 = pair.component2();

        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable observable = NetManager.getCircleMapApi().getMapPolling(map, map1);
        apiRequest.fromObservable(observable).toLiveData(polling);
    }

    /**
     * _reverse is passed through set_reverse unchanged; this method does not interpret it.
     */
    public final void requestStories(String schoolId, String buildingIds, boolean _reverse, double score) {

        MapBuildingStoriesRequest params = new MapBuildingStoriesRequest();
        params.setSchool_id(schoolId);
        params.setBuilding_ids(buildingIds);
        params.setScore(score);
        params.set_reverse(_reverse);
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        Map<String, Object> map = pair.component1();
        Map<String, Object> map1 = pair.component2();

        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable observable = NetManager.getCircleMapApi().getMapBuildingStories(map, map1);
        apiRequest.fromObservable(observable).toLiveData(stories);
    }

    /**
     * Fetches details for one sign into interaction (singular); requestInteractions fills the list
     * field interactions from a different endpoint.
     */
    public final void requestInteraction(String signId) {

        InteractionRequest params = new InteractionRequest();
        params.setSign_id(signId);
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        Map<String, Object> map = pair.component1();
        Map<String, Object> map1 = pair.component2();

        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable observable = NetManager.getCircleMapApi().getMapSignDetailsInfo(map, map1);
        apiRequest.fromObservable(observable).toLiveData(interaction);
    }

    /**
     * Builds two independent observables, sign action data from a fresh DeviceRequestParams with
     * nothing set on it, and near buildings from encrypted coordinates, then zips them so
     * combinedMap receives one response only after both replies arrive. Under RxJava zip an error
     * from either source fails the combined request, and the near-buildings reply is not stored in
     * nearBuildings.
     */
    public final void requestCombinedMap(String circleId, String schoolId, double longitude, double latitude) {
        DeviceRequestParams emptyParams = new DeviceRequestParams();
        RequestSignUtil.Companion signUtil = RequestSignUtil.COMPANION;
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(emptyParams);
        Map<String, Object> map = pair.component1();
        Map<String, Object> map1 = pair.component2();
        Observable obsInfo = NetManager.getCircleMapApi().getMapSignActionData(map, map1);

        MapNearBuildingsRequest params2 = new MapNearBuildingsRequest();
        params2.setCircle_id(circleId);
        params2.setSchool_id(schoolId);
        params2.setKey_mbujuvef(CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), String.valueOf(longitude)));
        params2.setKey_mpohjuvef(CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), String.valueOf(latitude)));
        Pair<Map<String, Object>, Map<String, Object>> pair2 = RequestSignUtil.buildSignedParams(params2);
        Map<String, Object> map2 = pair2.component1();
        Map<String, Object> map3 = pair2.component2();
        Observable obsNearBuildings = NetManager.getCircleMapApi().getMapNearBuildings(map2, map3);

        LiveDataRequest apiRequest = new LiveDataRequest();
        // The combiner receives plain Objects, hence the casts. It edits the sign list inside o1
        // in place and returns o1 itself, so the emitted response is the sign action response with
        // one extra entry at index 0.
        apiRequest.fromObservable(Observable.zip(obsInfo, obsNearBuildings, (o1, o2) -> {
            BaseResponse sign = (BaseResponse) o1;
            SignActionDataBean signData = (SignActionDataBean) sign.data;
            // A null data field leaves signs null; attachNearestBuilding then sorts but inserts
            // nothing.
            ArrayList signs = signData != null ? signData.getSigns() : null;

            // 把最近的建筑插到图钉列表的最前面
            BaseResponse nearBuild = (BaseResponse) o2;
            attachNearestBuilding(signs, nearBuild);
            return sign;
        })).toLiveData(combinedMap);
    }

    /**
     * Calls the same endpoint as the first half of requestCombinedMap but adds no nearest-building
     * header; the reply goes to mapInfo.
     */
    public final void requestMapInfo() {
        DeviceRequestParams emptyParams = new DeviceRequestParams();
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(emptyParams);
        Map<String, Object> map = pair.component1();
        Map<String, Object> map1 = pair.component2();

        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable observable = NetManager.getCircleMapApi().getMapSignActionData(map, map1);
        apiRequest.fromObservable(observable).toLiveData(mapInfo);
    }

    /**
     * Fetches the interaction list of one sign, passing score as a double, into interactions.
     */
    public final void requestInteractions(String signId, double score) {

        InteractionListRequest params = new InteractionListRequest();
        params.setSign_id(signId);
        params.setScore(score);
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        Map<String, Object> map = pair.component1();
        Map<String, Object> map1 = pair.component2();

        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable observable = NetManager.getCircleMapApi().getMapSignInteractionList(map, map1);
        apiRequest.fromObservable(observable).toLiveData(interactions);
    }

    /**
     * Changes both arguments: the building list inside nearBuild is sorted in place by ascending
     * distance, and a new SignBean wrapping the closest building is inserted at index 0 of signs.
     * Example: distances 120, 45 and 300 sort to 45, 120, 300; with signs [a, b] the result is
     * [header(45), a, b].
     */
    public final void attachNearestBuilding(ArrayList signs, BaseResponse nearBuild) {
        ArrayList<Building> buildingList;
        MapNearBuildingsBean buildingBean = (MapNearBuildingsBean) nearBuild.data;
        // A missing bean or a null building list leaves signs untouched.
        if (buildingBean != null &&
                (buildingList = buildingBean.getBuildings()) != null) {
            // Lists of zero or one entries are already in order, so sorting is skipped.
            if (1 < buildingList.size()) {
                buildingList.sort(new DistanceComparator());
            }
            // An empty building list adds no header.
            if (!buildingList.isEmpty()) {
                Building building = (Building) buildingList.get(0);
                // The header carries only the building; every other SignBean field keeps its
                // default.
                SignBean header = new SignBean();
                header.setBuilding(building);

                // When signs is null the sort above has still happened, but nothing is inserted.
                if (signs != null) {
                    signs.add(0, header);
                }
            }
        }
    }

    public final VersionedLiveData<BaseResponse<?>> getMapMeta() {
        return this.mapMeta;
    }

    public final VersionedLiveData<BaseResponse<?>> getBuildings() {
        return this.buildings;
    }

    public final VersionedLiveData<BaseResponse<?>> getLayers() {
        return this.layers;
    }

    public final VersionedLiveData<BaseResponse<?>> getConfig() {
        return this.config;
    }

    public final VersionedLiveData<BaseResponse<?>> getPolling() {
        return this.polling;
    }

    public final VersionedLiveData<BaseResponse<?>> getStories() {
        return this.stories;
    }

    public final VersionedLiveData<BaseResponse<?>> getNearBuildings() {
        return this.nearBuildings;
    }

    public final VersionedLiveData<BaseResponse<?>> getSigns() {
        return this.signs;
    }

    public final VersionedLiveData<BaseResponse<?>> getMapInfo() {
        return mapInfo;
    }

    public final VersionedLiveData<BaseResponse<?>> getCombinedMap() {
        return combinedMap;
    }

    public final VersionedLiveData<BaseResponse<?>> getInteractions() {
        return interactions;
    }

    public final VersionedLiveData<BaseResponse<?>> getInteraction() {
        return interaction;
    }

    public final CircleNativeMapFragment getListener() {
        return this.listener;
    }

    public final void setListener(CircleNativeMapFragment listener) {
        this.listener = listener;
    }

    public final VersionedLiveData<BaseResponse<?>> getCreateTeam() {
        return createTeam;
    }

    public final VersionedLiveData<BaseResponse<?>> getJoinTeam() {
        return joinTeam;
    }

    public final VersionedLiveData<BaseResponse<?>> getTeamMembers() {
        return teamMembers;
    }

    public final VersionedLiveData<BaseResponse<?>> getTeamPolling() {
        return teamPolling;
    }

    public final VersionedLiveData<BaseResponse<?>> getTeamDisband() {
        return teamDisband;
    }

    /**
     * The name differs from its field: returns evictTeam, which requestEvictUser fills.
     */
    public final VersionedLiveData<BaseResponse<?>> getEvict() {
        return evictTeam;
    }

    public final VersionedLiveData<BaseResponse<?>> getTeamStatus() {
        return teamStatus;
    }

    public final VersionedLiveData<BaseResponse<?>> getMyTeams() {
        return myTeams;
    }

    /**
     * joinToken is sent as join_team_token. Latitude is set before longitude here; the order has
     * no effect because each goes to its own field.
     */
    public final void requestJoinTeam(String circleId, String joinToken, double longitude, double latitude) {
        JoinTeamRequest params = new JoinTeamRequest();
        params.setCircle_id(circleId);
        params.setJoin_team_token(joinToken);
        params.setKey_mpohjuvef(CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), String.valueOf(latitude)));
        params.setKey_mbujuvef(CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), String.valueOf(longitude)));
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        Map<String, Object> map = pair.component1();
        Map<String, Object> map1 = pair.component2();

        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable observable = NetManager.getCircleMapApi().joinTeam(map, map1);
        apiRequest.fromObservable(observable).toLiveData(joinTeam);
    }

    /**
     * Same coordinate handling as requestJoinTeam, plus the school id; the reply lands in
     * createTeam.
     */
    public final void requestCreateTeam(String circleId, String schoolId, double longitude, double latitude) {

        CreateTeamRequest params = new CreateTeamRequest();
        params.setCircle_id(circleId);
        params.setSchool_id(schoolId);
        params.setKey_mpohjuvef(CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), String.valueOf(latitude)));
        params.setKey_mbujuvef(CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), String.valueOf(longitude)));
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        Map<String, Object> map = pair.component1();
        Map<String, Object> map1 = pair.component2();

        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable observable = NetManager.getCircleMapApi().createTeam(map, map1);
        apiRequest.fromObservable(observable).toLiveData(createTeam);
    }

    /**
     * A null buildingId is sent as an empty string. The reply is stored in no live data: the first
     * callback posts an IntArgBase carrying context.hashCode() on LiveDataBus, and the other two
     * callbacks are passed as null.
     */
    public final void requestCreateSign(Context context, String schoolId, int signType, String buildingId, double longitude, double latitude) {

        SignCreateRequest params = new SignCreateRequest();
        params.setSchool_id(schoolId);
        params.setSign_type(signType);
        params.setBuilding(buildingId == null ? "" : buildingId);
        params.setKey_mbujuvef(CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), String.valueOf(longitude)));
        params.setKey_mpohjuvef(CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), String.valueOf(latitude)));
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        Map<String, Object> map = pair.component1();
        Map<String, Object> map1 = pair.component2();

        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable observable = NetManager.getCircleMapApi().mapSignCreate(map, map1);
        apiRequest.fromObservable(observable)
                .subscribeWithCallbacks(
                        (response) -> {
                            // This callback never checks response.isSuccessful, so it posts for
                            // any reply delivered to it; the lambda keeps the context referenced
                            // until then.
                            LiveDataBus.INSTANCE.post(new IntArgBase(context.hashCode()));
                            return Unit.INSTANCE;
                        }, null, null);
    }

    /**
     * The target status goes into the bean and, as text, into the request tag through withTag
     * (status 1 gives tag "1"). withTag returns a BaseRequest, which is why the variable has that
     * type.
     */
    public final void requestTeamStatus(String teamId, int status) {

        TeamOperateRequest params = new TeamOperateRequest();
        params.setTeam_id(teamId);
        params.setTarget_status(status);
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        Map<String, Object> map = pair.component1();
        Map<String, Object> map1 = pair.component2();

        BaseRequest apiRequest = new LiveDataRequest().withTag(String.valueOf(status));
        Observable observable = NetManager.getCircleMapApi().allowJoinTeam(map, map1);
        apiRequest.fromObservable(observable).toLiveData(teamStatus);
    }

    /**
     * mapResponse sits before toLiveData in the chain, so observers of teamMembers only see the
     * response after its success flag has been adjusted.
     */
    public final void requestTeamMembers(String teamId) {
        TeamMembersRequest params = new TeamMembersRequest();
        params.setTeam_id(teamId);
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        Map<String, Object> map = pair.component1();
        Map<String, Object> map1 = pair.component2();

        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable observable = NetManager.getCircleMapApi().getTeamMembers(map, map1);
        apiRequest.fromObservable(observable).mapResponse(
                // 没有成员时按错误处理
                (response) -> {
                    BaseResponse result = (BaseResponse) response;
                    // A reply counts as success only when data, its user list and at least one
                    // user are all present; otherwise it reaches teamMembers as a failed answer.
                    if (result.data != null &&
                            ((TeamMembersBean) result.data).getUsers() != null) {
                        ArrayList<TeamUser> users = ((TeamMembersBean) result.data).getUsers();
                            if(!users.isEmpty())
                            return result;
                    }
                    // The same response object is changed and returned, so its data stays attached
                    // even when it is marked failed.
                    result.isSuccessful = false;
                    return result;
                }).toLiveData(teamMembers);
    }

    /**
     * scholarId is sent as school_id; coordinates are encrypted as in the other coordinate
     * methods.
     */
    public final void requestTeamPolling(String scholarId, String teamId, double longitude, double latitude) {
        TeamPollingRequest params = new TeamPollingRequest();
        params.setSchool_id(scholarId);
        params.setTeam_id(teamId);
        params.setKey_mpohjuvef(CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), String.valueOf(latitude)));
        params.setKey_mbujuvef(CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), String.valueOf(longitude)));
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        Map<String, Object> map = pair.component1();
        Map<String, Object> map1 = pair.component2();

        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable observable = NetManager.getCircleMapApi().startTeamPolling(map, map1);
        apiRequest.fromObservable(observable).toLiveData(teamPolling);
    }

    /**
     * Sends only the circle id; the reply lands in myTeams.
     */
    public final void requestMyTeams(String circleId) {
        MyTeamRequest params = new MyTeamRequest();
        params.setCircle_id(circleId);
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        Map<String, Object> map = pair.component1();
        Map<String, Object> map1 = pair.component2();

        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable observable = NetManager.getCircleMapApi().getMyTeam(map, map1);
        apiRequest.fromObservable(observable).toLiveData(myTeams);
    }

    /**
     * Reuses TeamOperateRequest with evict_user_id set, and tags the request with the same userId,
     * so a reply in evictTeam carries the id of the user it concerns.
     */
    public final void requestEvictUser(String teamId, String userId) {

        TeamOperateRequest params = new TeamOperateRequest();
        params.setTeam_id(teamId);
        params.setEvict_user_id(userId);
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        Map<String, Object> map = pair.component1();
        Map<String, Object> map1 = pair.component2();

        BaseRequest apiRequest = new LiveDataRequest().withTag(userId);
        Observable observable = NetManager.getCircleMapApi().kickOutTeam(map, map1);
        apiRequest.fromObservable(observable).toLiveData(evictTeam);
    }

    /**
     * Reuses TeamOperateRequest with only team_id set; which field is filled, not the bean type,
     * separates disband, status change and eviction.
     */
    public final void requestTeamDisband(String teamId) {
        TeamOperateRequest params = new TeamOperateRequest();
        params.setTeam_id(teamId);
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        Map<String, Object> map = pair.component1();
        Map<String, Object> map1 = pair.component2();

        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable<BaseResponse<Object>> observable = NetManager.getCircleMapApi().dissolveTeam(map, map1);
        apiRequest.fromObservable(observable).toLiveData(teamDisband);
    }

    /**
     * Builds one QR entry with qrcode_type "h5" and h5_type 6, whose container holds the team,
     * circle and school ids, and turns it into maps with ShareQrRequest.makeParams, not
     * RequestSignUtil. The call goes to getCircleActivityApi and writes no live data: on success
     * transform gets the URL of the first list entry, and on error it gets null.
     */
    public final void requestTeamShareQr(String circleId, String schoolId, String teamId, final Transform transform) {
        ShareQrRequest params = new ShareQrRequest();
        ShareQrRequest.QrCodeParam codeParam = new ShareQrRequest.QrCodeParam();
        ShareQrRequest.H5QrCodeParam codeParamH5 = new ShareQrRequest.H5QrCodeParam();
        codeParamH5.team_id = teamId;
        codeParamH5.circle_id = circleId;
        codeParamH5.school_id = schoolId;

        codeParam.h5_type = 6;
        codeParam.qrcode_type = "h5";
        codeParam.container_h5 = codeParamH5;
        params.requestParams.add(codeParam);
        Pair<Map<String, Object>, Map<String, Object>> pair = params.makeParams();

        LiveDataRequest apiRequest = new LiveDataRequest();
        // getFirst and getSecond are passed in that order, matching how the other methods pass
        // component1 and component2.
        Observable observable = ApiServiceLocator.getCircleActivityApi().getQrCodeUrlList(pair.getFirst(), pair.getSecond());
        apiRequest.fromObservable(observable).subscribe(
                        response -> {
                            // Only the first URL is read, even when the list holds more.
                            transform.invoke(((QrCodeUrlListResp.QrCodeUrl) ((QrCodeUrlListResp) ((BaseResponse) response).data)
                                    .getQrCodeUrlList().get(0)).getQrCodeUrl());
                            return Unit.INSTANCE;
                        },
                        response -> {
                            transform.invoke(null);
                            return Unit.INSTANCE;
                        });
    }

    public final String getCurrentCircleId() {
        return this.currentCircleId;
    }

    /**
     * Stores its argument as currentCircleId even though the parameter is named mapId; no check is
     * made on the value.
     */
    public final void setCurrentCircleId(String mapId) {
        this.currentCircleId = mapId;
    }


    /**
     * Errors are ignored, and only a report whose response is successful posts the sign id (SignInteractEvent). No
     * live data is updated by this call.
     */
    public final void requestInteractionAction(String signId) {
        InteractionRequest params = new InteractionRequest();
        params.setSign_id(signId);
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(params);
        Map<String, Object> map = pair.component1();
        Map<String, Object> map1 = pair.component2();

        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable observable = NetManager.getCircleMapApi().interaction(map, map1);
        // The three callbacks are, in order, reportSuccess for a reply, ignoreResponse for an
        // error, and acceptAll as the third argument.
        apiRequest.fromObservable(observable)
                .subscribeWithCallbacks(response -> reportSuccess(signId, (BaseResponse) response),
                        response -> ignoreResponse((BaseResponse) response),
                        response -> acceptAll((BaseResponse) response));
    }


    /**
     * Discards the error response and returns the shared Unit.
     */
    public static Unit ignoreResponse(BaseResponse response) {
        return Unit.INSTANCE;
    }

    /**
     * Returns true for any argument, null included, since the response is never read.
     */
    public static boolean acceptAll(BaseResponse response) {
        return true;
    }

    /**
     * Posts a SignInteractEvent for signId only when isSuccessful is set, so a reply that arrives
     * but is unsuccessful posts nothing. Unit.INSTANCE is returned in both cases so the method
     * fits a Kotlin function-type callback.
     */
    public static Unit reportSuccess(String signId, BaseResponse response) {
        if (response.isSuccessful) { // 上报成功之后发送图钉事件
            LiveDataBus.INSTANCE.post(new SignInteractEvent(signId));
        }
        return Unit.INSTANCE;
    }

    /**
     * Raw Comparator that casts both arguments to Building, so use it only on Building lists.
     * Double.compare gives ascending distance (45 before 120), puts NaN after every number and
     * -0.0 before 0.0.
     */
    public static final class DistanceComparator implements Comparator {
        @Override
        public final int compare(Object a, Object b) {
            Building p1 = (Building) a;
            Building p2 = (Building) b;
            return Double.compare(p1.getDistance(), p2.getDistance());
        }
    }

    /**
     * Has no members or state; COMPANION is the single instance created with the class.
     */
    public static final class Companion {
        public Companion() {
        }
    }
}
