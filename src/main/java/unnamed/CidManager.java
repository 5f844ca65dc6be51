/*
 * Obtains a device cid from the server and keeps it in shared preferences under key_user_cid. Two
 * device-derived keys, loaded on demand by ensureKeys, go into a signed create-cid request, and
 * the result comes back on the main thread through a CidCallback. fetchCid returns the stored
 * value when there is one and saves a newly requested one, while prepareCid requests without
 * saving. saveCid also triggers a device-info report.
 */
package unnamed;

import android.provider.Settings;
import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.login.bean.CreatCidRequest;
import hy.sohu.com.app.login.bean.CreatCidResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public abstract class CidManager {
    /**
     * Sent as hycidkey; filled from DeviceInfo4.getAndroidId.
     */
    public static String hyCidKey;
    /**
     * Sent only in AES-encrypted form, as key_jnfj.
     */
    public static String encryptKey;

    public interface CidCallback {
        // 请求成功，返回cid
        void onSuccess(String cid);

        // 请求失败，返回错误信息
        void onFailure(String errorMsg, int code);
    }

    /**
     * Reloads hyCidKey even when it is already set; unlike fetchCid, the result is not saved.
     */
    public static void prepareCid(CidCallback callback) {
        loadHyCidKey();
        requestCid(callback);
    }

    public static void loadHyCidKey() {
        hyCidKey = DeviceInfo4.getInstance().getAndroidId();
    }

    public static void loadEncryptKey() {
        encryptKey = DeviceInfo4.getInstance().getDeviceIdPlaceholder();
    }

    /**
     * A stored cid that is not blank skips the network call; only a successful request is saved.
     */
    public static void fetchCid(CidCallback callback) {
        if (!StringUtil2.isBlankText(getStoredCid())) {
            if (callback != null) callback.onSuccess(getStoredCid());
            return;
        }
        requestCid(new CidCallback() {
            @Override
            public void onSuccess(String cid) {
                saveCid(cid);
                if (callback != null) callback.onSuccess(cid);
            }

            @Override
            public void onFailure(String errorMsg, int code) {
                if (callback != null) callback.onFailure(errorMsg, code);
            }
        });
    }

    public static String getStoredCid() {
        return SpUtilMigrations.getInstance().getStringOrDefault("key_user_cid", "");
    }

    /**
     * Loads each key only while it is null or empty, so requestCid works without an earlier
     * prepareCid.
     */
    public static void ensureKeys() {
        if (TextUtils.isEmpty(hyCidKey)) loadHyCidKey();
        if (TextUtils.isEmpty(encryptKey)) loadEncryptKey();
    }

    // True while no cid has been stored yet
    public static boolean hasCid() {
        if (StringUtil2.isBlankText(getStoredCid())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the stored cid equals the fixed literal and the Android ID, read
     * directly from secure settings, is either accepted by DeviceInfo4.isEmptyOrZeros or equal to
     * testAndroidId. A lookup exception leaves androidId null for that check.
     */
    public static boolean isTestDevice(){
        if(!"01629763189588004608".equals(getStoredCid())){
            return false;
        }

        //cid匹配则验证androidid
        String testAndroidId = "0000000000000000";
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(HyApp.context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }catch (Exception e){
        }

        if(DeviceInfo4.isEmptyOrZeros(androidId) || testAndroidId.equals(androidId)){
            return true;
        }else {
            return false;
        }
    }

    public static void requestCid(CidCallback callback) {
        ensureKeys();
        CreatCidRequest request = new CreatCidRequest();
        request.hycidkey = hyCidKey;
        request.key_jnfj = CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), encryptKey);
        // The signer returns two maps, which become the two arguments of the create-cid call.
        Pair<Map<String, String>, Map<String, String>> signMap = RequestSignUtil.COMPANION.sign(request);
        // The request runs on the network-IO executor, and its results and callbacks arrive on the
        // main thread.
        ApiServiceLocator.getApiService().requestCreateCid(signMap.getFirst(), signMap.getSecond())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
                .unsubscribeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
                .subscribe(new Observer<BaseResponse<CreatCidResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    private void handleResponse(BaseResponse<CreatCidResponse> creatCidResponse) {
                        // A null response, a status that is not OK or an empty cid counts as
                        // failure; a null response reports code -1.
                        if (creatCidResponse == null || !creatCidResponse.isStatusOk() ||
                                TextUtils.isEmpty(creatCidResponse.data.cid)) {
                            if (callback != null) {
                                if (creatCidResponse != null) {
                                    callback.onFailure(creatCidResponse.msg, creatCidResponse.status);
                                } else {
                                    callback.onFailure("creatCid response is null", -1);
                                }
                            }
                            return;
                        }
                        if (callback != null)
                            callback.onSuccess(creatCidResponse.data.cid);
                    }

                    @Override
                    public void onNext(BaseResponse<CreatCidResponse> creatCidResponse) {
                        handleResponse(creatCidResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are converted by ResponseHandler, and the callback gets that
                        // throwable's message and error code.
                        BaseResponse<CreatCidResponse> baseResponse = ResponseHandler.throwableToResponse(e);
                        if (callback != null) {
                            callback.onFailure(baseResponse.responseThrowable.getMessage(), baseResponse.responseThrowable.getErrorCode());
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Overwrites any earlier cid before the report is sent.
     */
    public static void saveCid(String cid) {
        SpUtilMigrations.getInstance().putString("key_user_cid", cid);
        AppLaunchReporter.reportDeviceInfo(); //发送上报
    }
}
