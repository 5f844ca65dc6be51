/*
 * Reports one file upload by its path: progress as a percent, the parsed reply on success, or a
 * message on failure.
 */
package com.sohu.sns.lib.agent.httpurl.http.download;

/**
 * 文件上传回调
 */
public interface FileUploadListener<T> {
    void onUploadSuccess(String filePath, T response);

    void onUploadFail(String filePath, String errorMsg);

    void onUploadProgress(String filePath, int percent);

    /**
     * 上传结果的标记类型，上传返回的bean实现它
     */
    interface IUploadResult {
    }
}
