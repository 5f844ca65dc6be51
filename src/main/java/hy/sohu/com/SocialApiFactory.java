package hy.sohu.com;

import android.content.Context;

import com.sina.weibo.sdk.openapi.IWBAPI;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import unnamed.SocialSdkProvider;

/**
 * The social SDK clients that the share and sign-in callback activities talk to.
 */
public final class SocialApiFactory {
    private SocialApiFactory() {
    }

    public static IWBAPI createWeiboApi(Context context) {
        return SocialSdkProvider.getWeiboApi(context);
    }

    public static IWXAPI createWXApi(Context context) {
        return SocialSdkProvider.getWeChatApi(context);
    }

    public static IWXAPI createWxApi(Context context) {
        return createWXApi(context);
    }
}
