/*
 * Makes string ids from a lazily set random prefix of length 4 plus a static counter, and
 * 32-length random ids, and shortens long ids for logs.
 */
package unnamed;

import android.text.TextUtils;

public abstract class IdUtils {
    public static String idPrefix = "";
    public static long counter;

    public static String nextId() {
        if (TextUtils.isEmpty(idPrefix))
            idPrefix = RandomUtils.randomString(4);
        return idPrefix + (counter++);
    }

    public static String randomId() {
        return RandomUtils.randomString(32);
    }

    /**
     * Ids of at least 32 chars become "BlockId_" plus the text after the first 8; shorter ids
     * return unchanged.
     */
    public static String toBlockId(String id) {
        if (!TextUtils.isEmpty(id) && id.length() >= 32) {
            try {
                return "BlockId_" +
                        id.substring(8);
            } catch (Exception e) {
                id = "UnexpectedId";
                ErrorLogger.log("Exception occurred when filtering registration packet id for log. " + e);
            }
        }
        return id;
    }
}
