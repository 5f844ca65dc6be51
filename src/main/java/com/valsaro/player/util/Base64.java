/*
 * Wraps the JDK's basic Base64 codec; decode throws IllegalArgumentException on characters outside
 * its alphabet.
 */
package com.valsaro.player.util;

/**
 * Standard Base64 without line breaks.
 */
public class Base64 {

    public static byte[] encode(byte[] data) {
        return java.util.Base64.getEncoder().encode(data);
    }

    public static byte[] decode(String s) {
        return java.util.Base64.getDecoder().decode(s);
    }
}
