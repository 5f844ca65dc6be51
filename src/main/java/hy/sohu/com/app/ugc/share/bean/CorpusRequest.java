/*
 * Extends the device request parameters with the single request_id that the constructor sets.
 */
package hy.sohu.com.app.ugc.share.bean;

import unnamed.DeviceRequestParams;

/**
 * 语料/贴纸 分析请求参数
 */
public class CorpusRequest extends DeviceRequestParams {
    public String request_id;

    public CorpusRequest(String requestId) {
        request_id = requestId;
    }
}
