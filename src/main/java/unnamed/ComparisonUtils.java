/*
 * Static helpers for ordering values and for reading bytes out of ByteBuffers. The shared
 * DeepComparator puts nulls first, then picks a list, set, map or byte-array comparison from the
 * first argument's type. Those comparisons recurse through the same comparator for elements, keys
 * and values, and anything else goes to compareTo. Collections compare by size first, then
 * pairwise in order, with sets and maps sorted by that comparator before pairing. The buffer
 * helpers copy or expose backing arrays and render a capped hex preview.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public abstract class ComparisonUtils {
    /**
     * One stateless instance is used by every collection comparison here, so nested structures are
     * ordered by the same rules at each level.
     */
    public static final Comparator comparator = new DeepComparator();

    /**
     * Bytes compare as signed values, so (byte) 0x80, which is -128, sorts before 0.
     */
    public static int compareBytes(byte b10, byte b11) {
        if (b10 < b11) {
            return -1;
        }
        return b11 < b10 ? 1 : 0;
    }

    public static int compareInts(int i10, int i11) {
        if (i10 < i11) {
            return -1;
        }
        return i11 < i10 ? 1 : 0;
    }

    public static int compareLongs(long j10, long j11) {
        if (j10 < j11) {
            return -1;
        }
        return j11 < j10 ? 1 : 0;
    }

    @SuppressWarnings("unchecked") public static int compareComparables(Comparable comparable1, Comparable comparable2) {
        return comparable1.compareTo(comparable2);
    }

    public static int compareStrings(String str, String str2) {
        return str.compareTo(str2);
    }

    /**
     * Copies the remaining bytes straight from the backing array and leaves the buffer's position
     * unchanged. array() throws for buffers with no accessible array. Returns the number of bytes
     * copied.
     */
    public static int copyRemainingTo(ByteBuffer byteBuffer, byte[] bArr, int i10) {
        int remaining = byteBuffer.remaining();
        System.arraycopy(byteBuffer.array(), byteBuffer.arrayOffset() + byteBuffer.position(), bArr, i10, remaining);
        return remaining;
    }

    /**
     * A shorter list always sorts first whatever its contents. Lists of equal size compare
     * pairwise until the first difference.
     */
    public static int compareLists(List list, List list2) {
        int compareInts = compareInts(list.size(), list2.size());
        if (compareInts != 0) {
            return compareInts;
        }
        for (int i10 = 0; i10 < list.size(); i10++) {
            int compare = comparator.compare(list.get(i10), list2.get(i10));
            if (compare != 0) {
                return compare;
            }
        }
        return 0;
    }

    public static int compareMaps(Map map, Map map2) {
        int compareInts = compareInts(map.size(), map2.size());
        if (compareInts != 0) {
            return compareInts;
        }
        // Both maps are re-sorted by key, so two maps with the same content compare equal whatever
        // their own iteration order. Keys that compare equal collapse to one entry.
        TreeMap treeMap = new TreeMap(comparator);
        treeMap.putAll(map);
        Iterator it = treeMap.entrySet().iterator();
        TreeMap treeMap2 = new TreeMap(comparator);
        treeMap2.putAll(map2);
        Iterator it2 = treeMap2.entrySet().iterator();
        while (it.hasNext() && it2.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Map.Entry entry2 = (Map.Entry) it2.next();
            int compare = comparator.compare(entry.getKey(), entry2.getKey());
            if (compare != 0) {
                return compare;
            }
            int compare2 = comparator.compare(entry.getValue(), entry2.getValue());
            if (compare2 != 0) {
                return compare2;
            }
        }
        return 0;
    }

    public static int compareSets(Set set, Set set2) {
        int compareInts = compareInts(set.size(), set2.size());
        if (compareInts != 0) {
            return compareInts;
        }
        // Sorting both sets with the deep comparator gives a fixed pairing order, so equal sets
        // compare as 0 even when their own iteration orders differ.
        TreeSet treeSet = new TreeSet(comparator);
        treeSet.addAll(set);
        TreeSet treeSet2 = new TreeSet(comparator);
        treeSet2.addAll(set2);
        Iterator it = treeSet.iterator();
        Iterator it2 = treeSet2.iterator();
        while (it.hasNext() && it2.hasNext()) {
            int compare = comparator.compare(it.next(), it2.next());
            if (compare != 0) {
                return compare;
            }
        }
        return 0;
    }

    public static int compareShorts(short s10, short s11) {
        if (s10 < s11) {
            return -1;
        }
        return s11 < s10 ? 1 : 0;
    }

    /**
     * Boolean ordering puts false before true, so (false, true) gives a negative result.
     */
    public static int compareBooleans(boolean z10, boolean z11) {
        return Boolean.valueOf(z10).compareTo(z11);
    }

    /**
     * Length decides first. Arrays of equal length compare byte by byte as signed values, so {1,
     * -1} sorts before {1, 0}.
     */
    public static int compareByteArrays(byte[] bArr, byte[] bArr2) {
        int compareInts = compareInts(bArr.length, bArr2.length);
        if (compareInts != 0) {
            return compareInts;
        }
        for (int i10 = 0; i10 < bArr.length; i10++) {
            int compareBytes = compareBytes(bArr[i10], bArr2[i10]);
            if (compareBytes != 0) {
                return compareBytes;
            }
        }
        return 0;
    }

    public static String toHexByte(byte b10) {
        // Setting bit 8 forces three hex digits so a leading zero survives. For example, 5 becomes
        // 0x105, "105", then "05", and -1 masked with 511 becomes 0x1FF, "1FF", then "FF".
        return Integer.toHexString((b10 | 256) & 511).toUpperCase().substring(1);
    }

    /**
     * Returns the same buffer when it already exposes exactly its whole array. Otherwise it
     * returns a new buffer over a copy of the remaining bytes.
     */
    public static ByteBuffer ensureArrayBacked(ByteBuffer byteBuffer) {
        if (isArrayBackedWhole(byteBuffer)) {
            return byteBuffer;
        }
        return ByteBuffer.wrap(toByteArray(byteBuffer));
    }

    /**
     * Walks the backing array from arrayOffset up to limit and ignores position. It prints at most
     * 128 bytes as space-separated hex and appends "..." when bytes were cut off, so a 200-byte
     * buffer prints 128 bytes and then "...".
     */
    public static void appendHexPreview(ByteBuffer byteBuffer, StringBuilder sb2) {
        byte[] array = byteBuffer.array();
        int arrayOffset = byteBuffer.arrayOffset();
        int limit = arrayOffset + byteBuffer.limit();
        int end = limit;
        if (limit - arrayOffset > 128) {
            end = arrayOffset + 128;
        }
        for (int i11 = arrayOffset; i11 < end; i11++) {
            if (i11 > arrayOffset) {
                sb2.append(" ");
            }
            sb2.append(toHexByte(array[i11]));
        }
        if (limit != end) {
            sb2.append("...");
        }
    }

    public static boolean isArrayBackedWhole(ByteBuffer byteBuffer) {
        // True only when the backing array starts at offset 0, position is 0 and the remaining
        // bytes span the whole capacity.
        return byteBuffer.hasArray() && byteBuffer.position() == 0 && byteBuffer.arrayOffset() == 0 && byteBuffer.remaining() == byteBuffer.capacity();
    }

    public static byte[] toByteArray(ByteBuffer byteBuffer) {
        // In this case the backing array itself is returned, so writing to the result changes the
        // buffer's contents. Otherwise a fresh copy is made.
        if (isArrayBackedWhole(byteBuffer)) {
            return byteBuffer.array();
        }
        byte[] bArr = new byte[byteBuffer.remaining()];
        copyRemainingTo(byteBuffer, bArr, 0);
        return bArr;
    }

    /**
     * Null-aware deep ordering. The type check uses only the first argument and casts the second
     * to the same type, so comparing a List with a Set throws ClassCastException.
     */
    public static class DeepComparator implements Comparator<Object> {
        public DeepComparator() {
        }

        @Override
        public int compare(Object obj, Object obj2) {
            if (obj == null && obj2 == null) {
                return 0;
            }
            if (obj == null) {
                return -1;
            }
            if (obj2 == null) {
                return 1;
            }
            if (obj instanceof List) {
                return ComparisonUtils.compareLists((List) obj, (List) obj2);
            }
            if (obj instanceof Set) {
                return ComparisonUtils.compareSets((Set) obj, (Set) obj2);
            }
            if (obj instanceof Map) {
                return ComparisonUtils.compareMaps((Map) obj, (Map) obj2);
            }
            if (obj instanceof byte[]) {
                return ComparisonUtils.compareByteArrays((byte[]) obj, (byte[]) obj2);
            }
            // Any other non-null value must implement Comparable, or this cast throws.
            return ComparisonUtils.compareComparables((Comparable) obj, (Comparable) obj2);
        }
    }

}
