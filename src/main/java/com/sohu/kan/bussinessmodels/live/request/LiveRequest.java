/*
 * Wraps two GET requests made through RequestAgent: one asks whether a group has a live room, and
 * the other fetches one room's LiveRoom data by its id. getHasLive chains the two calls, while
 * getHasLiveOnly runs just the check. Every outcome reaches the caller's listener, which may be
 * null. A response where hasLive() is false becomes LiveException(3). A null or not-ok response
 * becomes LiveException(4). Transport errors are passed through unchanged.
 */
package com.sohu.kan.bussinessmodels.live.request;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.live.exception.LiveException;
import com.sohu.kan.common.callbacks.Callback;
import com.sohu.kan.sns_requests.ApiAddress;
import com.sohu.kan.sns_requests.request.RequestAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.HashMap;

public class LiveRequest
{

    /**
     * callBackListener is null-checked on every path, but mCallback is called directly whenever a
     * live room exists, so it must be non-null.
     */
    public static void getHasLive(String groupId, final Callback mCallback, final RequestCallBackListener<ApiBeans.LiveRoom> callBackListener)
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        RequestAgent.get(ApiAddress.getHasLive(), null, params, ApiBeans.HasLive.class, new RequestCallBackListener<ApiBeans.HasLive>()
        {

            @Override
            public void onResponse(ApiBeans.HasLive response, String sign)
            {
                if (response != null && response.isOkForOtherTeamCode())
                {
                    if (response.hasLive()){
                        // The room id goes to mCallback before the second request starts, so the
                        // caller gets the id even if the room lookup later fails.
                        mCallback.call(response.data.live_room_id);
                        // The nested request's LiveRoom result or error is forwarded unchanged to
                        // the outer listener.
                        getLiveUrl(response.data.live_room_id, new RequestCallBackListener<ApiBeans.LiveRoom>()
                        {
                            @Override
                            public void onResponse(ApiBeans.LiveRoom response, String sign)
                            {
                                if (callBackListener != null)
                                    callBackListener.onResponse(response, sign);
                            }

                            @Override
                            public void onErrorResponse(Exception error)
                            {
                                if (callBackListener != null)
                                    callBackListener.onErrorResponse(error);

                            }
                        });
                    }else {
                        // The check succeeded but reports no live room, which yields code 3 rather
                        // than the code 4 used for a bad response.
                        if (callBackListener != null)
                            callBackListener.onErrorResponse(new LiveException(3));
                    }
                }
                else
                {
                    // A null response or one that fails isOkForOtherTeamCode yields code 4.
                    if (callBackListener != null)
                        callBackListener.onErrorResponse(new LiveException(4));
                }
            }

            @Override
            public void onErrorResponse(Exception error)
            {
                // Network or parse failures of the first request reach the listener as they are,
                // not wrapped in a LiveException.
                if (callBackListener != null)
                    callBackListener.onErrorResponse(error);
            }
        });
    }

    /**
     * Uses the same request and the same 3/4 error mapping as getHasLive, but hands the HasLive
     * bean itself to the listener and fetches no room.
     */
    public static void getHasLiveOnly(String groupId, final RequestCallBackListener<ApiBeans.HasLive> callBackListener)
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", groupId);
        RequestAgent.get(ApiAddress.getHasLive(), null, params, ApiBeans.HasLive.class, new RequestCallBackListener<ApiBeans.HasLive>()
        {

            @Override
            public void onResponse(ApiBeans.HasLive response, String sign)
            {
                if (response != null && response.isOkForOtherTeamCode())
                {
                    if (response.hasLive()){
                        if (callBackListener != null)
                            callBackListener.onResponse(response, sign);
                    }else {
                        if (callBackListener != null)
                            callBackListener.onErrorResponse(new LiveException(3));
                    }
                }
                else
                {
                    if (callBackListener != null)
                        callBackListener.onErrorResponse(new LiveException(4));
                }
            }

            @Override
            public void onErrorResponse(Exception error)
            {
                if (callBackListener != null)
                    callBackListener.onErrorResponse(error);
            }
        });
    }

    /**
     * The id is sent as live_room_id, and callback goes straight to RequestAgent, so no status
     * check or null guard is added here.
     */
    public static void getLiveUrl(String room_id, RequestCallBackListener<ApiBeans.LiveRoom> callback)
    {
        HashMap<String, String> params = new HashMap<>();
        params.put("live_room_id", room_id);
        RequestAgent.get(ApiAddress.getLiveUrl(), null, params, ApiBeans.LiveRoom.class, callback);
    }
}
