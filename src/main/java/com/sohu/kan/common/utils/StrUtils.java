/*
 * Static string helpers built on the inherited StringUtils. They cover null-safe concatenation and
 * defaults, trimming of leading whitespace, a length count that weighs non-ASCII characters
 * double, lenient integer parsing, and removal of '#' from topic names.
 */
package com.sohu.kan.common.utils;

import android.text.TextUtils;

import com.sohu.snsbridge.StringUtils;

public class StrUtils extends StringUtils {

	/**
	 * Null arguments count as empty. For example, connect("a", null, "b") returns "ab".
	 */
	public static String connect(String... args) {
		String result = "";
		for (String arg : args) {
			result += (arg == null ? "" : arg);
		}
		return result;
	}

	/**
	 * When src is not empty, this returns strReplaceSrc rather than src itself.
	 */
	public static String getStr(String src, String strDefault, String strReplaceSrc) {
		return isEmpty(src) ? strDefault : strReplaceSrc;
	}

	public static String getStr(String src, String strDefault) {
		return isEmpty(src) ? strDefault : src;
	}

	public static String getStr(String src) {
		return isEmpty(src) ? "" : src;
	}
	
	/**
	 * 去掉字符串头部的空格
	 * @param src
	 * @return
	 */
	public static String trimStart(String src) {
		String result = src;
		if (!TextUtils.isEmpty(src)) {
			char[] val = src.toCharArray();
			int st = 0;
			int len = src.length() - 1;
			// Any char up to ' ' (the space and control characters) counts as whitespace. For
			// example, "  ab" gives st = 2 and returns "ab", and an all-blank string runs st past
			// len and returns "".
			while (st <= len && val[st] <= ' ') {
				st++;
			}
			if (st != 0) {
				result = (st > len) ? "" : src.substring(st, src.length());
			}
		}
		return result;
	}

	/**
	 * 计算长度：ASCII字符算1个，其他字符算2个，再加上length
	 * 
	 * @param src
	 * @param length
	 * @return
	 */
	public static int getNewLength(String src, int length) {
		int count = 0;
		int strLength = src.length();
		for (int i = 0; i < strLength; i++) {
			char c = src.charAt(i);
			// 是否是ascii码
			if (c < 0x80) {
				count += 1;
			} else {
				count += 2;
			}
		}
		return count + length;
	}

	/**
	 * object -> int
	 */
	public static int objToInt(Object o) {
		int hintNum = 0;
		try {
			// Only a String is parsed, so an Integer object or a non-numeric string yields 0.
			if (o != null && o instanceof String) {
				hintNum = Integer.parseInt((String) o);
			}
		} catch (Exception e) {
		}
		return hintNum;
	}

    /**
     * 清除topicName的#
     *
     * @param topicName
     */
     public static String clearHashSign(String topicName) {
         if (!TextUtils.isEmpty(topicName)) {
             // Every '#' is removed, so "#topic#" becomes "topic". Null or empty input yields "".
             return topicName.replaceAll("#", "");
         }
         return "";
     }
}
