/*
 * Drives the circle map screen: each user action becomes one request to the circle API (or the QR
 * API), and the response goes to a NonStickyLiveData field that the screen observes. Every request
 * method follows the same path. It fills a request bean, takes headers and a body from
 * ApiConfig.Companion, and calls the service from ApiServiceLocator. The resulting LiveDataRequest
 * is then bound to a field, handed to callbacks, or turned into a LiveDataBus event.
 * requestMergedBuildings zips the map signs with nearby buildings and publishes them through
 * mergeBuilding and insertBuilding. The static helpers at the end are the callbacks and checks
 * handed to those requests, and the tab constants with selectedTab hold the current tab.
 */
package hy.sohu.com.app.circle.map.viewmodel;

import android.content.Context;

import hy.sohu.com.app.circle.map.view.CircleMapFragment;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.comm_lib.utils.livedatabus.NonStickyLiveData;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiConfig;
import unnamed.ApiError;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ApiService;
import unnamed.BaseLiveDataRequest;
import unnamed.BuildingInfo;
import unnamed.BuildingListRequest;
import unnamed.BuildingListResponse;
import unnamed.BuildingScoreRequest;
import unnamed.CircleDetailResponse;
import unnamed.CircleJoinRequest;
import unnamed.CircleSettingsRequest;
import unnamed.CircleSettingsResponse;
import unnamed.CircleSignsRequest;
import unnamed.CircleSignsResponse;
import unnamed.CommonUtils;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.JoinResponse;
import hy.sohu.com.app.circle.map.bean.JoinTeamRequest;
import unnamed.LayersRequest;
import unnamed.ListUtils;
import unnamed.LiveDataRequest;
import unnamed.MapSignInteractEvent;
import unnamed.MemberListRequest;
import unnamed.MemberListResponse;
import unnamed.QrCodeRequest;
import unnamed.QrCodeResponse;
import hy.sohu.com.app.common.net.BaseRequest;
import unnamed.ReverseScoreRequest;
import unnamed.ScoreResultResponse;
import unnamed.ScoresRequest;
import unnamed.ScoresResponse;
import unnamed.SchoolInfoRequest;
import unnamed.SchoolInfoResponse;
import unnamed.SignInfo;
import unnamed.SignListResponse;
import unnamed.SignListResponse2;
import unnamed.SignRequest;
import unnamed.SignScoreRequest;
import unnamed.SignSubmitEvent;
import unnamed.SignSubmitRequest;
import unnamed.StatusChangeResponse;
import unnamed.TeamInfoRequest;
import unnamed.TeamInfoResponse;
import hy.sohu.com.app.circle.map.bean.TeamMembersRequest;
import unnamed.TeamMembersResponse;
import unnamed.TeamRequest;
import unnamed.TeamStatusResponse;
import hy.sohu.com.app.circle.map.bean.TeamUser;
import kotlin.Unit;

/**
 * Keeps no request state between calls except the live data fields, mapFragment and selectedTab.
 * Each request method builds a fresh LiveDataRequest, so two calls in a row run independently and
 * both results are delivered to the same field.
 */
