/*
 * Builds paged user-relation requests for a profile and hands them to one of three repositories:
 * friends, fans or followings. Each load method fills a UserRelationsRequest with the profile user
 * id and a since_time cursor. It then passes the request and the one shared relationsLiveData to
 * its repository's processDataForResponse. All three lists therefore post into the same LiveData,
 * and one observer receives the responses of every list.
 */
package hy.sohu.com.app.relation.user_relations.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.relation.at.bean.UserListResponseBean;
import hy.sohu.com.app.relation.user_relations.bean.UserRelationsRequest;
import hy.sohu.com.app.relation.user_relations.model.UserRelationsRepository;
import hy.sohu.com.comm_lib.utils.TimeFormatUtil;

public final class UserRelationsViewModel extends BaseViewModel<String, String> {
    /**
     * Shared output for all three load methods. The repositories post results here, so a screen
     * that loads two lists at once gets both on this one stream.
     */
    public final @NotNull MutableLiveData<BaseResponse<UserListResponseBean>> relationsLiveData = new MutableLiveData<>();
    /**
     * Each repository is created with its relation constant when the view model is built. Each one
     * is used by only one load method.
     */
    public final @NotNull UserRelationsRepository friendRequest = new UserRelationsRepository(UserRelationsRepository.FRIENDS);
    public final @NotNull UserRelationsRepository fansRequest = new UserRelationsRepository(UserRelationsRepository.FANS);
    public final @NotNull UserRelationsRepository followRequest = new UserRelationsRepository(UserRelationsRepository.FOLLOWINGS);

    public final void loadFans(@NotNull String userId, long timestamp) {
        UserRelationsRequest body = new UserRelationsRequest();
        body.setProfile_user_id(userId);
        // A timestamp of 0 sends the fixed since_time string below instead of formatting 0; any
        // other value is formatted by TimeFormatUtil.
        if (timestamp == 0L) {
            body.setSince_time("3014-10-8 10:10:57.000");
        } else {
            String timeStamp = TimeFormatUtil.getTimeStampForUtilSSS(timestamp);
            body.setSince_time(timeStamp);
        }
        // Nothing is returned; the repository delivers the response through relationsLiveData.
        fansRequest.processDataForResponse(body, relationsLiveData);
    }

    /**
     * Same request shape as loadFans, including the timestamp-0 branch. Only the repository
     * differs.
     */
    public final void loadFollowings(@NotNull String userId, long timestamp) {
        UserRelationsRequest body = new UserRelationsRequest();
        body.setProfile_user_id(userId);
        if (timestamp == 0L) {
            body.setSince_time("3014-10-8 10:10:57.000");
        } else {
            String timeStamp = TimeFormatUtil.getTimeStampForUtilSSS(timestamp);
            body.setSince_time(timeStamp);
        }
        followRequest.processDataForResponse(body, relationsLiveData);
    }

    /**
     * Same as loadFans and loadFollowings, but it goes through friendRequest.
     */
    public final void loadFriends(@NotNull String userId, long timestamp) {
        UserRelationsRequest body = new UserRelationsRequest();
        body.setProfile_user_id(userId);
        if (timestamp == 0L) {
            body.setSince_time("3014-10-8 10:10:57.000");
        } else {
            String timeStamp = TimeFormatUtil.getTimeStampForUtilSSS(timestamp);
            body.setSince_time(timeStamp);
        }
        friendRequest.processDataForResponse(body, relationsLiveData);
    }

    public final @NotNull MutableLiveData<BaseResponse<UserListResponseBean>> getRelationsLiveData() {
        return relationsLiveData;
    }
}
