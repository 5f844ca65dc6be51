/*
 * Declares a callback that receives the element offered while a queue is full.
 */
package com.sohu.uploadsdk.commontool;

/**
 * 队列满时进行offer的回调接口
 */
public interface IQueueFull<E> {
    void queueFullWhenOffer(E e);
}