public final class CircleMapViewModel extends BaseViewModel<String, String> {
   /**
    * Tab key for the signs tab; ALL_TABS lists it second.
    */
   @NotNull
   public static final String SIGNS_TAB = "signs";
   /**
    * Tab key for the stories tab; ALL_TABS lists it first.
    */
   @NotNull
   public static final String STORIES_TAB = "stories";
   /**
    * Map fragment kept on the view model; it is nullable and starts unset, so readers must check
    * for null before use.
    */
   @Nullable
   public CircleMapFragment mapFragment;
   /**
    * Receives the circle user list fetched by requestMembers through getCircleUsers.
    */
   @NotNull
   public NonStickyLiveData<BaseResponse<MemberListResponse>> memberListLive = new NonStickyLiveData<>();
   /**
    * Receives the school info fetched by requestSchoolInfo.
    */
   @NotNull
   public NonStickyLiveData<BaseResponse<SchoolInfoResponse>> schoolInfoLive = new NonStickyLiveData<>();
   /**
    * Receives the circle detail fetched by requestCircleDetail for the given layers.
    */
   @NotNull
   public NonStickyLiveData<BaseResponse<CircleDetailResponse>> circleDetailLive = new NonStickyLiveData<>();
   /**
    * Receives the circle settings fetched by requestCircleSettings.
    */
   @NotNull
   public NonStickyLiveData<BaseResponse<CircleSettingsResponse>> circleSettingsLive = new NonStickyLiveData<>();
   /**
    * Receives the scores fetched by requestScores, after the shouldNotRetry check passed to
    * bindTo$default.
    */
   @NotNull
   public NonStickyLiveData<BaseResponse<ScoresResponse>> scoresLive = new NonStickyLiveData<>();
   /**
    * Receives the result of requestReverseScore.
    */
   @NotNull
   public NonStickyLiveData<BaseResponse<ScoreResultResponse>> scoreResultLive = new NonStickyLiveData<>();
   /**
    * Receives nearby buildings from requestBuildingList exactly as the server returns them,
    * without the sorting done by insertBuilding.
    */
   @NotNull
   public NonStickyLiveData<BaseResponse<BuildingListResponse>> buildingListLive = new NonStickyLiveData<>();
   /**
    * Receives the SignListResponse2 returned by requestBuildingScore; it is separate from
    * buildingListLive, which holds BuildingListResponse.
    */
   @NotNull
   public NonStickyLiveData<BaseResponse<SignListResponse2>> buildingsLive = new NonStickyLiveData<>();
   /**
    * Receives the map signs from requestFirstLoad, with no building entry inserted.
    */
   @NotNull
   public NonStickyLiveData<BaseResponse<SignListResponse>> firstLoadLive = new NonStickyLiveData<>();
   /**
    * Receives the sign response from requestMergedBuildings, with the first building after sorting
    * inserted at the head of its sign list.
    */
   @NotNull
   public NonStickyLiveData<BaseResponse<SignListResponse>> mergedLive = new NonStickyLiveData<>();
   /**
    * Receives the response of requestSignScore.
    */
   @NotNull
   public NonStickyLiveData<BaseResponse<TeamStatusResponse>> teamStatusLive = new NonStickyLiveData<>();
   /**
    * Receives one sign's detail from requestSignList, typed as SignInfo.
    */
   @NotNull
   public NonStickyLiveData<BaseResponse<SignInfo>> signListLive = new NonStickyLiveData<>();
   /**
    * Receives the response of requestCircleJoin; joinTeamLive has the same type but is fed only by
    * requestJoinTeam, so the two kinds of join stay apart.
    */
   @NotNull
   public NonStickyLiveData<BaseResponse<JoinResponse>> joinResultLive = new NonStickyLiveData<>();
   /**
    * Receives the response of requestJoinTeam.
    */
   @NotNull
   public NonStickyLiveData<BaseResponse<JoinResponse>> joinTeamLive = new NonStickyLiveData<>();
   /**
    * Receives the team members from requestTeamMembers; an empty or missing user list is reported
    * through checkTeamUsers as an ApiError.
    */
   @NotNull
   public NonStickyLiveData<BaseResponse<TeamMembersResponse>> teamMembersLive = new NonStickyLiveData<>();
   /**
    * Receives the team info from requestTeamInfo.
    */
   @NotNull
   public NonStickyLiveData<BaseResponse<TeamInfoResponse>> teamInfoLive = new NonStickyLiveData<>();
   /**
    * Receives the response of evictUser, whose request carries the evicted user id as its tag.
    */
   @NotNull
   public NonStickyLiveData<BaseResponse<StatusChangeResponse>> evictLive = new NonStickyLiveData<>();
   /**
    * Receives the response of updateTeamStatus, whose request carries the target status as its
    * tag.
    */
   @NotNull
   public NonStickyLiveData<BaseResponse<StatusChangeResponse>> statusChangeLive = new NonStickyLiveData<>();
   /**
    * Receives the circle signs from requestCircleSigns.
    */
   @NotNull
   public NonStickyLiveData<BaseResponse<CircleSignsResponse>> circleSignsLive = new NonStickyLiveData<>();
   /**
    * Untyped body holder, fed by requestTeamDisband, whose response carries Object data.
    */
   @NotNull
   public NonStickyLiveData<BaseResponse<Object>> genericLive = new NonStickyLiveData<>();
   /**
    * Tab key for the own tab; ALL_TABS lists it third.
    */
   @NotNull
   public static final String MY_TAB = "my";
   /**
    * The three tab keys joined by commas in the order stories, signs, my; changing one key
    * constant does not change this string.
    */
   @NotNull
   public static final String ALL_TABS = "stories,signs,my";
   /**
    * Starts empty, which matches none of the tab constants until setSelectedTab is called.
    */
   @NotNull
   public String selectedTab = "";
   /**
    * Companion instance created through the marker constructor; it has no members beyond its
    * constructors.
    */
   @NotNull
   public static final CircleMapViewModel.Companion Companion = new CircleMapViewModel.Companion(null);

   @NotNull
   public final NonStickyLiveData<BaseResponse<SignListResponse2>> getBuildingsLive() {
      return this.buildingsLive;
   }

   /**
    * Setters replace the whole live data object. Request methods read the field at call time, so
    * later results go to the new object and observers of the old one get nothing more; the same
    * holds for every setter below.
    */
   public final void setBuildingsLive(@NotNull NonStickyLiveData<BaseResponse<SignListResponse2>> buildingsLive) {
      this.buildingsLive = buildingsLive;
   }

   /**
    * Kotlin default-argument bridge: bit 4 of mask marks score as omitted. Mask 4 sends 0.0
    * whatever score holds, mask 0 forwards score unchanged, and marker is never read.
    */
   public static void requestBuildingScore$default(CircleMapViewModel model, String building_ids, String school_id, double score, int mask, Object marker) {
      model.requestBuildingScore(building_ids, school_id, (mask & 4) != 0 ? 0.0 : score);
   }

   /**
    * Sends the school id, the building ids as one string and the score to applyBuildingScore;
    * building_ids is not split or checked here.
    */
   public final void requestBuildingScore(@NotNull String building_ids, @NotNull String school_id, double score) {
      BuildingScoreRequest req = new BuildingScoreRequest();
      req.setSchool_id(school_id);
      req.setBuilding_ids(building_ids);
      req.setScore(score);
      // A new LiveDataRequest per call; no request object is reused between calls.
      BaseLiveDataRequest request = new LiveDataRequest<>();
      ApiService api = ApiServiceLocator.getCircleApi();
      ApiConfig.Companion config = ApiConfig.Companion;
      // Headers come from getHeaders and the bean is serialised by buildBody; every circle API
      // method here uses this same pair.
      Observable observable = api.applyBuildingScore(config.getHeaders(), config.buildBody(req));
      ((LiveDataRequest) request.request(observable)).bindTo(this.buildingsLive);
   }

