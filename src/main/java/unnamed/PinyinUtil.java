/*
 * Builds Latin keys from mixed Chinese and ASCII text for search and sorting. ASCII letters are
 * kept uppercased, and each Chinese character becomes its toneless pinyin with the first letter
 * capitalized. `toIndexKey` also keeps digits and can let a `PolyphoneSelector` choose among
 * readings; `toSortKey` drops digits and always takes the first reading. Both methods reconfigure
 * and use the one static `format` on every call.
 */
package unnamed;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public abstract class PinyinUtil {

    /**
     * Shared by both key builders, which set it to lowercase, no tone marks and ü as a Unicode
     * letter before each use.
     */
    public static HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    /**
     * The selector receives the whole text, the character's index and its candidate readings. It
     * must return a non-empty string, since its first char is read.
     */
    public interface PolyphoneSelector {
        String select(String origin, int position, String[] polyphones);
    }

    /**
     * 生成检索用的 key：字母转大写，数字保留（首位数字前加 #），汉字转为首字母大写的全拼
     */
    public static String toIndexKey(String text) {
        return toIndexKeyWithSelector(text, null);
    }

    public static String toIndexKeyWithSelector(String text, PolyphoneSelector selector) {

        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);

        if (TextUtils.isEmpty(text)) {
            return "";
        }

        char first = text.charAt(0);
        // If the first character is not a Chinese character, an ASCII letter or a digit, the whole
        // text maps to "#" whatever follows.
        if (!isChineseChar(first) && !isLetter(first) && !Character.isDigit(first)) {// 如果是其他
            return "#";
        }

        try {
            StringBuilder sb = new StringBuilder();

            char cur;
            for (int i = 0; i < text.length(); ++i) {
                cur = text.charAt(i);

                // Only a digit at index 0 gets a "#" prefix, for example "2b" becomes "#2B". With
                // a default pinyin lookup, "北京a1" becomes "BeiJingA1".
                if (cur >= '0' && cur <= '9') {// 如果是数字
                    if (i == 0) {
                        sb.append("#" + cur);
                    } else {
                        sb.append(cur);
                    }
                }

                if (cur >= 'a' && cur <= 'z') {// 如果是小写字母
                    // 转为大写添加进去
                    char upper = (char) (cur - 32);
                    sb.append(upper);
                }

                if (cur >= 'A' && cur <= 'Z') {// 如果是大写字母
                    sb.append(cur);
                }

                String[] pinyinArr = PinyinHelper.toHanyuPinyinStringArray(cur, format);
                // Characters with no reading are skipped here; ASCII letters and digits were
                // already appended above.
                if (pinyinArr == null || pinyinArr.length == 0) {
                    continue;
                }

                String pinyin;

                if (selector == null) {
                    pinyin = pinyinArr[0];
                } else {
                    pinyin = selector.select(text, i, pinyinArr);
                }

                sb.append(String.valueOf(pinyin.charAt(0)).toUpperCase() + pinyin.substring(1))
                        .append("");
            }

            // If no character contributed anything, the key falls back to "#".
            if (TextUtils.isEmpty(sb)) {
                return "#";
            } else {
                return sb.toString();
            }
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }
        return "#";
    }

    /**
     * Unlike `toIndexKey`, this returns null for empty input or a format error. It returns "" when
     * the first character is a digit or any other non-letter, and never appends digits, so "a1"
     * gives "A".
     */
    public static String toSortKey(String text) {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);

        if (TextUtils.isEmpty(text)) {
            return null;
        }

        char first = text.charAt(0);
        if (!isChineseChar(first) && !isLetter(first)) {// 如果是其他
            return "";
        }

        try {
            StringBuilder sb = new StringBuilder();

            char cur;
            for (int i = 0; i < text.length(); ++i) {
                cur = text.charAt(i);

                if (cur >= 'a' && cur <= 'z') {// 如果是小写字母
                    // 转为大写添加进去
                    char upper = (char) (cur - 32);
                    sb.append(upper);
                }

                if (cur >= 'A' && cur <= 'Z') {// 如果是大写字母
                    sb.append(cur);
                }

                String[] pinyinArr = PinyinHelper.toHanyuPinyinStringArray(cur, format);
                if (pinyinArr == null || pinyinArr.length == 0) {
                    continue;
                }

                String pinyin = pinyinArr[0];

                sb.append(String.valueOf(pinyin.charAt(0)).toUpperCase() + pinyin.substring(1))
                        .append("");
            }

            return sb.toString();
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }
        return null;
    }

    /**
     * 是不是基本汉字
     */
    public static boolean isChineseChar(char c) {
        // Only the range U+4E00 to U+9FA5 counts; characters outside it are treated as other.
        return c >= '\u4E00' && c <= '\u9FA5';
    }

    /**
     * 是否为小写、大写字母
     */
    public static boolean isLetter(char t) {
        // Only ASCII letters count; full-width or accented letters return false.
        if (t >= 'a' && t <= 'z') {
            return true;
        }

        if (t >= 'A' && t <= 'Z') {
            return true;
        }

        return false;
    }
}
