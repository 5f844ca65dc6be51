package com.sohu.snsbridge;

/**
 * 资讯网络请求的回调，由宿主实现
 */
public interface LrCallback {
}
