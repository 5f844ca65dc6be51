package hy.sohu.com.app.relation.user_relations.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.DateUtils;
import unnamed.FansRequest;
import unnamed.FollowRequest;
import unnamed.FriendRequest;
import unnamed.RelationsRequest;
import unnamed.UserRelationsResult;

/**
 * Fans, followings and friends all post into the one relationsLiveData, so an observer cannot tell
 * which load a value came from, and a later response overwrites an earlier one.
 */
public final class UserRelationsViewModel extends BaseViewModel<String, String> {
    public final @NotNull MutableLiveData<BaseResponse<UserRelationsResult>> relationsLiveData = new MutableLiveData<>();
    public final @NotNull FriendRequest friendRequest = new FriendRequest();
    public final @NotNull FansRequest fansRequest = new FansRequest();
    public final @NotNull FollowRequest followRequest = new FollowRequest();

    public final void loadFans(@NotNull String userId, long timestamp) {
        RelationsRequest body = new RelationsRequest();
        body.setProfile_user_id(userId);
        // A timestamp of 0 sends the fixed since_time string below instead of formatting 0; any
        // other value is formatted by DateUtils.
        if (timestamp == 0L) {
            body.setSince_time("3014-10-8 10:10:57.000");
        } else {
            String timeStamp = DateUtils.formatTime(timestamp);
            body.setSince_time(timeStamp);
        }
        fansRequest.execute(body, relationsLiveData);
    }

    public final void loadFollowings(@NotNull String userId, long timestamp) {
        RelationsRequest body = new RelationsRequest();
        body.setProfile_user_id(userId);
        // Same since_time rule as loadFans: 0 selects the fixed string.
        if (timestamp == 0L) {
            body.setSince_time("3014-10-8 10:10:57.000");
        } else {
            String timeStamp = DateUtils.formatTime(timestamp);
            body.setSince_time(timeStamp);
        }
        followRequest.execute(body, relationsLiveData);
    }

    public final void loadFriends(@NotNull String userId, long timestamp) {
        RelationsRequest body = new RelationsRequest();
        body.setProfile_user_id(userId);
        // Same since_time rule as loadFans: 0 selects the fixed string.
        if (timestamp == 0L) {
            body.setSince_time("3014-10-8 10:10:57.000");
        } else {
            String timeStamp = DateUtils.formatTime(timestamp);
            body.setSince_time(timeStamp);
        }
        friendRequest.execute(body, relationsLiveData);
    }

    public final @NotNull MutableLiveData<BaseResponse<UserRelationsResult>> getRelationsLiveData() {
        return relationsLiveData;
    }
}
