/*
 * Callback taking an int option, returning a V and allowed to throw.
 */
package com.sohu.kan.common.callbacks;

public interface LoginCallback<V>{
    V call(int opt) throws Exception;
}
