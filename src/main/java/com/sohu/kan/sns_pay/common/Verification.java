/*
 * Static helpers for the wallet and payment screens: they validate amount strings typed by the
 * user, format money, encrypt passwords for the server, and keep per-user wallet flags in shared
 * preferences. Password encryption runs encryptMD5, then encryptRSA with a key that getPublicKey
 * builds from the string loaded in the static initializer, then Base64. The account methods call
 * ApiRequest and, on a successful status, write results through the setters, so the getters return
 * what the last successful server reply held. Most preference keys end with the current passport
 * id, so each signed-in user has separate values.
 */
package com.sohu.kan.sns_pay.common;

import android.text.TextUtils;
import android.util.Base64;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.SharedPreferenceUtility;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import enc.encrypt;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;

import javax.crypto.Cipher;

public class Verification {
	/**
	 * isSuccess compares ApiStatus.status against this value alone; no other status code here is
	 * read within this class.
	 */
	public static final int REQUEST_SUCCESS = 100000;
	public static final int REQUEST_PASSWORD_ERROR = 26;
	public static final int REQUEST_NO_BALANCE = 31;
	public static final int REQUEST_ACCOUNT_FREEZE = 38;
	public static final int REQUEST_ACCOUNT_BANNED = 39;
	public static final int REQUEST_TOKEN_FAILED = 40110;

	/**
	 * Values for the from argument of establishAccount; each selects its own retry counter.
	 */
	public static final int ESTABLISH_ACCOUNT_TIMELINE = 1;
	public static final int ESTABLISH_ACCOUNT_NEWCHAT = 2;

	/**
	 * Passed as the raw string by the listener-only establishAccount when the account flag is
	 * already set, so callers can tell that no request was made.
	 */
	public static String ACCOUNT_STATUS_SUCCESS = "has_established";

	private static final String RSA_PADDING = "RSA/ECB/PKCS1Padding";
	/**
	 * Base64 text of an X.509 public key, read once when the class loads and decoded again by
	 * getPublicKey on every password encryption.
	 */
	private static final String rsaPublicKey;
	static {
		rsaPublicKey = encrypt.getKey(3);
	}

	/**
	 * result must be non-null, since its status field is read directly.
	 */
	public static boolean isSuccess(ApiStatus result) {
		return result.status == Verification.REQUEST_SUCCESS;
	}

	/**
	 * Returns null for null or empty input, otherwise rounds to two decimals: "3.456" becomes
	 * "3.46" and "5" becomes "5.00". Non-numeric text throws NumberFormatException, and the
	 * decimal separator follows the default locale.
	 */
	public static String formatMoney(String money) {
		String formatMoney = null;
		if (TextUtils.isEmpty(money)) {
			return formatMoney;
		}
		float value = Float.parseFloat(money);
		formatMoney = String.format("%.2f", value);
		return formatMoney;
	}

	/**
	 * Returns true when value is at most money, e.g. ("10", "9.5") is true and ("10", "10.01") is
	 * false; any parse failure, including a null string, yields false.
	 */
	public static boolean compareMoney(String money, String value) {
		try {
			float moneyFloat = Float.parseFloat(money);
			float valueFloat = Float.parseFloat(value);
			if (valueFloat <= moneyFloat) {
				return true;
			}
		} catch (Exception e) {

		}
		return false;
	}

