// Stand-in for Huawei HMSAgent's GetTokenHandler (not served by any registry): receives the result code of a token request, 0 meaning the request was accepted.
package com.huawei.android.hms.agent.push.handler;

public interface GetTokenHandler {

    void onResult(int rst);
}
