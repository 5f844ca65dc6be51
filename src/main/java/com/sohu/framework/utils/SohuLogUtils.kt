package com.sohu.framework.utils

import android.util.Log
import kotlin.math.min

/**
 * 一个简单易用的日志工具类
 *
 *
 * 主要特性:
 * 1. 自由方便的开启和关闭日志(全局性, 局部性, 条件性)
 * 2. 传统的日志打印可以自定义 TAG
 * 3. 快速打印方便的调用
 * 4. 打印长日志的方法, 处理了4K大小限制问题
 * 5. 在Debug模式下, 便于debug的日志输出(记录调用所在行数, 所在线程, 线程堆栈)
 * 6. 易于扩展功能
 *
 */
object SohuLogUtils {
    private const val TAG = "SohuLogger"


    /**
     * This limit counts characters, not bytes. It stays under logcat's 4K entry limit with room for
     * the tag and the thread/location prefix that d and i add to each chunk.
     */
    private const val MAX_CHUNK_SIZE = 3 * 1024 // android系统 logcat 限制 4K

    /**
     * Debug mode is on by default. Until setIsDebug(false) is called, every d, v, i, w and e call
     * walks the stack to build its prefix.
     */
    private var mIsDebug = true // 是否为 Debug 模式
    private var mIsForbidAllLog = false // 是否强制禁用所有日志


    /**
     * 将日志与调用的位置, 调用的线程合并
     */
    private fun buildMessage(msg: String): String {
        val stringHelper = StringBuilder()

        stringHelper.append(getThreadInfo()).append(" - ").append(getStackTraceInfo())
            .append(" - SOHU_LOG: ").append(msg)

        return stringHelper.toString()
    }


    /**
     * 获取当前调用堆栈信息(当前调用在代码的行数)
     */
    private fun getStackTraceInfo(): String {
        val thread = Thread.currentThread()
        val ste = thread.stackTrace
        // The caller is the first frame after the frames of this file, whatever the call depth
        // inside it (TAG shortcuts, 4Long variants and their lambdas included).
        var index = ste.indexOfFirst { isOwnFrame(it) }.coerceAtLeast(0)
        while (index < ste.size - 1 && isOwnFrame(ste[index])) index++
        val fileName = ste[index].fileName // index 维护的是最近的一个调用的StackTrace, 即调用 Logger.xxx() 的位置
        val lineNumber = ste[index].lineNumber
        return "location: ($fileName:$lineNumber)"
    }

    private fun isOwnFrame(element: StackTraceElement): Boolean {
        val self = SohuLogUtils::class.java.name
        return element.className == self || element.className.startsWith("$self$")
    }

    /**
     * 获取当前调用线程信息
     */
    private fun getThreadInfo(): String {
        val thread = Thread.currentThread()
        return "thread: " + thread.name
    }

    /**
     * 是否为 Debug 模式
     */
    private fun isDebug(): Boolean {
        return mIsDebug
    }


    /**
     * 是否禁用所有日志
     */
    private fun isForbidAllLog(): Boolean {
        return mIsForbidAllLog
    }

    /**
     * Note: 系统限制每条日志4K之内, 这里实现自己分块儿打印长日志的功能
     */
    private fun logInChunks(
        tag: String, msg: String,
        logPrinter: (String, String) -> Unit
    ) {
        // The long variants print nothing outside debug mode. Plain i() still logs there.
        if (isDebug() && !isForbidAllLog()) {
            if (msg.length > MAX_CHUNK_SIZE) {
                val maxLogSize = MAX_CHUNK_SIZE
                // This is ceiling division. Example: 10000 chars gives (10000 + 3071) / 3072 = 4
                // chunks, covering 0–3072, 3072–6144, 6144–9216 and 9216–10000.
                for (i in 0 until (msg.length + maxLogSize - 1) / maxLogSize) {
                    val start = i * maxLogSize
                    val end = min(maxLogSize + start, msg.length)
                    logPrinter(tag, msg.substring(start, end))
                }
            } else {
                logPrinter(tag, msg)
            }
        }
    }

    /**
     * Note: 传统的日志打印方法, 可以自定义TAG
     */
    fun d(tag: String, msg: String) {
        // d and v log only in debug mode. e, i and w also log outside debug mode, with only a
        // "SOHU_LOG: " prefix.
        if (!isForbidAllLog() && isDebug()) {
            Log.d(tag, buildMessage(msg))
        }
    }

    /**
     * Note: 处理了 Android Studio日志限制4K的问题
     */
    fun d4Long(tag: String, msg: String) {
        logInChunks(tag, msg) { t: String, m: String ->
            d(
                t,
                m
            )
        }
    }

