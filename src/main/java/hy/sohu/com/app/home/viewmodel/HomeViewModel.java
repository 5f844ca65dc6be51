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

import unnamed.ApiConfig;
import unnamed.ApiError;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ApiService;
import unnamed.BumpApiService;
import unnamed.CacheManager;
import unnamed.ErrorHandler;
import unnamed.LiveDataBinder;
import unnamed.LiveDataRequest;
import unnamed.PrimaryRequest;
import unnamed.PrimaryResultData;
import unnamed.PrivacyBumpRequest;
import unnamed.PrivacyChangedEvent;
import unnamed.PrivacySettingEvent;
import unnamed.PrivacySettingRequest;
import unnamed.PrivacyTypeChangeRequest;
import unnamed.PrivacyTypeEvent;
import unnamed.RequestManager;
import unnamed.RequestParams;
import unnamed.ServiceLocator;
import unnamed.SyncResultData;
import unnamed.UnitValue;
import unnamed.UpdateResultData;

/**
 * Each request writes into its own LiveData. The setters swap the instance, so observers on a
 * replaced one stop getting results.
 */
public final class HomeViewModel extends BaseViewModel<String, String> {
    @NotNull
    public final MutableLiveData<BaseResponse<PrimaryResultData>> primaryResult = new MutableLiveData<>();
    @NotNull
    public final LiveDataBinder liveDataBinder = new LiveDataBinder();
    @NotNull
    public MutableLiveData<BaseResponse<Object>> clearCacheResult = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<SyncResultData>> syncResult = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<UpdateResultData>> updateResult = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<PrivacySettingSelectNetBean>> selectSettingLiveData = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<PrivacySettingNetBean>> settingLiveData = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<PrivacySettingPushNetBean>> pushSettingLiveData = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<String>> privacyTypeLiveData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<BaseResponse<PrimaryResultData>> getPrimaryResult() {
        return primaryResult;
    }

