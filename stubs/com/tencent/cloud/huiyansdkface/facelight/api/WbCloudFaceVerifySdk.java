// Stand-in for the Tencent face verification SDK's WbCloudFaceVerifySdk (not served by any registry): face checks are a vendor service, so starting the SDK and verifying both report "service not available".
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

import facelistener.LoginListener;
import facelistener.VerifyResultListener;
import facemodel.FaceError;
import facemodel.FaceResult;

public class WbCloudFaceVerifySdk {

    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

    private InputData inputData;

    private WbCloudFaceVerifySdk() {
    }

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, Bundle data, LoginListener listener) {
        inputData = data == null ? null : (InputData) data.getSerializable("inputData");
        if (listener != null) {
            listener.onLoginFailed(notAvailable());
        }
    }

    public void startWbFaceVerifySdk(Context context, VerifyResultListener listener) {
        if (listener != null) {
            listener.onFinish(new FaceResult(false, notAvailable()));
        }
    }

    public void release() {
        inputData = null;
    }

    private FaceError notAvailable() {
        String order = inputData == null ? null : inputData.orderNo;
        return new FaceError("WBFaceErrorDomainService", "-1", "face verification service is not available",
                "no face verification service for order " + order);
    }

    /** The parameters of one verification, passed in the init bundle under "inputData". */
    public static class InputData implements Serializable {

        public final String faceId;
        public final String orderNo;
        public final String appId;
        public final String version;
        public final String nonce;
        public final String userId;
        public final String sign;
        public final FaceVerifyStatus.Mode verifyMode;
        public final String keyLicence;

        public InputData(String faceId, String orderNo, String appId, String version, String nonce, String userId,
                String sign, FaceVerifyStatus.Mode verifyMode, String keyLicence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appId = appId;
            this.version = version;
            this.nonce = nonce;
            this.userId = userId;
            this.sign = sign;
            this.verifyMode = verifyMode;
            this.keyLicence = keyLicence;
        }
    }
}
