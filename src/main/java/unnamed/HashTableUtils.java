/*
 * Helpers for a compact hash table made of a bucket array plus parallel hashes, keys and values
 * arrays. newPowerOfTwoArray picks a byte[], short[] or int[] for the buckets, which are read and
 * written through readUnsigned and writeValue. Each bucket holds an entry index plus one, with 0
 * meaning empty. Each hashes element packs the upper hash bits above mask with the next entry's
 * index plus one below it. That forms a chain per bucket, which findEntry walks and unlinks from.
 */
package unnamed;

import java.util.Arrays;

/**
 * 有助于支持hash-based数据结构
 */
public abstract class HashTableUtils {

    // Returns the table size for the given desired capacity.
    public static int minTableSize(int desiredSize) {
        // Sized for one more than the requested count, and never below 4.
        int tableSize = Math.max(4, MathUtils.tableSize(desiredSize + 1, 1.0));
        return tableSize;
    }

    public static int bitAnd(int a, int b) {
        return a & b;
    }

    public static int mergeBits(int a, int b, int mask) {
        // Keeps a's bits outside mask and b's bits inside it: a=0xA3, b=0x05, mask=0x0F gives
        // 0xA5; findEntry uses this to relink a chain.
        return (a & ~mask) | (b & mask);
    }

    public static int clearBits(int mask, int bits) {
        return mask & ~bits;
    }

    /**
     * Returns the next table size for the given one.
     */
    public static int growthSize(int oldTableSize) {
        // Small tables grow fourfold and larger ones twofold, counted from size plus one: 15
        // becomes 64 and 63 becomes 128.
        return (oldTableSize < 32 ? 4 : 2) * (oldTableSize + 1);
    }


    public static Object newPowerOfTwoArray(int size) {
        if (size < 2 || size > (1 << 30) || Integer.highestOneBit(size) != size) {
            Errors.illegalArgument("must be power of 2 between 2^1 and 2^30: ", size);
            // Null is returned only if Errors.illegalArgument itself returns.
            return null;
        }
        if (size <= 0x100) { // 1 << (bitsPerByte * bytes)
            return new byte[size];
        } else if (size <= 0x10000) {
            return new short[size];
        } else {
            return new int[size];
        }
    }

    public static int readUnsigned(Object table, int i) {
        if (table instanceof byte[]) {
            byte[] byteTable = (byte[]) table;
            // Masking reads the byte as unsigned, so a stored 200 comes back as 200, not -56.
            return byteTable[i] & 0xFF;
        } else if (table instanceof short[]) {
            short[] shortTable = (short[]) table;
            return shortTable[i] & 0xFFFF;
        } else {
            int[] intTable = (int[]) table;
            return intTable[i];
        }
    }

    /**
     * @param table 包含 byte[] short[] int[] 的数组才可以使用该方法，不能使用属于其他类型的数据
     * 譬如: 不能使用long, char, float, etc.
     */
    public static void writeValue(Object table, int i, int value) {
        // The casts drop high bits, so value must fit the unsigned range of the element type, for
        // example below 256 for byte[].
        if (table instanceof byte[]) {
            ((byte[]) table)[i] = (byte) value;
        } else if (table instanceof short[]) {
            ((short[]) table)[i] = (short) value;
        } else {
            ((int[]) table)[i] = value;
        }
    }

    /**
     * @param table 包含 byte[] short[] int[]
     */
    public static void clearArray(Object table) {
        if (table instanceof byte[]) {
            Arrays.fill((byte[]) table, (byte) 0);
        } else if (table instanceof short[]) {
            Arrays.fill((short[]) table, (short) 0);
        } else {
            Arrays.fill((int[]) table, 0);
        }
    }

    // 查找并从链中移除匹配的条目，返回其下标，找不到返回 -1
    public static int findEntry(
            Object key,
            Object value,
            int mask,
            Object hashTable,
            int[] hashes,
            Object[] keys,
            Object[] values) {
        int hash = MathUtils.hash(key);

        int tableIndex = bitAnd(hash, mask);

        int entryIndex = readUnsigned(hashTable, tableIndex);
        if (entryIndex == UNSET) {
            return NOT_FOUND;
        }

        // Only the hash bits above mask are kept per entry, so matching compares those: with mask
        // 7 and hash 0x2B the bucket is 3 and the compared bits are 0x28.
        int hashBits = hash & ~mask;

        int lastEntryIndex = NOT_FOUND_ENTRY_INDEX;

        do {
            // Stored indices are one-based, so this steps down to the real array position.
            entryIndex--;

            // A null values array matches on key alone; otherwise the value must be equal too.
            int entryHash = hashes[entryIndex];
            // 判断对象保存的位置是否跟目标对象的位置保持一致
            if ((entryHash & ~mask) == hashBits && Objects2.equal(key, keys[entryIndex]) &&
                    (values == null || Objects2.equal(value, values[entryIndex]))) {

                int nextEntryIndex = bitAnd(entryHash, mask);

                // 进行移除
                if (lastEntryIndex == NOT_FOUND_ENTRY_INDEX) {
                    // Removing the chain head points the bucket straight at the successor, which
                    // may be 0 and so empty the bucket.
                    writeValue(hashTable, tableIndex, nextEntryIndex);
                } else {
                    // Removing a later entry rewrites only the predecessor's low link bits and
                    // keeps its stored hash bits.
                    hashes[lastEntryIndex] = mergeBits(hashes[lastEntryIndex], nextEntryIndex, mask);
                }

                return entryIndex;
            }

            int nextEntryIndex = bitAnd(hashes[entryIndex], mask);
            if (nextEntryIndex == UNSET) {
                return NOT_FOUND;
            }

            lastEntryIndex = entryIndex;
            // nextEntryIndex is one-based, and the decrement at the top of the loop corrects it.
            entryIndex = nextEntryIndex;
        } while (true);
    }

    /**
     * Zero marks both an empty bucket and the end of a chain, which is why entry indices are
     * stored plus one.
     */
    private static final int UNSET = 0;
    private static final int NOT_FOUND = -1;
    private static final int NOT_FOUND_ENTRY_INDEX = -1;
}
