package com.sohu.kan.bussinessmodels.database.lightdao.interfaces;

/**
 * Turns a K, such as a cursor, into an object; the method's own T fixes the return type at each
 * call.
 */
public interface InitBean<T, K> {

    public <T> T init(K cursor);
}
