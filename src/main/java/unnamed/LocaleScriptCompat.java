/*
 * Converts a Locale to an ICU ULocale, fills in likely subtags, then reads the script, so a locale
 * given without a script still reports one that ICU infers.
 */
package unnamed;

import android.icu.util.ULocale;

import java.util.Locale;

/**
 * Resolves the likely script subtag of a locale through ICU's ULocale.
 */
public abstract class LocaleScriptCompat {
    public static String getScript2(Locale locale) {
        return ULocaleApi.getScript3(ULocaleApi.addLikelySubtags(ULocaleApi.forLocale(locale)));
    }

    public abstract static class ULocaleApi {
        public static ULocale forLocale(Locale locale) {
            return ULocale.forLocale(locale);
        }

        /**
         * Takes Object and casts, so an argument that is not a ULocale throws ClassCastException.
         */
        public static ULocale addLikelySubtags(Object object) {
            return ULocale.addLikelySubtags((ULocale) object);
        }

        public static String getScript3(Object object) {
            return ((ULocale) object).getScript();
        }
    }
}