   @NotNull
   public final NonStickyLiveData<BaseResponse<SignListResponse>> getFirstLoadLive() {
      return this.firstLoadLive;
   }

   public final void setFirstLoadLive(@NotNull NonStickyLiveData<BaseResponse<SignListResponse>> firstLoadLive) {
      this.firstLoadLive = firstLoadLive;
   }

   @NotNull
   public final NonStickyLiveData<BaseResponse<SignListResponse>> getMergedLive() {
      return this.mergedLive;
   }

   public final void setMergedLive(@NotNull NonStickyLiveData<BaseResponse<SignListResponse>> mergedLive) {
      this.mergedLive = mergedLive;
   }

   @NotNull
   public final NonStickyLiveData<BaseResponse<TeamStatusResponse>> getTeamStatusLive() {
      return this.teamStatusLive;
   }

   public final void setTeamStatusLive(@NotNull NonStickyLiveData<BaseResponse<TeamStatusResponse>> teamStatusLive) {
      this.teamStatusLive = teamStatusLive;
   }

   @NotNull
   public final NonStickyLiveData<BaseResponse<SignInfo>> getSignListLive() {
      return this.signListLive;
   }

   public final void setSignListLive(@NotNull NonStickyLiveData<BaseResponse<SignInfo>> signListLive) {
      this.signListLive = signListLive;
   }

   @NotNull
   public final NonStickyLiveData<BaseResponse<JoinResponse>> getJoinResultLive() {
      return this.joinResultLive;
   }

   public final void setJoinResultLive(@NotNull NonStickyLiveData<BaseResponse<JoinResponse>> joinResultLive) {
      this.joinResultLive = joinResultLive;
   }

   @NotNull
   public final NonStickyLiveData<BaseResponse<JoinResponse>> getJoinTeamLive() {
      return this.joinTeamLive;
   }

   public final void setJoinTeamLive(@NotNull NonStickyLiveData<BaseResponse<JoinResponse>> joinTeamLive) {
      this.joinTeamLive = joinTeamLive;
   }

   @NotNull
   public final NonStickyLiveData<BaseResponse<TeamMembersResponse>> getTeamMembersLive() {
      return this.teamMembersLive;
   }

   public final void setTeamMembersLive(@NotNull NonStickyLiveData<BaseResponse<TeamMembersResponse>> teamMembersLive) {
      this.teamMembersLive = teamMembersLive;
   }

   @NotNull
   public final NonStickyLiveData<BaseResponse<TeamInfoResponse>> getTeamInfoLive() {
      return this.teamInfoLive;
   }

   public final void setTeamInfoLive(@NotNull NonStickyLiveData<BaseResponse<TeamInfoResponse>> teamInfoLive) {
      this.teamInfoLive = teamInfoLive;
   }

   @NotNull
   public final NonStickyLiveData<BaseResponse<StatusChangeResponse>> getEvictLive() {
      return this.evictLive;
   }

   public final void setEvictLive(@NotNull NonStickyLiveData<BaseResponse<StatusChangeResponse>> evictLive) {
      this.evictLive = evictLive;
   }

   @NotNull
   public final NonStickyLiveData<BaseResponse<StatusChangeResponse>> getStatusChangeLive() {
      return this.statusChangeLive;
   }

   public final void setStatusChangeLive(@NotNull NonStickyLiveData<BaseResponse<StatusChangeResponse>> statusChangeLive) {
      this.statusChangeLive = statusChangeLive;
   }

   @NotNull
   public final NonStickyLiveData<BaseResponse<CircleSignsResponse>> getCircleSignsLive() {
      return this.circleSignsLive;
   }

   public final void setCircleSignsLive(@NotNull NonStickyLiveData<BaseResponse<CircleSignsResponse>> circleSignsLive) {
      this.circleSignsLive = circleSignsLive;
   }

   @NotNull
   public final NonStickyLiveData<BaseResponse<Object>> getGenericLive() {
      return this.genericLive;
   }

   public final void setGenericLive(@NotNull NonStickyLiveData<BaseResponse<Object>> genericLive) {
      this.genericLive = genericLive;
   }

   @NotNull
   public final NonStickyLiveData<BaseResponse<MemberListResponse>> getMemberListLive() {
      return this.memberListLive;
   }

   public final void setMemberListLive(@NotNull NonStickyLiveData<BaseResponse<MemberListResponse>> memberListLive) {
      this.memberListLive = memberListLive;
   }

   @NotNull
   public final NonStickyLiveData<BaseResponse<SchoolInfoResponse>> getSchoolInfoLive() {
      return this.schoolInfoLive;
   }

   public final void setSchoolInfoLive(@NotNull NonStickyLiveData<BaseResponse<SchoolInfoResponse>> schoolInfoLive) {
      this.schoolInfoLive = schoolInfoLive;
   }

   @NotNull
   public final NonStickyLiveData<BaseResponse<CircleDetailResponse>> getCircleDetailLive() {
      return this.circleDetailLive;
   }

   public final void setCircleDetailLive(@NotNull NonStickyLiveData<BaseResponse<CircleDetailResponse>> circleDetailLive) {
      this.circleDetailLive = circleDetailLive;
   }

   @NotNull
   public final NonStickyLiveData<BaseResponse<CircleSettingsResponse>> getCircleSettingsLive() {
      return this.circleSettingsLive;
   }

   public final void setCircleSettingsLive(@NotNull NonStickyLiveData<BaseResponse<CircleSettingsResponse>> circleSettingsLive) {
      this.circleSettingsLive = circleSettingsLive;
   }

