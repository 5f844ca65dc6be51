/*
 * Static helpers around java.util.regex results. Searching or whole-input matching produces a
 * MatcherMatchResult or null, match positions become ranges, and FlagValue collections are folded
 * into one bit mask. Each public function forwards to its Impl counterpart unchanged.
 */
package unnamed;

import java.util.regex.MatchResult;
import java.util.regex.Matcher;

public abstract class RegexKt {
    public static final TreeNode findNextImpl(Matcher matcher, int i, CharSequence charSequence) {
        // find(i) resets the matcher and searches from index i. It throws
        // IndexOutOfBoundsException if i is negative or beyond the input length, and no match
        // gives null.
        if (matcher.find(i)) {
            return new MatcherMatchResult(matcher, charSequence);
        }
        return null;
    }

    public static final TreeNode matchEntireImpl(Matcher matcher, CharSequence charSequence) {
        // matches() succeeds only when the pattern covers the whole input, unlike find.
        if (matcher.matches()) {
            return new MatcherMatchResult(matcher, charSequence);
        }
        return null;
    }

    public static final IntRangeValue getRangeImpl(MatchResult matchResult) {
        // end() is exclusive, so the range runs from the first matched index up to, but not
        // including, end.
        return RangeUtilsKt.until(matchResult.start(), matchResult.end());
    }

    public static final IntRangeValue getGroupRangeImpl(MatchResult matchResult, int i) {
        // For a group that took no part in the match, start and end are both -1.
        return RangeUtilsKt.until(matchResult.start(i), matchResult.end(i));
    }

    public static final int unionOfImpl(Iterable iterable) {
        int i = 0;
        // Flags are ORed together, so duplicates change nothing and an empty iterable gives 0.
        for (FlagValue flag : (Iterable<FlagValue>) iterable) {
            i |= flag.getValue();
        }
        return i;
    }

    public static final TreeNode findNext(Matcher matcher, int i, CharSequence charSequence) {
        return findNextImpl(matcher, i, charSequence);
    }

    public static final TreeNode matchEntire(Matcher matcher, CharSequence charSequence) {
        return matchEntireImpl(matcher, charSequence);
    }

    public static final IntRangeValue getRange(MatchResult matchResult) {
        return getRangeImpl(matchResult);
    }

    public static final IntRangeValue getGroupRange(MatchResult matchResult, int i) {
        return getGroupRangeImpl(matchResult, i);
    }

    public static final int unionOf(Iterable iterable) {
        return unionOfImpl(iterable);
    }
}
