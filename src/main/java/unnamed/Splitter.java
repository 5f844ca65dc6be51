package unnamed;

import com.google.common.base.AbstractIterator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Extracts non-overlapping substrings from an input string by recognizing appearances of a
 * <i>separator</i>. The separator can be specified as a single {@linkplain #onChar(char)
 * character} or as a {@linkplain #onMatcher(CharPredicate) CharPredicate} instance.
 */
public final class Splitter {
  public final SplitterStrategy strategy;
  public final boolean omitEmptyStrings;
  public final CharPredicate trimmer;
  public final int limit;


  /**
   * By default empty strings are kept, nothing is trimmed and there is no limit on the number of
   * pieces.
   */
  public Splitter(SplitterStrategy strategy) {
    this(strategy, false, CharPredicate.none(), Integer.MAX_VALUE);
  }
  public Splitter(
          SplitterStrategy strategy, boolean omitEmptyStrings, CharPredicate trimmer, int limit) {
    this.strategy = strategy;
    this.omitEmptyStrings = omitEmptyStrings;
    this.trimmer = trimmer;
    this.limit = limit;
  }

  public static CharPredicate getTrimmer(Splitter splitter) {
    return splitter.trimmer;
  }

  public static boolean isOmitEmptyStrings(Splitter splitter) {
    return splitter.omitEmptyStrings;
  }

  public static int getLimit(Splitter splitter) {
    return splitter.limit;
  }

  public static Splitter onChar(char separator) {
    return onMatcher(CharPredicate.forChar(separator));
  }

  /**
   * Returns a splitter that considers any single character matched by the given {@code
   * CharPredicate} to be a separator.
   */
  public static Splitter onMatcher(final CharPredicate separatorMatcher) {
    Preconditions.checkNotNull(separatorMatcher);


    return new Splitter(
        new SplitterStrategy() {
          @Override
          public SplittingIterator iterator(
              final Splitter splitter, final CharSequence toSplit) {
            return new SplittingIterator(splitter, toSplit) {
              @Override
              public int separatorStart(int start) {
                return separatorMatcher.indexIn(toSplit, start);
              }

              @Override
              public int separatorEnd(int separatorPosition) {
                // The separator is always exactly one character, so a match ends one past its
                // start.
                return separatorPosition + 1;
              }
            };
          }
        });
  }

  public final Iterator splitIterator(CharSequence sequence) {
    return strategy.iterator(this, sequence);
  }


  public List splitToList(CharSequence sequence) {
    // 检查参数非空
    Preconditions.checkNotNull(sequence);

    // 创建一个迭代器， 从头到尾遍历字符串
    Iterator iterator = splitIterator(sequence);
    List result = new ArrayList();

    while (iterator.hasNext()) {
      result.add((String)iterator.next());
    }

    // Callers get a read-only list.
    return Collections.unmodifiableList(result);
  }
  public abstract static class SplittingIterator extends AbstractIterator {
    public final CharSequence toSplit;
    public final CharPredicate trimmer;
    public final boolean omitEmptyStrings;


    /**
     * Returns the start of the first match in {@code toSplit}, starting from index {@code start}.
     * Returns -1 if there is no such match.
     */
    public abstract int separatorStart(int start);

    /**
     * Returns the end of a match that starts at {@code start}. This method is only called when a
     * match has been found.
     */
    public abstract int separatorEnd(int start);

    public int offset = 0;
    public int remainingLimit;

    public SplittingIterator(Splitter splitter, CharSequence toSplit) {
      this.trimmer = getTrimmer(splitter);
      this.omitEmptyStrings = isOmitEmptyStrings(splitter);
      this.remainingLimit = getLimit(splitter);
      this.toSplit = toSplit;
    }

    @Override
    public String computeNext() {
      // nextStart is where the current piece begins, and offset is where the separator search
      // resumes. Once the last piece is taken, offset becomes -1.
      int nextStart = offset;
      while (offset != -1) {
        int start = nextStart;
        int end;

        // get the start of the next element, or -1 if there are no matches
        int separatorPosition = separatorStart(offset);
        if (separatorPosition == -1) {
          end = toSplit.length();
          offset = -1;
        } else {
          end = separatorPosition;
          offset = separatorEnd(separatorPosition);
        }
        // This happens only for a zero-length separator match. A single-character matcher always
        // moves offset past nextStart.
        if (offset == nextStart)
        {
          // we have eaten an empty sequence matched by the splitter at the
          // start of the input so increment the offset so it does not happen again
          offset++;
          if (offset > toSplit.length())
          {
            offset = -1;
          }
          continue;
        }

        // Trimming narrows both ends before the empty check. So with omitEmptyStrings, a piece
        // made only of trimmed characters is dropped.
        while (start < end && trimmer.matchesChar(toSplit.charAt(start)))
        {
          start++;
        }
        while (end > start && trimmer.matchesChar(toSplit.charAt(end - 1))) {
          --end;
        }

        // With onChar(','), "a,,b" yields "a","b" here; without omitEmptyStrings it yields
        // "a","","b". For "a," the trailing "" is also kept or dropped by this rule.
        if (omitEmptyStrings && start == end) {
          // Skip empty substrings if omitEmptyStrings is set.
          nextStart = offset;
          continue;
        }

        // The last piece allowed by the limit takes the rest of the input, separators included.
        // For example, with limit 2, "a,b,c" gives "a" and "b,c". Only its end needs trimming
        // again, because its start was already trimmed.
        if (remainingLimit == 1) {
          end = toSplit.length();
          offset = -1;

          while (end > start && trimmer.matchesChar(toSplit.charAt(end - 1))) {
            end--;
          }
        } else {
          remainingLimit--;
        }

        return toSplit.subSequence(start, end).toString();
      }
      // endOfData marks the iterator finished. The cast is needed because AbstractIterator is used
      // raw.
      return (String) endOfData();
    }
  }


  public interface SplitterStrategy {
    Iterator iterator(Splitter splitter, CharSequence toSplit);
  }


}