   @NotNull
   public final NonStickyLiveData<BaseResponse<ScoresResponse>> getScoresLive() {
      return this.scoresLive;
   }

   public final void setScoresLive(@NotNull NonStickyLiveData<BaseResponse<ScoresResponse>> scoresLive) {
      this.scoresLive = scoresLive;
   }

   @NotNull
   public final NonStickyLiveData<BaseResponse<ScoreResultResponse>> getScoreResultLive() {
      return this.scoreResultLive;
   }

   public final void setScoreResultLive(@NotNull NonStickyLiveData<BaseResponse<ScoreResultResponse>> scoreResultLive) {
      this.scoreResultLive = scoreResultLive;
   }

   @NotNull
   public final NonStickyLiveData<BaseResponse<BuildingListResponse>> getBuildingListLive() {
      return this.buildingListLive;
   }

   public final void setBuildingListLive(@NotNull NonStickyLiveData<BaseResponse<BuildingListResponse>> buildingListLive) {
      this.buildingListLive = buildingListLive;
   }

   @Nullable
   public final CircleMapFragment getMapFragment() {
      return this.mapFragment;
   }

   public final void setMapFragment(@Nullable CircleMapFragment mapFragment) {
      this.mapFragment = mapFragment;
   }

   /**
    * Fetches a single sign's detail by sign_id through getSignDetail.
    */
   public final void requestSignList(@NotNull String sign_id) {
      SignRequest req = new SignRequest();
      req.setSign_id(sign_id);
      BaseLiveDataRequest request = new LiveDataRequest<>();
      ApiService api = ApiServiceLocator.getCircleApi();
      ApiConfig.Companion config = ApiConfig.Companion;
      Observable observable = api.getSignDetail(config.getHeaders(), config.buildBody(req));
      ((LiveDataRequest) request.request(observable)).bindTo(this.signListLive);
   }

   /**
    * Sends sign_id and score to scoreSign; the response is bound to teamStatusLive, so observers
    * of that field receive scoring results.
    */
   public final void requestSignScore(@NotNull String sign_id, double score) {
      SignScoreRequest req = new SignScoreRequest();
      req.setSign_id(sign_id);
      req.setScore(score);
      BaseLiveDataRequest request = new LiveDataRequest<>();
      ApiService api = ApiServiceLocator.getCircleApi();
      ApiConfig.Companion config = ApiConfig.Companion;
      Observable observable = api.scoreSign(config.getHeaders(), config.buildBody(req));
      ((LiveDataRequest) request.request(observable)).bindTo(this.teamStatusLive);
   }

   /**
    * Binds to no live data field: the success callback onSignDeleted posts MapSignInteractEvent
    * only when the response is successful. ignoreResult fills the second slot and isAlwaysHandled,
    * which returns true, fills the third.
    */
   public final void deleteSign(@NotNull String sign_id) {
      SignRequest req = new SignRequest();
      req.setSign_id(sign_id);
      BaseLiveDataRequest request = new LiveDataRequest<>();
      ApiService api = ApiServiceLocator.getCircleApi();
      ApiConfig.Companion config = ApiConfig.Companion;
      Observable observable = api.deleteSign(config.getHeaders(), config.buildBody(req));
      ((LiveDataRequest) request.request(observable))
              .subscribe((Function1<BaseResponse, Unit>) response -> onSignDeleted(sign_id, response),
                      (Function1<BaseResponse, Unit>) CircleMapViewModel::ignoreResult,
                      (Function1<BaseResponse, Boolean>) CircleMapViewModel::isAlwaysHandled);
   }

   /**
    * The context is used only for its hashCode, which onSignSubmitted puts into SignSubmitEvent;
    * the result reaches no live data field.
    */
   public final void submitSign(@NotNull Context context, @NotNull String school_id, int sign_type, @Nullable String building_id, double key_mbujuvef, double key_mpohjuvef) {
      SignSubmitRequest req = new SignSubmitRequest();
      req.setSchool_id(school_id);
      req.setSign_type(sign_type);
      String building;
      // A null building_id is sent as an empty string, so the building field of the request is
      // never null.
      if (building_id != null) {
         building = building_id;
      } else {
         building = "";
      }

      req.setBuilding(building);
      // Each double is turned into text with String.valueOf (1.5 gives "1.5") and passed through
      // CommonUtils.encrypt with CommonUtils.getKey(); every method taking these two doubles
      // repeats this step.
      req.setKey_mbujuvef(CommonUtils.encrypt(CommonUtils.getKey(), String.valueOf(key_mbujuvef)));
      req.setKey_mpohjuvef(CommonUtils.encrypt(CommonUtils.getKey(), String.valueOf(key_mpohjuvef)));
      BaseLiveDataRequest request = new LiveDataRequest<>();
      ApiService api = ApiServiceLocator.getCircleApi();
      ApiConfig.Companion config = ApiConfig.Companion;
      // onSignSubmitted posts its event for any response handed to onResult, without reading
      // isSuccessful.
      Observable observable = api.submitSign(config.getHeaders(), config.buildBody(req));
      ((LiveDataRequest) request.request(observable)).onResult((Consumer<BaseResponse>) response -> onSignSubmitted(context, response));
   }

