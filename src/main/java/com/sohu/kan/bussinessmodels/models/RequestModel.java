/*
 * Static helpers that interpret request results. One turns a no-connection exception into the
 * network-error toast. The isHasMore and isAllLoaded overloads decide paging either from the
 * requested and returned counts or from a server indicator flag.
 */
package com.sohu.kan.bussinessmodels.models;

import android.content.Context;

import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.sns_requests.request.exception.NoConnException;

import java.util.Collection;

/**
 * 网络请求的model层
 */
public class RequestModel {
    /**
     * 处理Error 的情况
     * @param error
     * @return true 表示没有网络，false表示其他错误
     */
    public static boolean handleNetworkError(Context mContext, Exception error) {
        // A null error fails the instanceof test, so null and any other exception return false
        // without a toast, leaving the caller to report them.
        if (error != null && error instanceof NoConnException) {
            //没有网络状态
            ToastModel.showNetworkError(mContext);
            return true;
        }
        return false;
    }

    /**
     * request 当前count 和返回的count 判断是否可以加载更多
     */
    public static boolean isHasMore(int requestCount, int response){
        // A full page counts as possibly more. Asking for 20 and getting 20 gives true, while
        // getting 15 gives false.
        return requestCount <= response;
    }

    /**
     * request 当前count 和返回的count 判断是否可以加载更多
     */
    public static boolean isHasMore(int requestCount, int response, Collection responseList){
        // Also requires a non-empty list, so a count of 20 with an empty or null list gives false.
        return isHasMore(requestCount, response) && CollectionUtils.isNotEmpty(responseList);
    }

    /**
     * Indicate 开启。1表示开启，0表示关闭
     * @param indicate
     * @return true 表示开启
     */
    public static boolean isHasMore(int indicate){
        return indicate == 1;
    }

    /**
     * Only 0 means all loaded. A value such as 2 makes both isHasMore(int) and isAllLoaded return
     * false.
     */
    public static boolean isAllLoaded(int indicate){
        return indicate == 0;
    }
}
