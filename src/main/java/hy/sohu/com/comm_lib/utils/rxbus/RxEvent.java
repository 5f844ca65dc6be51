package hy.sohu.com.comm_lib.utils.rxbus;

/**
 * Marks a class whose instances are posted on RxBus as events.
 */
public interface RxEvent {
}
