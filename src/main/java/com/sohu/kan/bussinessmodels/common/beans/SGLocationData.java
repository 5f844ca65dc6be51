/*
 * Holds a location fix as strings, each defaulting to empty rather than null.
 */
package com.sohu.kan.bussinessmodels.common.beans;

/**
 * 搜狗定位信息
 */
public class SGLocationData {

	public String longitude = "";//用户当前位置的经度（用户下发），单位度

	public String latitude = "";//用户当前位置的纬度（用户下发），单位度
	public String accuracy = "";
	public String sTime = "";//定位的时间，时间格式为yyyyMMddHHmmss
	public String city = "";//城市信息
}
