/*
 * Fetches hardware-encode parameters once and hands them to the software transcoder.
 * startTranscoderRequest runs TranscoderProtocol.request on a TaskExecutor task and keeps a
 * non-empty result in mParamList. It then posts setTranscoderParam to mHandler. setTranscoderParam
 * turns each parameter into a map with the keys fps, available, bitrate and ratio, and passes the
 * array to SohuMediaSoftTranscoder. It does this only when PlayerlibManager reports player
 * support.
 */
package com.valsaro.player.solib;

import android.os.Handler;

import com.sohu.transcoder.SohuMediaSoftTranscoder;
import com.valsaro.player.base.AppContext;
import com.valsaro.player.config.Constants;
import com.valsaro.player.net.entity.TranscoderParam;
import com.valsaro.player.net.protocol.TranscoderProtocol;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class TranscoderManager {

    private static final String TAG = "TranscoderManager";
    private static TranscoderManager mInstance;
    /**
     * Stays null until a non-empty response arrives. An empty or null response therefore lets a
     * later startTranscoderRequest retry, while a stored list makes further calls no-ops.
     */
    private ArrayList<TranscoderParam> mParamList;
    /**
     * A Handler built with no Looper binds to the thread that first calls getInstance, so that
     * thread must have a Looper; setTranscoderParam runs on it.
     */
    private Handler mHandler = new Handler();

    private TranscoderManager() {}

    public synchronized static TranscoderManager getInstance() {
        if (mInstance == null) {
            mInstance = new TranscoderManager();
        }
        return mInstance;
    }

    private void setTranscoderParam() {
        LogManager.d(TAG, "setTranscoderParam()");
        // If the player is unsupported, nothing is sent, but the list stays stored, so later
        // requests still will not refetch.
        if (mParamList != null && PlayerlibManager.getInstance().isSurportSohuPlayer()) {
            ArrayList<HashMap<String, Object>> surportList = new ArrayList<HashMap<String, Object>>();
            for (int i = 0; i < mParamList.size(); i++) {
                TranscoderParam param = mParamList.get(i);
                // Null entries are skipped; for example, three params with one null produce a
                // two-element array.
                if (param != null) {
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    item.put("fps", param.getFps());
                    item.put("available", param.isAvailable());
                    item.put("bitrate", param.getBitrate());
                    item.put("ratio", param.getRatio());
                    surportList.add(item);
                }
            }
            // With no usable entries, the transcoder is never called.
            if (!surportList.isEmpty()) {
                if (Constants.DEBUG) {
                    for (int i = 0; i < surportList.size(); i++) {
                        HashMap<String, Object> item = surportList.get(i);
                        Set<String> keySet = item.keySet();
                        for (String key : keySet) {
                            LogManager.d(TAG, "setTranscoderParam() surportList, Key: " + key + " Value: "
                                    + item.get(key));
                        }
                    }
                }
                // Collections cannot produce a generic array directly, so a raw HashMap array is
                // created and cast.
                HashMap<String, Object>[] surportArray =
                        (HashMap<String, Object>[]) surportList
                                .toArray(new HashMap[surportList.size()]);
                if (Constants.DEBUG) {
                    for (int i = 0; i < surportArray.length; i++) {
                        HashMap<String, Object> item = surportArray[i];
                        Set<String> keySet = item.keySet();
                        for (String key : keySet) {
                            LogManager.d(TAG, "setTranscoderParam() surportArray, Key: " + key + " Value: "
                                    + item.get(key));
                        }
                    }
                }
                SohuMediaSoftTranscoder.getInstance().setHardwareEncodeSurport(surportArray);
            }
        }
    }

    public void startTranscoderRequest() {
        LogManager.w(TAG, "startTranscoderRequest()");
        if (mParamList == null) {
            TaskExecutor.getInstance().executeTask(new Runnable() {

                @Override
                public void run() {
                    List<TranscoderParam> list =
                            new TranscoderProtocol(AppContext.getContext()).request();
                    if (list != null && !list.isEmpty()) {
                        // The response is copied into a new ArrayList before being stored.
                        mParamList = new ArrayList<TranscoderParam>(list);
                        // Posting moves setTranscoderParam off the worker thread onto the
                        // Handler's thread.
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                setTranscoderParam();
                            }
                        });
                        
                    } else {
                        LogManager.w(TAG, "startTranscoderRequest(), but params");
                    }
                }
            });
        } else {
            LogManager.d(TAG, "startTranscoderRequest(), mParamList != null");
        }
    }

}
