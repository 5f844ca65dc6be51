/*
 * Passes live-room status from the Qianfan SNS SDK to one app listener. connectLiveStatusMonitor
 * first asks the SDK once for the room's current state, then subscribes to changes through
 * connectChatManager. Both paths send status 1 to onLive with the push value and URL, send 0 to
 * leaveLive, and ignore any other value. disconnectLiveStatusMonitor takes no pid and ends
 * whatever chat connection the SDK singleton holds.
 */
package com.sohu.kan.controllers.qflive;

import com.sohu.kan.common.utils.LogUtils;
import com.valsaro.qfsdksns.api.QianfanSnsSDK;

public class LiveStatusControl {

    private static final String TAG = "LiveStatusControl";
    private static final int ON_LIVE = 1;
    private static final int LEAVE_LIVE = 0;

    private static class ControlHolder {
        /**
         * Created when ControlHolder is first touched, which happens on the first getInstance
         * call.
         */
        public static LiveStatusControl INSTANCE = new LiveStatusControl();
    }

    public static LiveStatusControl getInstance() {
        return  ControlHolder.INSTANCE;
    }

    public interface ILiveStatusListener {
        public void onLive(int push, String url);
        public void leaveLive();
    }

    public LiveStatusControl() {

    }

    /**
     * listener must be non-null. It is not dereferenced here but inside the callback, so a null
     * only fails once the SDK reports a status of 1 or 0.
     */
    private void checkLiveStatus(String pid, final LiveStatusControl.ILiveStatusListener listener) {
        QianfanSnsSDK.getInstance().getLiveInfo(pid, new QianfanSnsSDK.OnLiveStatusListener() {
            @Override
            public void onStatusChange(int live, int push, String url) {
                LogUtils.d(TAG, "--live: "+live+"  push: "+push+" url: "+url);

                if (live == ON_LIVE) {
                    listener.onLive(push, url);
                }else if (live == LEAVE_LIVE){
                    listener.leaveLive();
                }
            }
        });
    }

    /**
     * 连接直播房间状态监听,和千帆Sdk结合使用
     * @param pid 唯一标识
     */
    public void connectLiveStatusMonitor(String pid, final LiveStatusControl.ILiveStatusListener listener) {
        LogUtils.d(TAG, "connectLiveStatusMonitor");

        // The one-off query runs before the subscription, so the listener learns the current state
        // without waiting for a change. As a result, the listener can be called from both paths.
        checkLiveStatus(pid,listener);
        QianfanSnsSDK.getInstance().connectChatManager(pid, new QianfanSnsSDK.OnLiveStatusListener() {
            @Override
            public void onStatusChange(int live, int push, String url) {
                LogUtils.d(TAG, "live: "+live+"  push: "+push+" url: "+url);

                if (live == ON_LIVE) {
                    listener.onLive(push, url);
                } else if (live == LEAVE_LIVE){
                    listener.leaveLive();
               }
            }
        });
    }

    /**
     * 关闭直播房间状态监听,和千帆Sdk结合使用
     */
    public void disconnectLiveStatusMonitor() {
        LogUtils.d(TAG, "disconnectLiveStatusMonitor");
        // Must be called to end the subscription opened by connectLiveStatusMonitor.
        QianfanSnsSDK.getInstance().disconnectChatManager();
    }

}
