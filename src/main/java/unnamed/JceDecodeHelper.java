/*
 * Throws a JceDecodeException with the given message and never returns normally.
 */
package unnamed;

import com.qq.taf.jce.JceDecodeException;

public final class JceDecodeHelper {

    public static void fail(String desc) {
        throw new JceDecodeException(desc);
    }

}