   /**
    * Builds two observables, the map signs and the nearby buildings for circle_id and school_id,
    * and zips them. mergeBuilding gets both responses and returns the signs response carrying one
    * extra building entry, which is what mergedLive receives.
    */
   public final void requestMergedBuildings(@NotNull String circle_id, @NotNull String school_id, double key_mbujuvef, double key_mpohjuvef) {
      ApiService api = ApiServiceLocator.getCircleApi();
      ApiConfig.Companion config = ApiConfig.Companion;
      // The same sign request as requestFirstLoad, built with empty BaseRequest.
      Observable signsObservable = api.getMapSigns(config.getHeaders(), config.buildBody(new BaseRequest()));
      // Same fields and key handling as requestBuildingList, so both send an identical building
      // request for the same arguments.
      BuildingListRequest req = new BuildingListRequest();
      req.setCircle_id(circle_id);
      req.setSchool_id(school_id);
      req.setKey_mbujuvef(CommonUtils.encrypt(CommonUtils.getKey(), String.valueOf(key_mbujuvef)));
      req.setKey_mpohjuvef(CommonUtils.encrypt(CommonUtils.getKey(), String.valueOf(key_mpohjuvef)));
      // Fetches the service again from ApiServiceLocator.getCircleApi rather than reusing api;
      // both come from the same locator call.
      Observable buildingsObservable = ApiServiceLocator.getCircleApi().getNearbyBuildings(config.getHeaders(), config.buildBody(req));
      // The zip goes through the LiveDataRequest, so mergedLive gets the single combined response
      // rather than two separate ones.
      BaseLiveDataRequest request = new LiveDataRequest<>();
      ((LiveDataRequest) request.zip(signsObservable, buildingsObservable,
              (Function2<BaseResponse, BaseResponse, BaseResponse>) (signs, buildings) -> mergeBuilding(this, signs, buildings)))
              .bindTo(this.mergedLive);
   }

   // Sorts the buildings and puts the first one at the head of the sign list.
   public final void insertBuilding(@Nullable ArrayList<SignInfo> list, @NotNull BaseResponse<BuildingListResponse> buildingResponse) {
      // Works on buildingResponse.data; when data or its buildings list is null the method returns
      // without touching list.
      BuildingListResponse data = buildingResponse.data;
      if (data != null) {
         ArrayList buildings = data.getBuildings();
         if (buildings != null) {
            // Sorting is skipped for zero or one building, where order cannot change. The list
            // passed to ListUtils.sortWith with CircleMapViewModel$DistanceComparator is the
            // response's own buildings list.
            if (buildings.size() > 1) {
               ListUtils.sortWith(buildings, new CircleMapViewModel$DistanceComparator<>());
            }

            // Example: buildings [B, A] sorted to [A, B] with signs [s1, s2] give [SignInfo
            // holding A, s1, s2]; an empty building list adds nothing.
            if (!buildings.isEmpty()) {
               BuildingInfo first = (BuildingInfo) buildings.get(0);
               // The new SignInfo carries only the building; every other field keeps its default.
               SignInfo info = new SignInfo();
               info.setBuilding(first);
               // With a null sign list the buildings are still sorted, but nothing is inserted.
               if (list != null) {
                  list.add(0, info);
               }
            }
         }
      }
   }

   /**
    * Fetches the map signs with a bare BaseRequest body and no parameters and binds them to
    * firstLoadLive; requestMergedBuildings makes the same call before zipping.
    */
   public final void requestFirstLoad() {
      BaseLiveDataRequest request = new LiveDataRequest<>();
      ApiService api = ApiServiceLocator.getCircleApi();
      ApiConfig.Companion config = ApiConfig.Companion;
      Observable observable = api.getMapSigns(config.getHeaders(), config.buildBody(new BaseRequest()));
      ((LiveDataRequest) request.request(observable)).bindTo(this.firstLoadLive);
   }

   /**
    * Fetches nearby buildings for circle_id and school_id; only requestMergedBuildings passes them
    * through insertBuilding, so here they arrive in server order.
    */
   public final void requestBuildingList(@NotNull String circle_id, @NotNull String school_id, double key_mbujuvef, double key_mpohjuvef) {
      BuildingListRequest req = new BuildingListRequest();
      req.setCircle_id(circle_id);
      req.setSchool_id(school_id);
      req.setKey_mbujuvef(CommonUtils.encrypt(CommonUtils.getKey(), String.valueOf(key_mbujuvef)));
      req.setKey_mpohjuvef(CommonUtils.encrypt(CommonUtils.getKey(), String.valueOf(key_mpohjuvef)));
      BaseLiveDataRequest request = new LiveDataRequest<>();
      ApiService api = ApiServiceLocator.getCircleApi();
      ApiConfig.Companion config = ApiConfig.Companion;
      Observable observable = api.getNearbyBuildings(config.getHeaders(), config.buildBody(req));
      ((LiveDataRequest) request.request(observable)).bindTo(this.buildingListLive);
   }

   /**
    * Fetches the info for school_id and binds it to schoolInfoLive.
    */
   public final void requestSchoolInfo(@NotNull String school_id) {
      SchoolInfoRequest req = new SchoolInfoRequest();
      req.setSchool_id(school_id);
      BaseLiveDataRequest request = new LiveDataRequest<>();
      ApiService api = ApiServiceLocator.getCircleApi();
      ApiConfig.Companion config = ApiConfig.Companion;
      Observable observable = api.getSchoolInfo(config.getHeaders(), config.buildBody(req));
      ((LiveDataRequest) request.request(observable)).bindTo(this.schoolInfoLive);
   }

