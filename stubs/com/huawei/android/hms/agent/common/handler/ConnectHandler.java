// Stand-in for Huawei HMSAgent's ConnectHandler (not served by any registry): receives the result code of connecting to HMS, 0 meaning connected.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {

    void onConnect(int rst);
}
