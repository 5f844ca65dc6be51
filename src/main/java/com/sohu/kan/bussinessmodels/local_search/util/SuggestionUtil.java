package com.sohu.kan.bussinessmodels.local_search.util;

import android.icu.text.Transliterator;
import android.os.Build;
import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.local_search.dao.SearchData;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Text helpers of the local search: simplified Chinese, pinyin spellings (lower case, no tones),
 * keyword clean-up, and the per-character rows ("hash list") that suggestions match against.
 */
public class SuggestionUtil {

	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	private static Transliterator simplifier;

	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static boolean isChinese(char c) {
		return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
	}

	public static boolean isPureChinese(String s) {
		if (TextUtils.isEmpty(s)) {
			return false;
		}
		for (int i = 0; i < s.length(); i++) {
			if (!isChinese(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static boolean isPureEnglish(String s) {
		return !TextUtils.isEmpty(s) && s.matches("[a-zA-Z]+");
	}

	public static boolean isPureNumber(String s) {
		return !TextUtils.isEmpty(s) && s.matches("[0-9]+");
	}

	public static int getTotalLength(List<Integer> lengths) {
		int total = 0;
		if (lengths != null) {
			for (Integer l : lengths) {
				total += l;
			}
		}
		return total;
	}

	/**
	 * Lower case, full-width letters, digits and spaces made half-width, runs of white space made
	 * one space, trimmed. Null gives "".
	 */
	public static String format(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\u3000') {
				c = ' ';
			} else if (c >= '\uFF01' && c <= '\uFF5E') {
				c = (char) (c - 0xFEE0);
			}
			sb.append(c);
		}
		return sb.toString().toLowerCase(Locale.US).replaceAll("\\s+", " ").trim();
	}

	/**
	 * format, then every character that is no letter, digit or Chinese character (spaces and
	 * symbols) dropped: " Hello, 世界!" gives "hello世界".
	 */
	public static String formatTrim(String s) {
		String formatted = format(s);
		StringBuilder sb = new StringBuilder(formatted.length());
		for (int i = 0; i < formatted.length(); i++) {
			char c = formatted.charAt(i);
			if (Character.isLetterOrDigit(c)) {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Traditional Chinese characters replaced by simplified ones; null gives "". The platform's
	 * transliterator comes with Android 10, so older systems keep the text as it is.
	 */
	public static synchronized String getSimplifiedString(String s) {
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			return s;
		}
		if (simplifier == null) {
			simplifier = Transliterator.getInstance("Traditional-Simplified");
		}
		return simplifier.transliterate(s);
	}

	/** Distinct pinyin readings of a Chinese character; none for other characters. */
	private static Set<String> readings(char c) {
		Set<String> set = new LinkedHashSet<>();
		if (isChinese(c)) {
			try {
				String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
				if (pinyin != null) {
					for (String p : pinyin) {
						set.add(p);
					}
				}
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
		}
		return set;
	}

	/**
	 * The name with each Chinese character replaced by its first pinyin reading, in lower case:
	 * "张三abc" gives "zhangsanabc". Null gives "".
	 */
	public static String convertToPinYinString(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			Set<String> readings = readings(c);
			if (readings.isEmpty()) {
				sb.append(Character.toLowerCase(c));
			} else {
				sb.append(readings.iterator().next());
			}
		}
		return sb.toString();
	}

	/**
	 * Splits a keyword into the words matched one by one: every Chinese character is a word, and
	 * so is every run of letters or digits. Other characters are dropped when skipSymbols is
	 * set, else each is a word of its own.
	 */
	public static List<String> splitChineseWord(String s, boolean skipSymbols) {
		List<String> words = new ArrayList<>();
		if (s == null) {
			return words;
		}
		StringBuilder run = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (!isChinese(c) && Character.isLetterOrDigit(c)) {
				run.append(c);
				continue;
			}
			if (run.length() > 0) {
				words.add(run.toString());
				run.setLength(0);
			}
			if (isChinese(c) || !skipSymbols) {
				words.add(String.valueOf(c));
			}
		}
		if (run.length() > 0) {
			words.add(run.toString());
		}
		return words;
	}

	/**
	 * One row per character of the name, a run of letters or digits counting as one: the row
	 * starts with the text itself, and for a Chinese character goes on with each pinyin reading
	 * and then each initial ("张" gives [张, zhang, z]).
	 */
	public static List<List<String>> splitWordToAll(String s) {
		List<List<String>> rows = new ArrayList<>();
		for (String word : splitChineseWord(s, false)) {
			List<String> row = new ArrayList<>();
			row.add(word);
			Set<String> readings = readings(word.charAt(0));
			row.addAll(readings);
			Set<String> initials = new LinkedHashSet<>();
			for (String r : readings) {
				initials.add(r.substring(0, 1));
			}
			row.addAll(initials);
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Fills the search fields of a row from its name and description: the simplified texts, the
	 * pinyin with words apart ("zhang san"), run together ("zhangsan"), the initials ("zs"), and
	 * the initial letter (upper case, '#' for a name that doesn't start with a letter).
	 */
	public static void generateSuggestion(SearchData data) {
		String name = getSimplifiedString(data.getName());
		data.setName_simplified(name);
		data.setDesc_simplified(getSimplifiedString(data.getDescription()));
		StringBuilder words = new StringBuilder();
		StringBuilder initials = new StringBuilder();
		for (String word : splitChineseWord(name.toLowerCase(Locale.US), true)) {
			String spelled = convertToPinYinString(word);
			if (words.length() > 0) {
				words.append(' ');
			}
			words.append(spelled);
			initials.append(spelled.charAt(0));
		}
		data.setSuggestion(words.toString());
		data.setSuggestion_all(words.toString().replace(" ", ""));
		data.setSuggestion_simple(initials.toString());
		char first = words.length() == 0 ? '#' : Character.toUpperCase(words.charAt(0));
		data.setInitial_char(first >= 'A' && first <= 'Z' ? first : '#');
	}
}
