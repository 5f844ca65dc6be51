/*
 * Converts objects to and from byte arrays with standard Java serialization, entirely in memory.
 * Both methods catch any exception, print its stack trace and return null, so callers must check
 * for null.
 */
package com.sohu.sns.lib.bi.cache.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class BiSerializeUtil {
    public static byte[] serializeObject(Object object) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo;
        try {
            oo = new ObjectOutputStream(bo);
            oo.writeObject(object);
            // The flush is needed so that bytes still buffered in the object stream reach the byte
            // array before it is copied.
            oo.flush();
            byte[] b = bo.toByteArray();
            return b;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object deserializeObject(byte[] b) {
        // A null array fails here, outside the try, so it throws instead of returning null.
        ByteArrayInputStream bi = new ByteArrayInputStream(b);
        ObjectInputStream oi;

        try {
            oi = new ObjectInputStream(bi);
            return oi.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
