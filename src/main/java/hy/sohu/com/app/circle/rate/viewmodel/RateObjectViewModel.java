/*
 * Backs the rate object screens: it loads one object's detail, creates a new object, deletes one
 * and sends a score. Each call fills a request bean, signs it with RequestSignUtil into a pair of
 * maps passed as the two arguments of the circle rate API, and runs it through LiveDataRequest.
 * Create answers pass through onSubmitResult, which clears the requesting guard, publishes to
 * submitResult and, on success, posts a RefreshEvent. Delete answers pass through onDeleteResult,
 * which sends a RemoveObjectEvent. Detail answers go into whichever liveData is held when
 * loadRateObject runs, so a replacement set later does not redirect a request already sent.
 */
package hy.sohu.com.app.circle.rate.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.circle.rate.bean.RateCreateRequest;
import hy.sohu.com.app.circle.rate.bean.RateObjectBean;
import hy.sohu.com.app.circle.rate.bean.RateObjectCreateRequest;
import hy.sohu.com.app.circle.rate.bean.RateObjectDetailRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import java.util.Map;
import kotlin.Pair;
import unnamed.LiveDataRequest;
import unnamed.RateCreateRepository;
import unnamed.RefreshEvent;
import unnamed.RemoveObjectEvent;
import unnamed.RequestSignUtil;
import unnamed.StringUtil2;
import unnamed.ToastUtil;

public final class RateObjectViewModel extends BaseViewModel<String, String> {
    /**
     * Guards only the create request. Apart from setRequesting, it is set true only in
     * submitRateObject and cleared only in onSubmitResult, so it stays true until a create answer
     * reaches that callback.
     */
    public boolean requesting;
    @NotNull
    public MutableLiveData<BaseResponse<RateObjectBean>> liveData = new MutableLiveData<>();
    /** Each create answer, so the create page can close or leave its loading state. */
    @NotNull
    public MutableLiveData<BaseResponse> submitResult = new MutableLiveData<>();

    /**
     * Returns false when the submit is dropped because one is still in flight (no result will
     * follow); apart from setRequesting, only onSubmitResult clears the flag.
     */
    public final boolean submitRateObject(@NotNull String themeId, @NotNull String title, @NotNull String content, @NotNull String imgUrls) {
        if (requesting) {
            return false;
        } else {
            RateObjectCreateRequest request = new RateObjectCreateRequest();
            request.setTheme_id(themeId);
            request.setTitle(title);
            // Empty content or image URLs leave those fields at the bean's default instead of
            // sending an empty string.
            if (StringUtil2.isNotEmpty(content)) {
                request.setContent(content);
            }
            if (StringUtil2.isNotEmpty(imgUrls)) {
                request.setImage_url(imgUrls);
            }

            // Raised before the call is sent, so a second tap while this create is pending hits
            // the early return above.
            requesting = true;
            // The first map of the signed pair is passed as the API's first argument and the
            // second as its second, in that order.
            Pair<Map<String, Object>, Map<String, Object>> params = RequestSignUtil.buildSignedParams(request);
            new LiveDataRequest().request(NetManager.getCircleRateApi().rateObjectCreate(params.component1(), params.component2()))
                    .subscribe((Consumer<BaseResponse>) response -> onSubmitResult(this, response));
            return true;
        }
    }

    /**
     * Has no in-flight guard, so repeated calls send repeated deletes. showItemId is never sent to
     * the server; it only travels to the RemoveObjectEvent on success.
     */
    public final void deleteRateObject(@NotNull String objectId, @NotNull String showItemId) {
        RateObjectDetailRequest request = new RateObjectDetailRequest();
        request.setObject_id(objectId);
        Pair<Map<String, Object>, Map<String, Object>> params = RequestSignUtil.buildSignedParams(request);
        new LiveDataRequest().request(NetManager.getCircleRateApi().deleteRateObject(params.component1(), params.component2()))
                .subscribe((Consumer<BaseResponse>) response -> onDeleteResult(objectId, showItemId, response));
    }

    @NotNull
    public final MutableLiveData<BaseResponse<RateObjectBean>> getLiveData() {
        return this.liveData;
    }

    /**
     * The response is written straight into liveData with no extra handling here, so failures
     * reach its observers as plain responses.
     */
    public final void loadRateObject(@NotNull String objectId) {
        RateObjectDetailRequest request = new RateObjectDetailRequest();
        request.setObject_id(objectId);
        Pair<Map<String, Object>, Map<String, Object>> params = RequestSignUtil.buildSignedParams(request);
        new LiveDataRequest().request(NetManager.getCircleRateApi().getRateObjectDetail(params.component1(), params.component2()))
                .toLiveData(this.liveData);
    }

    @NotNull
    public final MutableLiveData<BaseResponse> getSubmitResult() {
        return this.submitResult;
    }

    public final boolean isRequesting() {
        return this.requesting;
    }

    /**
     * Both the new score and lastScore travel on the same request, and nothing here compares them.
     */
    public final void submitScore(@NotNull String objectId, int score, int lastScore) {
        RateCreateRequest request = new RateCreateRequest();
        request.setObject_id(objectId);
        request.setRating_score(score);
        request.setLastScore(lastScore);
        // No callback is passed, so this view model never observes the score result; the
        // repository posts RateObjectScoreEvent when the score is sent and when it succeeded.
        new RateCreateRepository().requestRate(request, null);
    }

    public final void setLiveData(@NotNull MutableLiveData<BaseResponse<RateObjectBean>> mutableLiveData) {
        this.liveData = mutableLiveData;
    }

    public final void setRequesting(boolean z) {
        this.requesting = z;
    }

    /**
     * Static and given the model, so the subscriber lambda can route into it. The flag is cleared
     * and submitResult is set for every answer, failed or not, before the status check, so the
     * create page hears about failures too. setValue is LiveData's main-thread setter, so this
     * relies on the subscription delivering on the main thread.
     */
    public static void onSubmitResult(RateObjectViewModel model, BaseResponse response) {
        model.requesting = false;
        model.submitResult.setValue(response);
        if (response.isStatusOk()) {
            ToastUtil.show(HyApp.getAppContext(), "提交成功");
            LiveDataBus.INSTANCE.postEvent(new RefreshEvent());
        }
    }

    /**
     * A failed delete shows no toast and sends no event here. A success sends both ids so
     * listeners can find the item to drop.
     */
    public static void onDeleteResult(String objectId, String showItemId, BaseResponse response) {
        if (response.isStatusOk()) {
            ToastUtil.show(HyApp.getAppContext(), "删除成功");
            LiveDataBus.INSTANCE.sendEvent(new RemoveObjectEvent(objectId, showItemId));
        }
    }
}
