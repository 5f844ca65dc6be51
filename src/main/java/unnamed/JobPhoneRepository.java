/*
 * Fetches a job contact phone over the network and decrypts it before handing it to the callback.
 * getNetData casts the request to JobPhoneRequest and runs fetchPhone, which signs the request
 * into two parameter maps and sends them to the circle job API. The call is subscribed on the
 * networkIO executor and observed on the Android main thread, so every RepoCallback method runs on
 * the main thread. A successful response goes to onSuccess or onFailure depending on its content,
 * and a thrown error goes to onError.
 */
package unnamed;

import hy.sohu.com.app.common.net.NetManager;

import kotlin.Unit;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.job.bean.JobPhoneRequest;
import hy.sohu.com.app.circle.job.bean.JobPhoneResp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public final class JobPhoneRepository extends BaseRepository {

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    @Override
    public void getNetData(Object requestData, RepoCallback callback) {
        // A requestData of any other type throws ClassCastException here, before any request is
        // sent.
        fetchPhone((JobPhoneRequest) requestData, callback);
    }

    public void fetchPhone(JobPhoneRequest request, RepoCallback callback) {
        // The first and second maps of the signed pair are passed positionally as the two
        // arguments of getCircleJobPhone.
        Pair params = RequestSignUtil.buildSignedParams(request);
        NetManager.getCircleJobApi().getCircleJobPhone((Map) params.getFirst(), (Map) params.getSecond())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .subscribe(new Consumer() {
                    @Override
                    public final void accept(Object p0) {
                        kotlin.jvm.functions.Function1<Object, Object> callBack1 = new kotlin.jvm.functions.Function1<Object, Object>() {
                            @Override
                            public Object invoke(Object response) {
                                BaseResponse<JobPhoneResp> resp = (BaseResponse<JobPhoneResp>) response;
                                // Success needs three things: an OK status, a non-null data object
                                // and a non-empty contact. An OK response with an empty contact is
                                // still reported through onFailure with its status and message.
                                if (resp.isStatusOk() && resp.data != null && !TextUtils.isEmpty(resp.data.getContact())) {
                                    // The contact arrives AES-encrypted and is replaced in place
                                    // with the decrypted text, so onSuccess receives the plain
                                    // value in the same response object.
                                    resp.data.setContact(CryptoUtils.aesDecrypt(CryptoUtils.getAesKey(), resp.data.getContact()));
                                    callback.onSuccess(resp);
                                } else {
                                    callback.onFailure(resp.getStatus(), resp.getMessage());
                                }
                                return Unit.INSTANCE;
                            }
                        };
                        callBack1.invoke(p0);
                    }
                }, new Consumer() {
                    @Override
                    public final void accept(Object p0) {
                        kotlin.jvm.functions.Function1<Object, Object> callBack1 = new kotlin.jvm.functions.Function1<Object, Object>() {
                            @Override
                            public Object invoke(Object throwable) {
                                Throwable t = (Throwable) throwable;
                                // Transport and other stream errors reach onError as a Throwable,
                                // separate from the onFailure path for unsuccessful responses.
                                callback.onError(t);
                                return Unit.INSTANCE;
                            }
                        };
                        callBack1.invoke(p0);
                    }
                });
    }
}
