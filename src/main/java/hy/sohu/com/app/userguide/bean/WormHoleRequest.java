/*
 * Request sending one command string on top of the inherited device parameters.
 */
package hy.sohu.com.app.userguide.bean;

import unnamed.DeviceRequestParams;

/**
 * @brief 获取妙笔生花文案请求reqbean
 */
public class WormHoleRequest extends DeviceRequestParams {

    public String command;// 妙笔生花所用的文案内容

}
