/*
 * Holds the state and network calls behind the team-up screens: creating an activity, commenting
 * on it, cancelling, dismissing, deleting or quitting it, and paging its participants. Each
 * request method builds a request object, encodes it through ApiConfig and calls ApiService. It
 * then wraps the Observable in a LiveDataRequest, which either delivers into one of the
 * MutableLiveData fields or runs static callbacks. Some static helpers post a
 * TeamDetailOperateEvent on LiveDataBus after an OK status; others send a PublishResultEvent.
 * boardList is read here to build board filters, and the list rows read it to label boards.
 */
package hy.sohu.com.app.circle.teamup.viewmodel;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.sohu.generate.TeamUpDetailActivityLauncher;

import hy.sohu.com.app.circle.teamup.TeamUpPublishActivity;
import hy.sohu.com.app.circle.teamup.event.TeamDetailOperateEvent;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ApiService;
import hy.sohu.com.app.HyApp;
import unnamed.BoardFilter;
import unnamed.BoardInfo;
import unnamed.CancelTeamUpRequest;
import unnamed.CollectionUtil;
import unnamed.CreateTeamUpRequest;
import unnamed.CreateTeamUpResponse;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DismissTeamUpRequest;
import unnamed.DismissTeamUpResponse;
import unnamed.LiveDataRequest;
import unnamed.ParticipantInfo;
import unnamed.ParticipantListRequest;
import unnamed.ParticipantListResponse;
import unnamed.PostCommentRequest;
import unnamed.PublishResultEvent;
import unnamed.QuitTeamUpRequest;
import unnamed.RemoveTeamUpRequest;
import unnamed.StringUtil2;
import unnamed.TeamUpDiscussData;
import kotlin.Unit;

public final class TeamUpViewModel extends BaseViewModel<String, String> {
    public static final int STATE_NONE = -1;
    public static final int STATE_FIRST = 1;
    public static final int STATE_SECOND = 2;
    public static final int STATE_THIRD = 3;
    public static final int STATE_FOURTH = 4;

    @NotNull
    public static final String DEFAULT_PIC_URL = "https://img.example/default/zuju-msg.png";
    @NotNull
    public static final String CIRCLE_ID_KEY = "circle_id";
    @NotNull
    public static final String CIRCLE_ENAME_KEY = "circle_ename";
    @NotNull
    public static final String FT_TABS_KEY = "ft_tabs";
    @NotNull
    public static final String ADMIN_EPITHET_KEY = "adminEpithet";
    @NotNull
    public static final String MASTER_EPITHET_KEY = "masterEpithet";

    /**
     * TYPE_ONE to TYPE_THREE are the review status values that TeamUpListViewHolder switches on.
     * TYPE_FIRST and TYPE_ONE share the value 1, as do TYPE_SECOND and TYPE_TWO, so mixing them as
     * labels in one switch would be a duplicate-case compile error.
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_ZERO = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    /**
     * Companion has no members; its second constructor ignores the DefaultConstructorMarker and
     * delegates to the no-arg one, and COMPANION is built by passing null for it.
     */
    @NotNull
    public static final Companion COMPANION = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Result holders, each filled by one request method below: dismiss, exit (from quit), cancel,
     * remove, the participant list, and publishResult, which postComment fills.
     */
    @NotNull

    public MutableLiveData<BaseResponse<DismissTeamUpResponse>> dismissResult = new MutableLiveData();

    @NotNull
    public MutableLiveData<BaseResponse<Object>> exitResult = new MutableLiveData();

    @NotNull
    public MutableLiveData<BaseResponse<Object>> cancelResult = new MutableLiveData();

    @NotNull
    public MutableLiveData<BaseResponse<Object>> removeResult = new MutableLiveData();

    @NotNull
    public MutableLiveData<BaseResponse<TeamUpDiscussData>> publishResult = new MutableLiveData();

    @NotNull
    public MutableLiveData<BaseResponse<ParticipantListResponse>> listResult = new MutableLiveData();
    /**
     * Boards of the current circle; buildBoardFilters and the list rows both treat a null value as
     * no boards.
     */
    @NotNull
    public MutableLiveData<List<BoardInfo>> boardList = new MutableLiveData();
    @NotNull
    public MutableLiveData<String> titleText = new MutableLiveData();

