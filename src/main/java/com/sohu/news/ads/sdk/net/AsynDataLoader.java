/*
 * Runs an ad request off the main thread and reports the parsed result to a DataCallback. Request
 * types 1 to 3 each start a new thread that parses into a list or an AdCommon and posts it to a
 * main-looper Handler, which maps the message code back to the request type before calling the
 * callback. Type 7 uses an AsyncTask on the shared thread pool and calls back from onPostExecute.
 * The callback lives in one field shared by all calls, so the latest loadData call decides who
 * receives every pending result.
 */
package com.sohu.news.ads.sdk.net;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sohu.news.ads.display.model.OpenAdBean;
import com.sohu.news.ads.display.model.PrivateStartImage;
import com.sohu.news.ads.display.utils.JsonParser;
import com.sohu.news.ads.sdk.log.YPLog;
import com.sohu.news.ads.sdk.model.AdCommon;
import com.sohu.news.ads.sdk.model.AdsResponse;
import com.sohu.news.ads.sdk.utils.PullParser;

import java.util.ArrayList;

public class AsynDataLoader {
    public static final int REQUEST_OAD = 1;
    public static final int REQUEST_PAD = 2;
    public static final int REQUEST_IMAGETEXT = 3;
    public static final int REQUEST_OPENAD = 7;
    /**
     * Message codes for the handler, kept apart from the request codes; the handler turns 4, 5 and
     * 6 back into request types 1, 2 and 3.
     */
    public static final int HANDER_OAD = 4;
    public static final int HANDER_PAD = 5;
    public static final int HANDER_IMAGETEXT = 6;
    /**
     * Overwritten by every loadData call and read when results arrive, not when they are
     * requested.
     */
    private DataCallback callBack;

    public void loadData(final String host, final String requestParams, DataCallback callback, int type) {
        callBack = callback;
        switch (type) {
            case REQUEST_OAD:
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            ArrayList<AdsResponse> list = null;
                            list = PullParser.getInstance().parserAds(host,
                                    requestParams);
                            // Posting to the handler moves the callback onto the main thread; if
                            // parsing throws, the exception is only logged and no message is sent,
                            // so the callback is not called for this request.
                            hander.obtainMessage(HANDER_OAD, list).sendToTarget();
                        } catch (Exception e) {
                            YPLog.printeException(e);
                        }
                    }
                }).start();
                break;
            case REQUEST_PAD:
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            AdCommon pauseInfo = null;
                            pauseInfo = PullParser.getInstance()
                                    .parserPauseAd(host, requestParams);
                            // As with type 1, a parse exception is logged and nothing is posted.
                            hander.obtainMessage(HANDER_PAD, pauseInfo)
                                    .sendToTarget();
                        } catch (Exception e) {
                            YPLog.printeException(e);
                        }
                    }
                }).start();
                break;
            case REQUEST_IMAGETEXT:
                YPLog.e("开始异步请求图文广告信息。。。");
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            ArrayList<PrivateStartImage> list = JsonParser
                                    .getInstance().parserNewsPrivateProtol(host,
                                            requestParams);
                            YPLog.i("异步请求图文广告信息完成....");
                            hander.obtainMessage(HANDER_IMAGETEXT, list)
                                    .sendToTarget();
                        } catch (Exception e) {
                            YPLog.printeException(e);
                            // Unlike types 1 and 2, a failure still posts null, so the callback
                            // hears back for image-text requests.
                            hander.obtainMessage(HANDER_IMAGETEXT,
                                    null).sendToTarget();
                        }
                    }
                }).start();
                break;
            /**
             * 开屏广告数据请求
             */
            case REQUEST_OPENAD:
                new AsyncTask<String, Object, OpenAdBean>() {

                    @Override
                    protected OpenAdBean doInBackground(String... params) {
                        // Runs on a pool thread; its result is handed to onPostExecute, which runs
                        // on the main thread.
                        return JsonParser.getInstance().parserOpenAd(host,
                                requestParams);
                    }

                    protected void onPostExecute(OpenAdBean openAdBean) {
                        // This path reports request type 7 directly instead of going through the
                        // handler, and it checks callBack for null first.
                        if (callBack != null) {
                            callBack.loadComplete(7, openAdBean);
                        }
                        super.onPostExecute(openAdBean);
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                YPLog.e("开始异步请求启动广告信息。。。");
                break;

            // Unknown types start no work and never call the callback.
            default:
                break;
        }

    }

    /**
     * Bound to the main looper, so callbacks for types 1 to 3 run on the UI thread whichever
     * thread created this loader.
     */
    private Handler hander = new Handler(Looper.getMainLooper()) {

        // Overrides dispatchMessage rather than handleMessage, so every message sent here goes
        // through this switch, and codes other than 4 to 6 are dropped.
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case HANDER_OAD:
                    callBack.loadComplete(REQUEST_OAD, msg.obj);
                    break;
                case HANDER_PAD:
                    callBack.loadComplete(2, msg.obj);
                    break;
                case HANDER_IMAGETEXT:
                    // Only a non-empty list is passed on; a null, empty or failed result falls
                    // through to loadComplete(3, null) below.
                    if (msg.obj != null) {
                        ArrayList<PrivateStartImage> list = (ArrayList<PrivateStartImage>) msg.obj;
                        YPLog.i("HANDER开始回调,list is null:" + (list == null));
                        if (list != null && list.size() > 0) {
                            callBack.loadComplete(3, list);
                            break;
                        }
                    }
                    callBack.loadComplete(3, null);
                    break;
            }
        }
    };

    /**
     * The type of data depends on requestType: a list of AdsResponse for 1, an AdCommon for 2, a
     * list of PrivateStartImage or null for 3, and an OpenAdBean for 7.
     */
    public interface DataCallback {
        void loadComplete(int requestType, Object data);
    }
}
