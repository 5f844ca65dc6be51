/*
 * Loads the detail of one feed and publishes the response through videoLiveData. loadVideoDetail
 * builds the request from the feed id, an extras flag chosen by a switch and the current user id.
 * It sends the request through the comment API using the shared header and body helpers.
 */
package hy.sohu.com.app.timeline.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.AppSwitches;
import unnamed.CommentApi;
import unnamed.FeedDetailRequest;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.LiveDataRequest;
import unnamed.RequestManager;
import unnamed.UserManager2;

public final class FeedSmallVideoViewModel extends BaseViewModel<String, String> {
    @NotNull
    public final MutableLiveData<BaseResponse<NewFeedBean>> getVideoLiveData() {
        return this.videoLiveData;
    }

    @NotNull
    public MutableLiveData<BaseResponse<NewFeedBean>> videoLiveData = new MutableLiveData<>();
    public final void loadVideoDetail(@NotNull String feedId) {
        FeedDetailRequest feedDetailRequest = new FeedDetailRequest();
        feedDetailRequest.setFeed_id(feedId);
        // extras is "1" when AppSwitches.isSwitchOn() returns true, and an empty string otherwise.
        feedDetailRequest.setExtras(AppSwitches.isSwitchOn() ? "1" : "");
        String userId = UserManager2.getInstance().getUserId();
        feedDetailRequest.setProfile_user_id(userId);
        RequestManager req;
        CommentApi commentApi = ApiServiceLocator.getCommentApi();
        ApiConfig.Helper holder = ApiConfig.HOLDER;
        req = new LiveDataRequest<>();
        ((LiveDataRequest) req.request(commentApi.getFeedDetail(holder.headers(), holder.body(feedDetailRequest)))).into(this.videoLiveData);
    }

    /**
     * loadVideoDetail reads this field when it runs, so after it is replaced only observers of the
     * new LiveData receive later results.
     */
    public final void setVideoLiveData(@NotNull MutableLiveData<BaseResponse<NewFeedBean>> videoLiveData) {
        this.videoLiveData = videoLiveData;
    }
}
