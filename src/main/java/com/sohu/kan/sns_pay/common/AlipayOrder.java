/*
 * Builds Alipay order strings from an ApiBeans.PayOrder and hands one to the Alipay SDK.
 * getOrderV2 joins the newer key=value fields with & and appends sign last; getOrder builds the
 * older form with each value in double quotes. toAlipay runs PayTask.pay off the calling thread
 * and reports the outcome by posting a PayChannelEvent through EventHelper2 rather than returning
 * it.
 */
package com.sohu.kan.sns_pay.common;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.sns.lib.bolts.Task;

import java.util.concurrent.Callable;

public class AlipayOrder {

    /**
     * 新版签名（秘钥模式）
     */
    public static String getOrderV2(ApiBeans.PayOrder order) {

        StringBuilder orderInfo = new StringBuilder();

        // A null order or order.data makes the first append throw, and the exception is swallowed,
        // so the result is an empty string. A null field value becomes the text null, for example
        // "&charset=null".
        try {
            orderInfo.append("app_id=" + order.data.app_id);
            orderInfo.append("&biz_content=" + order.data.biz_content);
            orderInfo.append("&charset=" + order.data.charset);
            orderInfo.append("&format=" + order.data.format);
            orderInfo.append("&method=" + order.data.method);
            orderInfo.append("&notify_url=" + order.data.notify_url);
            orderInfo.append("&sign_type=" + order.data.sign_type);
            orderInfo.append("&timestamp=" + order.data.timestamp);
            orderInfo.append("&version=" + order.data.version);
            orderInfo.append("&sign=" + order.data.sign);
        } catch (Exception e) {
        }

        return orderInfo.toString();
    }

    /**
     * get the alipay order info
     *
     */
    public static String getOrder(ApiBeans.PayOrder order) {
        // There is no try here, so a null order or order.data throws to the caller. Each value is
        // quoted, giving text like partner="p"&seller_id="s".
        StringBuilder orderInfo = new StringBuilder("partner=\"" + order.data.partner + "\"");
        orderInfo.append("&seller_id=\"" + order.data.seller_id + "\"");
        orderInfo.append("&out_trade_no=\"" + order.data.out_trade_no + "\"");
        orderInfo.append("&subject=\"" + order.data.subject + "\"");
        orderInfo.append("&body=\"" + order.data.body + "\"");
        orderInfo.append("&total_fee=\"" + order.data.total_fee + "\"");
        orderInfo.append("&notify_url=\"" + order.data.notify_url + "\"");

        // 接口名称
        orderInfo.append("&service=\"" + order.data.service + "\"");

        // 支付类型
        orderInfo.append("&payment_type=\"" + order.data.payment_type + "\"");

        // 参数编码
        orderInfo.append("&_input_charset=\"" + order.data._input_charset + "\"");

        // 设置未付款交易的超时时间
        orderInfo.append("&it_b_pay=\"" + order.data.it_b_pay + "\"");
        orderInfo.append("&sign=\"" + order.data.sign + "\"");
        orderInfo.append("&sign_type=\"" + order.data.sign_type + "\"");
        return orderInfo.toString();
    }

    // 支付宝支付业务
    public static void toAlipay(final Activity activity, final String orderInfo) {
        // pay blocks until the SDK returns, so it runs on a background thread and toAlipay itself
        // returns at once.
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);

                // 将支付信息通过EventBus发送出去，统一给钱包回调
                if (!TextUtils.isEmpty(result)) {
                    // A non-empty result string gives errCode 0. An empty or null result gives -1,
                    // and the raw result is still attached.
                    PayChannelEvent e = new PayChannelEvent(PayConstants.PAY_TYPE_ALIPAY, result, 0);
                    EventHelper2.getDefault().post(e);
                } else {
                    PayChannelEvent e = new PayChannelEvent(PayConstants.PAY_TYPE_ALIPAY, result, -1);
                    EventHelper2.getDefault().post(e);
                }

                return null;
            }
        });
    }
}
