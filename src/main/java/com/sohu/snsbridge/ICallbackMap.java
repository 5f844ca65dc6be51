/*
 * Single-method callback carrying a success flag and string key-value results.
 */
package com.sohu.snsbridge;

import java.util.Map;

/**
 * 资讯与SNS之间的回调：是否成功，以及返回的数据
 */
public interface ICallbackMap {
    void call(boolean isStatusOk, Map<String, String> info);
}
