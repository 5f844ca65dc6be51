/*
 * Orders ValueSource objects by the long value of what they hold. longValue truncates, so 1.2 and
 * 1.9 compare equal, while 3 against 5 gives -1.
 */
package unnamed;

import java.util.Comparator;

public final class NumberComparator implements Comparator {

   public int compareValues(ValueSource a, ValueSource b) {
        return ((Number) a.obtain()).longValue() > ((Number) b.obtain()).longValue() ? 1 : (((Number) a.obtain()).longValue() < ((Number) b.obtain()).longValue() ? -1 : 0);
    }

    @Override
    public int compare(Object a, Object b) {
        return this.compareValues((ValueSource)a, (ValueSource)b);
    }
}
