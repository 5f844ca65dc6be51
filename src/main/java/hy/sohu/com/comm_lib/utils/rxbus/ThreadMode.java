package hy.sohu.com.comm_lib.utils.rxbus;

/**
 * 指定方法在什么线程中执行
 *
 */
public enum ThreadMode {
    /** 指定方法在当前线程执行 **/
    CURRENT_THREAD,

    /** 指定方法在UI线程执行 **/
    MAIN,

    /** 指定方法在一个新的子线程中执行 **/
    NEW_THREAD
}