    /**
     * Note: 传统的日志打印方法, 可以自定义TAG
     */
    fun e(tag: String, msg: String) {
        if (isForbidAllLog()) {
            return
        }
        Log.e(tag, if (isDebug()) buildMessage(msg) else "SOHU_LOG: $msg")
    }

    /**
     * 用于输出捕捉到的异常信息
     *
     * @param tag
     * @param e
     */
    fun exception(tag: String?, e: Exception?) {
        // forbidAllLog is not checked here, so exceptions are logged even when all other logs are
        // disabled.
        if (tag == null || e == null) {
            return
        }
        if (isDebug()) {
            Log.e(tag, Log.getStackTraceString(e))
        } else {
            val msg = e.message ?: "Exception Here"
            Log.e(tag, msg)
        }
    }

    /**
     * 强制禁用所有的日志
     *
     * @param isForbid true为全局禁用, false为不禁用
     */
    fun forbidAllLog(isForbid: Boolean) {
        mIsForbidAllLog = isForbid
    }

    /**
     * Note: 传统的日志打印方法, 可以自定义TAG
     */
    fun i(tag: String, msg: String) {
        if (isForbidAllLog()) {
            return
        }
        Log.i(tag, if (isDebug()) buildMessage(msg) else "SOHU_LOG: $msg")
    }

    /**
     * Note: 处理了 Android Studio日志限制4K的问题
     */
    fun i4Long(tag: String, msg: String) {
        logInChunks(tag, msg) { t: String, m: String ->
            i(
                t,
                m
            )
        }
    }

    /**
     * 设置是否为Debug模式
     * @param isDebug 默认为 true
     */
    fun setIsDebug(isDebug: Boolean) {
        mIsDebug = isDebug
    }

    /**
     * 在 Debug 模式下的日志打印, 会在传统日志的整装下, 加入
     * 1. 当前日志所在线程
     * 2. 调用当前日志方法所在的代码行数
     * 3. 当前线程的StackTrace
     */
    fun stackTrace(tag: String, msg: String) {
        if (!isForbidAllLog() && isDebug()) {
            val stackTraceBuilder = StringBuilder()
            stackTraceBuilder.append("SOHU_LOG: $msg")
            stackTraceBuilder.append("\n")
            stackTraceBuilder.append(getThreadInfo())
            stackTraceBuilder.append("\n").append("StackTrace: ")
            stackTraceBuilder.append("\n")

            val thread = Thread.currentThread()
            val ste = thread.stackTrace
            // The dump includes the frames of this method and of the stack-walking calls
            // themselves, ahead of the caller's frames.
            for (s in ste) {
                stackTraceBuilder.append(s.toString())
                stackTraceBuilder.append("\n")
            }
            // This is logged at debug level through Log.d, with no chunking.
            Log.d(tag, stackTraceBuilder.toString())
        }
    }

    /**
     * Note: 传统的日志打印方法, 可以自定义TAG
     */
    fun v(tag: String, msg: String) {
        if (!isForbidAllLog() && isDebug()) {
            Log.v(tag, buildMessage(msg))
        }
    }

    /**
     * Note: 传统的日志打印方法, 可以自定义TAG
     */
    fun w(tag: String, msg: String) {
        if (isForbidAllLog()) {
            return
        }
        Log.w(tag, if (isDebug()) buildMessage(msg) else "SOHU_LOG: $msg")
    }


    fun d4Long(msg: String) {
        d4Long(TAG, msg)
    }

    fun i4Long(msg: String) {
        i4Long(TAG, msg)
    }


    /**
     * Note: 快速打印方法, 不用手动指定 TAG
     */
    fun d(msg: String) {
        d(TAG, msg)
    }

    /**
     * Note: 快速打印方法, 不用手动指定 TAG
     */
    fun v(msg: String) {
        v(TAG, msg)
    }

    /**
     * 用于输出捕捉到的异常信息
     *
     * @param e
     */
    fun exception(e: Exception) {
        exception(TAG, e)
    }


    /**
     * Note: 快速打印方法, 不用手动指定 TAG
     */
    fun e(msg: String) {
        e(TAG, msg)
    }

    /**
     * Note: 快速打印方法, 不用手动指定 TAG
     */
    fun i(msg: String) {
        i(TAG, msg)
    }

    /**
     * Note: 快速打印方法, 不用手动指定 TAG
     */
    fun w(msg: String) {
        w(TAG, msg)
    }

    /**
     * Note: 快速打印方法, 不用手动指定 TAG
     */
    fun stackTrace(msg: String) {
        stackTrace(TAG, msg)
    }
}
