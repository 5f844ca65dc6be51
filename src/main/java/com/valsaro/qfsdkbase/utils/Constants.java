/*
 * Holds a mutable external storage path, empty until assigned.
 */
package com.valsaro.qfsdkbase.utils;

public class Constants {

	private static final String TAG = Constants.class.getSimpleName();

	/**
	 * 外置存储卡路径
	 */
	public static String externalSecuritiesFilePath = "";

	
}
