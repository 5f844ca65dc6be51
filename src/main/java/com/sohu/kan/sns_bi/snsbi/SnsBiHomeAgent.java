/*
 * Sends event "135" with no parameters through SnsBiAgent when the share button is clicked, using
 * the caller's context.
 */
package com.sohu.kan.sns_bi.snsbi;

import android.content.Context;

/**
 * 首页入口初始化模块
 */
public class SnsBiHomeAgent {
    private static final String TAG = "SnsBiHomeAgent";
	/**
	 * [我，扫一扫，添加分享]（下载页面）按钮点击
	 */
	public static void card_share_btn_click(Context context) {
		SnsBiAgent.addSnsBI(context, "135", null);
	}
}
