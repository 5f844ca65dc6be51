/*
 * Character predicates that test single chars and can scan a CharSequence for the first matching
 * position. Subclasses supply matchesChar, and matches and the nested base's apply both route to
 * it. Factories return either a shared matcher that accepts nothing or a matcher for one exact
 * char. toHexEscape renders a char as a six-character unicode escape used in matcher descriptions.
 */
package unnamed;

public abstract class CharPredicate implements ObjectFilter {

    public boolean matches(Character ch) {
        return matchesChar(ch);
    }

    /**
     * Returns the index of the first char at or after start that matches, or -1 if none does;
     * start is first checked against the sequence length.
     */
    public int indexIn(CharSequence sequence, int start) {
        int length = sequence.length();
        ArgChecks.checkPositionIndex(start, length);
        for (int i = start; i < length; i++) {
            if (matchesChar(sequence.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    public abstract boolean matchesChar(char c);

    public static CharPredicate none() {
        return NoneMatcher.NONE;
    }
    public static String escapeChar(char c) {
        return toHexEscape(c);
    }

    public static String toHexEscape(char c) {
        char[] output = new char[6];
        output[0] = '\\';
        output[1] = 'u';
        // Placeholders only, since the loop below overwrites all four digit slots.
        output[2] = 0;
        output[3] = 0;
        output[4] = 0;
        output[5] = 0;
        int value = c;
        for (int i = 0; i < 4; i++) {
            output[5 - i] = "0123456789ABCDEF".charAt(value & 15);
            value >>= 4;
        }
        return String.copyValueOf(output);
    }

    public static CharPredicate forChar(char c) {
        return new IsCharMatcher(c);
    }

    /**
     * A matcher that matches nothing.
     *
     */
    public static final class NoneMatcher extends NamedMatcher {
        public static final CharPredicate NONE = new NoneMatcher();

        public NoneMatcher() {
            super("CharMatcher.none()");
        }

        @Override
        public boolean matchesChar(char c) {
            return  false;
        }

        /**
         * Skips the scan because nothing can match, but still checks start the same way as the
         * general version.
         */
        @Override
        public int indexIn(CharSequence sequence, int start) {
            ArgChecks.checkPositionIndex(start, sequence.length());
            return  -1;
        }
    }

    public abstract static class NamedMatcher extends CharPredicateBase {

        public final String description;

        public NamedMatcher(String description) {
            // The description is checked for null and later returned verbatim by toString.
            this.description = (String) ArgChecks.checkNotNull(description);
        }

        @Override
        public final String toString() {
            return description;
        }

    }

    /**
     * A matcher that checks for an exact character.
     */
    public static final class IsCharMatcher extends CharPredicateBase {

        public final char character;

        public IsCharMatcher(char character) {
            this.character = character;
        }

        @Override
        public boolean matchesChar(char c) {
            return c == character;
        }

        @Override
        public String toString() {
            return "CharMatcher.is('" + escapeChar(character) + "')";
        }

    }

    public static abstract class CharPredicateBase extends CharPredicate {

        /**
         * Casts its argument to Character, so any other type throws ClassCastException, and a null
         * Character fails when unboxed for matchesChar.
         */
        @Override
        public boolean apply(Object o) {
            return super.matches((Character) o);
        }
    }
}
