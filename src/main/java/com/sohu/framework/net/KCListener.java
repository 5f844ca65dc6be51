package com.sohu.framework.net;

/**
 * 资讯网络层的回调
 */
public interface KCListener {

    /**
     * 图片加载回调，由宿主调用
     */
    interface ImageListener<T> {
    }
}
