package com.sohu.uploadsdk.commontool;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.Format;

public class FormatUtil {

    /**
     * Format patterns are whole units plus one truncated decimal digit, whole units only, or 亿
     * plus a 千万 digit; each %d slot takes a long value.
     */
    private static final String FORMAT_DECIMAL_TEN_THOUSAND = "%d.%d万";

    private static final String FORMAT_DECIMAL_HUNDRED_MILLION = "%d.%d亿";

    private static final String FORMAT_TEN_THOUSAND = "%d万";

    private static final String FORMAT_HUNDRED_MILLION = "%d亿";

    private static final String FORMAT_HUNDRED_MILLION_THOUSAND_TEN_THOUSAND = "%d亿%d千万";

    /**
     * 计算字符串(GBK编码)的MD5值
     * @param str 待计算的字符串
     * @return 小写十六进制的MD5字符串，出错时返回空串
     */
    public static String crypt(String str)
    {
        // Null or empty input is returned as is, so callers can get null or "" here instead of a
        // digest.
        if (str == null || str.length() == 0) {
            return str;
        }
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            // Under GBK, non-ASCII text hashes differently than it would under UTF-8; an
            // unsupported charset lands in the catch and yields "".
            mDigest.update(str.getBytes("GBK"));
            byte[] md5Byte = mDigest.digest();
            for (int i=0; i<md5Byte.length; i++)
            {
                // Integer.toHexString drops leading zeros, so bytes below 0x10 get a "0" prefix to
                // keep two digits per byte and 32 characters in all, e.g. 0x0A becomes "0a".
                if ((md5Byte[i] & 0xFF) < 0x10) {
                    sb.append("0" + Integer.toHexString(md5Byte[i] & 0xFF));
                }
                else {
                    sb.append(Integer.toHexString(md5Byte[i] & 0xFF));
                }
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 格式化视频播放量，如11121-> 1.1万, 12000->1.2万
     * @param str 原始的播放量
     * @return 格式化后的播放量
     */
    public static String formatPlayCnt(String str) {
        // Empty or non-numeric strings give "" rather than an exception.
        if (StringUtils.isEmpty(str) || !StringUtils.isNumber(str)) {
            return "";
        }
        long temp = Long.parseLong(str);
        String outStr = "";
        long cnt = 0;
        // Digits past the first decimal are dropped, not rounded: 150000000 gives cnt 1 and
        // 150000000/10000000%10 = 5, so "1.5亿".
        if (temp >= 100000000) {
            cnt = temp / 100000000;
            long temp1 = temp / 10000000 % 10;
            outStr = String.format(FORMAT_DECIMAL_HUNDRED_MILLION, cnt, temp1);
        } else if (temp < 10000) {
            outStr = String.valueOf(temp);
        } else {
            // For example, 11121 gives 11121/10000 = 1 and 11121/1000%10 = 1, so "1.1万", while
            // 19999 gives "1.9万". Everything from 10000 up to 99999999 uses 万, so 99999999 becomes
            // "9999.9万"; below 10000 the number is printed unchanged.
            cnt = temp / 10000;
            long temp1 = temp / 1000 % 10;
            outStr = String.format(FORMAT_DECIMAL_TEN_THOUSAND, cnt, temp1);
        }

        return outStr;
    }

    /**
     * Works like formatPlayCnt, but at or above 100000000 it never shows a decimal point: exact
     * multiples give "2亿", 230000000 gives "2亿3千万", and 205000000 (tenth digit 0) gives just "2亿".
     */
    public static String formatPraiseCount(String str) {
        if (StringUtils.isEmpty(str) || !StringUtils.isNumber(str)) {
            return "";
        }
        long temp = Long.parseLong(str);
        String outStr = "";
        if (temp >= 100000000) {
            if (temp % 100000000 == 0) {
                outStr = String.format(FORMAT_HUNDRED_MILLION, temp
                        / 100000000);
            } else {
                long cnt = temp / 100000000;
                long temp1 = temp / 10000000 % 10;
                if (temp1 == 0) {
                    outStr = String.format(FORMAT_HUNDRED_MILLION, cnt);
                } else {
                    outStr = String.format(
                            FORMAT_HUNDRED_MILLION_THOUSAND_TEN_THOUSAND, cnt,
                            temp1);
                }
            }
        } else if (temp < 10000) {
            outStr = String.valueOf(temp);
        } else {
            // Below 100000000 the output matches formatPlayCnt, e.g. 12000 gives "1.2万".
            long cnt = temp / 10000;
            long temp1 = temp / 1000 % 10;
            outStr = String.format(FORMAT_DECIMAL_TEN_THOUSAND, cnt, temp1);
        }

        return outStr;
    }

    /**
     * 以","格式化数字
     * @param number  数字
     */
    public static String getNumString(String number){
        String numString = null;
        try {
            // The #,### pattern groups by thousands with no decimals, e.g. "1234567" becomes
            // "1,234,567".
            Format formatter = new DecimalFormat("#,###");
            // Null or "" give null; text that Long.valueOf cannot parse throws
            // NumberFormatException, which is logged and also leaves null.
            if(number == null || "".equalsIgnoreCase(number)) {
                return null;
            }else{
                numString = formatter.format(Long.valueOf(number));
            }
        } catch (Exception e) {
            LogUtils.e(e);
        } catch (Error e) {
            LogUtils.e(e);
        }
        return numString;
    }

    /**
     * 获得公用的视频时长
     * @return 时长
     */
    public static String getStrTimeLength(Long duration){
        // Three separate try blocks let a failure return only the part built so far; a null
        // duration fails at the first unboxing and returns "".
        String time = "";
        try {
            // Hours are not capped at 24, and values 0 to 9 are zero-padded: 3725 gives hh 1, mm
            // 125/60 = 2, ss 5, so "01:02:05".
            int hh = (int) (duration / 3600);
            time += "" + (hh >= 10 ? hh : "0" + hh);
        } catch (Exception e) {
            LogUtils.e(e);
            return time;
        } catch (Error e) {
            LogUtils.e(e);
            return time;
        }
        try {
            time += ":";
            int mm = (int) (duration % 3600) / 60;
            time += "" + (mm >= 10 ? mm : "0" + mm);
            time += ":";
        } catch (Exception e) {
            LogUtils.e(e);
            return time;
        } catch (Error e) {
            LogUtils.e(e);
            return time;
        }
        try {
            int ss = (int) (duration % 60);
            time += "" + (ss >= 10 ? ss : "0" + ss);
        } catch (Exception e) {
            LogUtils.e(e);
            return time;
        } catch (Error e) {
            LogUtils.e(e);
            return time;
        }
        return time;
    }

    /**
     * 将秒数格式化为时:分:秒，如11秒-> 00:00:11
     * @param s 秒数
     * @return 格式化后的时间，出错时返回null
     */
    public static String secondToString(Long s) {
        // Unlike getStrTimeLength, any failure, such as a null argument, leaves timeFormat null
        // and nothing partial is returned.
        String timeFormat = null;
        try {
            // intValue narrows the long to int before any arithmetic.
            int second = s.intValue();
            int hh = second / 3600;
            // Subtracting whole hours leaves the seconds within the hour: 3725 gives hh 1, mm
            // (3725-3600)/60 = 2, ss 3725%60 = 5, so "01:02:05".
            int mm = (second - hh * 3600) / 60;
            int ss = second % 60;
            StringBuilder sb = new StringBuilder();
            if (hh < 10) {
                sb.append("0").append(hh);
            } else {
                sb.append(hh);
            }
            sb.append(":");
            if (mm < 10) {
                sb.append("0").append(mm);
            } else {
                sb.append(mm);
            }
            sb.append(":");
            if (ss < 10) {
                sb.append("0").append(ss);
            } else {
                sb.append(ss);
            }
            timeFormat = sb.toString();
        } catch (Exception e) {
            LogUtils.e(e);
        } catch (Error e) {
            LogUtils.e(e);
        }
        return timeFormat;

    }

    /**
     * 转换为unicode
     */
    public static String toUNICODE(String str){
        StringBuilder sb =new StringBuilder();
        for(int i=0;i<str.length();i++){
            sb.append(String.format("\\u%04X", (int) str.charAt(i)));
        }
        return sb.toString();
    }

    /**
     * 将Unicode字符串转化成UTF-8的中文字符串
     */
    public static String unicodeConvertUTF8(String utfString) {
        // Reverses toUNICODE and also handles the \t, \r, \n and \f escapes; characters outside
        // escapes are copied unchanged.
        int len = utfString.length();
        StringBuffer sb = new StringBuffer(len);
        int pos = 0;

        while (pos < len) {
            char ch = utfString.charAt(pos++);
            // A backslash consumes the next char as well; any letter after it other than u, t, r,
            // n or f is kept as is, so \x becomes x and a doubled backslash becomes one.
            if (ch == '\\') {
                ch = utfString.charAt(pos++);
                if (ch == 'u') {
                    // 读取\\u后的4位十六进制数
                    int value = 0;
                    for (int i = 0; i < 4; i++) {
                        ch = utfString.charAt(pos++);
                        switch (ch) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                value = (value << 4) + ch - '0';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                value = (value << 4) + 10 + ch - 'A';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                value = (value << 4) + 10 + ch - 'a';
                                break;
                            default:
                                // A non-hex character among the four aborts the whole conversion
                                // instead of being copied.
                                throw new IllegalArgumentException("Malformed   \\uxxxx   encoding. ");
                        }
                    }
                    // Four hex digits cap value at 0xFFFF, so the cast to char loses nothing.
                    sb.append((char) value);
                } else {
                    if (ch == 't') {
                        ch = '\t';
                    } else if (ch == 'r') {
                        ch = '\r';
                    } else if (ch == 'n') {
                        ch = '\n';
                    } else if (ch == 'f') {
                        ch = '\f';
                    }
                    sb.append(ch);
                }
            } else {
                sb.append(ch);
            }
        }

        return sb.toString();
    }
}