    /**
     * Failure callback for createTeamUp. It ignores the response and sends a PublishResultEvent
     * keyed by circle_id.hashCode(), with success false, no activity id, status 0 and no message.
     */
    public static Unit onPublishFailed(String circle_id, BaseResponse response) {
        LiveDataBus.INSTANCE.send(new PublishResultEvent(circle_id.hashCode(), false, "", 0, null));
        return Unit.INSTANCE;
    }

    /**
     * Map step for loadParticipantList. It stamps the page with the from_local flag and the lastId
     * it was requested with, so listResult observers get both along with the data. On an OK status
     * with a participant list, it posts a TeamDetailOperateEvent with the size of this returned
     * page and operation code 4; a page of 20 posts 20. The response is returned in every case, so
     * errors still reach listResult.
     */
    public static BaseResponse handleParticipantsResponse(boolean from_local, long lastId, String activity_id,
                                                         BaseResponse response) {
        ParticipantListResponse data = (ParticipantListResponse) response.data;
        if (data != null) {
            data.set_new(from_local);
        }
        ParticipantListResponse requestData = (ParticipantListResponse) response.data;
        if (requestData != null) {
            requestData.setRequest_timeId(lastId);
        }
        if (response.isStatusOk()) {
            Object responseData = response.data;
            if (responseData != null && ((ParticipantListResponse) responseData).getParticipants() != null) {
                LiveDataBus bus = LiveDataBus.INSTANCE;
                List<ParticipantInfo> participants = ((ParticipantListResponse) response.data).getParticipants();
                int size = participants.size();
                bus.post(new TeamDetailOperateEvent(activity_id, size, 4));
            }
        }
        return response;
    }

    /**
     * On an OK status, posts a TeamDetailOperateEvent with code 2 for the activity; other
     * responses pass through without an event. quitTeamUp maps through it.
     */
    public static BaseResponse postOperateQuit(String activity_id, BaseResponse response) {
        if (response.isStatusOk()) {
            LiveDataBus.INSTANCE.post(new TeamDetailOperateEvent(activity_id, 2));
        }
        return response;
    }

    /**
     * Same pattern with code 1; cancelTeamUp maps its response through it.
     */
    public static BaseResponse postOperateJoin(String activity_id, BaseResponse response) {
        if (response.isStatusOk()) {
            LiveDataBus.INSTANCE.post(new TeamDetailOperateEvent(activity_id, 1));
        }
        return response;
    }

    /**
     * Success callback for createTeamUp. The detail page opens only when isSuccessful is set and
     * the body holds a non-empty activity id. It launches from the application context with both
     * epithets and the publish page's class name, then sends a success PublishResultEvent with
     * that id. Otherwise it sends a failure event with the response status and message, and a null
     * message throws NullPointerException from requireNonNull.
     */
    public static Unit onPublishSuccess(String adminEpithet, String masterEpithet, String circle_id,
                                        BaseResponse response) {
        Object data;
        if (response.isSuccessful && (data = response.data) != null
                && !TextUtils.isEmpty(((CreateTeamUpResponse) data).getActivityId())) {
            new TeamUpDetailActivityLauncher.Builder().setActivity_id(((CreateTeamUpResponse) response.data).getActivityId())
                    .setIsFromPageName(TeamUpPublishActivity.class.getCanonicalName()).setAdmin_Epithet(adminEpithet)
                    .setMaster_Epithet(masterEpithet).lunch(HyApp.context);
            LiveDataBus.INSTANCE.send(new PublishResultEvent(circle_id.hashCode(), true,
                    ((CreateTeamUpResponse) response.data).getActivityId(), 0, null));
        } else {
            LiveDataBus.INSTANCE.send(new PublishResultEvent(circle_id.hashCode(), false, "", response.status,
                    Objects.requireNonNull(response.message)));
        }
        return Unit.INSTANCE;
    }

    /**
     * Discards the response; quitTeamUp passes it as the last subscribe argument.
     */
    public static Unit ignoreResult(BaseResponse response) {
        return Unit.INSTANCE;
    }

    /**
     * False only for status 243006 and true for any other status; quitTeamUp passes it to
     * subscribe.
     */
    public static boolean isNotDeletedStatus(BaseResponse response) {
        return response.status != 243006;
    }

    /**
     * Posts the code 3 event after an OK status; deleteTeamUp maps through it.
     */
    public static BaseResponse postOperateRemove(String activity_id, BaseResponse response) {
        if (response.isStatusOk()) {
            LiveDataBus.INSTANCE.post(new TeamDetailOperateEvent(activity_id, 3));
        }
        return response;
    }

