/*
 * Gives callers the QQ, Weibo and WeChat SDK clients. The Tencent and IWBAPI clients are created
 * once and cached in static fields. A new IWXAPI client is built and registered on every call.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public abstract class SocialSdkProvider {
    public static Tencent tencentApi;
    public static IWBAPI weiboApi;
    
    public static Tencent getTencentApi(final Context context) {
        // Only the first call creates the instance, so its context and the authority (package name
        // plus ".FileProvider") stay in use for later calls.
        if (SocialSdkProvider.tencentApi == null) {
            Tencent.setDebugEnabled(true);
            SocialSdkProvider.tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", context, context.getPackageName() + ".FileProvider");
        }
        return SocialSdkProvider.tencentApi;
    }
    
    public static IWBAPI getWeiboApi(final Context context) {
        // Stays null while DensityUtils.isInstalled is false, and creation is tried again on the
        // next call.
        if (SocialSdkProvider.weiboApi == null && DensityUtils.isInstalled(context)) {
            // weiboApi is assigned before registerApp runs, and both listener callbacks do
            // nothing, so the client stays cached whatever the init outcome.
            final AuthInfo authInfo = new AuthInfo(context, "YOUR_WEIBO_APP_KEY", "", "");
            (SocialSdkProvider.weiboApi = WBAPIFactory.createWBAPI(context)).registerApp(context, authInfo, new SdkListener() {
                @Override
                public void onInitFailure(Exception e) {
                }

                @Override
                public void onInitSuccess() {
                }
            });
        }
        return SocialSdkProvider.weiboApi;
    }
    
    /**
     * Unlike the other two getters, nothing is cached here: each call creates a new IWXAPI and
     * registers the app id again.
     */
    public static IWXAPI getWeChatApi(final Context context) {
        final String wechatAppId = "YOUR_WECHAT_APP_ID";
        final IWXAPI weChatApi = WXAPIFactory.createWXAPI(context, wechatAppId, true);
        weChatApi.registerApp(wechatAppId);
        return weChatApi;
    }
}
