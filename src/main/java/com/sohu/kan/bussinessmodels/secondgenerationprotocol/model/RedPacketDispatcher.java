/*
 * Handles a red-packet link. It optionally starts a chat login, then stores this dispatcher and
 * the link with the red-packet manager, resets the message-guide flag to not shown, and reports
 * result "2".
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.redpacket.RedPacketManager;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.base.ProtocolBaseDispatcher;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.tencent.smtt.sdk.WebView;

public class RedPacketDispatcher extends ProtocolBaseDispatcher {
    public String icon;
    public String iconNight;
    public String text;
    public String forceLogin;

    @Override
    public void execute(@NonNull Context mContext, @Nullable WebView mWebView, @NonNull String link) {
        super.execute(mContext, mWebView, link);
        // Only the exact string "1" starts the login; null or any other value skips it.
        if ("1".equals(forceLogin)) {
            ChatDataManager.getInstance(SnsApplication.getInstance()).loginInUi();
        }
        // Passes the whole dispatcher so the manager has icon, iconNight and text together.
        RedPacketManager.getInstance().saveTipStr(this);
        RedPacketManager.getInstance().saveSnsUrl(link);
        RedPacketManager.getInstance().saveMessageGuideShown(false);
        RedPacketManager.getInstance().onResult("2");

    }
}
