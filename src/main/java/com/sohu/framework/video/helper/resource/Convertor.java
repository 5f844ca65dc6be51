/*
 * Generic contract that turns an AbsMedia into a value of type T.
 */
package com.sohu.framework.video.helper.resource;

public interface Convertor<T> {
    T convert(AbsMedia media);
}
