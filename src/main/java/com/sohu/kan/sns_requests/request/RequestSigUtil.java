/*
 * Computes the MD5-based signatures used by RequestParams and RequestParamsPassport. Each of the
 * three public schemes copies or sorts the entries into key order first, so the caller's map order
 * never changes the result. Each then hashes a string built from keys, values and the app key. The
 * schemes differ in what goes into that string, so a caller must use the one its endpoint expects.
 */
package com.sohu.kan.sns_requests.request;

import com.sohu.kan.common.constants.Global;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RequestSigUtil {
	/**
	 * Sorts entries by key, skipping sig so that a map already holding one gives the same digest,
	 * then joins them as key=value with no separator and appends appKey. For example, {flyer=5,
	 * appid=x} with key K hashes "appid=xflyer=5K". A null value becomes empty; a null key throws
	 * NullPointerException from the TreeMap.
	 */
	public static String createSig(Map<String, String> mapParams, String appKey) {
		Iterator<Map.Entry<String, String>> itParams = mapParams.entrySet().iterator();
		TreeMap<String, String> mapTreeParams = new TreeMap<String, String>();
		while (itParams.hasNext()) {
			Map.Entry<String, String> item = itParams.next();
			String strValue = item.getValue();
			String strKey = item.getKey();
			if (!strKey.equals("sig")) {
				mapTreeParams.put(strKey, strValue);
			}
		}
		Iterator<Map.Entry<String, String>> itParams1 = mapTreeParams.entrySet().iterator();
		StringBuilder s = new StringBuilder();
		while (itParams1.hasNext()) {
			Map.Entry<String, String> item = itParams1.next();
			String strValue = item.getValue();
			String strKey = item.getKey();
			s.append(strKey + "=" + (strValue == null ? "" : strValue));
		}
		s.append(appKey);
		String strSign = s.toString();
		String strSig = md5(strSign).toLowerCase();//系统的产生的签名
		return strSig;
	}

	/**
	 * Only values are concatenated, in key order, after appkey and passport entries are added to
	 * the copy. For example, {appid=x, timestamp=5} with key K and passport P sorts as appid,
	 * appkey, passport, timestamp and hashes "xKP5". Caller entries named appkey or passport are
	 * overwritten in the copy.
	 */
	public static String createSign(Map<String, String> mapParams, String appKey) {
		Iterator<Map.Entry<String, String>> itParams = mapParams.entrySet().iterator();

		TreeMap<String, String> mapTreeParams = new TreeMap<String, String>();
		while (itParams.hasNext()) {
			Map.Entry<String, String> item = itParams.next();
			String strValue = item.getValue();
			String strKey = item.getKey();

			if (!strKey.equals("sign")) {
				mapTreeParams.put(strKey, strValue);
			}
		}

		mapTreeParams.put("appkey", appKey);
		mapTreeParams.put("passport", Global.getPassportId());
		
		Iterator<Map.Entry<String, String>> itParams1 = mapTreeParams.entrySet().iterator();
		StringBuilder s = new StringBuilder();
		while (itParams1.hasNext()) {
			Map.Entry<String, String> item = itParams1.next();
			String strValue = item.getValue();
			// StringBuilder writes a null value as the text null, unlike createSig, which uses an
			// empty string.
			s.append(strValue);
		}
		String strSign = s.toString();
		String strSig = md5(strSign).toLowerCase();//系统的产生的签名
		return strSig;
	}
	
	/**
	 * MD5 hex digest of the UTF-8 bytes; empty string on failure.
	 */
	private static String md5(String text) {
		String result = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			byte[] byteDigest = md.digest(text.getBytes("UTF-8"));
			// Each byte gives exactly two digits, high nibble then low, so the digest is always 32
			// lowercase characters. Masking before the shift keeps negative bytes from
			// sign-extending; for example, byte 0xFF gives f then f.
			for (int i = 0; i < byteDigest.length; ++i) {
				sb.append(Integer.toHexString((byteDigest[i] & 0xF0) >>> 4));
				sb.append(Integer.toHexString(byteDigest[i] & 0x0F));
			}
			result = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Keys are sorted and joined as key=value, with & between pairs but not after the last, then
	 * appKey is appended directly. For example, {a=1, b=2} with key K hashes "a=1&b=2K". Null
	 * values become empty strings.
	 */
	public static String makeSignString(Map<String, String> dataMap, String appKey) {
		List<String> keys = new ArrayList<String>(dataMap.keySet());
		Collections.sort(keys);
		String str = "";
		for (int i = 0; i < keys.size(); i++) {
			String tempName = keys.get(i);
			str += tempName + "=" + (dataMap.get(tempName) == null ? "" : dataMap.get(tempName));
			if (i != keys.size() - 1) {
				str += "&";
			}
		}
		String md5 = RequestSigUtil.md5(str + appKey).toLowerCase();
		return md5;
	}
}