   /**
    * The layers string is sent as given, alongside circle_id and school_id; nothing here parses or
    * validates it.
    */
   public final void requestCircleDetail(@NotNull String layers, @NotNull String circle_id, @NotNull String school_id) {
      LayersRequest req = new LayersRequest();
      req.setCircle_id(circle_id);
      req.setSchool_id(school_id);
      req.setLayers(layers);
      BaseLiveDataRequest request = new LiveDataRequest<>();
      ApiService api = ApiServiceLocator.getCircleApi();
      ApiConfig.Companion config = ApiConfig.Companion;
      Observable observable = api.getCircleDetail(config.getHeaders(), config.buildBody(req));
      ((LiveDataRequest) request.request(observable)).bindTo(this.circleDetailLive);
   }

   /**
    * Fetches the circle's users through getCircleUsers for circle_id and school_id.
    */
   public final void requestMembers(@NotNull String circle_id, @NotNull String school_id) {
      MemberListRequest req = new MemberListRequest();
      req.setCircle_id(circle_id);
      req.setSchool_id(school_id);
      BaseLiveDataRequest request = new LiveDataRequest<>();
      ApiService api = ApiServiceLocator.getCircleApi();
      ApiConfig.Companion config = ApiConfig.Companion;
      Observable observable = api.getCircleUsers(config.getHeaders(), config.buildBody(req));
      ((LiveDataRequest) request.request(observable)).bindTo(this.memberListLive);
   }

   /**
    * Fetches the settings for circle_id and school_id.
    */
   public final void requestCircleSettings(@NotNull String circle_id, @NotNull String school_id) {
      CircleSettingsRequest req = new CircleSettingsRequest();
      req.setCircle_id(circle_id);
      req.setSchool_id(school_id);
      BaseLiveDataRequest request = new LiveDataRequest<>();
      ApiService api = ApiServiceLocator.getCircleApi();
      ApiConfig.Companion config = ApiConfig.Companion;
      Observable observable = api.getCircleSettings(config.getHeaders(), config.buildBody(req));
      ((LiveDataRequest) request.request(observable)).bindTo(this.circleSettingsLive);
   }

   /**
    * Sends circle_id and school_id with both encrypted key values; each double is encrypted on its
    * own, so the two fields never share a ciphertext step.
    */
   public final void requestCircleJoin(@NotNull String circle_id, @NotNull String school_id, double key_mbujuvef, double key_mpohjuvef) {
      CircleJoinRequest req = new CircleJoinRequest();
      req.setCircle_id(circle_id);
      req.setSchool_id(school_id);
      req.setKey_mpohjuvef(CommonUtils.encrypt(CommonUtils.getKey(), String.valueOf(key_mpohjuvef)));
      req.setKey_mbujuvef(CommonUtils.encrypt(CommonUtils.getKey(), String.valueOf(key_mbujuvef)));
      BaseLiveDataRequest request = new LiveDataRequest<>();
      ApiService api = ApiServiceLocator.getCircleApi();
      ApiConfig.Companion config = ApiConfig.Companion;
      Observable observable = api.joinCircle(config.getHeaders(), config.buildBody(req));
      ((LiveDataRequest) request.request(observable)).bindTo(this.joinResultLive);
   }

   /**
    * The disband response has untyped data, which is why it goes to genericLive.
    */
   public final void requestTeamDisband(@NotNull String team_id) {
      TeamRequest req = new TeamRequest();
      req.setTeam_id(team_id);
      BaseLiveDataRequest request = new LiveDataRequest<>();
      ApiService api = ApiServiceLocator.getCircleApi();
      ApiConfig.Companion config = ApiConfig.Companion;
      Observable<BaseResponse<Object>> observable = api.disbandTeam(config.getHeaders(), config.buildBody(req));
      ((LiveDataRequest) request.request(observable)).bindTo(this.genericLive);
   }

   @NotNull
   public final String getSelectedTab() {
      return this.selectedTab;
   }

   /**
    * Accepts any string; nothing here checks it against SIGNS_TAB, STORIES_TAB or MY_TAB.
    */
   public final void setSelectedTab(@NotNull String selectedTab) {
      this.selectedTab = selectedTab;
   }

   /**
    * Fetches the signs of circle_id and binds them to circleSignsLive.
    */
   public final void requestCircleSigns(@NotNull String circle_id) {
      CircleSignsRequest req = new CircleSignsRequest();
      req.setCircle_id(circle_id);
      BaseLiveDataRequest request = new LiveDataRequest<>();
      ApiService api = ApiServiceLocator.getCircleApi();
      ApiConfig.Companion config = ApiConfig.Companion;
      Observable observable = api.getCircleSigns(config.getHeaders(), config.buildBody(req));
      ((LiveDataRequest) request.request(observable)).bindTo(this.circleSignsLive);
   }

   /**
    * Sends the team id and the user to evict; the request is tagged with user_id before being
    * bound to evictLive.
    */
   public final void evictUser(@NotNull String team_id, @NotNull String user_id) {
      TeamRequest req = new TeamRequest();
      req.setTeam_id(team_id);
      req.setEvict_user_id(user_id);
      ApiConfig.Companion config = ApiConfig.Companion;
      Map<String, Object> headers = config.getHeaders();
      BaseLiveDataRequest request = new LiveDataRequest<>().setTag(user_id);
      Observable observable = ApiServiceLocator.getCircleApi().evictTeamUser(headers, config.buildBody(req));
      ((LiveDataRequest) request.request(observable)).bindTo(this.evictLive);
   }

