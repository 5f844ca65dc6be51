// Stand-in for Tencent JCE's JceDecodeException (not served by any registry): thrown when JCE data cannot be decoded.
package com.qq.taf.jce;

public class JceDecodeException extends RuntimeException {

    public JceDecodeException(String message) {
        super(message);
    }
}
