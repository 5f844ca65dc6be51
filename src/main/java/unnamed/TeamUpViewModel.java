/*
 * Holds the LiveData and network calls behind team-up screens: detail, join, exit, delete,
 * publish, discussion list and discussion submit, plus the tab list built from circle boards. Each
 * request method fills a request bean and signs it through RequestSignUtil into a header map and a
 * param map. It then calls the circle activity API and routes the response through LiveDataRequest
 * into its LiveData. Join, delete, exit and discussion-list responses also post a
 * TeamDetailOperateEvent on LiveDataBus when their status is OK, while publish posts a
 * PublishResultEvent instead of writing LiveData. The static helpers are the callbacks used in
 * those chains.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import hy.sohu.com.app.HyApp;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import com.sohu.generate.TeamUpDetailActivityLauncher;

import hy.sohu.com.app.circle.bean.CircleBoard;
import hy.sohu.com.app.circle.teamup.TeamUpPublishActivity;
import hy.sohu.com.app.circle.teamup.bean.DiscussListItemBean;
import hy.sohu.com.app.circle.teamup.bean.DiscussListRequest;
import hy.sohu.com.app.circle.teamup.bean.ParticipantsBean;
import hy.sohu.com.app.circle.teamup.bean.PublishTeamUpBean;
import hy.sohu.com.app.circle.teamup.bean.PublishTeamUpRequest;
import hy.sohu.com.app.circle.teamup.bean.SubmitDiscussRequest;
import hy.sohu.com.app.circle.teamup.bean.TeamUpDeleteRequest;
import hy.sohu.com.app.circle.teamup.bean.TeamUpDiscussListBean;
import hy.sohu.com.app.circle.teamup.bean.TeamUpExitRequest;
import hy.sohu.com.app.circle.teamup.bean.TeamUpJoinRequest;
import hy.sohu.com.app.circle.teamup.bean.TeamUpDetailBean;
import hy.sohu.com.app.circle.teamup.bean.TeamUpTabBean;
import hy.sohu.com.app.circle.teamup.bean.TeamUpdDetailRequest;
import hy.sohu.com.app.circle.teamup.event.TeamDetailOperateEvent;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.Unit;

public final class TeamUpViewModel extends BaseViewModel {

    /**
     * Single shared instance of the empty Companion holder.
     */
    public static final Companion companion = new Companion(null);

    public MutableLiveData<BaseResponse<TeamUpDetailBean>> detailLiveData = new MutableLiveData<>();

    public MutableLiveData<BaseResponse<Object>> joinLiveData = new MutableLiveData<>();

    public MutableLiveData<BaseResponse<Object>> deleteLiveData = new MutableLiveData<>();

    public MutableLiveData<BaseResponse<Object>> exitLiveData = new MutableLiveData<>();

    public MutableLiveData<BaseResponse<DiscussListItemBean>> submitLiveData = new MutableLiveData<>();

    public MutableLiveData<BaseResponse<TeamUpDiscussListBean>> discussListLiveData = new MutableLiveData<>();

    /**
     * Raw-typed holder of the circle's boards; buildTabs reads it, so it must be filled before
     * tabs are built.
     */
    public MutableLiveData boardListLiveData = new MutableLiveData<>();

    public MutableLiveData<String> tabsLiveData = new MutableLiveData<>();

    public MutableLiveData refreshLiveData = new MutableLiveData<>();

    public MutableLiveData errorLiveData = new MutableLiveData<>();

    public MutableLiveData<Boolean> publishLiveData = new MutableLiveData<>();

    /** The team-up search's "vacant only" filter, as last set by the search screen. */
    public MutableLiveData<Boolean> vacantFilter = new MutableLiveData<>();

    /**
     * Failure path for publish: posts an unsuccessful PublishResultEvent keyed by the circle id's
     * hashCode, with an empty activity id and status 0; a null circle id throws.
     */
    public static Unit onPublishError(String circleId, BaseResponse response) {
        LiveDataBus.INSTANCE.post(new PublishResultEvent(circleId.hashCode(), false, "", 0, null));
        return Unit.INSTANCE;
    }

    /**
     * Stamps the request's is_new flag and time id onto any non-null data before the status check,
     * whatever the status; only an OK response with a participant list posts an event, e.g. 3
     * participants post (activityId, 3, 4).
     */
    public static BaseResponse onDiscussListResponse(boolean isNew, long timeId, String activityId, BaseResponse response) {
        TeamUpDiscussListBean data = (TeamUpDiscussListBean) response.data;
        if (data != null) {
            data.set_new(isNew);
        }
        TeamUpDiscussListBean timeData = (TeamUpDiscussListBean) response.data;
        if (timeData != null) {
            timeData.setRequest_timeId(timeId);
        }
        if (response.isStatusOk()) {
            Object responseData = response.data;
            if (responseData != null && ((TeamUpDiscussListBean) responseData).getParticipants() != null) {
                LiveDataBus eventBus = LiveDataBus.INSTANCE;
                List<ParticipantsBean> participants = ((TeamUpDiscussListBean) response.data).getParticipants();
                int size = participants.size();
                eventBus.post(new TeamDetailOperateEvent(activityId, size, 4));
            }
        }
        return response;
    }

    /**
     * Posts a TeamDetailOperateEvent with code 2 for an OK join; the response passes through
     * unchanged either way.
     */
    public static BaseResponse emitJoinEvent(String activityId, BaseResponse response) {
        if (response.isStatusOk()) {
            LiveDataBus.INSTANCE.post(new TeamDetailOperateEvent(activityId, 2));
        }
        return response;
    }

    /**
     * Same as the join helper with code 1, for delete.
     */
    public static BaseResponse emitDeleteEvent(String activityId, BaseResponse response) {
        if (response.isStatusOk()) {
            LiveDataBus.INSTANCE.post(new TeamDetailOperateEvent(activityId, 1));
        }
        return response;
    }

    /**
     * Success needs isSuccessful and a non-empty activity id; then the detail screen opens from
     * the application context with both epithets before the event is posted.
     */
    public static Unit onPublishResult(String adminEpithet, String masterEpithet, String circleId, BaseResponse response) {
        Object data;
        if (response.isSuccessful && (data = response.data) != null
                && !TextUtils.isEmpty(((PublishTeamUpBean) data).getActivityId())) {
            new TeamUpDetailActivityLauncher.Builder()
                    .setActivity_id(((PublishTeamUpBean) response.data).getActivityId())
                    .setIsFromPageName(TeamUpPublishActivity.class.getCanonicalName()).setAdmin_Epithet(adminEpithet)
                    .setMaster_Epithet(masterEpithet).lunch(HyApp.getContext());
            // The success event uses the same circleId.hashCode() key as the failure events, plus
            // the new activity id.
            LiveDataBus.INSTANCE.post(new PublishResultEvent(circleId.hashCode(), true, ((PublishTeamUpBean) response.data).getActivityId(), 0, null));
        } else {
            // The failure event carries the server status and message; a response without a
            // message throws here instead of posting.
            LiveDataBus.INSTANCE.post(new PublishResultEvent(circleId.hashCode(), false, "", response.status, Objects.requireNonNull(response.message)));
        }
        return Unit.INSTANCE;
    }

    public static Unit ignoreResult(BaseResponse response) {
        return Unit.INSTANCE;
    }

    public static boolean isNotDuplicate(BaseResponse response) {
        // False only for status 243006 (the team-up's circle not joined yet). The join result reaches
        // the page whatever its status: the page offers to join the circle on 243006.
        return response.status != 243006;
    }

    /**
     * Same pattern with code 3, for exit.
     */
    public static BaseResponse emitExitEvent(String activityId, BaseResponse response) {
        if (response.isStatusOk()) {
            LiveDataBus.INSTANCE.post(new TeamDetailOperateEvent(activityId, 3));
        }
        return response;
    }

    /**
     * Returns false for exactly the four statuses 411001, 411005, 411011 and 411002, and true for
     * any other.
     */
    public static boolean isRetryable(BaseResponse response) {
        int status = response.status;
        return status != 411001 && status != 411005 && status != 411011 && status != 411002;
    }

    public final MutableLiveData<BaseResponse<DiscussListItemBean>> getSubmitLiveData() {
        return this.submitLiveData;
    }

    public final MutableLiveData<Boolean> getPublishLiveData() {
        return this.publishLiveData;
    }

    public final void joinTeamUp(final String str, Context context) {
        TeamUpJoinRequest teamUpJoinRequest = new TeamUpJoinRequest();
        // A null id is sent as an empty string, but the event posted on success still carries the
        // original, possibly null, id.
        teamUpJoinRequest.setActivity_id(str == null ? "" : str);

        // component1 of the pair is the header map and component2 the parameter map, in the order
        // the API methods take them.
        Pair pair = RequestSignUtil.buildSignedParams(teamUpJoinRequest);

        Map header = (Map) pair.component1();
        Map params = (Map) pair.component2();

        // The context passed in must be a LifecycleOwner, cast when binding the request below.
        Observable apiRequest = ApiServiceLocator.getCircleActivityApi().joinTeamUp(header, params);

        // The request is bound to the given lifecycle owner and its mapped response lands in
        // joinLiveData.
        new LiveDataRequest<BaseResponse<Object>>().fromObservable(apiRequest)
                .mapResponse(response -> emitJoinEvent(str, response))
                .bindLifecycle((LifecycleOwner) context)
                .intoLiveData(getJoinLiveData());
    }

    /**
     * No null defaulting here, unlike join, delete, exit and detail; the raw response goes
     * straight into submitLiveData without an event.
     */
    public final void submitDiscuss(String str, String str2, String str3) {
        SubmitDiscussRequest submitDiscussRequest = new SubmitDiscussRequest();
        submitDiscussRequest.setActivity_id(str);
        submitDiscussRequest.setContent(str2);
        submitDiscussRequest.setTid(str3);

        Pair pair = RequestSignUtil.buildSignedParams(submitDiscussRequest);

        Map header = (Map) pair.component1();
        Map params = (Map) pair.component2();

        Observable apiRequest = ApiServiceLocator.getCircleActivityApi().addTeamUpDiscuss(header, params);

        new LiveDataRequest<BaseResponse<Object>>().fromObservable(apiRequest).toLiveData(getSubmitLiveData());
    }

    /**
     * Argument order: circle id, board id, user limit, description, picture, end time id, vcode
     * token, rand string, then two epithets; str8 becomes admin and str7 master in the success
     * launch.
     */
    public final void publishTeamUp(String str, String str2, int i, String str3, String str4, long j, String str5, String str6, String str7, String str8) {
        PublishTeamUpRequest teamUpRequest = new PublishTeamUpRequest();
        teamUpRequest.setCircle_id(str);
        teamUpRequest.setBoard_id(str2);
        teamUpRequest.setUsers_limit(i);
        teamUpRequest.setActivity_desc(str3);
        teamUpRequest.setEnd_time_id(j);
        teamUpRequest.setVcode_token(str5);
        // The picture is set only when non-empty and the rand string only when not blank, leaving
        // the bean's defaults otherwise.
        if (!TextUtils.isEmpty(str4)) {
            teamUpRequest.setDynamic_pic(str4);
        }
        if (StringUtil2.isNotBlank(str6)) {
            teamUpRequest.setRand_str(str6);
        }

        Pair pair = RequestSignUtil.buildSignedParams(teamUpRequest);

        Map header = (Map) pair.component1();
        Map params = (Map) pair.component2();

        Observable apiRequest = ApiServiceLocator.getCircleActivityApi().createTeamUp(header, params);

        // No LiveData is written here; the outcome is reported through PublishResultEvent from the
        // success and error callbacks, with isRetryable as the third callback.
        new LiveDataRequest<BaseResponse<PublishTeamUpBean>>().fromObservable(apiRequest)
                .subscribeWithCallbacks(response -> onPublishResult(str8, str7, str, response), response -> onPublishError(str, response), response -> isRetryable(response));
    }

    public final void deleteTeamUp(String str) {
        TeamUpDeleteRequest teamUpDeleteRequest = new TeamUpDeleteRequest();
        teamUpDeleteRequest.setActivity_id(str == null ? "" : str);

        Pair pair = RequestSignUtil.buildSignedParams(teamUpDeleteRequest);

        Map header = (Map) pair.component1();
        Map params = (Map) pair.component2();

        Observable apiRequest = ApiServiceLocator.getCircleActivityApi().deleteTeamUp(header, params);

        // Posts code 1 on an OK delete before the response reaches deleteLiveData.
        new LiveDataRequest<BaseResponse<Object>>().fromObservable(apiRequest).mapResponse(response -> emitDeleteEvent(str, response)).toLiveData(getDeleteLiveData());
    }

    public final void exitTeamUp(String str) {
        TeamUpExitRequest teamUpExitRequest = new TeamUpExitRequest();
        teamUpExitRequest.setActivity_id(str == null ? "" : str);

        Pair pair = RequestSignUtil.buildSignedParams(teamUpExitRequest);

        Map header = (Map) pair.component1();
        Map params = (Map) pair.component2();

        Observable apiRequest = ApiServiceLocator.getCircleActivityApi().exitTeamUp(header, params);

        // Posts code 3 on an OK exit before the response reaches exitLiveData.
        new LiveDataRequest<BaseResponse<Object>>().fromObservable(apiRequest).mapResponse(response -> emitExitEvent(str, response)).toLiveData(getExitLiveData());
    }

    public final void loadDiscussList(String str, long j, boolean z) {
        DiscussListRequest discussListRequest = new DiscussListRequest();
        // Each call asks for 20 items.
        discussListRequest.setCount(20);
        discussListRequest.setActivity_id(str);
        discussListRequest.setTime_id(j);
        discussListRequest.set_new(z);

        Pair pair = RequestSignUtil.buildSignedParams(discussListRequest);

        Map header = (Map) pair.component1();
        Map params = (Map) pair.component2();

        Observable apiRequest = ApiServiceLocator.getCircleActivityApi().getTeamUpDiscussList(header, params);

        // The lambda closes over z, j and str, so each response is tagged with the is_new flag and
        // time id of the request that produced it.
        new LiveDataRequest<BaseResponse<Object>>().fromObservable(apiRequest).mapResponse(response -> onDiscussListResponse(z, j, str, response)).toLiveData(getDiscussListLiveData());
    }

    /**
     * Builds the tab list: a fixed first tab with an empty id, then one tab per board in
     * boardListLiveData, e.g. two boards give three tabs.
     */
    public final List<TeamUpTabBean> buildTabs() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new TeamUpTabBean("", "全部"));
        // The raw LiveData must hold a List of CircleBoard or null; null yields only the first
        // tab.
        List<CircleBoard> list = (List<CircleBoard>) this.boardListLiveData.getValue();
        if (list != null) {
            for (CircleBoard circleBoard : list) {
                // A board missing its id or name throws NullPointerException instead of being
                // skipped.
                arrayList.add(new TeamUpTabBean(Objects.requireNonNull(circleBoard.boardId), Objects.requireNonNull(circleBoard.boardName)));
            }
        }

        return CollectionsKt.toList(arrayList);
    }

    public final MutableLiveData getBoardListLiveData() {
        return this.boardListLiveData;
    }

    public final MutableLiveData<String> getTabsLiveData() {
        return this.tabsLiveData;
    }

    public final MutableLiveData<BaseResponse<Object>> getDeleteLiveData() {
        return this.deleteLiveData;
    }

    public final void loadDetail(String str) {
        TeamUpdDetailRequest teamUpdDetailRequest = new TeamUpdDetailRequest();
        teamUpdDetailRequest.setActivity_id(str == null ? "" : str);

        Pair pair = RequestSignUtil.buildSignedParams(teamUpdDetailRequest);

        Map header = (Map) pair.component1();
        Map params = (Map) pair.component2();

        Observable apiRequest = ApiServiceLocator.getCircleActivityApi().getTeamUpDetail(header, params);

        // Detail responses go to detailLiveData with no event and no mapping.
        new LiveDataRequest<BaseResponse<Object>>().fromObservable(apiRequest).toLiveData(getDetailLiveData());
    }

    public final MutableLiveData<BaseResponse<TeamUpDetailBean>> getDetailLiveData() {
        return this.detailLiveData;
    }

    public final MutableLiveData<BaseResponse<TeamUpDiscussListBean>> getDiscussListLiveData() {
        return this.discussListLiveData;
    }

    public final MutableLiveData<BaseResponse<Object>> getExitLiveData() {
        return this.exitLiveData;
    }

    public final MutableLiveData<BaseResponse<Object>> getJoinLiveData() {
        return this.joinLiveData;
    }

    /**
     * Empty holder; the marker constructor just delegates to the no-arg one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
