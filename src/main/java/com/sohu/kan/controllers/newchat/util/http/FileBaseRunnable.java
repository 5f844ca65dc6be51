/*
 * Shared constants for file runnables: a 4096 buffer size and a default retry count of 3.
 */
package com.sohu.kan.controllers.newchat.util.http;

public abstract class FileBaseRunnable extends BaseRunnable {

    public static final int BUFFER_SIZE_DEFAULT = 4096;

    //默认重试次数
    public static final int AUTO_RESUME_COUNT_DEFAULT=3;

}
