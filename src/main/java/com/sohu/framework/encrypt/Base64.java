package com.sohu.framework.encrypt;

/**
 * Standard Base64 without line breaks; decode also accepts line breaks in its input.
 */
public final class Base64 {
    private Base64() {
    }

    public static byte[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    public static byte[] decode(String data) {
        return java.util.Base64.getMimeDecoder().decode(data);
    }
}
