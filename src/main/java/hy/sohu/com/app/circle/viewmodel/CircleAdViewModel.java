/*
 * Backs a circle ad screen. It fetches the ad position list and a feed page, sends feed fetch and
 * feed event calls, and uploads a cover or background picture. fetchAdList and fetchFeedPage
 * deliver the API response unchanged into their live data. fetchFeed ignores the response body and
 * only publishes the feed id. requestFeedEvent broadcasts a FeedEventMessage on EventCenter, but
 * only when the status is ok. uploadImage resolves the local path on a BackgroundTask, then passes
 * a one-element list to UploadImage with an ImageUploadCallback. That callback posts the resulting
 * URL to coverUrlLiveData or backgroundUrlLiveData.
 */
package hy.sohu.com.app.circle.viewmodel;

import hy.sohu.com.app.circle.bean.CircleAdOperateRequest;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.ugc.share.model.UploadImage;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.AdList;
import unnamed.AdRequest;
import unnamed.BackgroundTask;
import unnamed.EventCenter;
import unnamed.FeedDetail;
import unnamed.FeedEventMessage;
import unnamed.LiveDataRequest;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.UriUtils;

public final class CircleAdViewModel extends BaseViewModel<String,String> {

    /**
     * Set by ImageUploadCallback when an upload was started with isCover false.
     */
    @NotNull
    public MutableLiveData<String> backgroundUrlLiveData =  new MutableLiveData<String>();

    /**
     * Set by ImageUploadCallback when an upload was started with isCover true.
     */
    @NotNull
    public MutableLiveData<String> coverUrlLiveData = new MutableLiveData<String>();

    /**
     * Receives fetchFeedPage responses unchanged.
     */
    @NotNull
    public MutableLiveData<BaseResponse<FeedDetail>> feedLiveData = new MutableLiveData<>();

    /**
     * Receives fetchAdList responses unchanged.
     */
    @NotNull
    public MutableLiveData<BaseResponse<AdList>> adListLiveData = new MutableLiveData<>();

    /**
     * Set to the requested feed id when the fetchFeed result arrives.
     */
    @NotNull
    public MutableLiveData<String> feedIdLiveData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<String > getFeedIdLiveData() {
        return feedIdLiveData;
    }

    public final void setFeedIdLiveData(@NotNull MutableLiveData<String> feedIdLiveData) {
        this.feedIdLiveData = feedIdLiveData;
    }

    public final void setAdListLiveData(@NotNull  MutableLiveData<BaseResponse<AdList>> adListLiveData) {
        this.adListLiveData = adListLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<AdList>> getAdListLiveData() {
        return adListLiveData;
    }

    public final void fetchAdList(@NotNull AdRequest request){
        ((LiveDataRequest) new LiveDataRequest<>()
                .withObservable(ApiServiceLocator.getCircleApi().getCircleAdPositionList(ApiConfig.Companion.getBaseHeaders(),
                        ApiConfig.Companion.toRequestBody(request))))
                .intoLiveData(adListLiveData);
    }

    public final void fetchFeedPage(@NotNull AdRequest request){
        ((LiveDataRequest) new LiveDataRequest<>()
                .withObservable(ApiServiceLocator.getCircleApi().fetchFeedPage(ApiConfig.Companion.getBaseHeaders(),
                        ApiConfig.Companion.toRequestBody(request))))
                .intoLiveData(feedLiveData);
    }

    /**
     * Only the feed id is sent. The result is not stored; its arrival just publishes the id.
     */
    public final void fetchFeed(@NotNull String feedId){
        CircleAdOperateRequest request = new CircleAdOperateRequest();
        request.setFeed_id(feedId);
        ((LiveDataRequest) new LiveDataRequest<>()
                .withObservable(ApiServiceLocator.getCircleApi().fetchFeed(ApiConfig.Companion.getBaseHeaders(),
                        ApiConfig.Companion.toRequestBody(request))))
                .subscribeResult((Consumer<BaseResponse>) given -> {
                   // The response is not inspected, so the id is published whatever the status.
                   // setValue is used here, which LiveData accepts only on the main thread, while
                   // ImageUploadCallback uses postValue.
                   feedIdLiveData.setValue(feedId);
                });
    }

    public final void requestFeedEvent(@NotNull String feedId){
        CircleAdOperateRequest request = new CircleAdOperateRequest();
        request.setFeed_id(feedId);
        ((LiveDataRequest) new LiveDataRequest<>()
                .withObservable(ApiServiceLocator.getCircleApi().requestFeedEvent(ApiConfig.Companion.getBaseHeaders(),
                        ApiConfig.Companion.toRequestBody(request))))
                .subscribeResult((Consumer<BaseResponse>) given -> {
                    // Only an ok status broadcasts the event; a failed call produces no message
                    // and no live data update.
                    if (given.isStatusOk()){
                        EventCenter.getDefault().post(new FeedEventMessage(feedId));
                    }
                });
    }

    /**
     * The path lookup runs on a BackgroundTask. The upload starts only after the path has been
     * delivered, and isCover decides which live data the callback updates.
     */
    public final void uploadImage(@NotNull MediaFileBean picInfo, boolean isCover) {
       ((BackgroundTask) new BackgroundTask<String>()
               .withCallable(() -> resolvePath(picInfo)))
               .subscribeValue((Consumer<String>) given -> {
                   List<String> list = new ArrayList<>();
                   list.add(given);
                   // The upload list always holds exactly one path.
                   UploadImage.uploadImages(list, new ImageUploadCallback(isCover,this));
               });
    }

    // Resolves the local path without declaring the checked exception of the lookup.
    private static String resolvePath(MediaFileBean picInfo) {
        try {
            return UriUtils.getPath(picInfo);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * T is inferred as an unchecked type at the call site, so the compiler asks for no throws
     * clause, while the original throwable is rethrown unchanged. The method never returns
     * normally; its RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public final void setCoverUrlLiveData(@NotNull MutableLiveData<String> coverUrlLiveData) {
        this.coverUrlLiveData = coverUrlLiveData;
    }

    @NotNull
    public final MutableLiveData<String> getCoverUrlLiveData() {
        return coverUrlLiveData;
    }

    public final void setFeedLiveData(@NotNull MutableLiveData<BaseResponse<FeedDetail>> feedLiveData) {
        this.feedLiveData = feedLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<FeedDetail>> getFeedLiveData() {
        return feedLiveData;
    }

    public final void setBackgroundUrlLiveData(@NotNull MutableLiveData<String> backgroundUrlLiveData) {
        this.backgroundUrlLiveData = backgroundUrlLiveData;
    }

    @NotNull
    public final MutableLiveData<String> getBackgroundUrlLiveData() {
        return backgroundUrlLiveData;
    }

}
