/*
 * Sends the current user's relation actions (follow, follow from a given source, remark and
 * blacklist removal) and publishes each reply into a LiveData field. Follow-type requests carry
 * the cid, user id and token from UserManager2. They go to one shared UserCareRepository after its
 * page and position fields are set, so all three follow methods report into relationResult.
 * Remarks go through RemarkRepository into remarkResult, and blacklist removal calls the API
 * directly into batchResult. saveAtMessage writes to the local database instead of the network.
 */
package hy.sohu.com.app.user.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.db.HyDatabase;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.user.bean.OperateUserBlackListRequest;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.app.user.model.UserCareRepository;
import hy.sohu.com.app.user.bean.UserCareRequest;
import hy.sohu.com.app.relation.recommend_follow.bean.RequestCodeBean;
import unnamed.LiveDataRequest;
import unnamed.UserRelationApi;
import unnamed.RemarkRepository;
import unnamed.UserManager2;

public final class UserRelationViewModel extends BaseViewModel<String, String> {
    @NotNull
    public MutableLiveData<BaseResponse<RequestCodeBean>> relationResult = new MutableLiveData<>();

    @NotNull
    public MutableLiveData<BaseResponse<RequestCodeBean>> remarkResult = new MutableLiveData<>();

    @NotNull
    public MutableLiveData<BaseResponse<String>> batchResult = new MutableLiveData<>();

    /**
     * One repository instance serves every follow call. Its clickPos, fromPage and sPage fields
     * are assigned per call and never cleared by this class, so a field that a method does not set
     * keeps the value from an earlier call.
     */
    @NotNull
    public final UserCareRepository followRepository = new UserCareRepository();

    @NotNull
    public final RemarkRepository remarkRepository = new RemarkRepository();

    // sourceId falls back to "" when bit 4 of mask is set
    public static void followWithDefaults(UserRelationViewModel model, String userId, String createId, String sourceId, int mask, Object marker) {
        model.follow(userId, createId, (mask & 4) != 0 ? "" : sourceId);
    }

    public final void follow(@NotNull String userId, @NotNull String createId, @NotNull String sourceId) {
        // Each getClass() call throws NullPointerException on a null argument before any request
        // is built.
        userId.getClass();
        createId.getClass();
        sourceId.getClass();
        UserCareRequest request = new UserCareRequest();
        request.setCid(UserManager2.getCid());
        request.setFollow_user_id(userId);
        request.setFollower_user_id(UserManager2.getInstance().getUserId());
        request.setToken(UserManager2.getInstance().getToken());
        request.setPid("");
        request.setFrom_type("");
        UserCareRepository repository = this.followRepository;
        // sourceId goes to clickPos and createId to fromPage, both assigned before processData is
        // called. sPage is not set here.
        repository.clickPos = sourceId;
        repository.fromPage = createId;
        repository.processData(request, this.relationResult);
    }

    /**
     * Sends the same follow request as follow, with clickPos blanked and sPage fixed to
     * P_ACTIVITY_MYINVITE. fromPage keeps its earlier value.
     */
    public final void inviteToActivity(@NotNull String userId, @NotNull String activityId) {
        userId.getClass();
        activityId.getClass();
        UserCareRequest request = new UserCareRequest();
        request.setCid(UserManager2.getCid());
        request.setFollow_user_id(userId);
        request.setFollower_user_id(UserManager2.getInstance().getUserId());
        request.setToken(UserManager2.getInstance().getToken());
        request.setPid("");
        request.setFrom_type("");
        UserCareRepository repository = this.followRepository;
        repository.clickPos = "";
        repository.setsPage("P_ACTIVITY_MYINVITE");
        this.followRepository.processData(request, this.relationResult);
    }

    public final void followWithSource(@NotNull String userId, @NotNull String sourceId, @NotNull String createId) {
        userId.getClass();
        sourceId.getClass();
        createId.getClass();
        UserCareRequest request = new UserCareRequest();
        request.setCid(UserManager2.getCid());
        request.setFollow_user_id(userId);
        request.setFollower_user_id(UserManager2.getInstance().getUserId());
        request.setToken(UserManager2.getInstance().getToken());
        // Here sourceId sets sPage rather than clickPos. pid and from_type are not set on the
        // request, unlike in follow.
        this.followRepository.setsPage(sourceId);
        this.followRepository.fromPage = createId;
        this.followRepository.processData(request, this.relationResult);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<RequestCodeBean>> getRelationResult() {
        return this.relationResult;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<RequestCodeBean>> getRemarkResult() {
        return this.remarkResult;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<String>> getBatchResult() {
        return this.batchResult;
    }

    public final void saveAtMessage(@NotNull UserDataBean circleMemberBean) {
        circleMemberBean.getClass();
        // Mutates the caller's bean, setting is_at to 1 before it is inserted into the local user
        // table.
        circleMemberBean.setIs_at(1);
        HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().insertUser(circleMemberBean);
    }

    public final void deleteBatch(@NotNull String user_ids) {
        user_ids.getClass();
        OperateUserBlackListRequest batchRequest = new OperateUserBlackListRequest();
        batchRequest.setOperateType(OperateUserBlackListRequest.OperateType.RemoveFromBlackList);
        // user_ids is sent as a single string in b_list, with the operate type set to remove from
        // the blacklist. The reply goes to batchResult.
        batchRequest.setB_list(user_ids);
        LiveDataRequest<String> request = new LiveDataRequest<>();
        UserRelationApi relationApi = ApiServiceLocator.getUserRelationApi();
        ApiConfig.Companion config = ApiConfig.holder;
        Observable observable = relationApi.operateBlackList(config.getCommonParams(), config.toBody(batchRequest));
        request.setObservable(observable).bindLiveData(this.batchResult);
    }

    /**
     * Replacing a LiveData field leaves observers registered on the old instance without later
     * results, so they must subscribe to the new one.
     */
    public final void setRelationResult(@NotNull MutableLiveData<BaseResponse<RequestCodeBean>> relationResult) {
        relationResult.getClass();
        this.relationResult = relationResult;
    }

    public final void setRemarkResult(@NotNull MutableLiveData<BaseResponse<RequestCodeBean>> remarkResult) {
        remarkResult.getClass();
        this.remarkResult = remarkResult;
    }

    public final void setBatchResult(@NotNull MutableLiveData<BaseResponse<String>> batchResult) {
        batchResult.getClass();
        this.batchResult = batchResult;
    }

    public final void updateRemark(@NotNull String userId, @NotNull String alias) {
        userId.getClass();
        alias.getClass();
        UserCareRequest request = new UserCareRequest();
        request.setCid(UserManager2.getCid());
        request.setFollow_user_id(userId);
        request.setFollower_user_id(UserManager2.getInstance().getUserId());
        request.setToken(UserManager2.getInstance().getToken());
        request.setPid("");
        request.setFrom_type("");
        RemarkRepository repository = this.remarkRepository;
        // alias is set on the remark repository before processDataForResponse runs. The request
        // names the target user in follow_user_id, as the follow calls do.
        repository.alias = alias;
        repository.processDataForResponse(request, this.remarkResult);
    }
}
