// Stand-in for the Tencent face verification SDK's login listener (not served by any registry; the callers name it facelistener.LoginListener): the outcome of starting the SDK.
package facelistener;

import facemodel.FaceError;

public interface LoginListener {

    void onLoginSuccess();

    void onLoginFailed(FaceError error);
}
