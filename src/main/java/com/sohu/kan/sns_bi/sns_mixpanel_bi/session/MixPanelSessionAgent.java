package com.sohu.kan.sns_bi.sns_mixpanel_bi.session;

import android.content.Context;

import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.model.Agent;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.model.MixPanelSession;
import com.sohu.kan.sns_requests.request.RequestParams;

public class MixPanelSessionAgent extends Agent {

    /**
     * Starts a new cached SessionCreator session id and sends the start event with it; the end
     * event carries the same id.
     */
    public static void sessionStart(Context mContext) {
        SessionCreator.updateSessionId(Global.getCid(), Global.getUserId());
        track("app_session_start", initSessionData(mContext));
    }

    public static void sessionEnd(Context mContext) {
        track("app_session_end", initSessionData(mContext));
    }

    /**
     * Builds a new payload on every call, so start and end events share the cached session id and
     * each carry their own device readings. Every device value goes through processStr before being stored.
     */
    private static MixPanelSession initSessionData(Context mContext) {
        MixPanelSession mSession = new MixPanelSession();
        // The cached SessionCreator id is reused so start and end events can be paired.
        mSession.session_id = SessionCreator.getSessionId();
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
