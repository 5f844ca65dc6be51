/*
 * Presents a Matcher that has found a match in input as a match result with its text, range, group
 * values and groups. The group views read the matcher on each call instead of copying, so they
 * reflect its current state; next() searches with a fresh matcher from the same pattern, so this
 * object's own match stays put.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;

public final class MatcherMatchResult implements TreeNode {
    /**
     * Built on the first getGroupValues call and reused after that.
     */
    public List groupValuesList;
    public final Matcher matcher;
    public final CharSequence input;
    public final MatchGroupCollection groups;

    public MatcherMatchResult(Matcher matcher, CharSequence charSequence) {
        matcher.getClass();
        charSequence.getClass();
        this.matcher = matcher;
        this.input = charSequence;
        final class Groups extends AbstractCollection implements MatchGroupCollection {
            @Override
            public final boolean contains(Object o) {
                // Objects that are not a MatchGroup give false; null is passed on to the base
                // contains.
                if (o == null ? false : !(o instanceof MatchGroup)) {
                    return false;
                }
                return containsGroup((MatchGroup) o);
            }

            public boolean containsGroup(MatchGroup element) {
                return super.contains(element);
            }

            @Override
            public int getSize() {
                // Group 0, the whole match, plus each capturing group, so a pattern like (a)(b)
                // gives 3; this is why isEmpty is always false.
                return matchOf(MatcherMatchResult.this).groupCount() + 1;
            }

            @Override
            public boolean isEmpty() {
                return false;
            }

            @Override
            public Iterator iterator() {
                // Maps each index from 0 to size minus 1 through getGroup, so groups that did not
                // match come out as null.
                return SequenceFinder.map(CollectionsKt.asSequence(CollectionsKt.getIndices(this)), index -> getGroup((Integer) index)).iterator();
            }

            public MatchGroup getGroup(int index) {
                IntRange groupRange = RegexKt.range(matchOf(MatcherMatchResult.this), index);
                // A group whose range starts below 0 is reported as null rather than as a
                // MatchGroup.
                if (groupRange.getStart().intValue() >= 0) {
                    return new MatchGroup(Objects.requireNonNull(matchOf(MatcherMatchResult.this).group(index)), groupRange);
                }
                return null;
            }
        }
        this.groups = new Groups();
    }

    public static final MatchResult matchOf(MatcherMatchResult result) {
        return result.getMatchResult();
    }

    @Override
    public List getGroupValues() {
        if (this.groupValuesList == null) {
            this.groupValuesList = new AbstractList() {
                public boolean containsValue(String value) {
                    return super.contains(value);
                }

                @Override
                public final boolean contains(Object o) {
                    if (!(o instanceof String)) {
                        return false;
                    }
                    return containsValue((String) o);
                }

                @Override
                public String get(int i) {
                    String group = matchOf(MatcherMatchResult.this).group(i);
                    // A group that did not match reads as "", so this list never yields null.
                    return group == null ? "" : group;
                }

                @Override
                public int getSize() {
                    return matchOf(MatcherMatchResult.this).groupCount() + 1;
                }

                @Override
                public final int indexOf(Object o) {
                    if (!(o instanceof String)) {
                        return -1;
                    }
                    return indexOfValue((String) o);
                }

                public int indexOfValue(String value) {
                    return super.indexOf(value);
                }

                public int lastIndexOfValue(String value) {
                    return super.lastIndexOf(value);
                }

                @Override
                public final int lastIndexOf(Object o) {
                    if (!(o instanceof String)) {
                        return -1;
                    }
                    return lastIndexOfValue((String) o);
                }
            };
        }
        List values = this.groupValuesList;
        values.getClass();
        return values;
    }

    @Override
    public IntRange getRange() {
        return RegexKt.range(getMatchResult());
    }

    /**
     * The matcher itself serves as the result, so later changes to its state show through every
     * accessor.
     */
    public final MatchResult getMatchResult() {
        return this.matcher;
    }

    @Override
    public String getValue() {
        String value = getMatchResult().group();
        value.getClass();
        return value;
    }

    @Override
    public TreeNode next() {
        // An empty match moves the start on by one so the search cannot find the same empty match
        // again: an empty match at 5 searches from 6, a match spanning 2 to 5 searches from 5.
        int end = getMatchResult().end() + (getMatchResult().end() == getMatchResult().start() ? 1 : 0);
        // Past the end of input nothing is left, so an empty match at the end of a 5-character
        // input, giving 6, returns null.
        if (end <= this.input.length()) {
            Matcher matcher = this.matcher.pattern().matcher(this.input);
            matcher.getClass();
            return RegexKt.findNext(matcher, end, this.input);
        }
        return null;
    }
}
