/*
 * Partner codes, feature switches and the settings for the active partner and versions. The last
 * group is static but not final, defaults to PARTNER_VALSARO, and can be reassigned at runtime.
 */
package com.valsaro.qfsdkbase.utils;

public class BuildConstant {

	public static final int PARTNER_QIANFAN = 10000;

	public static final int PARTNER_VALSARO = 10051;

	public static final int PARTNER_SOHUNEWS = 10052;
	
	public static final int PARTNER_GOUZAI = 10056;

	//qfsdk
	public static final String QFSDK_PKG_NAME = "com.valsaro.qfsdk";

	//qfsdk所有的特性是否支持
	public static final boolean ENABLE_LINK_MIC = true;
	public static final boolean ENABLE_PAY = true;
	public static final boolean ENABLE_GAME = true;
	public static final boolean ENABLE_SHARE = true;
	public static final boolean ENABLE_AUTO_PLAY = true;
	public static final boolean ENABLE_LOGIN = true;
	public static final boolean ENABLE_EDU = true;

	// valsaro google play
	public static final String VALSARO_GOOGLE_PLAY = "2";

	public static String VALSARO_PARTNER = "1";

	public static String QFSDK_SO_VERSION = "270";

	public static int QFSDK_PARTNER = PARTNER_VALSARO;

	public static int QFSDK_POID = 3;

}
