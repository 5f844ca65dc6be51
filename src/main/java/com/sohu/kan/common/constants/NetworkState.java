/*
 * Lists the network kinds, each with a short name, an integer code from 0 for none up to 3 for
 * other, and a comment string, all exposed through getters.
 */
package com.sohu.kan.common.constants;

/**
 * 网络类型
 */
public enum NetworkState {
	/**
	 * wifi
	 */
	WIFI("wifi", 2, "wifi"),
	/**
	 * 2g,使用移动设备作热点或泛指移动通信网络
	 */
	GPRS("gprs", 1, "gprs"),
	/**
	 * 无网络
	 */
	NONE("none", 0, "none"),
	/**
	 * 其他网络
	 */
	OTHER("other", 3, "other");

	private final String name;
	private final Integer value;
	private final String comments;

	private NetworkState(final String name, final Integer value, final String comments) {
		this.name = name;
		this.value = value;
		this.comments = comments;
	}

	public String getName() {
		return name;
	}

	public Integer getValue() {
		return value;
	}

	public String getComments() {
		return comments;
	}

}
