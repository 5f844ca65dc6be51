package com.sohu.snsbridge;

/**
 * 资讯轻量请求的回调，由宿主实现
 */
public interface LightRequestCallback<T> {
}
