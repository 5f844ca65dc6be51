/*
 * Reports an emoji click as event "426", sending the package id, the emoji id and the content
 * type, with the content type stored under the key "page".
 */
package com.sohu.kan.sns_bi.snsbi;

import android.content.Context;

import java.util.HashMap;

/**
 * 键盘上传用户行为统计的入口类
 */
public class SnsBiKeyboardAgent {
	private static final String TAG = "SnsBiKeyboardAgent";

	/**
	 * 表情点击
	 * 
	 * @param emoji_id		表情id
	 * @param contentType 	表情类型
	 */
	public static void emoji_click(Context context, String package_id, String emoji_id, String contentType) {
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("pid", package_id);
		hashMap.put("emoji_id", emoji_id);
		hashMap.put("page", contentType);
		SnsBiAgent.addSnsBI(context, "426", hashMap);
	}
}