    /**
     * Returns false for status 411001, 411002, 411005 or 411011 and true otherwise; createTeamUp
     * hands it to subscribeCallbacks after the two callbacks.
     */
    public static boolean isRetryableError(BaseResponse response) {
        int status = response.status;
        return status != 411001 && status != 411005 && status != 411011 && status != 411002;
    }

    @NotNull
    public MutableLiveData<BaseResponse<Object>> getCancelResult() {
        return cancelResult;
    }

    @NotNull
    public MutableLiveData<BaseResponse<DismissTeamUpResponse>> getDismissResult() {
        return dismissResult;
    }

    @NotNull
    public final MutableLiveData<List<BoardInfo>> getBoardList() {
        return boardList;
    }

    @NotNull
    public final MutableLiveData<String> getTitleText() {
        return titleText;
    }

    @NotNull
    public MutableLiveData<BaseResponse<ParticipantListResponse>> getListResult() {
        return listResult;
    }

    @NotNull
    public MutableLiveData<BaseResponse<Object>> getRemoveResult() {
        return removeResult;
    }

    @NotNull
    public MutableLiveData<BaseResponse<Object>> getExitResult() {
        return exitResult;
    }

    @NotNull
    public MutableLiveData<BaseResponse<TeamUpDiscussData>> getPublishResult() {
        return publishResult;
    }


    @NotNull
    public final MutableLiveData<Boolean> getLoadingFlag() {
        return loadingFlag;
    }

    @NotNull
    public MutableLiveData<Boolean> loadingFlag = new MutableLiveData();

    /**
     * 活动管理员圈内称谓
     */
    @NotNull
    public MutableLiveData<String> adminEpithetLive = new MutableLiveData();
    /**
     * 活动圈主圈内称谓
     */
    @NotNull
    public MutableLiveData<String> masterEpithetLive = new MutableLiveData();

    /**
     * Each setter swaps the whole LiveData object, so observers attached to the old instance stop
     * receiving values and must observe the new one.
     */
    public final void setBoardList(@NotNull MutableLiveData<List<BoardInfo>> mutableLiveData) {
        boardList = mutableLiveData;
    }

    public final void setTitleText(@NotNull MutableLiveData<String> mutableLiveData) {
        titleText = mutableLiveData;
    }

    public void setCancelResult(@NotNull MutableLiveData<BaseResponse<Object>> mutableLiveData) {
        cancelResult = mutableLiveData;
    }

    public void setDismissResult(@NotNull MutableLiveData<BaseResponse<DismissTeamUpResponse>> mutableLiveData) {
        dismissResult = mutableLiveData;
    }

    public void setListResult(@NotNull MutableLiveData<BaseResponse<ParticipantListResponse>> mutableLiveData) {
        listResult = mutableLiveData;
    }

    public void setRemoveResult(@NotNull MutableLiveData<BaseResponse<Object>> mutableLiveData) {
        removeResult = mutableLiveData;
    }

    public void setExitResult(@NotNull MutableLiveData<BaseResponse<Object>> mutableLiveData) {
        exitResult = mutableLiveData;
    }

    public void setPublishResult(@NotNull MutableLiveData<BaseResponse<TeamUpDiscussData>> mutableLiveData) {
        publishResult = mutableLiveData;
    }

    public void setLoadingFlag(@NotNull MutableLiveData<Boolean> mutableLiveData) {
        loadingFlag = mutableLiveData;
    }

    /**
     * Posts a comment on the activity and delivers the response into publishResult. createTeamUp
     * never touches that holder and reports through LiveDataBus instead.
     */
    public void postComment(@NotNull String activity_id, @NotNull String content, @NotNull String tid) {
        PostCommentRequest request = new PostCommentRequest();
        request.setActivity_id(activity_id);
        request.setContent(content);
        request.setTid(tid);
        LiveDataRequest liveDataRequest = new LiveDataRequest();
        ApiService apiService = ApiServiceLocator.getApiService();
        ApiConfig.Helper apiConfigHolder = ApiConfig.Companion;
        // Every request here uses this pattern: the ApiConfig base URL plus the request encoded by
        // ApiConfig.encode.
        Observable observable = apiService.postComment(apiConfigHolder.getBaseUrl(), apiConfigHolder.encode(request));
        ((LiveDataRequest) liveDataRequest.bindObservable(observable)).toLiveData(publishResult);
    }

