/*
 * Sends identity verification and real-name circle checks, and publishes their responses through
 * LiveData for the UI to observe. verifyIdentity encrypts the ID number and name with a fresh
 * random key, encrypts that key with a public key from the native API, and hands the request to
 * the repository, which fills verifyResult. checkUserCircle sends a signed request whose response
 * is bound to userCircleInfo.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.user.bean.CheckUserCircleInfoRequest;
import hy.sohu.com.app.user.bean.VerifyIdentityRequest;

import app.cta.jni.CtaNativeApi;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.user.bean.VerifyIdentityBean;

public final class IdentityVerifyViewModel extends BaseViewModel {
    public final IdentityVerifyRepository requestHandler = new IdentityVerifyRepository();
    public MutableLiveData<BaseResponse<VerifyIdentityBean>> verifyResult = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<String>> userCircleInfo = new MutableLiveData<>();

    public final MutableLiveData<BaseResponse<VerifyIdentityBean>> getVerifyResult() {
        return this.verifyResult;
    }

    public final void verifyIdentity(String idNo, String name, int cause) {
        VerifyIdentityRequest verifyIdentityRequest = new VerifyIdentityRequest();
        // The literal contains "Online", so the key always comes from the second native call.
        String pubKey = !"flavorsOnline_arm64".contains("Online") ? CtaNativeApi.instance.a0d6a036b05e68af2f8ba4878db60606c() : CtaNativeApi.instance.ab8c54d214be273c91851e3cdb0ba2617();
        // A new random key is made on every call. It is sent RSA-encrypted in the key field, next
        // to the two AES-encrypted fields it was used for.
        String randomKey = CryptoUtils.randomKey();
        verifyIdentityRequest.setKey(CryptoUtils.rsaEncrypt(pubKey, randomKey));
        verifyIdentityRequest.setId_no(CryptoUtils.aesEncrypt(randomKey, idNo));
        verifyIdentityRequest.setReal_name(CryptoUtils.aesEncrypt(randomKey, name));
        verifyIdentityRequest.setCause(cause);
        this.requestHandler.processDataForResponse(verifyIdentityRequest, this.verifyResult);
    }

    public final MutableLiveData<BaseResponse<String>> getUserCircleInfo() {
        return this.userCircleInfo;
    }

    public final void checkUserCircle(int cause) {
        CheckUserCircleInfoRequest checkUserCircleInfoRequest = new CheckUserCircleInfoRequest();
        // The cause is sent as the request's type field, and the map from makeSignMap is passed
        // along with the base header.
        checkUserCircleInfoRequest.setType(cause);
        new LiveDataRequest<String>().fromObservable(ApiServiceLocator.getUserRelationApi().checkRealName(
                BaseRequest.getBaseHeader(), checkUserCircleInfoRequest.makeSignMap())).bindLiveData(this.userCircleInfo);
    }
}
