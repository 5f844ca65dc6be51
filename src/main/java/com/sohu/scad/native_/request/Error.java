/*
 * Collects the SDK's request error codes and their message strings. The codes run consecutively
 * from 4096 to 4103, and each has a matching MSG_ string.
 */
package com.sohu.scad.native_.request;

import org.jetbrains.annotations.NotNull;

public final class Error {
    public static final Error INSTANCE = new Error();

    private Error() {
    }

    /** 无效参数错误码 */
    public static final int ERR_INVALID_PARAM = 4096;

    /** 无广告错误码 */
    public static final int ERR_NO_AD = 4097;

    /** 网络错误码 */
    public static final int ERR_NETWORK = 4098;

    /** 响应错误码 */
    public static final int ERR_RESPONSE = 4099;


    /** SDK内部错误码 */
    public static final int ERR_INTERNAL = 4100;


    /** 广告资源错误码 */
    public static final int ERR_AD_RESOURCE = 4101;


    /** 广告请求超时 */
    public static final int ERR_TIME_OUT = 4102;

    /** 广告请求使用的context不是activity */
    public static final int ERR_AD_CONTEXT_ERROR = 4103;

    /** 无效参数错误信息 */
    @NotNull
    public static final String MSG_INVALID_PARAM = "Invalid parameters %s=%s.";

    /** 无广告错误信息 */
    @NotNull
    public static final String MSG_NO_AD = "No AD.";

    /** 网络错误信息 */
    @NotNull
    public static final String MSG_NETWORK = "NetWork is not enabled.";

    /** 响应错误信息 */
    @NotNull
    public static final String MSG_RESPONSE = "AD Server response error,responseCode = %d.";


    /** SDK内部错误信息 */
    @NotNull
    public static final String MSG_INTERNAL = "Internal Error.";


    /** 广告资源错误信息 */
    @NotNull
    public static final String MSG_AD_RESOURCE = "Invalid AD resources.";

    /**
     * Message for ERR_TIME_OUT. MSG_INVALID_PARAM takes two %s arguments (name, then value), and
     * MSG_RESPONSE takes one integral value for %d; String.format throws
     * IllegalFormatConversionException for anything else there.
     */
    @NotNull
    public static final String MSG_TIME_OUT = "Request time out.";


    /** 广告请求使用的context不是activity */
    @NotNull
    public static final String MSG_CONTEXT_ERROR = "The context must be activity";
    
}
