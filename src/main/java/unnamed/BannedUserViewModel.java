package unnamed;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.sohu.generate.CircleBanActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CheckCircleMemberRequest;
import hy.sohu.com.app.circle.bean.CircleBanConditionResp;
import hy.sohu.com.app.circle.bean.CircleBanInteractiveRequest;
import hy.sohu.com.app.circle.bean.CircleBannedUserData;
import hy.sohu.com.app.circle.bean.CircleMemberBean;
import hy.sohu.com.app.circle.bean.CircleMemberRequest;
import hy.sohu.com.app.circle.bean.CircleUnBanUserRequest;
import hy.sohu.com.app.circle.bean.CircleMemberBlackRequest;
import hy.sohu.com.app.circle.bean.CircleMemberReleaseRequest;
import hy.sohu.com.app.circle.bean.CheckCircleMemberResp;
import hy.sohu.com.app.circle.bean.CircleTransferMasterRequest;
import hy.sohu.com.app.circle.bean.KickOutCircleRequest;
import hy.sohu.com.app.circle.bean.SetCircleAdminRequest;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import kotlin.jvm.functions.Function1;

/**
 * Member actions of a circle's managers: remove a member (optionally into the black room), set or
 * cancel an admin, hand the circle to another member, and open the ban screen for a member.
 */
public final class BannedUserViewModel extends BaseViewModel<String, String> {
    /** kick_out black value: removed from the circle only. */
    public static final int TYPE_REMOVE = 0;
    /** kick_out black value: removed and put into the black room. */
    public static final int TYPE_DARK_ROOM = 1;

    private final MutableLiveData<BaseResponse<Object>> transferResult = new MutableLiveData<>();

    public static int getRemoveType() {
        return TYPE_REMOVE;
    }

    public static int getDarkRoomType() {
        return TYPE_DARK_ROOM;
    }

    public MutableLiveData<BaseResponse<Object>> transferResult() {
        return transferResult;
    }

    /**
     * Removes userId from the circle; black is TYPE_REMOVE or TYPE_DARK_ROOM. The callback runs only
     * when the server accepted the removal.
     */
    public void removeUser(String circleName, String circleId, int black, String userId,
            Function1<BaseResponse, ?> callback) {
        KickOutCircleRequest request = new KickOutCircleRequest();
        request.setCircle_id(circleId);
        request.setKick_out_users(userId);
        request.setBlack(black);
        new LiveDataRequest<>()
                .request(ApiServiceLocator.getCircleApi().kickoutUser(BaseRequest.getBaseHeader(), request.makeSignMap()))
                .subscribe(response -> {
                    if (callback != null && response.isSuccessful) {
                        callback.invoke(response);
                    }
                });
    }

    /** The same removal, started from a comment: the commenter goes to the given black type. */
    public void addToBlacklist(String feedId, String circleId, int black, String userId,
            Function1<BaseResponse, ?> callback) {
        removeUser("", circleId, black, userId, callback);
    }

    /** action 1 sets userId as admin, 2 cancels it. */
    public void changeRole(String circleId, String userId, int action, Function1<BaseResponse, ?> callback) {
        SetCircleAdminRequest request = new SetCircleAdminRequest();
        request.setCircle_id(circleId);
        request.setUser_id(userId);
        request.setAction(action);
        new LiveDataRequest<>()
                .request(ApiServiceLocator.getCircleApi().setAdmin(BaseRequest.getBaseHeader(), request.makeSignMap()))
                .subscribe(response -> {
                    if (callback != null) {
                        callback.invoke(response);
                    }
                });
    }

    /** Asks userId to take over the circle; the answer arrives on transferResult(). */
    public void transferMaster(String circleId, String userId) {
        CircleTransferMasterRequest request = new CircleTransferMasterRequest();
        request.setCircle_id(circleId);
        request.setUser_id(userId);
        new LiveDataRequest<>()
                .request(ApiServiceLocator.getCircleApi().transferMaster(BaseRequest.getBaseHeader(), request.makeSignMap()))
                .into(transferResult);
    }

    /**
     * Opens the ban screen for userId when the server confirms the user is a member of the circle;
     * otherwise shows the not-a-member hint.
     */
    public final MutableLiveData<BaseResponse<CircleBanConditionResp>> banConditionsLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<Object>> banResultLiveData = new MutableLiveData<>();

    public MutableLiveData<BaseResponse<CircleBanConditionResp>> getBanConditionsLiveData() {
        return banConditionsLiveData;
    }

    public MutableLiveData<BaseResponse<Object>> getBanResultLiveData() {
        return banResultLiveData;
    }

    /** The ban durations and reasons the ban page offers. */
    public void loadBanConditions() {
        DeviceRequestParams request = new DeviceRequestParams();
        new LiveDataRequest<CircleBanConditionResp>()
                .request(ApiServiceLocator.getCircleApi().getBanOptions(BaseRequest.getBaseHeader(), request.makeSignMap()))
                .into(banConditionsLiveData);
    }

    /** Bans the user as the ban page filled in the request; status 243021 asks to confirm with force. */
    public void submitBanRequest(CircleBanInteractiveRequest request) {
        new LiveDataRequest<Object>()
                .request(ApiServiceLocator.getCircleApi().banUser(BaseRequest.getBaseHeader(), request.makeSignMap()))
                .into(banResultLiveData);
    }

