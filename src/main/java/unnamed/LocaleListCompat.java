/*
 * Wraps the platform LocaleList behind a delegate and adds ways to build one from Locale arrays or
 * from comma-separated language tags. Every factory ends in wrap, so each instance holds a
 * PlatformLocaleListDelegate, and queries, equality and hashing all go to it. LocaleUtils compares
 * locales loosely and treats the two pseudo-locales as special.
 */
package unnamed;

import android.os.LocaleList;

import java.util.Locale;

public final class LocaleListCompat {
    /**
     * Built once at class load from a zero-length array. getEmpty, and forLanguageTags on null or
     * empty input, return this shared instance.
     */
    public static final LocaleListCompat EMPTY = forLocales(new Locale[0]);
    public final LocaleListDelegate localeList;

    public static LocaleListCompat forLocales(Locale... list) {
        return wrap(LocaleListHelper.toLocaleList(list));
    }

    public static LocaleListCompat forLanguageTags(String str) {
        if (str == null || str.isEmpty()) {
            return getEmpty();
        }
        // The -1 limit keeps trailing empty pieces, so "en-US,fr," gives three tags and the last,
        // empty one is still passed to forLanguageTag. Tags are not trimmed, so a space after a
        // comma stays part of the next tag.
        String[] tags = str.split(",", -1);
        int length = tags.length;
        Locale[] locales = new Locale[length];
        for (int i = 0; i < length; i++) {
            locales[i] = LocaleUtils.forLanguageTag(tags[i]);
        }
        return forLocales(locales);
    }

    public static LocaleListCompat getEmpty() {
        return EMPTY;
    }

    public static LocaleListCompat wrap(LocaleList localeList) {
        return new LocaleListCompat(new PlatformLocaleListDelegate(localeList));
    }

    public Locale get(int i) {
        return this.localeList.get(i);
    }

    public boolean isEmpty() {
        return this.localeList.isEmpty();
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances are equal when their delegates are equal, so equality follows the wrapped
        // platform list.
        return (obj instanceof LocaleListCompat) && this.localeList.equals(((LocaleListCompat) obj).localeList);
    }

    @Override
    public int hashCode() {
        return this.localeList.hashCode();
    }

    public int size() {
        return this.localeList.size();
    }

    public String toLanguageTags() {
        return this.localeList.toLanguageTags();
    }

    @Override
    public String toString() {
        return this.localeList.toString();
    }

    public LocaleListCompat(LocaleListDelegate localeList) {
        this.localeList = localeList;
    }

    public static abstract class LocaleListHelper {
        public static LocaleList toLocaleList(Locale... localeArr) {
            return new LocaleList(localeArr);
        }

        public static LocaleList getDefault() {
            return LocaleList.getDefault();
        }

        public static LocaleList getAdjustedDefault() {
            return LocaleList.getAdjustedDefault();
        }
    }

    public static abstract class LocaleUtils {
        /**
         * matchesLocale never counts these two as matching a locale they are not equal to.
         */
        public static final Locale[] PSEUDO_LOCALES = {new Locale(Locale.ENGLISH.getLanguage(), "XA"), new Locale("ar", "XB")};

        /**
         * Not symmetric, because the first locale's script and country act as filters on the
         * second. When getScript2 yields an empty script for the first locale, its country
         * decides, and an empty country matches any. So en against en-GB matches, while en-GB
         * against en fails because "GB" differs from "".
         */
        public static boolean matchesLocale(Locale locale, Locale locale2) {
            if (locale.equals(locale2)) {
                return true;
            }
            if (!locale.getLanguage().equals(locale2.getLanguage())) {
                return false;
            }
            // A pseudo-locale could match here only by being equal, which the first check already
            // handled, so at this point the result is false.
            if (isPseudoLocale(locale) || isPseudoLocale(locale2)) {
                return false;
            }
            String script2 = LocaleScriptCompat.getScript2(locale);
            if (!script2.isEmpty()) {
                return script2.equals(LocaleScriptCompat.getScript2(locale2));
            }
            String country = locale.getCountry();
            return country.isEmpty() || country.equals(locale2.getCountry());
        }

        public static Locale forLanguageTag(String str) {
            return Locale.forLanguageTag(str);
        }

        public static boolean isPseudoLocale(Locale locale) {
            for (Locale locale2 : PSEUDO_LOCALES) {
                if (locale2.equals(locale)) {
                    return true;
                }
            }
            return false;
        }
    }
}