   /**
    * Sends circle_id and join_team_token as given, with both encrypted key values, and binds the
    * response to joinTeamLive.
    */
   public final void requestJoinTeam(@NotNull String circle_id, @NotNull String join_team_token, double key_mbujuvef, double key_mpohjuvef) {
      JoinTeamRequest req = new JoinTeamRequest();
      req.setCircle_id(circle_id);
      req.setJoin_team_token(join_team_token);
      req.setKey_mpohjuvef(CommonUtils.encrypt(CommonUtils.getKey(), String.valueOf(key_mpohjuvef)));
      req.setKey_mbujuvef(CommonUtils.encrypt(CommonUtils.getKey(), String.valueOf(key_mbujuvef)));
      BaseLiveDataRequest request = new LiveDataRequest<>();
      ApiService api = ApiServiceLocator.getCircleApi();
      ApiConfig.Companion config = ApiConfig.Companion;
      Observable observable = api.joinTeam(config.getHeaders(), config.buildBody(req));
      ((LiveDataRequest) request.request(observable)).bindTo(this.joinTeamLive);
   }

   /**
    * Fetches the members of team_id through getTeamUsers.
    */
   public final void requestTeamMembers(@NotNull String team_id) {
      TeamMembersRequest req = new TeamMembersRequest();
      req.setTeam_id(team_id);
      BaseLiveDataRequest request = new LiveDataRequest<>();
      ApiService api = ApiServiceLocator.getCircleApi();
      ApiConfig.Companion config = ApiConfig.Companion;
      Observable observable = api.getTeamUsers(config.getHeaders(), config.buildBody(req));
      // Kotlin default-argument bridge: mask 12 sets bits 4 and 8, so the third and fourth
      // parameters take their defaults and checkTeamUsers fills the second.
      LiveDataRequest.bindTo$default((LiveDataRequest) request.request(observable), this.teamMembersLive,
              (Function1<BaseResponse, ApiError>) CircleMapViewModel::checkTeamUsers, null, null, 12, null);
   }

   /**
    * Sends school_id, team_id and both encrypted key values to getTeamInfo.
    */
   public final void requestTeamInfo(@NotNull String school_id, @NotNull String team_id, double key_mbujuvef, double key_mpohjuvef) {
      TeamInfoRequest req = new TeamInfoRequest();
      req.setSchool_id(school_id);
      req.setTeam_id(team_id);
      req.setKey_mpohjuvef(CommonUtils.encrypt(CommonUtils.getKey(), String.valueOf(key_mpohjuvef)));
      req.setKey_mbujuvef(CommonUtils.encrypt(CommonUtils.getKey(), String.valueOf(key_mbujuvef)));
      BaseLiveDataRequest request = new LiveDataRequest<>();
      ApiService api = ApiServiceLocator.getCircleApi();
      ApiConfig.Companion config = ApiConfig.Companion;
      Observable observable = api.getTeamInfo(config.getHeaders(), config.buildBody(req));
      // Mask 8 leaves only the fourth parameter at its default; the second is passed as null and
      // isNotHandled, which returns false, fills the third.
      LiveDataRequest.bindTo$default((LiveDataRequest) request.request(observable), this.teamInfoLive, null,
              (Function1<BaseResponse, Boolean>) CircleMapViewModel::isNotHandled, null, 8, null);
   }

   /**
    * Sends the team id and the target status to updateTeamUserStatus.
    */
   public final void updateTeamStatus(@NotNull String team_id, int status) {
      TeamRequest req = new TeamRequest();
      req.setTeam_id(team_id);
      req.setTarget_status(status);
      ApiConfig.Companion config = ApiConfig.Companion;
      Map<String, Object> headers = config.getHeaders();
      // The tag is the status in decimal text, so status 2 gives tag "2" on the request bound to
      // statusChangeLive.
      BaseLiveDataRequest request = new LiveDataRequest<>().setTag(String.valueOf(status));
      Observable observable = ApiServiceLocator.getCircleApi().updateTeamUserStatus(headers, config.buildBody(req));
      ((LiveDataRequest) request.request(observable)).bindTo(this.statusChangeLive);
   }

   /**
    * Kotlin default-argument bridge: mask 4 replaces scores with the string "0", while any mask
    * without bit 4 forwards scores unchanged.
    */
   public static void requestScores$default(CircleMapViewModel model, String circle_id, String school_id, String scores, int mask, Object marker) {
      model.requestScores(circle_id, school_id, (mask & 4) != 0 ? "0" : scores);
   }

   /**
    * Scores are sent as one string, not parsed here.
    */
   public final void requestScores(@NotNull String circle_id, @NotNull String school_id, @NotNull String scores) {
      ScoresRequest req = new ScoresRequest();
      req.setCircle_id(circle_id);
      req.setSchool_id(school_id);
      req.setScores(scores);
      BaseLiveDataRequest request = new LiveDataRequest<>();
      ApiService api = ApiServiceLocator.getCircleApi();
      ApiConfig.Companion config = ApiConfig.Companion;
      Observable observable = api.getScores(config.getHeaders(), config.buildBody(req));
      // Mask 8 again leaves the fourth parameter at its default, with shouldNotRetry, which
      // returns false, in the third slot.
      LiveDataRequest.bindTo$default((LiveDataRequest) request.request(observable), this.scoresLive, null,
              (Function1<BaseResponse, Boolean>) CircleMapViewModel::shouldNotRetry, null, 8, null);
   }