    public void banUser(Context context, String circleId, String userId, String feedId, boolean anonymous) {
        CheckCircleMemberRequest request = new CheckCircleMemberRequest();
        request.setCircle_id(circleId);
        request.setUser_id(userId);
        request.setFeed_id(feedId);
        LiveDataRequest<CheckCircleMemberResp> chain = new LiveDataRequest<>();
        if (context instanceof LifecycleOwner) {
            chain.bindLifecycle((LifecycleOwner) context);
        }
        chain.request(ApiServiceLocator.getCircleApi().postCircleYesOrNo(BaseRequest.getBaseHeader(), request.makeSignMap()))
                .subscribe(response -> {
                    if (!response.isStatusOk()) {
                        return;
                    }
                    CheckCircleMemberResp data = (CheckCircleMemberResp) response.data;
                    if (data != null && data.getExist()) {
                        new CircleBanActivityLauncher.Builder()
                                .setBan_user_id(userId)
                                .setCircle_id(circleId)
                                .setFeed_id(feedId)
                                .setAnonymous(anonymous)
                                .lunch(context);
                    } else {
                        ToastUtil.showToastText(context, StringUtil2.getString(R.string.circle_ban_comment_hint));
                    }
                });
    }

    /** Pages of the circle's black room; the black room screen observes it. */
    /** query_type of the member list (CircleMemberRequest): the circle's members, for managers and others alike. */
    public static final int ACTION_GET_MEMBERS = 1;
    public static final int ACTION_GET_MANAGE_MEMBERS = 1;

    public final MutableLiveData<BaseResponse<CircleMemberBean>> memberListLiveData = new MutableLiveData<>();

    public MutableLiveData<BaseResponse<CircleMemberBean>> getMemberListLiveData() {
        return memberListLiveData;
    }

    /** Loads the members after score; 0.0 loads the first page. */
    public void requestMembers(String circleId, int queryType, double score) {
        CircleMemberRequest request = new CircleMemberRequest();
        request.setCircle_id(circleId);
        request.setQuery_type(queryType);
        request.setScore(score);
        new LiveDataRequest<CircleMemberBean>()
                .request(ApiServiceLocator.getCircleApi().getCircleMembers(BaseRequest.getBaseHeader(), request.makeSignMap()))
                .into(memberListLiveData);
    }

    public final MutableLiveData<BaseResponse<CircleMemberBean>> blackListLiveData = new MutableLiveData<>();

    public MutableLiveData<BaseResponse<CircleMemberBean>> getBlackListLiveData() {
        return blackListLiveData;
    }

    /** Loads the page after score; a null score loads the first page. */
    public void loadBlackList(String circleId, Double score) {
        CircleMemberBlackRequest request = new CircleMemberBlackRequest();
        request.setCircle_id(circleId);
        request.setScore(score);
        new LiveDataRequest<CircleMemberBean>()
                .request(ApiServiceLocator.getCircleApi().getBlackList(BaseRequest.getBaseHeader(), request.makeSignMap()))
                .into(blackListLiveData);
    }

    /**
     * Releases users from the black room; userIdsJson is a JSON array of user ids. The callback
     * runs only when the server accepted the release.
     */
    public void removeBlackMembers(String circleId, String userIdsJson, Function1<BaseResponse<Object>, ?> callback) {
        CircleMemberReleaseRequest request = new CircleMemberReleaseRequest();
        request.setCircle_id(circleId);
        request.setRelease_users(userIdsJson);
        new LiveDataRequest<Object>()
                .request(ApiServiceLocator.getCircleApi().removeBlack(BaseRequest.getBaseHeader(), request.makeSignMap()))
                .subscribe(response -> {
                    if (callback != null && response.isSuccessful) {
                        callback.invoke(response);
                    }
                });
    }

    /** Pages of the circle's banned (muted) members; the banned member screen observes it. */
    public final MutableLiveData<BaseResponse<CircleBannedUserData>> bannedUsersLiveData = new MutableLiveData<>();

    public MutableLiveData<BaseResponse<CircleBannedUserData>> getBannedUsersLiveData() {
        return bannedUsersLiveData;
    }

    /** Loads the page after score; a null score loads the first page. */
    public void loadBannedUsers(String circleId, Double score) {
        // The ban list pages like the black list (circle_id, score, count), so it takes the same
        // request.
        CircleMemberBlackRequest request = new CircleMemberBlackRequest();
        request.setCircle_id(circleId);
        request.setScore(score);
        new LiveDataRequest<CircleBannedUserData>()
                .request(ApiServiceLocator.getCircleApi().bannedUserList(BaseRequest.getBaseHeader(), request.makeSignMap()))
                .into(bannedUsersLiveData);
    }

    /** Lifts the bans in request.ban_ids; the callback runs only when the server accepted it. */
    public void unBanUsers(Context context, CircleUnBanUserRequest request, Function1<BaseResponse<Object>, ?> callback) {
        LiveDataRequest<Object> chain = new LiveDataRequest<>();
        if (context instanceof LifecycleOwner) {
            chain.bindLifecycle((LifecycleOwner) context);
        }
        chain.request(ApiServiceLocator.getCircleApi().unbanUser(BaseRequest.getBaseHeader(), request.makeSignMap()))
                .subscribe(response -> {
                    if (callback != null && response.isSuccessful) {
                        callback.invoke(response);
                    }
                });
    }

    /** Constants read by the comment menu and the kick-out request. */
    public static final class Companion {
        /** Value of a comment's "add to black room" action. */
        public static int getBlacklistType() {
            return TYPE_DARK_ROOM;
        }

        /** black value of a plain kick-out request. */
        public static int defaultBlackValue() {
            return TYPE_REMOVE;
        }
    }
}
