/*
 * Keeps one process-wide public-IP record and refreshes it with an HTTP GET through VolleyAgent.
 * getPubIpFromNet calls the private getPubIp, whose Volley listener passes each result on to a
 * RequestCallBackListener. That listener stores the parsed PubIpData, so the held value changes
 * only after a request completes. Readers see either the last stored record or null.
 */
package com.sohu.kan.sns_bi.snsbi.picdns;

import android.content.Context;
import android.util.Log;

import com.android.sohuolley.VolleyError;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.sns.lib.agent.volley.VolleyAgent;

public class PubIpDataManager {

    private static final String TAG = PubIpDataManager.class
            .getSimpleName();
    /**
     * Created eagerly, so getInstance needs no lazy setup and every caller shares the same mPubIp.
     */
    private static final PubIpDataManager single = new PubIpDataManager();
    PubIpData mPubIp = null;

    private PubIpDataManager() {
    }

    public static PubIpDataManager getInstance() {
        return single;
    }

    public PubIpData getPubIpData() {
        return mPubIp;
    }

    public String getPubIp() {
        // Returns an empty string, not null, when no record is held, so callers need no null
        // check.
        return mPubIp == null ? "" : mPubIp.ip;
    }

    public void setPubIpData(PubIpData pip) {
        mPubIp = pip;
    }

    public void getPubIpFromNet(Context context) {
        Log.d("netlog", "---getPubIpFromNet---");
        getPubIp(context, new RequestCallBackListener<PubIpData>() {
            @Override
            public void onResponse(PubIpData response, String text) {
                Log.d("netlog", "text: "+ text);
                // A null response leaves the previous record in place, and the error path below
                // only logs, so it keeps it too.
                if(response != null) {
                    PubIpDataManager.getInstance().setPubIpData(response);
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                Log.d("netlog", "e: "+ (e == null? "" : e.getMessage()));

            }
        });
    }

    private static void getPubIp(Context context, final RequestCallBackListener<PubIpData> callback) {
        VolleyAgent.getInstance(context).get("http://ip.chinaz.com/getip.aspx", null, null, PubIpData.class, new VolleyAgent.VolleyRequestListener<PubIpData>() {
            @Override
            public void onResponse(PubIpData response, String text) {
                if (callback != null) {
                    callback.onResponse(response, text);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onErrorResponse(error);
                }
            }
        });
    }
}
