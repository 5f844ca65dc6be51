/*
 * Callback interface that delivers two typed values in one call.
 */
package com.sohu.kan.common.view;

public interface TupleCallback<T1, T2> {
	public void onCallback(T1 t1, T2 t2);
}
