/*
 * Callbacks that receive a Context with either the result or the exception.
 */
package com.sohu.kan.common.utils.nanotasks;

import android.content.Context;

public interface Completion<T> {

	void onSuccess(Context context, T result);

	void onError(Context context, Exception e);
	
}
