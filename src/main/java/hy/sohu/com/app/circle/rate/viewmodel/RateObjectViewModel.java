package hy.sohu.com.app.circle.rate.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.LiveDataRequest;
import unnamed.ObjectIdRequest;
import unnamed.ObjectItem;
import unnamed.RateObjectRequest;
import unnamed.RatingScoreRequest;
import unnamed.RatingSubmitter;
import unnamed.RefreshEvent2;
import unnamed.RemoveObjectEvent;
import unnamed.StringUtil2;
import unnamed.ToastUtil;

/**
 * View model for creating, loading, deleting and scoring rated objects. Only submitRateObject is
 * guarded against overlapping calls.
 */
public final class RateObjectViewModel extends BaseViewModel<String, String> {
    public boolean requesting;
    @NotNull
    public MutableLiveData<BaseResponse<ObjectItem>> liveData = new MutableLiveData<>();

    public final void submitRateObject(@NotNull String themeId, @NotNull String title, @NotNull String content, @NotNull String imgUrls) {
        // A submit made while one is still in flight is dropped silently. Apart from
        // setRequesting, only onSubmitResult clears the flag.
        if (requesting) {
            return;
        } else {
            RateObjectRequest request = new RateObjectRequest();
            request.setTheme_id(themeId);
            request.setTitle(title);
            // Content and image URLs are sent only when non-empty. Otherwise those request fields
            // stay unset.
            if (StringUtil2.isNotEmpty(content)) {
                request.setContent(content);
            }
            if (StringUtil2.isNotEmpty(imgUrls)) {
                request.setImage_url(imgUrls);
            }

            // Set before the request starts so that a second tap during the round trip hits the
            // guard above.
            requesting = true;
            ((LiveDataRequest) new LiveDataRequest().request(ApiServiceLocator.getApiService().postRateObject(ApiConfig.holder.getBaseUrl(), ApiConfig.holder.wrapParams(request)))).subscribe((Consumer<BaseResponse>) response -> onSubmitResult(this, response));
        }
    }

    public final void deleteRateObject(@NotNull String objectId, @NotNull String showItemId) {
        ObjectIdRequest request = new ObjectIdRequest();
        request.setObject_id(objectId);
        ((LiveDataRequest) new LiveDataRequest().request(ApiServiceLocator.getApiService().deleteObject(ApiConfig.holder.getBaseUrl(), ApiConfig.holder.wrapParams(request)))).subscribe((Consumer<BaseResponse>) response -> onDeleteResult(objectId, showItemId, response));
    }

    @NotNull
    public final MutableLiveData<BaseResponse<ObjectItem>> getLiveData() {
        return this.liveData;
    }

    public final void loadRateObject(@NotNull String objectId) {
        ObjectIdRequest objectIdRequest = new ObjectIdRequest();
        objectIdRequest.setObject_id(objectId);
        ((LiveDataRequest) new LiveDataRequest().request(ApiServiceLocator.getApiService().getObject(ApiConfig.holder.getBaseUrl(), ApiConfig.holder.wrapParams(objectIdRequest)))).bindTo(this.liveData);
    }

    public final boolean isRequesting() {
        return this.requesting;
    }

    public final void submitScore(@NotNull String objectId, int score, int lastScore) {
        RatingScoreRequest request = new RatingScoreRequest();
        request.setObject_id(objectId);
        request.setRating_score(score);
        request.setLastScore(lastScore);
        // No callback is passed, so this view model never observes the score result.
        new RatingSubmitter().submit(request, null);
    }

    public final void setLiveData(@NotNull MutableLiveData<BaseResponse<ObjectItem>> mutableLiveData) {
        this.liveData = mutableLiveData;
    }

    public final void setRequesting(boolean z) {
        this.requesting = z;
    }

    public static void onSubmitResult(RateObjectViewModel model, BaseResponse response) {
        // Cleared before the status check, so a response that is not OK also allows the next
        // submit.
        model.requesting = false;
        if (response.isStatusOk()) {
            ToastUtil.show(HyApp.getAppContext(), "提交成功");
            // Listeners are asked to refresh only after a successful submit.
            LiveDataBus.INSTANCE.postEvent(new RefreshEvent2());
        }
    }

    public static void onDeleteResult(String objectId, String showItemId, BaseResponse response) {
        if (response.isStatusOk()) {
            ToastUtil.show(HyApp.getAppContext(), "删除成功");
            // Both ids are carried so that listeners can find and drop the matching item.
            LiveDataBus.INSTANCE.sendEvent(new RemoveObjectEvent(objectId, showItemId));
        }
    }
}
