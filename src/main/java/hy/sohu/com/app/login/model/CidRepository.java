/*
 * Supplies the cid through BaseRepository, whose strategy decides how the local read, the network
 * request and the local save are combined. The local read wraps the cid stored in CidManager in a
 * response built on the device. The network path sends key material from CidManager to the cid API
 * and stores the returned cid. All outcomes reach the caller through RepoCallback.
 */
package hy.sohu.com.app.login.model;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.login.bean.CreatCidRequest;
import hy.sohu.com.app.login.bean.CreatCidResponse;
import unnamed.CidManager;
import unnamed.CryptoUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Description: 获取cid网络请求类
 */
public class CidRepository extends BaseRepository<String, BaseResponse<CreatCidResponse>> {

    @Override
    protected DataStrategy getStrategy() {
        // Selects the ordering the base class applies to getLocalData, getNetData and
        // saveLocalData.
        return DataStrategy.LOCAL_GET_IF_ERROR_NET_GET_AND_STORE;
    }

    @Override
    protected void getLocalData(String s, RepoCallback<BaseResponse<CreatCidResponse>> callBack) {
        super.getLocalData(s, callBack);
        if (TextUtils.isEmpty(CidManager.getStoredCid())) {
            // A null or empty stored cid is reported as failure with code 0 and an empty message.
            callBack.onFailure(0, "");
        } else {
            // The response is built here and no request is made when a cid is already stored.
            BaseResponse<CreatCidResponse> baseResponse = new BaseResponse<>();
            baseResponse.status = 100000;
            // Ensures data exists before the cid is written into it.
            if (baseResponse.data == null) {
                baseResponse.data = new CreatCidResponse();
            }
            baseResponse.data.cid = CidManager.getStoredCid();
            callBack.onSuccess(baseResponse);
        }
    }

    @Override
    protected void getNetData(String s, RepoCallback<BaseResponse<CreatCidResponse>> callBack) {
        super.getNetData(s, callBack);
        CreatCidRequest request = new CreatCidRequest();
        // Must run before the next two lines, because hyCidKey and encryptKey are read from
        // CidManager.
        CidManager.ensureKeys();
        request.hycidkey = CidManager.hyCidKey;
        // key_jnfj is CidManager.encryptKey encrypted with AES under the key from
        // CryptoUtils.getAesKey().
        request.key_jnfj = CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(), CidManager.encryptKey);
        // The request runs and is disposed on the network IO executor, and results are observed on
        // the main thread, so every callback below runs there.
        NetManager.getCidApi().creatCid(BaseRequest.getBaseHeader(), request.makeSignMap())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .subscribe(new Observer<BaseResponse<CreatCidResponse>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing errors go to onError with the Throwable, separate
                        // from the onFailure path used for bad replies.
                        callBack.onError(e);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse<CreatCidResponse> creatCidResponseBean) {
                        // A null reply or a status that isStatusOk rejects is reported as
                        // onFailure(0, "").
                        if (creatCidResponseBean == null || !creatCidResponseBean.isStatusOk()) {
                            callBack.onFailure(0, "");
                            return;
                        }
                        // Reads data.cid directly, so an OK reply is expected to carry data; a
                        // null or empty cid counts as failure.
                        if (creatCidResponseBean.data.cid != null && !TextUtils.isEmpty(creatCidResponseBean.data.cid)) {
                            // The cid is saved before onSuccess, so code in the callback already
                            // sees it through CidManager.
                            CidManager.saveCid(creatCidResponseBean.data.cid);
                            callBack.onSuccess(creatCidResponseBean);
                        } else {
                            callBack.onFailure(0, "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void saveLocalData(BaseResponse<CreatCidResponse> creatCidResponse, RepoCallback<BaseResponse<CreatCidResponse>> callBack) {
        super.saveLocalData(creatCidResponse, callBack);
        // Writes the cid from the given response; its data must not be null.
        CidManager.saveCid(creatCidResponse.data.cid);
    }
}
