/*
 * Builds a cache file from the WebView through ProfileCardCreator, uploads it, and reports the
 * outcome to the page as a JavaScript result. execute passes this dispatcher, with its Y range and
 * upload settings, to createCache. On status 1 it continues to startUpLoad, which uploads the file
 * and posts the result back. Both steps fill one shared callBack map, and both use the
 * CallbackContext field to build the script URL.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.InitData;
import com.sohu.kan.bussinessmodels.profilecard.ProfileCardCreator;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.CallbackContext;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.sohu.sns.lib.bolts.Task;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;
import java.util.concurrent.Callable;

public class ScreenShotDispatcher extends ProtocolBaseDispatcher {
    public int startY;
    public int endY;
    public String uploadHost;
    public String uploadPath;
    public String fileKeyName;
    public HashMap<String,String> appendHeader;
    public HashMap<String,String> appendParams;
    public CallbackContext CallbackContext;

    @Override
    public void execute(@NonNull final Context mContext, @Nullable final WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        ProfileCardCreator.getInstance().createCache(mWebView,this, new InitData<String>() {
                                                         @Override
                                                         public void onPostExecute(int status, String cacheFile) {
                                                             // Without a WebView there is nowhere to deliver the
                                                             // result, so the cache outcome is dropped and no
                                                             // upload starts.
                                                             if (mWebView != null) {
                                                                 HashMap<String,Object> callBack = new HashMap<String,Object>();
                                                                 // Status 2 or 4 is reported as failure (status 0),
                                                                 // and status 1 continues to upload. Any other status
                                                                 // sends nothing to the page.
                                                                 if (status == 2 || status == 4) {
                                                                     callBack.put("status",0);
                                                                     mWebView.loadUrl(WebviewInsideUtil.getIns().getJsResult(CallbackContext,callBack));
                                                                 }else {
                                                                     if (status == 1) {
                                                                         // The same map is handed on, so the upload result
                                                                         // adds its keys to it.
                                                                         startUpLoad(mContext,mWebView,cacheFile,callBack);
                                                                     }
                                                                 }
                                                             }

                                                         }
                                                     }
        );


    }

    /**
     * Uploads cacheFile and reports status 1 with the server response, or status 0 for any other
     * upload status. The loadUrl call always goes through the UI-thread executor, which keeps
     * WebView access on the main thread whichever thread delivers the upload callback.
     */
    private void startUpLoad(final Context mContext, @Nullable final WebView mWebView, String cacheFile,final HashMap<String, Object> callBack) {
        ProfileCardCreator.getInstance().upLoad(mContext,cacheFile,this, new InitData<Object>() {
            @Override
            public void onPostExecute(final int status, final Object response) {
                Task.call(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        // Example: upload status 1 with response R yields {status=1,
                        // server_response=R}; status 3 yields {status=0} with no server_response
                        // key.
                        if (status == 1) {
                            callBack.put("status",1);
                            callBack.put("server_response",response);
                            mWebView.loadUrl(WebviewInsideUtil.getIns().getJsResult(CallbackContext,callBack));
                        }else {
                            callBack.put("status",0);
                            mWebView.loadUrl(WebviewInsideUtil.getIns().getJsResult(CallbackContext,callBack));
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
            }
        });
    }

}
