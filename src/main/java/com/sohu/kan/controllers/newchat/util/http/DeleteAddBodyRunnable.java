/*
 * Sends a DELETE request whose params are written to the request body, with optional retries when
 * an exception is thrown. setAutoResume must be called before run() to set the retry limit. A
 * server reply is reported once through HttpRequestListener, and only HTTP 200 counts as success.
 */
package com.sohu.kan.controllers.newchat.util.http;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class DeleteAddBodyRunnable extends BaseRunnable {
    /**
     * Counts attempts already made and is never reset, so running the same instance again
     * continues from the old count.
     */
    protected int autoResumeCount;
    protected boolean isAutoResume;

    protected HttpRequestListener mListener;
    protected HttpParams mFileParams;
    //失败最大自动重试次数
    protected int autoResumeMaxCount;


    DeleteAddBodyRunnable(HttpParams fileParams, HttpRequestListener listener){
        this.mFileParams = fileParams;
        this.mListener=listener;
    }
    /**
     * 失败最大自动重试次
     * @param autoResumeCount
     */
    public void setAutoResume(int autoResumeCount) {
        isAutoResume = autoResumeCount>0;
        this.autoResumeMaxCount = autoResumeCount;
    }

    @Override
    public void run() {
        do {
            DataOutputStream dos = null;
            try {
                HttpURLConnection conn = initConnection(mFileParams.getUrl());
                conn.setRequestMethod("DELETE");
                conn = addHeaders(conn, mFileParams.getHeaders());
                dos = new DataOutputStream(conn.getOutputStream());
                writeParams(dos,mFileParams.getParams());
                writeEnd(dos);
                dos.flush();
                // Any status other than 200, including other 2xx codes, counts as failure. Either
                // way, a server reply ends the loop without a retry.
                if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                    if(mListener!=null) mListener.onSuccess(mFileParams,readStr(conn.getInputStream()));
                } else {
                    //请求失败
                    InputStream es = conn.getErrorStream();
                    if(mListener!=null) mListener.onFailure(mFileParams,0,new Exception("HTTP ERROR ResponseCode="+conn.getResponseCode()+" Response="+ (es != null ? readStr(es) : "")));
                }
                //已拿到服务器响应，不再重试
                return;
            } catch (Exception e) {
                e.printStackTrace();
                //失败最大自动重试次数，回调失败
                if(mListener!=null && (!isAutoResume || autoResumeCount>=autoResumeMaxCount)){
                    mListener.onFailure(mFileParams,0,e);
                }
            } finally {
                autoResumeCount++;
                if (dos != null) {
                    try {
                        dos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } while (isAutoResume && autoResumeCount <= autoResumeMaxCount);
    }

}
