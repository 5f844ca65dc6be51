// Stand-in for the Tencent face verification SDK's result listener (not served by any registry): receives the outcome of one verification.
package facelistener;

import facemodel.FaceResult;

public interface VerifyResultListener {

    void onFinish(FaceResult result);
}
