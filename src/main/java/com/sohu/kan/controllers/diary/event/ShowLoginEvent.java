/*
 * Holds a time value taken before login and a dev string together as one event object.
 */
package com.sohu.kan.controllers.diary.event;

public class ShowLoginEvent {
	// 登录之前的时间点
	public long loginTimeId;
	public String dev;

	public ShowLoginEvent(long loginTimeId, String dev) {
		this.loginTimeId = loginTimeId;
		this.dev = dev;
	}

}
