/*
 * Callback that reports only whether a request failed or succeeded, with no payload.
 */
package com.valsaro.qfsdkpomelo.interfaces;

public interface IRequestResult {
	void requestFailure();
	void requestSucess();
}
