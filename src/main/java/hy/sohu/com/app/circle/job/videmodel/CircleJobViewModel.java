/*
 * Sends two kinds of circle requests and exposes their outcomes as LiveData. deleteFeed wraps a
 * feed id and hands it to requestManager, which posts to feedResultLiveData. publishJob builds a
 * job request with an encrypted location and phone number and posts the response to
 * jobResultLiveData. Observers should subscribe to the LiveData that is current when a request
 * starts, because both setters can replace the instance that later requests post to.
 */
package hy.sohu.com.app.circle.job.videmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ApiServices;
import unnamed.CommonUtils;
import hy.sohu.com.app.feedoperation.bean.FeedDeleteRequest;
import unnamed.FeedDeleteResponse;
import hy.sohu.com.app.circle.job.bean.JobPublishRequest;
import unnamed.JobPublishResponse;
import unnamed.JsonUtils;
import unnamed.LiveDataRequest;
import unnamed.LocationInfo;
import unnamed.RequestManager2;
import unnamed.StringUtil2;

public final class CircleJobViewModel extends BaseViewModel<String,String> {

    /**
     * Held for callers only; the methods here do not read circleId or jobId, and publishJob takes
     * its circle id as an argument.
     */
    @Nullable
    public String circleId;
    @Nullable
    public String jobId;

    @Nullable
    public final String getCircleId() {
        return circleId;
    }

    @Nullable
    public final String getJobId() {
        return jobId;
    }

    public final void setCircleId(@Nullable String  circleId) {
        this.circleId = circleId;
    }

    public final void setJobId(@Nullable String jobId) {
        this.jobId = jobId;
    }

    /**
     * Each view model owns its own request manager, which carries the delete request.
     */
    @NotNull
    public final RequestManager2 requestManager = new RequestManager2();
    @NotNull
    public MutableLiveData<BaseResponse<FeedDeleteResponse>> feedResultLiveData = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<JobPublishResponse>> jobResultLiveData = new MutableLiveData<>();

    @NotNull
    public final RequestManager2 getRequestManager() {
        return this.requestManager;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<FeedDeleteResponse>> getFeedResultLiveData() {
        return this.feedResultLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<JobPublishResponse>> getJobResultLiveData() {
        return this.jobResultLiveData;
    }

    /**
     * The response lands in whichever feedResultLiveData the field holds at the moment of this
     * call.
     */
    public final void deleteFeed(@NotNull String feedId) {
        FeedDeleteRequest deleteRequest = new FeedDeleteRequest();
        deleteRequest.setFeed_id(feedId);
        this.requestManager.deleteFeed(deleteRequest, this.feedResultLiveData);
    }

    public final void setFeedResultLiveData(@NotNull MutableLiveData<BaseResponse<FeedDeleteResponse>> liveData) {
        this.feedResultLiveData = liveData;
    }

    public final void publishJob(@NotNull String circleId, @NotNull String title, @NotNull String content, @Nullable LocationInfo location, @NotNull String tel) {
        JobPublishRequest request = new JobPublishRequest();
        request.setCircle_id(circleId);
        request.setTitle(title);
        request.setContent(content);
        // The location is turned into JSON and encrypted with the key from CommonUtils before it
        // goes into the request.
        request.setKey_qpjJogp(CommonUtils.encrypt(CommonUtils.getKey(), JsonUtils.toJson(location)));
        request.setCircle_id(circleId);
        // The phone number is encrypted and set only when it is non-empty; otherwise the request
        // keeps its default tel value.
        if(StringUtil2.isNotEmpty(tel)) {
            request.setTel(CommonUtils.encrypt(CommonUtils.getKey(), tel));
        }

        LiveDataRequest<JobPublishResponse> liveDataRequest = new LiveDataRequest<>();

        ApiServices httpServices = ApiServiceLocator.getApiService();
        // The request body is built from the bean and sent with the shared base parameters;
        // setObservable's return value is cast back so execute keeps the JobPublishResponse type.
        liveDataRequest = (LiveDataRequest<JobPublishResponse>) liveDataRequest.setObservable(httpServices.publishJob(ApiConfig.Companion.getBaseParams(), ApiConfig.Companion.buildBody(request)));

        // Reads the LiveData through the getter at call time, so a jobResultLiveData replaced
        // earlier through the setter receives this response.
        liveDataRequest.execute(getJobResultLiveData());
    }

    public final void setJobResultLiveData(@NotNull MutableLiveData<BaseResponse<JobPublishResponse>> liveData) {
        this.jobResultLiveData = liveData;
    }
}
