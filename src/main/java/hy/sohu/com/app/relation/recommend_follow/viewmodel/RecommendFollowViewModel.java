/*
 * Wraps two repository calls behind LiveData. loadRecommendList builds a request from a page index
 * and a top-user-id string, then hands it to the recommend repository together with
 * recommendLiveData. followUser passes a user id and followLiveData to the follow repository. The
 * view model only starts requests; callers read results by observing the LiveData returned from
 * the getters.
 */
package hy.sohu.com.app.relation.recommend_follow.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.FollowRepository;
import unnamed.FollowResponse;
import unnamed.RecommendListRequest;
import unnamed.RecommendListResponse;
import unnamed.RecommendRepository;

public final class RecommendFollowViewModel extends BaseViewModel<String, String> {

    @NotNull
    public final RecommendRepository recommendRepo = new RecommendRepository();
    @NotNull
    public final MutableLiveData<BaseResponse<RecommendListResponse>> recommendLiveData = new MutableLiveData<>();

    @NotNull
    public final FollowRepository followRepo = new FollowRepository();
    @NotNull
    public final MutableLiveData<BaseResponse<FollowResponse>> followLiveData = new MutableLiveData<>();

    public final void loadRecommendList(long index, @NotNull String top_user_ids) {
        RecommendListRequest recommendListRequest = new RecommendListRequest();
        recommendListRequest.setIndex(index);
        recommendListRequest.setTop_user_ids(top_user_ids);
        recommendRepo.fetch(recommendListRequest, recommendLiveData);
    }

    public final void followUser(@NotNull String user_id) {
        followRepo.fetch(user_id, followLiveData);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<FollowResponse>> getFollowLiveData() {
        return followLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<RecommendListResponse>> getRecommendLiveData() {
        return recommendLiveData;
    }

    /**
     * Fills in defaults chosen by bit mask n: bit 1 resets index to 0, and bit 2 replaces
     * top_user_ids with an empty string. For example, n = 3 resets both, and n = 2 keeps the
     * caller's index but replaces the ids.
     */
    public static void loadRecommendListDefault(RecommendFollowViewModel recommendFollowViewModel, long index, String top_user_ids, int n, Object object) {
        if ((n & 1) != 0) {
            index = 0;
        }
        if ((n & 2) != 0) {
            top_user_ids = "";
        }
        recommendFollowViewModel.loadRecommendList(index, top_user_ids);
    }
}
