/*
 * Runs privacy-setting reads and writes, a server cache clear and a sync, and publishes each
 * outcome through its own MutableLiveData field. Every request method follows one pattern: it
 * builds a body, gets an Observable from a service supplied by ApiServiceLocator using
 * ApiConfig.config's base params and toBody, and wraps it in a new LiveDataRequest. The result is
 * then either passed to into with a LiveData, or consumed by callbacks. The three settings reads
 * store the last good payload under their own key and fall back to it. Writes report through
 * LiveData, RxBus or LiveDataBus depending on the method, and fireAndForget reports nothing.
 */
package hy.sohu.com.app.home.viewmodel;


import unnamed.RxBus;

import android.os.Parcelable;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.home.bean.PrivacySettingNetBean;
import hy.sohu.com.app.home.bean.PrivacySettingPushNetBean;
import hy.sohu.com.app.home.bean.PrivacySettingSelectNetBean;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.bean.HomeListBean;
import hy.sohu.com.app.home.bean.HomeListRequest;
import hy.sohu.com.app.home.bean.PrivacySettingRequest;
import hy.sohu.com.app.home.bean.SetPrivacyEvent;
import hy.sohu.com.app.home.bean.SetPrivacyRequest;
import hy.sohu.com.app.profilesettings.bean.ExPrvcSetRequest;

import kotlin.Unit;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import unnamed.ApiService;
import unnamed.BaseRequest;
import unnamed.CacheUtils;
import unnamed.DeviceRequestParams;
import unnamed.LiveDataBinder;
import unnamed.LiveDataRequest;
import unnamed.PrivacyApi;
import unnamed.PrivacyTypeEvent;
import unnamed.SpUtilMigrations;

public final class HomeViewModel extends BaseViewModel<String, String> {
    /**
     * Final and without a setter, so observers attached once keep receiving every result bound
     * through bindPrimaryResult.
     */
    @NotNull
    public final MutableLiveData<BaseResponse<HomeListBean>> primaryResult = new MutableLiveData<>();
    @NotNull
    public final LiveDataBinder liveDataBinder = new LiveDataBinder();
    /**
     * Fields with setters can be swapped. The subscribe callbacks read the field when the response
     * arrives, while methods that call into pass the instance held at call time.
     */
    @NotNull
    public MutableLiveData<BaseResponse<Object>> clearCacheResult = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<Object>> syncResult = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<String>> updateResult = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<PrivacySettingSelectNetBean>> selectSettingLiveData = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<PrivacySettingNetBean>> settingLiveData = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<PrivacySettingPushNetBean>> pushSettingLiveData = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<String>> privacyTypeLiveData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<BaseResponse<HomeListBean>> getPrimaryResult() {
        return primaryResult;
    }

