/*
 * Holds integer status codes as constants: 0 for a valid result, four-digit codes from 1100 to
 * 4444, and six-digit codes in the 301xxx and 304xxx ranges.
 */
package com.sohu.kan.common.constants;

public class ResponseCode {
	public static final int  VALIDATE = 0;
	public static final int  ERROR_RESULT = 4444; //回包中未返回status时使用
	public static final int  CHECKING = 1300;
	public static final int  MP_USERNAME_HAVE_EXIST = 1100;
	public static final int  MP_USER_HAVE_NO_VALIDATE = 1201;
	public static final int  MP_USER_NO_EXIST = 4000;
	public static final int  NO_IN_MODIFY_FREQUENCY = 1400;
	public static final int  SNS_USERNAME_HAVE_EXIST = 1500;
	public static final int  USERNAME_HAVE_EXSIST = 304015;
	public final static int POSTUP_FREQUENT = 301001;
    public final static int CANCEL_POST_FREQUENT = 301002;
	public static final int USERNAME_not_llegal = 304014;// 用户名不合法（缺少）
}
