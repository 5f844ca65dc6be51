/*
 * Factory contract that produces new instances of a type parameter.
 */
package com.sohu.kan.common.view.decoder;

public interface DecoderFactory<T> {
	T make() throws IllegalAccessException, InstantiationException;
}
