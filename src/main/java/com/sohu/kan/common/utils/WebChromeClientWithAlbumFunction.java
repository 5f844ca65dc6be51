/*
 * Routes a web page's file input to the system image picker. Each chooser callback from the web
 * view stores the page's callback in a field. It then asks the subclass, through
 * startActivityForResultImage, to launch an ACTION_GET_CONTENT chooser with request code 4564. The
 * hosting screen must pass its activity result to onActivityResult, which hands the chosen Uri to
 * the pending callback and clears it so the callback is answered once.
 */
package com.sohu.kan.common.utils;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * create a class implements the function of picking photos from gallery
 */
public abstract  class WebChromeClientWithAlbumFunction extends WebChromeClient {
    public abstract void startActivityForResultImage(Intent intent, int requestCode);

    private ValueCallback mUploadMessageCallback;
    private ValueCallback<Uri[]> mFilePathCallback;

    public ValueCallback getUploadMessageCallback() {
        return mUploadMessageCallback;
    }

    /**
     * Hosts compare incoming request codes against this value, which getFileChooserResultCode
     * exposes.
     */
    private final static int FILE_CHOOSER_RESULT_CODE = 4564;

    public static int getFileChooserResultCode() {
        return FILE_CHOOSER_RESULT_CODE;
    }


    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        mUploadMessageCallback = uploadMsg;
        startActivityForResultImage(Intent.createChooser(getOpenIntent(), "File Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMessageCallback = uploadMsg;
        startActivityForResultImage(Intent.createChooser(getOpenIntent(), "File Browser"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mUploadMessageCallback = uploadMsg;
        startActivityForResultImage(Intent.createChooser(getOpenIntent(), "File Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg,FileChooserParams fileChooserParams) {
        mFilePathCallback = uploadMsg;
        startActivityForResultImage(Intent.createChooser(getOpenIntent(), "File Chooser"), FILE_CHOOSER_RESULT_CODE);
        // Returning true tells the web view that the callback will be answered, which
        // onActivityResult does with a Uri array or with null.
        return true;
    }

    private Intent getOpenIntent(){
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        return intent;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // resultCode is not checked. A matching request with data delivers that data, and the
        // single-Uri callback takes precedence when both are pending.
        if (requestCode == FILE_CHOOSER_RESULT_CODE && intent != null) {
            if(mUploadMessageCallback != null){
                mUploadMessageCallback.onReceiveValue(intent.getData());
                mUploadMessageCallback = null;
            }else if(mFilePathCallback != null){
                Uri[] results = null;
                String  dataString  =  intent.getDataString();
                // A null data string leaves results null, so the page gets null rather than an
                // empty array.
                if(dataString  !=  null)
                    results  =  new  Uri[]{Uri.parse(dataString )};
                mFilePathCallback.onReceiveValue(results);
                mFilePathCallback = null;
            }
        }else if(mUploadMessageCallback != null){
            // A null intent or a different request code answers whichever callback is pending with
            // null, and that is how a cancelled pick reaches the page.
            mUploadMessageCallback.onReceiveValue(null);
            mUploadMessageCallback = null;
        }else if(mFilePathCallback != null){
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }
}
