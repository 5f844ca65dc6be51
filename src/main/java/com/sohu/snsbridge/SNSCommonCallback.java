/*
 * Result callback of snsCommonMethod: an int status and an object-valued map.
 */
package com.sohu.snsbridge;

import java.util.Map;

/**
 * sns公共方法调用的结果回调
 */
public interface SNSCommonCallback {
    void onSNSCommonMethodCall(int status, Map<String, Object> data);
}