    /**
     * Unlike the other results, primaryResult is final and has no setter, so observers attached
     * once keep receiving every bound task.
     */
    public final void bindPrimaryResult(@NotNull PrimaryRequest task) {
        liveDataBinder.bind(task, this.primaryResult);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<PrivacySettingNetBean>> getSettingLiveData() {
        return settingLiveData;
    }

    /**
     * Success with data is cached under key_home_privacy_setting_data before it is posted. A
     * non-200 response or one without data posts the cached copy instead. With no cache nothing is
     * posted, and observers keep their last value.
     */
    public final void requestSetting(@NotNull String privacyTypes) {
        PrivacySettingRequest params = new PrivacySettingRequest();
        params.setPrivacy_types(privacyTypes);
        RequestManager request = new LiveDataRequest<>();
        ApiService service = ApiServiceLocator.getApiService();
        ApiConfig.Helper config = ApiConfig.config;
        Observable observable = service.getPrivacySetting(config.baseParams(), config.toBody(params));
        // On failure the cached copy is shown instead
        LiveDataRequest.onResult((LiveDataRequest) request.load(observable),
                (Function1<BaseResponse, UnitValue>) it -> {
                    if (it.isStatusOk200() && it.data != null) {
                        // it.data is cast to Parcelable, so a response type that isn't one throws
                        // here.
                        ServiceLocator.getInstance().putParcelable("key_home_privacy_setting_data", (Parcelable) it.data);
                        settingLiveData.setValue(it);
                    } else {
                        PrivacySettingNetBean cache = ServiceLocator.getInstance().getParcelable("key_home_privacy_setting_data", PrivacySettingNetBean.class);
                        if (cache != null) {
                            settingLiveData.setValue(ErrorHandler.wrap(cache));
                        }
                    }
                    return UnitValue.INSTANCE;
                },
                (Function1<BaseResponse, UnitValue>) it -> {
                    // This is the same fallback as a bad response. The field is read when the
                    // callback runs, so a setter call mid-request sends the result to the new
                    // instance.
                    PrivacySettingNetBean cache = ServiceLocator.getInstance().getParcelable("key_home_privacy_setting_data", PrivacySettingNetBean.class);
                    if (cache != null) {
                        settingLiveData.setValue(ErrorHandler.wrap(cache));
                    }
                    return UnitValue.INSTANCE;
                }, null, 4, null
        );
    }

    public final void setSettingLiveData(@NotNull MutableLiveData<BaseResponse<PrivacySettingNetBean>> settingLiveData) {
        this.settingLiveData = settingLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<PrivacySettingPushNetBean>> getPushSettingLiveData() {
        return pushSettingLiveData;
    }

    /**
     * This is the same flow as requestSetting. It has its own cache key, so the two settings never
     * overwrite each other's cached copy.
     */
    public final void requestPushSetting(@NotNull String privacyTypes) {
        PrivacySettingRequest params = new PrivacySettingRequest();
        params.setPrivacy_types(privacyTypes);
        RequestManager request = new LiveDataRequest<>();
        ApiService service = ApiServiceLocator.getApiService();
        ApiConfig.Helper config = ApiConfig.config;
        Observable observable = service.getPrivacyPushSetting(config.baseParams(), config.toBody(params));
        LiveDataRequest.onResult((LiveDataRequest) request.load(observable),
                (Function1<BaseResponse, UnitValue>) it -> {
                    if (it.isStatusOk200() && it.data != null) {
                        ServiceLocator.getInstance().putParcelable("key_home_privacy_setting_push_data", (Parcelable) it.data);
                        pushSettingLiveData.setValue(it);
                    } else {
                        PrivacySettingPushNetBean cache = ServiceLocator.getInstance().getParcelable("key_home_privacy_setting_push_data", PrivacySettingPushNetBean.class);
                        if (cache != null) {
                            pushSettingLiveData.setValue(ErrorHandler.wrap(cache));
                        }
                    }
                    return UnitValue.INSTANCE;
                },
                (Function1<BaseResponse, UnitValue>) it -> {
                    PrivacySettingPushNetBean cache = ServiceLocator.getInstance().getParcelable("key_home_privacy_setting_push_data", PrivacySettingPushNetBean.class);
                    if (cache != null) {
                        pushSettingLiveData.setValue(ErrorHandler.wrap(cache));
                    }
                    return UnitValue.INSTANCE;
                }, null, 4, null
        );
    }

    public final void setPushSettingLiveData(@NotNull MutableLiveData<BaseResponse<PrivacySettingPushNetBean>> pushSettingLiveData) {
        this.pushSettingLiveData = pushSettingLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<PrivacySettingSelectNetBean>> getSelectSettingLiveData() {
        return selectSettingLiveData;
    }

    /**
     * This is the same cache-or-fallback flow, but the caller builds the whole request. The cache
     * key holds the last successful answer whatever params were sent, so a fallback may reflect a
     * different request.
     */
    public final void requestSelectSetting(@NotNull PrivacySettingRequest params) {
        RequestManager request = new LiveDataRequest<>();
        ApiService service = ApiServiceLocator.getApiService();
        ApiConfig.Helper config = ApiConfig.config;
        Observable observable = service.getPrivacySelectSetting(config.baseParams(), config.toBody(params));
        LiveDataRequest.onResult((LiveDataRequest) request.load(observable),
                (Function1<BaseResponse, UnitValue>) it -> {
                    if (it.isStatusOk200() && it.data != null) {
                        ServiceLocator.getInstance().putParcelable("key_home_privacy_select_setting_data", (Parcelable) it.data);
                        selectSettingLiveData.setValue(it);
                    } else {
                        PrivacySettingSelectNetBean cache = ServiceLocator.getInstance().getParcelable("key_home_privacy_select_setting_data", PrivacySettingSelectNetBean.class);
                        if (cache != null) {
                            selectSettingLiveData.setValue(ErrorHandler.wrap(cache));
                        }
                    }
                    return UnitValue.INSTANCE;
                },
                (Function1<BaseResponse, UnitValue>) it -> {
                    PrivacySettingSelectNetBean cache = ServiceLocator.getInstance().getParcelable("key_home_privacy_select_setting_data", PrivacySettingSelectNetBean.class);
                    if (cache != null) {
                        selectSettingLiveData.setValue(ErrorHandler.wrap(cache));
                    }
                    return UnitValue.INSTANCE;
                }, null, 4, null
        );
    }

    public final void setSelectSettingLiveData(@NotNull MutableLiveData<BaseResponse<PrivacySettingSelectNetBean>> selectSettingLiveData) {
        this.selectSettingLiveData = selectSettingLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<UpdateResultData>> getUpdateResult() {
        return updateResult;
    }

    /**
     * The result goes straight to updateResult with no cache. The LiveData instance is captured
     * now, so a later setUpdateResult does not redirect an in-flight result.
     */
    public final void requestUpdate(@NotNull PrivacySettingRequest params) {
        RequestManager request = new LiveDataRequest<>();
        ApiService service = ApiServiceLocator.getApiService();
        ApiConfig.Helper config = ApiConfig.config;
        Observable observable = service.updatePrivacy(config.baseParams(), config.toBody(params));
        LiveDataRequest.bindLiveData((LiveDataRequest) request.load(observable), updateResult,
                (Function1<BaseResponse, ApiError>) it -> null,
                (Function1<BaseResponse, Boolean>) it -> false, null, 8, null
        );
    }

    public final void setUpdateResult(@NotNull MutableLiveData<BaseResponse<UpdateResultData>> updateResult) {
        this.updateResult = updateResult;
    }

    /**
     * isBumpUser picks the endpoint. key and value are not sent; they only label
     * PrivacyChangedEvent, so they must match what bumpRequest changes. The event fires only on
     * success, and failures are dropped silently.
     */
    public final void submitPrivacyChange(final int key, final int value, @NotNull PrivacyBumpRequest bumpRequest) {
        Observable observable = bumpRequest.isBumpUser ?
                ApiServiceLocator.getApiService().setBumpUserPrivacy(ApiConfig.config.baseParams(), ApiConfig.config.toBody(bumpRequest)) :
                ApiServiceLocator.getApiService().setUserPrivacy(ApiConfig.config.baseParams(), ApiConfig.config.toBody(bumpRequest));
        RequestManager request = new LiveDataRequest<>();
        ((LiveDataRequest) request.load(observable))
                .subscribe((Consumer<BaseResponse>) response -> {
                    if (response.isSuccessful) {
                        RxBus.getDefault().post(new PrivacyChangedEvent(key, value));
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
     * Only params is sent. updatePrivacyTypes travels only in PrivacyTypeEvent, and key only
     * replaces the response data.
     */
    public final void requestTypeChange(@NotNull final String updatePrivacyTypes, final int key, @NotNull PrivacyTypeChangeRequest params) {
        RequestManager request = new LiveDataRequest<>();
        ApiService service = ApiServiceLocator.getApiService();
        ApiConfig.Helper config = ApiConfig.config;
        Observable observable = service.changePrivacyType(config.baseParams(), config.toBody(params));
        // A successful response carries the changed key as its data
        LiveDataRequest.bindLiveData(((LiveDataRequest) request.load(observable))
                        .map((Function1<BaseResponse, BaseResponse>) it -> {
                            if (it.isSuccessful) {
                                it.data = String.valueOf(key);
                            }
                            return it;
                        }),
                privacyTypeLiveData,
                (Function1<BaseResponse, ApiError>) it -> {
                    // This runs after the map step, so observers of privacyTypeLiveData see the
                    // key. The event is posted only for a successful response.
                    if (it.isSuccessful) {
                        RxBus.getDefault().post(new PrivacyTypeEvent(updatePrivacyTypes));
                    }
                    return null;
                }, null, null, 12, null
        );
    }

    /**
     * This uses the same endpoint as requestTypeChange, but success is announced on LiveDataBus as
     * PrivacySettingEvent and nothing is written to privacyTypeLiveData. key and value are not
     * sent; they only label the event.
     */
    public final void subscribePrivacyEvent(final int key, final int value, @NotNull PrivacyTypeChangeRequest params) {
        RequestManager request = new LiveDataRequest<>();
        ApiService service = ApiServiceLocator.getApiService();
        ApiConfig.Helper config = ApiConfig.config;
        Observable observable = service.changePrivacyType(config.baseParams(), config.toBody(params));
        ((LiveDataRequest) request.load(observable))
                .subscribe((Consumer<BaseResponse>) response -> {
                    if (response.isSuccessful) {
                        LiveDataBus.INSTANCE.post(new PrivacySettingEvent(key, value));
                    }
                });
    }

    /**
     * The response is neither observed nor checked. Use one of the methods above when the outcome
     * matters.
     */
    public final void fireAndForget(@NotNull PrivacyTypeChangeRequest params) {
        RequestManager request = new LiveDataRequest<>();
        ApiService service = ApiServiceLocator.getApiService();
        ApiConfig.Helper config = ApiConfig.config;
        Observable observable = service.changePrivacyType(config.baseParams(), config.toBody(params));
        ((LiveDataRequest) request.load(observable))
                .execute();
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getClearCacheResult() {
        return clearCacheResult;
    }

    public final void setClearCacheResult(@NotNull MutableLiveData<BaseResponse<Object>> clearCacheResult) {
        this.clearCacheResult = clearCacheResult;
    }

    /**
     * Local caches are cleared only after the server reports success, memory before disk. A failed
     * call leaves both intact.
     */
    public final void requestClearCache() {
        RequestManager request = new LiveDataRequest<>();
        ApiService service = ApiServiceLocator.getApiService();
        ApiConfig.Helper config = ApiConfig.config;
        Observable observable = service.clearCache(config.baseParams(), config.toBody(new RequestParams()));
        LiveDataRequest.bindLiveData((LiveDataRequest) request.load(observable), clearCacheResult,
                (Function1<BaseResponse, ApiError>) it -> {
                    if (it.isSuccessful) {
                        CacheManager.getInstance().clearMemoryCache();
                        CacheManager.getInstance().clearDiskCache();
                    }
                    return null;
                }, (Function1<BaseResponse, Boolean>) it -> false, null, 8, null
        );
    }

    @NotNull
    public final MutableLiveData<BaseResponse<SyncResultData>> getSyncResult() {
        return syncResult;
    }

    public final void setSyncResult(@NotNull MutableLiveData<BaseResponse<SyncResultData>> syncResult) {
        this.syncResult = syncResult;
    }

    /**
     * This sends empty RequestParams. The result goes to the syncResult instance held at call
     * time.
     */
    public final void requestSync() {
        RequestManager request = new LiveDataRequest<>();
        ApiService service = ApiServiceLocator.getApiService();
        ApiConfig.Helper config = ApiConfig.config;
        Observable observable = service.sync(config.baseParams(), config.toBody(new RequestParams()));
        LiveDataRequest.bindLiveData((LiveDataRequest) request.load(observable), syncResult,
                (Function1<BaseResponse, ApiError>) it -> null,
                (Function1<BaseResponse, Boolean>) it -> false, null, 8, null
        );
    }
}
