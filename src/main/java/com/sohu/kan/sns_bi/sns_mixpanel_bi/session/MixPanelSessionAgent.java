package com.sohu.kan.sns_bi.sns_mixpanel_bi.session;

import android.content.Context;

import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.model.Agent;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.model.MixPanelSession;
import com.sohu.kan.sns_requests.request.RequestParams;

public class MixPanelSessionAgent extends Agent {

    /**
     * Sends the start event with a payload built at call time, so its session id is freshly
     * derived rather than the cached SessionCreator id.
     */
    public static void sessionStart(Context mContext) {
        track("app_session_start", initSessionData(mContext));
    }

    public static void sessionEnd(Context mContext) {
        track("app_session_end", initSessionData(mContext));
    }

    /**
     * Builds a new payload on every call, so start and end events each carry their own id and
     * device readings. Every device value goes through processStr before being stored.
     */
    private static MixPanelSession initSessionData(Context mContext) {
        MixPanelSession mSession = new MixPanelSession();
        // createNewSession does not store its result, so SessionCreator.getSessionId is unaffected
        // by these events.
        mSession.session_id = SessionCreator.createNewSession(Global.getCid(), Global.getUserId());
        mSession.network = processStr(DeviceInfoDataManager.getInstance().getNetworkClass(mContext));
        mSession.ip = processStr(DeviceInfoDataManager.getInstance().getIpAddress(mContext));
        // location is not collected
        mSession.loc = "-";
        mSession.mac = processStr(DeviceInfoDataManager.getInstance().getMacAddress(mContext));
        mSession.imei = processStr(DeviceInfoDataManager.getInstance().getDeviceId(mContext));
        mSession.imsi = processStr(DeviceInfoDataManager.getInstance().getImsi(mContext));
        mSession.uuid = processStr(RequestParams.getUDID());
        mSession.android_id = processStr(DeviceInfoDataManager.getInstance().getAndroidId());
        return mSession;
    }

}
