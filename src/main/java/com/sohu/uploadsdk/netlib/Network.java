package com.sohu.uploadsdk.netlib;

/**
 * An interface for performing requests.
 */
public interface Network {
    /**
     * 执行一个请求，并返回一个响应
     * @param request 数据操作请求
     * @return 响应，操作的结果在 {@link NetworkResponse#parsedData}
     * @throws VolleyError on errors
     */
    public NetworkResponse performRequest(DataRequest request) throws VolleyError;
}