    /**
     * 创建组局
     *
     * @param adminEpithet 活动管理员圈内称谓
     * @param masterEpithet 活动圈主圈内称谓
     */
    public void createTeamUp(@NotNull String circle_id, @NotNull String board_id, final int users_limit,
                             @NotNull String activity_desc, @NotNull String dynamic_pic, final long end_time_id,
                             @NotNull String vcodeToken, @NotNull String rand_str,@NotNull String masterEpithet,
                             @NotNull String adminEpithet) {
        // masterEpithet comes before adminEpithet in this signature, while onPublishSuccess takes
        // adminEpithet first; the lambda below passes them in that order.
        CreateTeamUpRequest request = new CreateTeamUpRequest();
        request.setCircle_id(circle_id);
        request.setBoard_id(board_id);
        request.setUsers_limit(users_limit);
        request.setActivity_desc(activity_desc);
        request.setEnd_time_id(end_time_id);
        request.setVcode_token(vcodeToken);
        // dynamic_pic is set only when non-empty, and rand_str only when StringUtil2.isNotBlank
        // accepts it; otherwise those setters are not called.
        if (!TextUtils.isEmpty(dynamic_pic)) {
            request.setDynamic_pic(dynamic_pic);
        }
        if(StringUtil2.isNotBlank(rand_str)){
            request.setRand_str(rand_str);
        }

        LiveDataRequest liveDataRequest = new LiveDataRequest();
        ApiService apiService = ApiServiceLocator.getApiService();
        ApiConfig.Helper apiConfigHolder = ApiConfig.Companion;
        Observable observable = apiService.createTeamUp(apiConfigHolder.getBaseUrl(), apiConfigHolder.encode(request));
        ((LiveDataRequest) liveDataRequest.bindObservable(observable)).subscribeCallbacks(
                (BaseResponse response) -> onPublishSuccess(adminEpithet, masterEpithet,circle_id, response),
                (BaseResponse response) -> onPublishFailed(circle_id, response),
                TeamUpViewModel::isRetryableError);
    }

    /**
     * A null activity_id is sent as an empty string, but the mapped event still gets the original,
     * possibly null, id. On an OK status, postOperateJoin posts its code 1 event in the map step,
     * ahead of cancelResult in the chain.
     */
    public void cancelTeamUp(@Nullable String activity_id) {
        CancelTeamUpRequest request = new CancelTeamUpRequest();
        request.setActivity_id(activity_id == null ? "" : activity_id);
        LiveDataRequest liveDataRequest = new LiveDataRequest();
        ApiService apiService = ApiServiceLocator.getApiService();
        ApiConfig.Helper apiConfigHolder = ApiConfig.Companion;
        Observable observable = apiService.cancel(apiConfigHolder.getBaseUrl(), apiConfigHolder.encode(request));
        ((LiveDataRequest) liveDataRequest.bindObservable(observable))
                .map((BaseResponse response) -> postOperateJoin(activity_id, response)).toLiveData(cancelResult);
    }

    /**
     * 解散活动
     */
    public void dismissTeamUp(@Nullable String activity_id) {
        // Unlike cancel, delete and quit, no event is posted; the response goes straight to
        // dismissResult.
        DismissTeamUpRequest request = new DismissTeamUpRequest();
        request.setActivity_id(activity_id == null ? "" : activity_id);
        LiveDataRequest liveDataRequest = new LiveDataRequest();
        ApiService apiService = ApiServiceLocator.getApiService();
        ApiConfig.Helper apiConfigHolder = ApiConfig.Companion;
        Observable observable = apiService.dismiss(apiConfigHolder.getBaseUrl(), apiConfigHolder.encode(request));
        ((LiveDataRequest) liveDataRequest.bindObservable(observable)).toLiveData(dismissResult);
    }

