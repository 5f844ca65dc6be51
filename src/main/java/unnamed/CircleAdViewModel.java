/*
 * Holds the LiveData and request methods behind a circle's feed ad settings. Each network method
 * wraps its input in a request bean and signs it with RequestSignUtil into a parameter map and a
 * header map. It then sends both through ApiServiceLocator's circle API inside a LiveDataRequest.
 * The two setting calls publish their response into operateResult, taking a feed offline publishes
 * the feed id into operatedFeedId, and removing one posts a CircleAdCloseEvent on RxBus after an
 * OK status. Picture upload compresses first and then hands the resulting path to UploadImage with
 * a CircleAdUploadCallback.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;
import hy.sohu.com.app.circle.bean.CircleAdSettingResp;

import hy.sohu.com.app.circle.bean.CircleAdOperateRequest;
import hy.sohu.com.app.circle.bean.CircleAdSettingRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.share.model.UploadImage;
import hy.sohu.com.app.ugc.share.util.ImageCompressor;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class CircleAdViewModel extends BaseViewModel {
    public MutableLiveData<String> pictureUrl = new MutableLiveData<>();
    public MutableLiveData<String> uploadedPicUrl = new MutableLiveData<>();
    /**
     * Shared by loadAdSetting and saveAdSetting, so an observer receives the latest response of
     * either call and cannot tell from this field alone which one produced it.
     */
    public MutableLiveData<BaseResponse<CircleAdSettingResp>> operateResult = new MutableLiveData<>();
    public MutableLiveData requestStatus = new MutableLiveData();
    /**
     * Set to the feed id once the offline request for that feed returns a response.
     */
    public MutableLiveData<String> operatedFeedId = new MutableLiveData<>();

    public final void operateFeedAd(String feedId) {
        CircleAdOperateRequest circleAdOperateRequest = new CircleAdOperateRequest();
        circleAdOperateRequest.setFeed_id(feedId);
        // mask 6: the last two arguments take their default values
        Pair pair = RequestSignUtil.buildSignedParams(circleAdOperateRequest);
        // The pair's first map becomes the request parameters and the second the headers of the
        // API call, in that argument order.
        Map map = (Map) pair.component1();
        Map headers = (Map) pair.component2();
        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable observable = ApiServiceLocator.getCircleApi().offlinePosition(map, headers);
        // The feed id is captured in the lambda so the callback can report which feed the response
        // belongs to; the response status is not checked before operatedFeedId is set.
        apiRequest.withObservable(observable).subscribe((Consumer<BaseResponse>) response -> onOperateResult(this, feedId, response));
    }

    public final void removeFeedAd(String feedId) {
        CircleAdOperateRequest circleAdOperateRequest = new CircleAdOperateRequest();
        circleAdOperateRequest.setFeed_id(feedId);
        // mask 6: the last two arguments take their default values
        Pair pair = RequestSignUtil.buildSignedParams(circleAdOperateRequest);
        Map map = (Map) pair.component1();
        Map headers = (Map) pair.component2();
        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable observable = ApiServiceLocator.getCircleApi().unlikePosition(map, headers);
        // Unlike operateFeedAd, nothing is published into this view model's LiveData; the only
        // effect is the RxBus event, and only for an OK response.
        apiRequest.withObservable(observable).subscribe((Consumer<BaseResponse>) response -> onRemoveResult(feedId, response));
    }

    public final MutableLiveData<String> getPictureUrl() {
        return this.pictureUrl;
    }

    public final MutableLiveData<String> getUploadedPicUrl() {
        return this.uploadedPicUrl;
    }

    public final MutableLiveData<BaseResponse<CircleAdSettingResp>> getOperateResult() {
        return this.operateResult;
    }

    public final MutableLiveData<String> getOperatedFeedId() {
        return this.operatedFeedId;
    }

    public final void loadAdSetting(CircleAdSettingRequest circleAdSettingRequest) {
        // mask 6: the last two arguments take their default values
        Pair pair = RequestSignUtil.buildSignedParams(circleAdSettingRequest);
        Map map = (Map) pair.component1();
        Map headers = (Map) pair.component2();
        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable observable = ApiServiceLocator.getCircleApi().updateAdPosition(map, headers);
        // toLiveData routes the response into operateResult, the same target saveAdSetting uses.
        apiRequest.withObservable(observable).toLiveData(this.operateResult);
    }

    public final void saveAdSetting(CircleAdSettingRequest circleAdSettingRequest) {
        // mask 6: the last two arguments take their default values
        Pair pair = RequestSignUtil.buildSignedParams(circleAdSettingRequest);
        Map map = (Map) pair.component1();
        Map headers = (Map) pair.component2();
        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable observable = ApiServiceLocator.getCircleApi().addCircleAdPositionList(map, headers);
        apiRequest.withObservable(observable).toLiveData(this.operateResult);
    }

    /**
     * The single path is wrapped in a one-element list because uploadForPic takes a list; the
     * forProfile flag and the view model go to CircleAdUploadCallback, which receives the upload
     * result.
     */
    public static void uploadPic(boolean forProfile, CircleAdViewModel viewModel, String path) {
        List<String> arrayList = new ArrayList<>();
        arrayList.add(path);
        UploadImage.uploadForPic(arrayList, new CircleAdUploadCallback(forProfile, viewModel));
    }

    public final void uploadMediaPic(final MediaFileBean media, final boolean forProfile) {
        ObservableChain observableChain = new ObservableChain();
        // Compression runs inside ObservableChain.fromSupplier rather than directly in the caller;
        // its result is then given to uploadPic together with the same forProfile flag.
        observableChain.fromSupplier(() -> compressPic(media)).subscribe(response -> uploadPic(forProfile, this, (String) ((BaseResponse) response).data));
    }

    public static void onOperateResult(CircleAdViewModel viewModel, String feedId, BaseResponse response) {
        // This uses setValue rather than postValue, so it must run on the main thread, since
        // LiveData throws otherwise.
        viewModel.operatedFeedId.setValue(feedId);
    }

    public static void onRemoveResult(String feedId, BaseResponse response) {
        // A failed status posts nothing, so listeners of CircleAdCloseEvent hear only about ads
        // the server reported as removed.
        if (response.isStatusOk()) {
            RxBus.getInstance().post(new CircleAdCloseEvent(feedId));
        }
    }

    /**
     * Delegates to ImageCompressor.compressMedia and returns the path it gives back.
     */
    public static String compressPic(MediaFileBean media) {
        String path = ImageCompressor.compressMedia(media);
        return path;
    }
}
