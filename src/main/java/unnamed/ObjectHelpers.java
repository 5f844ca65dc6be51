/*
 * Helpers for picking a non-null value and for building toString text of the form
 * ClassName{name=value, ...}. ToStringHelper keeps a singly linked list of entries behind an empty
 * head node. Each add call appends at the tail and returns the helper for chaining, and toString
 * walks the list in insertion order. The omitNullValues and omitEmptyValues flags can skip plain
 * entries, while unconditional entries are always printed.
 */
package unnamed;

import com.google.common.base.Optional;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public abstract class ObjectHelpers {
  /**
   * Returns first if it is non-null, else second. When both are null, NullChecks2.throwNullPointer
   * is called, and the following return null is reached only if that call returns.
   */
  public static Object firstNonNull(Object first, Object second) {
    if (first != null) {
      return first;
    } else if (second != null) {
      return second;
    } else {
      NullChecks2.throwNullPointer("Both parameters are null");
      return null;
    }
  }

  public static ToStringHelper toStringHelper(Object self) {
    // Uses the simple class name, so an anonymous class gives an empty name; self must be
    // non-null.
    return new ToStringHelper(self.getClass().getSimpleName());
  }

  public static final class ToStringHelper {
    public final String className;
    public final Entry2 head;
    public Entry2 tail;
    public boolean omitNullValues;
    public boolean omitEmptyValues;

    /**
     * Empty means a zero-length CharSequence, an empty Collection or Map, an absent Optional, or a
     * zero-length array; any other value counts as non-empty. Must not be called with null, which
     * would fail at getClass.
     */
    public static boolean isEmptyValue(Object value) {
      if (value instanceof CharSequence) {
        return ((CharSequence)value).length() == 0;
      } else if (value instanceof Collection) {
        return ((Collection)value).isEmpty();
      } else if (value instanceof Map) {
        return ((Map)value).isEmpty();
      } else if (value instanceof Optional) {
        return !((Optional)value).isPresent();
      } else {
        return value.getClass().isArray() && Array.getLength(value) == 0;
      }
    }

    public ToStringHelper(String className) {
      // The head is a sentinel that holds no data. toString starts at head.next, so a helper with
      // no entries prints ClassName{}.
      this.head = new Entry2();
      this.tail = this.head;
      this.omitNullValues = false;
      this.omitEmptyValues = false;
      this.className = (String)ArgumentChecks.checkNotNull(className);
    }


    /**
     * Int values are stored as strings in unconditional entries, so they print even when the
     * omission flags are set.
     */
    public ToStringHelper addInt(String name, int value) {
      return this.addUnconditional(name, String.valueOf(value));
    }

    public ToStringHelper add(String name, Object value) {
      return this.addNamedValue(name, value);
    }

    public final Entry2 appendEntry() {
      Entry2 entry = new Entry2();
      this.tail.next = entry;
      this.tail = entry;
      return entry;
    }

    public final ToStringHelper addValue(Object value) {
      this.appendEntry().value = value;
      return this;
    }

    public final ToStringHelper addNamedValue(String name, Object value) {
      Entry2 entry = this.appendEntry();
      entry.value = value;
      entry.name = (String)ArgumentChecks.checkNotNull(name);
      return this;
    }

    public final UnconditionalEntry appendUnconditionalEntry() {
      UnconditionalEntry entry = new UnconditionalEntry();
      this.tail.next = entry;
      this.tail = entry;
      return entry;
    }

    public final ToStringHelper addUnconditional(String name, Object value) {
      UnconditionalEntry entry = this.appendUnconditionalEntry();
      entry.value = value;
      entry.name = (String)ArgumentChecks.checkNotNull(name);
      return this;
    }

    public ToStringHelper addRawValue(Object value) {
      return this.addValue(value);
    }

    @Override
    public String toString() {
      boolean omitNulls = this.omitNullValues;
      boolean omitEmpty = this.omitEmptyValues;
      StringBuilder builder = new StringBuilder(32);
      builder.append(this.className);
      builder.append('{');
      String separator = "";

      Object value;

      for(Entry2 entry = this.head.next; entry != null; entry = entry.next) {
        value = entry.value;
        // An entry prints if it is unconditional, or if it is null and nulls are not omitted, or
        // if it is non-null and either empties are not omitted or it is non-empty. Example: with
        // omitEmptyValues set, a plain entry holding "" is skipped, but a null one still prints as
        // name=null unless omitNullValues is also set.
        if (!(entry instanceof UnconditionalEntry || (value == null ? !omitNulls : !omitEmpty || !isEmptyValue(value)))) continue;
        builder.append(separator);
        // The separator becomes ", " only after the first printed entry, so the output never
        // starts with a comma.
        separator = ", ";
        String name = entry.name;
        // Entries added through addValue or addRawValue have no name and print the bare value.
        if (name != null) {
          builder.append(name);
          builder.append('=');
        }

        // Wrapping the array in a one-element Object[] lets deepToString format primitive, object
        // and nested arrays alike, and the outer brackets are then cut off. Example: int[]{1, 2}
        // gives "[[1, 2]]", which is appended as "[1, 2]".
        if (value != null && value.getClass().isArray()) {
          Object[] wrapped = new Object[]{value};
          String arrayText = Arrays.deepToString(wrapped);
          builder.append(arrayText, 1, arrayText.length() - 1);
        } else {
          // A null value is appended as the text null.
          builder.append(value);
        }
      }

      return builder.append('}').toString();
    }

    public static class Entry2 {
      public String name;
      public Object value;
      public Entry2 next;
    }

    /**
     * Marker subclass: toString checks instanceof to print these entries regardless of the
     * omission flags.
     */
    public static final class UnconditionalEntry extends Entry2 {
      public UnconditionalEntry() {
      }
    }
  }
}