    /**
     * 删除活动
     */
    public void deleteTeamUp(@Nullable String activity_id) {
        // A null activity_id is sent as an empty string. postOperateRemove posts the code 3 event
        // on an OK status, then the response goes to removeResult.
        RemoveTeamUpRequest request = new RemoveTeamUpRequest();
        request.setActivity_id(activity_id == null ? "" : activity_id);
        LiveDataRequest liveDataRequest = new LiveDataRequest();
        ApiService apiService = ApiServiceLocator.getApiService();
        ApiConfig.Helper apiConfigHolder = ApiConfig.Companion;
        Observable observable = apiService.remove(apiConfigHolder.getBaseUrl(), apiConfigHolder.encode(request));
        ((LiveDataRequest) liveDataRequest.bindObservable(observable))
                .map((BaseResponse responseBody) -> postOperateRemove(activity_id, responseBody)).toLiveData(removeResult);
    }

    /**
     * 退出活动
     */
    public void quitTeamUp(@Nullable String activity_id, @NotNull Context fContext) {
        // fContext must implement LifecycleOwner, or the cast throws ClassCastException, and the
        // request is bound to that lifecycle. postOperateQuit posts the code 2 event on an OK
        // status. The response then goes to exitResult, with isNotDeletedStatus and ignoreResult
        // as the extra subscribe arguments.
        QuitTeamUpRequest request = new QuitTeamUpRequest();
        request.setActivity_id(activity_id == null ? "" : activity_id);

        LiveDataRequest liveDataRequest = new LiveDataRequest();
        ApiService apiService = ApiServiceLocator.getApiService();
        ApiConfig.Helper apiConfigHolder = ApiConfig.Companion;
        Observable observable = apiService.quit(apiConfigHolder.getBaseUrl(), apiConfigHolder.encode(request));
        ((LiveDataRequest) ((LiveDataRequest) liveDataRequest.bindObservable(observable))
                .map((BaseResponse responseBody) -> postOperateQuit(activity_id, responseBody))
                .bindLifecycle((LifecycleOwner) fContext))
                .subscribe(exitResult, null, TeamUpViewModel::isNotDeletedStatus, TeamUpViewModel::ignoreResult);
    }

    /**
     * Requests a page of 20 participants from time id lastId, with from_local sent through
     * set_new. handleParticipantsResponse copies both values back onto the response before it
     * reaches listResult.
     */
    public void loadParticipantList(@Nullable String activity_id, final long lastId, final boolean from_local) {
        final ParticipantListRequest request = new ParticipantListRequest();
        request.setCount(20);
        request.setActivity_id(activity_id);
        request.setTime_id(lastId);
        request.set_new(from_local);
        LiveDataRequest liveDataRequest = new LiveDataRequest();
        ApiService apiService = ApiServiceLocator.getApiService();
        ApiConfig.Helper apiConfigHolder = ApiConfig.Companion;
        Observable observable = apiService.participants(apiConfigHolder.getBaseUrl(), apiConfigHolder.encode(request));
        ((LiveDataRequest) liveDataRequest.bindObservable(observable))
                .map((BaseResponse response) -> handleParticipantsResponse(from_local, lastId, activity_id, response))
                .toLiveData(listResult);
    }

    /**
     * 活动管理员圈内称謂
     */
    @NotNull
    public final MutableLiveData<String> getAdminEpithetLive() {
        return adminEpithetLive;
    }

    /**
     * 设置活动管理员圈内称谓
     */
    public final void setAdminEpithetLive(@NotNull MutableLiveData<String> mutableLiveData) {
        adminEpithetLive = mutableLiveData;
    }

    /**
     * 活动圈主圈内称谓
     */
    @NotNull
    public final MutableLiveData<String> getMasterEpithetLive() {
        return masterEpithetLive;
    }

    /**
     * 设置活动圈主圈内称谓
     */
    public final void setMasterEpithetLive(@NotNull MutableLiveData<String> mutableLiveData) {
        masterEpithetLive = mutableLiveData;
    }

    /**
     * Builds the filter options: a leading all-boards entry with an empty id, then one entry per
     * board in boardList order, so two boards give three entries. A null boardList gives only the
     * leading entry, and a board with a null id or name throws NullPointerException. The list is
     * returned through CollectionUtil.immutableCopy.
     */
    @NotNull
    public final List<BoardFilter> buildBoardFilters() {
        List list = new ArrayList();
        BoardFilter item = new BoardFilter("", "全部");
        list.add(item);
        if (boardList.getValue() != null) {
            for (BoardInfo boardInfo : boardList.getValue()) {
                list.add(new BoardFilter(Objects.requireNonNull(boardInfo.boardId), Objects.requireNonNull(boardInfo.boardName)));
            }
        }
        return CollectionUtil.immutableCopy(list);
    }
}
