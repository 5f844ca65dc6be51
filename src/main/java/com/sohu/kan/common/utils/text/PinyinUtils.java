package com.sohu.kan.common.utils.text;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.Locale;

/**
 * Pinyin spellings of names for sorting, sections and search: Chinese characters become their
 * pinyin without tones, everything is upper case and spaces are dropped ("张三" gives "ZHANGSAN").
 */
public class PinyinUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /**
     * @return the pinyin of a contact's name, "" for an empty name
     */
    public static String getContactName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyin != null && pinyin.length > 0) {
                sb.append(pinyin[0]);
            } else if (c != ' ') {
                sb.append(String.valueOf(c).toUpperCase(Locale.US));
            }
        }
        return sb.toString();
    }

    /**
     * @return the pinyin of a group member's name as shown in the @ list, "" for an empty name
     */
    public static String getAtMemberName(String name) {
        return getContactName(name);
    }
}