	/**
	 * Accepts an amount of at least 0.01 with no more than two decimal places: "0.009" fails the
	 * minimum, "12.345" has three digits after the dot and fails, "5" has no dot and passes. Empty
	 * or non-numeric input returns false.
	 */
	public static boolean checkRedpacketMoney(String money) {
		if (TextUtils.isEmpty(money)) {
			return false;
		}
		try {
			float value = Float.parseFloat(money);
			if (value < 0.01f) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}

		int length = 0;
		int index = money.indexOf(".");
		if (index != -1 && money.substring(index + 1) != null) {
			length = money.substring(index + 1).length();
			if (length > 2) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Same two-decimal rule as checkRedpacketMoney with a range of 0.01 to 50000 inclusive; money
	 * must be numeric, since parseFloat here is not inside a try and throws NumberFormatException.
	 */
	public static boolean checkRechargeMoney(String money) {
		if (TextUtils.isEmpty(money)) {
			return false;
		}
		float value = Float.parseFloat(money);
		if (value > 50000f || value < 0.01f) {
			return false;
		}
		int length = 0;
		int index = money.indexOf(".");
		if (index != -1 && money.substring(index + 1) != null) {
			length = money.substring(index + 1).length();
			if (length > 2) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Checks in order: both strings present, money not above the moneyStand limit, money between
	 * 30 and 1000 inclusive, and at most two decimals. Money "50" with moneyStand "40" fails at
	 * the comparison step. Because compareMoney already parsed money successfully, the later
	 * parseFloat cannot throw.
	 */
	public static boolean checkWithdrawMoney(String money, String moneyStand) {
		if (TextUtils.isEmpty(money)) {
			return false;
		}
		if (TextUtils.isEmpty(moneyStand)) {
			return false;
		}
		if (!compareMoney(moneyStand, money)) {
			return false;
		}
		float value = Float.parseFloat(money);
		if (value > 1000f || value < 30f) {
			return false;
		}
		int length = 0;
		int index = money.indexOf(".");
		if (index != -1 && money.substring(index + 1) != null) {
			length = money.substring(index + 1).length();
			if (length > 2) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Only length is checked: any string of six or more characters passes, whatever its content.
	 */
	public static boolean checkCaptchaInput(String captcha) {
		if (TextUtils.isEmpty(captcha)) {
			return false;
		} else if (captcha.length() < 6) {
			return false;
		}
		return true;
	}

	/**
	 * Hashes username joined with the password, prepends timestamp when one is given, encrypts the
	 * UTF-8 bytes with RSA under the bundled public key and returns the ciphertext as single-line
	 * Base64. Any exception inside the block yields null.
	 */
	public static String getEncryptPassword(String username, String inputPassword, String timestamp) {
		String data = null;
		String md5Password = null;
		try {
			if (TextUtils.isEmpty(timestamp)) {
				md5Password = Verification.encryptMD5(username + inputPassword);
				// Base64.DEFAULT inserts line breaks, which are stripped so the value can be sent
				// as one line.
				data = new String(Base64.encode(Verification.encryptRSA(md5Password.getBytes("utf-8"),
						Verification.getPublicKey(Verification.rsaPublicKey)), Base64.DEFAULT)).replaceAll("\n", "");
			} else {
				md5Password = encryptMD5(username + inputPassword);
				data = Base64.encodeToString(Verification.encryptRSA((timestamp + md5Password).getBytes("utf-8"),
						Verification.getPublicKey(Verification.rsaPublicKey)), Base64.DEFAULT).replaceAll("\n", "");
			}
		} catch (Exception e) {
		}
		return data;
	}

	/**
	 * Formats the current time as yyMMddHHmm in the default time zone, giving a ten-character
	 * string with minute resolution.
	 */
	public static String getTimestamp() {
		long mySelfTime = System.currentTimeMillis();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmm");
		return dateFormat.format(mySelfTime);
	}

	/**
	 * Returns the digest as 32 lowercase hex characters, or an empty string if hashing fails; the
	 * input is encoded with the platform default charset, not UTF-8.
	 */
	private static String encryptMD5(String str) {
		String stra = "";
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(str.getBytes());
			StringBuffer buf = new StringBuffer("");
			byte[] b = md5.digest();
			for (int offset = 0; offset < b.length; offset++) {
				int i = b[offset];
				// Java bytes are signed, so -1 becomes 255 before formatting; values under 16 get
				// a leading zero, e.g. 5 gives "05" and 255 gives "ff", keeping exactly two
				// characters per byte.
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			// 32位加密
			stra = buf.toString();
		} catch (Exception e) {

		}
		return stra;
	}

	/**
	 * RSA加密
	 * 
	 * @param content
	 *            待加密内容
	 * @param key
	 *            公钥
	 * @return
	 */
	private static byte[] encryptRSA(byte[] content, PublicKey key) {
		// A null key, or any cipher failure, returns null instead of throwing; PKCS#1 v1.5 padding
		// limits content to the key size in bytes minus 11.
		if (key != null) {
			try {
				Cipher cipher = Cipher.getInstance(RSA_PADDING);
				cipher.init(Cipher.ENCRYPT_MODE, key);
				return cipher.doFinal(content);// 加密
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 得到公钥
	 * 
	 * @param key
	 *            密钥字符串（经过base64编码）
	 */
	private static PublicKey getPublicKey(String key) {
		// Returns null when the string is null, not valid Base64, or not an X.509-encoded RSA
		// public key; the exception is printed and swallowed.
		PublicKey publicKey = null;
		try {
			byte[] keyBytes;
			keyBytes = Base64.decode(key.getBytes("utf-8"), Base64.DEFAULT);
			X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			publicKey = keyFactory.generatePublic(keySpec);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return publicKey;
	}

	/**
	 * Chained XOR: each byte is XORed with the previous output byte, starting from 0x12, and the
	 * array is then Base64-encoded on one line. Input bytes 0x10, 0x20 become 0x02 (0x10^0x12) and
	 * 0x22 (0x20^0x02). The input array is overwritten in place.
	 */
	public static String encryptXor(byte[] input) {
		if (input == null) {
			return null;
		}
		int key = 0x12;
		for (int i = 0, len = input.length; i < len; i++) {
			input[i] ^= key;
			key = input[i];
		}
		return Base64.encodeToString(input, Base64.DEFAULT).replaceAll("\n", "");
	}

	/**
	 * On a non-null successful reply with data, caches balance and password_init before passing
	 * the reply on, so getRemainderValue and getPasswordStatus already reflect it when the
	 * caller's callback runs. The callback is optional and receives errors unchanged.
	 */
	public static void getAccountInfo(final RequestCallBackListener<ApiBeans.WalletAccount> callback) {
		ApiRequest.walletGetAccountInfo(new RequestCallBackListener<ApiBeans.WalletAccount>() {

			@Override
			public void onResponse(ApiBeans.WalletAccount walletAccount, String raw) {
				if (walletAccount != null && Verification.isSuccess(walletAccount)) {
					if (walletAccount.data != null) {
						setRemainderValue(walletAccount.data.balance);
						setPasswordStatus(walletAccount.data.password_init);
					}
				}
				if (callback != null) {
					callback.onResponse(walletAccount, raw);
				}
			}

			@Override
			public void onErrorResponse(Exception e) {
				if (callback != null) {
					callback.onErrorResponse(e);
				}
			}
		});
	}

	public static void establishAccount(int from) {
		establishAccount(from, null);
	}

	/** 去创建钱包账户 */
	public static int establishTimeline = 5;
	private static int establishNewchat = 5;

	/**
	 * Does nothing once the account flag is set. For the two known sources it spends one attempt
	 * from that source's counter and stops at zero; any other from value skips the counters.
	 */
	public static void establishAccount(final int from, final RequestCallBackListener<ApiBeans.WalletAccount> callBackListener) {
		if (getAccountStatus()) {
			return;
		}
		switch (from) {
		case ESTABLISH_ACCOUNT_TIMELINE:
			if (establishTimeline > 0) {
				establishTimeline--;
			} else {
				return;
			}
			break;
		case ESTABLISH_ACCOUNT_NEWCHAT:
			if (establishNewchat > 0) {
				establishNewchat--;
			} else {
				return;
			}
			break;
		}
		ApiRequest.walletCreateAccount(new RequestCallBackListener<ApiBeans.WalletAccount>() {

			@Override
			public void onResponse(ApiBeans.WalletAccount walletAccount, String raw) {
				if (walletAccount != null && Verification.isSuccess(walletAccount)) {
					setAccountStatus(true);
				}
				// Retries while the flag is still unset, before notifying the listener, so the
				// listener can be called once per attempt, failed attempts included.
				if (!getAccountStatus()) {
					establishAccount(from, callBackListener);
				}
				if (callBackListener != null) {
					callBackListener.onResponse(walletAccount, raw);
				}
			}

			@Override
			public void onErrorResponse(Exception e) {
				if (!getAccountStatus()) {
					establishAccount(from, callBackListener);
				}
				if (callBackListener != null) {
					callBackListener.onErrorResponse(e);
				}
			}
		});
	}

	/**
	 * Single-attempt variant: with the flag already set it answers at once with a null bean and
	 * ACCOUNT_STATUS_SUCCESS as raw; otherwise it makes one request, shows an error toast on
	 * failure, and forwards the outcome to the listener when one is given.
	 */
	public static void establishAccount(final RequestCallBackListener<ApiBeans.WalletAccount> callBackListener) {
		if (getAccountStatus()) {
			if (callBackListener != null) {
				callBackListener.onResponse(null, ACCOUNT_STATUS_SUCCESS);
			}
			return;
		}
		ApiRequest.walletCreateAccount(new RequestCallBackListener<ApiBeans.WalletAccount>() {

			@Override
			public void onResponse(ApiBeans.WalletAccount walletAccount, String raw) {
				if (walletAccount != null && Verification.isSuccess(walletAccount)) {
					setAccountStatus(true);
				} else if (walletAccount != null) {
					ToastModel.showError(SnsApplication.getInstance(), walletAccount.msg);
				}
				if (callBackListener != null) {
					callBackListener.onResponse(walletAccount, raw);
				}
			}

			@Override
			public void onErrorResponse(Exception e) {
				ToastModel.showNetworkError(SnsApplication.getInstance());
				if (callBackListener != null) {
					callBackListener.onErrorResponse(e);
				}
			}
		});
	}

	/**
	 * Stored per passport id, so after a user switch the flag reads false until set for that user.
	 */
	public static void setAccountStatus(boolean status) {
		SharedPreferenceUtility.getDefault(SnsApplication.getInstance()).setValue("sns_wallet_account_status" + Global.getPassportId(), status);
	}

	public static boolean getAccountStatus() {
		return SharedPreferenceUtility.getDefault(SnsApplication.getInstance()).getValue("sns_wallet_account_status" + Global.getPassportId(), false);
	}

	public static void setPasswordStatus(boolean status) {
		SharedPreferenceUtility.getDefault(SnsApplication.getInstance()).setValue("sns_wallet_password_status" + Global.getPassportId(), status);
	}

	public static boolean getPasswordStatus() {
		return SharedPreferenceUtility.getDefault(SnsApplication.getInstance()).getValue("sns_wallet_password_status" + Global.getPassportId(), false);
	}

	public static void setWalletInitStatus(boolean status) {
		SharedPreferenceUtility.getDefault(SnsApplication.getInstance()).setValue("sns_wallet_initialize" + Global.getCid(), status);
	}

	/**
	 * Unlike the other keys this one is suffixed with the cid and defaults to true when never
	 * written.
	 */
	public static boolean getWalletInitStatus() {
		return SharedPreferenceUtility.getDefault(SnsApplication.getInstance()).getValue("sns_wallet_initialize" + Global.getCid(), true);
	}

	public static void setRemainderValue(String remainder) {
		SharedPreferenceUtility.getDefault(SnsApplication.getInstance()).setValue("sns_wallet_remainder_value" + Global.getPassportId(), remainder);
	}

	/**
	 * Returns the literal "sns_wallet_remainder_value_null" when nothing is cached, so callers
	 * must compare against that sentinel rather than null; the bank-list and gid getters follow
	 * the same pattern with their own key plus "_null".
	 */
	public static String getRemainderValue() {
		return SharedPreferenceUtility.getDefault(SnsApplication.getInstance()).getValue("sns_wallet_remainder_value" + Global.getPassportId(),
				"sns_wallet_remainder_value_null");
	}

	public static void setBankListValue(String bankList) {
		SharedPreferenceUtility.getDefault(SnsApplication.getInstance()).setValue("sns_wallet_bank_list" + Global.getPassportId(), bankList);
	}

	public static void setSupportBankListValue(String bankList) {
		SharedPreferenceUtility.getDefault(SnsApplication.getInstance()).setValue("sns_wallet_support_bank_list" + Global.getPassportId(), bankList);
	}

	public static String getBankListValue() {
		return SharedPreferenceUtility.getDefault(SnsApplication.getInstance()).getValue("sns_wallet_bank_list" + Global.getPassportId(),
				"sns_wallet_bank_list_null");
	}

	public static String getSupportBankListValue() {
		return SharedPreferenceUtility.getDefault(SnsApplication.getInstance()).getValue("sns_wallet_support_bank_list" + Global.getPassportId(),
				"sns_wallet_support_bank_list_null");
	}

	public static void setGidValue(String gid) {
		SharedPreferenceUtility.getDefault(SnsApplication.getInstance()).setValue("sns_bind_gid_value" + Global.getPassportId(), gid);
	}

	public static String getGidValue() {
		return SharedPreferenceUtility.getDefault(SnsApplication.getInstance()).getValue("sns_bind_gid_value" + Global.getPassportId(),
				"sns_bind_gid_value_null");
	}
}
