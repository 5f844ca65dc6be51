package hy.sohu.com.comm_lib;

import java.io.IOException;

/**
 * RxJavaIntercepter拦截的异常，直接断流
 */
public class RxIntercepterException extends IOException {
}
