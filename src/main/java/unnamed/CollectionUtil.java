/*
 * Exposes Kotlin standard-library collection functions as static methods for Java callers, plus a
 * few null-tolerant checks and index helpers. Most methods forward straight to CollectionsKt. The
 * joinToString pair reproduce Kotlin's default-argument bit mask, so arguments flagged in the mask
 * fall back to Kotlin's defaults whatever value was passed.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * List helpers for Java code, delegating to the Kotlin collection functions.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(@Nullable Collection<?> collection) {
        // A null collection counts as empty, so isNotEmpty(null) is false.
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(@Nullable Collection<?> collection) {
        return !isEmpty(collection);
    }

    /** Throws NoSuchElementException when empty, like Kotlin's first(). */
    public static <T> T first(Iterable<? extends T> items) {
        return CollectionsKt.first(items);
    }

    public static <T> T last(List<? extends T> list) {
        // Throws NoSuchElementException on an empty list, as Kotlin's last() does.
        return CollectionsKt.last(list);
    }

    @Nullable
    public static <T> T getOrNull(List<? extends T> list, int index) {
        // Returns null for an index below zero or at or beyond the size instead of throwing. A
        // null element also gives null, so the two cases look alike.
        return CollectionsKt.getOrNull(list, index);
    }

    public static <T> List<T> toList(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }

    public static <T> List<T> toMutableList(Collection<? extends T> items) {
        // Returns a new mutable list, so adding to it does not change items.
        return CollectionsKt.toMutableList(items);
    }

    public static <T> List<T> take(Iterable<? extends T> items, int count) {
        // A count beyond the size returns every element, and a negative count throws
        // IllegalArgumentException.
        return CollectionsKt.take(items, count);
    }

    public static <T> List<T> dropLast(List<? extends T> list, int count) {
        // dropLast of 2 on [a, b, c] gives [a]. A negative count throws IllegalArgumentException.
        return CollectionsKt.dropLast(list, count);
    }

    public static <T> List<T> distinct(Iterable<? extends T> items) {
        // Keeps the first occurrence of each element by equals, in the original order.
        return CollectionsKt.distinct(items);
    }

    public static <T> boolean contains(Iterable<? extends T> items, T element) {
        return CollectionsKt.contains(items, element);
    }

    public static <T> int indexOf(List<? extends T> list, T element) {
        return list.indexOf(element);
    }

    /** The index of the element, or null when the list does not hold it. */
    @Nullable
    public static <T> Integer indexOfOrNull(List<? extends T> list, T element) {
        int index = list.indexOf(element);
        // The -1 from indexOf maps to null, and any other index is boxed.
        return index < 0 ? null : index;
    }

    /** A read-only copy, unaffected by later changes to the source list. */
    public static <T> List<T> immutableCopy(Collection<? extends T> items) {
        return Collections.unmodifiableList(new ArrayList<T>(items));
    }

    /**
     * Kotlin's joinToString with its optional arguments: a set bit of {@code mask} (2 prefix,
     * 4 postfix, 8 limit, 16 truncated, 32 transform) takes that argument's default.
     */
    public static <T> String joinToString(Iterable<? extends T> items, CharSequence separator,
            CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated,
            Function1<? super T, ? extends CharSequence> transform, int mask, Object marker) {
        // Bit 1 defaults the separator to ", ". For example, mask 6 (2|4) keeps the given
        // separator but replaces the prefix and postfix with empty strings.
        if ((mask & 1) != 0) separator = ", ";
        if ((mask & 2) != 0) prefix = "";
        if ((mask & 4) != 0) postfix = "";
        // A limit of -1 means no limit, so truncated is used only when a non-negative limit is
        // exceeded.
        if ((mask & 8) != 0) limit = -1;
        if ((mask & 16) != 0) truncated = "...";
        if ((mask & 32) != 0) transform = null;
        // With a null transform, each element is written as itself if it is a CharSequence,
        // otherwise via its string form.
        return CollectionsKt.joinToString(items, separator, prefix, postfix, limit, truncated, transform);
    }

    public static <T> String join(Iterable<? extends T> items, CharSequence separator,
            CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated,
            Function1<? super T, ? extends CharSequence> transform, int mask, Object marker) {
        // Gives the same result as joinToString, with the mask applied the same way.
        return joinToString(items, separator, prefix, postfix, limit, truncated, transform, mask, marker);
    }
}
