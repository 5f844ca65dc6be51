/*
 * Lists referral sources, each carrying a string label identical to its constant name, which both
 * getName and toString return.
 */
package com.sohu.kan.sns_bi.snsbi;

public enum SnsBiRefer {
	wechat("wechat"),
	weibo("weibo"),
	qq("qq"),
	alipay("alipay"),
	sohu_video("sohu_video"),
	sohu_live("sohu_live"),
	sohu_ink("sohu_ink"),
	
	news_comment("news_comment"),
	sohuNews("sohuNews");
	
	String name;
	SnsBiRefer(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	@Override
	public String toString() {
		return name;
	}
}
