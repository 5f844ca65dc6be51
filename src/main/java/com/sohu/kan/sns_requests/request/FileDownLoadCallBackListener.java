/*
 * Callback contract for file downloads: success with the saved file path, failure with the file
 * size and exception, and progress with current and total size.
 */
package com.sohu.kan.sns_requests.request;

import java.util.Map;

/**
 * 下载文件-回调类
 * 
 */
public interface FileDownLoadCallBackListener {
	
	public void onSuccess(String url, Map<String, String> headers, String filePath, String str);
	public void onFailure(String url, Map<String, String> headers, String filePath, long fileSize, Exception exception);
	public void onLoad(String url, Map<String, String> headers, String filePath, long currFileSize, long fileSize, boolean isLoading);
}
