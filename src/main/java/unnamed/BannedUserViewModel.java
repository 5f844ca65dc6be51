package unnamed;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.sohu.generate.CircleBanActivityLauncher;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CheckCircleMemberRequest;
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

    /** Removes userId from the circle; black is TYPE_REMOVE or TYPE_DARK_ROOM. */
    public void removeUser(String circleName, String circleId, int black, String userId,
            Function1<BaseResponse, ?> callback) {
        KickOutCircleRequest request = new KickOutCircleRequest();
        request.setCircle_id(circleId);
        request.setKick_out_users(userId);
        request.setBlack(black);
        new LiveDataRequest<>()
                .request(ApiServiceLocator.getCircleApi().kickoutUser(BaseRequest.getBaseHeader(), request.makeSignMap()))
                .subscribe(response -> {
                    if (callback != null) {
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
