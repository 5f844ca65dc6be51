/*
 * Callback that receives an error message as a raw JSONObject.
 */
package com.valsaro.qfsdkpomelo.interfaces;

import org.json.JSONObject;

/**
 * 错误信息接口
 */

public interface IErrorMsg {
	 void OnPostErrorMsg(JSONObject data);
}
