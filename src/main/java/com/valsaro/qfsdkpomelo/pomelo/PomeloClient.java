// Stand-in for the live room's chat socket client (its chat service can't be reached from here): every connect and send reports failure.
package com.valsaro.qfsdkpomelo.pomelo;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.valsaro.qfsdkpomelo.interfaces.IDataEventListener;
import com.valsaro.qfsdkpomelo.interfaces.IErrorMsg;
import com.valsaro.qfsdkpomelo.interfaces.IRequestResult;
import com.valsaro.qfsdkpomelo.model.GroupMsg;
import com.valsaro.qfsdkpomelo.model.GuestMsg;
import com.valsaro.qfsdkpomelo.model.PrivateMsg;
import com.valsaro.qfsdkpomelo.model.RoomInfo;

/**
 * Connection to one chat server of a live room: enter the room, send chat, receive its pushes.
 */
public class PomeloClient {
    private static final String TAG = "PomeloClient";

    private final String host;
    private final int port;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IDataEventListener dataEventListener;

    public PomeloClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public void setDataEventListener(IDataEventListener listener) {
        dataEventListener = listener;
    }

    public boolean isConnected() {
        return false;
    }

    /**
     * Enters the room; here the chat server can't be reached, so the request fails and the
     * listener hears of the error.
     */
    public void enter(RoomInfo roomInfo, final IRequestResult result, IErrorMsg errorMsg) {
        Log.w(TAG, "chat server " + host + ":" + port + " not reachable, room " + roomInfo.rid + " not entered");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                result.requestFailure();
                if (dataEventListener != null) {
                    dataEventListener.receiveDataOnError();
                }
            }
        });
    }

    public void reconnect() {
        Log.w(TAG, "chat server " + host + ":" + port + " not reachable");
    }

    public void sendGroupMsg(GroupMsg msg, IRequestResult result, IErrorMsg errorMsg) {
        result.requestFailure();
    }

    public void sendPrivateMsg(PrivateMsg msg, IRequestResult result, IErrorMsg errorMsg) {
        result.requestFailure();
    }

    public void sendMsgGuest(GuestMsg msg, IRequestResult result) {
        result.requestFailure();
    }

    public void disconnect() {
        dataEventListener = null;
    }
}