   /**
    * building_ids is one string as in requestBuildingScore; is_reverse is set through set_reverse
    * and goes with the score to getReverseScore.
    */
   public final void requestReverseScore(@NotNull String school_id, @NotNull String building_ids, boolean is_reverse, double score) {
      ReverseScoreRequest req = new ReverseScoreRequest();
      req.setSchool_id(school_id);
      req.setBuilding_ids(building_ids);
      req.setScore(score);
      req.set_reverse(is_reverse);
      BaseLiveDataRequest request = new LiveDataRequest<>();
      ApiService api = ApiServiceLocator.getCircleApi();
      ApiConfig.Companion config = ApiConfig.Companion;
      Observable observable = api.getReverseScore(config.getHeaders(), config.buildBody(req));
      ((LiveDataRequest) request.request(observable)).bindTo(this.scoreResultLive);
   }

   /**
    * The result reaches the caller only through callback: the first QR URL on success, null on
    * failure.
    */
   public final void requestQrCode(@NotNull String circle_id, @NotNull String school_id, @NotNull String team_id, @NotNull Function1<? super String, Unit> callback) {
      QrCodeRequest qrRequest = new QrCodeRequest();
      QrCodeRequest.H5Item item = new QrCodeRequest.H5Item();
      QrCodeRequest.H5Container container = new QrCodeRequest.H5Container();
      container.team_id = team_id;
      container.circle_id = circle_id;
      container.school_id = school_id;
      // h5_type and qrcode_type are fixed for every call; only the three container ids vary.
      item.h5_type = 6;
      item.qrcode_type = "h5";
      item.container_h5 = container;
      // One item is added, so onQrCodeLoaded reads the response list at index 0.
      qrRequest.requestParams.add(item);
      BaseLiveDataRequest request = new LiveDataRequest<>();
      // Uses the QR service with qrRequest.makeParams() as the body instead of
      // ApiConfig.buildBody.
      Observable observable = ApiServiceLocator.getQrApi().getQrCode(ApiConfig.Companion.getHeaders(), qrRequest.makeParams());
      // Mask 4 leaves the third callback at its default; the first two route to onQrCodeLoaded and
      // onQrCodeFailed.
      LiveDataRequest.subscribe$default((LiveDataRequest) request.request(observable),
              (Function1<BaseResponse, Unit>) response -> onQrCodeLoaded(callback, response),
              (Function1<BaseResponse, Unit>) response -> onQrCodeFailed(callback, response), null, 4, null);
   }

   // Announces a deleted sign once the request succeeded.
   public static Unit onSignDeleted(String sign_id, BaseResponse response) {
      // A response that is not successful posts nothing, so listeners hear only about deletions
      // the server accepted.
      if (response.isSuccessful) {
         LiveDataBus.INSTANCE.post(new MapSignInteractEvent(sign_id));
      }
      return Unit.INSTANCE;
   }

   /**
    * Returns true for every response; deleteSign passes it as its third callback.
    */
   public static boolean isAlwaysHandled(BaseResponse response) {
      return true;
   }

   /**
    * Casts data to QrCodeResponse and passes the URL of the first list item to callback.
    */
   public static Unit onQrCodeLoaded(Function1 callback, BaseResponse response) {
      callback.invoke(((QrCodeResponse.Item) ((QrCodeResponse) response.data).getQrCodeUrlList().get(0)).getQrCodeUrl());
      return Unit.INSTANCE;
   }

   // Reports an error when the team has no users.
   public static ApiError checkTeamUsers(BaseResponse response) {
      // Returning null means no error; null data, a null users list and an empty users list all
      // fall through to the ApiError.
      Object data = response.data;
      if (data != null && ((TeamMembersResponse) data).getUsers() != null) {
         ArrayList<TeamUser> users = ((TeamMembersResponse) response.data).getUsers();
         if (!users.isEmpty()) {
            return null;
         }
      }
      return ApiError.Companion.create("");
   }

   /**
    * Returns false for every response; requestScores passes it in the third slot of
    * bindTo$default.
    */
   public static boolean shouldNotRetry(BaseResponse response) {
      return false;
   }

   /**
    * Returns false for every response; requestTeamInfo passes it in the third slot of
    * bindTo$default.
    */
   public static boolean isNotHandled(BaseResponse response) {
      return false;
   }

   /**
    * On failure the callback receives null, so callers of requestQrCode must accept a null URL.
    */
   public static Unit onQrCodeFailed(Function1 callback, BaseResponse response) {
      callback.invoke(null);
      return Unit.INSTANCE;
   }

   /**
    * Posts a SignSubmitEvent keyed by the context's hash code for every response it receives,
    * successful or not.
    */
   public static void onSignSubmitted(Context context, BaseResponse response) {
      LiveDataBus.INSTANCE.post(new SignSubmitEvent(context.hashCode()));
   }

   /**
    * Returns Unit without reading the response; deleteSign uses it as its second callback.
    */
   public static Unit ignoreResult(BaseResponse response) {
      return Unit.INSTANCE;
   }

   /**
    * Changes the sign list inside signResponse and returns that same object, so mergedLive
    * receives the server's sign response with the extra entry. When its data is null,
    * insertBuilding gets a null list and only sorts the buildings.
    */
   public static BaseResponse mergeBuilding(CircleMapViewModel model, BaseResponse signResponse, BaseResponse buildingResponse) {
      SignListResponse data = (SignListResponse) signResponse.data;
      ArrayList list = data != null ? data.getSigns() : null;
      model.insertBuilding(list, buildingResponse);
      return signResponse;
   }

   /**
    * The DefaultConstructorMarker overload only delegates to the no-argument constructor; the
    * marker is never read.
    */
   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
