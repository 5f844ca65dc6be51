// Stand-in for the Tencent face verification SDK's FaceVerifyStatus (not served by any registry): the verification modes a caller can ask for.
package com.tencent.cloud.huiyansdkface.facelight.process;

public final class FaceVerifyStatus {

    private FaceVerifyStatus() {
    }

    public enum Mode {
        GRADE
    }
}
