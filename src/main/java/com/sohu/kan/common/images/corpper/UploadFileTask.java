/*
 * Uploads a file in the background with UploadFileUtils while a progress dialog is shown, then
 * reports the outcome to a Handler. The dialog appears at construction, and execute must receive
 * the local path, the upload URL and the key in that order. onPostExecute dismisses the dialog. On
 * HTTP 200 it sends a message with the given what code, arg1 1 and the response text in obj.
 * Otherwise it shows a red toast and sends arg1 -1.
 */
package com.sohu.kan.common.images.corpper;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.snsbridge.LightResponse;
import com.sohu.snsbridge.Models;

import java.io.File;

//自定义AsyncTask，用于处理上传文件
public class UploadFileTask extends AsyncTask<String, Void, LightResponse> {
    private ProgressDialog progressDialog;
    private Handler osHandler = null;
    private int msgWhat = 0;
    private Context context = null;

    public UploadFileTask(Context context, Handler osHandler, int msgWhat) {
        this.context = context;
        // The dialog is shown here, before execute is called, and it stays up until onPostExecute
        // dismisses it.
        progressDialog = ProgressDialog.show(this.context, "正在加载...", "系统正在处理您的请求");
        this.osHandler = osHandler;
        this.msgWhat = msgWhat;
    }

    @Override
    //处理之前
    protected void onPreExecute() {

    }

    @Override
    //在后台处理
    protected LightResponse doInBackground(String... params) {
        // Fewer than three params throws ArrayIndexOutOfBoundsException on the worker thread.
        String mPath = params[0];
        String mUrl = params[1];
        String mKey = params[2];
        //调用UploadFileUtils的方法发送文件
        File file = new File(mPath);
        return UploadFileUtils.uploadFile(file, mUrl, mKey);
    }

    // 处理Bitmap
    protected LightResponse doInBackground(Bitmap bitmap, String mUrl, String mKey) {
        //调用UploadFileUtils的方法发送文件
        return UploadFileUtils.uploadFile(bitmap, mUrl, mKey);
    }

    @Override
    //处理过程中
    protected void onProgressUpdate(Void... values) {
    }


    @Override
    //取消
    protected void onCancelled() {
        super.onCancelled();
    }


    @Override
    //处理完成
    protected void onPostExecute(LightResponse result) {
        progressDialog.dismiss();
        // A null response takes the failure branch, as does any status other than 200.
        if (result != null && result.status == Models.StatusCode.RESPONSE_CODE_200) {
            if (osHandler != null) {
                Message msg = new Message();
                msg.what = msgWhat;
                msg.arg1 = 1;
                msg.obj = result.getText();
                osHandler.sendMessage(msg);
            }
        } else {
            ToastModel.showRed(context, "上传失败!");
            if (osHandler != null) {
                Message msg = new Message();
                msg.what = msgWhat;
                msg.arg1 = -1;
                osHandler.sendMessage(msg);
            }
        }
    }

}