    public final void bindPrimaryResult(@NotNull HomeListRequest task) {
        // How the task runs and when primaryResult is set is left entirely to liveDataBinder.
        liveDataBinder.bind(task, this.primaryResult);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<PrivacySettingNetBean>> getSettingLiveData() {
        return settingLiveData;
    }

    /**
     * privacyTypes is copied into a PrivacySettingRequest. Results go to settingLiveData, and good
     * payloads are kept under "key_home_privacy_setting_data".
     */
    public final void requestSetting(@NotNull String privacyTypes) {
        PrivacySettingRequest params = new PrivacySettingRequest();
        params.setPrivacy_types(privacyTypes);
        BaseRequest request = new LiveDataRequest<>();
        PrivacyApi service = ApiServiceLocator.getPrivacyApi();
        ApiConfig.Companion config = ApiConfig.config;
        Observable observable = service.getPrivacySetting(config.baseParams(), config.toBody(params));
        // On failure the cached copy is shown instead
        request.request(observable).subscribe(
                (Function1<BaseResponse, Unit>) it -> {
                    // A usable response needs both a 200 status and non-null data. A 200 response
                    // with null data takes the cache branch.
                    if (it.isStatusOk200() && it.data != null) {
                        // The cast requires the payload to be Parcelable. The copy is stored
                        // before setValue, so the cache is never older than what observers last
                        // saw from this method.
                        SpUtilMigrations.getInstance().putParcelable("key_home_privacy_setting_data", (Parcelable) it.data);
                        settingLiveData.setValue(it);
                    } else {
                        PrivacySettingNetBean cache = (PrivacySettingNetBean) SpUtilMigrations.getInstance().getParcelable("key_home_privacy_setting_data", PrivacySettingNetBean.class);
                        // With nothing cached, settingLiveData gets no value for this request, so
                        // observers receive no signal of the failure.
                        if (cache != null) {
                            settingLiveData.setValue(ResponseHandler.baseResponseSuccess(cache));
                        }
                    }
                    return Unit.INSTANCE;
                },
                (Function1<BaseResponse, Unit>) it -> {
                    // The error callback repeats the cache fallback, so a network error and a
                    // non-200 reply look the same to observers.
                    PrivacySettingNetBean cache = (PrivacySettingNetBean) SpUtilMigrations.getInstance().getParcelable("key_home_privacy_setting_data", PrivacySettingNetBean.class);
                    if (cache != null) {
                        settingLiveData.setValue(ResponseHandler.baseResponseSuccess(cache));
                    }
                    return Unit.INSTANCE;
                });
    }

    /**
     * Observers on the replaced instance stop receiving values. A request already in flight
     * delivers to whichever instance is current when it completes.
     */
    public final void setSettingLiveData(@NotNull MutableLiveData<BaseResponse<PrivacySettingNetBean>> settingLiveData) {
        this.settingLiveData = settingLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<PrivacySettingPushNetBean>> getPushSettingLiveData() {
        return pushSettingLiveData;
    }

    /**
     * Same flow as requestSetting but with the push endpoint, pushSettingLiveData and its own key.
     * The keys differ, so the cached payloads never overwrite each other.
     */
    public final void requestPushSetting(@NotNull String privacyTypes) {
        PrivacySettingRequest params = new PrivacySettingRequest();
        params.setPrivacy_types(privacyTypes);
        BaseRequest request = new LiveDataRequest<>();
        PrivacyApi service = ApiServiceLocator.getPrivacyApi();
        ApiConfig.Companion config = ApiConfig.config;
        Observable observable = service.getPrivacySettingPush(config.baseParams(), config.toBody(params));
        request.request(observable).subscribe(
                (Function1<BaseResponse, Unit>) it -> {
                    // Same rule as the other reads: 200 status and non-null data, otherwise the
                    // cached push payload, if any, is shown.
                    if (it.isStatusOk200() && it.data != null) {
                        SpUtilMigrations.getInstance().putParcelable("key_home_privacy_setting_push_data", (Parcelable) it.data);
                        pushSettingLiveData.setValue(it);
                    } else {
                        PrivacySettingPushNetBean cache = (PrivacySettingPushNetBean) SpUtilMigrations.getInstance().getParcelable("key_home_privacy_setting_push_data", PrivacySettingPushNetBean.class);
                        if (cache != null) {
                            pushSettingLiveData.setValue(ResponseHandler.baseResponseSuccess(cache));
                        }
                    }
                    return Unit.INSTANCE;
                },
                (Function1<BaseResponse, Unit>) it -> {
                    PrivacySettingPushNetBean cache = (PrivacySettingPushNetBean) SpUtilMigrations.getInstance().getParcelable("key_home_privacy_setting_push_data", PrivacySettingPushNetBean.class);
                    if (cache != null) {
                        pushSettingLiveData.setValue(ResponseHandler.baseResponseSuccess(cache));
                    }
                    return Unit.INSTANCE;
                });
    }

    public final void setPushSettingLiveData(@NotNull MutableLiveData<BaseResponse<PrivacySettingPushNetBean>> pushSettingLiveData) {
        this.pushSettingLiveData = pushSettingLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<PrivacySettingSelectNetBean>> getSelectSettingLiveData() {
        return selectSettingLiveData;
    }

    /**
     * Takes a ready-built request instead of a type string. Caching and fallback follow
     * requestSetting, under "key_home_privacy_select_setting_data".
     */
    public final void requestSelectSetting(@NotNull PrivacySettingRequest params) {
        BaseRequest request = new LiveDataRequest<>();
        PrivacyApi service = ApiServiceLocator.getPrivacyApi();
        ApiConfig.Companion config = ApiConfig.config;
        Observable observable = service.getPrivacySettingSelect(config.baseParams(), config.toBody(params));
        request.request(observable).subscribe(
                (Function1<BaseResponse, Unit>) it -> {
                    if (it.isStatusOk200() && it.data != null) {
                        SpUtilMigrations.getInstance().putParcelable("key_home_privacy_select_setting_data", (Parcelable) it.data);
                        selectSettingLiveData.setValue(it);
                    } else {
                        PrivacySettingSelectNetBean cache = (PrivacySettingSelectNetBean) SpUtilMigrations.getInstance().getParcelable("key_home_privacy_select_setting_data", PrivacySettingSelectNetBean.class);
                        if (cache != null) {
                            selectSettingLiveData.setValue(ResponseHandler.baseResponseSuccess(cache));
                        }
                    }
                    return Unit.INSTANCE;
                },
                (Function1<BaseResponse, Unit>) it -> {
                    PrivacySettingSelectNetBean cache = (PrivacySettingSelectNetBean) SpUtilMigrations.getInstance().getParcelable("key_home_privacy_select_setting_data", PrivacySettingSelectNetBean.class);
                    if (cache != null) {
                        selectSettingLiveData.setValue(ResponseHandler.baseResponseSuccess(cache));
                    }
                    return Unit.INSTANCE;
                });
    }

    public final void setSelectSettingLiveData(@NotNull MutableLiveData<BaseResponse<PrivacySettingSelectNetBean>> selectSettingLiveData) {
        this.selectSettingLiveData = selectSettingLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<String>> getUpdateResult() {
        return updateResult;
    }

    /**
     * Uses the same setPrivacy endpoint as the write methods below, with no cache or fallback.
     * updateResult is read as an argument to into, so a later setUpdateResult does not redirect
     * this call.
     */
    public final void requestUpdate(@NotNull PrivacySettingRequest params) {
        BaseRequest request = new LiveDataRequest<>();
        PrivacyApi service = ApiServiceLocator.getPrivacyApi();
        ApiConfig.Companion config = ApiConfig.config;
        Observable observable = service.setPrivacy(config.baseParams(), config.toBody(params));
        request.request(observable).into(updateResult);
    }

    public final void setUpdateResult(@NotNull MutableLiveData<BaseResponse<String>> updateResult) {
        this.updateResult = updateResult;
    }

    /**
     * isBumpUser picks the endpoint. key and value are not sent; they only label
     * SetPrivacyEvent, so they must match what bumpRequest changes. The event fires only on
     * success, and failures are dropped silently.
     */
    public final void submitPrivacyChange(final int key, final int value, @NotNull ExPrvcSetRequest bumpRequest) {
        // true calls setExPrivacySetting and false calls setExPrivacyScope. The same body is sent
        // to either.
        Observable observable = bumpRequest.isBumpUser ?
                ApiServiceLocator.getProfileApi().setExPrivacySetting(ApiConfig.config.baseParams(), ApiConfig.config.toBody(bumpRequest)) :
                ApiServiceLocator.getProfileApi().setExPrivacyScope(ApiConfig.config.baseParams(), ApiConfig.config.toBody(bumpRequest));
        BaseRequest request = new LiveDataRequest<>();
        request.request(observable)
                .subscribe((Consumer<BaseResponse>) response -> {
                    // Writes test isSuccessful rather than the 200-and-data check used by the
                    // settings reads.
                    if (response.isSuccessful) {
                        // Posted on RxBus, while subscribePrivacyEvent posts the same event type
                        // on LiveDataBus, so a listener only hears the bus it subscribed to.
                        RxBus.getDefault().post(new SetPrivacyEvent(key, value));
                    }
                });
    }

    @NotNull
    public final MutableLiveData<BaseResponse<String>> getPrivacyTypeLiveData() {
        return privacyTypeLiveData;
    }

    public final void setPrivacyTypeLiveData(@NotNull MutableLiveData<BaseResponse<String>> privacyTypeLiveData) {
        this.privacyTypeLiveData = privacyTypeLiveData;
    }

    /**
     * Every outcome reaches privacyTypeLiveData, but PrivacyTypeEvent carrying updatePrivacyTypes
     * is posted only on success.
     */
    public final void requestTypeChange(@NotNull final String updatePrivacyTypes, final int key, @NotNull SetPrivacyRequest params) {
        BaseRequest request = new LiveDataRequest<>();
        PrivacyApi service = ApiServiceLocator.getPrivacyApi();
        ApiConfig.Companion config = ApiConfig.config;
        Observable observable = service.setPrivacy(config.baseParams(), config.toBody(params));
        // A successful response carries the changed key as its data
        request.request(observable)
                .map((Function1<BaseResponse, BaseResponse>) it -> {
                    if (it.isSuccessful) {
                        // With key 5, a successful response reaches observers with data "5",
                        // replacing whatever the server returned. A failed response keeps its own
                        // data.
                        it.data = String.valueOf(key);
                    }
                    return it;
                })
                .subscribe((Consumer<BaseResponse>) it -> {
                    // The LiveData is set before the event is posted, so active observers are
                    // dispatched first. setValue requires the main thread, so this callback must
                    // be delivered there.
                    privacyTypeLiveData.setValue(it);
                    if (it.isSuccessful) {
                        RxBus.getDefault().post(new PrivacyTypeEvent(updatePrivacyTypes));
                    }
                });
    }

    /**
     * This uses the same endpoint as requestTypeChange, but success is announced on LiveDataBus as
     * SetPrivacyEvent and nothing is written to privacyTypeLiveData. key and value are not
     * sent; they only label the event.
     */
    public final void subscribePrivacyEvent(final int key, final int value, @NotNull SetPrivacyRequest params) {
        BaseRequest request = new LiveDataRequest<>();
        PrivacyApi service = ApiServiceLocator.getPrivacyApi();
        ApiConfig.Companion config = ApiConfig.config;
        Observable observable = service.setPrivacy(config.baseParams(), config.toBody(params));
        request.request(observable)
                .subscribe((Consumer<BaseResponse>) response -> {
                    if (response.isSuccessful) {
                        // Failures post nothing and set no LiveData, so callers cannot observe
                        // them.
                        LiveDataBus.INSTANCE.post(new SetPrivacyEvent(key, value));
                    }
                });
    }

    /**
     * Sends params to setPrivacy and discards the response. No LiveData, cache or event changes,
     * so callers learn nothing of the outcome.
     */
    public final void fireAndForget(@NotNull SetPrivacyRequest params) {
        BaseRequest request = new LiveDataRequest<>();
        PrivacyApi service = ApiServiceLocator.getPrivacyApi();
        ApiConfig.Companion config = ApiConfig.config;
        Observable observable = service.setPrivacy(config.baseParams(), config.toBody(params));
        request.request(observable)
                .subscribe((Consumer<BaseResponse>) response -> {
                });
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getClearCacheResult() {
        return clearCacheResult;
    }

    public final void setClearCacheResult(@NotNull MutableLiveData<BaseResponse<Object>> clearCacheResult) {
        this.clearCacheResult = clearCacheResult;
    }

    /**
     * The server is asked first, and the local cache is cleared only after it reports success.
     */
    public final void requestClearCache() {
        BaseRequest request = new LiveDataRequest<>();
        ApiService service = ApiServiceLocator.getApiService();
        ApiConfig.Companion config = ApiConfig.config;
        Observable observable = service.clearCache(config.baseParams(), config.toBody(new DeviceRequestParams()));
        request.request(observable).subscribe((Consumer<BaseResponse>) it -> {
            if (it.isSuccessful) {
                // Skipped on failure, so a failed server call leaves local data in place.
                CacheUtils.clearCache(HyApp.getContext());
            }
            // Set on success and failure alike, after CacheUtils.clearCache has returned, so an
            // observer seeing success knows the local clear already ran.
            clearCacheResult.setValue(it);
        });
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getSyncResult() {
        return syncResult;
    }

    public final void setSyncResult(@NotNull MutableLiveData<BaseResponse<Object>> syncResult) {
        this.syncResult = syncResult;
    }

    /**
     * This sends empty BaseRequest. The result goes to the syncResult instance held at call
     * time.
     */
    public final void requestSync() {
        BaseRequest request = new LiveDataRequest<>();
        ApiService service = ApiServiceLocator.getApiService();
        ApiConfig.Companion config = ApiConfig.config;
        // The body is a fresh DeviceRequestParams, the same as requestClearCache sends.
        Observable observable = service.sync(config.baseParams(), config.toBody(new DeviceRequestParams()));
        request.request(observable).into(syncResult);
    }
}
