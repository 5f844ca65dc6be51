/*
 * Throws an XMPException with the given message and code, so the method never returns normally.
 */
package unnamed;

import com.adobe.xmp.XMPException;

public final class XmpErrors {
    public static void throwError(String errorMsg,int code) throws XMPException {
        throw new XMPException(errorMsg, code);
    }
}
