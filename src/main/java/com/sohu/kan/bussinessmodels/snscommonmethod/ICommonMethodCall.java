/*
 * Contract for a receiver that takes an action name, its parameter map and a bridge callback
 * together.
 */
package com.sohu.kan.bussinessmodels.snscommonmethod;

import com.sohu.snsbridge.SNSCommonCallback;

import java.util.HashMap;

public interface ICommonMethodCall {
    void onCommonMethodCall(String actionStr, HashMap<String, Object> paramsMap, SNSCommonCallback callback);
}
