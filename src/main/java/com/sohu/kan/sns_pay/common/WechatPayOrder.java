/*
 * getPayOrder copies the server order's seven WeChat fields into a JSON string under PayConstants
 * keys. toWechatPay reads that string back into a PayReq, so both methods must use the same keys.
 * The request goes to the WeChat SDK, and only a false return from sendReq is reported here, as a
 * PayChannelEvent with code -1 on EventHelper2. Any other outcome is left to the caller's flow.
 */
package com.sohu.kan.sns_pay.common;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付：把服务端订单转成微信支付参数（json），再通过微信SDK发起支付。
 * 不能发起时（未安装微信等）发出失败的PayChannelEvent，支付结果由钱包页统一处理。
 */
public class WechatPayOrder {

    /**
     * 订单中的微信支付参数，键名见PayConstants.KEY_WECHAT_*
     */
    public static String getPayOrder(ApiBeans.PayOrder order) {
        // order and order.data must be non-null; a null field is written as JSON null and read
        // back as null.
        JsonObject json = new JsonObject();
        json.addProperty(PayConstants.KEY_WECHAT_APPID, order.data.appid);
        json.addProperty(PayConstants.KEY_WECHAT_PARTNERID, order.data.partnerid);
        json.addProperty(PayConstants.KEY_WECHAT_PREPAYID, order.data.prepayid);
        json.addProperty(PayConstants.KEY_WECHAT_PACKAGE, order.data.packageInfo);
        json.addProperty(PayConstants.KEY_WECHAT_NONCESTR, order.data.noncestr);
        json.addProperty(PayConstants.KEY_WECHAT_TIMESTAMP, order.data.timestamp);
        json.addProperty(PayConstants.KEY_WECHAT_SIGN, order.data.sign);
        return json.toString();
    }

    public static void toWechatPay(String partnerInfo) {
        // Malformed JSON or a non-object string throws here, and nothing in this method catches
        // it.
        JsonObject json = JsonParser.parseString(partnerInfo).getAsJsonObject();
        PayReq req = new PayReq();
        req.appId = string(json, PayConstants.KEY_WECHAT_APPID);
        req.partnerId = string(json, PayConstants.KEY_WECHAT_PARTNERID);
        req.prepayId = string(json, PayConstants.KEY_WECHAT_PREPAYID);
        req.packageValue = string(json, PayConstants.KEY_WECHAT_PACKAGE);
        req.nonceStr = string(json, PayConstants.KEY_WECHAT_NONCESTR);
        req.timeStamp = string(json, PayConstants.KEY_WECHAT_TIMESTAMP);
        req.sign = string(json, PayConstants.KEY_WECHAT_SIGN);
        // The API object is created and registered on each call, before sendReq, using the fixed
        // WX_APP_ID rather than the appid from the order.
        IWXAPI api = WXAPIFactory.createWXAPI(SnsApplication.getInstance(), PayConstants.WX_APP_ID, false);
        api.registerApp(PayConstants.WX_APP_ID);
        // A false return is the only failure posted here, carrying the original partnerInfo so the
        // wallet page can identify the order.
        if (!api.sendReq(req)) {
            EventHelper2.getDefault().post(new PayChannelEvent(PayConstants.PAY_TYPE_WEIXIN_PAY, partnerInfo, -1));
        }
    }

    /**
     * A missing or JSON-null key gives a null PayReq field instead of throwing; a number value
     * comes back as its text form.
     */
    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }
}
