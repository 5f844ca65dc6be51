/*
 * Holds one upload's connection and stream in volatile fields, so a thread that closes them to
 * cancel sees the current ones.
 */
package com.sohu.sns.lib.agent.httpurl.http.bean;

import java.io.DataOutputStream;
import java.net.HttpURLConnection;

/**
 * 一次上传的连接与输出流，调用方可以通过关闭它们取消上传
 */
public class UploadEntity {
    public volatile HttpURLConnection connection;
    public volatile DataOutputStream dataOutputStream;
}
